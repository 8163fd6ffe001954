/*
 * Shows a read-only detail screen for one scratch-card reward passed in through the fragment
 * arguments. The screen fills labeled rows with the reward's serial, type, level, cash time, prize
 * and commission amounts, buyer name and phone, seller name and commission status. newInstance
 * stores the reward in a Bundle. During onViewCreated the views are bound, init reads the reward
 * back and fills them, and the toolbar's back handler is wired. The reward's commission flag, kept
 * in isComission, is shared by the toolbar handler and the system back handler to choose between
 * popping this fragment and finishing the host activity.
 */
package com.ixsarex.cootalk.card.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.ScrachCardReward;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.CommissionDetailPresenter;
import com.ixsarex.cootalk.utils.DateUtils;

public class CommissionDetailFragment extends BaseFragment implements CommissionDetailPresenter.ICommissionDetailView{
    /**
     * Key under which newInstance stores the reward and init reads it back, so both must use this
     * same constant.
     */
    private static final String SCRACH_CARD = "scrachCard";
    private Toolbar mCommission_toolbar;
    private CustomRL mCr_card_number, mCr_card_kinds, mCr_card_grade, mCr_card_time;
    private TextView mTv_top_sure_money, mTv_bottom_doller_money;
    private CustomRL mCr_agcency_name, mCr_agcency_number, mCr_commission_amount, mCr_seller_nem, mCr_commission_status, mCr_commission_send_time;
    /**
     * Set from the reward in init and read by both back handlers; it stays false until init has
     * run.
     */
    private boolean isComission;

    /**
     * This is the supported way to build the fragment. init reads the reward from the arguments
     * with no null check, so a fragment created without arguments fails with a
     * NullPointerException once its view is created.
     */
    public static CommissionDetailFragment newInstance(ScrachCardReward scrachCard) {
        CommissionDetailFragment detailFragment=new CommissionDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(SCRACH_CARD,scrachCard);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    private static final String LEVEL1 = "level1";
    private static final String LEVEL2 = "level2";
    private static final String LEVEL3 = "level3";
    private static final String LEVEL4 = "level4";
    private static final String LEVEL5 = "level5";
    private static final String LEVEL6 = "level6";
    private static final String LEVEL7 = "level7";

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets this fragment as its view, and getPresenterView hands back the same
        // object.
        return new CommissionDetailPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.commission_detail_fragment;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        // bindView must run first because init and setOnclick both write to the view fields it
        // fills.
        bindView(view);
        init();
        setOnclick();
        super.onViewCreated(savedInstanceState, view);
    }

