/*
 * Screen for entering and saving a new contact: names, up to five phone rows, email, company,
 * address and birthday. initView fills the phone rows in one of two ways. If the intent carries a
 * card's phone list and names, it uses those; otherwise it adds one empty row and may prefill it
 * with "addCallContact". The title bar's right button checks WRITE_CONTACTS, requesting it when
 * missing, and then saveContact validates the input into a ContactSortModel. The save runs on a
 * pool thread: a logged-in user's contact goes to ContactManagement, then every save is inserted
 * into the system contacts. The activity finishes as soon as the work is queued.
 */
package com.ixsarex.cootalk.view.function.contact.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Address;
import com.ixsarex.cootalk.lib.contact.bean.detail.Company;
import com.ixsarex.cootalk.lib.contact.bean.detail.Email;
import com.ixsarex.cootalk.lib.contact.bean.detail.Event;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.service.ContactServiceFactory;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PermissionUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.manager.ContactManagement;
import com.ixsarex.cootalk.view.function.contact.manager.ContactNameManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.CustomerInfoItemLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ixsarex.com.circle.utils.ThreadPoolManager;

public class AddContactsActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = AddContactsActivity.class.getSimpleName();
    /**
     * These view fields are assigned by ButterKnife.bind in initView and set back to null by
     * unbind in onDestroy.
     */
    @BindView(R.id.activity_modify_contact_phone_add)
    public ImageView addPhoneNumber;
    @BindView(R.id.activity_add_contact_table)
    public TableLayout addPhoneTable;
    @BindView(R.id.activity_add_contact_first_name)
    public EditText firstName;
    @BindView(R.id.activity_add_contact_last_name)
    public EditText lastName;
    @BindView(R.id.activity_modify_contact_email)
    public CrossEditText email;
    @BindView(R.id.activity_modify_contact_company)
    public CrossEditText company;
    @BindView(R.id.activity_modify_contact_address)
    public CrossEditText address;
    @BindView(R.id.activity_modify_contact_birthday)
    public TextView birthday;
    private Unbinder unbinder;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_add_contacts);
    }

    @Override
    protected void initView() {
        // Must come first: the bound view fields are null until this call, and every later step
        // here uses them.
        unbinder = ButterKnife.bind(this);
        setTitleBar(getString(R.string.activity_add_contacts), getString(R.string.activity_chat_group_submit));
        // The presence of "phonesFromCard" chooses the card path. The local firstName and lastName
        // strings shadow the view fields of the same names.
        List<String> phones = getIntent().getStringArrayListExtra("phonesFromCard");
        String firstName = getIntent().getStringExtra("firstName");
        String lastName = getIntent().getStringExtra("lastName");
        String displayName = getIntent().getStringExtra("displayName");

        if (phones != null) {
            initDataFromCard(phones, firstName, lastName, displayName);
        } else {
            // The row must exist before initData, which reads row 0.
            addPhoneNumber();
            initData();
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        addPhoneNumber.setOnClickListener(this);
        birthday.setOnClickListener(this);

    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void hintkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_modify_contact_phone_add:
                addPhoneNumber();
                break;
            case R.id.activity_modify_contact_birthday:
                showDatePickerDialog();
                break;
            default:
                break;

        }
    }


    private void addPhoneNumber() {
        int childCount = addPhoneTable.getChildCount();
        // A row is added only while the table does not hold exactly five. With 4 rows, the new one
        // goes in at index 4; with 5 rows, nothing happens.
        if (childCount != 5) {
            CustomerInfoItemLayout layout = new CustomerInfoItemLayout(this, "connection", addPhoneTable);    //新一行
            addPhoneTable.addView(layout, childCount);
        }
    }

    private void initData() {
        if (getIntent() != null) {
            // The cast relies on row 0 being the CustomerInfoItemLayout added by addPhoneNumber
            // just before.
            CustomerInfoItemLayout layout = (CustomerInfoItemLayout) addPhoneTable.getChildAt(0);
            layout.setText(getIntent().getStringExtra("addCallContact"));
            String phoneNumber = getIntent().getStringExtra("addCallContact");
            if (!TextUtils.isEmpty(phoneNumber)) {
                CustomerInfoItemLayout layout1 = (CustomerInfoItemLayout) addPhoneTable.getChildAt(0);
                layout1.setText(phoneNumber);
            }
            // Puts focus on the first-name field when it is empty, so typing starts there.
            if (TextUtils.isEmpty(firstName.getText())) {
                firstName.requestFocus();
            }
        }
    }

    private void initDataFromCard(List<String> phones, String firstName, String lastName, String
            displayName) {
        if (phones != null) {
            // Card numbers become rows in list order, appended at the end with no five-row check.
            for (int i = 0; i < phones.size(); i++) {
                CustomerInfoItemLayout layout = new CustomerInfoItemLayout(this, "connection", addPhoneTable);
                layout.setText(phones.get(i));
                layout.setSelection(phones.get(i));
                addPhoneTable.addView(layout);
            }
            this.firstName.setText(firstName);
            this.lastName.setText(lastName);
            // displayName fills the first-name field only when the card gave neither name.
            if (TextUtils.isEmpty(lastName) && TextUtils.isEmpty(firstName)) {
                this.firstName.setText(displayName);
            }
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to resume the save.
     */
    private static final int REQUEST_CODE_ASK_WRITE_CONTACT = 0x141;

    /**
     * When permission is already granted, the save runs at once; otherwise it waits for the
     * permission result.
     */
    private void checkPermission() {
        if (PermissionUtil.isPermissionGranted(this, Manifest.permission.WRITE_CONTACTS)) {
            saveContact();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_ASK_WRITE_CONTACT);
        }
    }

    private void saveContact() {
        // Null means validation failed and a toast was already shown: nothing is saved and the
        // screen stays open.
        final ContactSortModel contactSortModel = getContactModelFromInput();
        if (contactSortModel != null) {
            // The work runs off the UI thread; its toasts are shown on the UI thread.
            ThreadPoolManager.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    boolean isLogin = SessionCache.getInstance().getIsUserLogin();
                    LogCatUtil.i("app_add_contact", "添加页面获取的信息" + contactSortModel.toString());
                    if (isLogin) {
                        // The sync setting chooses ADD_FROM_APP or ADD_FROM_OTHER; both paths pass
                        // Sync_ToServer.
                        if (SessionCache.getInstance().isSyncContact()) {
                            ContactManagement.getInstance().addContact(contactSortModel, ContactManagement.ADD_FROM_APP, ContactManagement.Sync_ToServer);
                        } else {
                            ContactManagement.getInstance().addContact(contactSortModel, ContactManagement.ADD_FROM_OTHER, ContactManagement.Sync_ToServer);
                        }
                        runOnUiThread(() -> ToastUtil.getInstance(AddContactsActivity.this).showToast(AddContactsActivity.this.getResources()
                                .getString(R.string.activity_phone_contact_save_success)));
                    }
                    // 写入系统通讯录，成功后提示
                    try {
                        // Tried whether or not the user is logged in. A logged-in save that also
                        // succeeds here shows the success toast twice. Exceptions are caught so
                        // the pool thread's task ends quietly.
                        ContentProviderResult[] result = ContactServiceFactory.getInstance().getSystemContactService().insertSingleContact(contactSortModel);
                        if (result != null) {
                            long clientID_Phone = ContactUtil.getClientId(result);
                            // A client id of -1 counts as a failed insert, so no toast is shown.
                            if (-1 != clientID_Phone) {
                                runOnUiThread(() -> ToastUtil.getInstance(AddContactsActivity.this).showToast(
                                        AddContactsActivity.this.getResources()
                                                .getString(R.string.activity_phone_contact_save_success)));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            // Finishing does not wait for the queued save; its toasts still run later through
            // runOnUiThread.
            AddContactsActivity.this.finish();
            hintkeyboard();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Saves when the permission was granted, or when logged in (the server save needs no
            // permission).
            case REQUEST_CODE_ASK_WRITE_CONTACT:
                // grantResults is empty when the request was cancelled, so the length check keeps
                // index 0 from being read out of range.
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        || SessionCache.getInstance().getIsUserLogin()) {
                    saveContact();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Returns null after a toast in two cases: both names are empty, or every phone row is empty.
     */
    private ContactSortModel getContactModelFromInput() {
        ContactSortModel contactSortModel = new ContactSortModel();
        String firstNameStr = firstName.getText().toString();
        String lastNameStr = lastName.getText().toString();

        // Either name alone is enough to pass this check.
        if (TextUtils.isEmpty(firstNameStr) && TextUtils.isEmpty(lastNameStr)){
            ToastUtil.getInstance(this).showToast(getString(R.string.add_contact_number_can_not_null));
            contactSortModel = null;
        }else {
            contactSortModel.setFirstName(firstNameStr);
            contactSortModel.setLastName(lastNameStr);
            contactSortModel.setContactName(ContactNameManager.getDisplayName("",firstNameStr,lastNameStr));
            // The sort key is the lowercase pinyin of the display name built on the line above.
            contactSortModel.setSortKey(PinYin4jUtil.getPinYin(contactSortModel.getContactName()).toLowerCase());
            contactSortModel.setServersCId("");
            /* 设置电话 */
            int count = addPhoneTable.getChildCount();
            boolean isHavePhoneNumber = false;
            for (int i = 0; i < count; i++) {
                CustomerInfoItemLayout customerInfoItemLayout = (CustomerInfoItemLayout) addPhoneTable.getChildAt(i);
                List<String> etText = customerInfoItemLayout.getEtText();
                // Only the first text of each row is used as the number, and empty rows are
                // skipped. Example: rows "", "555" and "" give one phone.
                if (!TextUtils.isEmpty(etText.get(0))) {
                    isHavePhoneNumber = true;
                    Phone phone = new Phone();
                    phone.setPhoneno(etText.get(0));
                    contactSortModel.addPhone(phone);
                }
            }
            if (!isHavePhoneNumber){
                ToastUtil.getInstance(this).showToast(getString(R.string.phone_number_not_null));
                contactSortModel = null;
            }else {
                // The phone JSON is built only once at least one phone exists.
                contactSortModel.setPhoneJsonStr(ContactJsonUtil.getInstance().changePhonesListToJson(contactSortModel.getPhoneList()));

                String emailStr = email.getText().toString();
                String companyStr = company.getText().toString();
                String addressStr = address.getText().toString();
                String birthdayStr = birthday.getText().toString();
                /*Email*/
                if (!TextUtils.isEmpty(email.getText().toString())) {
                    contactSortModel.addEmail(new Email(0, emailStr, ""));
                }
                /*Company*/
                if (!TextUtils.isEmpty(companyStr)) {
                    contactSortModel.addCompany(new Company(0, companyStr));
                }

                /*Address*/
                if (!TextUtils.isEmpty(addressStr)) {
                    contactSortModel.addAddress(new Address(0, "", addressStr));
                }
                /*时间 birthday*/
                if (!TextUtils.isEmpty(birthdayStr)) {
                    // The birthday is stored as its displayed text, the form onDateSet writes
                    // (year-month-day, not zero-padded).
                    contactSortModel.addEvent(new Event(0, Event.TYPE_BIRTHDAY, birthdayStr));
                }
            }

        }

        return contactSortModel;
    }

    /*
     * 弹出选择日期的对话框
     */
    public void showDatePickerDialog() {


        String oldDateStr = birthday.getText().toString();
        Date oldDate;
        // An empty field starts the picker at today; otherwise it starts at the parsed current
        // text.
        if (TextUtils.isEmpty(oldDateStr)) {
            oldDate = new Date(System.currentTimeMillis());
        } else {
            oldDate = DateUtils.parseStringYYYY_MM_DDToData(oldDateStr);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oldDate);
        // 新建一个日期对话框
        DatePickerDialog dialog = new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {

            // monthOfYear is 0-based, hence the +1 when writing the text.
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // 更新日期
                birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }
}
