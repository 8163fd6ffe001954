/*
 * Base activity that fixes the start-up order for its subclasses and shares one progress dialog
 * created on first use. onCreate initializes Fresco only if it is not yet initialized. It sets the
 * layout only when getContentView returns a nonzero id. It then calls initView, initData and
 * getData in that order, so views exist before data is loaded into them.
 */
package com.ixsarex.cootalk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ixsarex.cootalk.view.ProgressDialogView;

public abstract class BasicActivity extends Activity {

    private ProgressDialogView progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(this);
        // A zero id skips setContentView, leaving the subclass to set its own content.
        if(getContentView()!=0){
            setContentView(getContentView());
        }
        initView();
        initData();
        getData();
    }
    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void getData();

    public void showProgressDialog(boolean isCancel, boolean isCancelOut, String message) {
        if(progressDialog == null) {
            progressDialog = ProgressDialogView.createDialog(this);
        }

        if (message != null && !message.isEmpty()) {
            progressDialog.setMessage(message);
        }
        progressDialog.setCancelable(isCancel);
        progressDialog.setCanceledOnTouchOutside(isCancelOut);

        // An already visible dialog only picks up the new message and cancel flags. A finishing
        // activity never shows it.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
}
