/*
 * Shows the result of checking a scratch card and lets the user redeem a prize or pay out a
 * commission. The checked response travels serialized in the fragment arguments through
 * newInstance. After the views are bound, initCommisionAndPrize reads the response's role and
 * status to choose which views, texts and button label appear, and sets the status field to 1
 * (redeem) or 2 (commission). Pressing the button opens a confirmation dialog whose positive
 * action builds a request from the session uid and the scanned result and passes it to
 * ResultTicketPresenter. Results come back through the IResultTicketView callbacks showReward,
 * showCommission and showResultError.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.CheckScrachCardRequest;
import com.ixsarex.cootalk.card.bean.CheckScrachCardResponse;
import com.ixsarex.cootalk.card.bean.ScrachCardReward;
import com.ixsarex.cootalk.card.fragment.customs.CustomCardDialog;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.ResultTicketPresenter;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

/**
 * 控制着奖券查询结果的兑奖和发放佣金，包括兑奖详情和发放佣金详情
 */
public class ResultTicketFragment extends BaseFragment implements ResultTicketPresenter.IResultTicketView, View.OnClickListener {


    /**
     * Prize level strings compared with card.getPrizeLevel(); LEVEL0 always takes the no-win
     * branches, and LEVEL1 gets its own treatment when redeeming.
     */
    private static final String LEVEL0 = "level0";
    private static final String LEVEL1 = "level1";
    private static final String LEVEL2 = "level2";
    private static final String LEVEL3 = "level3";
    private static final String LEVEL4 = "level4";
    private static final String LEVEL5 = "level5";
    private static final String LEVEL6 = "level6";
    private static final String LEVEL7 = "level7";
    private static final String TAG = "ResultTicketFragment";
    private LinearLayout result_not;

    private Toolbar result_toolbar;
    private ImageView ig_result_bg;
    private TextView tv_result_status;
    private CustomRL cl_result_number;
    private CustomRL cl_result_kind;
    private CustomRL cl_result_grade;
    private CustomRL cl_result_name;
    private CustomRL cl_result_time;
    private TextView tv_result_pay_money;
    private TextView tv_result_money_below;
    private Button bt_result_send_money;
    private ImageView not_result_bg;
    /**
     * Read from the arguments in init and used by the layout logic, both dialogs and both back
     * handlers, so it must be set before any of them runs.
     */
    private CheckScrachCardResponse checkScrachCardResponse;
    private LinearLayout mlinearlayout;
    private TextView tv_ancgy_show;
    /**
     * One dialog instance is shared by the permission-denied message and the reward message, so
     * each use resets its title and commit listener before relying on it.
     */
    private CustomCardDialog customCardDialog;
    private ResultTicketPresenter presenter;
    private CustomProgressDialog progressDialog;
    /**
     * Decides what makeAgent does on a button press: 1 opens the redeem dialog, 2 opens the
     * commission dialog, and the default 0 does nothing.
     */
    private int status = 0;
    /**
     * Bundle key shared by newInstance, which writes the response, and init, which reads it back.
     */
    private static final String RESULTTICKETDETAILS="ResultTicketdetails";
    /**
     * Reward part of the response, which may be null; most branches check this, but the role 2,
     * status 6 branch reads it without a check.
     */
    private ScrachCardReward card;
    private ScrollView scoll_view;


    /**
     * Wraps the response in a Bundle as a Serializable so it survives fragment recreation; init
     * relies on this argument being present.
     */
    public static ResultTicketFragment newInstance(CheckScrachCardResponse  checkScrachCardResponse){
        ResultTicketFragment fragment = new ResultTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULTTICKETDETAILS,checkScrachCardResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ResultTicketPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.result_ticket_fragment;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        // The cast is needed because the base class returns a BasePresenter; createPresenter
        // supplies the concrete ResultTicketPresenter.
        presenter = (ResultTicketPresenter) getPresenter();
        bindView(view);
        // init must run after bindView because initCommisionAndPrize writes to the bound views.
        init();
        setOnclick();
        // The base class call comes last, after all local setup is done.
        super.onViewCreated(savedInstanceState, view);
    }

