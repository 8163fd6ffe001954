/*
 * Fetches the current user's group list from the server and stores it locally. queryGroupList
 * sends one blocking request and, on a SUCCESS code with data, passes the groups to
 * saveGroupListInfo. That method turns each group into a GroupInfo plus GroupMember rows, writes
 * member profiles not found in InfoCache to the database, and queues one avatar transaction per
 * group. It then inserts all groups and all members into GroupCache in two bulk calls. Because the
 * request is synchronous, init blocks its caller until the whole save has finished.
 */
package com.ixsarex.cootalk.view.function.Initialize.netdataimplement;

import android.content.Context;

import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.chat.GroupListInfo;
import com.ixsarex.cootalk.model.chat.group.GroupData;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.transact.model.GroupAvatarModel;
import com.ixsarex.cootalk.transact.transaction.GroupAvatarTransaction;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;

//联网保存，请求保存组成员信息和请求保存所有的联系人，设定完成所有的逻辑
public class GroupListInitialize implements InitializeInterface {

    private static final String TAG = "GroupListInitialize";

    private static GroupListInitialize groupListInitialize;

    public static GroupListInitialize getInstance() {
        if (groupListInitialize == null) {
            groupListInitialize = new GroupListInitialize();
        }
        return groupListInitialize;
    }

    private GroupListInitialize() {

    }

    @Override
    public void init(Context context) {
        //查询群组信息
        queryGroupList();
    }

    @Override
    public void clear(Context context) {

    }

    /**
     * Sends no request when the session user id is 0, and saves nothing when the response is null,
     * carries a result code other than SUCCESS, or has null data.
     */
    public void queryGroupList() {
        long myUid = SessionCache.getInstance().getUserId();

        if (myUid != 0) {
            LogCatUtil.d("Self", "开始查询");
            //普通查询群组列表，更新本地群组列表
            RequestVo requestVo = CooTalkServiceFactory.getInstance().getGroupService().queryUserGroupList(myUid);
            // getDataFromServerSync blocks until the response is available, so the calling thread
            // waits on the network.
            HttpRequestBean httpRequestBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
            if (httpRequestBean != null && httpRequestBean.getResultCode() == RequestUrlConstant.SUCCESS) {
                // The cast expects the parser for this request to have produced a GroupListInfo.
                GroupListInfo listInfo = (GroupListInfo) httpRequestBean.getData();
                if (listInfo != null) {
                    //保存群组信息
                    LogCatUtil.e(TAG, "查询群成功" + System.currentTimeMillis());
                    saveGroupListInfo(listInfo.getUserGroupList());

                    LogCatUtil.e(TAG, "保存群成功" + System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Groups and members are gathered into two lists first, so GroupCache gets one bulk insert for
     * each after the loop instead of one call per group.
     */
    private void saveGroupListInfo(List<GroupData.HttpGroupInfo> groupList) {
        //缓存
        List<GroupMember> groupMemberList = new ArrayList<>();
        List<GroupInfo> groupInfoList = new ArrayList<>();

        for (GroupData.HttpGroupInfo data : groupList) {
            // The integer lock and top flags become booleans: 0 gives false and any other value,
            // such as 1 or 2, gives true. The last argument is true for every group built here.
            GroupInfo groupInfo = new GroupInfo(data.getGroupId(), data.getGroupName(), data.getAvatar(), data.getLockFlag() != 0, data.getTopFlag() != 0, data.getBackGround(), data.getDescribe(), true);
            groupInfoList.add(groupInfo);

            // A per-group member list lets the avatar transaction see only this group's members
            // before the list is merged into the combined one.
            List<GroupMember> list = new ArrayList<>();
            for (GroupData.HttpGroupInfo.Member member : data.getMemberList()) {
                UserProfileInfo userInfo = member.getUserInfo();
                GroupMember groupMember = new GroupMember(data.getGroupId(), member.getCid(), userInfo.getTelNo(),
                        member.getRole(), member.getMemberNickName(), userInfo.getPicture());
                // The lookup target is built from the profile's own cid and TelNo with
                // ChatType.CHAT, while the GroupMember above takes its cid from the member entry.
                Target target = Target.obtain(String.valueOf(userInfo.getCid()), userInfo.getTelNo(), ChatType.CHAT);
                if (null == InfoCache.getInstance().getUserInfo(target)) {
                    //插入信息到数据库中
                    ContactSaveManager.getInstance().insertCooTalkUserInfoToDatabase(userInfo);
                }
                list.add(groupMember);
            }

            final GroupAvatarModel groupAvatarModel = new GroupAvatarModel(list);
            // Queued rather than run at once, one transaction per group, each built from that
            // group's member list.
            TalkTransactionManager.getInstance().transactInQueue(new GroupAvatarTransaction(groupAvatarModel));
            groupMemberList.addAll(list);
        }
        //添加到缓存
        GroupCache.getInstance().insertGroupInfo(groupInfoList);
        // Groups are inserted before members; an empty group list sends two empty lists here.
        GroupCache.getInstance().insertGroupMember(groupMemberList);
    }
}
