package com.ixsarex.cootalk.view.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.event.SytaLorLoginEvent;
import com.ixsarex.cootalk.location.PermissionView;
import com.ixsarex.cootalk.utils.PermissionUtil;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.xinweibar.Item;
import com.ixsarex.xinweibar.IxsarexBar;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: initWindow, setMyContentView,
 * initIxsarexBar, initView, setListener; the screen is registered on EventBus until onDestroy.
 * The title bar is the IxsarexBar with id ixsarex_bar in the screen's layout (null when the layout
 * has none); its back icon calls actionBarLeftOnclick and its right icon or text
 * actionBarRightOnclick. One loading dialog per screen serves showProgressDialog and the HTTP
 * layer (getDialog).
 */
public abstract class BaseActivity extends AppCompatActivity
        implements BaseView, PermissionView, PermissionUtil.PermissionListener {

    /** logout type: the IM server logged this account in elsewhere. */
    public static final int BE_KICKED = 1;

    protected IxsarexBar ixsarexBar;

    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setMyContentView();
        initIxsarexBar();
        initView();
        setListener();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    /** Window setup before the content is set: the status bar takes the title bar's colour. */
    protected void initWindow() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResourceColor(R.color.bar_background));
        }
    }

    protected abstract void setMyContentView();

    protected abstract void initView();

    protected void setListener() {
    }

    /** Finds the layout's title bar, shows its back icon and routes its clicks. */
    protected void initIxsarexBar() {
        ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
        if (ixsarexBar == null) {
            return;
        }
        ixsarexBar.showBack();
        ixsarexBar.setOnItemClickListener(new IxsarexBar.OnItemClickListener() {
            @Override
            public void onItemClickListener(Item item) {
                switch (item) {
                    case BACK_DRAWABLE:
                        actionBarLeftOnclick();
                        break;
                    case RIGHT_DRAWABLE:
                        actionBarRightOnclick();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public IxsarexBar getIxsarexBar() {
        return ixsarexBar;
    }

    protected void actionBarLeftOnclick() {
        finish();
    }

    protected void actionBarRightOnclick() {
    }

    public void setTitleBar(String title) {
        ixsarexBar.setText(title);
    }

    /** Title with a text button on the right (save, send, ensure…). */
    public void setTitleBar(String title, String rightText) {
        ixsarexBar.setText(title);
        ixsarexBar.setRightDrawable(rightText);
    }

    /** Title with the "more" icon on the right. */
    public void setTitleBarWithIcon(String title) {
        setTitleBarWithIcon(title, R.drawable.more2x);
    }

    public void setTitleBarWithIcon(String title, int rightDrawableId) {
        ixsarexBar.setText(title);
        ixsarexBar.setRightDrawable(rightDrawableId);
    }

    /** Title with an icon beside it and the "more" icon on the right. */
    public void setTitleBarWithTitleIcon(String title, Drawable titleIcon) {
        ixsarexBar.setTextWithTitleIcon(title, titleIcon);
        ixsarexBar.setRightDrawable(R.drawable.more2x);
    }

    public void requestFullScreen() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public View inflate(int layoutId) {
        return View.inflate(this, layoutId, null);
    }

    public int getResourceColor(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public Dialog getDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        return progressDialog;
    }

    public void showProgressDialog() {
        showProgressDialog(true, false, null);
    }

    public void showProgressDialog(boolean isCancel, String message) {
        showProgressDialog(isCancel, false, message);
    }

    /**
     * Shows the screen's loading dialog; a null or empty message keeps the previous text. Nothing is
     * shown while the screen is finishing.
     */
    public void showProgressDialog(boolean isCancel, boolean isCancelOut, String message) {
        getDialog();
        if (message != null && !message.isEmpty()) {
            progressDialog.setMessage(message);
        }
        progressDialog.setCancelable(isCancel);
        progressDialog.setCanceledOnTouchOutside(isCancelOut);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void showDialog(boolean isCancel, boolean isCancelOut, String message) {
        showProgressDialog(isCancel, isCancelOut, message);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The given permissions that are not granted yet. */
    public List<String> findDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Explains a missing permission and offers the app's system settings page. */
    public void showMissingPermissionDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.activity_base_permission_dialog_title)
                .setMessage(message)
                .setNegativeButton(R.string.activity_base_permission_dialog_cancel, null)
                .setPositiveButton(R.string.activity_base_permission_dialog_settings,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            }
                        })
                .show();
    }

    /** BE_KICKED marks the Talk session as kicked; the screen decides what to show. */
    public void logout(int type) {
        if (type == BE_KICKED) {
            SessionCache.getInstance().setDoubleTalkicked(true);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public PermissionUtil.PermissionListener getPermissionListener() {
        return this;
    }

    @Override
    public void getPermissionResult(int reqcode, int resultcode) {
    }

    /** M-network login results posted on EventBus; screens that show login state override it. */
    public void onEvent(SytaLorLoginEvent event) {
    }
}
