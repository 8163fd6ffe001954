/*
 * Shows a scan result on the invalid-QR-code screen: the "result" extra, when present and
 * non-empty, replaces the text of tv_invalid_qr, and otherwise the layout's own text stays.
 */
package com.ixsarex.cootalk.view.function.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

public class ScanResultsActivity extends BaseActivity {

    private TextView tv_invalid_qr;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_scan_invalid_qr_code);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_scan_results));
        tv_invalid_qr = (TextView) findViewById(R.id.tv_invalid_qr);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() is null when the intent carries no extras, so this check keeps a bare launch
        // from crashing.
        if (bundle != null) {
            String result = bundle.getString("result");
            if (!TextUtils.isEmpty(result)) {
                tv_invalid_qr.setText(result);
            }
        }
    }
}
