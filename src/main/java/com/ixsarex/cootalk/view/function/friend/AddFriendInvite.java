/*
 * Offers ways to invite people. The contact item opens the contact picker in invite mode, and each
 * messaging item asks the server for share text for that platform. getShareContent builds the
 * request through ShareServiceImpl from the user's phone number, the app name, the language and
 * the platform name, then sends it with HttpRequest. On a successful result the returned text goes
 * to ShareUtil for that platform, while a request failure shows a toast. Click listeners are
 * attached in setListener, apart from the view lookups in initView, so both must run before clicks
 * reach onClick.
 */
package com.ixsarex.cootalk.view.function.friend;

import android.content.Intent;
import android.view.View;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.share.ShareUtil;
import com.ixsarex.cootalk.share.model.ShareTextInfo;
import com.ixsarex.cootalk.share.service.impl.ShareServiceImpl;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.widget.MyCustomItem;

import java.util.Locale;

public class AddFriendInvite extends BaseActivity implements View.OnClickListener {

    private MyCustomItem inviteContact;
    private MyCustomItem inciteWhatsAPP;
    private MyCustomItem inviteFacebook;
    private MyCustomItem inviteWeixin;
    private MyCustomItem inviteLine;

    private AddFriendInvite mActivity;
    /**
     * Both field initializers run once when the activity object is constructed, so this instance
     * does not see a later change of session number or default locale. languageTag holds a
     * language code such as en.
     */
    String userName = SessionCache.getInstance().getTelNo();
    String languageTag = Locale.getDefault().getLanguage();




    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_add_friends_invite);
    }

    @Override
    protected void initView() {
        mActivity = this;
        inviteContact = (MyCustomItem) findViewById(R.id.activity_add_friends_invite_contact);
        inciteWhatsAPP = (MyCustomItem) findViewById(R.id.activity_add_friends_invite_whatsapp);
        inviteFacebook = (MyCustomItem) findViewById(R.id.activity_add_friends_invite_face);
        inviteWeixin = (MyCustomItem) findViewById(R.id.activity_add_friends_invite_weixin);
        inviteLine = (MyCustomItem) findViewById(R.id.activity_add_friends_invite_line);

        inviteContact.setTitle(getString(R.string.activity_add_friends_invite_contact));
        inviteContact.setIcon(R.drawable.activity_add_friends_contact);

        inciteWhatsAPP.setTitle(getString(R.string.activity_add_friends_invite_whatsapp));
        inciteWhatsAPP.setIcon(R.drawable.activity_add_friend_invite_whatsapp);

        inviteFacebook.setTitle(getString(R.string.activity_add_friends_invite_face));
        inviteFacebook.setIcon(R.drawable.activity_add_friend_invite_face);

        inviteWeixin.setTitle(getString(R.string.activity_add_friends_invite_weixin));
        inviteWeixin.setIcon(R.drawable.activity_add_friend_invite_weixin);

        inviteLine.setTitle(getString(R.string.activity_add_friends_invite_line));
        inviteLine.setIcon(R.drawable.activity_add_friend_invite_line);
        setTitleBar(getString(R.string.activity_add_friends_invite_title));
    }

    @Override
    protected void setListener() {
        inviteContact.setOnClickListener(this);
        inviteWeixin.setOnClickListener(this);
        inciteWhatsAPP.setOnClickListener(this);
        inviteFacebook.setOnClickListener(this);
        inviteLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Platform names are fixed strings that getShareContent passes unchanged to both the
        // server request and ShareUtil.
        int id = v.getId();
        if (id == R.id.activity_add_friends_invite_contact) {
            Intent intent = new Intent(this,
                    ContactsAddOrInviteActivity.class)
                    .putExtra("type", "INVITE");
            startActivity(intent);

        } else if (id == R.id.activity_add_friends_invite_whatsapp) {
            getShareContent(this, userName, languageTag, "WhatsApp");

        } else if (id == R.id.activity_add_friends_invite_face) {
            getShareContent(this, userName, languageTag, "Facebook");

        } else if (id == R.id.activity_add_friends_invite_weixin) {
            getShareContent(this, userName, languageTag, "Wechat");

        } else if (id == R.id.activity_add_friends_invite_line) {
            getShareContent(this, userName, languageTag, "Line");
        }
    }

    /**
     * Works asynchronously: the request is sent now and the result arrives in the listener, which
     * keeps myActivity and platformToShare for use when the response comes back.
     */
    public void getShareContent(final BaseActivity myActivity,String
            userName,String languageTag,final
                    String platformToShare){
        final RequestVo requestVo=ShareServiceImpl.getInstance().
                createShareText(userName,myActivity.getString(R.string.app_name),languageTag,platformToShare);
        HttpRequest.RequestListener callback=new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean requestBean) {
                // A response whose result code is not SUCCESS is dropped without any message: no
                // share is shown and no toast appears.
                if (requestBean.getResultCode()== RequestUrlConstant.SUCCESS) {
                    ShareTextInfo shareTextInfo=(ShareTextInfo) requestBean.getData();

                    String shareContent = shareTextInfo.getShareContent();

                    ShareUtil.getInstance().showTextShare(myActivity,platformToShare,shareContent,false);
                }
            }

            @Override
            public void onFailed(int error) {
                ToastUtil.getInstance(myActivity).showToast(myActivity.getString(R.string.
                        activity_share_content_failed));
            }
        };
        HttpRequest rm= HttpRequest.getInstance();
        rm.getDataFromServer(myActivity,requestVo,callback);
    }

}
