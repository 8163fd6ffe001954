/*
 * Shows the user's groups in a list and opens a group chat when a row is tapped. initView creates
 * the presenter and adapter, asks the presenter to query the groups, and hides the total until
 * data arrives. updateGroupList is public, and when it gets a non-empty list it fills the adapter
 * and the total label. A tap reads the row from the adapter's own list and starts ChatActivity
 * with a group-chat Target built from that group's uid.
 */
package com.ixsarex.cootalk.view.function.person.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.GroupListAdapter;
import com.ixsarex.cootalk.model.eventbus.TargetFresh;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.person.group.presenter.GroupListPresenter;
import com.ixsarex.databasesdk.bean.GroupInfo;

import java.util.List;

public class GroupListActivity extends BaseActivity {

    private  String TAG ="GroupListActivity";

    @BindView(R.id.activity_group_list_count)
    TextView  groupListCount;
    @BindView(R.id.activity_group_list_view)
    ListView  groupListView;

    private Unbinder unbinder;
    private GroupListPresenter  presenter;
    private GroupListAdapter adapter;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_group_list);
        // Binding follows setContentView because ButterKnife looks up the annotated views in the
        // layout just set.
        unbinder = ButterKnife.bind(GroupListActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running before setMyContentView has bound anything.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setTitleBar(getResources().getString(R.string.activity_group_list_title));
        presenter = new GroupListPresenter(GroupListActivity.this);
        adapter = new GroupListAdapter(GroupListActivity.this);
        groupListView.setAdapter(adapter);
        // The count is hidden at zero here and only shown once updateGroupList receives a
        // non-empty list.
        presenter.queryGroupList();
        updateGroupCount(0);
    }

    @Override
    protected void setListener() {
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<GroupInfo> groupList = adapter.getHttpGroupInfoList();
                // The position indexes the adapter's list directly, so the rows must be shown in
                // the same order as getHttpGroupInfoList returns them.
                GroupInfo info = groupList.get(position);
                startActivity(new Intent(GroupListActivity.this, ChatActivity.class).putExtra("target", Target.obtain(info.getUid(),null, ChatType.GROUP_CHAT)));
            }
        });
    }

    /**
     * 更新群总数
     */
    private void updateGroupCount(int count){
        // Zero both hides the label and clears its text. Otherwise the "[count]" placeholder in
        // the resource is replaced, so a count of 5 puts "5" where the placeholder was.
        if(count == 0){
            groupListCount.setVisibility(View.GONE);
            groupListCount.setText("");
        } else {
            String countStr = getResources().getString(R.string.activity_group_list_total_size);
            countStr = countStr.replace("[count]", ""+count);
            groupListCount.setVisibility(View.VISIBLE);
            groupListCount.setText(countStr);
        }
    }

    /**
     * 更新群列表数据
     */
    public void updateGroupList(List<GroupInfo> groupList){
        // A null or empty list is ignored, so the adapter keeps its previous rows and the label
        // keeps its previous count.
        if(groupList != null &&
                groupList.size() >0){
            adapter.updateGroupList(groupList);
            updateGroupCount(groupList.size());
        }
    }

    private void onEventMainThread(TargetFresh info) {
       if(info!=null){
           // A non-null TargetFresh redraws the rows from current adapter data, then logs each
           // group's avatar.
           adapter.notifyDataSetChanged();
           List<GroupInfo> allGroup= adapter.getHttpGroupInfoList();
           for(GroupInfo info1:allGroup){
               LogCatUtil.t("ceshi6666",info1.getAvatar());
           }
       }
    }

}
