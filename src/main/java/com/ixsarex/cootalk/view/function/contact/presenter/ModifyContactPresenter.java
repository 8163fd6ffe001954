/*
 * Collects edited contact fields into a ContactSortModel and saves it. setContactName,
 * setContactPhone and setContactDetail each overwrite their own fields of the model passed in and
 * return it, so they can be chained on one model before saving. setContactName returns null when
 * no name was entered, which signals that nothing should be saved. modifyContactInfo hands the
 * model to a background task that updates the in-memory cache, then the MCT contacts table, then
 * queues a server update, and reports the outcome through ModifyContactListener.
 * showDatePickerDialog is separate: it only writes a picked birthday into a TextView.
 */
package com.ixsarex.cootalk.view.function.contact.presenter;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Address;
import com.ixsarex.cootalk.lib.contact.bean.detail.Company;
import com.ixsarex.cootalk.lib.contact.bean.detail.Email;
import com.ixsarex.cootalk.lib.contact.bean.detail.Event;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.lib.contact.util.ContactJsonUtil;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.contact.activity.ModifyServerContactInfoActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactManagement;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactNameManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.widget.CustomerInfoItemLayout;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ModifyContactPresenter {
    /**
     * The owning screen supplies the context for the date dialog and toasts, and shows and hides
     * the progress dialog around a save.
     */
    private ModifyServerContactInfoActivity activity;

    public ModifyContactPresenter(ModifyServerContactInfoActivity context) {
        this.activity = context;
    }

    /**
     * Opens a date picker seeded from the text already in birthday, read as year-month-day, or
     * from today when that text is empty. The picked date is written back as zero-padded
     * year-month-day text. A date later than today is refused with a toast, and the field is left
     * unchanged.
     */
    public void showDatePickerDialog(final TextView birthday) {
        String oldDateStr = birthday.getText().toString();

        Date oldDate;
        if (TextUtils.isEmpty(oldDateStr)) {//如果为空，则默认为系统当前时间
            oldDate = new Date(System.currentTimeMillis());
        } else {//如果不为空，则显示旧的时间
            oldDate = DateUtils.parseStringYYYY_MM_DDToData(oldDateStr);
        }
        // Calendar.MONTH is zero-based, the same as the month the dialog expects, so the seed
        // month needs no adjustment.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(oldDate);
        DatePickerDialog dialog = new DatePickerDialog(activity, 0, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String month;//月份
                // DatePicker months are zero-based, so one is added: picking the third month gives
                // monthOfYear 2, written as "03". Days are already one-based, so day 5 becomes
                // "05".
                if ((monthOfYear + 1) < 10) {
                    month = "0" + (monthOfYear + 1);
                } else {
                    month = (monthOfYear + 1) + "";
                }
                String day;//具体的哪一天
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = dayOfMonth + "";
                }
                //选择的日期
                String selectTime = year + "-" + month + "-" + day;
                //当前时间
                String currentTime = DateUtils.longTimeToDateYYYYMMDD(System.currentTimeMillis());
                //如果选择的时间大于当前时间,提示不能选择超出当前时间的日期,否则显示选择的时间
                if (selectTime.compareTo(currentTime) > 0) {
                    // Both dates are compared as strings. That orders them correctly only because
                    // the selection is zero-padded to a fixed year-month-day width and the current
                    // date string uses the same layout. A selection that sorts after today lands
                    // here.
                    ToastUtil.getInstance(activity).showToast(activity.getResources().getString(R.string.activity_user_detail_select_birthday_error));
                } else {
                    birthday.setText(year + "-" + month + "-" + day);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 更新本地联系人
     *
     * @param sortModel    修改后的联系人内容
     * @param isModifyName 当前是否选择了修改姓名
     */
    public void modifyContactInfo(ContactSortModel sortModel, boolean isModifyName, String serverID, ModifyContactListener listener) {
        // Returns at once. The save runs on an AsyncTask, and the result arrives later through
        // listener on the main thread, or is dropped when listener is null.
        new ModifyLocalContactAsync(sortModel, isModifyName, serverID, listener).execute();
    }

    // get input star sort model 拼接设置联系人姓名
    public ContactSortModel setContactName(String firstNameStr, String lastNameStr, ContactSortModel tempSortModel) {
        // When both names are empty there is nothing to save: the user sees a toast and the method
        // returns null, so callers must check for null before using the result.
        if (TextUtils.isEmpty(firstNameStr) && TextUtils.isEmpty(lastNameStr)) {//当前联系人姓名不能为空,跳出提示，但是不需要跳转
            ToastUtil.getInstance(activity).showToast(activity.getResources().getString(R.string.add_contact_number_can_not_null));
            tempSortModel = null;
        } else {
            if (!TextUtils.isEmpty(firstNameStr)) {
                tempSortModel.setFirstName(firstNameStr);
            } else {
                // An empty part is stored as "", so a name part entered earlier is overwritten
                // rather than kept.
                tempSortModel.setFirstName("");
            }
            if (!TextUtils.isEmpty(lastNameStr)) {
                tempSortModel.setLastName(lastNameStr);
            } else {
                tempSortModel.setLastName("");
            }
            //DisplayName根据格式拼接
            tempSortModel.setContactName(ContactNameManager.getDisplayName("", firstNameStr, lastNameStr));

            //设置用于排序的值
            tempSortModel.setSortKey(PinYin4jUtil.getPinYin(tempSortModel.getContactName()).toLowerCase());
        }
        // The returned model carries a lower-cased pinyin sort key built from the joined display
        // name; this is the key that ContactUtil.getInsertIndex compares.
        return tempSortModel;
    }

    //设置联系人电话号码部分
    public ContactSortModel setContactPhone(TableLayout phoneListLayout, ContactSortModel sortModel) {
        // All phone fields are cleared first so rows the user removed do not remain; only the rows
        // still in phoneListLayout are added back.
        sortModel.setPhoneList(new ArrayList<Phone>());
        sortModel.setPhoneJsonStr("");
        sortModel.setPhoneNum("");
        sortModel.setPhoneNumberList(new ArrayList<String>());
        //获取电话列表容器内的视图个数
        int allChildCount = phoneListLayout.getChildCount();
        for (int x = 0; x < allChildCount; x++) {
            //每一个电话输入框+电话分类布局
            CustomerInfoItemLayout itemView = (CustomerInfoItemLayout) phoneListLayout.getChildAt(x);
            // Every child of phoneListLayout is cast to CustomerInfoItemLayout, and the first
            // entry of its text list is taken as the number. Rows with an empty number are
            // skipped.
            List<String> textList = itemView.getEtText();
            if (!TextUtils.isEmpty(textList.get(0))) {
                //每一个联系方式都是一个电话对象
                Phone phoneNumber = new Phone();
                //设置联系方式
                phoneNumber.setPhoneno(ContactUtil.changeAddToZero(textList.get(0)));
                // changeAddToZero stores a leading "+" as "00", so "+8613..." is saved as
                // "008613...".
                sortModel.addPhone(phoneNumber);
            }
        }
        // The JSON copy is rebuilt from the finished list so that both forms of the phones agree.
        // With no filled rows it is built from an empty list.
        sortModel.setPhoneJsonStr(ContactJsonUtil.getInstance().changePhonesListToJson(sortModel.getPhoneList()));
        return sortModel;
    }

    /**
     * 设置除名字数字以外的部分
     */
    public ContactSortModel setContactDetail(String email, String company, String address, String birthday, ContactSortModel tempSortModel) {
        //Email
        if (!TextUtils.isEmpty(email)) {
            // Each field becomes a one-element list of type 0 when filled, or an empty list when
            // blank. Clearing a field on screen therefore removes the stored entry instead of
            // keeping the old one.
            List<Email> emailList = new ArrayList<Email>();
            emailList.add(new Email(0, email, ""));
            tempSortModel.setEmailArray(emailList);
        } else {
            tempSortModel.setEmailArray(new ArrayList<Email>());
        }
        //Company
        if (!TextUtils.isEmpty(company)) {
            List<Company> companyList = new ArrayList<Company>();
            companyList.add(new Company(0, company, ""));
            tempSortModel.setCompanyArray(companyList);
        } else {
            tempSortModel.setCompanyArray(new ArrayList<Company>());
        }
        //Address
        if (!TextUtils.isEmpty(address)) {
            List<Address> addressList = new ArrayList<Address>();
            // The address text goes in the third constructor argument, whereas Email and Company
            // take their text as the second.
            addressList.add(new Address(0, "", address));
            tempSortModel.setAddressArray(addressList);
        } else {
            tempSortModel.setAddressArray(new ArrayList<Address>());
        }
        //BirthDay
        if (!TextUtils.isEmpty(birthday)) {
            List<Event> eventList = new ArrayList<>();
            // The birthday text is stored as given, tagged with Event.TYPE_BIRTHDAY.
            eventList.add(new Event(0, Event.TYPE_BIRTHDAY, birthday));
            tempSortModel.setEventArray(eventList);
        } else {
            tempSortModel.setEventArray(new ArrayList<Event>());
        }
        return tempSortModel;// set contact to sort model
    }

    /**
     * Runs the save off the main thread. onPreExecute and onPostExecute run on the main thread and
     * drive the progress dialog and the listener, while doInBackground does the cache, database
     * and server work.
     */
    private class ModifyLocalContactAsync extends AsyncTask<String, Integer, Boolean> {
        private ModifyContactListener listener;

        ContactSortModel sortModel;
        private boolean isModifyName = false;
        private String serverID;

        public ModifyLocalContactAsync(ContactSortModel sortModel, boolean isModifyName, String serverID, ModifyContactListener listener) {
            this.sortModel = sortModel;
            this.isModifyName = isModifyName;
            this.serverID = serverID;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            activity.showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The progress dialog is dismissed before the listener runs, whatever the result.
            activity.dismissProgressDialog();
            super.onPostExecute(aBoolean);

            if (listener != null) {
                // A null result counts as failure.
                if (aBoolean != null && aBoolean) {
                    listener.modifySuccess();
                } else {
                    listener.modifyFailed();
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The three updates run in order: memory cache, then the MCT contacts table, then the
            // server request. Any exception stops the sequence and returns false. Nothing here
            // undoes the steps that already ran, so the cache and the table can hold the new data
            // even when the result is failure.
            try {
                LogCatUtil.e("MODIFY_CONTACT_INFO", "用户最新详情：" + sortModel.getContactName() + sortModel.getPhoneList().toString());

                LogCatUtil.e("MODIFY_CONTACT_INFO", "正在更新内存");
                /**更新内存*/
                ContactCache.getInstance().modifyServerUserInfo(sortModel, isModifyName);
                LogCatUtil.e("MODIFY_CONTACT_INFO", "更新内存完毕");
                LogCatUtil.e("MODIFY_CONTACT_INFO", "正在更新非Talk表");
                /**更新非Talk表*/
                MCTContacts mctContacts = ContactModelManager.getInstance().changeContactSortModel2MCTContact(sortModel, false, true);
                Database.Tables.TABLE_MCT_CONTACTS.update(mctContacts);
                LogCatUtil.e("MODIFY_CONTACT_INFO", "更新非Talk表完毕");
                LogCatUtil.e("MODIFY_CONTACT_INFO", "正在添加请求队列");
                /**向服务器发送更新请求*/
                ContactManagement.getInstance().modifyServerContactFromApp(sortModel);
                LogCatUtil.e("MODIFY_CONTACT_INFO", "添加请求队列成功");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
    }

    /**
     * Receives the outcome of modifyContactInfo: modifySuccess when doInBackground returned true,
     * modifyFailed otherwise.
     */
    public interface ModifyContactListener {
        void modifySuccess();

        void modifyFailed();
    }
}
