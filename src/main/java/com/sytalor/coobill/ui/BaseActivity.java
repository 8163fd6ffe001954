package com.sytalor.coobill.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sytalor.libcoobill.ICustomProgressDialog;

import java.util.Currency;
import java.util.Locale;

/**
 * Base of the SDK's screens: the layout, then the views, the data and the listeners, in that
 * order. Tasks started by a screen show its progress dialog through getTaskContext.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    private int runningTasks;

    private final ICustomProgressDialog taskContext = new ICustomProgressDialog() {
        @Override
        public void CallBackForCancelProgressDialog() {
            runningTasks = 0;
        }

        @Override
        public void startProgressDialog() {
            if (isFinishing()) {
                return;
            }
            runningTasks++;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(BaseActivity.this);
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public void stopProgressDialog() {
            if (runningTasks > 0) {
                runningTasks--;
            }
            if (runningTasks == 0 && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void bindListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    protected void setHeaderTitle(String title) {
        setTitle(title);
    }

    /** The owner given to the SDK's tasks: it shows a progress dialog while they run. */
    protected Object getTaskContext() {
        return taskContext;
    }

    /** The sign shown before an amount in a currency, e.g. "$" for USD; the code itself otherwise. */
    protected String getCurrencySymbol(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode.trim()).getSymbol(Locale.US);
        } catch (RuntimeException e) {
            return currencyCode + " ";
        }
    }
}
