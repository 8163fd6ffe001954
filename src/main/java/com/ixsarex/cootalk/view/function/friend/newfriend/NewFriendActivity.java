/*
 * Shows the stored new-friend requests in a RecyclerView. GetNewFriendData reads them off the main
 * thread through NewFriendManager.readDatabaseNewFriend and hands them to the adapter. Opened with
 * isFromNearby set, the read is skipped and the list the activity already holds is shown. A
 * "refresh_all" event reloads without a dialog, and the title bar's right action clears the
 * requests from storage and from the screen once the user confirms.
 */
package com.ixsarex.cootalk.view.function.friend.newfriend;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.databasesdk.bean.NewFriend;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private NewFriendRecyclerViewAdapter adapter;

    /**
     * Shared by the activity and the background task: the task replaces this field with the list
     * it reads, and clearing empties whichever list it holds at that moment.
     */
    private List<NewFriend> newFriends = new ArrayList<>();

    /**
     * When true, doInBackground skips the database and returns the current list, which starts
     * empty.
     */
    private boolean isFromNearby = false;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_new_friend);
    }

    @Override
    protected void initView() {
        isFromNearby = getIntent().getBooleanExtra("isFromNearby", false);
        //初始化标题栏
        setTitleBar(getString(R.string.activity_new_friend_title_text));

        mRecyclerView = (RecyclerView) findViewById(R.id.activity_new_RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new NewFriendRecyclerViewAdapter(this);
        // The adapter gets the empty list at once, so the view has data before the first load
        // finishes.
        adapter.updateListView(newFriends);
        mRecyclerView.setAdapter(adapter);
        setRecyclerView();
    }

    private void setRecyclerView() {
        // The first load shows the progress dialog; later reloads from the event do not.
        new GetNewFriendData(true).execute();
    }

    /**
     * 好友申请添加成功后刷新界面
     */
    public void onEventMainThread(String receive) {
        // NewFriendManager posts "refresh_all" after a friend is added; any other string is
        // ignored.
        if (receive.equals("refresh_all")) {
            new GetNewFriendData(false).execute();
        }
    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        AlertView mAlertView = new AlertView(getString(R.string.activity_login_send_ver_code_title), getString(R.string.activity_new_friend_clear_alertview_content), getString(R.string.activity_person_portrait_alert_cancel), new String[]{getString(R.string.ensure)}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is the only entry in the button array, the confirm string.
                if (position == 0) {
                    // Clearing deletes the rows from storage first and then empties the in-memory
                    // list. The adapter is then refreshed with the emptied list.
                    ContactSaveManager.getInstance().clearNewFriend(newFriends);
                    newFriends.clear();
                    adapter.updateListView(newFriends);
                }
            }
        }).setCancelable(true).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {

            }
        });
        if (mAlertView.isShowing()){
        }else {
            mAlertView.show();
        }
    }

    /**
     * isDialogShow decides both the show in onPreExecute and the dismiss in onPostExecute, so the
     * two always pair.
     */
    private class GetNewFriendData extends AsyncTask<String, String, List<NewFriend>> {
        private boolean isDialogShow;

        public GetNewFriendData(boolean isDialogShow) {
            this.isDialogShow = isDialogShow;
        }

        @Override
        protected void onPreExecute() {
            if (isDialogShow) {
                showProgressDialog();
            }
            super.onPreExecute();
        }

        @Override
        protected List<NewFriend> doInBackground(String... params) {
            // Runs on a worker thread and assigns the outer field, so the activity's list becomes
            // the freshly read one.
            if (!isFromNearby) {
                newFriends = new NewFriendManager().readDatabaseNewFriend();
            }
            return newFriends;
        }

        @Override
        protected void onPostExecute(List<NewFriend> newFriends) {
            super.onPostExecute(newFriends);
            if (isDialogShow) {
                dismissProgressDialog();
            }
            // The parameter hides the field; after a database read both point to the same list.
            adapter.updateListView(newFriends);
        }
    }

}