    private void bindView(View view) {
        scoll_view = (ScrollView) view.findViewById(R.id.scoll_view);
        result_not = (LinearLayout) view.findViewById(R.id.result_not);
        mlinearlayout = (LinearLayout) view.findViewById(R.id.mlinearlayout);
        result_toolbar = (Toolbar) view.findViewById(R.id.result_toolbar);
        ig_result_bg = (ImageView) view.findViewById(R.id.ig_result_bg);
        not_result_bg = (ImageView) view.findViewById(R.id.not_result_bg);
        tv_result_status = (TextView) view.findViewById(R.id.tv_result_status);
        cl_result_number = (CustomRL) view.findViewById(R.id.cl_result_number);
        cl_result_kind = (CustomRL) view.findViewById(R.id.cl_result_kind);
        cl_result_grade = (CustomRL) view.findViewById(R.id.cl_result_grade);
        cl_result_name = (CustomRL) view.findViewById(R.id.cl_result_name);
        cl_result_time = (CustomRL) view.findViewById(R.id.cl_result_time);
        tv_result_pay_money = (TextView) view.findViewById(R.id.tv_result_pay_money);
        tv_result_money_below = (TextView) view.findViewById(R.id.tv_result_money_below);
        bt_result_send_money = (Button) view.findViewById(R.id.bt_result_send_money);
        tv_ancgy_show = (TextView) view.findViewById(R.id.tv_ancgy_show);
        // Clicks reach onClick, which dispatches by view id to makeAgent.
        bt_result_send_money.setOnClickListener(this);
    }


    private void init() {
        customCardDialog = new CustomCardDialog(getActivity());
        // getArguments() is non-null only when the fragment was built with newInstance; a response
        // without its argument would fail here or on the next line's toString.
        checkScrachCardResponse= (CheckScrachCardResponse) getArguments().get(RESULTTICKETDETAILS);
        LogCatUtil.e(TAG,"得到传过来的数据checkScrachCardResponse== == = ="+checkScrachCardResponse.toString());
        // card must be assigned before initCommisionAndPrize, which reads it throughout.
        card = checkScrachCardResponse.getScrachCardReward();
        initCommisionAndPrize();
    }

    /**
     * Clears every detail cell and both money texts so a no-win screen shows only the status text.
     */
    private void hideHInt(String prizeLevel) {
        tv_result_status.setText(prizeLevel);
        cl_result_number.setRightContent("");
        cl_result_kind.setRightContent("");
        cl_result_grade.setRightContent("");
        tv_result_pay_money.setText("");
        tv_result_money_below.setText("");
    }


    private void showHInt(ScrachCardReward card, String prizeLevel) {
        // The regex strips leading zeros from the prize amount, for example "0005000" becomes
        // "5000" and "000" becomes an empty string.
        String replaceFirst = card.getPrizeAmt().replaceFirst("^0*", "");
        tv_result_status.setText(prizeLevel);
        cl_result_number.setRightContent(card.getSerial());
        cl_result_kind.setRightContent(card.getCardType());
        cl_result_grade.setRightContent(card.getPrizeLevel());
        // The amount is prefixed with the currency string resource; no comma grouping is applied
        // here, unlike the reward dialog.
        tv_result_pay_money.setText(getString(R.string.card_currency_khr) + replaceFirst);
        // Only fixed text is appended; no converted amount is calculated.
        tv_result_money_below.setText(getString(R.string.card_convert_into) + "$美元");
    }

