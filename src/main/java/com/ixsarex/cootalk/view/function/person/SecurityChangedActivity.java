/*
 * Lets the signed-in user edit one security item, picked by the integer "type" intent extra: an ID
 * number, the bound email, the phone number, or three security questions with answers. initType
 * reads the extra once and sets up the views; for questions it also starts the first server
 * request. ID, email and phone are sent from the title bar's right button, while question answers
 * and email removal go through the commit button. Each request goes through HttpRequest with a
 * listener that shows a toast on failure, and on success stores a flag in SharedPreferenceUtil and
 * usually finishes. In the question flow, the text shown in questionHead is state: it decides
 * which request toCommit sends, and toQueryQuestion changes it after old answers pass validation.
 */
package com.ixsarex.cootalk.view.function.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.SecurityEncrypt;
import com.ixsarex.cootalk.http.parser.SecurityInfo;
import com.ixsarex.cootalk.http.parser.SecurityQuestions;
import com.ixsarex.cootalk.http.parser.UserQuestionInfo;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.util.List;

/**
 * 用户安全中心(修改信息该界面)
 */
public class SecurityChangedActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Values of the "type" intent extra; initType and actionBarRightOnclick both switch on them,
     * so a caller must pass one of these four numbers.
     */
    private static final int TYPE_ID = 0;
    
    private static final int TYPE_EMAIL = 1;
    
    private static final int TYPE_PHONE = 2;
    
    private static final int TYPE_QUESTION = 3;
    
    /**
     * Passed as the type argument of queryQuestion: "supply" when the user has no questions yet,
     * "update" after the old answers have been validated.
     */
    private static final String TYPE_SUPPLY = "supply";
    
    private static final String TYPE_UPDATE = "update";
    
    /**
     * Read once in initType with a default of -1 when the extra is missing, and read again in
     * actionBarRightOnclick and its callback to pick the request and the preference to save.
     */
    private int type;
    
    /**
     * Single editable field shared by the ID, email and phone modes; only the hint and initial
     * text change between them.
     */
    private EditText info;
    
    private EditText answer1, answer2, answer3;
    
    /**
     * Read-only display of an already bound email; shown instead of info in that case.
     */
    private TextView tv_info;
    
    private TextView tv_question1, tv_question2, tv_question3, questionHead;
    
    private TextView commit;
    
    /**
     * Holds the last list received from the server. In validate mode it holds the user's existing
     * questions; in supply or update mode it holds the pool of choices that showDialog offers.
     */
    private List<UserQuestionInfo> questions;
    
    /**
     * The question now shown in each of the three rows. They are set only through
     * setQuestion1/2/3, which ignore null, and getEncryptStrList and showDialog read all three, so
     * a list of at least three must have arrived first.
     */
    private UserQuestionInfo question1, question2, question3;
    
    /**
     * Container of the three question rows; it stays hidden until a request returns at least three
     * questions.
     */
    private View layout;
    
    @Override
    protected void setMyContentView()
    {
        setContentView(R.layout.activity_security_changed);
    }
    
    @Override
    protected void initView()
    {
        
        info = (EditText)findViewById(R.id.activity_security_changed_info);
        tv_info = (TextView)findViewById(R.id.activity_security_changed_info_tv);
        
        answer1 = (EditText)findViewById(R.id.activity_account_security_question_answer1);
        answer2 = (EditText)findViewById(R.id.activity_account_security_question_answer2);
        answer3 = (EditText)findViewById(R.id.activity_account_security_question_answer3);
        
        tv_question1 = (TextView)findViewById(R.id.activity_account_security_question1);
        tv_question2 = (TextView)findViewById(R.id.activity_account_security_question2);
        tv_question3 = (TextView)findViewById(R.id.activity_account_security_question3);
        
        questionHead = (TextView)findViewById(R.id.activity_account_security_question_head);
        
        commit = (TextView)findViewById(R.id.activity_security_changed_commit);
        layout = findViewById(R.id.activity_security_changed_question_layout);
        
        // Must run after the lookups above, because it changes the visibility and text of these
        // views.
        initType();
        
    }
    
    private void initType()
    {
        Intent intent = getIntent();
        // With the default -1 no case below matches, and the fields keep the state set by the
        // layout.
        type = intent.getIntExtra("type", -1);
        String phone;
        String email;
        // Only the email and phone cases read info1, and they call its getters directly, so
        // callers opening those modes must put a SecurityInfo under "info".
        SecurityInfo info1 = (SecurityInfo)intent.getSerializableExtra("info");
        
        switch (type)
        {
            // ID mode: an empty input field, with the save action in the title bar.
            case TYPE_ID:
                info.setHint(R.string.activity_account_security_id_hint);
                info.setVisibility(View.VISIBLE);
                setTitleBar(getResources().getString(R.string.activity_account_security_person_info),
                    getResources().getString(R.string.activity_person_update_ensure_save));
                break;
            case TYPE_EMAIL:
                email = info1.getEmail();
                info.setHint(R.string.activity_account_security_email_hint);
                // With no bound email the user types a new one and saves from the title bar. With
                // one bound, it is shown read-only and the commit button becomes a red remove
                // button; onClick tells the two roles apart by the button's text.
                if (TextUtils.isEmpty(email))
                {
                    info.setVisibility(View.VISIBLE);
                    setTitleBar(getResources().getString(R.string.activity_account_security_email_title),
                        getResources().getString(R.string.activity_person_update_ensure_save));
                }
                else
                {
                    tv_info.setVisibility(View.VISIBLE);
                    setTitleBar(getResources().getString(R.string.activity_account_security_email_done));
                    tv_info.setText(email + "");
                    
                    commit.setVisibility(View.VISIBLE);
                    commit.setText(R.string.activity_account_security_email_remove);
                    commit.setBackgroundColor(getResources().getColor(R.color.red));
                }
                break;
            case TYPE_PHONE:
                phone = info1.getPhonenumber();
                info.setVisibility(View.VISIBLE);
                info.setHint(R.string.activity_account_security_phone_num_hint);
                setTitleBar(getResources().getString(R.string.activity_account_security_phone_num),
                    getResources().getString(R.string.activity_person_update_ensure_save));
                // An existing phone number is prefilled so the user edits it rather than retyping
                // it.
                if (!TextUtils.isEmpty(phone))
                {
                    info.setText(phone + "");
                }
                break;
            case TYPE_QUESTION:
                setTitleBar(getString(R.string.activity_account_security_question));
                // supplySecQues stores SEC_QUES_FLAG as true. False means no questions exist, so
                // the pool is fetched for a first-time setup. True means the old questions are
                // fetched and must be answered before any change.
                boolean quesFlag = SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("SEC_QUES_FLAG");
                if (!quesFlag)
                {
                    // toCommit compares this header text later to decide between supply, validate
                    // and update, so each branch must set a different string.
                    questionHead.setText(R.string.activity_account_security_question_hint);
                    toQueryQuestion(TYPE_SUPPLY);
                }
                else
                {
                    questionHead.setText(R.string.activity_account_security_question_reset_hint);
                    getUserValidateInfo();
                }
                break;
        }
        // Puts the cursor after any prefilled text, such as the phone number. For an empty field
        // the position is 0.
        info.setSelection(info.getText().length());
    }
    
    /**
     * 查询用户密保信息
     */
    private void getUserValidateInfo()
    {
        // Asks for the questions the user has already set, keyed by the telephone number held in
        // SessionCache.
        RequestVo requestVo =
            CooTalkServiceFactory.getInstance()
                .getPersonProfileService()
                .getUserValidateInfo(SessionCache.getInstance().getTelNo(),
                    2);
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener()
        {
            @Override
            public void onSucceed(HttpRequestBean data)
            {
                if (data != null && data.getResultCode() == RequestUrlConstant.SUCCESS)
                {
                    SecurityQuestions sq = (SecurityQuestions)data.getData();
                    questions = sq.getQuestionList();
                    // With no list, or fewer than three entries, the rows stay hidden and only the
                    // toast appears, since the form needs exactly three questions.
                    if ((questions == null) || (questions.size() < 3))
                    {
                        ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_change_fail_timeout_message));
                    }
                    else
                    {
                        // In validate mode the existing questions cannot be swapped: the arrow and
                        // click listener are removed, so the user can only type answers.
                        setClickable(tv_question1, false);
                        setClickable(tv_question2, false);
                        setClickable(tv_question3, false);
                        
                        layout.setVisibility(View.VISIBLE);
                        
                        commit.setVisibility(View.VISIBLE);
                        commit.setText(R.string.activity_account_security_commit);
                        
                        // Only the first three entries fill the rows; each setter also clears the
                        // answer field beneath it.
                        setQuestion1(questions.get(0));
                        setQuestion2(questions.get(1));
                        setQuestion3(questions.get(2));
                    }
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_change_fail_timeout_message));
                }
            }
            
            @Override
            public void onFailed(int data)
            {
                ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_change_fail_timeout_message));
            }
        };
        HttpRequest.getInstance().getDataFromServer(SecurityChangedActivity.this, requestVo, callBack);
    }
    
    /**
     * 查询问题列表
     * 
     * @param type update supply
     */
    private void toQueryQuestion(String type)
    {
        // Fetches the pool of questions the user may choose from, in the current app language;
        // type says whether this is a first setup or an update.
        RequestVo requestVo =
            CooTalkServiceFactory.getInstance()
                .getPersonProfileService()
                .queryQuestion(SessionCache.getInstance().getTelNo(),
                    type,
                    ContextUtils.getInstance().getCurrentLanguage());
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener()
        {
            @Override
            public void onSucceed(HttpRequestBean data)
            {
                if (data != null && data.getResultCode() == RequestUrlConstant.SUCCESS)
                {
                    SecurityQuestions sq = (SecurityQuestions)data.getData();
                    // Reads getQuestions (the choice pool), whereas getUserValidateInfo reads
                    // getQuestionList (the user's current questions).
                    questions = sq.getQuestions();
                    if (questions.size() < 3)
                    {
                        ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_change_fail_timeout_message));
                    }
                    else
                    {
                        // In supply and update modes each row gets an arrow and a listener, so
                        // tapping it opens showDialog to pick another question from the pool.
                        setClickable(tv_question1, true);
                        setClickable(tv_question2, true);
                        setClickable(tv_question3, true);
                        
                        layout.setVisibility(View.VISIBLE);
                        
                        commit.setVisibility(View.VISIBLE);
                        commit.setText(R.string.activity_account_security_commit);
                        
                        // The first three pool entries are the default choices until the user
                        // picks others.
                        setQuestion1(questions.get(0));
                        setQuestion2(questions.get(1));
                        setQuestion3(questions.get(2));
                        // A reset header here means the old answers just passed validateSecQues.
                        // Switching to the set header makes the next commit call updateSecQues
                        // instead of validating again. In supply mode the header keeps its
                        // first-time text.
                        if (getString(R.string.activity_account_security_question_reset_hint).equals(questionHead.getText()
                            .toString()))
                        {
                            questionHead.setText(R.string.activity_account_security_question_set_hint);
                        }
                    }
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_change_fail_timeout_message));
                }
            }
            
            @Override
            public void onFailed(int data)
            {
                ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_change_fail_timeout_message));
            }
        };
        HttpRequest.getInstance().getDataFromServer(SecurityChangedActivity.this, requestVo, callBack);
    }
    
    @Override
    protected void actionBarRightOnclick()
    {
        super.actionBarRightOnclick();
        // Only the email and phone cases assign a request; the ID case returns early and submits
        // through the dialog instead.
        RequestVo requestVo = null;
        switch (type)
        {
            case TYPE_ID:
                // An empty ID only shows a toast; a non-empty one opens a confirmation dialog
                // first.
                String id = info.getText().toString();
                
                if (!TextUtils.isEmpty(id))
                {
                    showSupplyIdDialog();
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_no_id_message));
                }
                
                // The ID is sent only after the user confirms in the dialog, through
                // supplyIdInfo.
                return;
            case TYPE_EMAIL:
                String email = info.getText().toString();
                
                if (!emailValidation(email))
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_error_email_message));
                    return;
                }
                requestVo =
                    CooTalkServiceFactory.getInstance()
                        .getPersonProfileService()
                        .supplyEmailInfo(SessionCache.getInstance().getTelNo(), email);
                break;
            case TYPE_PHONE:
                // The phone text is sent as typed, with no format check.
                String phone = info.getText().toString();
                requestVo =
                    CooTalkServiceFactory.getInstance()
                        .getPersonProfileService()
                        .supplyTelInfo(SessionCache.getInstance().getTelNo(), phone);
                break;
            default:
                break;
        }
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener()
        {
            @Override
            public void onSucceed(HttpRequestBean data)
            {
                if (data != null && data.getResultCode() == RequestUrlConstant.SUCCESS)
                {
                    // The stored flags hold the values the server sends back in SecurityInfo, not
                    // the text the user typed, and are written only when those values are
                    // non-empty.
                    SecurityInfo info = (SecurityInfo)data.getData();
                    if (type == TYPE_EMAIL)
                    {
                        String email = info.getEmail();
                        if (!TextUtils.isEmpty(email))
                        {
                            SharedPreferenceUtil.getInstance().savePreference("SEC_EMAIL_FLAG",
                                email);
                        }
                    }
                    else if (type == TYPE_PHONE)
                    {
                        String phone = info.getPhonenumber();
                        if (!TextUtils.isEmpty(phone))
                        {
                            SharedPreferenceUtil.getInstance().savePreference("SEC_PHONE_FLAG",
                                phone);
                        }
                    }
                    else if (type == TYPE_ID)
                    {
                        SharedPreferenceUtil.getInstance().savePreference("SEC_ID_FLAG", true);
                    }
                    // The screen closes only on a success code; on a failure code or a transport
                    // failure it stays open with the input kept, so the user can retry.
                    finish();
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_message);
                }
            }
            
            @Override
            public void onFailed(int data)
            {
                ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_timeout_message);
            }
        };
        HttpRequest.getInstance().getDataFromServer(SecurityChangedActivity.this, requestVo, callBack);
    }
    
    /**
     * alert dialog
     */
    private void showSupplyIdDialog()
    {
        // Cancelable, so tapping outside or pressing back dismisses it without sending anything.
        new AlertDialog.Builder(SecurityChangedActivity.this).setCancelable(true)
            .setMessage(R.string.activity_account_security_id_ensure_dialog_message)
            .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // supplyIdInfo reads the field at confirm time, so the ID sent is whatever the
                    // field holds when the user taps ensure.
                    supplyIdInfo();
                    dialog.dismiss();
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            })
            .create()
            .show();
    }
    
    /**
     * 提供身份信息
     */
    private void supplyIdInfo()
    {
        // Sends the text in the input field together with the session telephone number.
        RequestVo requestVo =
            CooTalkServiceFactory.getInstance()
                .getPersonProfileService()
                .supplyIdInfo(SessionCache.getInstance().getTelNo(),
                    0,
                    info.getText().toString());
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener()
        {
            @Override
            public void onSucceed(HttpRequestBean data)
            {
                if (data != null && data.getResultCode() == RequestUrlConstant.SUCCESS)
                {
                    // Records that an ID has been supplied, then closes the screen.
                    SharedPreferenceUtil.getInstance().savePreference("SEC_ID_FLAG", true);
                    finish();
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_message);
                }
            }
            
            @Override
            public void onFailed(int data)
            {
                ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_timeout_message);
            }
        };
        HttpRequest.getInstance().getDataFromServer(SecurityChangedActivity.this, requestVo, callBack);
    }
    
    @Override
    protected void setListener()
    {
        // The question rows get listeners here, but setClickable later adds or removes them to
        // match the mode.
        commit.setOnClickListener(this);
        
        tv_question1.setOnClickListener(this);
        tv_question2.setOnClickListener(this);
        tv_question3.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Each question row opens the picker for its own slot; the number given is the slot that a
        // choice replaces.
        switch (v.getId())
        {
            case R.id.activity_account_security_question1:
                showDialog(question1, 1);
                break;
            case R.id.activity_account_security_question2:
                showDialog(question2, 2);
                break;
            case R.id.activity_account_security_question3:
                showDialog(question3, 3);
                break;
            case R.id.activity_security_changed_commit:
                // The commit button has two roles, told apart by its text. It shows the commit
                // string whenever question rows are shown; otherwise it is visible only in
                // bound-email mode, where it reads "remove".
                if (getResources().getString(R.string.activity_account_security_commit).equals(commit.getText()
                    .toString()))
                {
                    toCommit();
                }
                else
                {
                    // 解绑邮箱
                    new AlertDialog.Builder(SecurityChangedActivity.this).setCancelable(true)
                        .setTitle(getString(R.string.activity_account_security_email_remove))
                        .setMessage(R.string.activity_account_security_email_remove_dialog_message)
                        .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Removal runs only after the user confirms; cancelling just
                                // closes the dialog.
                                unBindEmail();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                }
                break;
        }
    }
    
    private void toCommit()
    {
        String A1 = answer1.getText().toString();
        String A2 = answer2.getText().toString();
        String A3 = answer3.getText().toString();
        // All three answers must be non-empty. For example, A1 "x", A2 "" and A3 "y" give !(false
        // || true) = false, so only the "answer all" toast appears.
        if (!(TextUtils.isEmpty(A1) || TextUtils.isEmpty(A2)) && !TextUtils.isEmpty(A3))
        {
            // The header text chooses the request: first-time hint leads to supply, reset hint
            // leads to validating the old answers, and set hint (applied after validation) leads
            // to update. Any other header sends nothing.
            if (getString(R.string.activity_account_security_question_hint).equals(questionHead.getText().toString()))
            {
                // 设置密保
                supplySecQues();
            }
            else if (getString(R.string.activity_account_security_question_reset_hint).equals(questionHead.getText()
                .toString()))
            {
                // 验证旧密保
                validateSecQues();
            }
            else if (getString(R.string.activity_account_security_question_set_hint).equals(questionHead.getText()
                .toString()))
            {
                // 更新密保
                updateSecQues();
            }
            
        }
        else
        {
            ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_question_to_answer_all);
        }
    }
    
    /**
     * 解绑邮箱
     */
    private void unBindEmail()
    {
        // Removes the bound email for the session telephone number.
        RequestVo requestVo =
            CooTalkServiceFactory.getInstance().getPersonProfileService().unBindEmail(
                SessionCache.getInstance().getTelNo());
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener()
        {
            @Override
            public void onSucceed(HttpRequestBean data)
            {
                if (data != null && data.getResultCode() == RequestUrlConstant.SUCCESS)
                {
                    // The stored email is cleared to an empty string, and the screen switches to
                    // entry mode without finishing, so the user can bind a new address right away.
                    SharedPreferenceUtil.getInstance().savePreference("SEC_EMAIL_FLAG", "");
                    showEmail();
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_change_fail_message));
                }
            }
            
            @Override
            public void onFailed(int data)
            {
                
                ToastUtil.getInstance(SecurityChangedActivity.this).showToast(getString(R.string.activity_account_security_change_fail_timeout_message));
            }
        };
        HttpRequest.getInstance().getDataFromServer(SecurityChangedActivity.this, requestVo, callBack);
    }
    
    /**
     * 验证旧密保
     */
    private void validateSecQues()
    {
        // Sends the answers to the current questions; on success it loads the choice pool in
        // update mode so the user can set new questions on this same screen.
        RequestVo requestVo =
            CooTalkServiceFactory.getInstance()
                .getPersonProfileService()
                .validateSecQues(SessionCache.getInstance().getTelNo(), getEncryptStrList());
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener()
        {
            @Override
            public void onSucceed(HttpRequestBean data)
            {
                if (data != null && data.getResultCode() == RequestUrlConstant.SUCCESS)
                {
                    // The new list replaces questions and the three rows, and clears the answers
                    // typed for the old questions.
                    toQueryQuestion(TYPE_UPDATE);
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_question_change_fail_message);
                }
            }
            
            @Override
            public void onFailed(int data)
            {
                ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_timeout_message);
            }
        };
        HttpRequest.getInstance().getDataFromServer(SecurityChangedActivity.this, requestVo, callBack);
    }
    
    /**
     * 更新密保
     */
    private void updateSecQues()
    {
        // Sends the newly chosen questions and answers after validation. SEC_QUES_FLAG is already
        // true on this path, so it is left as is.
        RequestVo requestVo =
            CooTalkServiceFactory.getInstance()
                .getPersonProfileService()
                .updateSecQues(SessionCache.getInstance().getTelNo(), getEncryptStrList());
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener()
        {
            @Override
            public void onSucceed(HttpRequestBean data)
            {
                if (data != null && data.getResultCode() == RequestUrlConstant.SUCCESS)
                {
                    finish();
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_message);
                }
            }
            
            @Override
            public void onFailed(int data)
            {
                ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_timeout_message);
            }
        };
        HttpRequest.getInstance().getDataFromServer(SecurityChangedActivity.this, requestVo, callBack);
    }
    
    /**
     * 提供密保信息
     */
    private void supplySecQues()
    {
        // First-time setup. Success sets SEC_QUES_FLAG, so the next visit to this screen starts by
        // validating these answers.
        RequestVo requestVo =
            CooTalkServiceFactory.getInstance()
                .getPersonProfileService()
                .supplySecQues(SessionCache.getInstance().getTelNo(), getEncryptStrList());
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener()
        {
            @Override
            public void onSucceed(HttpRequestBean data)
            {
                if (data != null && data.getResultCode() == RequestUrlConstant.SUCCESS)
                {
                    SharedPreferenceUtil.getInstance().savePreference("SEC_QUES_FLAG", true);
                    finish();
                }
                else
                {
                    ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_message);
                }
            }
            
            @Override
            public void onFailed(int data)
            {
                ToastUtil.getInstance(SecurityChangedActivity.this).showToast(R.string.activity_account_security_change_fail_timeout_message);
            }
        };
        HttpRequest.getInstance().getDataFromServer(SecurityChangedActivity.this, requestVo, callBack);
    }
    
    /**
     * 获取问题和答案(不加密)
     */
    private String getEncryptStrList()
    {
        // Gson serializes the SecurityEncrypt object. The questions field joins the three question
        // ids with commas, and each answer is "id,text". For ids 4, 7 and 9 with answer1 "cat",
        // that gives "4,7,9" and answerA "4,cat". A comma typed inside an answer stays as part of
        // the text after the first comma.
        SecurityEncrypt encrypt = new SecurityEncrypt();
        encrypt.setQuestions(question1.getQuesId() + "," + question2.getQuesId() + "," + question3.getQuesId());
        encrypt.setAnswerA(question1.getQuesId() + "," + answer1.getText().toString());
        encrypt.setAnswerB(question2.getQuesId() + "," + answer2.getText().toString());
        encrypt.setAnswerC(question3.getQuesId() + "," + answer3.getText().toString());
        
        return new Gson().toJson(encrypt);
    }
    
    private void showEmail()
    {
        // Restores the layout of initType's no-email branch: an editable field with save in the
        // title bar, and the read-only text and remove button hidden.
        setTitleBar(getResources().getString(R.string.activity_account_security_email_title),
            getResources().getString(R.string.activity_person_update_ensure_save));
        commit.setVisibility(View.GONE);
        info.setVisibility(View.VISIBLE);
        tv_info.setVisibility(View.GONE);
    }
    
    /**
     * 设置按钮样式
     */
    private void setClickable(TextView tv, boolean flag)
    {
        // true adds a right-side arrow and the click listener; false removes both. setBounds is
        // needed because setCompoundDrawables draws with the bounds already set on the drawable.
        if (flag)
        {
            Drawable drawable = getResources().getDrawable(R.drawable.activity_security_changed_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
            tv.setOnClickListener(this);
        }
        else
        {
            tv.setCompoundDrawables(null, null, null, null);
            tv.setOnClickListener(null);
        }
    }
    
    /**
     * A null question is ignored and the previous one is kept. Replacing a question clears its
     * answer field, since the old answer belonged to the old question.
     */
    private void setQuestion1(UserQuestionInfo q1)
    {
        if (q1 != null)
        {
            question1 = q1;
            tv_question1.setText(question1.getQuestionStr());
            answer1.setText("");
        }
    }
    
    private void setQuestion2(UserQuestionInfo q2)
    {
        if (q2 != null)
        {
            question2 = q2;
            tv_question2.setText(question2.getQuestionStr());
            answer2.setText("");
        }
    }
    
    private void setQuestion3(UserQuestionInfo q3)
    {
        if (q3 != null)
        {
            question3 = q3;
            tv_question3.setText(question3.getQuestionStr());
            answer3.setText("");
        }
    }
    
    private void showDialog(UserQuestionInfo userQuestion, final int pos)
    {
        // The list holds this slot's current question plus every pool question not used by any
        // slot. Its size is questions.size() - 2 because the other two slots' questions are left
        // out. Example: pool [A,B,C,D,E], slots A,B,C, tapping slot 2 gives [B,D,E] with j = 0, so
        // B is preselected.
        if ((questions != null) && questions.size() >= 3)
        {
            final String[] data = new String[questions.size() - 2];
            int i = 0, j = 0;
            for (UserQuestionInfo question : questions)
            {
                String questionId = question.getQuesId();
                if (questionId != null)
                {
                    // 当前问题
                    if (questionId.equals(userQuestion.getQuesId()))
                    {
                        // 位置
                        j = i;
                        data[i++] = question.getQuestionStr();
                    }
                    else if (!questionId.equals(question1.getQuesId()) && !questionId.equals(question2.getQuesId())
                        && !questionId.equals(question3.getQuesId()))
                    {
                        data[i++] = question.getQuestionStr();
                    }
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(SecurityChangedActivity.this);
            builder.setSingleChoiceItems(data, j, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                	// The chosen text is matched back to a pool entry by its question text and
                	// assigned to slot pos. If several entries had the same text, the last one
                	// matched would win.
                	String VALUE = data[which];
                    for (UserQuestionInfo info : questions)
                    {
                        if (info.getQuestionStr().equals(VALUE))
                        {
                            switch (pos)
                            {
                                case 1:
                                    setQuestion1(info);
                                    break;
                                case 2:
                                    setQuestion2(info);
                                    break;
                                case 3:
                                    setQuestion3(info);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The dialog closes on the first tap, so a choice takes effect at once without
                    // a confirm button.
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }
    
    public boolean emailValidation(String email)
    {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        
        return (email.matches(regex));
    }
}
