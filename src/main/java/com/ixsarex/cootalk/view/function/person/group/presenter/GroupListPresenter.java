/*
 * Pulls the group list from GroupCache and pushes it into the GroupListActivity given at
 * construction, then logs what was shown.
 */
package com.ixsarex.cootalk.view.function.person.group.presenter;

import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.person.group.GroupListActivity;
import com.ixsarex.databasesdk.bean.GroupInfo;

import java.util.List;

public class GroupListPresenter {

    private String TAG = GroupListPresenter.class.getSimpleName();
    private GroupListActivity activity;

    public GroupListPresenter(GroupListActivity groupListView){
        this.activity = groupListView;
    }

    /**
     * 查询群组列表
     */
    public void queryGroupList() {
        // The read comes from the cache on the calling thread, and the activity is updated before
        // the log line prints the whole list.
        List<GroupInfo> groupList = GroupCache.getInstance().getGroupList();
        activity.updateGroupList(groupList);
        LogCatUtil.d(TAG, "从数据库中查询群组信息成功" + groupList.toString());
    }
}
