/*
 * Runs a radar screen that finds nearby users. With both location permissions granted, it starts
 * continuous location updates, and a timer posts the latest successful fix to the friend service
 * every two seconds. Each successful reply is compared by cid with the users already drawn. The
 * screen then either rebuilds all user items, adds only the new ones, or clears them. Each item
 * sits at a fixed fraction of the screen and opens the user detail page when tapped.
 */
package com.ixsarex.cootalk.view.function.friend;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.FriendMode;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.BitmapUtils;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.DialogUtil.AlertDialogOnDismissListener;
import com.ixsarex.cootalk.utils.DialogUtil.AlertDialogOnPositiveClick;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.widget.MyRadarViewItem;
import com.ixsarex.cootalk.widget.radar.RadarViewGroup;
import com.ixsarex.imagesdk.LoadImage;
import com.ixsarex.imagesdk.SimpleImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddFriendRadar extends BaseActivity {
	private static final String TAG = "AddFriendRadar";
	/**
	 * Screen size is cached once in initView, and every item margin is computed from these two
	 * values.
	 */
	private int screenHeight;
	private int screenWidth;
	//用户视图的位置（屏幕宽、高的十分之几）
	private int[][] viewLayout = new int[][]{{2,3},{1,5},{2,7},{5,2},{4,8},{7,3},{7,7},{8,5},{8,8}};
	private RadarViewGroup radarViewGroup;
	private LocationManager locationManager;
	private Bitmap userIcon;
	/**
	 * Created only when permission is granted, so a null timer means no polling ever happens on
	 * this screen.
	 */
	private Timer timer;
	/**
	 * Replaced on every resume and cancelled on every pause, while the timer itself lives until
	 * onDestroy.
	 */
	private TimerTask timerTask;
	/**
	 * Holds the users drawn in slot order, and it is the baseline that each server reply is diffed
	 * against.
	 */
	private List<UserProfileInfo> currentShowUserList;
	private RelativeLayout relativeLayout;
	//高德地图定位相关参数
	private AMapLocationClient locationClient;
	/**
	 * Holds the last fix with error code 0; it stays null until the first success, and the timer
	 * task reads it.
	 */
	private AMapLocation location;
	
	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_add_friends_radar);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initView() {
		screenHeight = ContextUtils.getInstance().getScreenHeight() ;
		screenWidth = ContextUtils.getInstance().getScreenWidth();
		radarViewGroup = (RadarViewGroup)findViewById(R.id.radar);
		relativeLayout = (RelativeLayout)findViewById(R.id.activity_add_friend_radar_root);
		currentShowUserList = new ArrayList<UserProfileInfo>();
		setTitleBar(getString(R.string.activity_add_friends_item_face));
		// Must run after radarViewGroup is looked up, since it sets the center bitmap on it right
		// away.
		initMyIcon();
		
		//判断是否具备定位权限
		if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				&& checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// Location starts before the timer exists, and early timer runs return without a
			// request while location is still null.
			getLocationByGaode();
			initTimerTask();
		} else {
			String title = getResources().getString(R.string.activity_login_send_ver_code_title);
			String des = getResources().getString(R.string.activity_add_friend_radar_no_permission);
			DialogUtil dialog = new DialogUtil();
			// Without permission, no timer is created, so onResume schedules nothing and
			// confirming the dialog closes the screen.
			dialog.showCustomDialog(this, title, des, getString(R.string.ensure), null);
			dialog.setPositiveClick(new AlertDialogOnPositiveClick() {
				
				@Override
				public void onPositiveClick() {
					AddFriendRadar.this.finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// A fresh task is scheduled on each resume, because a TimerTask that onPause cancelled
		// cannot be scheduled again.
		timedSearchFriend();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		try {
			if (null != timerTask) {
				// Only the task is cancelled, so the same timer can take a new task when the
				// screen resumes.
				timerTask.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (null != timer) {
			// Timer.cancel ends the timer thread and drops any task still scheduled on it.
			timer.cancel();
		}
		if (null != locationClient) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		super.onDestroy();
	}
	/**
	 * 初始化执行的定时任务
	 */
	private void initTimerTask() {
		timer = new Timer();
	}
	
	/**
	 * 定时每2秒搜索一次附近用户
	 */
	private void timedSearchFriend() {
		//没有定位权限时不创建定时器
		if (null == timer) {
			return;
		}
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				searchUserInfoByLocation(location);
			}
		};
		//每隔2秒请求一次后台数据
		timer.schedule(timerTask, 0, 2*1000);
	}
	
	/**
	 * 初始化自身头像
	 */
	private void initMyIcon() {
		// The default avatar is shown first, and the profile picture replaces it if it loads.
		userIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_user_avatar);
		radarViewGroup.setMyCenterBitmap(BitmapUtils.getInstance().makeRoundCorner(userIcon));
		//获取用户头像，判断更新
		UserProfileInfo userProfile = SessionCache.getInstance().getMyselfUserInfo();
		if (null != userProfile) {
			SimpleImage.getBitmap(userProfile.getPicture(), new LoadImage<Bitmap>() {
				
				@Override
				public void onLoad(Bitmap image) {
					radarViewGroup.setMyCenterBitmap(BitmapUtils.getInstance().makeRoundCorner(image));
				}
			});
		}
	}
	/**
	 * 展示搜索到的用户信息
	 * @param user	用户信息
	 */
	private void addRadarView(final UserProfileInfo user) {
		//最多展示8个固定位置的信息
		if (currentShowUserList.size() < 8) {
			// The size check runs before the add, so indexOf returns at most 7 here and the index
			// stays inside viewLayout.
			currentShowUserList.add(user);
			int[] position = viewLayout[currentShowUserList.indexOf(user)];
			LayoutParams layout = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.setMargins(screenWidth * position[0] / 10,
					screenHeight * position[1] / 10, 0, 0);
			MyRadarViewItem radarViewItem = new MyRadarViewItem(this);
			radarViewItem.setUserName(user.getNick());
			radarViewItem.setUserIcon(user.getPicture());
			radarViewItem.setLayoutParams(layout);
			relativeLayout.addView(radarViewItem);
			radarViewItem.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(AddFriendRadar.this,ServerUserDetailActivity.class);
					// The detail page receives a chat target built from the user's cid and phone
					// number, along with the full profile.
					intent.putExtra("target", Target.obtain(String.valueOf(user.getCid()) , user.getTelNo() ,ChatType.CHAT));// 用户详情页面对应好友信息
					intent.putExtra("userInfo", user);// 用户详情页面对应好友信息
					AddFriendRadar.this.startActivity(intent);
				}
			});
		}
	}
	/**
	 * 清除所有搜索到的用户
	 */
	private void clearAllUserView() {
		// Only the user item views added to the root layout are removed, and the shown list is
		// emptied.
		if (null != relativeLayout) {
			// The loop walks backwards, so removing a child does not shift the indexes still to be
			// visited; views that are not user items stay in place.
			for (int i = relativeLayout.getChildCount() - 1; i >= 0; i--) {
				if (relativeLayout.getChildAt(i) instanceof MyRadarViewItem) {
					relativeLayout.removeViewAt(i);
				}
			}
		}
		// A new list is assigned rather than clearing the old one, because initRadarView may have
		// stored the caller's list here.
		currentShowUserList = new ArrayList<UserProfileInfo>();
	}

	/**
	 * 初始化搜索到的用户视图
	 * @param userList 用户信息
	 */
	private void initRadarView(List<UserProfileInfo> userList) {
		// The list reference is stored, so the next diff compares against exactly what the server
		// returned.
		currentShowUserList = userList;
		//清除已有的用户视图
		relativeLayout.removeAllViews();
		relativeLayout = (RelativeLayout)findViewById(R.id.activity_add_friend_radar_root);
		if (null != userList && userList.size()>0) {
			LayoutParams layout = null;
			for (int i = 0; i < userList.size(); i++) {
				// The first eight users get fixed slots, and any user after that gets margins
				// equal to the full screen size.
				if (i < 8) {
					int[] position = viewLayout[i];
					layout = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					layout.setMargins(screenWidth * position[0] / 10,
									  screenHeight * position[1] / 10, 0, 0);
				} else {
					layout = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					layout.setMargins(screenWidth, screenHeight, 0, 0);
				}
				final UserProfileInfo user = userList.get(i);
				MyRadarViewItem radarViewItem = new MyRadarViewItem(AddFriendRadar.this);
				radarViewItem.setUserName(user.getNick());
				radarViewItem.setUserIcon(user.getPicture());
				radarViewItem.setLayoutParams(layout);
				relativeLayout.addView(radarViewItem);
				radarViewItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(AddFriendRadar.this, ServerUserDetailActivity.class);
						intent.putExtra("target", Target.obtain(String.valueOf(user.getCid()), user.getTelNo(), ChatType.CHAT));// 用户详情页面对应好友信息
						intent.putExtra("userInfo", user);// 用户详情页面对应好友信息
						AddFriendRadar.this.startActivity(intent);
					}
				});
			}
		}
	}
	
	
	
	/**
	 * 通过高德地图获取当前定位信息
	 */
	private void getLocationByGaode() {
		locationClient = new AMapLocationClient(getApplicationContext());
		//设置定位参数
		locationClient.setLocationOption(getDefaultOption());
		//设置定位监听
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				// An error code of 0 marks a usable fix. Any other result, or a null one, stops
				// polling and shows the failure dialog.
				if (null != location && location.getErrorCode() == 0) {
					AddFriendRadar.this.location = location;
				} else {
					// Polling and locating are stopped before the failure dialog appears, and both
					// confirming and dismissing the dialog close this screen.
					try {
						locationClient.stopLocation();
						if (null != timerTask) {
							timerTask.cancel();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					String title = getResources().getString(R.string.activity_login_send_ver_code_title);
					String des = getResources().getString(R.string.activity_add_friend_radar_location_failed);
					DialogUtil dialog = new DialogUtil();
					dialog.showCustomDialog(AddFriendRadar.this, title, des, getString(R.string.ensure), null);
					dialog.setPositiveClick(new AlertDialogOnPositiveClick() {
						
						@Override
						public void onPositiveClick() {
							AddFriendRadar.this.finish();
						}
					});
					dialog.setDismissListener(new AlertDialogOnDismissListener() {
						
						@Override
						public void onDialogDismiss() {
							AddFriendRadar.this.finish();
						}
					});
				}
			}
		});
		//开启定位
		locationClient.startLocation();
	}
	/**
	 * 默认的定位参数
	 *
	 */
	private AMapLocationClientOption getDefaultOption(){
		// Continuous updates every 5000 ms with a 10 s network timeout mean the stored fix
		// refreshes less often than the 2 s search.
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
		mOption.setGpsFirst(false);//设置不优先使用gps
		mOption.setHttpTimeOut(10000);//设置网络请求超时时间
		mOption.setInterval(5000);//设置定位间隔
		mOption.setNeedAddress(true);//设置返回逆地理地址信息
		mOption.setOnceLocation(false);//设置持续定位
		mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
		// setLocationProtocol is static, so it sets the protocol for the whole location library
		// and not only for this option object.
		AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);//设置网络请求的协议
		mOption.setSensorEnable(false);//设置不使用传感器
		return mOption;
   }
	
	
	/**
	 * 获取附近好友列表
	 */
	private void searchUserInfoByLocation(AMapLocation location) {
		// A zero latitude or longitude is treated the same as having no fix, and no request is
		// sent.
		if (null == location || location.getLatitude()==0 || location.getLongitude()==0) {
			return;
		}
		// If no session profile is cached, the request is sent with cid 0.
		long cid = 0;
		UserProfileInfo info = SessionCache.getInstance().getMyselfUserInfo();
		if(info != null){
			cid = info.getCid();
		}
		RequestVo requestVo = CooTalkServiceFactory.getInstance().getFriendService().addFriendsFaceToFace(cid, location.getLongitude(), location.getLatitude());
		HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
			
			@Override
			public void onSucceed(HttpRequestBean requestBean) {
				// Only a SUCCESS result code changes the screen, and onFailed does nothing.
				if (RequestUrlConstant.SUCCESS == requestBean.getResultCode()) {
					FriendMode friend = (FriendMode)requestBean.getData();
					List<UserProfileInfo> userList = friend.getUserProfileInfoList();
					if (null != userList && userList.size()!=0) {
						// If more users are shown than the server returned, everything is rebuilt.
						// Otherwise, for example with A,B shown and A,B,C returned, nobody is
						// missing, so only C is added. With A,B shown and A,C,D returned, B is
						// missing, so the view is rebuilt from A,C,D. The add step that follows
						// then compares that list with itself.
						if (currentShowUserList.size() > userList.size()) {
							initRadarView(userList);
						} else {
							if (getDeleteList(currentShowUserList, userList).size()>0) {
								initRadarView(userList);
							}
							for (UserProfileInfo user : getModifyAndAddUser(currentShowUserList, userList)) {
								addRadarView(user);
							}
							
							for (UserProfileInfo userInfo : userList) {
								Log.d(TAG, "根据位置查找附近好友："+userInfo.getCid());
							}
						}
					} else {
						// An empty or null user list removes every drawn user item.
						clearAllUserView();
					}
					
				}
			}
			
			@Override
			public void onFailed(int statusCode) {
			}
		};
		HttpRequest.getInstance().getDataFromServerWithoutDialog(requestVo, callback, 0);
	}
	/**
	 * Works on copies, so neither input list is changed. It drops from the new copy each entry
	 * whose cid matches an old entry and returns what is left, which is the set of users to add.
	 */
	private List<UserProfileInfo> getModifyAndAddUser(List<UserProfileInfo> tempOld,List<UserProfileInfo> tempNew){
		List<UserProfileInfo> oldList = new ArrayList<UserProfileInfo>();
		oldList.addAll(tempOld);
		List<UserProfileInfo> newList = new ArrayList<UserProfileInfo>();
		newList.addAll(tempNew);
		for (int i=0;i<oldList.size();i++) {
			UserProfileInfo user = oldList.get(i);
			for (int j = 0; j < newList.size(); j++) {
				if (newList.get(j).getCid() == user.getCid()) {
					newList.remove(j);
				}
			}
		}		
		return newList;
	}
	
	/**
	 * Mirrors getModifyAndAddUser with the roles reversed. It returns the old entries whose cid
	 * matches no new entry, which are the users who left.
	 */
	private List<UserProfileInfo> getDeleteList(List<UserProfileInfo> tempOld,List<UserProfileInfo> tempNew){
		List<UserProfileInfo> oldList = new ArrayList<UserProfileInfo>();
		oldList.addAll(tempOld);
		List<UserProfileInfo> newList = new ArrayList<UserProfileInfo>();
		newList.addAll(tempNew);
		for (int i=0;i<newList.size();i++) {
			UserProfileInfo user = newList.get(i);
			for (int j = 0; j < oldList.size(); j++) {
				if (oldList.get(j).getCid() == user.getCid()) {
					oldList.remove(j);
				}
			}
		}		
		return oldList;
	}
}
