/*
 * Lets the user edit one of three group texts (the group notice, the group name or their own
 * nickname in the group), picked by the UPDATE_ITEM_NAME extra, for the group given by the
 * parcelable "target" extra. initView loads the current value from InfoCache or GroupCache into
 * the edit field and sets the title. The title-bar submit action checks the text and sends it to
 * the server. Notice and name both go through updateDetailToServer, which changes groupInfo before
 * the request and writes it to GroupCache only on a success code; the nickname goes through
 * updateMyNikeNameDetailToServer. After a success, mHandler sets RESULT_OK and closes the page 500
 * ms later.
 */
package com.ixsarex.cootalk.view.function.chat.group;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;

/**
 *  功能描述:
 *  修改群名称、群公告、群内昵称
 */
public class UpdateChatGroupDetailActivity extends BaseActivity {

    /**
     * Intent extra key whose value is expected to be NOTICE, GROUP_NAME or MY_NIKE_NAME; initView
     * and actionBarRightOnclick both switch on it.
     */
    public static final String UPDATE_ITEM_NAME="updateItemName";

    public static final String NOTICE="notice";

    public static final String GROUP_NAME="groupName";

    public static final String MY_NIKE_NAME="myNickName";
    //修改的类型
    private String updateItemValue;

    /**
     * Edit field that shows the current value; its text is what gets submitted.
     */
    private CrossEditText itemContent;

    private Target target;

    /**
     * Cached group record; notice and name edits are written into it before the request is sent.
     */
    private GroupInfo groupInfo;

