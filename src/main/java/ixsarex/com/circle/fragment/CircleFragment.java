/*
 * Shows a pull-to-refresh feed of circle posts with a cover header, and a bottom bar with an emoji
 * popup for writing comments. The launching intent's "login_type" extra becomes loadType (default
 * 4), which decides which presenter load call runs on first show, pull-down and pull-up: 4 uses
 * the loadMyFriends… calls, 2 uses loadMyPublicMessage and 3 uses loadMyFriendPublicMessage.
 * Presenter results (ICircleView) and CircleNotifyCenter events (ICircleNotifyListener) each
 * switch to the UI thread before editing mPublicMessageDataList, which the adapter shares, and
 * then call notifyDataSetChanged. findViewById must run before setUpView, because it creates the
 * views and the presenter that setUpView uses; onDestroy undoes the listener registration and
 * releases the presenter.
 */
package ixsarex.com.circle.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solmevan.videolibrary.listener.FileDownListener;
import com.solmevan.videolibrary.util.FileUtil;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.EmojiImageView;
import com.vanniktech.emoji.listeners.OnEmojiClickListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ixsarex.com.circle.R;
import ixsarex.com.circle.activity.PersonalCircleActivity;
import ixsarex.com.circle.activity.SelectCorverActivity;
import ixsarex.com.circle.activity.SendShuoshuoActivity;
import ixsarex.com.circle.adapter.PublicMessageAdapter;
import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.Praise;
import ixsarex.com.circle.listener.ICircleNotifyListener;
import ixsarex.com.circle.presenterImp.CirclePresenterImp;
import ixsarex.com.circle.presenterInterface.ICirclePresenter;
import ixsarex.com.circle.presenterInterface.ICircleView;
import ixsarex.com.circle.utils.BASE64Util;
import ixsarex.com.circle.utils.CameraUtil;
import ixsarex.com.circle.utils.CircleNotifyCenter;
import ixsarex.com.circle.utils.HandlerUtils;
import ixsarex.com.circle.utils.SimpleDrawUtil;
import ixsarex.com.circle.utils.UserSessionCache;
import ixsarex.com.circle.view.MyDialog;
import ixsarex.com.circle.view.PMsgBottomView;

/**
 * 我的朋友圈界面
 */
