/*
 * Lets the user activate an account for the bus card number saved under the "cardNum" preference
 * by typing the ID card number linked to it. initView binds the views, shows the saved number and
 * attaches the input and click listeners. The next-step button checks the input locally, then
 * sends the card number and ID number through the login service. The result code picks the path:
 * success opens the password-setting screen, code 1 shows a "does not exist" dialog, and code 2
 * adds to a mismatch count kept in shared preferences. On the third mismatch the user is offered
 * registration instead.
 */
package com.ixsarex.cootalk.view.function.mpeso;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.BindInfo;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.SoftKeyboardUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.login.RegisterActivity;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.xinweibar.IxsarexBar;

/**
 * mpeso--->cootalk激活界面
 */

public class MpEsoIdCardActivateActivity extends BaseActivity {
    private String TAG = "MpEsoActivateActivity";

    @BindView(R.id.login_by_identityCard)
    public CrossEditText linkedIdentityCard; //身份证号码
    @BindView(R.id.activity_login_activate_next_step)
    public TextView activateNextStep;  //下一步
    @BindView(R.id.activity_login_phone)
    public TextView loginPhoneNextStep;  //更换激活手机号码
    @BindView(R.id.activity_login_by_mpeso_no)
    public TextView mpesoCarNumber;  //从mpeso公交卡获取到的号码
    /**
     * Holds the ID number read on the latest next-step click; it is passed to the verification
     * request and, on success, forwarded to the password screen.
     */
    protected  String identityCard;
    /**
     * Set once from preferences in showSavedCardNumber and used as the card id in every request
     * from this screen, whatever mpesoCarNumber shows later.
     */
    private String cardNum;
    private Unbinder unbinder;
    private String cardNumber;
    @BindView(R.id.ixsarex_bar)
    public IxsarexBar ixsarexBar;

