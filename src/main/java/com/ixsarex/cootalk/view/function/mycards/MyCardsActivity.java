/*
 * Shows the signed-in user's card and lets them bind, unbind or top it up. Each resume queries the
 * server for the card record of the session uid, stores it in data, and switches between the
 * unbound prompt (ll_unbind_card) and the card panel (rl_card_info). That shared data field drives
 * later choices: the title-bar right action, the card-row tap and every unbind request read it.
 * unbindingCardMethod re-runs the query on success so the panels follow the server. Several
 * helpers present the same actions through AlertView action sheets or AlertDialogs.
 */
package com.ixsarex.cootalk.view.function.mycards;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.QueryMyCardIdModel;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

public class MyCardsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyCardsActivity";
    /**
     * Found in initView; the click handlers and query callbacks dereference them, so they rely on
     * initView having run first.
     */
    private TextView bindCard, card_number, card_money;
    private LinearLayout ll_unbind_card;
    private RelativeLayout rl_card_info;
    private RelativeLayout rl_card;
    private TextView card_status, card_tips;

    /**
     * Last card record from the query; null until the first response arrives. A status of "1" is
     * treated as bound throughout this class.
     */
    private QueryMyCardIdModel data;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_my_card);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_login_my_cards), getString(R.string.activity_link_card));
        bindCard = (TextView) findViewById(R.id.bindCard);
        card_number = (TextView) findViewById(R.id.card_number);
        card_money = (TextView) findViewById(R.id.card_money);
        ll_unbind_card = (LinearLayout) findViewById(R.id.ll_unbind_card);
        rl_card_info = (RelativeLayout) findViewById(R.id.rl_card_info);
        rl_card = (RelativeLayout) findViewById(R.id.rl_card);
        card_status = (TextView) findViewById(R.id.card_status);
        card_tips = (TextView) findViewById(R.id.card_tips);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in initView refreshes the panel each time the screen returns
        // to the front, for example after BindingCardActivity closes.
        queryMyCardMethod();
    }

    @Override
    protected void setListener() {
        super.setListener();
        setOnListener();
    }

    private void setOnListener() {
        bindCard.setOnClickListener(this);
        rl_card.setOnClickListener(this);
    }

    @Override
    protected void actionBarRightOnclick() {
        super.actionBarRightOnclick();
        // Only a status of exactly "1" blocks another binding and shows a toast; null data, a null
        // status or any other value such as "0" opens BindingCardActivity.
        if (data != null && data.status != null && data.status.equals("1")) {
            ToastUtil.getInstance(this).showToast(getString(R.string.activity_card_bind_more));
        } else {
            startActivity(new Intent(MyCardsActivity.this, BindingCardActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_card:
                // Until a query response has set data, tapping the card row does nothing.
                if (data != null) {
                    verifyBindMethodDialog();
                }
                break;
            case R.id.bindCard:
                // The bind button sits in the unbound prompt, which shows when no card is bound or
                // the query failed, so it opens BindingCardActivity whatever data holds.
                startActivity(new Intent(MyCardsActivity.this, BindingCardActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Sends the session uid through the pricing package service and handles the answer
     * asynchronously; both callbacks update data and the two panels, and unbindingCardMethod calls
     * this again after a successful unbind.
     */
    public void queryMyCardMethod() {
        //查询我的卡包
        String cid = SessionCache.getInstance().getUid();
        RequestVo vo = CooTalkServiceFactory.getInstance().getPricingPackageService().queryMyCardId(cid);
        //请求结果回调
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {

            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                LogCatUtil.d(TAG, "111111" + httpRequestBean);
                // data is replaced before the result code is checked, so a non-SUCCESS reply still
                // overwrites the previous record with whatever the bean holds, and the unbound
                // prompt then shows.
                data = (QueryMyCardIdModel) httpRequestBean.getData();
                // Only a SUCCESS result code reaches handleCardsInfo; any other code shows the
                // unbound prompt without a toast.
                if (RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()) {
                    handleCardsInfo(data);
                    LogCatUtil.d(TAG, "222222" + httpRequestBean.getResultMsg());
                } else {
                    ll_unbind_card.setVisibility(View.VISIBLE);
                    rl_card_info.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailed(int error) {
                // A transport failure leaves data untouched, so the previous record keeps steering
                // actionBarRightOnclick and the card-row tap even though the unbound prompt is
                // shown.
                ToastUtil.getInstance(MyCardsActivity.this).showToast("查询我的卡包失败的失败码==" + error);
                ll_unbind_card.setVisibility(View.VISIBLE);
                rl_card_info.setVisibility(View.GONE);
            }

        };
        //发送请求
        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer(MyCardsActivity.this, vo, callback);

    }


    /**
     * Three cases reduce to two layouts: the card panel appears only for non-null data whose
     * status is "1"; null data, a null status or any other status show the prompt. "1".equals
     * keeps a null status from throwing.
     */
    private void handleCardsInfo(QueryMyCardIdModel data) {
        if (data != null) {
            card_number.setText(data.cardId);
            // The number comes from data.cardId, while the balance text is a fixed string not read
            // from data.
            card_money.setText("C$ 200");
            if ("1".equals(data.status)) {
                //绑定
                ll_unbind_card.setVisibility(View.GONE);
                rl_card_info.setVisibility(View.VISIBLE);
            } else {
                ll_unbind_card.setVisibility(View.VISIBLE);
                rl_card_info.setVisibility(View.GONE);
            }
        } else {
            ll_unbind_card.setVisibility(View.VISIBLE);
            rl_card_info.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the session uid and the given card id. A SUCCESS result triggers a fresh query; any
     * other result code is only logged, and a transport failure shows a toast with the error code.
     */
    public void unbindingCardMethod(String cardId) {
        //解绑定卡片
        String cid = SessionCache.getInstance().getUid();
        RequestVo vo = CooTalkServiceFactory.getInstance().getPricingPackageService().unbindingCardId(cid, cardId);
        //请求结果回调
        HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {

            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                LogCatUtil.d(TAG, "111111" + httpRequestBean);
                if (RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()) {
                    // The panels are rebuilt from a new server query rather than changed locally,
                    // so data and the layout end up matching the server's view.
                    queryMyCardMethod();
                    LogCatUtil.d(TAG, "222222" + httpRequestBean.getResultMsg());
                }
            }

            @Override
            public void onFailed(int error) {
                ToastUtil.getInstance(MyCardsActivity.this).showToast("解绑卡片失败的错误码==" + error);
            }

        };
        //发送请求
        HttpRequest rm = HttpRequest.getInstance();
        rm.getDataFromServer(MyCardsActivity.this, vo, callback);

    }


    /**
     * Action sheet with two items: position 0 unbinds at once with no further confirmation,
     * position 1 only shows a coming-soon toast.
     */
    private void verifyBindMethodDialog() {
        AlertView alertView = new AlertView(null, null, getString(R.string.cancel), null, new String[]{getString(R.string.activity_card_unlink), getString(R.string.activity_card_top_up)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                switch (position) {
                    case 0:
                        // data is checked again because a query response may have replaced it
                        // between opening the sheet and the tap.
                        if (data != null) {
                            unbindingCardMethod(data.cardId);
                        }
                        break;
                    case 1:
                        ToastUtil.getInstance(MyCardsActivity.this).showToast(MyCardsActivity.this.getString(R.string.activity_card_coming_soon));
                        break;
                }


            }
        });
        alertView.show();
    }

    /**
     * 解绑定弹窗
     */
    private void unBindDialog() {
        // Confirmation dialog: the positive button unbinds the current data.cardId when data is
        // set, the negative one only dismisses.
        new AlertDialog.Builder(this).setCancelable(true).setTitle("解绑")
                .setMessage("卡片解绑后将不能继续使用MPESO进行消费支付，确定解绑？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (data != null) {
                                    unbindingCardMethod(data.cardId);
                                }
                            }
                        })
                .setNegativeButton(R.string.activity_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        }).create().show();
    }

    /**
     * 充值弹窗
     */
    private void purchangeDialog() {
        // Confirmation dialog whose positive button opens BindingCardActivity; the negative button
        // only dismisses.
        new AlertDialog.Builder(this).setCancelable(true).setTitle("提示")
                .setMessage("确定是否要充值！")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MyCardsActivity.this, BindingCardActivity.class));
                            }
                        })
                .setNegativeButton(R.string.activity_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        }).create().show();
    }

    //已经失效
    private void unBindDisableDialog() {
        // Same unbind confirmation flow as unBindDialog, with a message for a card that is no
        // longer valid.
        new AlertDialog.Builder(this).setCancelable(true).setTitle("解绑")
                .setMessage("该卡片已经失效，解绑后可以绑定新的卡片。")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (data != null) {
                                    unbindingCardMethod(data.cardId);
                                }
                            }
                        })
                .setNegativeButton(R.string.activity_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        }).create().show();
    }

    /**
     * 未认证弹窗
     */
    private void notCertifiedDialog() {
        // Action sheet: position 0 opens BindingCardActivity, position 1 unbinds the current card
        // when data is set.
        AlertView alertView = new AlertView(null, null, getString(R.string.cancel), null, new String[]{"验证", "解绑"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(MyCardsActivity.this, BindingCardActivity.class));
                        break;
                    case 1:
                        if (data != null) {
                            unbindingCardMethod(data.cardId);
                        }
                        break;
                }


            }
        });
        alertView.show();
    }


    /**
     * 检查数据资料
     */
    private void checkData() {
        // Routes by card state: only non-null data with status "1" opens the unbind/top-up sheet;
        // null data, a null status or any other status opens BindingCardActivity. For example,
        // status "2" leads to the binding screen.
        if (data != null) {//说明有卡
            if (data.status == null) {
                startActivity(new Intent(MyCardsActivity.this, BindingCardActivity.class));
            } else {
                if (data.status.equals("1")) {//说明是绑定
                    verifyBindMethodDialog();
                } else {//没绑定
                    startActivity(new Intent(MyCardsActivity.this, BindingCardActivity.class));
                }
            }
        } else {
            startActivity(new Intent(MyCardsActivity.this, BindingCardActivity.class));
        }
    }


}
