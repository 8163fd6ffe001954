/*
 * Screen that shows the user detail layout; it adds no views or listeners of its own beyond what
 * the base activity provides.
 */
package com.ixsarex.cootalk.view.function.person.activity;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

public class UserDetailInfoActivity extends BaseActivity {

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_user_detail);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
        super.setListener();
    }
}
