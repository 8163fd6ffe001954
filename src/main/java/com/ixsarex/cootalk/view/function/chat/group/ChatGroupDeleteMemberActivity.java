/*
 * Lets the user remove members from a group chat, never including the current user. Members come
 * from GroupCache through groupMember and are shown by a RecyclerSwipeAdapter that starts in swipe
 * mode, where a row's delete button removes that one member at once. The right title-bar button
 * switches to checkbox edit mode; choices collect in selectedData and appear as chips in a
 * horizontal strip drawn by ChatGroupDeleteMemberRLAdapter. A second press of that button sends
 * all chosen uids in one request. A search box filters the rows, and Delete on the empty box
 * removes the last chip over two presses.
 */
package com.ixsarex.cootalk.view.function.chat.group;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.interfaces.OnSelectNumListener;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.chat.group.manager.GroupFilterManager;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.widget.swipeListview.RecyclerSwipeAdapter;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupDeleteMemberActivity extends BaseActivity implements RecyclerSwipeAdapter.IonSlidingViewClickListener{

    private RecyclerView recyclerView;
    /**
     * Holds the full member list without the current user; search results only change what the
     * adapter shows, and listData stays the source for filtering and for edit mode.
     */
    private List<GroupMember> listData = new ArrayList<>();
    /**
     * The chip adapter is given this same list, so adding or removing here and then notifying that
     * adapter updates the chips.
     */
    private List<GroupMember> selectedData = new ArrayList<>();
    private Target target;
    private ChatGroupDeleteMemberRLAdapter recyclerAdapter;
    private EditText et_search;
    /**
     * This field is replaced when edit mode starts, which is why the selection listener has to be
     * attached again afterwards.
     */
    private RecyclerSwipeAdapter adapter;
    private ImageView iv_search;
    private HorizontalScrollView hsll;
    private RecyclerView friendGroup;
    private LinearLayout linearLayoutMenu;

	@Override
	protected void onCreate(Bundle savepartInstance) {
		super.onCreate(savepartInstance);
	}
	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_chat_group_delete_member);
	}
	@Override
	protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.activity_remove_member_recycler);
        et_search = (EditText) findViewById(R.id.activity_remove_member_search);
        iv_search = (ImageView) findViewById(R.id.activity_remove_member_iv_search);
        linearLayoutMenu = (LinearLayout) findViewById(R.id.activity_remove_member_linearLayoutMenu);
        hsll = (HorizontalScrollView) findViewById(R.id.activity_remove_member_select_friend_hll);
        friendGroup = (RecyclerView) findViewById(R.id.activity_remove_member_friend);
        setRecyclerView();
        setTitleBar(getString(R.string.delete_group_member), getString(R.string.activity_delete_group_edit));
        // intData creates adapter here, and setListener dereferences adapter.
        intData();
	}

	private void intData() {
			// The target must be set before groupMember, which queries the cache with it.
			target = getIntent().getParcelableExtra("target");
			groupMember(listData);
            adapter = new RecyclerSwipeAdapter(this, listData);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

    private void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        friendGroup.setLayoutManager(linearLayoutManager);
        recyclerAdapter = new ChatGroupDeleteMemberRLAdapter(selectedData, this);
        friendGroup.setAdapter(recyclerAdapter);
    }

    @Override
	protected void setListener() {
		super.setListener();
        // 最终数据监听回调
		adapter.setOnSelectNumListener(new OnSelectNumListener() {
			
			@Override
			public void inviteNum(int num, View view, int position) {//编辑才会有
                setTitleText(num);// 当选中+1 当取消选中-1
                //找出未点击确定时选中的联系人没有请求数据
                CheckBox checkBox = (CheckBox) view;
                boolean check = checkBox.isChecked();
                GroupMember infoMember = adapter.getmContactList().get(position);
                if (check) {
                    selectedData.add(infoMember);
                } else {
                    selectedData.remove(infoMember);
                }
                recyclerAdapter.notifyDataSetChanged();
                // Once the chip strip is wider than half the screen, it is scrolled so its right
                // end sits at the half-screen mark. For example, a 700 px strip on a 1080 px
                // display scrolls to 700 - 540 = 160.
                if (linearLayoutMenu.getWidth() > getWindowManager().getDefaultDisplay().getWidth() / 2) {
                    hsll.scrollTo(linearLayoutMenu.getWidth() - getWindowManager().getDefaultDisplay().getWidth() / 2,0);
                }
			}
		});
        // 搜索监听
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = et_search.getText().toString();
                // Non-empty text filters listData through GroupFilterManager, and the result
                // arrives in the callback; an empty box restores the full list.
                if (content.length() > 0) {
                    GroupFilterManager.getInstance().search(content, listData, new GroupFilterManager.OnGroupMemberFilterListener() {
                        @Override
                        public void onFilterSuccess(List<GroupMember> filterList) {
                            adapter.updateListView(filterList);
                        }
                    });
                } else {
                    adapter.updateListView(listData);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // 处理搜索框输入为空的状态再次删除动作 || 无法监听空字符（TextWatch无法监听）
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty search box works in two steps. The first press marks the last
                // chip. The second press removes that chip, clears its entry in the adapter's
                // selection map and updates both counts. The key is consumed whenever the box is
                // empty, and is left to normal editing otherwise.
                if (et_search.getText().toString().length() <= 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (selectedData.size() > 0) {
                        if (recyclerAdapter.isDelete()) {
                            GroupMember member = selectedData.get(selectedData.size() - 1);
                            adapter.getIsSelected().put(member, false);
                            selectedData.remove(member);
                            recyclerAdapter.setDelete(false);
                            setTitleText(selectedData.size());
                            adapter.setInviteNum(selectedData.size());
                        } else {
                            recyclerAdapter.setDelete(true);
                        }
                        recyclerAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();

                    }
                    return true;
                }
                return false;
            }
        });
	}

    public void setTitleText(int num) {
        // With no selection, the plain confirm label is shown and the search icon is visible. With
        // a count of 3, the label becomes confirm, left bracket, "3", right bracket, and the icon
        // is hidden.
        if (num == 0) {
            ixsarexBar.setRightDrawable(getString(R.string.ensure));
            iv_search.setVisibility(View.VISIBLE);
        } else {
            ixsarexBar.setRightDrawable(getString(R.string.ensure) + getString(R.string.bracket_left) + num + getString(R.string.bracket_right));
            iv_search.setVisibility(View.GONE);
        }
    }

    /**获取的数据用于初始化或者搜索过滤**/
	public void groupMember(List<GroupMember> groupMember) {
        // Appends to the given list without clearing it. Any member whose uid matches the session
        // uid is skipped, so the current user is never offered for removal.
        List<GroupMember> memberList = GroupCache.getInstance().getMemberList(target);
        for (int i = 0; i < memberList.size(); i++) {
            GroupMember member = memberList.get(i);
            if (!member.getUserUid().equals(SessionCache.getInstance().getUid())) {
                groupMember.add(member);
            }
        }
    }

	@Override
	protected void actionBarRightOnclick() {
		super.actionBarRightOnclick();
        // isCheckBoxShow tells the two modes apart: true means this press submits the selection,
        // and false means it enters edit mode.
        if (adapter.isCheckBoxShow()) {//是编辑时的确保模式
            // With nothing selected, a press in edit mode does nothing.
            if (selectedData.size() > 0) {
                List<String> memberIdList = new ArrayList<>();
                for(int i = 0 ; i < selectedData.size() ; i++){
                    memberIdList.add(selectedData.get(i).getUserUid());
                }
                // The "more" type makes a successful request close the screen with RESULT_OK; the
                // member argument is not used on that path.
                removeGroupMember(target, memberIdList, "more", null);
            }
        } else {// 进入编辑模式
            setTitleText(selectedData.size());
            // A new adapter is built over the full listData with swiping off and checkboxes on, so
            // any search filter shown before is dropped.
            adapter = new RecyclerSwipeAdapter(this, listData);
            adapter.setSwipe(false);
            //刷新RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setCheckBoxShow(true);
            adapter.notifyDataSetChanged();
            setListener();// 重新设置监听事件
        }
	}

    /**删除群成员**/
    public void removeGroupMember(final Target target, final List<String> memberIdList, final String type, final GroupMember member) {
        HttpRequest.RequestListener requestListener = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                // On success, each removed uid is dropped from this group's entry in GroupCache.
                // Type "one" removes only that row from the adapter's current list and stays open;
                // any other type returns RESULT_OK and finishes. On failure, only a toast appears
                // and the cache and list stay as they were.
                for(int i = 0 ; i < memberIdList.size() ; i++){
                    LogCatUtil.e("httpRequestBean",target.getUid()+"------------"+memberIdList.get(i));
                    GroupCache.getInstance().removeMember(target, Target.obtain(memberIdList.get(i), null, ChatType.CHAT));
                }
                if ("one".equals(type)){
                    adapter.getmContactList().remove(member);
                    adapter.notifyDataSetChanged();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                ToastUtil.getInstance(ChatGroupDeleteMemberActivity.this).showToast(getString(R.string.delete_succeed));
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.getInstance(ChatGroupDeleteMemberActivity.this).showToast(getString(R.string.delete_failed));
            }
        };
        long accountId = SessionCache.getInstance().getUserId();
        // The group uid is parsed as a long, so a non-numeric uid throws NumberFormatException
        // before any request is sent.
        RequestVo deleteGroupMember = CooTalkServiceFactory.getInstance().getGroupService().deleteGroupMember(accountId, Long.parseLong(target.getUid()), memberIdList);
        HttpRequest.getInstance().getDataFromServer(this, deleteGroupMember, requestListener);
    }

    @Override
    public void onItemClick(View view, int postion) {//判断是否显示checkBox
        // A row tap changes selection only in edit mode; in swipe mode this handler does nothing.
        if (adapter.isCheckBoxShow()) {
            GroupMember infoMember = adapter.getmContactList().get(postion);
            // The member's entry in the adapter's selection map is flipped and the invite count
            // moves by one. selectedData and the chips follow the change, and only the tapped row
            // is redrawn.
            boolean isSelected = adapter.getIsSelected().get(infoMember);
            isSelected = !isSelected;
            adapter.getIsSelected().put(adapter.getmContactList().get(postion), isSelected);
            int num = adapter.getInviteNum();

            //若增加了选中联系人
            if (isSelected) {
                num++;
                selectedData.add(infoMember);
            } else {//若减少了选中联系人
                num--;
                selectedData.remove(infoMember);
            }
            adapter.setInviteNum(num);
            recyclerAdapter.notifyDataSetChanged();
            setTitleText(num);
            adapter.notifyItemChanged(postion);
            if (linearLayoutMenu.getWidth() > getWindowManager().getDefaultDisplay().getWidth() / 2) {
                hsll.scrollTo(linearLayoutMenu.getWidth() - getWindowManager().getDefaultDisplay().getWidth() / 2,0);
            }
        }
    }

    @Override
    public void onDeleteBtnClick(View view, int postion) {
        // A swipe delete sends a single-uid request with type "one", so on success only that row
        // disappears and the screen stays open.
        GroupMember infoMember = adapter.getmContactList().get(postion);
        String accountId = infoMember.getUserUid();
        List<String> memberIdList = new ArrayList<>();
        memberIdList.add(accountId);
        removeGroupMember(target, memberIdList, "one", infoMember);
    }
}
