/*
 * Lets the user pick a place on a Google map and hands it back to the caller as a LocationMessage.
 * Once the map is ready it connects a location client and centres on the last known fix, if there
 * is one. Each time the camera stops, the map centre is reverse-geocoded on a background thread
 * into a list of addresses shown in a RecyclerView. Tapping a row or coming back with an
 * OPEN_SEARCH result moves the camera. The flags isHandDrag, isFirstLoadList and
 * isBackFromSearchChoose tell the next camera change whether to geocode again or only redraw, and
 * the action-bar button returns the chosen row and finishes.
 */
package com.ixsarex.cootalk.view.function.person.location;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.services.core.LatLonPoint;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.AddressSearchAdapter;
import com.ixsarex.cootalk.adapter.RecycleViewItemListener;
import com.ixsarex.cootalk.model.AddressEntity;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 位置共享页面
 */

public class GoogleShareLocationActivity extends BaseActivity implements View.OnClickListener,
        GoogleMap.OnMapClickListener, Animation.AnimationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnCameraMoveListener,GoogleMap.OnCameraChangeListener,OnMapReadyCallback,LocationListener, GoogleMap.OnMyLocationChangeListener {
    private SupportMapFragment mFragment;
    private GoogleMap mGoogleMap;
    private static final String TAG="GoogleShareLocationActivity";

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private static final int REQUEST_CODE = 6001; // 权限请求
    /**
     * Marker placed at the last known fix in onConnected, and latLng holds that fix.
     */
    private Marker locationMarker;
    private LatLng latLng;

    private RecyclerView recycleView;
    private AddressSearchAdapter recycleViewAdapter;

    private Animation animationMarker;
    private LatLng mFinalChoosePosition;///地址列表最终要转化的经纬度（来自列表选择）
    private ImageView mIvCenter;

    private Geocoder geocoder;//获取地址服务
    private String cityCode = "";
    /**
     * The same list object is handed to the adapter. Each geocode clears and refills it on the UI
     * thread, and the isChoose flag of its entries marks the row that will be sent.
     */
    private ArrayList<AddressEntity> mDatas=new ArrayList<>();

    private static final int OPEN_SEARCH = 666;///打开搜索页面
    private boolean isHandDrag=true;///是否是拖动地图
    /**
     * Cleared by the first camera change or location fix. While it is true, onCameraChange
     * geocodes whatever the other flags say, and onMyLocationChange is allowed to act.
     */
    private boolean isFirstLoadList=true;///是否是第一次进入，加载list
    private boolean isBackFromSearchChoose=false;///是否是从搜索页面选择地址返回
    /**
     * Address picked on the search screen. Once set it is never cleared here, so every later
     * rebuild of the list puts it first, ahead of the geocoded results.
     */
    private AddressEntity mAddressEntityFirst = null;
    private EditText mEtContent;
    /**
     * Static, so one worker thread is shared by every instance of this activity, and lookups from
     * all of them run one after another.
     */
    private static Executor geocodeThread = Executors.newSingleThreadExecutor();


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_google_share_loaction);
    }

    @Override
    protected void initView() {
        setup();
        initMap();
        setPositionAdapter();
        setTitleBar(getString(R.string.activity_share_location),getString(R.string.activity_share_location_send));
    }

    private void setup() {
        mIvCenter= (ImageView) findViewById(R.id.mIvCenter);
        mIvCenter.setOnClickListener(this);
        animationMarker = AnimationUtils.loadAnimation(this, R.anim.bounce_interpolator);
        animationMarker.setAnimationListener(this);
    }

    private void initMap() {
        // The guard keeps a later call from requesting the map again once onMapReady has stored
        // it. The geocoder uses the device locale for address text.
        if (mGoogleMap == null) {
            mFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            mFragment.getMapAsync(this);
            geocoder = new Geocoder(this, Locale.getDefault());
        }
    }



    private void setPositionAdapter() {
        recycleView=(RecyclerView)findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);

        recycleViewAdapter=new AddressSearchAdapter(this,mDatas);
        recycleView.setAdapter(recycleViewAdapter);
        recycleViewAdapter.setItemListener(new RecycleViewItemListener(){
            @Override
            public void onItemClick(View v, int position) {
                if (mDatas.size()>0) {
                    mFinalChoosePosition = convertToLatLng(mDatas.get(position).latLonPoint);
                    // Exactly one row ends up chosen: every flag is cleared, then the tapped one
                    // is set.
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).isChoose = false;
                    }
                    mDatas.get(position).isChoose = true;
                    recycleViewAdapter.setDatas(mDatas);
                    // Cleared so the camera change caused by the move below only redraws the list
                    // and keeps the tapped row chosen, instead of geocoding around it again.
                    isHandDrag=false;

                    // Zoom 20 is closer than the 15 used for the first fix in onConnected.
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mFinalChoosePosition.latitude, mFinalChoosePosition
                            .longitude), 20));
                }
            }
            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    @Override
    protected void actionBarRightOnclick() {
        // Before onMapReady there is no map, so the user is told it is still loading rather than
        // sending anything.
        if (mGoogleMap!=null){
            sendLocationMessage();
        }else{
            ToastUtil.getInstance(this).showToast(getString(R.string.share_location_loading));
        }
    }

    private void sendLocationMessage() {
        AddressEntity finalChooseEntity=null;
        // There is no break, so if several rows were flagged the last one wins; the tap handler
        // leaves only one.
        for (AddressEntity searchTextEntity : mDatas) {
            if (searchTextEntity!=null){
                if (searchTextEntity.isChoose){
                    finalChooseEntity=searchTextEntity;
                }
            }
        }
        if (finalChooseEntity!=null){
            String snippet = finalChooseEntity.snippet;
            double lat=finalChooseEntity.latLonPoint.getLatitude();
            double lng=finalChooseEntity.latLonPoint.getLongitude();
            String  locationName=finalChooseEntity.title;
            LocationMessage locationMessage = new LocationMessage().setLat(lat).setLon(lng).setLocationName(locationName).setLocationDescribe(snippet);
            // The launching Intent is reused as the result data, so its existing extras go back
            // along with the location extra.
            Intent data = getIntent();
            data.putExtra("location",locationMessage);
            setResult(Activity.RESULT_OK,data);
            finish();
        }else{
            // With no chosen row, for example while the list is still empty, the loading message
            // is shown and the screen stays open.
            ToastUtil.getInstance(this).showToast(getString(R.string.share_location_loading));
        }
    }


    public LatLng convertToLatLng(LatLonPoint latLonPoint){
        // Copies latitude and longitude as they are; no conversion between coordinate systems is
        // done.
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }



    @Override
    public void onClick(View v) {
        // A click on the centre pin is received but has no action.
        switch (v.getId()){
            case R.id.mIvCenter:
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Start and end both set the same pin image, so the bounce only moves the pin.
        mIvCenter.setImageResource(R.mipmap.google_location_icon);
    }


    @Override
    public void onAnimationStart(Animation animation) {
        mIvCenter.setImageResource(R.mipmap.google_location_icon);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==OPEN_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                // The pick becomes the head of every later list and is marked chosen, so it is
                // what gets sent unless another row is tapped.
                AddressEntity backEntity = data.getParcelableExtra("backEntity");
                mAddressEntityFirst=backEntity;
                mAddressEntityFirst.isChoose=true;
                isBackFromSearchChoose=true;
                // isBackFromSearchChoose lasts for the camera change that this move causes, which
                // re-geocodes around the pick.
                isHandDrag=false;
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(backEntity.latLonPoint.getLatitude(), backEntity
                        .latLonPoint.getLongitude()), 20));
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The client exists only after onMapReady or a granted permission has built it.
        if (mGoogleApiClient != null) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            super.onLocationResult(locationResult);
                        }
                    });
        }
    }



    protected synchronized void buildGoogleApiClient() {
        // Each call replaces mGoogleApiClient with a new client that reports back to this
        // activity; connect must be called next for onConnected to run.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Location mLastLocation = null;
        try {
            // These calls throw SecurityException without location permission. It is caught and
            // mLastLocation stays null, so nothing is drawn.
            LogCatUtil.d("位置", "" + LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient));
            mLastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (mLastLocation != null) {
            // Clears earlier markers so a reconnect leaves a single marker at the latest fix.
            mGoogleMap.clear();
            MarkerOptions markerOptions = new MarkerOptions();
            latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            markerOptions.position(latLng);
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            locationMarker = mGoogleMap.addMarker(markerOptions);
            mFinalChoosePosition=locationMarker.getPosition();
            // A size of 1 asks for one address here. The camera move above also triggers
            // onCameraChange, which geocodes again for up to ten.
            getAddress(mLastLocation.getLatitude(), mLastLocation.getLongitude(), 1);
        }
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * 连接失败
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Worked cases: a drag leaves isHandDrag true and geocodes ten addresses around the
        // centre. A list tap sets it false with no search flag, so only the list is redrawn. A
        // search return sets isBackFromSearchChoose and geocodes with the pick on top.
        mFinalChoosePosition=cameraPosition.target;
        mIvCenter.startAnimation(animationMarker);
        if (isHandDrag||isFirstLoadList){
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        }else{
            if (isBackFromSearchChoose){
                getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
            }else{
                recycleViewAdapter.notifyDataSetChanged();
            }
        }
        // The flags are reset after they are read, so a list tap or search return only counts
        // for the one camera change it causes; the next drag geocodes again.
        isHandDrag=true;
        isFirstLoadList=false;
        isBackFromSearchChoose=false;

    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onCameraMove() {
        // Only logs; all list work waits for onCameraChange when the camera stops.
        LogCatUtil.d(TAG, "拖动地图 onCameraChange ");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapClickListener(this);
        mGoogleMap.setOnMyLocationChangeListener(this);
        mGoogleMap.setOnCameraMoveListener(this);
        mGoogleMap.setOnCameraChangeListener(this);
        try {
            // Shows the my-location dot, which drives onMyLocationChange. Without permission this
            // throws, and the map still works without the dot.
            mGoogleMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        buildGoogleApiClient();
        // Setup continues in onConnected once the client connects.
        mGoogleApiClient.connect();//链接位置提供者
    }


    public void getAddress(final double lat, final double lng, final int size){
        // The lookup goes over the network, so it runs on geocodeThread, one lookup at a time in
        // the order asked, and the list is rebuilt on the UI thread. Any failure, including an
        // empty result making get(0) throw in the log line, is swallowed; the list then keeps its
        // previous contents. The drag flag is read now, as the caller resets it right after.
        final boolean handDrag = isHandDrag;
        geocodeThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Address> addresses = geocoder.getFromLocation(lat,lng, size);
                    LogCatUtil.d("位置", "得到位置当前" + addresses + "'\n经度：" + String.valueOf(addresses.get(0)
                            .getLongitude()) + "\n纬度：" + String.valueOf(addresses.get(0).getLatitude()
                            + "\n纬度：国家：" + addresses.get(0).getCountryName() + "\n城市：" + addresses.get(0)
                            .getLocality() + "\n名称：" + addresses.get(0).getAddressLine(1) +
                            "\n街道：" + addresses.get(0).getAddressLine(0)));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared and refilled in one UI-thread step, so the adapter is
                            // notified only once, with the finished list.
                            mDatas.clear();
                            if (mAddressEntityFirst!=null){
                                mDatas.add(mAddressEntityFirst);
                            }
                            for (Address addressOne : addresses) {
                                LatLonPoint latLonPoint = new LatLonPoint(addressOne.getLatitude(), addressOne
                                        .getLongitude());
                                //添加位置信息到RecyclerView
                                AddressEntity addressEntity = new AddressEntity(false, latLonPoint,
                                        addressOne.getAddressLine(0), addressOne.getAddressLine(1));
                                mDatas.add(addressEntity);
                            }
                            // Only a drag-triggered lookup auto-chooses the top row, which is the
                            // search pick if one exists. After a search return that pick already
                            // carries isChoose.
                            if (handDrag) {
                                // Index 0 exists here: the log line above has already read
                                // addresses.get(0).
                                mDatas.get(0).isChoose = true;
                            }
                            recycleViewAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                       @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE: {
                // Only the first result is checked. A grant rebuilds and connects the client,
                // which leads on to onConnected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                    mGoogleApiClient.connect();//链接位置提供者
                }
            }
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        // Unlike onCameraChange, this neither checks isFirstLoadList nor clears
        // isBackFromSearchChoose, so a pending search flag survives a fix.
        mFinalChoosePosition= new LatLng(location.getLatitude(),location.getLongitude());
        mIvCenter.startAnimation(animationMarker);
        if (isHandDrag){
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        }else{
            if (isBackFromSearchChoose){
                getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
            }else{
                recycleViewAdapter.notifyDataSetChanged();
            }
        }
        isHandDrag=true;
        isFirstLoadList=false;
    }

    @Override
    public void onMyLocationChange(Location location) {
        // The map's own my-location fix sets the chosen position, as onLocationChanged does, only
        // until the first list is loaded; after that a drag or a pick stands.
        if (!isFirstLoadList) {
            return;
        }
        mFinalChoosePosition= new LatLng(location.getLatitude(),location.getLongitude());
        mIvCenter.startAnimation(animationMarker);
        if (isHandDrag){
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        }else{
            if (isBackFromSearchChoose){
                getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
            }else{
                recycleViewAdapter.notifyDataSetChanged();
            }
        }
        isHandDrag=true;
        // Clearing it here means the early return above lets this handler act at most once per
        // activity instance.
        isFirstLoadList=false;
    }
}
