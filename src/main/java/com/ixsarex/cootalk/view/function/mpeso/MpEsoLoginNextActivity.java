/*
 * Lets the user enter a card number of at least eight characters, asks the server how that number
 * is activated, and routes to the matching screen. The text field caps input through a watcher and
 * keeps the cursor at the end. The entered number is stored under the "cardNum" preference on
 * submit and on pause, and is read back when the view is built. queryActivateWay sends the lookup,
 * and its listener branches on the result code and on the binding flags in the returned BindInfo.
 * From there it starts an activation, registration or login activity directly, or first shows a
 * confirm dialog. View fields are filled by ButterKnife in initView and released in onDestroy.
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
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.BindInfo;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.SoftKeyboardUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.login.LoginByPwActivity;
import com.ixsarex.cootalk.view.function.login.RegisterActivity;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.xinweibar.IxsarexBar;

public class MpEsoLoginNextActivity extends BaseActivity{
    /**
     * Tag passed to LogCatUtil for every debug line written by this screen.
     */
    private String TAG = "MpEsoLoginNextActivity";


    /**
     * The three view fields are public because the binding class assigns them directly; they are
     * null before initView binds them and again after onDestroy unbinds them.
     */
    @BindView(R.id.activity_login_by_mpeso_no)                    public CrossEditText mpesoCarNumber;
    @BindView(R.id.activity_login_activate_next_step)             public TextView activateNextStep;
    @BindView(R.id.ixsarex_bar)                                    public IxsarexBar ixsarexBar;
    private Unbinder unbinder;
    /**
     * Holds the text read at the last click on the next-step view; it is set only there and then
     * passed on to queryActivateWay.
     */
    private String cardNumber;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_mpeso_login_next);
    }

    @Override
    protected void initView() {
        // Binding must happen before initMyView and setOnListener, since both dereference the
        // bound views.
        unbinder = ButterKnife.bind(this);
        setTitleBar(getResources().getString(R.string.activity_login_by_activate_mpeso_user));
        // The saved number is restored before setOnListener attaches the watcher, so the watcher
        // neither cuts the restored text nor moves its cursor.
        initMyView();
        setOnListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListener() {
        setOnListener();
        // The listener is registered on the activity window, and only onShow does any work.
        SoftKeyboardUtil.setOnKeyboardListener(getWindow(),
                new SoftKeyboardUtil.OnKeyboardListener() {
                // 获取此时软键盘高度并保存到应用的配置文件里
                @Override
                public void onShow(int keyboardHeight) {
                    // A zero height is skipped, so it never overwrites a height saved from an
                    // earlier show.
                    if (keyboardHeight != 0) {
                        SharedPreferenceUtil.getInstance().savePreference(
                                "keyboardHeight", keyboardHeight);
                    }
                }

                @Override
                public void onHide() {
                }
            });
    }
    protected void initMyView() {
        //为了弹出
        mpesoCarNumber.requestFocus();
        showSavedCardNumber();
    }

    private void showSavedCardNumber(){
        //得到保存的数据
        final String cardNum = SharedPreferenceUtil.getInstance().getSharePreferenceString("cardNum");
        mpesoCarNumber.setText(cardNum);
    }

    private void setOnListener() {
        mpesoCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Limits the field to 8 units as counted by FilterSpecialCharaTools; for example,
                // a ninth character gives a count of 9, so the text is replaced by cutOutStr(text,
                // 8), and that replacement passes through this watcher again.
                if(FilterSpecialCharaTools.getStrLength(s.toString()) > 8){
                    mpesoCarNumber.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 8));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText places the cursor at the start, so moving the selection to the end after
                // every change lets typing continue after a truncation.
                String content = mpesoCarNumber.getText().toString();
                if(content != null){
                    mpesoCarNumber.setSelection(content.length());
                }
            }
        });
        activateNextStep.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The number is saved before validation, so even an empty or short entry
                // overwrites the stored value.
                SharedPreferenceUtil.getInstance().savePreference("cardNum", mpesoCarNumber.getText().toString());
                ContextUtils.getInstance().hideInput(mpesoCarNumber);
                cardNumber = mpesoCarNumber.getText().toString();

                // Checks run in order: empty text shows the enter-number toast, fewer than 8 chars
                // shows the minimum-length toast, and only text of 8 or more chars is sent; for
                // example, "1234567" gives the length toast and "12345678" calls queryActivateWay.
                if(cardNumber.equals("")){
                    ToastUtil.getInstance(MpEsoLoginNextActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_no));
                }else if(cardNumber.length() < 8){
                    ToastUtil.getInstance(MpEsoLoginNextActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_car_num_must_not_be_less_than_8_bits));
                }else{
                    queryActivateWay(cardNumber);
                }
            }
        });
    }

    /**************************************************************************************
     ************************************** 请求方法 ************************************** 
     **************************************************************************************/
    /**
     * aid和卡激活后的请求
     * 查询aid激活方式
     * @param cardId aid || 手机号码
     */
    public void queryActivateWay(String cardId) {
        // The request object comes from the login service for the given number; the network call
        // itself happens only at the end of this method.
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getLoginService()
                .queryActivateWay(cardId);
        HttpRequest.RequestListener listener = new HttpRequest.RequestListener(){
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {

                LogCatUtil.d(TAG,"1111111111111" + httpRequestBean );
                // The payload is cast to BindInfo before the result code is checked, and its
                // fields are read only in the success branch and the code 3 branch.
                BindInfo bindInfo = (BindInfo) httpRequestBean.getData();
                //请求成功
                if(RequestUrlConstant.SUCCESS ==  httpRequestBean.getResultCode()){
                    LogCatUtil.d(TAG,"2222222222" + httpRequestBean.getResultCode());
                    //没有绑定身份证也没有绑定手机号码
                    if("0".equals(bindInfo.isBindingIdCard) && "0".equals(bindInfo.isBindingTelNo)){
                        //去注册界面
                        LogCatUtil.d(TAG,"333333333去注册界面进行注册");
                        phoneRegisterMethod();
                        //绑定身份证但没有绑定手机号码
                    } else if("1".equals(bindInfo.isBindingIdCard) && "0".equals(bindInfo.isBindingTelNo)) {
                        //优先身份证绑定界面
                        LogCatUtil.d(TAG,"444444444优先身份证绑定");
                        idCardActivateMethod();
                        //没有绑定身份证但绑定手机号码
                    }else if("0".equals(bindInfo.isBindingIdCard) && "1".equals(bindInfo.isBindingTelNo)){
                        LogCatUtil.d(TAG,"55555555555优先电话绑定");
                        phoneActivateMethod();
                        //都绑定了
                    }else if("1".equals(bindInfo.isBindingIdCard) && "1".equals(bindInfo.isBindingTelNo)){
                        //如果为TelNo_IdCard-电话  ,IdCard_TelNo-身份证
                        if("TelNo_IdCard".equals(bindInfo.priority)){
                            LogCatUtil.d(TAG,"666666666666绑定电话");
                            phoneActivateMethod();
                        }else if("IdCard_TelNo".equals(bindInfo.priority)){
                            LogCatUtil.d(TAG,"7777777777绑定身份证");
                            idCardActivateMethod();
                        }
                    }
                    //BizCode = 1-不存在该AID
                } else if(httpRequestBean.getResultCode() == 1){
                    String Title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_mpeso_no_does_not_exist);
                    new DialogUtil().showCustomDialog(MpEsoLoginNextActivity.this, Title, content, getString(R.string.ensure), null);
                }else if(httpRequestBean.getResultCode() == 2){
                    LogCatUtil.d(TAG,"8888888888" + httpRequestBean.getResultCode());
                    mpesoLogin();
                }else if(httpRequestBean.getResultCode() == 3){
                    String countryCode = bindInfo.countryCode;
                    String telNo = bindInfo.telNo;
                    LogCatUtil.d(TAG,"国家码====" + countryCode.toString() + "电话号码 ==="  + telNo );
                    loginOrCooTelMethod(countryCode,telNo);
                }else {
                    String Title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_login_verify_failed);
                    new DialogUtil().showCustomDialog(MpEsoLoginNextActivity.this, Title, content, getString(R.string.ensure), null);
                }
            }
            @Override
            public void onFailed(int httpcode) {
                // An HTTP code of -1 produces no dialog; every other failure code shows the
                // verify-failed message.
                if (httpcode != -1) {
                    String Title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_login_verify_failed);
                    new DialogUtil().showCustomDialog(MpEsoLoginNextActivity.this, Title, content, getString(R.string.ensure), null);
                }
            }
        };
        HttpRequest rm = HttpRequest.getInstance();
        // The request runs through the shared HttpRequest instance with this activity as context,
        // and the listener above receives the outcome.
        rm.getDataFromServer(this, requestVo, listener);
    }

    @Override
    protected void onPause() {
        // Persisting on pause keeps a partly typed number across leaving the screen.
        // showSavedCardNumber restores it on the next start.
        SharedPreferenceUtil.getInstance().savePreference("cardNum", mpesoCarNumber.getText().toString());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initView ran; unbinding clears the view fields,
        // so it comes before super.onDestroy.
        if(unbinder != null){
            unbinder.unbind();
        }
        super.onDestroy();
    }




    /**
     * Starts RegisterActivity with no extras, so the entered number is not passed on.
     */
    private void phoneRegisterMethod(){
            Intent intent = new Intent(MpEsoLoginNextActivity.this,RegisterActivity.class);
           startActivity(intent);


    }

    /**
     * Opens the phone activation screen, also with no extras.
     */
    private void phoneActivateMethod(){
        Intent intent = new Intent(MpEsoLoginNextActivity.this,MpEsoActivateActivity.class);
        startActivity(intent);
    }
    /**
     * Opens the ID card activation screen, again without the number.
     */
    private void idCardActivateMethod(){
        Intent intent = new Intent(MpEsoLoginNextActivity.this,MpEsoIdCardActivateActivity.class);
        startActivity(intent);
    }
    /**
     * Opens the card password login screen; it is reached only from the confirm button in
     * mpesoLogin.
     */
    private void startIntentLoginMethod(){
        Intent intent = new Intent(MpEsoLoginNextActivity.this,MpEsoCarLoginPwActivity.class);
        startActivity(intent);
    }
    /**
     * Opens LoginByPwActivity with the country code under "countryNo" and the phone number under
     * "defaulttelNo".
     */
    private void startIntentTalkLoginMethod(String countryCode,String telNo){
        Intent intent = new Intent(MpEsoLoginNextActivity.this,LoginByPwActivity.class);
        intent.putExtra("countryNo",countryCode);
        intent.putExtra("defaulttelNo",telNo);
        LogCatUtil.d(TAG,"countryNo===" +countryCode + "defaulttelNo===" + telNo );
        startActivity(intent);
    }
    private void startIntentCooTelMethod(String countryCode,String telNo){
        Intent intent = new Intent(MpEsoLoginNextActivity.this,LoginByPwActivity.class);
        intent.putExtra("countryNo",countryCode);
        intent.putExtra("defaulttelNo",telNo);
        LogCatUtil.d(TAG,"countryNo===" +countryCode + "defaulttelNo===" + telNo );
        startActivity(intent);
    }

    /**
     * Builds a cancelable dialog in which the confirm button picks one of the two login starters
     * by the session flag, and cancel just dismisses it.
     */
    private void loginOrCooTelMethod(final String countryCode,final String telNo){
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(MpEsoLoginNextActivity.this).setCancelable(true)
                .setTitle(getString(R.string.activity_login_send_ver_code_title))
                .setMessage(getString(R.string.activity_solmevan_already_login))
                .setPositiveButton(getString(R.string.activity_activate_login_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The branch depends on the getSytaLorPhone() flag in SessionCache.
                                // Both branches currently open the same login screen with the same
                                // extras.
                                if (SessionCache.getInstance().getSytaLorPhone()) {
                                    startIntentCooTelMethod(countryCode, telNo);

                                } else {
                                    startIntentTalkLoginMethod(countryCode, telNo);
                                }

                            }
                        }).setNegativeButton(R.string.activity_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();

    }

    /**
     * Uses the same dialog pattern as loginOrCooTelMethod with a different message; confirming
     * calls startIntentLoginMethod.
     */
    private void mpesoLogin(){
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(MpEsoLoginNextActivity.this).setCancelable(true)
                .setTitle(getString(R.string.activity_login_send_ver_code_title))
                .setMessage(getString(R.string.activity_mpeso_no_has_been_activated_please_log_in))
                .setPositiveButton(getString(R.string.activity_activate_login_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startIntentLoginMethod();

                            }
                        }).setNegativeButton(R.string.activity_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();

    }

}
