package com.ixsarex.cootalk.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.account.fragment.InputCodeFragment;
import com.ixsarex.cootalk.account.presneter.AccountManagerPresenter;
import com.ixsarex.cootalk.account.presneter.AddSubTelPresenter;
import com.ixsarex.cootalk.account.widget.LatteLoader;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.FriendInfo;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.card.base.activity.SupportActivity;
import com.ixsarex.cootalk.manager.GeneralManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.contact.manager.ContactModelManager;
import com.ixsarex.cootalk.view.function.person.AccountSecurityActivity;

import java.util.List;

/**
 * 账号与安全 (opened from the Me tab): the account's main number and its sub-numbers. A sub-number
 * is bound, or unbound, with a code sent by SMS: the number is checked, the code sent, and
 * InputCodeFragment takes the typed code; when it is closed the list is read again from the server.
 * The bound e-mail and phone and the security questions are on AccountSecurityActivity.
 * Logging out returns to the password login screen.
 */
public class AccountActivity extends SupportActivity
        implements AccountManagerPresenter.IAccountManagerView, AddSubTelPresenter.IAddSubTelView {

    /** InputCodeFragment's operator_type values. */
    private static final int OPERATOR_BIND = 1;
    private static final int OPERATOR_UNBIND = 2;

    private TextView mainNumber;
    private LinearLayout subNumbers;
    private EditText subCountryCode;
    private EditText subTelNo;

    private AddSubTelPresenter addSubTelPresenter;

    /** The number being bound or unbound, and which of the two. */
    private String pendingTelNo;
    private String pendingCountryCode;
    private int pendingOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        mainNumber = (TextView) findViewById(R.id.activity_account_main_number);
        subNumbers = (LinearLayout) findViewById(R.id.activity_account_sub_numbers);
        subCountryCode = (EditText) findViewById(R.id.activity_account_sub_country_code);
        subTelNo = (EditText) findViewById(R.id.activity_account_sub_tel);
        addSubTelPresenter = new AddSubTelPresenter(this);
        getSupportFragmentManager().addOnBackStackChangedListener(new android.support.v4.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    loadAccounts();
                }
            }
        });

        findViewById(R.id.activity_account_add_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = subTelNo.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    ToastUtil.getInstance(AccountActivity.this).showToast(getString(R.string.activity_login_home_hint_phone));
                    return;
                }
                pendingTelNo = tel;
                pendingCountryCode = subCountryCode.getText().toString().trim().replace("+", "");
                pendingOperator = OPERATOR_BIND;
                LatteLoader.showLoading(AccountActivity.this);
                addSubTelPresenter.checkBindExist(pendingTelNo, pendingCountryCode);
            }
        });
        findViewById(R.id.activity_account_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountActivity.this, AccountSecurityActivity.class));
            }
        });
        findViewById(R.id.activity_account_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As the Me tab's logout: the HTTP queue runs again for the login screen.
                GeneralManager.onClickLoginOut(AccountActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserProfileInfo self = SessionCache.getInstance().getMyselfUserInfo();
        if (self != null) {
            showAccounts(self.getTelNo(), ContactModelManager.getInstance().parseSubsTelStrToList(self.getSubTelNos()));
        }
        loadAccounts();
    }

    /** The account's sub-numbers as the server now holds them. */
    private void loadAccounts() {
        final long cid = SessionCache.getInstance().getUserId();
        if (cid == 0) {
            return;
        }
        CooTalkServiceFactory.getInstance().getFriendService().queryUserInfoByCid(cid, cid, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean result) {
                FriendInfo info = (FriendInfo) result.getData();
                if (info != null && info.getFriend() != null && !isFinishing()) {
                    showAccounts(SessionCache.getInstance().getTelNo(),
                            ContactModelManager.getInstance().parseSubsTelStrToList(info.getFriend().getSubTelNos()));
                }
            }

            @Override
            public void onFailed(int error) {
            }
        });
    }

    @Override
    public void showAccounts(String mainNumber, List<String> subAccounts) {
        this.mainNumber.setText(mainNumber);
        subNumbers.removeAllViews();
        for (final String sub : subAccounts) {
            View row = LayoutInflater.from(this).inflate(R.layout.activity_account_sub_item, subNumbers, false);
            ((TextView) row.findViewById(R.id.activity_account_sub_item_number)).setText(sub);
            row.findViewById(R.id.activity_account_sub_item_unbind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOnUnbind(null, sub);
                }
            });
            subNumbers.addView(row);
        }
    }

    @Override
    public void toOnBind(String transId, String phoneNum) {
        openInputCode(OPERATOR_BIND, phoneNum, transId);
    }

    /** Unbinding starts with a code sent for the sub-number, then as binding. */
    @Override
    public void toOnUnbind(String transId, String phoneNum) {
        if (transId == null) {
            pendingTelNo = phoneNum;
            pendingCountryCode = "";
            pendingOperator = OPERATOR_UNBIND;
            LatteLoader.showLoading(this);
            addSubTelPresenter.sendSmCode(phoneNum, SessionCache.getInstance().getTelNo(), pendingCountryCode);
        } else {
            openInputCode(OPERATOR_UNBIND, phoneNum, transId);
        }
    }

    private void openInputCode(int operator, String phoneNum, String transId) {
        InputCodeFragment fragment = InputCodeFragment.newInstance();
        Bundle args = new Bundle();
        args.putInt("operator_type", operator);
        args.putString("sub_tel_num", phoneNum);
        args.putString("trans_id", transId);
        args.putString("country_code", pendingCountryCode);
        fragment.setArguments(args);
        // On the back stack, so that the fragment's pop() (back, resend) returns to the list.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_account_container, fragment, InputCodeFragment.class.getName())
                .addToBackStack(null).commit();
    }

    @Override
    public void checkBindSuccess() {
        addSubTelPresenter.sendSmCode(pendingTelNo, SessionCache.getInstance().getTelNo(), pendingCountryCode);
    }

    @Override
    public void checkBindError(int errorCode) {
        LatteLoader.stopLoading();
        ToastUtil.getInstance(this).showToast(getString(R.string.activity_account_check_bind_fail) + " (" + errorCode + ")");
    }

    @Override
    public void showSendCodeSuccess(String transId) {
        LatteLoader.stopLoading();
        if (pendingOperator == OPERATOR_UNBIND) {
            toOnUnbind(transId, pendingTelNo);
        } else {
            toOnBind(transId, pendingTelNo);
        }
    }

    @Override
    public void showSendCodeError() {
        LatteLoader.stopLoading();
        ToastUtil.getInstance(this).showToast(getString(R.string.activity_login_send_ver_code_fail_message));
    }
}
