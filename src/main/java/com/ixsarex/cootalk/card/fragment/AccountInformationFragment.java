/*
 * Shows the logged-in user's scratch-card account. When the view is created, it binds the widgets,
 * gets the presenter, builds the list adapter and loading dialog, and asks the presenter to query
 * the account by session uid. The presenter answers through one of two callbacks. showInformation
 * fills in the header, the credit amounts, the state and the arrears. queryError reveals the
 * not-found panel. showInformation also stores the account in accountInfo, which onClick reads
 * before opening the repay screen, so repay works only after a successful query.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.AccountInformation;
import com.ixsarex.cootalk.card.bean.ScratchCardConst;
import com.ixsarex.cootalk.card.fragment.adapter.AccountInformationManagerAdapter;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;
import com.ixsarex.cootalk.card.fragment.customs.MyInformationListView;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.AccountInformationPresenter;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

/**
 * 帐户信息 ,需要挂载presenter
 */
public class AccountInformationFragment extends BaseFragment implements AccountInformationPresenter.IShowInformationView,View.OnClickListener {
    private Toolbar account_toolbar;
    private  static final String TAG = "AccountInformationFragment";
    private ImageView iv_icon_user;
    private TextView tv_name,tv_id,minimumPayment;
    private TextView tv_repay_money_information;
    private Button tv_information_return_money;//还款
    /**
     * Rows for the agent's account type, state, credit limit and current credit, each filled in by
     * showInformation.
     */
    private CustomRL cr_account_type,cr_account_status,cr_max_debit_cridet,cr_now_line_cridet;
     private CustomRL cr_account_manager_type,cr_account_manager_status,cr_bill_should_receive_manager,
            cr_bill_return_money_manager;//经理帐户管理信息
    private MyInformationListView lv_input_information_manager;//查看入库信息中的listView
    private CustomRL cr_bill_return_money;
    private LinearLayout manager_linear;//经理的帐户信息
    private LinearLayout agent_linear;//代理的帐户信息
    private LinearLayout scratchNotFound;
    private ScrollView scrollView;
    private AccountInformationPresenter presenter;//主导器
    private AccountInformationManagerAdapter managerAdapter;//经理的适配器
    /**
     * Set only in showInformation. It stays null until the first successful query, and onClick
     * checks it before starting RePayFragment.
     */
    private AccountInformation accountInfo;
    private CustomProgressDialog dialog;//加载框
    public static AccountInformationFragment newInstance() {
        return new AccountInformationFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return new AccountInformationPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_information_agency;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        // Views must be found before init, because init sets the list adapter and starts the
        // query. Click wiring comes after that, and super runs last.
        findView(view);
        init();
        setOnClick();
        super.onViewCreated(savedInstanceState, view);
    }

    private void setOnClick() {
        tv_information_return_money.setOnClickListener(this);
        cr_bill_return_money.setOnClickListener(this);
        account_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        account_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
    }

    private void init() {
        // This first read of the uid is only logged. The query below reads the uid from
        // SessionCache again.
        String muid = SessionCache.getInstance().getUid();
        LogCatUtil.e(TAG,"uid ======"+muid);
        // getPresenter returns the instance that createPresenter built, cast to its concrete type
        // so queryCardInfo can be called.
        presenter = (AccountInformationPresenter)getPresenter();
        managerAdapter=new AccountInformationManagerAdapter(getContext());
        lv_input_information_manager.setAdapter(managerAdapter);
        // The dialog is created here, before the query starts, so showDialog and dimissDialog have
        // something to work on when the presenter calls back.
        dialog=CustomProgressDialog.createDialog(getActivity());
        //查询卡账户信息
        String mUid = SessionCache.getInstance().getUid();
        presenter.queryCardInfo(mUid);

    }

    private void findView(View view) {
        account_toolbar=(Toolbar)view.findViewById(R.id.account_toolbar);
        iv_icon_user = (ImageView) view.findViewById(R.id.iv_icon_user);
        tv_name = (TextView)view.findViewById(R.id.tv_name);
        tv_id=(TextView)view.findViewById(R.id.tv_id);
        minimumPayment=(TextView)view.findViewById(R.id.minimumPayment);
        cr_account_type=(CustomRL) view.findViewById(R.id.cr_account_type);
        cr_now_line_cridet=(CustomRL) view.findViewById(R.id.cr_now_line_cridet);
        cr_max_debit_cridet=(CustomRL)view.findViewById(R.id.cr_max_debit);
        cr_account_status=(CustomRL)view.findViewById(R.id.cr_account_status);
        tv_repay_money_information=(TextView)view.findViewById(R.id.tv_repay_money_information);
        tv_information_return_money=(Button) view.findViewById(R.id.tv_information_return_money);
        cr_bill_return_money=(CustomRL)view.findViewById(R.id.cr_bill_return_money);
        agent_linear=(LinearLayout)view.findViewById(R.id.agent_linear);
        manager_linear=(LinearLayout)view.findViewById(R.id.manager_linear);
        cr_account_manager_type=(CustomRL)view.findViewById(R.id.cr_account_manager_type);
        cr_account_manager_status=(CustomRL)view.findViewById(R.id.cr_account_manager_status);
        cr_bill_should_receive_manager=(CustomRL)view.findViewById(R.id.cr_account_manager_status);
        cr_bill_return_money_manager=(CustomRL)view.findViewById(R.id.cr_bill_return_money_manager);
        lv_input_information_manager=(MyInformationListView) view.findViewById(R.id.lv_input_information_manager);
        scratchNotFound=(LinearLayout)view.findViewById(R.id.scratch_not_found);
        // The not-found panel starts hidden, and only queryError makes it visible.
        scratchNotFound.setVisibility(View.GONE);
        scrollView=(ScrollView) view.findViewById(R.id.scrollView);

    }

