/*
 * Backs the create-group screen. onCreate loads the user's contacts on a background thread into
 * ordered maps that the activity already holds, then refreshes the screen on the main thread. The
 * user adds or removes contacts through changeCheckList. createGroup then sends the current user,
 * the intent's target and every selected contact to the group service. Once the new group's
 * details load, it opens that group's chat and closes this screen.
 */
package com.ixsarex.cootalk.presenter;

import android.content.Intent;
import android.os.Handler;

import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.chat.group.CreateGroup;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.service.GroupService;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.chat.group.CreateGroupActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.databasesdk.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupPresenter extends BasePresenter {
    private CreateGroupActivity activity;
    /**
     * Contacts keyed by phone number, with the logged-in user left out; filled by the worker
     * thread that onCreate starts.
     */
    private OrderMap<String, UserProfileInfo> userList;
    /**
     * Keyed by contact name with the initial letter as value, so two contacts with the same name
     * share one key.
     */
    private OrderMap<String, String> tagList;
    /**
     * Targets in the order the user picked them; this same list object is handed to the activity,
     * so both see every change.
     */
    private List<Target> addedList;
    private Target self;
    /**
     * Read from the intent extra "target"; it joins the new group as a member next to self.
     */
    private Target target;
    private Handler handler;

    public CreateGroupPresenter(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        userList = new OrderMap<>();
        addedList = new ArrayList<>();
        tagList = new OrderMap<>();
        target = activity.getIntent().getParcelableExtra("target");
        self = SessionCache.getInstance().getSelf();
        // Created on the thread that runs onCreate, so the refresh posted from the worker runs
        // back on that thread's looper.
        handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserProfileInfo> cooTalkList = ContactCache.getInstance().getCooTalkServerUserList();
                for (UserProfileInfo userProfileInfo : cooTalkList) {
                    // Leaves the logged-in user out so they are not offered as a member to add.
                    if (userProfileInfo.getCid() != SessionCache.getInstance().getUserId()) {
                        userList.put(userProfileInfo.getTelNo(), userProfileInfo);
                    }
                }

                // Record the first name of each initial-letter section
                char lastTag = '\0';
                // Only a change from the previous letter is recorded, so the result depends on
                // userList's order. If Alice, Amy and Bob give 'A','A','B', the map gets Alice->A
                // and Bob->B; a letter that comes back after a different one is stored again.
                for (int i = 0; i < userList.size(); i++) {
                    String name = userList.valueAt(i).getRemarkNick();
                    char c = PinYin4jUtil.getFirstLetter(name);
                    if (c != lastTag) {
                        lastTag = c;
                        tagList.put(name, String.valueOf(c));
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissProgressDialog();
                        activity.refresh();
                    }
                });
            }
        }).start();

        // Runs right after the thread starts, so the activity gets collections that are still
        // being filled; it shows them when the posted refresh arrives.
        activity.setContactList(target, self, userList, addedList, tagList);
        activity.setAddedList(addedList);
        activity.showProgressDialog();
    }

    public void changeCheckList(Target item) {
        // indexOf relies on Target equality. A new item is appended and addedListFresh gets -1
        // with false; an existing one is removed and addedListFresh gets its former position with
        // true.
        int index = addedList.indexOf(item);
        if (index == -1) {
            addedList.add(item);
            activity.addedListFresh(index, false);
        } else {
            addedList.remove(item);
            activity.addedListFresh(index, true);
        }
        activity.setRightDrawableOnBar(addedList.size());
    }

    public void createGroup() {
        // With nothing selected, no request is sent.
        if (addedList.size() > 0) {
            List<GroupService.Member> memberList = new ArrayList<>();

            UserProfileInfo userInfo = InfoCache.getInstance().getUserInfo(self);
            assert userInfo != null;
            UserProfileInfo chatInfo = InfoCache.getInstance().getUserInfo(target);
            assert chatInfo != null;
            // The logged-in user gets role 1; the intent target and each selected contact get role
            // 2.
            memberList.add(new GroupService.Member(String.valueOf(userInfo.getCid()), 1));
            memberList.add(new GroupService.Member(String.valueOf(chatInfo.getCid()), 2));

            for (Target item : addedList) {
                UserProfileInfo info = InfoCache.getInstance().getUserInfo(item);
                assert info != null;
                memberList.add(new GroupService.Member(String.valueOf(info.getCid()), 2));
            }

            CooTalkServiceFactory.getInstance().getGroupService()
                    .addGroup(String.valueOf(SessionCache.getInstance().getUserId()), memberList, new HttpRequest.DetailRequestListener() {
                        @Override
                        public void onStart() {
                            activity.showProgressDialog();
                        }

                        @Override
                        public void onSucceed(HttpRequestBean httpRequestBean) {
                            // In this callback the local target is the new group, built from the
                            // returned group id; it hides the field of the same name.
                            CreateGroup data = (CreateGroup) httpRequestBean.getData();
                            Target target = Target.obtain(data.getGroupId(), null, ChatType.GROUP_CHAT);

                            // The group's details are loaded before leaving. The chat opens with a
                            // target rebuilt from the loaded group's uid, and finish removes this
                            // screen from the back stack.
                            InfoCache.getInstance().getLazyGroupInfo(target).get(new InfoCache.Listener<GroupInfo>() {
                                @Override
                                public void onSucceed(GroupInfo data) {
                                    activity.dismissProgressDialog();
                                    activity.startActivity(new Intent(activity, ChatActivity.class)
                                            .putExtra("target", Target.obtain(data.getUid(), null, ChatType.GROUP_CHAT)));
                                    activity.finish();
                                }

                                @Override
                                public void onFailed(int code) {
                                    activity.dismissProgressDialog();
                                    ToastUtil.getInstance(activity).showToast("error code : " + code);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int error) {
                            activity.dismissProgressDialog();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }
}
