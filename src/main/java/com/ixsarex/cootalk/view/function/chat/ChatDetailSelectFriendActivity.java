/*
 * Lets the user tick friends in a searchable, letter-indexed contact list, then either adds them
 * to an existing group or creates a new group with them, depending on the "type" extra. initView
 * reads the launch extras and calls initData, which sets up a horizontal strip of chosen friends
 * and loads the friend list off the main thread. Selections are kept as ids in selectedDataSID.
 * Each change rebuilds the strip through getSelectedData and updates the count on the title bar
 * button. Pressing that button sends the ids to the presenter in add mode, or otherwise creates
 * the group on a background pool and then opens its chat.
 */
package com.ixsarex.cootalk.view.function.chat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.account.widget.LatteLoader;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.interfaces.OnSelectNumListener;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.model.chat.group.CreateGroup;
import com.ixsarex.cootalk.presenter.ChatSelectFriendPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.service.GroupService;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.adapter.ContactSortAdapter;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactFilterManager;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;
import com.ixsarex.cootalk.view.function.person.group.GroupFace2faceActivity;
import com.ixsarex.cootalk.view.function.person.group.GroupListActivity;
import com.ixsarex.databasesdk.bean.GroupInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取要对群组操作的好友
 */
public class ChatDetailSelectFriendActivity extends BaseActivity {

    /**
     * Values for the "type" extra. Only ADD is ever checked, so any other value, null included,
     * takes the group-creation path.
     */
    public static final String CREATE = "create";
    public static final String ADD = "add";

    private ListView LvFriend;
    private SideBar sideBar;
    private TextView dialog;
    private ContactSortAdapter adapter;
    private EditText et_search;
    private ImageView iv_search;

    private LinearLayout linearLayoutMenu;
    private RecyclerView friendGroup;
    private LinearLayout ll_join_group;
    private TextView tv_group_face_to_face;
    private TextView tv_group_select_one;

    private ChatDetailGroupFriendRLAdapter recyclerAdapter;

    private List<ContactSortModel> allSortModelData = new ArrayList<>();
    /**
     * Id-to-contact lookup used by getSelectedData, built lazily from allSortModelData by
     * getSelectGroupMemberMap and not rebuilt once it holds entries.
     */
    private Map<Long, ContactSortModel> allSortModelDataMap = new HashMap<>();

    private List<Long> selectedDataSID = new ArrayList<>();//选中好友的列表(id)
    private List<ContactSortModel> selectedData = new ArrayList<>();//选中好友的列表(信息)

