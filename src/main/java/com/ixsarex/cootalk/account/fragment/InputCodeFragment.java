/*
 * Screen where the user enters an SMS verification code to bind or unbind a sub number. Once the
 * field holds exactly six characters it shows a loader and asks AddSubTelPresenter to bind
 * (operator type 1) or unbind (operator type 2). It sends the sub number, the logged-in user's
 * number from SessionCache as the main number, and the transaction id and country code taken from
 * the fragment arguments. A 60-second CountDownTimer keeps the resend label disabled, and the
 * presenter's callbacks stop the loader and show a toast.
 */
package com.ixsarex.cootalk.account.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.account.presneter.AddSubTelPresenter;
import com.ixsarex.cootalk.account.widget.LatteLoader;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.contact.Target;

public class InputCodeFragment extends BaseFragment implements AddSubTelPresenter.IInputSmsCodeView {
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.et_smsCode)
    protected EditText editText;

    @BindView(R.id.tv_send_code)
    protected TextView tvSendCode;

    @BindView(R.id.tv_call)
    protected TextView tvCallToMe;

    private AddSubTelPresenter addSubTelPresenter;
    /**
     * Besides 1, the text watcher also acts on 2 (unbind); any other value sends no request when
     * six characters are typed.
     */
    private int operatorType;//添加子账号时为1
    private String subTelNum;//绑定或者解绑的子账号

    /**
     * Transaction id from the arguments, sent back with the code so the server can match it to the
     * earlier send-code request.
     */
    private String transId;
    private String countryCode;
    private Target self;

    public static InputCodeFragment newInstance() {
        return new InputCodeFragment();
    }

    /**
     * The presenter is kept in a field typed as AddSubTelPresenter so the text watcher can call
     * its bind and unbind methods directly.
     */
    @Override
    protected BasePresenter createPresenter() {
        addSubTelPresenter = new AddSubTelPresenter(this);
        return addSubTelPresenter;
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_sms_code;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        super.onViewCreated(savedInstanceState, view);
        initToolBar();
        initView();

        // The user's own telephone number from this cached target is sent as the main number in
        // both bind and unbind requests.
        self = SessionCache.getInstance().getSelf();

        if (getArguments() != null) {
            operatorType = getArguments().getInt("operator_type", 1);
            subTelNum = getArguments().getString("sub_tel_num", "");
            transId = getArguments().getString("trans_id","");
            countryCode = getArguments().getString("country_code","");
        }
    }

    private void initView() {
        countDownTimer.start();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputCode = s.toString();
                // Only an exact length of 6 fires a request, and it fires again each time the
                // length returns to 6. For example, deleting one digit and retyping it sends a
                // second request.
                if (inputCode.length() == 6) {
                    LatteLoader.showLoading(getActivity());
                    if (operatorType == 1) {
                        addSubTelPresenter.bindingChildTelNoWithAuthCode(subTelNum, self.getTelNo(), countryCode, inputCode, transId);
                    } else if (operatorType == 2) {
                        addSubTelPresenter.unBindingChildTelNoWithAuthCode(subTelNum, self.getTelNo(), inputCode, transId);
                    }
                }
            }
        });
    }

    /**
     * The back arrow pops this fragment, the same effect as the resend label.
     */
    private void initToolBar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle("验证手机号");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }

    @OnClick(R.id.tv_send_code)
    protected void reSendCode(View view) {
        pop();
    }

    /**
     * Runs 60 000 ms and ticks every 500 ms, so the label refreshes twice per second. Integer
     * division gives whole seconds: 59 500 ms shows "59s". The null checks cover ticks after
     * unbind has cleared the bound views.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 500) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvSendCode != null) {
                tvSendCode.setEnabled(false);
                String countTimer = (millisUntilFinished / 1000) + "s";
                tvSendCode.setText(countTimer);
            }

        }

        @Override
        public void onFinish() {
            if (tvSendCode != null) {
                tvSendCode.setEnabled(true);
                String text = getResources().getString(R.string.activity_login_by_pw_resend_code);
                tvSendCode.setText(text);
            }
        }
    };

    @OnClick(R.id.tv_call)
    protected void toCallMe(View view) {

    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void checkSmsCodeSuccess() {

    }

    @Override
    public void checkSmsCodeError() {
        LatteLoader.stopLoading();
    }

    @Override
    public void onBindSuccess() {
        ToastUtil.getInstance(null).showToast("绑定子号成功！");
        LatteLoader.stopLoading();
    }

    @Override
    public void onBindError() {
        LatteLoader.stopLoading();
        ToastUtil.getInstance(null).showToast("绑定子号失败！");
    }
}
