/*
 * Shows a position taken from a chat message on a Google map and reverse-geocodes positions into
 * an address list. initView reads the "location" extra, and only when it is present does it
 * request the map. Map readiness then builds and connects a GoogleApiClient. On connection the
 * message point gets a marker, the camera moves there at zoom 15, and a one-result lookup runs.
 * Later camera changes and device fixes trigger ten-result lookups, each of which rebuilds mDatas.
 */
package com.ixsarex.cootalk.view.function.person.location;

import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.ixsarex.cootalk.model.AddressEntity;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GoogleMapActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnMapClickListener, Animation.AnimationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraChangeListener, OnMapReadyCallback, LocationListener, GoogleMap.OnMyLocationChangeListener {
    private static final String TAG = "GoogleMapActivity";
    /**
     * Request code matched in onRequestPermissionsResult. Only results for 6001 rebuild and
     * reconnect the client.
     */
    private static final int REQUEST_CODE = 6001;
    /**
     * Address list for the current point. Each finished lookup rebuilds it on the UI thread.
     */
    private ArrayList<AddressEntity> mDatas = new ArrayList<>();
    /**
     * When set, this entry is kept at the head of mDatas on every rebuild, ahead of the geocoded
     * entries.
     */
    private AddressEntity mAddressEntityFirst = null;
    private GoogleMap mGoogleMap;
    private Marker locationMarker;
    /**
     * The currently chosen point. It is set to the marker on connect, then to each camera target
     * or device fix.
     */
    private LatLng mFinalChoosePosition;
    private SupportMapFragment mFragment;
    private ImageView mIvCenter;
    /**
     * Both flags start true, so the first camera change triggers a lookup. Each camera and
     * location callback sets isHandDrag back to true and clears isFirstLoadList after its check.
     */
    private boolean isHandDrag = true;
    private boolean isFirstLoadList = true;
    private boolean isBackFromSearchChoose = false;
    /**
     * Created on the first lookup and reused afterwards.
     */
    private Geocoder geocoder;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Position from the message extra. It is null when the activity starts without one.
     */
    private LatLng latLng;
    private LocationRequest mLocationRequest; //Location Request object
    private Animation animationMarker;
    /**
     * Static, so one worker thread is shared by every instance of this activity and outlives any
     * single screen.
     */
    private static Executor geocodeThread = Executors.newSingleThreadExecutor();

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_google_map);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_location_message));

        // Without the "location" extra the map is never requested, so none of the map, client or
        // animation setup below happens.
        LocationMessage location = getIntent().getParcelableExtra("location");

        if (location != null) {

            double lon = location.getLon();
            double lat = location.getLat();
            latLng = new LatLng(lat, lon);
            mFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mFragment.getMapAsync(this);

            mIvCenter = (ImageView) findViewById(R.id.mIvCenter);
            // Each camera change and location callback starts this bounce on the centre pin, and
            // this activity listens for its start and end.
            animationMarker = AnimationUtils.loadAnimation(this, R.anim.bounce_interpolator);
            animationMarker.setAnimationListener(this);
        }
    }

    /**
     * 设置地图
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Listeners are set before the client connects, so camera and location callbacks can
        // arrive before onConnected places the marker.
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapClickListener(this);
        mGoogleMap.setOnCameraMoveListener(this);
        mGoogleMap.setOnCameraChangeListener(this);
        mGoogleMap.setOnMyLocationChangeListener(this);

        // setMyLocationEnabled throws SecurityException without location permission. It is caught,
        // the my-location layer stays off and setup continues.
        try {
            //启用MyLocationLayer
            mGoogleMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The client is built only once the map is ready, because onConnected draws on mGoogleMap.
        buildGoogleApiClient();
        mGoogleApiClient.connect();
    }

    @Override
    public void onPause() {
        super.onPause();

        // mGoogleApiClient stays null if the map never became ready, and the check keeps the API
        // from being called with no client.
        if (mGoogleApiClient != null) {
            //暂停后结束定位请求
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            super.onLocationResult(locationResult);
                        }
                    });
        }
    }


    /**
     * Each call creates a new client. onMapReady and a permission grant both build one and connect
     * it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            //未授予定位权限时会抛出SecurityException
            LogCatUtil.d("位置", LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient) + "");
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The marker and the address lookup use the message position held in latLng, with or
        // without a device fix.
        if (latLng != null) {
            // Clearing first leaves a single marker at the message point even after a reconnect.
            mGoogleMap.clear(); //清除地图上的图标
            //在地图上标记消息中的位置
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15)); //zoom缩放值设定为15
            locationMarker = mGoogleMap.addMarker(markerOptions); //将此位置增为在地图的标记
            // The marker position becomes the chosen point, and a one-result lookup fills mDatas
            // for it.
            mFinalChoosePosition = locationMarker.getPosition();
            getAddress(latLng.latitude, latLng.longitude, 1);
        }

        // 位置请求设置
        mLocationRequest = LocationRequest.create(); //建立Location请求的object
        mLocationRequest.setInterval(5000);  //设置接收定位更新的时间间隔(毫秒)
        mLocationRequest.setFastestInterval(3000); //设置更新的最快时间间隔(毫秒)
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY); //设置定位精度

        //移除位置更新
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * 获取位置
     */
    public void getAddress(final double lat, final double lon, final int maxResults) {
        // The Geocoder is created on the calling thread on the first call and then used by the
        // worker.
        if (geocoder == null) {
            geocoder = new Geocoder(this, Locale.getDefault());
        }
        // The lookup goes over the network, so it runs on geocodeThread, one lookup at a time in
        // the order asked, and mDatas is rebuilt on the UI thread.
        geocodeThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取位置信息
                    final List<Address> addList = geocoder.getFromLocation(lat, lon, maxResults); //设置获取最大值
                    //详细地址
                    LogCatUtil.d("位置", "得到位置当前" + addList
                            + "'\n经度：" + String.valueOf(addList.get(0).getLongitude())
                            + "\n纬度：" + String.valueOf(addList.get(0).getLatitude())
                            + "\n纬度：" + "国家：" + addList.get(0).getCountryName()
                            + "\n城市：" + addList.get(0).getLocality()
                            + "\n名称：" + addList.get(0).getAddressLine(1)
                            + "\n街道：" + addList.get(0).getAddressLine(0));

                    // Results are handed to the UI thread because mDatas is read and written
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Entries from an earlier lookup are dropped, so the list holds only
                            // the latest finished lookup.
                            mDatas.clear();
                            if (mAddressEntityFirst != null) {
                                mDatas.add(mAddressEntityFirst);
                            }

                            //组装成列表数据
                            for (Address address : addList) {
                                // Each Address becomes an unselected AddressEntity with its first
                                // two address lines. For example, ten results give ten entries, or
                                // eleven with mAddressEntityFirst.
                                LatLonPoint latLonPoint = new LatLonPoint(address.getLatitude(), address.getLongitude());
                                AddressEntity addressEntity = new AddressEntity(false, latLonPoint, address.getAddressLine(0),address.getAddressLine(1));
                                mDatas.add(addressEntity);
                            }
                            //人为拖拽，默认选中定位地址列表中第一条地址
                            if (isHandDrag) {
                                // An empty result already ended the lookup at the log line above,
                                // so mDatas has a first entry here.
                                mDatas.get(0).isChoose = true;
                            }
                            AddressEntity addressEntity = mDatas.get(0);
                        }
                    });

                } catch (Exception e) {
                    // Any geocoder failure, including an IOException or an empty result, is only
                    // printed, and mDatas keeps its last contents.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Counts as granted only if the first result is PERMISSION_GRANTED. An empty
                // array, as when the request is interrupted, counts as denied.
                boolean isGrantSuc = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (isGrantSuc) {
                    buildGoogleApiClient();
                    mGoogleApiClient.connect();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Start and end both show the same pin icon.
        mIvCenter.setImageResource(R.mipmap.google_location_icon);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mIvCenter.setImageResource(R.mipmap.google_location_icon);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onCameraMove() {
        LogCatUtil.d(TAG, "拖动地图 onCameraChange ");
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The camera target after any move, including the first move to the message point.
        mFinalChoosePosition = cameraPosition.target;
        mIvCenter.startAnimation(animationMarker);
        // A ten-result lookup runs when the change came from a drag, is the first one, or follows
        // a return from search.
        if (isHandDrag || isFirstLoadList) {
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        } else if (isBackFromSearchChoose) {
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        } else {
            AddressEntity addressEntity = mDatas.get(0);
        }

        // Reset after the check, so the next camera change is treated as a drag unless something
        // clears isHandDrag first.
        isHandDrag = true;
        isFirstLoadList = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fused-provider fixes are handled like a camera change, except that isFirstLoadList does
        // not trigger a lookup here.
        mFinalChoosePosition = new LatLng(location.getLatitude(),location.getLongitude());
        mIvCenter.startAnimation(animationMarker);
        if (isHandDrag) {
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        } else if (isBackFromSearchChoose) {
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        } else {
            AddressEntity addressEntity = mDatas.get(0);
        }

        isHandDrag = true;
        isFirstLoadList = false;

    }

    @Override
    public void onMyLocationChange(Location location) {
        // Fixes from the map's my-location layer are handled the same way as onLocationChanged.
        mFinalChoosePosition = new LatLng(location.getLatitude(),location.getLongitude());
        mIvCenter.startAnimation(animationMarker);
        if (isHandDrag) {
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        } else if (isBackFromSearchChoose) {
            getAddress(mFinalChoosePosition.latitude, mFinalChoosePosition.longitude, 10);
        } else {
            AddressEntity addressEntity = mDatas.get(0);
        }

        isHandDrag = true;
        isFirstLoadList = false;
    }
}
