/*
 * Drives the screen for picking where to forward content. onCreate reads the list to show and the
 * mode from intent extras, defaulting to the chat list and forwarding. toList fills the activity
 * from the chat or group cache, or hands off to a contact picker. When a target is chosen, forward
 * acts on the intent's "type" extra: it opens a chat carrying a business card, confirms and
 * forwards a batch of messages, or returns the target's profile to the caller.
 */
package com.ixsarex.cootalk.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.forward.ForwardMessageActivity;
import com.ixsarex.cootalk.view.function.friend.BatchDeleteContactActivity;
import com.ixsarex.cootalk.widget.ForwardDialogView;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

public class ForwardMessagePresenter extends BasePresenter {
    private ForwardMessageActivity activity;
    /**
     * Holds the last "type" extra that forward read.
     */
    private String type;

    public ForwardMessagePresenter(ForwardMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ForwardMessageActivity.ActivityStatus status = (ForwardMessageActivity.ActivityStatus) activity.getIntent().getSerializableExtra("status");
        ForwardMessageActivity.ActivityMode mode = (ForwardMessageActivity.ActivityMode) activity.getIntent().getSerializableExtra("mode");
        if (status == null)
            status = ForwardMessageActivity.ActivityStatus.CHAT_LIST;
        if (mode == null)
            mode = ForwardMessageActivity.ActivityMode.FORWARD;
        toList(status);
        activity.setMode(mode);
    }

    /**
     * Missing extras or a missing "type" close the screen without doing anything. An unrecognised
     * type does nothing and leaves the screen open.
     */
    public void forward(final Target target) {
        Bundle data = activity.getIntent().getExtras();

        if (data == null) {
            activity.finish();
            return;
        }

        type = data.getString("type");

        if (type == null) {
            activity.finish();
            return;
        }

        switch (type) {
            case "userProfileInfo":
                UserProfileInfo userProfileInfo = data.getParcelable("userProfileInfo");
                // This case starts the chat but leaves this activity open.
                activity.startActivity(new Intent(activity, ChatActivity.class).putExtra("target", target).putExtra("businessCard", userProfileInfo));
                break;
            case "chatMessageList":
                final List<ChatMessage> chatMessageList = data.getParcelableArrayList("chatMessageList");
                final ForwardDialogView view = new ForwardDialogView(activity, target);
                // The dialog shows how many messages will be forwarded.
                view.setCounts(chatMessageList.size());
                new AlertDialog.Builder(activity).setView(view).setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (ChatMessage chatMessage : chatMessageList) {
                            // Every message goes to the same target with the flag true. The note
                            // typed in the dialog is then sent as a text message after them.
                            SendManager.getInstance().forwardMessage(target, target.getChatType(), chatMessage, true);
                        }
                        SendManager.getInstance().sendTextMessage(target, target.getChatType(), view.getLeaveMessage(), null);
                        ToastUtil.getInstance(null).showToast(R.string.forward_success);
                        // Result code 1 tells the caller that forwarding took place.
                        activity.setResult(1);
                        activity.finish();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
                break;
            case "chooseBusinessCard":
                // RESULT_OK carries the profile that InfoCache holds for the chosen target back to
                // the activity that asked for a card.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("userProfileInfo", InfoCache.getInstance().getUserInfo(target)));
                activity.finish();
                break;
        }
    }

    /**
     * Only the chat and group cases set activity.now. The friend case leaves it unchanged and
     * opens another screen instead.
     */
    public void toList(ForwardMessageActivity.ActivityStatus mode) {
        switch (mode) {
            case CHAT_LIST:
                activity.now = ForwardMessageActivity.ActivityStatus.CHAT_LIST;
                activity.setChatList(ChatCache.getInstance().getList());
                break;
            case FRIEND_LIST:
                Bundle data = activity.getIntent().getExtras();
                Intent intent = new Intent();
                intent.setClass(activity, BatchDeleteContactActivity.class);
                // The whole extras bundle is passed on so the next screen gets the same content
                // and "type".
                intent.putExtra("chatMessageListData", data);
                // 设置为选择转发消息
                intent.putExtra("isForwardMessage", true);
                activity.startActivity(intent);
                break;
            case GROUP_LIST:
                activity.now = ForwardMessageActivity.ActivityStatus.GROUP_LIST;
                activity.setGroupList(GroupCache.getInstance().getGroupList());
                break;
            default:
                break;
        }
    }

}
