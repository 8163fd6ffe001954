/*
 * Lets the user pick contacts for a new group chat. The presenter supplies the contacts, current
 * selection and tag labels through setContactList and setAddedList. Each tap on a contact row
 * calls presenter.changeCheckList and rebinds that row. Selected contacts appear as avatars in a
 * horizontal strip above a vertical contact list, and the side letter bar scrolls the list using
 * slideMap. The bar's confirm button, labelled with the count from setRightDrawableOnBar, asks the
 * presenter to create the group.
 */
package com.ixsarex.cootalk.view.function.chat.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.presenter.CreateGroupPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGroupActivity extends BaseActivity {
    private RecyclerView rv_addedAvatar;
    private EditText et_search;
    private RecyclerView rv_contact;
    private SideBar sb_sidebar;
    private TextView tv_chooseLetter;
    /**
     * Created in onCreate. It handles selection changes and group creation, and calls the public
     * setters here to fill the screen.
     */
    private CreateGroupPresenter presenter;
    /**
     * Filled from the whole contact list in setContactList. A sidebar letter with no group row in
     * the list has no entry.
     */
    private Map<String,Integer> slideMap; // 分组标签到联系人列表位置的映射, key 为标签, value 为索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new CreateGroupPresenter(this);
        presenter.onCreate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle override calls super first and then forwards the event to the presenter.
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_create_group);
    }

    @Override
    protected void initView() {
        rv_addedAvatar = (RecyclerView) findViewById(R.id.added_avatar);
        et_search = (EditText) findViewById(R.id.search);
        rv_contact = (RecyclerView) findViewById(R.id.contact);
        sb_sidebar = (SideBar) findViewById(R.id.sidebar);
        tv_chooseLetter = (TextView) findViewById(R.id.choose_letter);

        // Links the letter-preview TextView to the sidebar.
        sb_sidebar.setTextView(tv_chooseLetter);

        // Selected avatars scroll horizontally, above the vertically scrolling contact list.
        rv_addedAvatar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        rv_contact.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
    }

    /**
     * Replaces the "[number]" placeholder in the search hint with size; for example, size 120 puts
     * 120 where [number] was.
     */
    public void setSearchHint(int size) {
        et_search.setHint(getResources().getString(R.string.activity_search_friend_hint)
                .replace("[number]",String.valueOf(size)));
    }

    @Override
    protected void setListener() {
        // Scrolls the contact list to the row recorded for the touched letter. A letter with no
        // entry in slideMap leaves the list where it is.
        sb_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                Integer position = slideMap.get(s);
                if (position != null) {
                    rv_contact.scrollToPosition(position);
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ToastUtil.getInstance(CreateGroupActivity.this).showToast("过滤功能暂未开放，敬请期待~");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ToastUtil.getInstance(CreateGroupActivity.this).showToast("过滤功能暂未开放，敬请期待~");
            }

            @Override
            public void afterTextChanged(Editable s) {
                ToastUtil.getInstance(CreateGroupActivity.this).showToast("过滤功能暂未开放，敬请期待~");
            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.getInstance(CreateGroupActivity.this).showToast("过滤功能暂未开放，敬请期待~");
            }
        });
    }

    @Override
    protected void initIxsarexBar() {
        super.initIxsarexBar();
        // Sets the bar text to the select-friend string after the base bar is set up.
        ixsarexBar.setText(getString(R.string.activity_chat_detail_select_friend));
    }

    /**
     * Rebuilds slideMap and installs a new contact adapter; userList's order defines row
     * positions. target and self are shown checked and cannot be toggled, and other rows are
     * checked when addedList contains them.
     */
    public void setContactList(final Target target, final Target self,
                               final OrderMap<String, UserProfileInfo> userList,
                               final List<Target> addedList,
                               final OrderMap<String, String> tagList) {

        // 清空之前的映射，并按列表顺序重新填入
        slideMap = new HashMap<String, Integer>();
        // Keeps the first row index for each tag; tagList maps a remark nick to its tag label.
        // Example: tagList {Amy→A, Bob→B} with rows Amy, Andy, Bob gives slideMap {A:0, B:2}; Andy
        // has no tagList key and is skipped.
        for (int i = 0; i < userList.size(); i++) {
            String nick = userList.valueAt(i).getRemarkNick();
            if (tagList.containsKey(nick) && !slideMap.containsKey(tagList.get(nick))) {
                slideMap.put(tagList.get(nick), i);
            }
        }

        rv_contact.setAdapter(new RecyclerView.Adapter<ContactViewHolder>() {
            @Override
            public ContactViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(CreateGroupActivity.this).inflate
                        (R.layout.item_create_group_contact, parent, false);
                return new ContactViewHolder(CreateGroupActivity.this, itemView);
            }

            @Override
            public void onBindViewHolder(ContactViewHolder holder, final int position) {
                // Each row's Target uses the contact's cid as uid, plus its phone number and
                // ChatType.CHAT. The same Target is what the presenter receives on a tap.
                final UserProfileInfo userInfo = userList.valueAt(position);
                final Target id = Target.obtain(String.valueOf(userInfo.getCid()),
                        userInfo.getTelNo(), ChatType.CHAT);
                holder.tv_name.setText(userInfo.getRemarkNick());
                holder.siv_avatar.setImageURI(userInfo.getPicture());

                // Rows whose remark nick is a tagList key show the tag header. Binding such a row
                // also stores its position for that tag, replacing the index computed in
                // setContactList.
                if (tagList.containsKey(userInfo.getRemarkNick())) {
                    holder.tv_tag.setText(tagList.get(userInfo.getRemarkNick()));
                    holder.tv_tag.setVisibility(View.VISIBLE);
                    slideMap.put(tagList.get(userInfo.getRemarkNick()),position);
                } else {
                    holder.tv_tag.setVisibility(View.GONE);
                }

                // The checked state is recomputed on every bind from target, self and addedList,
                // so a recycled holder never keeps another row's state.
                if (target == id || self == id || addedList.contains(id)) {
                    holder.cb_check.setChecked(true);
                } else {
                    holder.cb_check.setChecked(false);
                }

                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the chat target or on self do nothing, so both stay selected.
                        if (target == id || self == id) {
                            return;
                        }
                        // After the presenter updates the selection, only this row is rebound, so
                        // its checkbox is recomputed.
                        presenter.changeCheckList(id);
                        notifyItemChanged(position);
                    }
                };

                // The same listener goes on the row, avatar, name and checkbox, so a tap anywhere
                // on the row is handled the same way.
                holder.itemView.setOnClickListener(l);
                holder.siv_avatar.setOnClickListener(l);
                holder.tv_name.setOnClickListener(l);
                holder.cb_check.setOnClickListener(l);
                // Returning true consumes every touch on the checkbox, so it never toggles by
                // itself. Its state changes only through the rebind after a row tap.
                holder.cb_check.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return userList.size();
            }
        });
    }

    /**
     * Installs the avatar-strip adapter over addedList, which it reads on every bind and count.
     */
    public void setAddedList(final List<Target> addedList) {
        rv_addedAvatar.setAdapter(new RecyclerView.Adapter<AddedViewHolder>() {
            @Override
            public AddedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(CreateGroupActivity.this).inflate(R.layout.item_create_group_added, parent, false);
                return new AddedViewHolder(CreateGroupActivity.this, itemView);
            }

            @Override
            public void onBindViewHolder(AddedViewHolder holder, int position) {
                Target target = addedList.get(position);
                InfoCache.getInstance().getLazyUserInfo(target).setAvatar(holder.siv_avatar);
            }

            @Override
            public int getItemCount() {
                return addedList.size();
            }
        });
    }

    /**
     * Rebinds every cell in the avatar strip from the list given to setAddedList.
     */
    public void addedListFresh(int position,boolean isDelete) {
       rv_addedAvatar.getAdapter().notifyDataSetChanged();
    }

    /**
     * Confirm button label: size 3 gives the ensure string followed by "(3)", while zero or a
     * negative size shows the ensure string alone.
     */
    public void setRightDrawableOnBar(int size) {
        String ensure = getString(R.string.ensure);
        if (size <= 0) {
            ixsarexBar.setRightDrawable(ensure);
        } else {
            ixsarexBar.setRightDrawable(ensure+"("+size+")");
        }
    }

    /**
     * Rebinds every contact row, recomputing checked states and tag headers from the current
     * lists.
     */
    public void refresh() {
        rv_contact.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        presenter.createGroup();
    }
}
