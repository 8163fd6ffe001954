package com.ixsarex.cootalk.view.function.friend;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.BatchDeleteContactPresenter;
import com.ixsarex.cootalk.presenter.FragmentFriendPresenter;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactSortUtil;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Tick contacts and delete them from the address book (opened by a long press on the contacts
 * tab). Extras: "isSelected" the contact pressed (ticked at start), "isNoTalk" true when the tab
 * showed all contacts rather than only app users. "isForwardMessage" opens it as a plain contact
 * list without check boxes.
 */
public class BatchDeleteContactActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private SideBar sideBar;
    private TextView dialog;
    private CheckBox checkAll;
    private TextView deleteButton;
    private BatchDeleteContactAdapter adapter;
    private BatchDeleteContactPresenter presenter;
    private List<ContactSortModel> allContacts = new ArrayList<>();
    private boolean isNoTalk;
    private int deleteNum;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_batch_delete_contact);
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.batch_delete_contact_list);
        sideBar = (SideBar) findViewById(R.id.contacts_sidebar);
        dialog = (TextView) findViewById(R.id.contacts_dialog);
        checkAll = (CheckBox) findViewById(R.id.batch_delete_contact_check_all);
        deleteButton = (TextView) findViewById(R.id.batch_delete_contact_delete);
        sideBar.setTextView(dialog);
        setTitleBar(getString(R.string.batch_delete_contact_title));

        presenter = new BatchDeleteContactPresenter(this);
        adapter = new BatchDeleteContactAdapter(this);
        listView.setAdapter(adapter);

        isNoTalk = getIntent().getBooleanExtra("isNoTalk", false);
        boolean isForward = getIntent().getBooleanExtra("isForwardMessage", false);
        adapter.setCheckboxGone(isForward);
        if (isForward) {
            checkAll.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        loadContacts();
        adapter.setDeleteNumZero();
        ContactSortModel selected = (ContactSortModel) getIntent().getSerializableExtra("isSelected");
        if (selected != null && !isForward) {
            adapter.setChecked(selected);
            adapter.setInviteNum(1);
            deleteNum = 1;
        }
        setButtonVisibility();
    }

    private void loadContacts() {
        List<ContactSortModel> list = ContactCache.getInstance().getAllContactServerList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!isNoTalk) {
            list = new FragmentFriendPresenter(this).getCooTalkContacts(list);
        }
        allContacts = ContactSortUtil.getInstance().sort(new ArrayList<>(list));
        adapter.updateListView(allContacts);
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
        adapter.setOnDeleteNumListener(new BatchDeleteContactAdapter.OnDeleteNumListener() {
            @Override
            public void deleteNum(int num) {
                deleteNum = num;
                setButtonVisibility();
            }

            @Override
            public void setAllSelectStatus() {
                checkAll.setChecked(deleteNum > 0 && deleteNum == adapter.getListSize());
            }
        });
        checkAll.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.batch_delete_contact_check_all) {
            if (checkAll.isChecked()) {
                adapter.checkAllContacts(allContacts);
                adapter.setInviteNum(allContacts.size());
                deleteNum = allContacts.size();
            } else {
                adapter.noCheckAllContacts(allContacts);
                deleteNum = 0;
            }
            presenter.listViewFrush(adapter);
            setButtonVisibility();
        } else if (id == R.id.batch_delete_contact_delete) {
            if (deleteNum > 0) {
                deleteButton.setEnabled(false);
                presenter.whetherDeleteContactDialog(allContacts, adapter.getSelectModel(),
                        checkAll.isChecked(), isNoTalk);
            }
        }
    }

    /** How many contacts are ticked. */
    public int getDeleteNum() {
        return deleteNum;
    }

    /** Shows the delete button with the ticked count, enabled while something is ticked. */
    public void setButtonVisibility() {
        deleteButton.setText(getString(R.string.batch_delete_contact_delete).replace("[number]", String.valueOf(deleteNum)));
        deleteButton.setEnabled(deleteNum > 0);
    }

    /** After a delete: reload the remaining contacts with nothing ticked. */
    public void removeAndUpDate() {
        checkAll.setChecked(false);
        loadContacts();
        adapter.noCheckAllContacts(allContacts);
        deleteNum = 0;
        setButtonVisibility();
        if (allContacts.isEmpty()) {
            finish();
        }
    }
}