    private void bindView(View view) {
        mCommission_toolbar = (Toolbar) view.findViewById(R.id.commission_toolbar);
        mCr_card_number = (CustomRL) view.findViewById(R.id.cr_card_number);
        mCr_card_kinds = (CustomRL) view.findViewById(R.id.cr_card_kinds);
        mCr_card_grade = (CustomRL) view.findViewById(R.id.cr_card_grade);
        mTv_top_sure_money = (TextView) view.findViewById(R.id.tv_top_sure_money);
        mTv_bottom_doller_money = (TextView) view.findViewById(R.id.tv_bottom_doller_money);
        mCr_card_time = (CustomRL) view.findViewById(R.id.cr_card_time);
        mCr_agcency_name = (CustomRL) view.findViewById(R.id.cr_agcency_name);
        mCr_agcency_number= (CustomRL) view.findViewById(R.id.cr_agcency_number);
        mCr_commission_amount= (CustomRL) view.findViewById(R.id.cr_commission_amount);
        mCr_seller_nem= (CustomRL) view.findViewById(R.id.cr_seller_nem);
        mCr_commission_status= (CustomRL) view.findViewById(R.id.cr_commission_status);
        mCr_commission_send_time= (CustomRL) view.findViewById(R.id.cr_commission_send_time);
    }
    private void setOnclick() {
        mCommission_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mCommission_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commission cards pop back within the fragment stack, while any other card closes
                // the whole host activity.
                if (isComission){
                    pop();
                }else {
                    _mActivity.finish();
                }

            }
        });
    }



    private void init() {
        ScrachCardReward card = (ScrachCardReward) getArguments().get(SCRACH_CARD);
        //判断是否是被佣金的卡券
        isComission=card.isCommission();
        // Leading zeros are stripped before formatting, so for example "0012500" becomes "12500".
        // A null amount from the reward would throw here.
        String pri= card.getPrizeAmt().replaceFirst("^0*", "");
        String com= card.getCommissionMoney().replaceFirst("^0*", "");
        mCr_card_number.setRightContent(card.getSerial());
        mCr_card_kinds.setRightContent(card.getCardType());
        mCr_card_grade.setRightContent(card.getPrizeLevel());
        // The prize amount is shown as the KHR currency label followed by the digits as formatted
        // by CardUtil.stringFormatAddComma.
        mTv_top_sure_money.setText(getString(R.string.card_currency_khr)+CardUtil.stringFormatAddComma(pri));
        mTv_bottom_doller_money.setText("");
        // The cash time is converted to text by DateUtils.dateToStr before it goes into the row.
        mCr_card_time.setRightContent(DateUtils.dateToStr(card.getCashTime()));
        // buyer and seller are stored as "phone*name"
        String by= card.getBuyer();
        // The text is split at the first "*". For "abc*xyz", i is 3, so the name is "xyz" and the
        // phone is "abc". If there is no "*", i is -1, the name becomes the whole string, and
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        int i = by.indexOf("*");
        String buyerName=by.substring(i+1,by.length());
        String buyerPhone=by.substring(0,i);
        String sler= card.getSeller();
        int j = sler.indexOf("*");
        String sellerName=sler.substring(j+1,sler.length());
        String sellerPhone=sler.substring(0,i);
        // The buyer's name and phone fill the agency rows, while only the seller's name is put on
        // screen.
        mCr_agcency_name.setRightContent(buyerName);
        mCr_agcency_number.setRightContent(buyerPhone);
        mCr_commission_amount.setRightContent(getString(R.string.card_currency_khr)+CardUtil.stringFormatAddComma(com));
        mCr_seller_nem.setRightContent(sellerName);
        setCommissionStatus(card.getStatus());
        mCr_commission_send_time.setRightContent(DateUtils.dateToStr(card.getCommissionTime()));
    }

    @Override
    public void succeed() {

    }

    /**
     * Status 3 shows card_sendind, and every other value, including 7, shows card_mansger_send.
     * Every branch colors the text with red_1.
     */
    private void setCommissionStatus(int status) {
        switch (status) {
            case 3:
                mCr_commission_status.setRightContent(getString(R.string.card_sendind));
                mCr_commission_status.setRightTextColor(R.color.red_1);
                break;
            case 7:
                mCr_commission_status.setRightContent(getString(R.string.card_mansger_send));
                mCr_commission_status.setRightTextColor(R.color.red_1);
                break;
            default:
                mCr_commission_status.setRightContent(getString(R.string.card_mansger_send));
                mCr_commission_status.setRightTextColor(R.color.red_1);
                break;
        }
    }

    /**
     * Maps the strings "level1" through "level7" to the resources one through seven. Any other
     * value returns null, and a null prizeName throws a NullPointerException in the String switch.
     */
    private String selectPrize(String prizeName) {
        String prize = null;
        switch (prizeName){
            case LEVEL1:
                prize = getActivity().getString(R.string.one);
                break;
            case LEVEL2:
                prize = getActivity().getString(R.string.two);
                break;
            case LEVEL3:
                prize = getActivity().getString(R.string.three);
                break;
            case LEVEL4:
                prize = getActivity().getString(R.string.four);
                break;
            case LEVEL5:
                prize = getActivity().getString(R.string.five);
                break;
            case LEVEL6:
                prize = getActivity().getString(R.string.six);
                break;
            case LEVEL7:
                prize = getActivity().getString(R.string.seven);
                break;
        }
        return prize;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Makes the same pop-or-finish choice as the toolbar arrow, and returns true so the back
        // press is reported as handled here.
        if (isComission){
            pop();
        }else {
            _mActivity.finish();
        }

        return true;
    }
}
