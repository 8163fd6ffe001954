/*
 * Finds users near the device and lists them. initView restores the saved search type, builds the
 * list and presenter, then asks LocationManager for a fix with this activity as listener. On
 * success the coordinates are kept in fields, cached for an hour in ACache, and passed with the
 * search type to presenter.uploadAndQueryGeolocation, whose success callback fills the adapter.
 * Tapping a row opens the contact detail screen when the phone number matches a cached contact,
 * otherwise the nearby-person detail screen. The title-bar sheet changes and saves the search
 * type, opens the greetings list, or asks the presenter to remove the user's location.
 */
package com.ixsarex.cootalk.view.function.nearby.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.location.presenter.LocationManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.util.ACache;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.nearby.adapter.NearbyPeopleAdapter;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleInfo;
import com.ixsarex.cootalk.view.function.nearby.presenter.NearbyPeoplePresenter;
import com.ixsarex.cootalk.view.function.nearby.view.NearbyPeopleView;
import com.ixsarex.cootalk.view.function.nearby.widget.SpaceItemDecoration;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;

import java.util.List;

public class NearByPeopleActivity extends BaseActivity implements LocationManager.LocationListener {
    private Context context;
    /**
     * Keys under which onLocationSuccess stores the last fix in ACache, as strings that expire
     * after 3600 seconds.
     */
    public static String CACHE_LOCATION_LONGITUDE = "longitude";
    public static String CACHE_LOCATION_LATITUDE = "latitude";
    private NearbyPeoplePresenter presenter;

    private LocationManager locationManager;
    /**
     * Last fix; both stay 0.0 until onLocationSuccess runs, so a search picked from the action
     * sheet before then sends 0, 0.
     */
    private double longitude;
    private double latitude;

    private AlertView alertView;


    private Unbinder unbinder;
    @BindView(R.id.activity_nearby_people_recycle)
    public RecyclerView nearbyListView;
    private NearbyPeopleAdapter adapter;
    private int currentPage;

