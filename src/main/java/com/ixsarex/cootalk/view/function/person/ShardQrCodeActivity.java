/*
 * Offers ways to share the user's QR code image: one row opens the contact invite screen, and four
 * rows pass a platform tag and the image URL from the "shareUrl" extra to ShareUtil.showImgShare.
 * Without a usable URL those four rows show a failure toast instead of sharing.
 */
package com.ixsarex.cootalk.view.function.person;

import android.content.Intent;
import android.view.View;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.share.ShareUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.friend.ContactsAddOrInviteActivity;
import com.ixsarex.cootalk.widget.MyCustomItem;

/**
 * 分享二维码
 */

public class ShardQrCodeActivity extends BaseActivity implements View.OnClickListener {
    private MyCustomItem shareContact;
    private MyCustomItem shareWhatsApp;
    private MyCustomItem shareFacebook;
    private MyCustomItem shareWeixin;
    private MyCustomItem shareLine;
    /**
     * Replaced in initView by the extra; show() rejects it while it is null or empty.
     */
    private String imageUrl = "";
    private ShardQrCodeActivity mActivity;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_share_qr_code);
    }

    @Override
    protected void initView() {
        mActivity = this;
        shareContact = (MyCustomItem) findViewById(R.id.activity_share_qr_code_contact);
        shareWhatsApp = (MyCustomItem) findViewById(R.id.activity_share_qr_code_whats);
        shareFacebook = (MyCustomItem) findViewById(R.id.activity_share_qr_code_facebook);
        shareWeixin = (MyCustomItem) findViewById(R.id.activity_share_qr_code_weixin);
        shareLine = (MyCustomItem) findViewById(R.id.activity_share_qr_code_line);
        // Each row's title and icon are set in code rather than taken from the layout.
        shareContact.setTitle(getString(R.string.activity_share_qr_code_share_coo_talk_friends));
        shareContact.setIcon(R.drawable.activity_add_friends_contact);
        shareWhatsApp.setTitle(getString(R.string.activity_share_qr_code_share_whatsapp));
        shareWhatsApp.setIcon(R.drawable.activity_add_friend_invite_whatsapp);
        shareFacebook.setTitle(getString(R.string.activity_share_qr_code_share_facebook));
        shareFacebook.setIcon(R.drawable.activity_add_friend_invite_face);
        shareWeixin.setTitle(getString(R.string.activity_share_qr_code_share_weixin));
        shareWeixin.setIcon(R.drawable.activity_add_friend_invite_weixin);
        shareLine.setTitle(getString(R.string.activity_share_qr_code_share_line));
        shareLine.setIcon(R.drawable.activity_add_friend_invite_line);
        setTitleBar(getString(R.string.activity_share_qr_code_title));
        // Becomes null if the extra is missing, which show() treats as no URL.
        imageUrl = getIntent().getStringExtra("shareUrl");
    }

    @Override
    protected void setListener() {
        // One listener serves all five rows; onClick tells them apart by view id.
        shareContact.setOnClickListener(this);
        shareWhatsApp.setOnClickListener(this);
        shareFacebook.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_share_qr_code_contact:
                // This row does not use imageUrl; it opens ContactsAddOrInviteActivity with type
                // "INVITE", so it works even when no share URL was passed.
                Intent shareFriendcircle = new Intent(this, ContactsAddOrInviteActivity.class);
                shareFriendcircle.putExtra("type", "INVITE");
                startActivity(shareFriendcircle);
                break;
            case R.id.activity_share_qr_code_whats:
                // Each tag is passed unchanged as the second argument to showImgShare, and the
                // final false argument is the same for every platform.
                show("WhatsApp");
                break;
            case R.id.activity_share_qr_code_facebook:
                show("Facebook");
                break;
            case R.id.activity_share_qr_code_weixin:
                show("Wechat");
                break;
            case R.id.activity_share_qr_code_line:
                show("Line");
                break;
            default:
                break;
        }
    }

    /**
     * Shares only when imageUrl is non-null and not empty; for example, a launch without a
     * "shareUrl" extra leaves it null, and every platform row then shows the image-URL-failed
     * toast.
     */
    private void show(String tag) {
        if (imageUrl != null && !imageUrl.equals("")) {
            ShareUtil.getInstance().showImgShare(this, tag, imageUrl, false);
        } else
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.activity_share_get_image_url_failed));
    }
}