    private void setOnclick() {
        result_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        result_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records come from a fragment stack, so pop returns to the list; otherwise the
                // fragment is the activity's only content and the activity is closed.
                if (checkScrachCardResponse.isRecord()) {
                    pop();
                } else {
                    _mActivity.finish();
                }
            }
        });

    }

    /**
     * Invoked from the button; status must already have been set by initCommisionAndPrize for a
     * dialog to appear.
     */
    private void makeAgent() {
        switch (status) {
            case 1://显示兑奖Dialog
                showAgencyDialog();
                break;
            case 2://显示发放佣金Dialog
                showManagerDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Required by the view interface; nothing is done on this callback.
     */
    @Override
    public void succeed() {

    }

    @Override
    public void showReward(CheckScrachCardResponse checkScrachCardResponse) {
        // Hiding the button stops a second redemption attempt on the same card.
        bt_result_send_money.setVisibility(View.GONE);
        LogCatUtil.e(TAG,"兑奖的信息 = == "+checkScrachCardResponse.toString());
        // Same leading-zero stripping as showHInt, then CardUtil adds comma grouping for the
        // dialog title.
        String replaceFirst = checkScrachCardResponse.getScrachCardReward().getPrizeAmt().replaceFirst("^0*", "");
        // setDialogTitle returns the dialog itself, so show() can be chained onto it.
        customCardDialog.setDialogTitle(getString(R.string.card_congratulations_to_you) + CardUtil.stringFormatAddComma(replaceFirst)).show();
        customCardDialog.setClickListener(new CustomCardDialog.IShowCommit() {
            @Override
            public void commit() {
                // scanType 1 is passed to QrCodeActivity so the user can scan another card; this
                // fragment's activity is then finished.
                Bundle bundle = new Bundle();
                bundle.putInt("scanType", 1);
                ScreenSwitch.switchActivity(getActivity(), QrCodeActivity.class, bundle);
                _mActivity.finish();
            }
        });

    }

    @Override
    public void showCommission(CheckScrachCardResponse checkScrachCardResponse) {
        LogCatUtil.e(TAG,"发放佣金 == = == ="+checkScrachCardResponse.toString());
       // Pushes CommissionDetailFragment onto the fragment stack with only the reward part of the
       // response.
       start(CommissionDetailFragment.newInstance(checkScrachCardResponse.getScrachCardReward()));
    }




    @Override
    public void showResultError(String errorMsg) {
        // errorMsg must be non-null, because toString is called on it for both the toast and the
        // log.
        ToastUtil.getInstance(getActivity()).showToast("请求服务器失败的错误码" + errorMsg.toString());
        LogCatUtil.e(TAG, "请求服务器失败的错误码 ==" + errorMsg.toString());
    }

    /**
     * 兑奖Dialog
     */
    public void showAgencyDialog() {
        // A new DialogUtil is made on every press, so listeners are never shared between dialogs.
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(getContext(),getString(R.string.card_commit_exchange_money),getString(R.string.card_be_commit_will_coobill),getString(R.string.card_confirm), getString(R.string.dialog_hint_not_sync));
        // The negative button adds no action of its own here.
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {

            }
        });
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                //兑奖的点击事件
                LogCatUtil.e(TAG, "兑奖开始11111111111111111111111");
                // The current user's uid comes from the session cache and is sent with the scanned
                // result.
                String uid = SessionCache.getInstance().getUid();
                CheckScrachCardRequest checkScrachCardRequest = new CheckScrachCardRequest();
                checkScrachCardRequest.setSerial("");
                // The scanned result kept in the response is reused as the serial password, so the
                // card does not need to be scanned again.
                checkScrachCardRequest.setSerialPwd(checkScrachCardResponse.getScaneResult());
                checkScrachCardRequest.setUserId(uid);
                // Starts the redemption; this fragment implements showReward and showResultError,
                // the callbacks that deliver the outcome.
                presenter.getReward(checkScrachCardRequest);
                LogCatUtil.e(TAG, "兑奖开始22222222222222222222222222");


            }
        });

    }


    /**
     * 发放佣金Dialog
     */
    public void showManagerDialog() {
        // Same flow as showAgencyDialog, but with commission texts and presenter.getCommission as
        // the action.
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(getContext(),getString(R.string.card_commission_issued),getString(R.string.card_be_put_coobill),getString(R.string.card_confirm),getString(R.string.dialog_hint_not_sync));
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {

            }
        });
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                //发放佣金的点击事件
                LogCatUtil.e(TAG, "发放佣金开始11111111111111111111111");
                String uid = SessionCache.getInstance().getUid();
                CheckScrachCardRequest checkScrachCardRequest = new CheckScrachCardRequest();
                checkScrachCardRequest.setSerial("");
                checkScrachCardRequest.setSerialPwd(checkScrachCardResponse.getScaneResult());
                checkScrachCardRequest.setUserId(uid);
                // Starts the commission payout; showCommission, which opens the commission detail
                // screen, is one of the callbacks for the outcome.
                presenter.getCommission(checkScrachCardRequest);
                LogCatUtil.e(TAG, "发放佣金结束222222222222222222222222");

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the send-money button is routed here; any other id is ignored.
        switch (v.getId()) {
            case R.id.bt_result_send_money://兑奖或者发放佣金点击事件
                makeAgent();
                break;

            default:
                break;
        }

    }

    /**
     * 初始化兑奖和佣金的界面
     */
    private void initCommisionAndPrize() {
       // Status -1 hides the content and the button, then shows a message whose confirmation
       // closes the activity.
       if (checkScrachCardResponse.getStatus()==-1){
           scoll_view.setVisibility(View.GONE);
           bt_result_send_money.setVisibility(View.GONE);
           customCardDialog.setDialogTitle(getString(R.string.card_not_permission_to_view)).show();
           customCardDialog.setClickListener(new CustomCardDialog.IShowCommit() {
               @Override
               public void commit() {
                   _mActivity.finish();
               }
           });
       }else {
           // Only roles 1 and 2 get a result screen; any other role falls to the same
           // permission-denied handling as status -1.
           if (checkScrachCardResponse.getRole() == 1 || checkScrachCardResponse.getRole() == 2) {
               // Role 2 always sets status to 2, so an enabled button in any of its branches opens
               // the commission dialog.
               if (checkScrachCardResponse.getRole() == 2) {
                   status = 2;
                   // Status 3 with a winning card shows the full details, including the buyer name
                   // and the formatted cash time; a LEVEL0 card shows the no-win image with the
                   // button hidden. A null card leaves the layout unchanged.
                   if (checkScrachCardResponse.getStatus() == 3) {
                       if (card != null) {
                           if (!card.getPrizeLevel().equals(LEVEL0)) {
                               //中奖
                               mlinearlayout.setVisibility(View.VISIBLE);
                               bt_result_send_money.setText(getString(R.string.card_send_money));
                               showHInt(card, getString(R.string.card_this_card_head_expiry));
                               cl_result_name.setRightContent(setBuyName(card));
                               cl_result_time.setRightContent(DateUtils.dateToStr(card.getCashTime()));
                           } else {
                               not_result_bg.setVisibility(View.VISIBLE);
                               ig_result_bg.setVisibility(View.GONE);
                               result_not.setVisibility(View.GONE);
                               mlinearlayout.setVisibility(View.GONE);
                               bt_result_send_money.setVisibility(View.GONE);
                               hideHInt(getString(R.string.card_regret_bo_win));
                           }
                       }
                   } else if (checkScrachCardResponse.getStatus() == 4) {
                       if (card != null) {
                           mlinearlayout.setVisibility(View.VISIBLE);
                           bt_result_send_money.setVisibility(View.GONE);
                           showHInt(card, getString(R.string.card_commission_has_been_paid_out));
                           cl_result_name.setRightContent(setBuyName(card));
                           //这里需要格式化
                           cl_result_time.setRightContent(DateUtils.dateToStr(card.getCashTime()));
                       }
                   } else if (checkScrachCardResponse.getStatus() == 5) {
                       tv_result_status.setText(getString(R.string.card_commission_not_honoured));
                       result_not.setVisibility(View.GONE);
                       mlinearlayout.setVisibility(View.GONE);

                       bt_result_send_money.setVisibility(View.GONE);
                   } else if (checkScrachCardResponse.getStatus() == 6) {
                       if (!card.getPrizeLevel().equals(LEVEL0)) {
                           mlinearlayout.setVisibility(View.GONE);
                           showHInt(card, getString(R.string.card_lottery_lottery_not_honoured));
                           cl_result_name.setRightContent(setBuyName(card));
                       } else {
                           result_not.setVisibility(View.GONE);
                           not_result_bg.setVisibility(View.VISIBLE);
                           ig_result_bg.setVisibility(View.GONE);
                           mlinearlayout.setVisibility(View.GONE);
                           hideHInt(getString(R.string.card_regret_bo_win));
                       }
                       bt_result_send_money.setVisibility(View.GONE);
                   } else {
                       //未中奖
                       not_result_bg.setVisibility(View.VISIBLE);
                       ig_result_bg.setVisibility(View.GONE);
                       bt_result_send_money.setVisibility(View.GONE);
                       hideHInt(getString(R.string.card_regret_bo_win));
                   }
                   LogCatUtil.e(TAG, "获取到的数据  == = == " + checkScrachCardResponse.toString());
               } else if (checkScrachCardResponse.getRole() == 1) {
                   // Role 1 with status 0 means the card is not yet redeemed; status is set to 1
                   // so the button opens the redeem dialog.
                   if (checkScrachCardResponse.getStatus() == 0) {//未兑奖
                       status = 1;
                       mlinearlayout.setVisibility(View.GONE);
                       if (card != null) {
                           if (!card.getPrizeLevel().equals(LEVEL0)) {
                               // A LEVEL1 prize disables the greyed button and shows
                               // tv_ancgy_show, so makeAgent is never reached from it even though
                               // status is 1.
                               if (card.getPrizeLevel().equals(LEVEL1)) {
                                   bt_result_send_money.setText(getString(R.string.card_bonus_to_company_get));
                                   bt_result_send_money.setEnabled(false);
                                   bt_result_send_money.setBackgroundResource(R.color.gray);
                                   tv_ancgy_show.setVisibility(View.VISIBLE);
                                   // The "[number]" placeholder is replaced with the raw level
                                   // string, for example "level2", not with the text from
                                   // selectPrize.
                                   showHInt(card, getString(R.string.card_congratulation_get).replace("[number]", card.getPrizeLevel()));
                               } else {
                                   bt_result_send_money.setText(getString(R.string.card_the_ticket));
                                   status = 1;
                                   showHInt(card, getString(R.string.card_congratulation_get).replace("[number]", card.getPrizeLevel()));
                               }
                           } else {
                               not_result_bg.setVisibility(View.VISIBLE);
                               ig_result_bg.setVisibility(View.GONE);
                               result_not.setVisibility(View.GONE);
                               bt_result_send_money.setVisibility(View.GONE);
                               // Unlike hideHInt, this no-win case still fills in the card
                               // details.
                               showHInt(card, getString(R.string.card_regret_bo_win));
                           }
                       }

                   } else if (checkScrachCardResponse.getStatus() == 1) {//已经兑奖
                       mlinearlayout.setVisibility(View.GONE);
                       if (card != null) {
                           if (card.getPrizeLevel().equals(LEVEL1)) {
                               bt_result_send_money.setVisibility(View.GONE);
                               tv_ancgy_show.setVisibility(View.VISIBLE);
                               showHInt(card, getString(R.string.card_lottery_has_been_won));
                           } else {
                               bt_result_send_money.setVisibility(View.GONE);
                               status = 1;
                               showHInt(card, getString(R.string.card_lottery_has_been_won));
                           }
                       }

                   } else if (checkScrachCardResponse.getStatus() == 2) {//彩票工资被别人领取了
                       result_not.setVisibility(View.GONE);
                       bt_result_send_money.setVisibility(View.GONE);
                       tv_result_status.setText(getString(R.string.card_lottery_has_been_honoured_by_others));
                   }

               }
           } else {
               scoll_view.setVisibility(View.GONE);
               //您不是系统的用户,请返回上一步
               bt_result_send_money.setVisibility(View.GONE);
               customCardDialog.setDialogTitle(getString(R.string.card_not_permission_to_view)).show();
               customCardDialog.setClickListener(new CustomCardDialog.IShowCommit() {
                   @Override
                   public void commit() {
                       _mActivity.finish();
                   }
               });
           }
       }
    }

    /**
     * The buyer string must contain an asterisk; the part before the first asterisk and that
     * asterisk are removed, for example "12345*Name" gives index 5, prefix "12345" and result
     * "Name".
     */
    private String setBuyName(ScrachCardReward card) {
        String contentBuy = card.getBuyer();
        int index = contentBuy.indexOf("*");
        String telByer = contentBuy.substring(0, index);
        // replace removes every occurrence of prefix plus asterisk, not only the first.
        String name = contentBuy.replace(telByer + "*", "");
        return name;
    }

    /**
     * An alternative layout routine: status -1 shows a no-win text instead of the permission
     * dialog, role 2 also checks card.getCardStatus(), and the cash time is shown as a raw value
     * concatenated into a string instead of being passed through DateUtils.
     */
    private void initCommisionAndPrize2() {
        if (checkScrachCardResponse.getStatus() == -1) {
            tv_result_status.setText(getString(R.string.card_regret_bo_win));
            result_not.setVisibility(View.GONE);
            bt_result_send_money.setVisibility(View.GONE);
        } else {
            if (checkScrachCardResponse.getRole() == 2) {
                LogCatUtil.e(TAG, "111111111111111111");
                status = 2;
                if (checkScrachCardResponse.getStatus() == 3) {
                    LogCatUtil.e(TAG, "2222222222222222");
                    if (card != null) {
                        if (!card.getPrizeLevel().equals("level0")) {
                            //中奖
                            LogCatUtil.e(TAG, "333333333333333333");
                            mlinearlayout.setVisibility(View.VISIBLE);
                            // A card status of 1 turns the button into a grey label by making it
                            // unclickable, so it never reaches makeAgent.
                            if (card.getCardStatus() == 1) {//无需领取
                                bt_result_send_money.setText(getString(R.string.card_expire_no_get));
                                bt_result_send_money.setClickable(false);
                                bt_result_send_money.setBackgroundResource(R.color.gray);
                                showHInt(card, getString(R.string.card_lottery_has_been_won));
                                cl_result_name.setRightContent(setBuyName(card));
                                // The empty-string concatenation turns the cash time value into
                                // its default string form, with no date formatting.
                                cl_result_time.setRightContent("" + card.getCashTime());
                            } else {//发放佣金
                                bt_result_send_money.setText(getString(R.string.card_send_commission));
                                showHInt(card, getString(R.string.card_lottery_has_been_won));
                                cl_result_name.setRightContent(setBuyName(card));
                                cl_result_time.setRightContent("" + card.getCashTime());
                            }
                        } else {
                            bt_result_send_money.setVisibility(View.GONE);
                            showHInt(card, getString(R.string.card_regret_bo_win));
                        }
                    } else if (checkScrachCardResponse.getStatus() == 4) {
                        if (card != null) {
                            mlinearlayout.setVisibility(View.VISIBLE);
                            if (card.getCardStatus() == 1) {//无需领取
                                bt_result_send_money.setVisibility(View.VISIBLE);
                                status = 2;
                                showHInt(card, getString(R.string.card_this_card_head_expiry));
                                bt_result_send_money.setEnabled(false);
                                bt_result_send_money.setText(getString(R.string.card_expire_no_get));
                                bt_result_send_money.setBackground(getResources().getDrawable(R.drawable.fragment_card_out_library_bt_none_bg));
                                cl_result_name.setRightContent(setBuyName(card));
                                cl_result_time.setRightContent("" + card.getCashTime());
                            } else {
                                bt_result_send_money.setVisibility(View.GONE);
                                showHInt(card, getString(R.string.card_commission_has_been_paid_out));
                                cl_result_name.setRightContent(setBuyName(card));
                                cl_result_time.setRightContent("" + card.getCashTime());
                            }
                        }

                    } else if (checkScrachCardResponse.getStatus() == 5) {
                        tv_result_status.setText(getString(R.string.card_lottery_has_been_honoured_by_others));
                    }
                }
                LogCatUtil.e(TAG, "获取到的数据  == = == " + checkScrachCardResponse.toString());
            } else if (checkScrachCardResponse.getRole() == 1) {
                // This role-1 handling matches initCommisionAndPrize, except that the no-win case
                // keeps the background images unchanged.
                if (checkScrachCardResponse.getStatus() == 0) {//未兑奖
                    status = 1;
                    mlinearlayout.setVisibility(View.GONE);
                    if (card != null) {
                        if (!card.getPrizeLevel().equals(LEVEL0)) {
                            if (card.getPrizeLevel().equals(LEVEL1)) {
                                bt_result_send_money.setText(getString(R.string.card_bonus_to_company_get));
                                bt_result_send_money.setEnabled(false);
                                bt_result_send_money.setBackgroundResource(R.color.gray);
                                tv_ancgy_show.setVisibility(View.VISIBLE);
                                showHInt(card, getString(R.string.card_congratulation_get).replace("[number]", card.getPrizeLevel()));
                            } else {
                                bt_result_send_money.setText(getString(R.string.card_the_ticket));
                                status = 1;
                                showHInt(card, getString(R.string.card_congratulation_get).replace("[number]", card.getPrizeLevel()));
                            }
                        } else {
                            result_not.setVisibility(View.GONE);
                            bt_result_send_money.setVisibility(View.GONE);
                            showHInt(card, getString(R.string.card_regret_bo_win));
                        }
                    }

                } else if (checkScrachCardResponse.getStatus() == 1) {//已经兑奖
                    mlinearlayout.setVisibility(View.GONE);
                    if (card != null) {
                        if (card.getPrizeLevel().equals(LEVEL1)) {
                            bt_result_send_money.setVisibility(View.GONE);
                            tv_ancgy_show.setVisibility(View.VISIBLE);
                            showHInt(card, getString(R.string.card_lottery_has_been_won));
                        } else {
                            bt_result_send_money.setVisibility(View.GONE);
                            status = 1;
                            showHInt(card, getString(R.string.card_lottery_has_been_won));
                        }
                    }

                } else if (checkScrachCardResponse.getStatus() == 2) {//彩票工资被别人领取了
                    result_not.setVisibility(View.GONE);
                    bt_result_send_money.setVisibility(View.GONE);
                    tv_result_status.setText(getString(R.string.card_lottery_has_been_honoured_by_others));
                }

            }
        }
    }

    /**
     * Maps level1 to level7 to localized ordinal strings; level0 and any unknown level return
     * null.
     */
    private String selectPrize(String prizeLevel) {
        String prize = null;
        // A switch on a String throws a NullPointerException if prizeLevel is null.
        switch ((prizeLevel)) {
            case LEVEL1:
                prize = getString(R.string.one);
                LogCatUtil.e(TAG, "LEVEL1==" + prize);
                break;
            case LEVEL2:
                prize = getString(R.string.two);

                LogCatUtil.e(TAG, "LEVEL2==" + prize);

                break;
            case LEVEL3:
                prize = getString(R.string.three);
                LogCatUtil.e(TAG, "LEVEL3==" + prize);
                break;
            case LEVEL4:
                prize = getString(R.string.four);
                LogCatUtil.e(TAG, "LEVEL4==" + prize);
                break;
            case LEVEL5:
                prize = getString(R.string.five);
                LogCatUtil.e(TAG, "LEVEL5==" + prize);
                break;
            case LEVEL6:
                prize = getString(R.string.six);
                LogCatUtil.e(TAG, "LEVEL6==" + prize);
                break;
            case LEVEL7:
                prize = getString(R.string.seven);
                LogCatUtil.e(TAG, "LEVEL7==" + prize);
                break;
            default:
                break;
        }
        return prize;
    }

    /**
     * Mirrors the toolbar navigation handler and returns true, so the base class does no further
     * back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (checkScrachCardResponse.isRecord()) {
            pop();
        } else {
            // The shared dialog is dismissed before the activity finishes, in case a permission or
            // reward message is still showing.
            customCardDialog.dismiss();
            _mActivity.finish();
        }
        LogCatUtil.e(TAG, "返回键 111111111");
        return true;
    }
}
