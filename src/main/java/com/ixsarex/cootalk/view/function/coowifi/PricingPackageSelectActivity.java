/*
 * Shows the signed-in user's avatar, nick and id, lists pricing packages and pays for the one
 * chosen. The list is read from local storage through CooWifiManage, and only when that is null or
 * empty is it fetched from the server by GetPricingPackageAsync, which also saves it locally. The
 * chosen package is kept in pricingPackageModel: it starts as the first item, a list click
 * replaces it, and the payment button shows its sum. Pressing pay while on Wi-Fi runs
 * PayPricingPackageAsync, which creates an order, hands it to CooBillLibInstance.pay and, unless
 * the user cancels, reports the transaction back to the server. A zero result code opens
 * CountdownActivity and closes this page.
 */
package com.ixsarex.cootalk.view.function.coowifi;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.result.data.PaymentResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.SharedPreferenceConstant;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.CountDownParseModel;
import com.ixsarex.cootalk.model.PricingOrderParserModel;
import com.ixsarex.cootalk.utils.ImageOption;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.fragment.impl.SettingsFragment;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐选择页
 */
public class PricingPackageSelectActivity extends BaseActivity {

    private String TAG = "PricingPackageSelectActivity";
    private List<PricingPackageModel> pricingPackageModelList;
    private RecyclerView pricingPackageRl;
    private Button payment;
    private RLPricingPackageAdapter viewAdapter;
    private SimpleImageView siv_myAvatar;