    private String defaultCountry;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_mpeso_card_activate);
    }

    @Override
    protected void initView() {
        // Binding must come first, since initMyView and setOnListener call methods on the bound
        // view fields; the Unbinder is kept so onDestroy can release them.
        unbinder = ButterKnife.bind(this);
        setTitleBar(getResources().getString(R.string.activity_login_mpeso_verification));
        initMyView();
        setOnListener();// 设置事件监听
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {
        setOnListener();
        SoftKeyboardUtil.setOnKeyboardListener(this.getWindow(), new SoftKeyboardUtil.OnKeyboardListener() {
            @Override
            public void onShow(int keyboardHeight) {
                // A zero height is not stored, so an earlier non-zero value in "keyboardHeight" is
                // not replaced by zero.
                if (0 != keyboardHeight) {
                    SharedPreferenceUtil.getInstance().savePreference("keyboardHeight", keyboardHeight);
                }
            }

            @Override
            public void onHide() {
            }
        });
    }

    protected void initMyView() {
        mpesoCarNumber.requestFocus();
        showSavedCardNumber();
    }

    private void showSavedCardNumber() {
        // Read on each initMyView call; the same value goes to the screen and to cardNum, so the
        // number shown and the number sent match at setup.
        cardNum = SharedPreferenceUtil.getInstance().getSharePreferenceString("cardNum");
        mpesoCarNumber.setText(cardNum);
    }

    /**
     * 方法描述：检查验证码的次数
     */
    private void checkVerifycode() {
        // Reads the "PASSWORD_ERROR_COUNT" preference, which is separate from the mismatch counter
        // that the verification callback updates.
        int errorCount = SharedPreferenceUtil.getInstance().getSharePreferenceInt("PASSWORD_ERROR_COUNT");

        if (errorCount >= 3) {
        }
    }

    /**
     * 方法描述：设置界面的相关监听事件
     */
    private void setOnListener() {
        linkedIdentityCard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input longer than 14, as measured by getStrLength, is replaced with cutOutStr's
                // result for a limit of 14.
                if (FilterSpecialCharaTools.getStrLength(s.toString()) > 14) {
                    //截断超长的输入
                    linkedIdentityCard.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 14));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //设置新的光标所在位置
                String content = linkedIdentityCard.getText().toString();
                // setText in onTextChanged replaces the content, so the caret is moved back to the
                // end after every change, including a truncation.
                if (content != null) {
                    linkedIdentityCard.setSelection(content.length());
                }

            }
        });

        //下一步，设置密码按钮
        activateNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityCard = linkedIdentityCard.getText().toString();
                // Checks run in order: an empty field gives one toast, and a non-empty value under
                // 6 characters gives another. For example "12345" (5) stops here, while "123456"
                // (6) is sent to the server.
                if (identityCard.equals("")) {
                    ToastUtil.getInstance(MpEsoIdCardActivateActivity.this).showToast(getResources().getString(R.string.activity_login_by_linked_id_no));
                } else if (identityCard.length() < 6) {
                    ToastUtil.getInstance(MpEsoIdCardActivateActivity.this).showToast(
                            getResources().getString(R.string.activity_login_by_mpeso_id_card_must_not_be_less_than_14_bits));
                } else {

                    // cardNum is the value read in showSavedCardNumber, not the text now shown in
                    // mpesoCarNumber.
                    authCardIdByIdentityCard(cardNum, identityCard);
                }
            }
        });
        //设置点击换号码监听器
        loginPhoneNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chengedLoginPhoneMethod();
            }
        });
    }

    /**
     * 根据身份证号验证公交卡信息
     */
    public void authCardIdByIdentityCard(final String cardId, final String identityCard) {
        LogCatUtil.d(TAG, "2222请求服务器的拼接的号码 ====公交卡号"+cardId+"身份证号" + identityCard);
        // The login service builds the RequestVo from the card id and the ID number; HttpRequest
        // then sends it and reports back through the callback below.
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService().authCardIdByIdentityCard(cardId, identityCard);
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpBean) {
                LogCatUtil.d(TAG, "1111111111111" + httpBean);
                // The cast happens before the result code is checked; only the mismatch branch
                // (code 2) reads bindInfo, to show the bound ID number.
                BindInfo bindInfo = (BindInfo) httpBean.getData();
                // Result codes other than SUCCESS, 1 and 2 match no branch, so nothing is shown
                // for them.
                if (RequestUrlConstant.SUCCESS == httpBean.getResultCode()) {
                    LogCatUtil.d(TAG, "22222222" + httpBean.getResultMsg());
                    intentSetPasswordMpscoMethod(identityCard, cardId);
                }  else if (httpBean.getResultCode() == 1) { //MPESO信息不存在
                    String dialogTitle = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String dialogContent = getResources().getString(R.string.activity_mpeso_no_does_not_exist);
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showCustomDialog(MpEsoIdCardActivateActivity.this, dialogTitle,
                            dialogContent, getString(R.string.ensure), null);

                } else if (httpBean.getResultCode() == 2) { //信息不匹配
                    // The counter is raised and saved before it is tested, so it carries over
                    // between attempts and screens. With a stored 2, it becomes 3, the register
                    // dialog opens and the counter is reset to 0. With a stored 0, it becomes 1
                    // and the dialog shows the bound ID number.
                    int errCount = SharedPreferenceUtil.getInstance().getSharePreferenceInt("MPESO_ID_CARD_ERROR_COUNT");
                    SharedPreferenceUtil.getInstance().savePreference("MPESO_ID_CARD_ERROR_COUNT", ++errCount);
                    if (errCount >= 3) {
                        gotoRegisterMethod();
                        SharedPreferenceUtil.getInstance().savePreference("MPESO_ID_CARD_ERROR_COUNT", 0);
                    } else {
                        String errTitle = getString(R.string.activity_login_id_no_incorrect);
                        String errContent = getString(R.string.activity_login_linked_id_no_probably) + bindInfo.bindingIdCard + getString(R.string.activity_login_try_again);
                        DialogUtil dialogUtil = new DialogUtil();
                        dialogUtil.showCustomDialog(MpEsoIdCardActivateActivity.this, errTitle, errContent, getString(R.string.ensure), null);
                    }

                }
            }


            @Override
            public void onFailed(int resultCode) {
                // Every resultCode passed to onFailed leads to the same generic
                // verification-failed dialog.
                String dialogTitle = getResources().getString(R.string.activity_login_send_ver_code_title);
                String dialogContent = getResources().getString(R.string.activity_login_verify_failed);
                DialogUtil dialogUtil = new DialogUtil();
                dialogUtil.showCustomDialog(MpEsoIdCardActivateActivity.this, dialogTitle,
                        dialogContent, getString(R.string.ensure), null);
            }
        };
        HttpRequest rm = HttpRequest.getInstance();
        // The activity is passed in with the request, and the callback's dialogs are shown on this
        // same activity.
        rm.getDataFromServer(this, requestVo, callback);
    }

    /**
     * The ID card number is sent as "telNo".
     */
    private void intentSetPasswordMpscoMethod(String idCardNumber,String cardId){
        LogCatUtil.d(TAG,"跳转到设置登录密码界面");
        Intent intent = new Intent(MpEsoIdCardActivateActivity.this, MpEsoSetLoginPasswordActivity.class);
        // The receiving screen also gets the card id and a type of 0.
        intent.putExtra("telNo",idCardNumber);
        intent.putExtra("cardId",cardId);
        intent.putExtra("type",0);//设置登录密码类型，mpeso激活
        startActivity(intent);
    }

    //身份证号不正确时候跳转到注册界面
    private void gotoRegisterMethod(){
        LogCatUtil.d(TAG,"身份证号不正确");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Because the dialog is cancelable, back or an outside tap closes it without registering,
        // and the counter has already been reset to 0.
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.activity_login_id_no_card_incorrect));
        builder.setMessage(getString(R.string.activity_forgotten_the_id_no));
        builder.setPositiveButton(R.string.activity_sign_up, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MpEsoIdCardActivateActivity.this, RegisterActivity.class);
                intent.putExtra("countryNo","defaultCountry");
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.activity_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 更换激活账号
     */
    private void chengedLoginPhoneMethod(){
        Intent intent = new Intent(MpEsoIdCardActivateActivity.this, MpEsoActivateActivity.class);
        startActivity(intent);
        // Closing this screen after starting MpEsoActivateActivity means pressing back there does
        // not return here.
        finish();
    }





    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // unbinder stays null if initView never ran; unbind clears the bound view fields before
        // the activity is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
