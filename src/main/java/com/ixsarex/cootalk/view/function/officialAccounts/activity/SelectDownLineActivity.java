/*
 * An activity whose layout hook and view setup are empty; its listener setup only runs the base
 * class's setup.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.activity;

import com.ixsarex.cootalk.view.base.BaseActivity;

public class SelectDownLineActivity extends BaseActivity {

    @Override
    protected void setMyContentView() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        super.setListener();
    }
}