    private PricingPackageModel pricingPackageModel;
    private TextView userName, userCooTalkId;
    /**
     * Default only; it is overwritten by the server's countdown before being passed to
     * CountdownActivity.
     */
    private long countdown = 100;
    /**
     * Set to true when a payment task starts, and set back to false only by a cancelled payment, a
     * nonzero callback result code or a failed callback request.
     */
    private boolean isClicked = false;// 防止快速点击，两个套餐同时收费


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_pricing_package_select);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.app_name), getString(R.string.activity_purchase_history));
        siv_myAvatar = (SimpleImageView) findViewById(R.id.activity_price_package_iv);
        userName = (TextView) findViewById(R.id.activity_price_package_name);
        userCooTalkId = (TextView) findViewById(R.id.activity_price_package_cootalk_id);
        payment = (Button) findViewById(R.id.price_package_pay_bt);

        siv_myAvatar.setPlaceholderResId(R.drawable.default_user_avatar);

        // The avatar is loaded only when a picture URL exists; otherwise the placeholder set above
        // stays. The nick and log lines below are set only when getMyselfUserInfo() is not null.
        if (SessionCache.getInstance().getMyselfUserInfo() != null
                && SessionCache.getInstance().getMyselfUserInfo().getPicture() != null) {
            ImageLoader.getInstance().displayImage(SessionCache.getInstance().getMyselfUserInfo().getPicture(), siv_myAvatar, ImageOption.getInstance().getHeadOptions());
        }

        if (SessionCache.getInstance().getMyselfUserInfo() != null) {
            userName.setText(SessionCache.getInstance().getMyselfUserInfo().getNick());
            LogCatUtil.d(TAG, SessionCache.getInstance().getMyselfUserInfo().toString());
        }
        // Unlike the avatar and nick, the id line is written even when no user info is cached.
        userCooTalkId.setText(getString(R.string.nicktalk_number) + "：" + SessionCache.getInstance().getCootalkId());
        pricingPackageRl = (RecyclerView) findViewById(R.id.price_package_rl);
        // The adapter must exist before getListViewData so that a locally stored list can be
        // pushed into it straight away; setListener also attaches its click listener to this
        // adapter.
        setRecyclerView();
        getListViewData();
    }


    @Override
    protected void setListener() {
        super.setListener();
        viewAdapter.setOnItemClickListener(new RLPricingPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final PricingPackageModel data) {
                pricingPackageModel = data;
                setPaymentText(data);
                Log.d("onItemClick", data.toString());
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isClicked) {
                    if (NetWorkUtil.isWifiContected(PricingPackageSelectActivity.this)) {
                        isClicked = true;
                        new PayPricingPackageAsync().execute();
                    } else {
                        ToastUtil.getInstance(PricingPackageSelectActivity.this).showToast(getString(R.string.only_use_coowifi));
                    }
                }
            }
        });
    }

    private void setPaymentText(PricingPackageModel pricingPackageModel) {
        // The button reads the payment label followed by the sum in brackets, so a sum of "5"
        // gives "( C$5 )".
        payment.setText(getString(R.string.payment) + "( C$" + pricingPackageModel.getPackageSum() + " )");
    }

    private void setRecyclerView() {
        viewAdapter = new RLPricingPackageAdapter(this);
        pricingPackageRl.setLayoutManager(new LinearLayoutManager(this));
        pricingPackageRl.setAdapter(viewAdapter);
    }

    public void getListViewData() {
        pricingPackageModelList = CooWifiManage.getInstance().getLocalPricingPackageModelList(this);
        // A null or empty local list is treated as "not stored yet" and triggers the server fetch.
        if (pricingPackageModelList != null && pricingPackageModelList.size() > 0) {
            if (viewAdapter != null) {
                viewAdapter.uploadRecyclerData(pricingPackageModelList);
            }
            // Selecting the first item by default means pay works even if the user never taps a
            // package.
            pricingPackageModel = pricingPackageModelList.get(0);
            setPaymentText(pricingPackageModel);
        } else {
            new GetPricingPackageAsync().execute();
        }
    }

    /**
     * 跳转到 购买记录 页面
     */
    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        Intent intent = new Intent(this, PurchaseRecordActivity.class);
        startActivity(intent);
    }


    private class GetPricingPackageAsync extends AsyncTask<String, String, ArrayList<PricingPackageModel>> {

        @Override
        protected ArrayList<PricingPackageModel> doInBackground(String... strings) {
            ArrayList<PricingPackageModel> list = null;
            // The server list is also assigned to the field here, and a copy is saved locally so
            // that the next visit takes the local branch in getListViewData.
            pricingPackageModelList = CooWifiManage.getInstance().getServerPricingPackageModelList();
            if (pricingPackageModelList != null && pricingPackageModelList.size() > 0) {
                list = new ArrayList<>(pricingPackageModelList);
                CooWifiManage.getInstance().saveLocalPricingPackageList(PricingPackageSelectActivity.this, list);
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<PricingPackageModel> list) {
            super.onPostExecute(list);
            if (list != null && list.size() > 0) {
                pricingPackageModelList = list;
                pricingPackageModel = pricingPackageModelList.get(0);
                setPaymentText(pricingPackageModelList.get(0));
            }

            // Runs even when the fetch returned nothing, so the adapter is given whatever the
            // field holds, which may be null or empty.
            viewAdapter.uploadRecyclerData(pricingPackageModelList);
        }
    }


    private class PayPricingPackageAsync extends AsyncTask<String, String, Long> {
        private CustomProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(false, false, "");
        }

        @Override
        protected Long doInBackground(String... strings) {

            // Creates the order for the currently selected package; a null result skips payment
            // entirely and doInBackground just returns.
            final PricingOrderParserModel pricingOrderParserModel = CooWifiManage.getInstance().savePricingPackage(pricingPackageModel);
            if (pricingOrderParserModel != null) {
                // The base URL is set on the library before getInstance is used to call pay.
                CooBillLibInstance.setURL(RequestUrlConstant.getInstance().getBaseCoobillServers());
                // The user id is parsed with Long.valueOf and the package sum with
                // Double.parseDouble, so a non-numeric value throws NumberFormatException on this
                // background thread.
                CooBillLibInstance.getInstance(PricingPackageSelectActivity.this)
                        .pay(Long.valueOf(SessionCache.getInstance().getUserId()), pricingOrderParserModel.getTranactionInfo().getPhoneNo(),
                                Double.parseDouble(pricingOrderParserModel.getProductInfo().getPackageSum()),
                                pricingOrderParserModel.getTranactionInfo().getTransactionId(),
                                pricingOrderParserModel.getTranactionInfo().getAppDesc(), pricingOrderParserModel.getTranactionInfo().isMpesoPay(), new ICooBillSDKResult() {
                                    @Override
                                    public void deal(ExchangeResult exchangeResult) {
                                        int iResult = exchangeResult.getResult();
                                        // A cancelled payment only clears isClicked so the user
                                        // can try again; the server is not told.
                                        if (iResult == PaymentResult.Payment_CANCLE.toInt()) {
                                            isClicked = false;
                                        } else {
                                            // Every other payment result, success or not, is
                                            // reported to the server with the transaction id, and
                                            // the server's result code decides the outcome.
                                            RequestVo requestVo = CooTalkServiceFactory.getInstance().getPricingPackageService().mpesoOrderCallBack(SessionCache.getInstance().getUserId(), "" + pricingOrderParserModel.getTranactionInfo().getTransactionId());
                                            HttpRequest.getInstance().getDataFromServer(PricingPackageSelectActivity.this, requestVo, new HttpRequest.RequestListener() {
                                                @Override
                                                public void onSucceed(HttpRequestBean model) {
                                                    // A code of 0 confirms the order and its data
                                                    // carries the countdown for the new session.
                                                    if (model.getResultCode() == 0) {
                                                        CountDownParseModel countDownParseModel = (CountDownParseModel) model.getData();
                                                        countdown = countDownParseModel.getCountDown();
                                                        // The start time is stored as a formatted string,
                                                        // not as raw milliseconds.
                                                        SharedPreferenceUtil.getInstance().savePreference(SharedPreferenceConstant.coowifiStartTime(), TimeUtils.getDataByTime(System.currentTimeMillis(), PricingPackageSelectActivity.this));
                                                        LogCatUtil.d(TAG, "下单成功");
                                                        LogCatUtil.d(TAG, "countdown=" + countdown);
                                                        ToastUtil.getInstance(PricingPackageSelectActivity.this).showToast(getResources().getString(R.string.pay_success_mesco));
                                                        Intent intent = new Intent(PricingPackageSelectActivity.this, CountdownActivity.class);
                                                        intent.putExtra(SettingsFragment.strCountdown, countdown);
                                                        startActivity(intent);
                                                        // Finishing removes this page so that going back
                                                        // from the countdown does not return to package
                                                        // selection.
                                                        finish();
                                                    } else {
                                                        LogCatUtil.d(TAG, "下单失败");
                                                        // Clearing isClicked here and in onFailed lets the
                                                        // user press pay again after a rejected or failed
                                                        // callback.
                                                        isClicked = false;
                                                        ToastUtil.getInstance(PricingPackageSelectActivity.this).showToast(getResources().getString(R.string.connect_fail));
                                                    }
                                                }

                                                @Override
                                                public void onFailed(int errorCode) {
                                                    isClicked = false;
                                                    LogCatUtil.d(TAG, "下单失败" + errorCode);
                                                }
                                            });
                                        }
                                    }
                                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed as soon as doInBackground returns; its result value
            // is not used.
            dismissProgressDialog();
        }
    }


    public static final int PAY_SUCCEED = 0;
    public static final int PAY_FAILED = 1;


}