    @Override
    public void showInformation(AccountInformation account) {
        LogCatUtil.e(TAG,account.toString());
        // Success callback: close the loading dialog, then show the scroll view and the repay
        // button.
        dimissDialog();
        scrollView.setVisibility(View.VISIBLE);
        tv_information_return_money.setVisibility(View.VISIBLE);
        accountInfo = account;
        // The avatar URL comes from the session's login response, not from the account object, so
        // it relies on a stored login.
        String mAccountPic = SessionCache.getInstance().getLoginResponse().getUserInfo().getPicture();//头像
        LogCatUtil.e(TAG,"头像的url = == ="+mAccountPic);
        LogCatUtil.e(TAG,"查询成功 == "+account.toString());
        // Arrears are compared as plain strings, so only "0.00" or "0" disables repay. For
        // example, "0.0" leaves the button enabled. Nothing in this class enables the button again
        // once it is disabled.
        if (account.getAccountArrears().equals("0.00") ||
                account.getAccountArrears().equals("0")){
            tv_information_return_money.setEnabled(false);
            tv_information_return_money.setBackground(getResources().getDrawable(R.drawable.fragment_input_library_information_bg));
        }
        // A null or empty URL shows the default avatar directly. Otherwise Glide loads the URL and
        // shows the same image as a placeholder until it arrives.
        if (!TextUtils.isEmpty(mAccountPic)) {
            Glide.with(this)
                    .load(mAccountPic)
                    .placeholder(R.drawable.default_user_avatar)
                    .into(iv_icon_user);

        } else {
            iv_icon_user.setImageResource(R.drawable.default_user_avatar);
        }

        tv_name.setText(account.getAccountName());
        tv_id.setText(account.getAccountId());
        cr_account_type.setRightTextContent(account.getAccountType());
        // The currency is put right before the comma-formatted amount with no space. The arrears
        // line below adds a space.
        cr_now_line_cridet.setRightContent(account.getCurrency()+CardUtil.addComma(account.getCurrentAmount()));
        cr_max_debit_cridet.setRightContent(account.getCurrency()+ CardUtil.addComma(account.getMaxdebit())
        );
        // The raw state number is shown first, and setAccountStatus then replaces it for the four
        // known codes. Any other value, such as 7, stays on screen as "7".
        cr_account_status.setRightContent(""+account.getAccountState());
        setAccountStatus(account.getAccountState());
        tv_repay_money_information.setText(account.getCurrency()+" "+ CardUtil.addComma(account.getAccountArrears()));
        minimumPayment.setText(getString(R.string.card_low_return_limit)+" "+account.getCurrency()+CardUtil.addComma(account.getMinimumPayment()));
    }

    /**
     * 设置账户的状态信息
     * @param status
     */
    private void setAccountStatus(int status) {
        // Maps -1, 0, 1 and 2 to the exception, normal, freezing and locked strings. There is no
        // default branch, so other codes keep the raw number.
        switch (status){
            case ScratchCardConst.Account_State_Error:
                cr_account_status.setRightContent(getString(R.string.card_account_exception));
                break;
            case ScratchCardConst.Account_State_Normal:
                cr_account_status.setRightContent(getString(R.string.card_account_normal));
                break;
            case ScratchCardConst.Account_State_Freeze:
                cr_account_status.setRightContent(getString(R.string.card_account_freezing));
                break;
            case ScratchCardConst.Account_State_Not_Used:
                cr_account_status.setRightContent(getString(R.string.card_account_locked));
                break;
        }
    }


    @Override
    public void queryError(String message) {
        dimissDialog();
        scratchNotFound.setVisibility(View.VISIBLE);
        ToastUtil.getInstance(getActivity()).showToast("请求服务器失败的错误码=="+message.toString());

    }

    @Override
    public void showDialog() {
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void dimissDialog() {
        // Because of this check, a call before init or while the dialog is hidden does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * 设置监听
     * @param v 点击的控件
     */
    @Override
    public void onClick(View v) {
        // Chooses the screen to open from the tapped view's id.
        switch (v.getId()){
            case R.id.cr_bill_return_money:
                start(DebtBillFragment.newInstance());
                break;
            case R.id.cr_bill_should_receive_manager:
                start(DebtBillFragment.newInstance());
                break;
            case R.id.cr_bill_return_money_manager:
                start(CommissionBillsFragment.newInstance());
                break;
            case R.id.tv_information_return_money:
                // Tapping repay before the account data has loaded does nothing. After that, the
                // stored account is handed to RePayFragment.
                if (accountInfo!=null){
                    start(RePayFragment.newInstance(accountInfo));
                }
                break;
        }
    }

}