public class CircleFragment extends BaseFragment implements ICircleView,
		View.OnClickListener, ICircleNotifyListener {
    private static final String TAG = CircleFragment.class.getSimpleName();
	private ImageButton mEmotionBtn;
	private PopupWindow popupWindow;
	private EmojiEditText mChatEdit;
	private EmojiPopup emojiPopup;
	/**
	 * Root view of the fragment, used as the window root for EmojiPopup; it must be assigned
	 * before setUpEmojiPopup runs.
	 */
	private View rootView;

	private ImageView iv_head_back;
	private View parentView;
	/** 上传封面完成 */
	private final static int GET_PHOTO = 3;
	/**
	 * Cover image in the list header; its image comes from the path stored under
	 * "cover_local_path_" plus the user's phone number.
	 */
	private SimpleDraweeView mCoverImg;
	/** 封面图片背景字样 */
	private TextView circleBgText;
	/**
	 * Header inflated by initCoverView and added to the list in setUpView before the adapter is
	 * set.
	 */
	private View mMyCoverView;
	private PMsgBottomView mPMsgBottomView;
	private PullToRefreshListView mPullToRefreshListView;
	private PublicMessageAdapter messageAdapter;
	private TextView title;
	/** 真实的修改图像的Uri */
	private Uri mNewPhotoUri;
	/** 拍照 */
	private final static int REQUEST_CODE_CAPTURE_PHOTO = 1;
	/** 从相册获取 */
	private final static int REQUEST_CODE_PICK_PHOTO = 2;
	private ICirclePresenter presenter;
	/**
	 * The same list object is handed to PublicMessageAdapter, so changes appear only after
	 * notifyDataSetChanged and must happen on the UI thread. Paging reads its ends: the first
	 * item's msgId is the pull-down cursor for loadType 4, and the last item's msgId is the
	 * pull-up cursor.
	 */
	private List<PublicMessageData> mPublicMessageDataList = new ArrayList<PublicMessageData>();
	/**
	 * Part of the SharedPreferences key for the cover path, so each logged-in user keeps a
	 * separate cover.
	 */
	private String currentUserTel;
	/**
	 * Read again in setUpView. It is the user argument for every load call and the author id of
	 * each comment draft.
	 */
	private String lastLoginUser;
	private String lastLoginUserNick;
	private String friendUserId;
	public String userName;
	private TextView tv_username;
	/**
	 * Comment draft made by showCommentEnterView. sendText fills in its body and sends it, and
	 * showAddComment later appends this same object to its post.
	 */
	private Comment comment;
	private String friendNickname;
	private TextView tv_head_title;
	/**
	 * Personal album header. refreshAdapter adds it only when that call gets a showCircleType
	 * flag.
	 */
	private View showMyZoneView;// 头部个人相册
	/**
	 * Read from the "login_type" extra with 4 as the default. Only 2, 3 and 4 trigger any loading;
	 * other values leave the list empty.
	 */
	private int loadType;// 是自己查看 还是好友查看

	/**
	 * Both fields hold the view found with R.id.iv_send, so visibility changes made through either
	 * one affect the same button.
	 */
	private ImageView iv_send,ivSend;

	@Override
	protected View setViewLayout() {
		// Inflated with attachToRoot false, so the returned view is not added to container here.
		return inflater.inflate(R.layout.activity_business_circle, container, false);
	}

	@Override
	protected void findViewById() {
		// 获得当前登录的用户
		currentUserTel = UserSessionCache.getInstance().getUserTel();
		userName = UserSessionCache.getInstance().getUseNickname();
		// friendUserId and friendNickname are null when the extras are missing. initCoverView
		// branches on friendUserId, so these reads must come before it.
		friendUserId = getActivity().getIntent().getStringExtra("friend_user_id");
		loadType=getActivity().getIntent().getIntExtra("login_type", 4);
		friendNickname = getActivity().getIntent().getStringExtra("friend_nickname");		
		tv_head_title=(TextView)getView().findViewById(R.id.tv_head_title);
		tv_head_title.setText(getString(R.string.circle_title));
		// Must be set before setUpEmojiPopup at 143, which passes it to
		// EmojiPopup.Builder.fromRootView.
		rootView = getView();
		initCoverView();
		ivSend=(ImageView)getView().findViewById(R.id.iv_send);
		iv_send = (ImageView)getView().findViewById(R.id.iv_send);
		iv_send.setOnClickListener(this);
		iv_send.setVisibility(View.VISIBLE);

		iv_head_back=(ImageView)getView().findViewById(R.id.iv_head_back);
		iv_head_back.setOnClickListener(this);
		ivSend.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pull_refresh_list);
		mPMsgBottomView = (PMsgBottomView) getView().findViewById(R.id.bottom_view);
		mEmotionBtn = (ImageButton) mPMsgBottomView.findViewById(R.id.emotion_btn);
		mChatEdit = (EmojiEditText) mPMsgBottomView.findViewById(R.id.chat_edit);
		// Needs mEmotionBtn and mChatEdit already found, because the popup is built on mChatEdit
		// and its listeners change the mEmotionBtn icon.
		setUpEmojiPopup();
		mPMsgBottomView.setEmojiPopup(emojiPopup);
		// The presenter is created here, so setUpView and every callback that uses it depend on
		// this method running first.
		presenter = new CirclePresenterImp(this, getActivity());
		parentView = getView();

	}
	/**
	 * Builds the popup for mChatEdit. The emotion button shows a keyboard icon while the popup is
	 * open and the emoji icon after it closes. Closing the soft keyboard also dismisses the popup,
	 * so the two never stay open on their own.
	 */
	private void setUpEmojiPopup() {
		emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
				.setOnEmojiBackspaceClickListener(
						new OnEmojiBackspaceClickListener() {
							@Override
							public void onEmojiBackspaceClick(View v) {
								Log.d("MainActivity",
										"Clicked on Backspace");
							}
						})
				.setOnEmojiClickListener(new OnEmojiClickListener() {
					@Override
					public void onEmojiClick(EmojiImageView imageView, Emoji emoji) {
						Log.d("MainActivity", "Clicked on emoji");
					}
				})
				.setOnEmojiPopupShownListener(
						new OnEmojiPopupShownListener() {
							@Override
							public void onEmojiPopupShown() {
								mEmotionBtn.setImageResource(R.drawable.ic_keyboard_grey_500_36dp);
							}
						})
				.setOnSoftKeyboardOpenListener(
						new OnSoftKeyboardOpenListener() {
							@Override
							public void onKeyboardOpen(int keyBoardHeight) {
								Log.d("MainActivity",
										"Opened soft keyboard");
							}
						})
				.setOnEmojiPopupDismissListener(
						new OnEmojiPopupDismissListener() {
							@Override
							public void onEmojiPopupDismiss() {

								mEmotionBtn.setImageResource(R.drawable.emoji_people);
							}
						})
				.setOnSoftKeyboardCloseListener(
						new OnSoftKeyboardCloseListener() {
							@Override
							public void onKeyboardClose() {
								emojiPopup.dismiss();
							}
						}).build(mChatEdit);
	}

	/**
	 * Registers for notify events, builds the album header and the send callback, adds the cover
	 * header, wires paging, attaches the adapter and starts the first load for the current
	 * loadType.
	 */
	@Override
	protected void setUpView() {
		// Matched by removeListener in onDestroy; without that, events would keep reaching this
		// fragment after it is destroyed.
		CircleNotifyCenter.getInstance().addListener(this);
		// Creates showMyZoneView here so refreshAdapter can add it when a load result asks for it.
		getMyZoneView();
		lastLoginUser = UserSessionCache.getInstance().getUserTel();
		lastLoginUserNick = UserSessionCache.getInstance().getUseNickname();
		mPMsgBottomView.setPMsgBottomListener(new PMsgBottomView.PMsgBottomListener() {
			// 发送评论文字
			@Override
			public void sendText(String text) {
				// The text goes to the presenter as Base64 of its bytes in the platform's default
				// charset, not as plain text.
				String encodeText = BASE64Util.encode(text.getBytes());
				// Uses the draft that showCommentEnterView created just before it showed this bar.
				comment.setBody(encodeText);
				presenter.addCommend(comment);
				mPMsgBottomView.hide();
			}
		});
		// The cover header is added before setAdapter at 301, the order that ListView's header
		// support depends on in older Android versions.
		mPullToRefreshListView.getRefreshableView().addHeaderView(mMyCoverView,
				null, true);

		mPullToRefreshListView.getRefreshableView().setDivider(null);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						CircleFragment.this.onPullDownToRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载
						if (loadType==4) {
							long msgId = 0L;
							if (mPublicMessageDataList.size() > 0) {
								msgId = mPublicMessageDataList.get(
										mPublicMessageDataList.size() - 1)
										.getMsgId();
							}
							presenter.loadMyFriendsMoreHistoryPublicMessage(
									msgId, lastLoginUser, 10);
						} else if (loadType==2) {
							long msgId = 0L;
							if (mPublicMessageDataList.size() > 0) {
								msgId = mPublicMessageDataList.get(
										mPublicMessageDataList.size() - 1)
										.getMsgId();
							}
							presenter.loadMyPublicMessage(lastLoginUser, msgId,
									10);
						} else if (loadType==3) {
							// With loadType 3 and no friend id, nothing is requested on pull-up.
							if (!TextUtils.isEmpty(friendUserId)) {
								long msgId = 0L;
								if (mPublicMessageDataList.size() > 0) {
									msgId = mPublicMessageDataList.get(
											mPublicMessageDataList.size() - 1)
											.getMsgId();
								}
								presenter.loadMyFriendPublicMessage(
										lastLoginUser, friendUserId, msgId, 10);
							}
						}
					}
				});
		// Emptied before the adapter wraps it, so each setUpView starts with an empty feed.
		mPublicMessageDataList.clear();
		messageAdapter = new PublicMessageAdapter(this, mPublicMessageDataList,
				loadType,
				new PublicMessageAdapter.showVideoOnClickListener() {
					@Override
					public void showVideo(final String videoPath) {

						// A progress dialog stays up while the presenter fetches the video and is
						// closed by both onSucceed and onFailed.
						showProgressDialog(
		                        true,
		                        true,
		                        getActivity().getResources().getString(R.string.circle_video_loading));
						// On success the progress dialog is closed and the file is opened on the
						// main thread via HandlerUtils. On failure the progress dialog is closed.
						presenter.playCircleVideo(getActivity(),videoPath, new FileDownListener.DownloadListener() {
							@Override
							public void onSucceed(final Context context,
									final String filePath) {
						         dismissProgressDialog();
                                HandlerUtils.post(new Runnable() {
									@Override
									public void run() {
										FileUtil.getInstance().openFile(context, filePath);//播放朋友圈视频
									}
									});
								 
							}

							@Override
							public void onProgress(int progress) {
							}

							@Override
							public void onFailed() {
								dismissProgressDialog();
							}
							});
						}
					});

		mPullToRefreshListView.getRefreshableView().setAdapter(messageAdapter);
		ivSend.setVisibility(View.VISIBLE);
		// The first load is chosen by loadType. For type 2 the list was just cleared at 262, so
		// msgId is always 0 there. Types 2 and 3 hide the send button and change the title.
		if (loadType==4) {			
			presenter.loadMyFriendsPublicMessage();
		} else if (loadType==2) {
			long msgId = 0L;
			tv_head_title.setText(R.string.my_circle);
			ivSend.setVisibility(View.INVISIBLE);
			if (mPublicMessageDataList.size() > 0) {
				msgId = mPublicMessageDataList.get(
						mPublicMessageDataList.size() - 1).getMsgId();
			}
			presenter.loadMyPublicMessage(lastLoginUser, msgId, 10);
		} else if (loadType==3) {
			ivSend.setVisibility(View.INVISIBLE);
			tv_head_title.setText(friendNickname);
			if (!TextUtils.isEmpty(friendUserId)) {
				presenter.loadMyFriendPublicMessage(lastLoginUser,
						friendUserId, 0L, 10);
			}
		}
	}

	@Override
	protected void onClickEvent(View v) {
	}

	/**
	 * Pull-down for loadType 4 passes the newest loaded msgId (the first item, or 0 when empty)
	 * together with the user. Types 2 and 3 always reload from msgId 0 with a page size of 10.
	 */
	private void onPullDownToRefresh() {
		if (loadType==4) {
			long msgId = 0L;
			if (mPublicMessageDataList.size() > 0) {
				msgId = mPublicMessageDataList.get(0).getMsgId();
			}
			presenter.loadMyFriendsPublicMessage(msgId, lastLoginUser);
		} else if (loadType==2) {
			presenter.loadMyPublicMessage(lastLoginUser, 0L, 10);
		} else if (loadType==3) {
			presenter.loadMyFriendPublicMessage(lastLoginUser, friendUserId,
					0L, 10);
		}
	}

	/**
	 * Back finishes the host activity. The send icon opens the compose screen with request code 0,
	 * and onActivityResult places the new post at the top of the list.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_head_back) {// 返回按钮
			getActivity().finish();
		} else if (id == R.id.iv_send) {// 编辑选择界面
			Intent intent = new Intent(getActivity(),
					SendShuoshuoActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void setPresenter(Object presenter) {
	}

	/**
	 * Builds the cover header. When a friend id is set, it shows the friend's avatar and no saved
	 * cover; otherwise it shows the user's saved cover path and profile picture.
	 */
	private void initCoverView() {
		mMyCoverView = LayoutInflater.from(getActivity()).inflate(
				R.layout.space_cover_view, null);
		mCoverImg = (SimpleDraweeView) mMyCoverView
				.findViewById(R.id.cover_img);
		Button mInviteBtn = (Button) mMyCoverView
				.findViewById(R.id.invite_btn);
		tv_username = (TextView) mMyCoverView.findViewById(R.id.username);
		circleBgText = (TextView) mMyCoverView
				.findViewById(R.id.tv_circle_bg_text);
		SimpleDraweeView mAvatarImg = (SimpleDraweeView) mMyCoverView
				.findViewById(R.id.avatar_img);
		// The alpha is 150 out of 255, so the cover background is partly see-through.
		mCoverImg.getBackground().setAlpha(150);
		circleBgText.setShadowLayer(6, 1, 1, Color.WHITE);
		if (!TextUtils.isEmpty(friendUserId)) {
			UserSessionCache.getInstance().setAvatar(mAvatarImg, friendUserId);

		} else {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			// This key is written by onActivityResult after the user picks a new cover. An empty
			// value means no cover has been set yet.
			String localPath = sp.getString(
					"cover_local_path_" + currentUserTel, "");
			if (!TextUtils.isEmpty(localPath)) {
				SimpleDrawUtil.getInstance().setCoverImage(localPath, mCoverImg, circleBgText);
			}
			SimpleDrawUtil.getInstance().setImgUri(getActivity(), mAvatarImg,Uri.parse(UserSessionCache.getInstance().getUserPic()),null);
		}
		mInviteBtn.setVisibility(View.GONE);
		// Tapping the avatar always opens PersonalCircleActivity with login_type 2 and the current
		// user's nickname, whichever feed is being shown.
		mAvatarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PersonalCircleActivity.class);
				intent.putExtra("login_type", 2);
				intent.putExtra("nickName", userName);
				startActivity(intent);
			}
		});
		if (loadType==3) {
			tv_username.setText(friendNickname);
		} else {
			tv_username.setText(userName);
		}
		// Only the user's own feed (no friend id) offers the change-cover item. Its result comes
		// back under GET_PHOTO.
		mCoverImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只有自己的封面才能修改
				if (TextUtils.isEmpty(friendUserId)) {
					MyDialog.getInstance().showItemDialog(
							getActivity(),
							new String[] { getActivity().getResources()
									.getString(R.string.circle_change_corver) },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(getActivity(),
											SelectCorverActivity.class);
									startActivityForResult(intent,GET_PHOTO);
								}
							});
				}
			}
		});
	}

	/**
	 * 当别人点击了评论后，显示评论输入框
	 * 
	 * @param messagePosition
	 * @param toNickname
	 */
	public void showCommentEnterView(int messagePosition, int position,
			String toUserId, String toNickname) {
		// The hint names the person being replied to only when both the id and the nickname are
		// non-empty; otherwise it is cleared. messagePosition is passed straight to
		// messageAdapter.getItem.
		if (!TextUtils.isEmpty(toUserId) && !TextUtils.isEmpty(toNickname)) {
			mPMsgBottomView.setHintText(getString(R.string.replay_text,
					toNickname));
		} else {
			mPMsgBottomView.setHintText("");
		}
		PublicMessageData publicMessageData = (PublicMessageData) messageAdapter
				.getItem(messagePosition);
		// The draft's to-fields hold the post's author, the reply-fields hold the person being
		// answered (empty for a direct comment), and the id is left null. The body is added later
		// in sendText.
		comment = new Comment();
		comment.setId(null);
		comment.setUserId(lastLoginUser);
		comment.setMsgId(publicMessageData.getMsgId());
		comment.setReplyNickname(toNickname);
		comment.setReplyUserId(toUserId);
		comment.setToUserId(publicMessageData.getUserId());
		comment.setToNickname(publicMessageData.getNickname());
		comment.setTime(new Date(System.currentTimeMillis()));
		comment.setNickname(lastLoginUserNick);
		mPMsgBottomView.show();
	}

	public ICirclePresenter getPresenter() {
		return presenter;
	}

	/**
	 * Each string id is parsed with Long.valueOf, so a non-numeric id throws NumberFormatException
	 * on the UI thread. For each id only the first matching post is removed, and the adapter is
	 * notified once after all ids are processed.
	 */
	@Override
	public void showDelPublicMessage(final List<String> momentList) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < momentList.size(); i++) {
					for (int j = 0; j < mPublicMessageDataList.size(); j++) {
						if (mPublicMessageDataList.get(j).getMsgId().longValue() == Long
								.valueOf(momentList.get(i)).longValue()) {
							mPublicMessageDataList.remove(j);
							break;
						}
					}
				}
				messageAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 删除评论
	 * 
	 * @param commendId
	 */
	@Override
	public void showDeleteComment(final long msgId, final long commendId) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mPublicMessageDataList.size(); i++) {
					PublicMessageData msg = mPublicMessageDataList.get(i);
					if (msg.getMsgId() == msgId) {
						for (int j = 0; j < msg.getComments().size(); j++) {
							if (commendId == msg.getComments().get(j)
									.getCommentId()) {
								msg.getComments().remove(j);
								messageAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void showDeletePublicMessage(final long msgId) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mPublicMessageDataList.size(); i++) {
					if (mPublicMessageDataList.get(i).getMsgId() == msgId) {
						mPublicMessageDataList.remove(i);
						messageAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		});
	}

	@Override
	public void showDeletePublicMessageError(final long msgId) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(),
						R.string.delete_public_msg_error, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Merges a page of posts into the shared list, skips posts the list already contains (by
	 * equals), sorts by PublicMessageData's natural order and notifies.
	 */
	@Override
	public void refreshAdapter(
			final List<PublicMessageData> publicMessageDataList,
			final boolean isClean, final boolean... showCircleType) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With isClean the list is emptied before merging, so a pull-down reload replaces
				// rather than appends; the adapter is notified at once, even when the incoming
				// list is empty.
				if (isClean) {
					mPublicMessageDataList.clear();
					messageAdapter.notifyDataSetChanged();
				}
				// An empty incoming list changes nothing here and leaves the album header
				// untouched.
				if (publicMessageDataList.size() > 0) {
					for (int i = 0; i < publicMessageDataList.size(); i++) {
						if (!mPublicMessageDataList
								.contains(publicMessageDataList.get(i))) {
							mPublicMessageDataList.add(publicMessageDataList
									.get(i));
						}
					}
					// Only whether the flag is present counts, not its value. The header is
					// removed first so that adding it again never leaves two copies.
					if (showCircleType != null && showCircleType.length > 0) {
						mPullToRefreshListView
								.getRefreshableView()
								.removeHeaderView(showMyZoneView);
						mPullToRefreshListView
								.getRefreshableView().addHeaderView(showMyZoneView);
					}
					Collections.sort(mPublicMessageDataList);
					// The caller's list is emptied after merging, so the caller cannot reuse its
					// contents.
					publicMessageDataList.clear();
					messageAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 我的个人相册view
	 */
	private void getMyZoneView() {
		showMyZoneView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_myzone_layout, null);
		ImageView myZonePhonoIv = (ImageView) showMyZoneView
				.findViewById(R.id.iv_myzone_photo);
		TextView textView = (TextView) showMyZoneView
				.findViewById(R.id.tv_photo_str);
		textView.setText(this.getString(R.string.circle_head_test));
		myZonePhonoIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 表示自己本人
				Intent intent = new Intent(getActivity(),
						SendShuoshuoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * A result of 0 means success: the draft comment itself is appended to the post with the same
	 * msgId. Any other value only shows an error toast.
	 */
	@Override
	public void showAddComment(final int result) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result == 0) {
					for (int i = 0; i < mPublicMessageDataList.size(); i++) {
						if (mPublicMessageDataList.get(i).getMsgId()
								.longValue() == comment.getMsgId().longValue()) {
							mPublicMessageDataList.get(i).getComments()
									.add(comment);
							messageAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					Toast.makeText(getActivity(), R.string.create_comment_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void showPraise(final Praise praise) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mPublicMessageDataList.size(); i++) {
					if (mPublicMessageDataList.get(i).getMsgId().longValue() == praise
							.getMsgId().longValue()) {
						mPublicMessageDataList.get(i).getPraises().add(praise);
						mPublicMessageDataList.get(i).setIsPraise(1);
						messageAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		});
	}

	@Override
	public void showAddPraiseError(final long msgId) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mPublicMessageDataList.size(); i++) {
					if (mPublicMessageDataList.get(i).getMsgId().longValue() == msgId) {
						mPublicMessageDataList.get(i).setIsPraise(0);
						messageAdapter.notifyDataSetChanged();
						break;
					}
				}
				Toast.makeText(getActivity(), R.string.create_praise_error,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showDelCommentError() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), R.string.del_comment_error,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void showDelPraiseError() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(), R.string.del_praise_error,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void deletePraise(final long msgId, final long praiseId) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mPublicMessageDataList.size(); i++) {
					PublicMessageData msg = mPublicMessageDataList.get(i);
					if (msg.getMsgId() == msgId) {
						for (int j = 0; j < msg.getPraises().size(); j++) {
							if (praiseId == msg.getPraises().get(j)
									.getPraiseId()) {
								msg.getPraises().remove(j);
								msg.setIsPraise(0);
								messageAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void showLoadUserPublicMessageFirst(int result) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Ends the pull-up animation; result is not used.
	 */
	@Override
	public void onPullUpRefreshComplete(int result) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onPullUpRefreshComplete();
			}
		});
	}

	/**
	 * Ends the pull-down animation; result is not used.
	 */
	@Override
	public void onPullDownRefreshComplete(int result) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onPullDownRefreshComplete();
			}
		});
	}

	@Override
	public void refreshError() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getActivity(),
						R.string.refresh_public_msg_error, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (data == null) {
				return;
			}
			PublicMessageData publicMessageData = data
					.getParcelableExtra("new_public_message");
			if (publicMessageData != null
					&& !mPublicMessageDataList.contains(publicMessageData)) {
				mPublicMessageDataList.add(0, publicMessageData);
				messageAdapter.notifyDataSetChanged();
			}
		}
		if (requestCode == GET_PHOTO && data != null) {
			int request = data.getIntExtra("request", 10);
			/** 更换背景时取得的拍摄或相册的图片 */
			if (request == REQUEST_CODE_CAPTURE_PHOTO) {
				// Camera result: the path of the returned Uri is saved with commit, which writes
				// synchronously, and then shown as the cover.
				mNewPhotoUri = data.getParcelableExtra("mNewPhotoUri");
				if (mNewPhotoUri != null) {
					String path = mNewPhotoUri.getPath();
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					sp.edit()
							.putString("cover_local_path_" + currentUserTel,
									path).commit();
					SimpleDrawUtil.getInstance().setCoverImage(path, mCoverImg, circleBgText);
				} else {
					Toast.makeText(getActivity(),
							R.string.c_take_picture_failed, Toast.LENGTH_SHORT)
							.show();
				}
			} else if (request == REQUEST_CODE_PICK_PHOTO) {
				if (data != null && data.getData() != null) {
					// Album result: CameraUtil turns the content Uri into a file path, and that
					// path is saved and shown just like a camera path.
					String path = CameraUtil.getImagePathFromUri(getActivity(), data.getData());
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					sp.edit()
							.putString("cover_local_path_" + currentUserTel,
									path).commit();
					SimpleDrawUtil.getInstance().setCoverImage(path, mCoverImg, circleBgText);
				} else {
					Toast.makeText(getActivity(),
							R.string.c_photo_album_failed, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregisters from CircleNotifyCenter and releases the presenter before the base class
		// tears the fragment down.
		CircleNotifyCenter.getInstance().removeListener(this);
		presenter.destroy();
		super.onDestroy();
	}

	@Override
	public void handleComment(final Comment comment) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mPublicMessageDataList.size(); i++) {
					if (mPublicMessageDataList.get(i).getMsgId().longValue() == comment
							.getMsgId().longValue()) {
						Log.d(TAG, "msgId:" + mPublicMessageDataList.get(i).getMsgId());
						if (!mPublicMessageDataList.get(i).getComments().contains(comment)) {
							mPublicMessageDataList.get(i).getComments().add(comment);
						}
						messageAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		});
	}

	@Override
	public void handleDropComment(final String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			final long commentId = jsonObject.getLong("commentId");
			final long msgId = jsonObject.getLong("msgId");
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < mPublicMessageDataList.size(); i++) {
						if (mPublicMessageDataList.get(i).getMsgId() == msgId) {
							for (int j = 0; j < mPublicMessageDataList.get(i).getComments().size(); j++) {
								if (mPublicMessageDataList.get(i).getComments()
										.get(j).getCommentId() == commentId) {
									mPublicMessageDataList.get(i).getComments()
											.remove(j);
									messageAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handlePraise(final Praise praise) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < mPublicMessageDataList.size(); i++) {
					if (mPublicMessageDataList.get(i).getMsgId().longValue() == praise
							.getMsgId().longValue()) {
						if (!mPublicMessageDataList.get(i).getPraises().contains(praise)) {
							mPublicMessageDataList.get(i).getPraises().add(praise);
						}
						messageAdapter.notifyDataSetChanged();

						break;
					}
				}
			}
		});

	}

	@Override
	public void handleDropPraise(final String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			final long praiseId = jsonObject.getLong("praiseId");
			final long msgId = jsonObject.getLong("msgId");
			Log.d(TAG, "delete praiseId="+praiseId+";msgId="+msgId);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < mPublicMessageDataList.size(); i++) {
						if (mPublicMessageDataList.get(i).getMsgId() == msgId) {
							for (int j = 0; j < mPublicMessageDataList.get(i)
									.getPraises().size(); j++) {
								if (mPublicMessageDataList.get(i).getPraises()
										.get(j).getPraiseId() == praiseId) {

									mPublicMessageDataList.get(i).getPraises()
											.remove(j);
									messageAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleMoment(String userTel) {
	}
}
