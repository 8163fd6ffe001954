package com.ixsarex.cootalk.view.function.friend;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.ContactsAddOrInvitePresenter;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactSortUtil;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone contacts to add as friends (extra "type" = "ADD": app users get an add button) or to
 * invite ("INVITE": contacts without an app id, ticked and invited together). The presenter
 * reports a finished add or invite through mHandler (what = addRefresh / inviteRefresh with the
 * row in arg1, or inviteReAll after inviting the ticked ones).
 */
public class ContactsAddOrInviteActivity extends BaseActivity implements View.OnClickListener {

    private String type;
    private ListView listView;
    private SideBar sideBar;
    private TextView dialog;
    private TextView inviteButton;
    private ContactAddOrInviteAdapter adapter;
    private ContactsAddOrInvitePresenter presenter;
    private List<ContactSortModel> contactList = new ArrayList<>();

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ContactsAddOrInvitePresenter.addRefresh:
                    if (msg.arg1 >= 0 && msg.arg1 < contactList.size()) {
                        contactList.get(msg.arg1).setType(ContactSortModel.USER_TYPE_FRIEND);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case ContactsAddOrInvitePresenter.inviteRefresh:
                    if (msg.arg1 >= 0 && msg.arg1 < contactList.size()) {
                        contactList.get(msg.arg1).setType(ContactSortModel.USER_TYPE_INVITED);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case ContactsAddOrInvitePresenter.inviteReAll:
                    adapter.intSelected();
                    setInviteNum(0);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_contacts_add_or_invite);
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            type = "ADD";
        }
        listView = (ListView) findViewById(R.id.contacts_add_or_invite_list);
        sideBar = (SideBar) findViewById(R.id.contacts_sidebar);
        dialog = (TextView) findViewById(R.id.contacts_dialog);
        inviteButton = (TextView) findViewById(R.id.contacts_add_or_invite_button);
        sideBar.setTextView(dialog);
        presenter = new ContactsAddOrInvitePresenter(this, type);
        adapter = new ContactAddOrInviteAdapter(this, type);
        listView.setAdapter(adapter);
        setTitleBar(getString("ADD".equals(type) ? R.string.activity_add_friends_contacts_title
                : R.string.activity_invite_friends_contacts_title));
        inviteButton.setVisibility("ADD".equals(type) ? View.GONE : View.VISIBLE);
        setInviteNum(0);
        loadContacts();
    }

    private void loadContacts() {
        List<ContactSortModel> all = ContactCache.getInstance().getAllContactServerList();
        List<ContactSortModel> list = "ADD".equals(type) ? new ArrayList<>(all == null ? new ArrayList<ContactSortModel>() : all)
                : presenter.getContactsSortModelData(all);
        for (ContactSortModel model : list) {
            if (TextUtils.isEmpty(model.getType())) {
                model.setType(TextUtils.isEmpty(model.getCooTalkId()) ? ContactSortModel.USER_TYPE_NOT_COOTALK
                        : ContactSortModel.USER_TYPE_COOTALK);
            }
        }
        contactList = ContactSortUtil.getInstance().sort(list);
        adapter.updateListView(contactList);
        adapter.intSelected();
    }

    private void setInviteNum(int num) {
        inviteButton.setText(getString(R.string.activity_invite_friends_button).replace("[number]", String.valueOf(num)));
        inviteButton.setEnabled(num > 0);
    }

    @Override
    protected void setListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        adapter.setOnInviteNumListener(new ContactAddOrInviteAdapter.OnInviteNumListener() {
            @Override
            public void inviteNum(int num) {
                setInviteNum(num);
            }
        });
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contacts_add_or_invite_button) {
            List<ContactSortModel> selected = adapter.getSelectModel();
            if (selected.size() > 0) {
                presenter.inviteContacts(selected, -1, ContactsAddOrInvitePresenter.inviteReAll);
            }
        }
    }
}
