/*
 * Screen that links a card number to the signed-in user, verified either by a linked phone number
 * or by an ID card number. The entry fields are capped in length as the user types, and the verify
 * item opens an action sheet that switches between the two modes. The next-step button validates
 * both fields and sends one bind request through the shared HttpRequest singleton. The reply
 * closes the screen on success or shows a dialog for result codes 1, 2 and 3. View fields are
 * filled by ButterKnife in initView and released in onDestroy.
 */
package com.ixsarex.cootalk.view.function.mycards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.cootalk.widget.SimpleItem;

/**
 * Field views must be bound before any listener or helper touches them, so initView binds first
 * and only then fills and wires them.
 */
public class BindingCardActivity extends BaseActivity {
    @BindView(R.id.activity_bind_mpeso)
    public CrossEditText mpesoCarNumber;
    @BindView(R.id.activity_bind_telno)
    public CrossEditText linkedNo;
    @BindView(R.id.verify_bind_no)
    public SimpleItem verifyBindNo;
    @BindView ( R.id.activity_bind_next_step )
    public TextView bindNextStep;
    /**
     * Returned by ButterKnife.bind and kept so onDestroy can clear the bound view fields.
     */
    private Unbinder unbinder;
    private String TAG = "BindingCardActivity";
    /**
     * cardNumber and bingno hold the values read on the latest next-step click, and are
     * overwritten on each click.
     */
    private String cardNumber;
    protected String bingno;
    /**
     * Selects the verification mode: false (the default) treats the second field as a linked phone
     * number, true treats it as an ID card number. Only the action sheet in verifyBindMethodDialog
     * changes it.
     */
    private boolean bindIdCard =false;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_binding_car);

    }

    @Override
    protected void initView() {
        // Binding has to come first, because initMyView and setOnListener dereference the bound
        // fields and would throw a NullPointerException otherwise.
        unbinder = ButterKnife.bind(this);
        setTitleBar(getResources().getString(R.string.activity_login_by_activate_mpeso_user));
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
    }

    protected void initMyView() {

        // Focuses the card field and fills it with any stored card number, so a returning user
        // needn't type it again.
        mpesoCarNumber.requestFocus();
        showSavedCardNumber();

    }


    private void showSavedCardNumber() {
        // Reads the "cardNum" preference, places it in the card field, and moves the cursor to the
        // end of that text. In initView this runs before setOnListener attaches the length
        // watchers.
        String cardNum = SharedPreferenceUtil.getInstance()
                .getSharePreferenceString("cardNum");
        mpesoCarNumber.setText(cardNum);
        mpesoCarNumber.setSelection(mpesoCarNumber.getText().toString().length());
    }
    private void setOnListener(){

        mpesoCarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the card field at 8 as measured by getStrLength, replacing the text with
                // cutOutStr(s, 8). Calling setText here makes the watcher fire again on the
                // shortened text.
                if(FilterSpecialCharaTools.getStrLength(s.toString()) > 8){
                    mpesoCarNumber.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 8));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {




                // Replacing the text with setText moves the cursor, so each change, including the
                // truncation above, puts the cursor back at the end of the field.
                String content = mpesoCarNumber.getText().toString();
                if(content != null){
                    mpesoCarNumber.setSelection(content.length());
                }
            }
        });

        linkedNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same capping as the card field, with a limit of 20, for the phone or ID number
                // field.
                if(FilterSpecialCharaTools.getStrLength(s.toString()) > 20){
                    linkedNo.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 20));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {




                String content = linkedNo.getText().toString();
                if(content != null){
                    linkedNo.setSelection(content.length());
                }
            }
        });

        bindNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both branches apply the same checks in the same order: an empty card, then a
                // card shorter than 8 characters, then an empty second field, then a second field
                // shorter than 6. Only the first failing check shows a toast. For example, card
                // "1234567" stops at the 8-character check, and card "12345678" with second field
                // "12345" stops at the 6-character check. The branches differ only in their
                // messages and in which request method they call.
                if (bindIdCard){

                    cardNumber = mpesoCarNumber.getText().toString();

                    if (cardNumber.equals("")) {
                        ToastUtil.getInstance(BindingCardActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_no));
                    } else if (cardNumber.length() < 8) {
                        ToastUtil.getInstance(BindingCardActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_car_num_must_not_be_less_than_8_bits));
                    } else {
                        bingno = linkedNo.getText().toString();
                        if (bingno.equals("")) {
                            ToastUtil.getInstance(BindingCardActivity.this).showToast(getResources().getString(R.string.activity_login_by_linked_id_no));
                        } else if (bingno.length() < 6) {
                            ToastUtil.getInstance(BindingCardActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_id_card_must_not_be_less_than_14_bits));
                        } else {
                            // In ID mode the second field's text goes in as the identity card, and
                            // the phone argument is empty.
                            bindingIDMethod(cardNumber, bingno, "");
                        }
                    }
                }else {
                    cardNumber = mpesoCarNumber.getText().toString();

                if (cardNumber.equals("")) {
                    ToastUtil.getInstance(BindingCardActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_no));
                } else if (cardNumber.length() < 8) {
                    ToastUtil.getInstance(BindingCardActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_car_num_must_not_be_less_than_8_bits));
                } else {
                    bingno = linkedNo.getText().toString();
                    if (bingno.equals("")) {
                        ToastUtil.getInstance(BindingCardActivity.this).showToast(getResources().getString(R.string.activity_activate_phone_no_linked_to_mpeso_no));
                    }else if (bingno.length() < 6) {
                        ToastUtil.getInstance(BindingCardActivity.this).showToast(getResources().getString(R.string.activity_login_by_mpeso_phone_num_must_not_be_less_than_6_bits));
                    } else {
                        LogCatUtil.d(TAG,"1111111111111111111");
                        // In phone mode the second field's text goes in as the phone number, and
                        // the identity argument is empty.
                        bindingTelNoMethod(cardNumber, "", bingno);
                        LogCatUtil.d(TAG, "通过绑定电话号码的数据公交卡号==" + cardNumber + "电话号码" + bingno);
                        LogCatUtil.d(TAG,"222222222222222222");
                        }
                    }
                }

            }
        });

        verifyBindNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard for both fields before the action sheet opens over them.
                ContextUtils.getInstance().hideInput(mpesoCarNumber);
                ContextUtils.getInstance().hideInput(linkedNo);
                verifyBindMethodDialog();

            }
        });
    }

    /**
     * 公交卡绑定电话号码
     * @param cardId :公交卡号
     * @param telNo :绑定的电话号码
     */
    public void bindingTelNoMethod(String cardId, String identityCard, String telNo) {
        // Builds the bind request from the session uid, the card number, an empty identity value
        // and telNo, then sends it with HttpRequest.getDataFromServer. The identityCard parameter
        // isn't used in the request.
        LogCatUtil.d(TAG, "通过绑定电话号码的数据公交卡号==" + cardId + "电话号码" + telNo);
        String cid = SessionCache.getInstance().getUid();
        RequestVo vo = CooTalkServiceFactory.getInstance().getPricingPackageService().bindingCardId(cid, cardId, "", telNo);
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                LogCatUtil.d(TAG, "33333" + httpRequestBean);
                // SUCCESS closes the screen. Codes 1, 2 and 3 each show a one-button dialog with
                // its own message resource: the card doesn't exist, it is already linked, or
                // verification failed. Any other code changes nothing on screen.
                if (RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()) {
                    BindingCardActivity.this.finish();
                    LogCatUtil.d(TAG, "444444" + httpRequestBean.getResultMsg());
                } else if ( httpRequestBean.getResultCode() == 1){
                    LogCatUtil.d(TAG, "555555" + httpRequestBean.getResultCode());
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_mpeso_no_does_not_exist);
                    new DialogUtil().showCustomDialog(BindingCardActivity.this,title, content,
                            getString(R.string.ensure), null);
                }else if ( httpRequestBean.getResultCode() == 2){
                    LogCatUtil.d(TAG, "666666" + httpRequestBean.getResultCode());
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_login_linked_already);
                    new DialogUtil().showCustomDialog(BindingCardActivity.this,title, content,
                            getString(R.string.ensure), null);
                }else if ( httpRequestBean.getResultCode() == 3){
                    LogCatUtil.d(TAG, "7777777" + httpRequestBean.getResultCode());
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_verify_failed);
                    new DialogUtil().showCustomDialog(BindingCardActivity.this,title, content,
                            getString(R.string.ensure), null);
                }
            }

            @Override
            public void onFailed(int error) {
                // A transport-level failure shows the raw error code in a toast, and the screen
                // stays open so the user can retry.
                LogCatUtil.d(TAG, "88888888" + "通过电话号码绑定公交卡失败码 == =" + error);
                ToastUtil.getInstance(BindingCardActivity.this).showToast("通过电话号码绑定公交卡失败码==" + error);

            }
        };
        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer(this, vo, callback);
    }


    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // unbinder stays null if initView never ran. Calling unbind also nulls the bound view
        // fields, so nothing touches the views after this.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * The action sheet offers only the mode that isn't active, and choosing it (index 0) flips
     * bindIdCard. It also clears the second field, so a value typed for one mode isn't submitted
     * as the other, and updates the item title and the field hint to match. Cancel leaves
     * everything unchanged.
     */
    private void verifyBindMethodDialog() {
        if (bindIdCard) {
            AlertView mAlertView = new AlertView(null, null, getString(R.string.cancel), null, new String[]{getString(R.string.activity_verify_linked_phone)},
                    this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                public void onItemClick(Object o, int i) {
                    switch (i) {
                        case 0:
                            bindIdCard = false;
                            linkedNo.setText("");
                            verifyBindNo.setTitle(getString(R.string.activity_verify_linked_phone));
                            linkedNo.setHint(getString(R.string.activity_input_linked_phone));

                            break;
                    }
                }
            });
            mAlertView.show();
        } else {
            AlertView mAlertView = new AlertView(null, null, getString(R.string.cancel), null, new String[]{getString(R.string.activity_verify_id_card)},
                    this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                public void onItemClick(Object o, int i) {
                    switch (i) {
                        case 0:
                            bindIdCard = true;
                            linkedNo.setText("");
                            verifyBindNo.setTitle(getString(R.string.activity_verify_id_card));
                            linkedNo.setHint(getString(R.string.activity_input_id_card_no));

                            break;
                    }
                }
            });
            mAlertView.show();
        }

    }


    /**
     * 通过绑定的id 绑定公交卡
     * @param cardId :公交卡号
     * @param telNo :绑定的电话号码
     */
    public void bindingIDMethod(String cardId, String identityCard, String telNo) {
        // Same flow and result handling as bindingTelNoMethod, but the request carries
        // identityCard with an empty phone value.
        LogCatUtil.d(TAG, "通过绑定的数据公交卡号==" + cardId + "电话号码" + telNo);
        String cid = SessionCache.getInstance().getUid();
        RequestVo vo = CooTalkServiceFactory.getInstance().getPricingPackageService().bindingCardId(cid, cardId, identityCard, "");
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                LogCatUtil.d(TAG, "33333" + httpRequestBean);
                if (RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()) {
                    BindingCardActivity.this.finish();
                    LogCatUtil.d(TAG, "444444" + httpRequestBean.getResultMsg());
                } else if ( httpRequestBean.getResultCode() == 1){
                    LogCatUtil.d(TAG, "555555" + httpRequestBean.getResultCode());
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_mpeso_no_does_not_exist);
                    new DialogUtil().showCustomDialog(BindingCardActivity.this,title, content,
                            getString(R.string.ensure), null);
                }else if ( httpRequestBean.getResultCode() == 2){
                    LogCatUtil.d(TAG, "666666" + httpRequestBean.getResultCode());
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_login_linked_already);
                    new DialogUtil().showCustomDialog(BindingCardActivity.this,title, content,
                            getString(R.string.ensure), null);
                }else if ( httpRequestBean.getResultCode() == 3){
                    LogCatUtil.d(TAG, "7777777" + httpRequestBean.getResultCode());
                    String title = getResources().getString(R.string.activity_login_send_ver_code_title);
                    String content = getResources().getString(R.string.activity_verify_failed);
                    new DialogUtil().showCustomDialog(BindingCardActivity.this,title, content,
                            getString(R.string.ensure), null);
                }
            }

            @Override
            public void onFailed(int error) {
                LogCatUtil.d(TAG, "88888888" + "通过电话号码绑定公交卡失败码 == =" + error);
                ToastUtil.getInstance(BindingCardActivity.this).showToast("通过电话号码绑定公交卡失败码==" + error);

            }
        };
        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer(this, vo, callback);
    }


    @NonNull
    private String getNewTelNo(String telNo) {
        // Builds an international-format number: a "+" in the default country code resource
        // becomes "00", or "00" is put in front if there is no "+". One leading 0 is then removed
        // from telNo. For example, code "+12" with telNo "0712" gives "0012712", and code "12"
        // with telNo "712" gives the same result.
        String number = getResources().getString(R.string.activity_login_default_country_code);
        if(number.contains("+")){
            number = number.replace("+", "00");
        }else{
            number = "00" + number;
        }
        String newTelNo;
        if(telNo.startsWith("0")){
            newTelNo = number + telNo.substring(1, telNo.length());
        }else{
            newTelNo = number + telNo;
        }
        return newTelNo;
    }
}
