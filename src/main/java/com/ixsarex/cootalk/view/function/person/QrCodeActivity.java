/*
 * Runs a continuous QR scanner: onCreate ties a DecoratedBarcodeView to a CaptureManager and sets
 * the activity as the continuous decode callback, so decoded frames arrive in barcodeResult. Text
 * that differs from lastText goes to a QrResultUtil handler picked by the scanType extra, and
 * onResume clears lastText so a code can be acted on again after returning. TorchListener
 * callbacks keep isTorchOff in step, and onClick reads it to toggle the flashlight. Permission
 * codes 667, 670 and 671 are answered in onRequestPermissionsResult, and a "broadcast_pay_result"
 * broadcast, received between onCreate and onDestroy, closes the screen.
 */
package com.ixsarex.cootalk.view.function.person;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.friend.SearchFriendPresent;
import com.ixsarex.cootalk.widget.zxing.QrResultUtil;

import java.util.List;

public class QrCodeActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener, BarcodeCallback {
    private static final String TAG = QrCodeActivity.class.getSimpleName();
    private CaptureManager captureManager;
    private DecoratedBarcodeView decoratedBarcodeView;
    private TextView open_flashlight;
    /**
     * Text of the last code acted on; barcodeResult skips a frame whose text equals it, so a code
     * held in front of the camera is handled once, and onResume resets it to empty.
     */
    private String lastText;
    /**
     * From the "isRechargeScan" extra, default false, and passed unchanged to whichever
     * QrResultUtil handler runs.
     */
    private boolean isRechargeScan = false;
    /**
     * From the "scanType" extra, default -1: 1 selects handleResult2, 2 selects handleResult3, and
     * any other value, including a missing extra, selects handleResult.
     */
    private int scanType;
    private QrCodeActivity context;
    /**
     * Starts true for a torch that is off when scanning begins; only the TorchListener callbacks
     * change it, so it follows the real torch state rather than button taps.
     */
    private boolean isTorchOff = true;
    private SearchFriendPresent searchFriendPresent;
    private MyBroadCastReceiver receiver;

    @Override
    public void onTorchOn() {
        isTorchOff = false;
    }

