/*
 * Shows a nearby person's profile from the launching intent and lets the user start a greeting to
 * that person. After the base class sets the layout, initView binds the annotated views, sets the
 * title and calls initData. initData reads the 'target' and 'nearby_people_info' extras and fills
 * the views from the profile. The say-hello button, wired in setListener, packs a chat target for
 * this person into a bundle and opens NearBySayHelloActivity. onDestroy releases the view
 * bindings.
 */
package com.ixsarex.cootalk.view.function.nearby.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.StringUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.widget.UserDetailItem;

import ixsarex.com.circle.utils.SimpleDrawUtil;

public class NearByPeopleDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_say)
    public Button btnSay;
    @BindView(R.id.tv_region)
    public UserDetailItem region;
    @BindView(R.id.tv_status)
    public UserDetailItem status;
    @BindView(R.id.tv_source)
    public UserDetailItem source;
    @BindView(R.id.nearby_detail_nick)
    public TextView nearByNick;
    @BindView(R.id.nearby_people_detail_sex)
    public ImageView nearBySex;
    @BindView(R.id.nearby_people_avatar)
    public SimpleDraweeView nearAvatar;
    /**
     * Set in initView and null until then, which is why onDestroy checks it before unbinding.
     */
    private Unbinder unbinder;
    private UserProfileInfo userProfileInfo;
    private Target target;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_nearbypeople_detail_layout);
    }

    @Override
    protected void initView() {
        // initData, called just below, writes to the annotated view fields, and those fields are
        // null until this call binds them.
        unbinder = ButterKnife.bind(this);
        setTitleBar(getString(R.string.nearby_people_detail_info));
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            target = getIntent().getParcelableExtra("target");
            // The profile extra is required, because showUIInfo reads it without a null check.
            userProfileInfo = (UserProfileInfo) getIntent().getParcelableExtra("nearby_people_info");
            showUIInfo();
        }
    }

    @Override
    protected void actionBarRightOnclick() {

    }

    private void showNearByDetailDialog() {
        AlertView alertView = new AlertView(null, null,
                getResources().getString(R.string.cancel), null,
                new String[]{getResources()
                        .getString(R.string.nearby_people_detail_dialog_set_remark),
                        getResources().getString(R.string.activity_user_detail_menu_add_black_list)},
                this,
                AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        switch (i) {
                            case 0:
                                ToastUtil.getInstance(NearByPeopleDetailInfoActivity.this).showToast("设置备注被点击了");
                                break;
                            case 1:
                                ToastUtil.getInstance(NearByPeopleDetailInfoActivity.this).showToast("加入黑名单被点击了");
                                break;
                        }
                    }
                });
        if (alertView.isShowing()) {
            alertView.dismiss();
        }
        alertView.setOutAnimDuration(100);
        alertView.show();
    }

    private void showUIInfo() {
        if (StringUtil.isNotNull(userProfileInfo.getPicture())) {
            SimpleDrawUtil.getInstance().setAvatar(nearAvatar,Uri.parse(userProfileInfo.getPicture()),null);
        }
        // Prefers the remark name and falls back to the person's own nick when the remark is
        // empty.
        nearByNick.setText(StringUtil.isNull(userProfileInfo.getRemarkNick()) ? userProfileInfo.getNick() : userProfileInfo.getRemarkNick());
        if (StringUtil.isNotNull(userProfileInfo.getSex())) {
            nearBySex.setVisibility(View.VISIBLE);
            // A sex value of '0' in any case selects the man icon. Every other non-empty value
            // selects the woman icon.
            if (userProfileInfo.getSex().equalsIgnoreCase("0")) {
                nearBySex.setBackgroundDrawable(getResources().getDrawable(R.drawable.man));
            } else {
                nearBySex.setBackgroundDrawable(getResources().getDrawable(R.drawable.woman));
            }
        } else {
            nearBySex.setVisibility(View.GONE);
        }
        // A missing area is shown as an empty description.
        region.setDescription(StringUtil.isNotNull(userProfileInfo.getArea()) ? userProfileInfo.getArea() : "");
        if (!StringUtil.isNull(userProfileInfo.getSignature())) {
            status.setVisibility(View.VISIBLE);
            char chars[] = userProfileInfo.getSignature().toCharArray();
            StringBuffer sBuffer = new StringBuffer();
            // Truncate the signature once its measured length reaches 20
            for (int i = 0; i < chars.length; i++) {
                // The measure is checked before each character is appended, so the cut only
                // happens while characters remain. A signature that measures exactly 20 when
                // complete is shown whole with no '...'. A longer one keeps the characters up to
                // the point where the measure first reaches 20, then gets '...'.
                if (FilterSpecialCharaTools.getStrLength(sBuffer.toString()) >= 20) {
                    sBuffer.append("...");
                    break;
                }
                sBuffer.append(chars[i]);
            }
            status.setDescription(sBuffer.toString());
        } else {
            status.setVisibility(View.GONE);
        }
        source.setDescription(getResources().getString(R.string.come_nearby_people));
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Only the say-hello button gets this listener, so onClick only ever sees btn_say.
        btnSay.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if initView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_say:
                Bundle bundle = new Bundle();
                // The chat target is built from the profile's cid as a string, its phone number
                // and a one-to-one chat type. It is stored under the 'target' key that
                // NearBySayHelloActivity reads in onResume.
                bundle.putParcelable("target", Target.obtain(String.valueOf(userProfileInfo.getCid()), userProfileInfo.getTelNo(), ChatType.CHAT));
                ScreenSwitch.switchActivity(this, NearBySayHelloActivity.class, bundle);
                break;
        }
    }
}
