/*
 * Drives the group details screen: it loads group info and members from the caches, pushes them to
 * the activity and handles the screen's actions. initData reads the target from the launching
 * intent and runs on every onResume and on a matching TargetFresh event, so list, self, isOwner,
 * isTop and isDisturb mirror the caches at that moment. Top and disturb changes go to the server
 * first and update the caches only on success. Edit screens return through onActivityResult, keyed
 * by the three request codes.
 */
package com.ixsarex.cootalk.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.eventbus.TargetFresh;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.util.PushSdkUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.chat.ChatDetailSelectFriendActivity;
import com.ixsarex.cootalk.view.function.chat.SelectChatFileActivity;
import com.ixsarex.cootalk.view.function.chat.group.ChatGroupAllMemberActivity;
import com.ixsarex.cootalk.view.function.chat.group.ChatGroupDeleteMemberActivity;
import com.ixsarex.cootalk.view.function.chat.group.ChatGroupDetailActivity;
import com.ixsarex.cootalk.view.function.chat.group.UpdateChatGroupDetailActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.person.group.GroupQrCodeActivity;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.List;

public class ChatGroupDetailPresenter extends BasePresenter{

    /**
     * Request codes for the edit screens; notice edits also use the name code, so both return to
     * the same reload branch.
     */
    private static int CHANG_ENAME_RC = 200;

    private static int UPDATE_MYNIKENAME_RC = 300;

    private static int ADD_REMOVE_GROUPMEMBER_RC = 400;

    private ChatGroupDetailActivity activity;

    private GroupInfo groupInfo;

    private List<GroupMember> list;

    private GroupMember self;

    private boolean isOwner;

    private boolean isTop;

    private boolean isDisturb;

    private Target target;

    public ChatGroupDetailPresenter(ChatGroupDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so changes made on screens started without a result, such as
        // the member list, show up when the user comes back.
        super.onResume();
        initData();
    }


    public void showAllMember(){
        Intent intent = new Intent(activity, ChatGroupAllMemberActivity.class);
        intent.putExtra("target", target);
        activity.startActivity(intent);
    }

    public void addGroupMember() {
        Intent intent = new Intent(activity, ChatDetailSelectFriendActivity.class);
        intent.putExtra("type", "add");
        intent.putExtra("target", target);
        // Adding and removing members share one request code and are handled by the same branch of
        // onActivityResult.
        activity.startActivityForResult(intent, ADD_REMOVE_GROUPMEMBER_RC);
    }

    public void removeGroupMember() {
        Intent intent = new Intent(activity, ChatGroupDeleteMemberActivity.class);
        intent.putExtra("target", target);
        activity.startActivityForResult(intent,ADD_REMOVE_GROUPMEMBER_RC);
    }

    public void changeName(){
        Intent intent = new Intent(activity, UpdateChatGroupDetailActivity.class);
        intent.putExtra("updateItemName", "groupName");
        intent.putExtra("target", target);
        activity.startActivityForResult(intent, CHANG_ENAME_RC);
    }

    public void showQrCode(){
        Intent intent = new Intent(activity, GroupQrCodeActivity.class).putExtra("target", target);
        activity.startActivity(intent);
    }

