/*
 * Edits a single profile field of the signed-in user, chosen by the START_TYPE extra: nickname,
 * id, sex or signature. initView reads the extras and lets initViewByType set the length limits
 * and show either the text box or the two sex rows. A TextWatcher corrects input as it is typed.
 * The title-bar save button checks the minimum length and then calls modifyUserInfo, which sends
 * one server request. A successful request writes the changed user to the local database and
 * session cache, and then closes the screen.
 */
package com.ixsarex.cootalk.view.function.person;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.constant.SharedPreferenceConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.util.PinYin4jUtil;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.MCTContacts;

import ixsarex.com.circle.utils.UserSessionCache;

/**
 * 个人信息修改页面
 */
public class PersonProfileUpdateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PersonProfileUpdateActivity";

    // 昵称修改
    public static final int MODIFY_TYPE_NICK = 1001;

    // cootalk name 修改
    public static final int MODIFY_TYPE_COOTALK = 1002;

    // 性别  修改
    public static final int MODIFY_TYPE_SEX = 1003;

    // 签名  修改
    public static final int MODIFY_TYPE_REMARK = 1004;

    // 启动activity 的标识
    public static String START_TYPE = "start_type";

    /**
     * Intent extra key for the field's current value, used to pre-fill the text box.
     */
    public static String DEFAULT_STR = "default_str";

    /**
     * Starts as the session user's sex, and onClick replaces it with the resource value of the row
     * the user picks; only sex mode sends it.
     */
    private String sex;      // 设置性别
    /**
     * The nickname type is the fallback when the intent has no START_TYPE extra.
     */
    private int startType = MODIFY_TYPE_NICK;
    private PersonProfileUpdateActivity mActivity;

    private RelativeLayout rlMan, rlWoman;
    private TextView selectMan, selectWoman;
    private EditText infoET;
    private TextView currentInputNum;//当前输入名字长度
    /**
     * Text before each edit, captured in beforeTextChanged so a rejected change can be undone.
     */
    private String beforeContent;
    /**
     * Set only by initViewByType for the text types; it stays 0 in sex mode, where the input box
     * is hidden.
     */
    private int maxLength;//最大输入长度
    private int minLength;//最小输入长度
    private RelativeLayout inputRelative;
    private String defaultStr;
    private View divider;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_person_update_profile);
    }

    @Override
    protected void initView() {
        mActivity = this;
         startType = getIntent().getIntExtra(START_TYPE, MODIFY_TYPE_NICK);
        defaultStr = getIntent().getStringExtra(DEFAULT_STR);

        selectMan = (TextView) findViewById(R.id.tv_select_man);
        selectWoman = (TextView) findViewById(R.id.tv_select_woman);

        rlMan = (RelativeLayout) findViewById(R.id.rl_man);
        rlWoman = (RelativeLayout) findViewById(R.id.rl_woman);
        rlMan.setOnClickListener(this);
        rlWoman.setOnClickListener(this);

        inputRelative = (RelativeLayout) findViewById(R.id
            .activity_person_update_profile_relative);
        currentInputNum = (TextView) findViewById(R.id.tv_num);
        infoET = (EditText) findViewById(R.id.et_info);
        divider = findViewById(R.id.tv_divider);
        // If there is no session user, getUserInfo has already called finish, and sex stays null.
        UserProfileInfo userProfileInfo = getUserInfo();
        if (userProfileInfo != null) {
            sex = userProfileInfo.getSex();
        }

        initViewByType(startType, sex, defaultStr);

    }

    /**
     * Sets the title and limits for the chosen type. Each text case sets minLength and maxLength
     * before calling hideSexLayout, because that method trims the pre-filled value to maxLength.
     */
    private void initViewByType(int type, String sex, String defaultStr) {
        String title;
        switch (type) {
            case MODIFY_TYPE_NICK:   // cootalk  nick   昵称
                title = getString(R.string.activity_person_update_type_nick);
                minLength = 1;
                // A nickname may be 1 to 16 units long, as measured by
                // FilterSpecialCharaTools.getStrLength in the watcher.
                maxLength = 16;
                hideSexLayout(defaultStr);
                break;

            case MODIFY_TYPE_COOTALK:   // cootalk  id
                title = getString(R.string.activity_person_update_type_id);
                minLength = 6;
                maxLength = 20;
                hideSexLayout(defaultStr);
                break;

            case MODIFY_TYPE_SEX:
                title = getString(R.string.activity_person_update_type_sex);
                // Sex mode sets no length limits; actionBarRightOnclick skips the length checks
                // for this type.
                showSexLayout(sex);
                break;

            case MODIFY_TYPE_REMARK:   // cootalk  sign
                title = getString(R.string.activity_person_update_type_sign);
                minLength = 0;
                maxLength = 60;
                hideSexLayout(defaultStr);
                break;

            default:
                // Any unknown type is laid out like a nickname, with the same limits.
                title = getString(R.string.activity_person_update_type_nick);
                minLength = 1;
                maxLength = 16;
                hideSexLayout(defaultStr);
                break;
        }
        setTitleBar(title, getString(R.string.activity_person_update_ensure_save));
    }


    @Override
    protected void setListener() {
        infoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Saves the text before the edit; the special-symbol branch below restores it.
                beforeContent = s.toString();
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before,
                                      int count) {
                // Only one correction runs per change, in this order: special symbols (in every
                // type except signature), then length, then the id rule. The check is skipped for
                // empty text.
                if (startType != MODIFY_TYPE_REMARK && !TextUtils.isEmpty(s.toString().toLowerCase())
                    && FilterSpecialCharaTools.StringFilter(s.toString().toLowerCase())) {

                    ToastUtil.getInstance(getBaseContext())
                        .showToast(getString(R.string.activity_person_update_toast_special_symbol_no));
                    infoET.setText(beforeContent);
                } else if (FilterSpecialCharaTools.getStrLength(s.toString()) > maxLength) {
                    ToastUtil.getInstance(getBaseContext())
                        .showToast(getString(R.string.activity_update_person_profile_info_max)
                            .replace("[maxLength]", "" + maxLength));
                    infoET.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), maxLength));
                } else if (startType == MODIFY_TYPE_COOTALK &&
                    !FilterSpecialCharaTools.isMatchCooTalkRule(s.toString())) {
                    ToastUtil.getInstance(getBaseContext())
                        .showToast(getString(R.string.activity_person_update_toast_cootalk));
                    // In id mode, text that breaks the id rule is replaced by the part that
                    // getCooTalk keeps from it.
                    infoET.setText(FilterSpecialCharaTools.getCooTalk(s.toString()));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Redraws the counter as "used/max", for example "5/20" in id mode.
                String content = infoET.getText().toString();
                if (content != null) {
                    currentInputNum.setText(
                        FilterSpecialCharaTools.getStrLength(content) + "/" + maxLength);
                }
                // Keeps the cursor at the end, including after a setText correction above has
                // replaced the text.
                infoET.setSelection(infoET.getText().toString().length());
            }
        });
    }

    /**
     * Closes the screen when the session has no user and returns null; callers must check for
     * null.
     */
    private UserProfileInfo getUserInfo() {
        UserProfileInfo userProfileInfo = SessionCache.getInstance()
            .getMyselfUserInfo();
        if (userProfileInfo == null) {
            finish();
            return null;
        }
        return userProfileInfo;
    }

    @Override
    protected void actionBarRightOnclick() {
        String content = infoET.getText().toString();
        if (startType != MODIFY_TYPE_SEX) {
            // This minimum uses String.length, not getStrLength. For example, an empty nickname
            // with minLength 1 shows the "[minLength]" toast with 1 and sends nothing.
            if (content.length() < minLength) {
                ToastUtil.getInstance(mActivity)
                    .showToast(getString(R.string.activity_update_person_profile_info_min)
                        .replace("[minLength]", String.valueOf(minLength)));
                return;
            } else if (TextUtils.isEmpty(content)
                && FilterSpecialCharaTools.StringFilter(content)) {
                ToastUtil.getInstance(getBaseContext())
                    .showToast(getString(R.string.activity_person_update_toast_special_symbol_no));
                return;
            }
        }
        // getUserInfo is called again, so a session that ended while the screen was open closes it
        // here.
        UserProfileInfo userProfileInfo = getUserInfo();
        if (userProfileInfo != null) {
            modifyUserInfo(startType, content, userProfileInfo);
        } else {
            ToastUtil.getInstance(this)
                .showToast(getString(R.string.activity_update_person_profile_info_null));
        }
    }

    @Override
    protected void actionBarLeftOnclick() {
        finish();
    }

    /**
     * 修改用户信息
     *
     * @param startType       标志
     * @param content         修改内容
     * @param userProfileInfo 用户信息
     */
    private void modifyUserInfo(int startType, final String content,
                                final UserProfileInfo userProfileInfo) {
        // Each branch sets the new value on the object returned by SessionCache before the request
        // is sent.
        switch (startType) {

            case MODIFY_TYPE_NICK:// cootalk 昵称修改
                userProfileInfo.setNick(content);
                updateUserProfileInfo(userProfileInfo);
                break;

            case MODIFY_TYPE_COOTALK:  // cootalk  id
                hideKeyboard(infoET);
                // An id change needs a confirmation dialog. The value is set and the request sent
                // only from the positive-button callback; cancelling leaves the user object
                // untouched.
                DialogUtil dialogUtil = new DialogUtil();
                dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
                    @Override
                    public void onPositiveClick() {
                        userProfileInfo.setCootalkName(content);
                        long cid = userProfileInfo.getCid();
                        updateCooTalkName(cid, content, userProfileInfo);
                    }
                });
                dialogUtil
                    .showCustomDialog(this, getString(R.string.activity_person_update_modify_cootalk_title),
                        getString(R.string.activity_person_update_modify_cootalk_message),
                        getString(R.string.ensure), getString(R.string.cancel));

                break;

            case MODIFY_TYPE_SEX:// 修改用户性别
                // Sends the sex value picked through onClick, or the starting value if no row was
                // tapped; the text box content is ignored.
                userProfileInfo.setSex(sex);
                updateUserProfileInfo(userProfileInfo);
                break;

            case MODIFY_TYPE_REMARK:   // 签名
                userProfileInfo.setSignature(content);
                updateUserProfileInfo(userProfileInfo);
                break;

            default:
                break;
        }
    }

    private void showSexLayout(String sex) {
        inputRelative.setVisibility(View.GONE);

        rlMan.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        rlWoman.setVisibility(View.VISIBLE);

        infoET.setVisibility(View.GONE);
        selectMan.setVisibility(View.GONE);
        selectWoman.setVisibility(View.GONE);
        // A stored value of "1" checks the woman row; null or any other value checks the man row.
        if (sex != null) {
            if (sex.equals("1")) {
                selectWoman.setVisibility(View.VISIBLE);
            } else {
                selectMan.setVisibility(View.VISIBLE);
            }
        } else {
            selectMan.setVisibility(View.VISIBLE);
        }
    }

    private void hideSexLayout(String content) {
        inputRelative.setVisibility(View.VISIBLE);
        infoET.setVisibility(View.VISIBLE);
        rlMan.setVisibility(View.GONE);
        rlWoman.setVisibility(View.GONE);
        if (content != null) {
            // Cuts the pre-filled value to maxLength first. Types other than signature then also
            // pass it through getMatchRuleStr, so the text box never starts with content the
            // watcher would reject.
            String shortStr = FilterSpecialCharaTools.cutOutStr(content, maxLength);
            if (startType != MODIFY_TYPE_REMARK) {
                shortStr = FilterSpecialCharaTools.getMatchRuleStr(shortStr);
            }
            infoET.setText(shortStr);
            infoET.requestFocus();
            // Cursor and counter follow the adjusted text, not the raw extra.
            infoET.setSelection(shortStr.length());

            currentInputNum.setText(FilterSpecialCharaTools.getStrLength(shortStr) + "/" + maxLength);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_man:
                // The selected value comes from a string resource rather than a literal;
                // showSexLayout treats "1" as the woman value.
                sex = getString(R.string.activity_person_update_man_num);
                selectMan.setVisibility(View.VISIBLE);
                selectWoman.setVisibility(View.GONE);
                break;

            case R.id.rl_woman:
                sex = getString(R.string.activity_person_update_woman_num);
                selectMan.setVisibility(View.GONE);
                selectWoman.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 更新cootalk号码
     */
    public void updateCooTalkName(long cid, final String cooTalkName, final UserProfileInfo userProfileInfo) {
        // The service factory builds the request for the id change; HttpRequest then sends it with
        // the callback below.
        RequestVo vo = CooTalkServiceFactory.getInstance().getPersonProfileService()
            .updateCooTalkName(cid, cooTalkName);
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                if (RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()) {
                    ToastUtil.getInstance(getBaseContext())
                        .showToast(getString(R.string.activity_person_update_success));
                    // Marks the id as changed; PersonProfileActivity checks ext and stops offering
                    // the id editor.
                    userProfileInfo.setExt("unchangeable");
                    // false skips the contact-table update, since only the id changed here.
                    saveInfoToDataBase(userProfileInfo, false);
                    finish();
                } else {
                    String resultMsg = httpRequestBean.getResultMsg();
                    ToastUtil.getInstance(getBaseContext())
                        .showToast(getString(R.string.activity_person_update_failed));
                    LogCatUtil.d("resultMsg", resultMsg);
                }
            }

            @Override
            public void onFailed(int error) {
                ToastUtil.getInstance(getBaseContext())
                    .showToast(getString(R.string.activity_person_update_failed));
            }
        };
        HttpRequest requestManager = HttpRequest.getInstance();
        requestManager.getDataFromServer(this, vo, callback);


    }

    /**
     * 更新用户信息
     * @param userProfileInfo 修改后的用户信息
     */
    public void updateUserProfileInfo(final UserProfileInfo userProfileInfo) {
        RequestVo vo =
            CooTalkServiceFactory.getInstance().getPersonProfileService()
                .updateUserProfileInfo(userProfileInfo);
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                if (RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()) {
                    ToastUtil.getInstance(PersonProfileUpdateActivity.this).showToast(getResources()
                        .getString(R.string.activity_update_person_profile_modify_success));
                    // true also rewrites the user's own contact row, and the circle cache gets the
                    // new nickname before the screen closes.
                    saveInfoToDataBase(userProfileInfo, true);
                    //更新动圈缓存
                    UserSessionCache.getInstance()
                        .setUseNickname(userProfileInfo.getNick(), PersonProfileUpdateActivity.this);
                    finish();
                } else {
                    // A reply with a non-success result code is only logged; no toast is shown and
                    // the screen stays open.
                    String resultMsg = httpRequestBean.getResultMsg();
                    LogCatUtil.d("resultMsg", resultMsg);
                }
            }

            @Override
            public void onFailed(int error) {
                ToastUtil.getInstance(PersonProfileUpdateActivity.this).showToast(getResources()
                    .getString(R.string.activity_update_person_profile_modify_failed));
            }
        };
        HttpRequest requestManager = HttpRequest.getInstance();
        requestManager.getDataFromServer(this, vo, callback);
    }

    /**
     * 保存信息到数据库
     *
     * @param userProfileInfo 用户信息
     * @param isModifyOther   是否同时更新联系人表
     */
    private void saveInfoToDataBase(final UserProfileInfo userProfileInfo, final boolean isModifyOther) {
        LogCatUtil.t("测试时间，开始保存", "" + System.currentTimeMillis());

        // Writes the user to the database and then replaces the session user, so the profile
        // screen's onResume reads the new values.
        ContactSaveManager.getInstance().insertCooTalkUserInfoToDatabase(userProfileInfo);
        // 保存成功之后更新用户信息
        SessionCache.getInstance().setMyselfUserInfo(userProfileInfo);

        if (isModifyOther) {  // 同时更新本地联系人表中自己的记录
            // 优先根据保存的server_uid查询，否则按cid查询
            String myServeUID = SharedPreferenceUtil.getInstance().
                    getSharePreferenceString(SharedPreferenceConstant.mySelfServerID());

            MCTContacts contacts;

            // The contact row is looked up by the stored server uid when there is one, and
            // otherwise by cid.
            if (!TextUtils.isEmpty(myServeUID)) {
                contacts = Database.Tables.TABLE_MCT_CONTACTS.queryByKey(myServeUID);
            } else {
                contacts = Database.Tables.TABLE_MCT_CONTACTS.queryByCooTalkUidFromServerContact(
                        String.valueOf(userProfileInfo.getCid()));
            }
            // 以下代码是修改昵称 之后需要更新 联系人中的名字
            if (contacts != null) {
                contacts.setName(userProfileInfo.getNick());
                // The sort key is the lowercase pinyin of the new name, so the contact list
                // re-sorts under the new nickname.
                contacts.setSortKey(PinYin4jUtil.getPinYin(contacts.getName()).toLowerCase());
                contacts.setPhotoId(userProfileInfo.getPicture());
                Database.Tables.TABLE_MCT_CONTACTS.insertOrReplace(contacts);
                //contactserver更新缓存
                ContactCache.getInstance().reloadAllContactServerList();
            }
            // This end-time log runs only when the contact table was also updated.
            LogCatUtil.t("测试时间，结束保存：", "" + System.currentTimeMillis());
        }
    }
}
