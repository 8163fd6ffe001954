/*
 * Supplies the friend picker with a name-sorted friend list and adds the picked friends to a
 * group. getFriendData reads server users from ContactCache, falls back to FragmentFriendPresenter
 * when the cache list is null or empty, converts them to ContactSortModel and sorts them.
 * addGroupMember posts member ids to the group service, then on success copies the activity's
 * current selection into GroupCache and closes the activity with RESULT_OK.
 */
package com.ixsarex.cootalk.presenter;

import android.app.Activity;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.util.PushSdkUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.chat.ChatDetailSelectFriendActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName: ChatSelectFriendPresenter
 * @Description: 选择好友
 */
public class ChatSelectFriendPresenter{

    /**
     * Host activity: it is the fallback presenter's context, supplies the selection cached on
     * success, and receives the result and finish call.
     */
    private ChatDetailSelectFriendActivity activity;

    /**
     * 存放服务器用户列表
     */
    private List<UserProfileInfo> friendListData = new ArrayList<>();


    public ChatSelectFriendPresenter(ChatDetailSelectFriendActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取按名称排序的好友列表
     */
    public List<ContactSortModel>  getFriendData() {
        //从缓存中获取用户
        friendListData = ContactCache.getInstance().getCooTalkServerUserList();

        //如果缓存中没有获取到用户，则重新获取
        if (null == friendListData || friendListData.size() == 0) {
            // The fallback uses the friends screen's presenter with this activity as context, and
            // its result is what gets converted below.
            FragmentFriendPresenter friendPresenter = new FragmentFriendPresenter(activity);
            friendListData = friendPresenter.getFriendListData();
        }
        LogCatUtil.d("listData", String.valueOf(friendListData.size()));

        List<ContactSortModel> sourceList = ContactModelManager.getInstance().changeProfileInfoToSortModelData(friendListData);
        //对数据进行排序
        Collections.sort(sourceList, new Comparator<ContactSortModel>() {

            @Override
            public int compare(ContactSortModel lhs, ContactSortModel rhs) {
                // String.compareTo orders by character code, so it is case-sensitive: "Bob" sorts
                // before "alice" because 'B' (66) is lower than 'a' (97).
                return lhs.getContactName().compareTo(rhs.getContactName());
            }
        });

        return sourceList;
    }


    /**
     * 获取群成员id
     */
    public List<String> getGroupMemberCids(Target target, List<String> groupMemberIdList){
        // A null target leaves the list unchanged. Uids are appended to the caller's own list,
        // which is also the return value, and there is no duplicate check, so two calls with the
        // same list add every uid twice.
        if (target != null) {
            List<GroupMember> list = GroupCache.getInstance().getMemberList(target);
            if(list != null){
                for(int i = 0 ; i < list.size() ; i++){
                    groupMemberIdList.add(list.get(i).getUserUid());
                }
            }
        }
        return groupMemberIdList;
    }

    /**
     * 添加群成员
     */
    public void addGroupMember(final Target target,List<String> memberIdList){
        HttpRequest.RequestListener listener = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                // Cache entries are built from the activity's selection at response time, not from
                // memberIdList. Each is tagged with this group's uid and the fixed value 2.
                List<ContactSortModel> memberList = activity.getSelectedData();
                List<GroupMember> groupMemberList = new ArrayList<>();
                for(int i = 0 ; i < memberList.size() ; i ++){
                    ContactSortModel c = memberList.get(i);
                    GroupMember member = new GroupMember(target.getUid(),String.valueOf(c.get_ID()),c.getPhoneNum(),2,c.getContactName(),c.getContactIcon());
                    groupMemberList.add(member);
                }
                GroupCache.getInstance().insertGroupMember(groupMemberList);
                // RESULT_OK is set only here. On failure the activity stays open and only a toast
                // is shown.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();

                ToastUtil.getInstance(activity).showToast(PushSdkUtils.getString(R.string.add_group_member_succeed));
            }

            @Override
            public void onFailed(int errorType) {
                ToastUtil.getInstance(activity).showToast(PushSdkUtils.getString(R.string.add_group_member_failed));
            }
        };

        long cid = SessionCache.getInstance().getUserId();
        // The group uid must parse as a long, or Long.parseLong throws NumberFormatException
        // before any request is sent. The current user's id from SessionCache is sent as the
        // requester.
        RequestVo vo = CooTalkServiceFactory.getInstance().getGroupService().addGroupMember(cid,Long.parseLong(target.getUid()),memberIdList);
        HttpRequest.getInstance().getDataFromServer(activity,vo,listener);
    }
}
