/*
 * Edits a contact imported from the server address book. initUserInfo reads the server contact id,
 * an optional chat target, a ContactSortModel and a display phone list from the launching intent,
 * then fills the name, detail and phone fields from them. On confirm, an edited clone of the model
 * is built from the fields and passed to ModifyContactPresenter. On success, or on back, the
 * cache's phone-to-contact map is rebuilt from a model and ServerUserDetailActivity is started
 * before this screen finishes. The model fields are shared between loading, display and saving, so
 * initUserInfo must run from initView, after binding and before any click. An inner AsyncTask can
 * send the edit synchronously, store the returned lists and version, and open the detail screen
 * for the returned id.
 */
package com.ixsarex.cootalk.view.function.contact.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.serverscontacts.ContactsParserModel;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactVersionManager;
import com.ixsarex.cootalk.view.function.contact.presenter.ModifyContactPresenter;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.CustomerInfoItemLayout;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已导入的服务端通讯录的修改界面
 */
public class ModifyServerContactInfoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Chat target from the intent, possibly null; it is used to look up the profile avatar and is
     * forwarded unchanged to the detail screen.
     */
    private Target                  target;
    /**
     * Created in initView; it handles the date picker, the copying of fields into the model and
     * the server modify call.
     */
    private ModifyContactPresenter  presenter;
    @BindView(R.id.activity_server_contact_modify_icon)
    public SimpleImageView          simpleImageView;

    @BindView(R.id.activity_modify_contact_first_name)
    public CrossEditText            firstName;
    @BindView(R.id.activity_modify_contact_last_name)
    public CrossEditText            lastName;
    @BindView(R.id.activity_modify_contact_email)
    public CrossEditText            email;
    @BindView(R.id.activity_modify_contact_company)
    public CrossEditText            company;
    @BindView(R.id.activity_modify_contact_address)
    public CrossEditText            address;
    @BindView(R.id.activity_modify_contact_birthday)
    public CrossEditText            birthday;
    @BindView(R.id.activity_modify_contact_table)
    public TableLayout              phoneListTable;

    @BindView(R.id.activity_modify_contact_phone_add)
    public ImageView                addPhoneInput;
    // 上一个页面传入进来的当前的服务端联系人ServerID
    private String                  serverContactID;

    // 上一个页面传入进来需要修改的用户信息
    private ContactSortModel        sortModel;
    /**
     * Profile found in ContactCache by the target's uid and phone; it stays null without a target,
     * leaving the default avatar.
     */
    private UserProfileInfo         userProfileInfo;
    /**
     * Phone strings from the "display_phone_list" extra; the only source of the phone rows shown
     * on open.
     */
    private List<String>            phoneList;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    private Unbinder                unbinder;

    @Override
    protected void setMyContentView()
    {
        setContentView(R.layout.activity_server_contact_modify);
    }

    @Override
    protected void initView()
    {
        // Binding must come before initUserInfo, because displayUserInfo writes straight into the
        // bound views.
        unbinder = ButterKnife.bind(this);
        initUserInfo();
        setTitleBar(getResources().getString(R.string.activity_user_detail_menu_modify), getResources()
                .getString(R.string.ensure));
        // A null, empty or failing avatar URI falls back to the default avatar drawable.
        simpleImageView.setPlaceholderResId(R.drawable.default_user_avatar);
        simpleImageView.setErrorResId(R.drawable.default_user_avatar);
        presenter = new ModifyContactPresenter(this);
    }

    @Override
    protected void setListener()
    {
        birthday.setOnClickListener(this);
        addPhoneInput.setOnClickListener(this);

        birthday.setOnClearListener(new CrossEditText.OnClearListener()
        {
            @Override
            public void onClear()
            {
                // After the birthday field is cleared, this activity is set again as its click
                // listener so a tap still opens the date picker.
                birthday.setOnClickListener(ModifyServerContactInfoActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null)
        {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_modify_contact_phone_add:
                // New rows are inserted at index tableCount, which is the end of the table. The
                // tap is ignored only when the child count is exactly 10: with 9 rows a tenth is
                // added, and the next tap does nothing.
                int tableCount = phoneListTable.getChildCount();
                if (tableCount != 10)
                {
                    CustomerInfoItemLayout customerItemLayout = new CustomerInfoItemLayout(this,
                            "connection", phoneListTable);
                    phoneListTable.addView(customerItemLayout, tableCount);
                }
                break;
            case R.id.activity_modify_contact_birthday:
                presenter.showDatePickerDialog(birthday);
                break;
        }
    }

    @Override
    protected void actionBarRightOnclick()
    {
        // The confirm button in the title bar triggers validation and the save.
        modifyContactInfoAsync();
    }

    private void initUserInfo()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            // Without an intent the screen closes and every model field stays null.
            ModifyServerContactInfoActivity.this.finish();
        }
        else
        {
            target = intent.getParcelableExtra("target");
            serverContactID = intent.getStringExtra("server_contact_id");
            // The id is written to SessionCache only when it is non-empty.
            if (!TextUtils.isEmpty(serverContactID))
            {
                // 将修改页面的server联系人id存入在缓存中
                SessionCache.getInstance().setCurrentModifyServerID(serverContactID);
            }
            sortModel = (ContactSortModel) intent.getSerializableExtra("server_contact_user_info");
            if (target != null)
            {
                userProfileInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(target.getUid(),
                        target.getTelNo());
            }
            // sortModel中的数据可能为null,再次取一遍
            if ((null == sortModel) && !TextUtils.isEmpty(serverContactID))
            {
                // Fallback: the model is rebuilt from the MCT contacts table row keyed by the
                // server id. It stays null if neither source gives one.
                sortModel = ContactModelManager.getInstance().changeMCTContactToContactModel(
                        Database.Tables.TABLE_MCT_CONTACTS.queryByKey(serverContactID));
            }
            phoneList = intent.getStringArrayListExtra("display_phone_list");
            displayUserInfo(userProfileInfo, sortModel);
        }

    }

    @Override
    public void onBackPressed()
    {
        // Back does not simply finish. It reopens the detail screen with the unedited model and
        // isModifyContact false, which also refreshes the phone map for that model.
        toUserDetailActivity(sortModel, serverContactID, false);
    }

    /**
     * 显示用户信息
     * 
     * @param userInfo
     * @param sortModel
     */
    private void displayUserInfo(UserProfileInfo userInfo, ContactSortModel sortModel)
    {
        // With no model there is nothing to edit, so the screen closes.
        if (sortModel == null)
        {
            ModifyServerContactInfoActivity.this.finish();
        }
        else
        {
            // The default image is set first; when a profile exists, its picture URI replaces it.
            simpleImageView.setImageResource(R.drawable.default_user_avatar);
            String userHead = "";
            if (userInfo != null)
            {
                userHead = userInfo.getPicture();
                simpleImageView.setImageURI(userHead);
            }

            if (sortModel != null)
            {
                if (!TextUtils.isEmpty(sortModel.getFirstName()))
                {
                    firstName.setText(sortModel.getFirstName());
                    // The cursor is placed after the loaded text so typing appends to it.
                    firstName.setSelection(firstName.getText().length());
                }
                if (!TextUtils.isEmpty(sortModel.getLastName()))
                {
                    lastName.setText(sortModel.getLastName());
                    lastName.setSelection(lastName.getText().length());
                }
                // If both name parts are empty, the display name is put into the first-name field
                // instead, so the name check on confirm still finds text.
                if (TextUtils.isEmpty(sortModel.getFirstName()) && TextUtils.isEmpty(sortModel.getLastName()))
                {
                    firstName.setText(sortModel.getDisplayName());
                }
                email.setText(sortModel.getEmail());
                company.setText(sortModel.getCompany());
                address.setText(sortModel.getAddress());
                birthday.setText(sortModel.getBirthday());
                if (TextUtils.isEmpty(sortModel.getPhoneJsonStr()))
                {
                    String phoneNum = sortModel.getPhoneNum();
                }
                else
                {
                    String phoneJsonStr = sortModel.getPhoneJsonStr();
                }
            }
            else if (userInfo != null)
            {
                if (TextUtils.isEmpty(userInfo.getPhoneJsonStr()))
                {
                    String tempPhone = userInfo.getTelNo();
                }
                else
                {
                    String tempTelJson = userInfo.getPhoneJsonStr();
                }
            }
            // The phone rows are filled from the intent's phone list only, whatever the model
            // holds.
            updatePhoneView(phoneList);
        }
    }

    /**
     * 显示电话列表视图
     * 
     * @param phoneList
     *            电话号码列表
     */
    private void updatePhoneView(List<String> phoneList)
    {
        // Existing rows are removed only when the list has at least one entry, so a null or empty
        // list keeps the rows from the layout. Each number is passed through
        // ContactUtil.replaceZeroToAdd before it is shown.
        if ((phoneList != null) && (phoneList.size() > 0))
        {
            phoneListTable.removeAllViews();
            for (int index = 0; index < phoneList.size(); index++)
            {
                String phoneNo = phoneList.get(index);
                CustomerInfoItemLayout layout = new CustomerInfoItemLayout(this, "connection",
                        phoneListTable);
                layout.setText(ContactUtil.replaceZeroToAdd(phoneNo));
                phoneListTable.addView(layout);
            }
        }
    }

    /**
     * 显示电话列表视图
     * 
     * @param phoneJsonStr
     *            电话列表的json串
     */
    private void updatePhoneView(String phoneJsonStr)
    {
        // Same as the list overload, but the numbers come from Phone items parsed out of the JSON
        // string by ContactJsonUtil. An empty string or an empty parse leaves the table untouched.
        if (!TextUtils.isEmpty(phoneJsonStr))
        {
            // 将电话号码json字段拆分成一个一个的列表
            List<Phone> phoneList = ContactJsonUtil.getInstance().changePhoneJsonToPhoneList(phoneJsonStr);
            if ((phoneList != null) && (phoneList.size() > 0))
            {
                phoneListTable.removeAllViews();
                for (int index = 0; index < phoneList.size(); index++)
                {
                    Phone phone = phoneList.get(index);
                    CustomerInfoItemLayout layout = new CustomerInfoItemLayout(this, "connection",
                            phoneListTable);
                    layout.setText(ContactUtil.replaceZeroToAdd(phone.getPhoneno()));
                    phoneListTable.addView(layout);
                }
            }
        }
    }

    /**
     * 获取用户修改后的联系人对象
     */
    private ContactSortModel getUserModifySortModel()
    {
        // Edits go into a clone so that sortModel keeps the loaded values, which are needed for
        // the name comparison and for back navigation. sortModel must be non-null here.
        ContactSortModel modifyModel = (ContactSortModel) sortModel.clone();
        if (modifyModel != null)
        {
            // The presenter copies the names, one number per phone row in the table, and the
            // remaining details into the clone, in that order.
            presenter.setContactName(firstName.getText().toString(), lastName.getText().toString(), modifyModel);
            presenter.setContactPhone(phoneListTable, modifyModel);
            presenter.setContactDetail(email.getText().toString(), company.getText().toString(), address.getText()
                    .toString(), birthday.getText().toString(), modifyModel);
        }
        return modifyModel;
    }

    /**
     * 异步请求，修改用户信息
     */
    private void modifyContactInfoAsync()
    {
        // A save needs at least one name part. For example, an empty first name with last name
        // "Li" passes, while both empty shows a toast and sends nothing.
        if (TextUtils.isEmpty(firstName.getText().toString()) && TextUtils.isEmpty(lastName.getText().toString()))
        {
            ToastUtil.getInstance(this).showToast(getResources().getString(R.string.add_contact_number_can_not_null));
        }
        else
        {
            final ContactSortModel modifyContact = getUserModifySortModel();
            boolean isModifyContactName = false;
            // The comparison ignores case, so changing "ann lee" to "Ann Lee" does not set the
            // name-changed flag passed to the presenter.
            if (!modifyContact.getContactName().equalsIgnoreCase(sortModel.getContactName()))
            {
                // 修改了联系人姓名
                isModifyContactName = true;
            }
            LogCatUtil.e("MODIFY_CONTACT_INFO", "修改完用户信息，点击了确定，开始异步修改");
            // 修改服务端联系人信息
            presenter.modifyContactInfo(modifyContact, isModifyContactName, serverContactID,
                    new ModifyContactPresenter.ModifyContactListener()
                    {
                        @Override
                        public void modifySuccess()
                        {
                            // 跳转服务端联系人详情
                            toUserDetailActivity(modifyContact, serverContactID, true);
                        }

                        @Override
                        public void modifyFailed()
                        {
                        }
                    });
        }
    }

    private void toUserDetailActivity(ContactSortModel sortModel, String serverID, boolean isModifyContact)
    {
        // 删除原来的sortModel关联的phone的map映射
        ContactCache.getInstance().removeContactSortModelFromMap(sortModel);
        // 更新sortModel关联的phone的map映射
        ContactCache.getInstance().updatePhoneToContactMap(sortModel);
        // The detail screen gets the same target and id plus the model shown. This screen then
        // finishes, so it leaves the back stack.
        Intent intent = new Intent(ModifyServerContactInfoActivity.this, ServerUserDetailActivity.class);
        intent.putExtra("target", target);
        intent.putExtra("server_contact_id", serverID);
        intent.putExtra("server_contact_user_info", sortModel);
        intent.putExtra("is_contact_mode", false);
        intent.putExtra("is_modify_contact", isModifyContact);
        startActivity(intent);
        ModifyServerContactInfoActivity.this.finish();
    }

    /**
     * Runs the save without the presenter: doInBackground builds and sends the request, and
     * onPostExecute turns the returned id into UI.
     */
    private class ModifyUserInfoAsync extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            // The progress dialog opens before the background work and is closed first thing in
            // onPostExecute.
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String serverContactCID)
        {
            super.onPostExecute(serverContactCID);
            dismissProgressDialog();
            // A null or empty result means failure and shows the failure toast. "-1001" shows a
            // success toast and finishes. Any other value is a contact id: a new CHAT target for
            // that id opens the detail screen.
            if (!TextUtils.isEmpty(serverContactCID))
            {
                if (serverContactCID.equals("-1001"))
                {
                    ToastUtil.getInstance(
                            ModifyServerContactInfoActivity.this)
                            .showToast(
                                    ModifyServerContactInfoActivity.this.getResources().getString(
                                            R.string.activity_person_update_success));
                    ModifyServerContactInfoActivity.this.finish();
                }
                else
                {
                    ToastUtil.getInstance(
                            ModifyServerContactInfoActivity.this)
                            .showToast(
                                    ModifyServerContactInfoActivity.this.getResources().getString(
                                            R.string.activity_person_update_success));
                    Target target = Target.obtain(serverContactCID, "", ChatType.CHAT);
                    Intent intent = new Intent(ModifyServerContactInfoActivity.this, ServerUserDetailActivity.class);
                    intent.putExtra("target", target);
                    intent.putExtra("server_contact_id", serverContactCID);
                    intent.putExtra("is_contact_mode", false);
                    ModifyServerContactInfoActivity.this.startActivity(intent);
                    ModifyServerContactInfoActivity.this.finish();
                }
            }
            else
            {
                ToastUtil.getInstance(ModifyServerContactInfoActivity.this.getBaseContext()).showToast(
                        ModifyServerContactInfoActivity.this.getString(R.string.activity_person_update_failed));
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            List<ServersContactsModel> serverContactList = new ArrayList<ServersContactsModel>();
            ContactSortModel modifyModel = getUserModifySortModel();
            if (modifyModel != null)
            {
                ServersContactsModel serversContactsModel = ContactModelManager.getInstance()
                        .changeContacts2ServersContactsMode(modifyModel);
                serverContactList.add(serversContactsModel);
                // 获取当前通讯录的版本号
                String contactVersion = ContactVersionManager.getInstance().getCurrentContactVersion();
                RequestVo requestVo = CooTalkServiceFactory.getInstance().getContactService()
                        .modifyContacts(String.valueOf(SessionCache.getInstance().getUserId()), contactVersion,
                                serverContactList, String.valueOf(System.currentTimeMillis()));
                // This is a blocking call on the worker thread; a null response ends in the
                // failure toast.
                HttpRequestBean httpRequestBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
                if (null == httpRequestBean)
                {
                    return null;
                }
                try
                {
                    if (httpRequestBean.getResultCode() == RequestUrlConstant.SUCCESS)
                    {
                        ContactsParserModel contactsParserModel = (ContactsParserModel) httpRequestBean.getData();
                        if (contactsParserModel != null)
                        {
                            // 保存数据
                            if (SessionCache.getInstance().isSyncContact())
                            {
                                ContactSaveManager.getInstance().saveServerContactListToSystem(
                                        contactsParserModel.getTalkInsert(), contactsParserModel.getInsert(),
                                        contactsParserModel.getUpdate(), contactsParserModel.getDelete(),
                                        contactsParserModel.getTalkDelete(), -10021,
                                        true);
                            }
                            else
                            {
                                ContactSaveManager.getInstance().saveServerContactList(contactsParserModel.getTalkInsert(),
                                        contactsParserModel.getInsert(), contactsParserModel.getUpdate(),
                                        contactsParserModel.getDelete(), contactsParserModel.getTalkDelete(), true);
                            }
                            // Stores the address-book version sequence returned by the server.
                            ContactVersionManager.getInstance().saveLastContactVersion(
                                    String.valueOf(contactsParserModel.getAddrBookVersionSeq()));

                            // Insert wins over update, which wins over delete, and the first
                            // item's id is returned. For example, a reply with no inserts and one
                            // update returns that update's id. Deletes alone return "-1001", and
                            // empty lists fall through to null.
                            if ((contactsParserModel.getInsert() != null) && (contactsParserModel.getInsert().size() > 0))
                            {
                                ServersContactsModel contactsModel = contactsParserModel.getInsert().get(0);
                                return contactsModel.getContactId();
                            }
                            else if ((contactsParserModel.getUpdate() != null)
                                    && (contactsParserModel.getUpdate().size() > 0))
                            {
                                ServersContactsModel contactsModel = contactsParserModel.getUpdate().get(0);
                                return contactsModel.getContactId();

                            }
                            else if ((contactsParserModel.getDelete() != null)
                                    && (contactsParserModel.getDelete().size() > 0))
                            {
                                return "-1001";
                            }

                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