    /**
     * When true, the row with the face-to-face and existing-group shortcuts is made visible.
     */
    private boolean show_join_group;
    private ChatSelectFriendPresenter presenter;
    private String type; //从外部接收的操作类型
    /**
     * Ids held as strings; in add mode the item click handler compares String.valueOf(contact id)
     * against this list to block people already in the group.
     */
    private List<String> groupMemberIdList = new ArrayList<>();
    private Target target;
    /**
     * Guard for the title bar button, reset by the group-creation callbacks.
     */
    private boolean isClickingRightButton = false;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_chat_detail_select_friend);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_chat_detail_select_friend), getString(R.string.ensure));

        LvFriend = (ListView) findViewById(R.id.activity_add_group_list);
        sideBar = (SideBar) findViewById(R.id.activity_add_group_sidebar);
        dialog = (TextView) findViewById(R.id.activity_add_group_dialog);
        et_search = (EditText) findViewById(R.id.activity_add_group_search);
        iv_search = (ImageView) findViewById(R.id.activity_add_group_iv_search);
        linearLayoutMenu = (LinearLayout) findViewById(R.id.linearLayoutMenu);
        friendGroup = (RecyclerView) findViewById(R.id.activity_add_group_friend);
        ll_join_group = (LinearLayout) findViewById(R.id.ll_join_group);
        tv_group_face_to_face = (TextView) findViewById(R.id.tv_group_face_to_face);
        tv_group_select_one = (TextView) findViewById(R.id.tv_group_select_one);
        sideBar.setTextView(dialog);

        // The extras must be read before initData, because the presenter call there and the
        // adapter in setListView both use target and groupMemberIdList.
        show_join_group = getIntent().getBooleanExtra("show_join_group", false);
        type = getIntent().getStringExtra("type");
        target = getIntent().getParcelableExtra("target");

        if (show_join_group) {
            ll_join_group.setVisibility(View.VISIBLE);
        }

        initData();
    }

    private void initData() {
        presenter = new ChatSelectFriendPresenter(this);
        // Runs before setListView, which hands this same list to the contact adapter.
        presenter.getGroupMemberCids(target,groupMemberIdList);
        isClickingRightButton = false;
        setRecyclerView();
        setListView();
    }

    private void setRecyclerView() {
        /**RecyclerView参数设置*/
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        friendGroup.setLayoutManager(linearLayoutManager);

        /**设置适配器*/
        recyclerAdapter = new ChatDetailGroupFriendRLAdapter(this);
        // No ids are selected yet, so the strip starts empty.
        recyclerAdapter.updateListView(getSelectedData());
        friendGroup.setAdapter(recyclerAdapter);
    }


    private void setListView() {
        // The dialog is closed only in onNext or onError; the emitter never calls onComplete.
        showDialog(true, false, null);
        setSearchHint(0);
        adapter = new ContactSortAdapter(this,groupMemberIdList);
        Observable.create(new ObservableOnSubscribe<List<ContactSortModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ContactSortModel>> e) throws Exception {
                // Runs on an io thread. The result is also kept in allSortModelData, which the
                // search box and the id lookup map read later.
                allSortModelData = presenter.getFriendData();
                e.onNext(allSortModelData);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ContactSortModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ContactSortModel> contactSortModels) {
                        // The adapter is attached only once data arrives, so the list stays blank
                        // while loading.
                        dismissProgressDialog();
                        adapter.updateListView(contactSortModels);
                        LvFriend.setAdapter(adapter);
                        // With 42 friends the hint shows 42 in place of the placeholder; during
                        // loading it was set with 0.
                        setSearchHint(contactSortModels.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fills the "[number]" placeholder of the hint resource with the given count.
     */
    public void setSearchHint(int size) {
        et_search.setHint(getResources().getString(R.string.activity_search_friend_hint).replace("[number]", String.valueOf(size)));
    }

    @Override
    protected void setListener() {
        super.setListener();
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no contact starts with the touched letter,
                // and the list then stays where it is.
                if (position != -1) {
                    LvFriend.setSelection(position);
                }

            }
        });


        //搜索框内容变化时过滤列表
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field text. This value is captured so the filter callback below
                // can compare against it.
                final String searchContent = et_search.getText().toString();
                if (searchContent.length() > 0) {
                    ContactFilterManager.getInstance().search(searchContent, allSortModelData, 1, new ContactFilterManager.OnFilterListener() {
                        @Override
                        public void onFilterSuccess(String key, List<ContactSortModel> contactSortModels) {
                            // Applies the filtered list only when the filter reports the same key
                            // this listener passed in.
                            if (key.equals(searchContent)) {
                                adapter.updateListView(contactSortModels);
                            }
                        }
                    });
                } else {
                    // An empty box restores the full list and the total in the hint.
                    adapter.updateListView(allSortModelData);
                    setSearchHint(allSortModelData.size());
                }
                // Jumps to the top after every change, filtered or not.
                LvFriend.setSelection(0);
            }
        });


        et_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result;
                // While the box has text, DEL is left to the EditText so it deletes characters.
                if (et_search.getText().toString().length() > 0) {
                    result = false;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Two-press removal. The first DEL on an empty box puts the strip into its
                        // delete state. The second removes the most recently selected id, unticks
                        // it in the adapter and clears that state. With ids [5, 9], the second
                        // press leaves [5] and the button shows a count of 1.
                        if (selectedDataSID.size() > 0) {
                            if (recyclerAdapter.isDelete()) {
                                long sid = selectedDataSID.get(selectedDataSID.size() - 1);
                                adapter.getIsSelected().put(sid,false);
                                selectedDataSID.remove(Long.valueOf(sid));
                                recyclerAdapter.setDelete(false);
                                setTitleText(selectedDataSID.size());
                                adapter.setInviteNum(selectedDataSID.size());
                            } else {
                                recyclerAdapter.setDelete(true);
                            }
                            recyclerAdapter.updateListView(getSelectedData());
                            adapter.notifyDataSetChanged();
                        }
                        // DEL key-down on an empty box is consumed even when nothing is selected;
                        // every other key falls through.
                        result = true;
                    } else {
                        result = false;
                    }
                }
                return result;
            }
        });

        adapter.setOnSelectNumListener(new OnSelectNumListener() {
            @Override
            public void inviteNum(int inviteNum, View v,int position) {
                CheckBox checkBox = (CheckBox) v;
                boolean checked = checkBox.isChecked();
                // The position indexes the adapter's current list, which may be a filtered one, so
                // the id is read from it rather than from allSortModelData.
                long sId = adapter.getmContactList().get(position).get_ID();
                if (checked) {
                    // The check box's current state decides whether the id is added or removed.
                    selectedDataSID.add(Long.valueOf(sId));
                } else {
                    selectedDataSID.remove(Long.valueOf(sId));
                }
                recyclerAdapter.updateListView(getSelectedData());
                setTitleText(selectedDataSID.size());
                if (linearLayoutMenu.getWidth() > getWindowManager().getDefaultDisplay().getWidth() / 2) {
                }

            }
        });

        LvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactSortModel contactSortModel = adapter.getmContactList().get(position);
                long _id = contactSortModel.get_ID();
                /**添加成员时,已在群的不允许选择*/
                if(groupMemberIdList.contains(String.valueOf(_id)) && ADD.equals(type)){
                    return;
                }
                CheckBox cbSelect = (CheckBox) view.findViewById(R.id.fragment_contact_item_check);
                boolean check = cbSelect.isChecked();
                // Each click flips the row's state. The new state is stored in the adapter's
                // selection map under the contact id, and the invite counter moves by one in the
                // same direction.
                check = !check;

                adapter.getIsSelected().put(adapter.getmContactList().get(position).get_ID(), check);
                int inviteNum = adapter.getInviteNum();
                if (check) {
                    inviteNum += 1;
                    selectedDataSID.add(Long.valueOf(contactSortModel.get_ID()));
                } else {
                    inviteNum -= 1;
                    selectedDataSID.remove(Long.valueOf(contactSortModel.get_ID()));
                }
                adapter.setInviteNum(inviteNum);
                recyclerAdapter.updateListView(getSelectedData());
                setTitleText(selectedDataSID.size());
                cbSelect.setChecked(check);
                adapter.notifyDataSetChanged();
                if (linearLayoutMenu.getWidth() > getWindowManager().getDefaultDisplay().getWidth() / 2) {
                }

            }
        });

        tv_group_face_to_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatDetailSelectFriendActivity.this, GroupFace2faceActivity.class);
                startActivity(intent);
            }
        });
        tv_group_select_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatDetailSelectFriendActivity.this, GroupListActivity.class);
                startActivity(intent);
                // This activity closes when the group list opens; the face-to-face entry leaves it
                // open.
                finish();
            }
        });
    }

    public void setTitleText(int size) {
        // A count of 0 shows the plain label and the search icon. A count of 3 shows the label
        // with 3 wrapped in the bracket strings and hides the icon.
        if (size == 0) {
            ixsarexBar.setRightDrawable(getString(R.string.ensure));
            iv_search.setVisibility(View.VISIBLE);
        } else {
            ixsarexBar.setRightDrawable(getString(R.string.ensure) + getString(R.string.bracket_left) + size + getString(R.string.bracket_right));
            iv_search.setVisibility(View.GONE);
        }
    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        // Guards against a double tap. It is set only when a selection is sent. In the add path,
        // only the presenter can reset it.
        if(!isClickingRightButton){
            LogCatUtil.d("type",type);
            // With nothing selected the press does nothing and the guard stays false.
            if (selectedDataSID.size() > 0) {
                isClickingRightButton = true;
                // Only an exact ADD goes to the presenter, with the ids converted to strings.
                if (!TextUtils.isEmpty(type) && type.equals(ADD)) {
                    // 往群里添加好友
                    presenter.addGroupMember(target, getSelectGroupMemberCid());
                } else {
                    createGroup();
                }
            }
        }
    }


    /**
     * Rebuilds the shared selectedData field in selection order, looking each id up in the map,
     * and returns that same list on every call. createGroup reads this field, so it reflects the
     * last rebuild.
     */
    public List<ContactSortModel> getSelectedData(){
        selectedData.clear();
        for(int i = 0;i < selectedDataSID.size();i++){
            selectedData.add(getSelectGroupMemberMap().get(selectedDataSID.get(i)));
        }
        return selectedData;
    }

    /**
     * Turns each selected id into its decimal string, so 1024L becomes "1024", keeping the
     * selection order.
     */
    private List<String> getSelectGroupMemberCid(){
        List<String> selectCids = new ArrayList<>();
        for (int i = 0; i < selectedDataSID.size(); i++) {
            selectCids.add(String.valueOf(selectedDataSID.get(i)));
        }
        return selectCids;
    }
    private Map<Long, ContactSortModel> getSelectGroupMemberMap(){
        // After the first non-empty build the cached map is returned as is.
        if(allSortModelDataMap.size() > 0){
            return allSortModelDataMap;
        }
        for(int i = 0;i < allSortModelData.size();i++){
            allSortModelDataMap.put(allSortModelData.get(i).get_ID(),allSortModelData.get(i));
        }
        return allSortModelDataMap;
    }


    private void createGroup() {
        // The loading indicator stays up until one of the request callbacks stops it.
        LatteLoader.showLoading(this);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                List<GroupService.Member> memberList = new ArrayList<>();
                // Runs on a pool thread. Each selected contact gets role value 1 if its id equals
                // the current user's id, otherwise 2.
                for (ContactSortModel contactSortModel : selectedData) {
                    memberList.add(new GroupService.Member(String.valueOf(contactSortModel.get_ID()),
                            contactSortModel.get_ID() == SessionCache.getInstance().getUserId()?1:2));
                }
                // The current user is always added with role value 1.
                memberList.add(new GroupService.Member(String.valueOf(SessionCache.getInstance().getUserId()),1));
                /**把当前会话对象也加入群成员*/
                ContactSortModel mTargetContact = ContactCache.getInstance().getContactSortModelByPhone(target.getTelNo());
                // Uses the chat partner's uid, or, if that is empty, the CooTalk id of the cached
                // contact with the target's phone number. If both are empty, no partner is added.
                String talkId = target.getUid();
                if (TextUtils.isEmpty(talkId) && mTargetContact != null){
                    talkId = mTargetContact.getCooTalkId();
                }
                if (!TextUtils.isEmpty(talkId)) {
                    GroupService.Member member;
                    if (talkId.equals(SessionCache.getInstance().getUid())) {
                        member = new GroupService.Member(talkId,1);
                    } else {
                        member = new GroupService.Member(talkId, 2);
                    }
                    // Relies on GroupService.Member's equals to keep the same member from being
                    // added twice.
                    if (!memberList.contains(member)) {
                        memberList.add(member);
                    }
                }

                // The creator is the current user's id as a string. Both callbacks reset the
                // button guard, so the button works again after success or failure.
                CooTalkServiceFactory.getInstance().getGroupService().addGroup(String.valueOf(SessionCache.getInstance().getUserId()),memberList , new HttpRequest.RequestListener() {
                    @Override
                    public void onSucceed(HttpRequestBean bean) {
                        isClickingRightButton = false;
                        LatteLoader.stopLoading();
                        CreateGroup createGroup = (CreateGroup) bean.getData();
                        String cid = createGroup.getGroupId();
                        // An empty group id goes through onFailed(-1), so the user sees the same
                        // failure toast and the same reset as a failed request.
                        if (!TextUtils.isEmpty(cid)) {
                            getGroupInfo(cid);
                            ToastUtil.getInstance(ChatDetailSelectFriendActivity.this).showToast(getResources().getString(R.string.activity_chat_group_face_create_successed));
                        } else {
                            onFailed(-1);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        isClickingRightButton = false;
                        dismissProgressDialog();
                        LatteLoader.stopLoading();
                        ToastUtil.getInstance(ChatDetailSelectFriendActivity.this).showToast(getResources().getString(R.string.activity_chat_group_face_get_failed));
                    }
                });

            }
        });

    }

    void getGroupInfo(final String cid) {
        // Wraps the new group id as a GROUP_CHAT target and fetches its info through the lazy
        // cache. On success the group chat opens and this screen finishes; on failure only a toast
        // with the code is shown and the screen stays.
        final Target target = Target.obtain(cid, null, ChatType.GROUP_CHAT);
        InfoCache.getInstance().getLazyGroupInfo(target)
                .get(new InfoCache.Listener<GroupInfo>() {
                    @Override
                    public void onSucceed(GroupInfo data) {
                        startActivity(new Intent(ChatDetailSelectFriendActivity.this, ChatActivity.class)
                                .putExtra("target", target));
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.getInstance(getBaseContext()).showToast("error code : " + code);
                    }
                });
    }
}