    /**
     * Search filter passed to the presenter: 0 shows the man icon, 1 the woman icon, 2 the plain
     * title; it is saved under NEARBY_PEOPLE_SEARCH_TYPE.
     */
    private int searchType;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_nearby_people);
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        context = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        nearbyListView.setLayoutManager(linearLayoutManager);
        nearbyListView.setItemAnimator(new DefaultItemAnimator());
        nearbyListView.addItemDecoration(new SpaceItemDecoration(this));
        nearbyListView.setAdapter(adapter = new NearbyPeopleAdapter(this));

        // Defaults to 2 when nothing is saved. Any stored value other than 1 or 2 gets the man
        // icon but is still passed unchanged to the presenter.
        searchType = SharedPreferenceUtil.getInstance().getSharePreferenceInt("NEARBY_PEOPLE_SEARCH_TYPE", 2);
        if (searchType == 2) {
            setTitleBarWithIcon(getResources().getString(R.string.activity_nearby_people_title));
        } else if (searchType == 1) {
            setTitleBarWithTitleIcon(getResources().getString(R.string.activity_nearby_people_title),
                    getResources().getDrawable(R.drawable.activity_nearby_people_woman));
        } else {
            setTitleBarWithTitleIcon(getResources().getString(R.string.activity_nearby_people_title),
                    getResources().getDrawable(R.drawable.activity_nearby_people_man));
        }
        locationManager = new LocationManager();
        // Only the success and failure callbacks act here; the greeting callbacks are left empty
        // on this screen.
        presenter = new NearbyPeoplePresenter(this, new NearbyPeopleView() {
            @Override
            public void onSearchNearbyPeopleSuccess(List<NearbyPeopleInfo> userList) {
                adapter.updateList(userList);
            }

            @Override
            public void onSearchNearbyPeopleGreetToMe(List<UserProfileInfo> userList) {

            }

            @Override
            public void onSearchNearbyPeopleFailed(int errorCode) {
                ToastUtil.getInstance(NearByPeopleActivity.this).showToast(getResources().getString(R.string.activity_nearby_people_search_error));
            }

            @Override
            public void clearGreetingMsg() {

            }
        });
        // Requested last, so adapter and presenter already exist when a location callback calls
        // into them.
        locationManager.getLocation(context, this);
    }

    @Override
    protected void setListener() {
        // Reads adapter, so this relies on initView having created it.
        adapter.setOnItemClickListener(new NearbyPeopleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<NearbyPeopleInfo> nearbyPeopleInfoList = adapter.getNearbyPeopleInfoList();
                // Only an empty or null list is guarded; position is used directly as the index
                // into the adapter's current list.
                if (nearbyPeopleInfoList != null && nearbyPeopleInfoList.size() > 0) {
                    NearbyPeopleInfo nearbyPeopleInfo = nearbyPeopleInfoList.get(position);
                    UserProfileInfo info = nearbyPeopleInfo.getUserInfo();
                    // The user's phone number is looked up in the contact cache. A match opens
                    // ServerUserDetailActivity with the contact's CooTalk id, server contact id
                    // and model; no match opens NearByPeopleDetailInfoActivity with a Target built
                    // from the server cid turned into a String.
                    ContactSortModel contactSortModel = ContactCache.getInstance().getContactSortModelByPhone(info.getTelNo());
                    if (contactSortModel!=null){
                        Target target = Target.obtain(contactSortModel.getCooTalkId(), contactSortModel.getPhoneNum(), ChatType.CHAT);
                        Intent intent = new Intent(NearByPeopleActivity.this, ServerUserDetailActivity.class);
                        intent.putExtra("target", target);
                        intent.putExtra("server_contact_id",contactSortModel.getServersCId());
                        intent.putExtra("server_contact_user_info",contactSortModel);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(NearByPeopleActivity.this, NearByPeopleDetailInfoActivity.class);
                        intent.putExtra("target", Target.obtain(String.valueOf(info.getCid()), info.getTelNo(), ChatType.CHAT));
                        intent.putExtra("nearby_people_info", info);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void actionBarRightOnclick() {
        showEditDialog();
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings and detaches this activity from LocationManager.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        locationManager.removeLocationListener();
    }

    @Override
    public void onLocationPermissionDenied() {
        String title = getResources().getString(R.string.activity_login_send_ver_code_title);
        String content = getResources().getString(R.string.activity_add_friend_radar_no_permission);
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(this, title, content, getString(R.string.ensure), null);
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                finish();
            }
        });
    }

    @Override
    public void onStartLocation() {
        // The progress dialog opened here is closed by onLocationFailed through
        // dismissProgressDialog.
        showDialog(true, false, getResources().getString(R.string.activity_nearby_people_start_location));
    }

    @Override
    public void onLocationSuccess(double longitude, double latitude) {
        LogCatUtil.d("SEARCH_PEOPLE_NEARBY", "获取位置信息成功：" + longitude + "   " + latitude);
        this.longitude = longitude;
        this.latitude = latitude;
        // ACache takes the lifetime in seconds, so 60 * 60 keeps each value for one hour.
        ACache.get(this).put(CACHE_LOCATION_LONGITUDE, String.valueOf(longitude), 60 * 60);
        ACache.get(this).put(CACHE_LOCATION_LATITUDE, String.valueOf(latitude), 60 * 60);
        presenter.uploadAndQueryGeolocation(longitude, latitude, searchType);
    }

    @Override
    public void onLocationFailed(int errorCode) {
        LogCatUtil.d("SEARCH_PEOPLE_NEARBY", "获取位置信息失败：" + errorCode);
        dismissProgressDialog();
        // 2: Google Play services unavailable
        if (errorCode == LocationManager.ERROR_GOOGLE_PLAY_SERVICES) {
            // Builds the Play services error dialog from errorCode with request code 0; cancelling
            // it closes the screen.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, NearByPeopleActivity.this, 0);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    finish();
                }
            });
            dialog.show();
        } else {
            // For any other error the dialog's positive button asks LocationManager again, so the
            // user can retry as often as needed.
            String title = getResources().getString(R.string.activity_login_send_ver_code_title);
            String content = getResources().getString(R.string.activity_add_friend_radar_location_failed);
            DialogUtil dialogUtil = new DialogUtil();
            dialogUtil.showCustomDialog(this, title, content, getString(R.string.ensure), null);
            dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
                @Override
                public void onPositiveClick() {
                    locationManager.getLocation(context, NearByPeopleActivity.this);
                }
            });
        }
    }

    /**
     * Five items by position: 0, 1 and 2 set the search type, update the title icon, save the
     * choice and search again with the stored coordinates; 3 opens NearbySayHelloToMeActivity; 4
     * asks the presenter to remove this user's location and leaves the list as it is.
     */
    private void showEditDialog() {
        AlertView alertView = new AlertView(null, null, getResources().getString(R.string.cancel), null, new String[]{getResources().getString(R.string.activity_nearby_people_man),
                getResources().getString(R.string.activity_nearby_people_woman),
                getResources().getString(R.string.activity_nearby_people_all),
                getResources().getString(R.string.nearby_say_people),
                getResources().getString(R.string.activity_nearby_people_exit)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        searchType = 0;
                        setTitleBarWithTitleIcon(getResources().getString(R.string.activity_nearby_people_title),
                                getResources().getDrawable(R.drawable.activity_nearby_people_man));
                        // Saving here lets the next initView restore the same filter and title
                        // icon.
                        SharedPreferenceUtil.getInstance().savePreference("NEARBY_PEOPLE_SEARCH_TYPE", 0);
                        presenter.uploadAndQueryGeolocation(longitude, latitude, searchType);
                        break;
                    case 1:
                        searchType = 1;
                        setTitleBarWithTitleIcon(getResources().getString(R.string.activity_nearby_people_title),
                                getResources().getDrawable(R.drawable.activity_nearby_people_woman));
                        SharedPreferenceUtil.getInstance().savePreference("NEARBY_PEOPLE_SEARCH_TYPE", 1);
                        presenter.uploadAndQueryGeolocation(longitude, latitude, searchType);
                        break;
                    case 2:
                        searchType = 2;
                        setTitleBarWithIcon(getResources().getString(R.string.activity_nearby_people_title));
                        presenter.uploadAndQueryGeolocation(longitude, latitude, searchType);
                        SharedPreferenceUtil.getInstance().savePreference("NEARBY_PEOPLE_SEARCH_TYPE", 2);
                        break;
                    case 3:
                        Intent intent = new Intent();
                        intent.setClass(NearByPeopleActivity.this, NearbySayHelloToMeActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        presenter.removeGeolocation();
                        break;
                }
            }
        });
        // The check runs on the sheet just built in this method; the out-animation duration is
        // then set to 100 before it is shown.
        if (alertView.isShowing()) {
            alertView.dismiss();
        }
        alertView.setOutAnimDuration(100);
        alertView.show();
    }
}