    @Override
    public void onTorchOff() {
        isTorchOff = true;
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_user_detail_scan);
    }

    @Override
    protected void initView() {
        scanType = getIntent().getIntExtra("scanType", -1);
        LogCatUtil.e(TAG, "255555= == =" + scanType);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        open_flashlight = (TextView) findViewById(R.id.open_flashlight);
        decoratedBarcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        decoratedBarcodeView.setTorchListener(this);
        // The CaptureManager needs the barcode view found above; it reads scanner settings from
        // the launching intent and any saved state, and decode() starts scanning.
        captureManager = new CaptureManager(this, decoratedBarcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        // Continuous mode calls barcodeResult for every decoded frame rather than once, which is
        // why lastText is used to drop repeats.
        decoratedBarcodeView.decodeContinuous(this);
        setTitleBar(getString(R.string.activity_user_detail_scan));
        // Storage permission is asked for on entry; a grant under code 671 only shows a toast.
        getSDPermission();
        receiver = new QrCodeActivity.MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with exactly this action reach the receiver, which finishes the scanner,
        // so a sender must use the same string.
        intentFilter.addAction("broadcast_pay_result");
        registerReceiver(receiver, intentFilter);
        isRechargeScan = getIntent().getBooleanExtra("isRechargeScan", false);
    }

    /**
     * An empty text shows a not-found toast, a text equal to lastText is not handled again, and a
     * new text is recorded, shown as status text and, when online, given to the handler for the
     * current scanType.
     */
    @Override
    public void barcodeResult(BarcodeResult barcodeResult) {
        if (NetWorkUtil.isNetworkConnected(QrCodeActivity.this)) {

        }
        if (barcodeResult != null) {
            String result = barcodeResult.getText();
            if (TextUtils.isEmpty(result)) {
                ToastUtil.getInstance(context).showToast(getString(R.string.activity_user_detail_not_found_qr_code));
            } else if (result.equals(lastText)) {
                // For example, with lastText "abc", a second frame reading "abc" does nothing
                // beyond the offline toast until onResume clears lastText.
                if (NetWorkUtil.isNetworkConnected(QrCodeActivity.this)) {

                } else {
                    ToastUtil.getInstance(QrCodeActivity.this).showToast(getString(R.string.no_network_connected));
                }
            } else {
                // lastText is set before the network check, so a new code first seen while offline
                // is treated as a repeat on later frames and reaches no handler, even once the
                // network returns, until onResume.
                lastText = barcodeResult.getText();
                decoratedBarcodeView.setStatusText(barcodeResult.getText());
                QrResultUtil.getInstance(QrCodeActivity.this).getVibratePermission();
                if (NetWorkUtil.isNetworkConnected(QrCodeActivity.this)) {
                    // Types 1 and 2 close the scanner when their handler returns true; the default
                    // type keeps scanning either way.
                    if (scanType == 1) {
                        if (QrResultUtil.getInstance(QrCodeActivity.this).handleResult2(result, isRechargeScan)) {
                            LogCatUtil.e(TAG, "111111111111111111");
                            QrCodeActivity.this.finish();
                        }
                    } else if (scanType == 2) {
                        if (QrResultUtil.getInstance(QrCodeActivity.this).handleResult3(result, isRechargeScan)) {
                            LogCatUtil.e(TAG, "3333333333");
                            QrCodeActivity.this.finish();
                        }
                    } else {
                        if (QrResultUtil.getInstance(QrCodeActivity.this).handleResult(result, isRechargeScan)) {
                            LogCatUtil.e(TAG, "22222222222222222");
                        }
                    }
                } else {
                    ToastUtil.getInstance(QrCodeActivity.this).showToast(getString(R.string.no_network_connected));
                }
            }
        } else {
            ToastUtil.getInstance(QrCodeActivity.this).showToast(getString(R.string.no_network_connected));
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    /**
     * Asks the package manager whether the device reports a camera flash; getFlashPermission
     * checks it before turning the torch on.
     */
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Acts only on RESULT_OK with request code 200: the picked image's path is taken from the
     * returned data and passed to QrResultUtil.handleImage, and a null data intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    if (data != null) {
                        String picPath = CameraImageUtils.getPicPathFromData(data, this);
                        QrResultUtil.getInstance(QrCodeActivity.this).handleImage(picPath);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
        // Lets the same code trigger a handler again after returning; an empty string never
        // matches a real result because empty texts are caught first.
        lastText = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; only keys it does not consume fall through to the
        // default handling.
        return decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * The torch label is switched here, while the torch itself changes later through
     * getFlashPermission, the 667 grant path, or setTorchOff.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_flashlight:
                // The torch is currently off, so this branch turns it on, asking
                // for permission first if needed.
                if (isTorchOff) {
                    open_flashlight.setText(getString(R.string.activity_user_close_light));
                    getFlashPermission();
                } else {
                    open_flashlight.setText(getString(R.string.activity_user_open_light));
                    decoratedBarcodeView.setTorchOff();
                }
                break;
            case R.id.choose_qrcde_from_gallery:
                getPhotoPermission();
                break;
            case R.id.my_qrcde: {
                Bundle bundle = new Bundle();
                // Opens MyQrCodeActivity with the cached profile under "userInfo"; when no profile
                // is cached the tap does nothing.
                UserProfileInfo userInfo = SessionCache.getInstance().getMyselfUserInfo();
                if (userInfo != null) {
                    bundle.putParcelable("userInfo", userInfo);
                    ScreenSwitch.switchActivity(this, MyQrCodeActivity.class, bundle);
                }
                break;
            }
            default:
                break;
        }
    }

    private void getSDPermission(){
       if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
               || ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
           ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                   671);// 弹框获取权限
       }
    }

    /**
     * Requests code 667 when not granted; when already granted, turns the torch on only if the
     * device has a flash.
     */
    private void getFlashPermission() {
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.FLASHLIGHT) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.FLASHLIGHT},
                    667);
        } else {
            if (hasFlash()) {
                decoratedBarcodeView.setTorchOn();
            }
        }
    }

    /**
     * Opens the gallery right away when both storage permissions are held; otherwise requests them
     * under code 670, and the grant path opens it.
     */
    private void getPhotoPermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                    670);// 弹框获取权限
        }else{
            CameraImageUtils.openPhotoComponent(this);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // an interrupted request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // Only grantResults[0] is checked, so for codes 670 and 671, which request write and read
        // storage together, the write-storage result alone decides.
        switch (requestCode) {
            case 668:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
            case 667: //打开闪光灯
                // Turning the torch on can throw SecurityException; it is caught and printed so
                // the screen keeps running.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        decoratedBarcodeView.setTorchOn();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 669:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                       QrResultUtil.getInstance(QrCodeActivity.this).vibrate();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 670:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Opens the same gallery component as the already-granted path, so
                        // onActivityResult handles its result.
                        CameraImageUtils.openPhotoComponent(this);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 671:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.getInstance(this).showToast(getString(R.string.activity_read_and_write_permissions_to_succed));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inner and non-static so it can call the activity's finish(); any broadcast matching the
     * filter registered in onCreate closes the scanner.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        public MyBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