    public void changeNotice(String notice){
        // A non-owner with a non-empty notice only sees it in a dialog whose buttons do nothing;
        // an owner, or anyone when the notice is empty, opens the editor under the name request
        // code.
        if (!isOwner && !TextUtils.isEmpty(notice)) {
            DialogUtil dialogUtil = new DialogUtil();
            dialogUtil.showCustomDialog(activity, PushSdkUtils.getString(R.string.group_notice),
                    notice,
                    PushSdkUtils.getString(R.string.ensure),
                    PushSdkUtils.getString(R.string.cancel));
            dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
                @Override
                public void onNegativeClick() {

                }
            });
            dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
                @Override
                public void onPositiveClick() {

                }
            });
        } else {
            Intent intent = new Intent(activity, UpdateChatGroupDetailActivity.class);
            intent.putExtra("updateItemName", "notice");
            intent.putExtra("target", target);
            activity.startActivityForResult(intent, CHANG_ENAME_RC);
        }
    }

    public void changeMyNickname(){
        Intent intent = new Intent(activity, UpdateChatGroupDetailActivity.class);
        intent.putExtra("updateItemName", "myNickName");
        intent.putExtra("target", target);
        activity.startActivityForResult(intent, UPDATE_MYNIKENAME_RC);
    }

    public void changeTopFlag(final boolean flag){
        // No request is sent when the flag already matches the current state. The new value goes
        // as "1" or "0" in the top slot, and the target uid must parse as a long.
        if (isTop != flag) {
            RequestVo vo = CooTalkServiceFactory.getInstance().getGroupService().updateGroupMemberDetails(SessionCache.getInstance().getUserId(),
                    Long.valueOf(target.getUid()),
                    null,
                    flag ? "1" : "0",
                    null,
                    null);

            HttpRequest.getInstance().getDataFromServer(activity, vo, new HttpRequest.RequestListener() {
                @Override
                public void onSucceed(HttpRequestBean result) {
                    // State changes only after the server accepts, keeping the field, the group
                    // info, the switch and the caches in step.
                    isTop = flag;
                    groupInfo.setTop(isTop);
                    activity.setTop(isTop);

                    // The cached chat is removed and replaced by a clone carrying the new top
                    // flag, leaving the original object unchanged.
                    Chat chat = ChatCache.getInstance().query(target);
                    if (chat != null) {
                        ChatCache.getInstance().remove(chat);
                        chat = chat.clone();
                        chat.setTop(isTop);
                        ChatCache.getInstance().insertOrReplace(chat);
                    }

                    GroupCache.getInstance().insertOrUpdate(groupInfo);
                    ToastUtil.getInstance(activity).showToast(PushSdkUtils.getString(R.string.modify_group_info_success));
                }

                @Override
                public void onFailed(int error) {
                    // On failure the switch is set back to the unchanged isTop, undoing the user's
                    // toggle without a message.
                    activity.setTop(isTop);
                }
            });
        }
    }

    public void changeDisturbFlag(final boolean flag){
        // Follows the same pattern as changeTopFlag with the value in the disturb slot; unlike it,
        // a failure also shows a toast, and no chat entry is updated.
        if (isDisturb != flag) {
            RequestVo vo = CooTalkServiceFactory.getInstance().getGroupService().updateGroupMemberDetails(SessionCache.getInstance().getUserId(),
                    Long.valueOf(target.getUid()),
                    null,
                    null,
                    flag ? "1" : "0",
                    null);

            HttpRequest.getInstance().getDataFromServer(activity, vo, new HttpRequest.RequestListener() {
                @Override
                public void onSucceed(HttpRequestBean result) {
                    isDisturb = flag;
                    groupInfo.setDisturb(isDisturb);
                    activity.setDisturb(isDisturb);

                    GroupCache.getInstance().insertOrUpdate(groupInfo);
                    ToastUtil.getInstance(activity).showToast(PushSdkUtils.getString(R.string.modify_group_info_success));
                }

                @Override
                public void onFailed(int error) {
                    ToastUtil.getInstance(activity).showToast(PushSdkUtils.getString(R.string.modify_group_info_failed));
                    activity.setDisturb(isDisturb);
                }
            });
        }
    }

    /**
     * The flag argument is not read: the switch is always forced off after a please-wait toast.
     */
    public void changeWifiReceiveFlag(boolean flag){
        ToastUtil.getInstance(activity).showToast(R.string.please_wait);
        activity.setWifiReceive(false);
    }

    public void showChatFile(){
        Intent intent = new Intent(activity,SelectChatFileActivity.class);
        intent.putExtra("target", target);
        activity.startActivity(intent);
    }

    public void clearHistory(){
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(R.string.ensure_clear_history)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the target's messages with false as the second argument, then
                        // returns to the main screen.
                        MessageCache.getInstance().clear(target, false);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void deleteAndExit(){
        // Leaving is confirmed first; local data is removed only after the server accepts the
        // deletion, and a failure only shows a toast.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.quit)
                .setMessage(R.string.ensure_quit)
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestVo vo = CooTalkServiceFactory.getInstance().getGroupService().deleteGroupMember(SessionCache.getInstance().getUserId(), Long.parseLong(target.getUid()), null);
                        HttpRequest.getInstance().getDataFromServer(activity, vo, new HttpRequest.RequestListener() {
                            @Override
                            public void onSucceed(HttpRequestBean result) {
                                // Drops the group from the cache and the table, then clears its
                                // messages with true, where clearHistory passes false, before
                                // returning to the main screen.
                                GroupCache.getInstance().removeGroup(target);
                                Database.Tables.TABLE_GROUP_INFO.deleteByKey(target.getUid());
                                MessageCache.getInstance().clear(target, true);
                                activity.startActivity(new Intent(activity, MainActivity.class));
                            }

                            @Override
                            public void onFailed(int error) {
                                ToastUtil.getInstance(activity).showToast(R.string.quit_failed);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * resultCode and data are not read; each branch reloads from the caches or reuses held state.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (requestCode == CHANG_ENAME_RC) {
            // Reloads group info from the info cache, so the screen shows whatever the cache holds
            // even when the edit was cancelled.
            groupInfo = InfoCache.getInstance().getGroupInfo(target);
            activity.setName(groupInfo.getName());
            activity.setNotice(groupInfo.getNotice());
        } else if (requestCode == UPDATE_MYNIKENAME_RC && self != null) {
            // Reloads the member by self's uid and phone number when initData found self in the
            // member list.
            self = GroupCache.getInstance().getGroupMember(target, Target.obtain(self.getUserUid(),
                    self.getUserTelNum(), ChatType.CHAT));
            activity.setMyNickname(self.getRemark());
        } else if (requestCode == ADD_REMOVE_GROUPMEMBER_RC) {
            // Passes the member list held since the last initData without querying the cache
            // again.
            activity.setMemberList(list, isOwner);
        }
    }

    private void initData(){
        // The target is read again from the launching intent on every call.
        target = activity.getIntent().getParcelableExtra("target");

        groupInfo = InfoCache.getInstance().getGroupInfo(target);
        if (groupInfo != null) {
            list = GroupCache.getInstance().getMemberList(target);
            // Stops at the first member whose uid matches the session uid, and an identity of 1
            // sets isOwner; when no member matches, self keeps its earlier value.
            for (GroupMember member : list) {
                if (member.getUserUid().equals(SessionCache.getInstance().getUid())) {
                    self = member;
                    if (member.getIdentity() == 1) {
                        isOwner = true;
                    }
                    break;
                }
            }

            // A null or false stored flag both read as false, e.g. getTop() returning null gives
            // isTop false.
            isTop = (groupInfo.getTop() == null || !groupInfo.getTop()) ? false : true;
            isDisturb = (groupInfo.getDisturb() == null || !groupInfo.getDisturb()) ? false : true;

            activity.setMemberList(list, isOwner);
            activity.setMemberCount(list.size());
            activity.setName(groupInfo.getName());
            activity.setNotice(groupInfo.getNotice());
            // An empty nickname is shown when the user was not found among the members.
            activity.setMyNickname(self == null ? "" : self.getRemark());
            activity.setTop(isTop);
            activity.setDisturb(isDisturb);
        } else {
            activity.finish();
        }
    }

    /**
     * Delivered on the main thread only while registered, which the base class limits to between
     * onResume and onPause. Targets are compared by reference, so an equal but distinct Target
     * object does not trigger a reload.
     */
    public void onEventMainThread(TargetFresh targetFresh){
        if (targetFresh != null && targetFresh.getTarget() == target) {
            initData();
        }
    }
}