    /**
     * The current user's member record in this group; its remark is the in-group nickname.
     */
    private GroupMember selfInGroup;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_update_chat_group_detail);
    }

    @Override
    protected void initView() {
        TextView explain=(TextView) findViewById(R.id.activity_update_chat_group_detail_explain);
        itemContent=(CrossEditText) findViewById(R.id.activity_update_chat_group_detail_content);
        //获取群的Id
        target = getIntent().getParcelableExtra("target");
        // The group record comes from InfoCache, while the member record below comes from
        // GroupCache; both lookups use the same target.
        groupInfo= InfoCache.getInstance().getGroupInfo(target);
        //群内成员：自己
        Target self = Target.obtain(null, SessionCache.getInstance().getTelNo(), ChatType.CHAT);
        // Looks up the current user among the members through a target built from the session
        // phone number.
        selfInGroup= GroupCache.getInstance().getGroupMember(target,self);
        updateItemValue=getIntent().getStringExtra(UPDATE_ITEM_NAME);
        String title="";

        // Each case puts the current value in the field, moves the cursor to its end and limits
        // the length: 300 for the notice, 16 for the name and 20 for the nickname. Each limit is
        // attached only when a current value exists.
        switch (updateItemValue){
            case NOTICE://群公告
                //类型判断
                title=getString(R.string.group_notice);
                //判断是否有值
                if(!TextUtils.isEmpty(groupInfo.getNotice())){
                    //编辑状态中赋值
                    itemContent.setText(groupInfo.getNotice());
                    //动态定位到文字结尾
                    itemContent.setSelection(groupInfo.getNotice().length());
                    //编辑状态中的长度限制
                    itemContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
                }
                break;
            case GROUP_NAME://群名称
                //类型判断
                title=getString(R.string.group_name);
                //判断是否有值
                if(!TextUtils.isEmpty(groupInfo.getName())){
                    //编辑状态赋值
                    itemContent.setText(groupInfo.getName());
                    //动态定位到文字结尾
                    itemContent.setSelection(groupInfo.getName().length());
                    //编辑状态中的长度限制
                    itemContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
                }
                break;
            // The nickname case shows the explanation text and leaves the title empty.
            case MY_NIKE_NAME://群内昵称
                //可见
                explain.setVisibility(View.VISIBLE);
                //判断是否有值
                if(!TextUtils.isEmpty(selfInGroup.getRemark())){
                    //编辑状态赋值
                    itemContent.setText(selfInGroup.getRemark());
                    //动态定位到文字结尾
                    itemContent.setSelection(selfInGroup.getRemark().length());
                    //编辑状态中的长度限制
                    itemContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
                }
        }
       // Applies the title chosen above, with the submit label as the second argument.
       setTitleBar(title,getString(R.string.activity_chat_group_submit));
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    /**
     * Empty input is rejected with a toast and nothing is sent. Notice and name edits are applied
     * to groupInfo before sending. The nickname is only passed along, and it is stored after the
     * server accepts it.
     */
    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        //输入框中的内容
        String content=itemContent.getText().toString();
        //判断是否为空
        if(TextUtils.isEmpty(content)){
            ToastUtil.getInstance(this). showToast(R.string.activity_update_person_profile_info_null);
        }else{
            switch (updateItemValue){
                case NOTICE://群公告
                    //更改群公告
                    groupInfo.setNotice(content);
                    //通知服务器
                    updateDetailToServer();
                    break;
                case GROUP_NAME://群名称
                    //更改群名
                    groupInfo.setName(content);
                    //通知服务器
                    updateDetailToServer();
                    break;
                case MY_NIKE_NAME://群内昵称
                    //通知服务器
                    updateMyNikeNameDetailToServer(content);
                    break;
            }
        }
    }


    /**
     * Sends a group-details request for the current user id and the group id parsed from the
     * target uid. Only the field being edited is filled; the other argument is null.
     */
    private void updateDetailToServer(){
        long cid = SessionCache.getInstance().getUserId();
        long groupId = Long.valueOf(target.getUid());

        //服务器请求后的结果回调
        HttpRequest.RequestListener listener = new HttpRequest.RequestListener() {

            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                //修改成功
                if(httpRequestBean.getResultCode() == RequestUrlConstant.SUCCESS){
                    GroupCache.getInstance().insertOrUpdate(groupInfo);
                    ToastUtil.getInstance(UpdateChatGroupDetailActivity.this).showToast(R.string.modify_group_info_success);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                } else {
                    onFailed(httpRequestBean.getResultCode());
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // Code 5001 gets its own message resource; every other code gets the generic
                // failure message.
                switch (errorCode) {
                    case 5001:
                        ToastUtil.getInstance(UpdateChatGroupDetailActivity.this).showToast(R.string.modify_group_info_failed_parameter);
                        break;
                    default:
                        ToastUtil.getInstance(UpdateChatGroupDetailActivity.this).showToast(R.string.modify_group_info_failed);
                        break;
                }
            }


        };
        RequestVo requestVo = null;
        switch (updateItemValue) {
            case NOTICE://如果是群公告
                //通知服务器进行群公告的更改
                requestVo = CooTalkServiceFactory.getInstance().getGroupService().updateGroupDetails(cid,groupId,null,groupInfo.getNotice());
                break;
            case GROUP_NAME://如果是群名称
                //通知服务器进行群名称的更改
                requestVo = CooTalkServiceFactory.getInstance().getGroupService().updateGroupDetails(cid,groupId,groupInfo.getName(),null);
                break;
        }
        HttpRequest.getInstance().getDataFromServer(this, requestVo, listener);
    }

    /**
     * Sends the new nickname for the current user in this group; of the member-detail arguments,
     * only the name is filled.
     */
    private void updateMyNikeNameDetailToServer(String name){
        long cid = SessionCache.getInstance().getUserId();
        long groupId = Long.parseLong(target.getUid());

        //服务器请求后的结果回调
        HttpRequest.RequestListener listener = new HttpRequest.RequestListener() {

            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                //修改成功
                if(httpRequestBean.getResultCode() == RequestUrlConstant.SUCCESS){
                    //更新群内昵称
                    selfInGroup.setRemark(name);
                    //修改本地数据库的群内昵称
                    GroupCache.getInstance().insertOrUpdate(selfInGroup);
                    ToastUtil.getInstance(UpdateChatGroupDetailActivity.this).showToast(R.string.modify_group_info_success);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                }
            }

            // A failed nickname update, or a refusal from the server, shows nothing and leaves
            // the page open.
            @Override
            public void onFailed(int errorCode) {
            }


        };

        RequestVo requestVo = CooTalkServiceFactory.getInstance().getGroupService().updateGroupMemberDetails(cid,groupId,name,null,null,null);
        HttpRequest.getInstance().getDataFromServer(this, requestVo, listener);

    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there. Any message sets RESULT_OK and closes the page, whatever its
     * content.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //结束本页并返回上一界面
            setResult(RESULT_OK);
            UpdateChatGroupDetailActivity.this.finish();
        }
    };
}
