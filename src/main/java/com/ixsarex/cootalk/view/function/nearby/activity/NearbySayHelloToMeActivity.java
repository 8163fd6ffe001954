/*
 * Lists the users who have greeted the current user and opens a detail screen for any of them.
 * initView builds a NearbyPeoplePresenter with this activity as its view and asks it for the
 * greeters. The answer arrives through onSearchNearbyPeopleGreetToMe, which fills the ListView.
 * The title bar's right action asks the presenter to clear greetings, and the clearGreetingMsg
 * callback empties the list by installing an adapter over an empty list.
 */
package com.ixsarex.cootalk.view.function.nearby.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.nearby.adapter.NearbySayHelloToMeAdapter;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleInfo;
import com.ixsarex.cootalk.view.function.nearby.presenter.NearbyPeoplePresenter;
import com.ixsarex.cootalk.view.function.nearby.view.NearbyPeopleView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 附近的人--谁跟我打过招呼
 */  
public class NearbySayHelloToMeActivity extends BaseActivity implements NearbyPeopleView{

    private ListView listView;

    private NearbyPeoplePresenter nearbyPeoplePresenter;
    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_say_hello_tome);
    }

    @Override
    protected void initView() {
        // The second string labels the title bar's right action, and a tap on that action reaches
        // actionBarRightOnclick.
        setTitleBar(getString(R.string.greeting_tome_title),getString(R.string.activity_new_friend_title_clear));
        listView = (ListView)findViewById(R.id.listView);
        nearbyPeoplePresenter = new NearbyPeoplePresenter(this, this);
        // The search runs only once, when the view is built, and listView must already be found
        // because the result callback writes to it.
        nearbyPeoplePresenter.searchGreetToMePeoples();
    }

    @Override
    public void onSearchNearbyPeopleGreetToMe(final List<UserProfileInfo> userList) {

        // runOnUiThread lets the presenter deliver this callback from any thread. The progress
        // dialog is dismissed, and a new adapter is built for each result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                final NearbySayHelloToMeAdapter adapter = new NearbySayHelloToMeAdapter(NearbySayHelloToMeActivity.this,userList);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reading from parent.getAdapter() returns the row from whichever adapter
                        // is currently set, not the list captured when the listener was made.
                        UserProfileInfo userProfileInfo = (UserProfileInfo)parent.getAdapter().getItem(position);
                        Intent intent = new Intent();
                        intent.setClass(NearbySayHelloToMeActivity.this,NearbyPeopleDetailsReturnMessageActivity.class);
                        // The detail screen receives a chat target built from the user's cid as a
                        // string, their phone number and chat type CHAT, plus the full profile.
                        intent.putExtra("target",  Target.obtain(String.valueOf(userProfileInfo.getCid()),userProfileInfo.getTelNo(), ChatType.CHAT));
                        intent.putExtra("nearby_people_info",userProfileInfo);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * No action is taken, because this screen reacts only to the greeting and clear callbacks.
     */
    @Override
    public void onSearchNearbyPeopleSuccess(List<NearbyPeopleInfo> userList) {

    }

    @Override
    public void onSearchNearbyPeopleFailed(int errorCode) {

    }

    @Override
    public void clearGreetingMsg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NearbySayHelloToMeAdapter adapter = new NearbySayHelloToMeAdapter(NearbySayHelloToMeActivity.this,new ArrayList<UserProfileInfo>());
                listView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void actionBarRightOnclick() {
        nearbyPeoplePresenter.clearGreetingMsg();
    }
}
