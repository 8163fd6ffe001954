/*
 * Builds a group avatar from the member list and stores it on the group's info. It then writes the
 * group and its chat back to their caches and posts a TargetFresh event for that group.
 */
package com.ixsarex.cootalk.transact.transaction;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.model.eventbus.TargetFresh;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.transact.model.GroupAvatarModel;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.person.group.GroupIconManager;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/*
 * 群头像交易
 */

public class GroupAvatarTransaction extends AbstractTransaction<GroupAvatarModel> implements Serializable{

    private static final long serialVersionUID = 841587118384696934L;
    private static final String TAG = "Transaction";

    public GroupAvatarTransaction(GroupAvatarModel data) {
        super(data);
    }

    @Override
    public boolean execute() {
        GroupAvatarModel data = getData();
        List<GroupMember> groupMemberList = data.getMemberList();
        if (groupMemberList.size() != 0) {
            // Only the first member's group uid is read, and the whole list is treated as one
            // group.
            Target target = Target.obtain(groupMemberList.get(0).getGroupUid(), null, ChatType.GROUP_CHAT);
            String icon = GroupIconManager.getIconSync(groupMemberList, target.getUid());
            // An empty or null icon leaves every cache untouched and posts no event.
            if (TextUtils.isEmpty(icon)) {
                Log.d(TAG, "CreateGroupAvatarTransaction failed to create group icon.");
            } else {
                Log.d(TAG, "CreateGroupAvatarTransaction succeed to create group icon : " + icon);
                GroupInfo groupInfo = InfoCache.getInstance().getGroupInfo(target);
                if (groupInfo != null) {
                    groupInfo.setAvatar(icon);
                    GroupCache.getInstance().insertOrUpdate(groupInfo);
                    // The chat record is read and written back unchanged through insertOrReplace;
                    // if there is no chat for the target, this step is skipped.
                    Chat chat = ChatCache.getInstance().query(target);
                    if (chat != null) {
                        ChatCache.getInstance().insertOrReplace(chat);
                    }
                    // Posted only when group info exists, after the cache writes.
                    TargetFresh info = new TargetFresh(target);
                    EventBus.getDefault().post(info);
                }
            }
        }
        return true;
    }

    @Override
    protected GroupAvatarModel strToData(String dataStr) {
        // Rebuilds the model when the transaction was reloaded from the queue cache.
        return new Gson().fromJson(dataStr, GroupAvatarModel.class);
    }
}
