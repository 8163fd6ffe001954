/*
 * Drives the card-purchase screen by posting card orders and card queries as JSON over OkHttp,
 * parsing each reply with fastjson into a ProcessResult, and passing the outcome to an
 * IShowCardInfoView. Each network method wraps a blocking call in an RxJava Observable that is
 * subscribed on the io scheduler and observed on the main thread, so the view is only touched on
 * the main thread. For an immediate purchase, pay places the order, cleans the returned fields and
 * calls querySoft, which asks the billing SDK whether a pay password exists. querySoft then either
 * shows the payment view or launches SetPayPwdActivity, parking the order map in a field until
 * showCardInfoPay() is called. payForOther submits a payment through the same SDK with the
 * caller's parameters and reports through its own callback.
 */
package com.ixsarex.cootalk.card.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sytalor.coobill.ui.SetPayPwdActivity;
import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.card.base.activity.SupportActivity;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.CardOrderRequest;
import com.ixsarex.cootalk.card.bean.CardPaySuccClientRequest;
import com.ixsarex.cootalk.card.bean.CardQueryRequest;
import com.ixsarex.cootalk.card.bean.CardQueryResponse;
import com.ixsarex.cootalk.card.bean.OrderPayResult;
import com.ixsarex.cootalk.card.bean.ProcessResult;
import com.ixsarex.cootalk.card.net.HttpClientCreator;
import com.ixsarex.cootalk.utils.LogCatUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 购卡界面 presenter
 */
public class BuyCardPresenter extends BasePresenter {
    private static final String TAG = "BuyCardPresenter";
    /**
     * Request code used when querySoft starts the set-password activity; the host activity can
     * match it in its result handling and then call showCardInfoPay().
     */
    public static final int REQUEST_CODE_SET_PAY_PWD = 100;
    /**
     * Order fields held while the user sets a pay password; written by setMap and consumed, then
     * cleared, by showCardInfoPay().
     */
    private Map<String, String> map;

    /**
     * Used to get the SDK instance, to show toasts and to launch activities; querySoft only
     * launches the set-password screen when this is a SupportActivity.
     */
    private Context context;
    //购卡界面中展示卡信息与支付的view
    IShowCardInfoView cardInfoView = (IShowCardInfoView) view;

    /**
     * Replaces the view taken by the field initializer with the one passed in, so every callback
     * below goes to cardInfoView1.
     */
    public BuyCardPresenter(Context context, IShowCardInfoView cardInfoView1) {
        this.cardInfoView = cardInfoView1;
        this.context = context;
    }

    /**
     * Leaves cardInfoView as the field initializer set it, a cast of the inherited view.
     */
    public BuyCardPresenter(Context context) {
        this.context = context;
    }

    /**
     * 支付方法
     *
     * @param subsId           用户号码
     * @param payInfo          支付参数
     * @param password         支付密码
     * @param chargeSource     支付渠道
     * @param chargeType       缴费类型
     * @param payMethodId      付款账户id
     * @param accountType      账户类型
     * @param iSDKResultClient 支付后的结果回调
     */
    public void payForOther(String subsId, Map<String, String> payInfo, String password, byte chargeSource, byte chargeType,
                            int payMethodId, int accountType, ICooBillSDKResult iSDKResultClient) {
        // Points the SDK at the configured billing server on every call, before the instance is
        // fetched and the payment is sent.
        CooBillLibInstance.setURL(RequestUrlConstant.getInstance().getBaseCoobillServers());

        // subsId must be a decimal number string, because Long.valueOf throws
        // NumberFormatException otherwise; for example "12345" becomes 12345L. The outcome arrives
        // through iSDKResultClient, not through the view.
        CooBillLibInstance.getInstance(context).payForOther(Long.valueOf(subsId), payInfo, password,
                chargeSource, chargeType,
                payMethodId, accountType, iSDKResultClient);
    }

    /**
     * 支付前下单
     *
     * @param cardOrderRequest 购卡实体类
     * @param uid              用户id
     * @param isPay            是否是立即付款
     */
    public void pay(final CardOrderRequest cardOrderRequest, final long uid, final boolean isPay) {

        // The body runs on the io thread because of subscribeOn below, so the blocking execute()
        // stays off the main thread. An exception thrown here, such as an IOException from
        // execute(), reaches the observer's onError.
        Observable<ProcessResult> observable = Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                //构造post参数

                String json = JSON.toJSONString(cardOrderRequest);
                // The order object is serialized by fastjson and sent as the JSON body of a POST
                // to the order endpoint.
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder().url("http://cards.example/scratchCard/order").post(body).build();
                Call call = client.newCall(request);

                Response response = call.execute();

                try {
                    String retJson = response.body().string();
                    LogCatUtil.e(TAG, retJson);
                    // The reply becomes a ProcessResult, whose retCode and responseInfo decide
                    // what the observer below does.
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);
                    e.onComplete();

                } catch (IOException e1) {
                    e1.printStackTrace();

                }

            }
        });
        // Results and errors are delivered on the main thread, so the observer can call the view
        // directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcessResult>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ProcessResult processResult) {
                // Only retCode 0 counts as success. A success with null responseInfo does nothing
                // in onNext, and the dialog is then closed by onComplete.
                if (processResult.getRetCode() == 0) {
                    if (processResult.getResponseInfo() != null) {
                        // responseInfo is turned back into text and re-parsed as a flat
                        // string-to-string map of order fields.
                        String cardJson = processResult.getResponseInfo().toString();
                        //如果ResponseInfo有内容则去解析内容
                        Map<String, String> map = JSON.parseObject(cardJson,
                                new TypeReference<Map<String, String>>() {
                                });

                        //处理map中的value，去掉首尾的[]
                        Set<String> set = map.keySet();
                        for (String key : set) {
                            String value = map.get(key);
                            // Strips one enclosing pair of brackets from each value: "[abc]"
                            // becomes "abc" and "[]" becomes "". "[a]b" is left as it is, because
                            // it doesn't end in ']'.
                            if (value.startsWith("[") && value.endsWith("]")) {
                                map.put(key, value.substring(1, value.length() - 1));
                            }
                        }
                        // When isPay is false, the cleaned map is dropped; only an immediate
                        // purchase goes on to the password check.
                        if (isPay) {
                            //立即支付时查询支付密码状态
                            querySoft(map, uid);
                        }

                    }
                } else {
                    LogCatUtil.e(TAG, "立即支付查询服务器失败错误码====" + processResult.getRetCode());
                    // The view gets the numeric code as text, so retCode 5 is shown as "5".
                    cardInfoView.showPayError("" + processResult.getRetCode());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogCatUtil.e(TAG, "立即支付查询服务器失败错误码=====" + e.toString());
                // The view receives the exception's message, which Throwable allows to be null.
                cardInfoView.showPayError(e.getMessage());
            }

            @Override
            public void onComplete() {
                // Closes the progress dialog after normal completion only; onError does not call
                // hideDialog.
                cardInfoView.hideDialog();
            }
        });

    }

    /**
     * 立即下单 生成卡信息
     *
     * @param cardOrderRequest 购卡实体类
     */

    public void pay2(final CardOrderRequest cardOrderRequest, final long uid) {

        // Posts to the same order endpoint as pay. On success it parses responseInfo as an
        // OrderPayResult and shows it directly, with no password check and no bracket stripping.
        Observable<ProcessResult> observable = Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                //构造post参数

                String json = JSON.toJSONString(cardOrderRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder().url("http://cards.example/scratchCard/order").post(body).build();
                Call call = client.newCall(request);

                Response response = call.execute();

                try {
                    String retJson = response.body().string();
                    LogCatUtil.e(TAG, retJson);
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);
                    e.onComplete();

                } catch (IOException e1) {
                    e1.printStackTrace();

                }

            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcessResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {
                        // Success needs both retCode 0 and a non-null responseInfo. A reply with
                        // code 0 but no responseInfo falls to the else branch and is reported to
                        // showPayError as "0".
                        if (processResult.getRetCode() == 0 && processResult.getResponseInfo() != null) {
                            String cardJson = processResult.getResponseInfo().toString();
                            //如果ResponseInfo有内容则去解析内容
                            OrderPayResult orderPayResult = JSON.parseObject(cardJson, OrderPayResult.class);
                            cardInfoView.showCardInfoImmediate(orderPayResult);
                        } else {
                            cardInfoView.showPayError("" + processResult.getRetCode());
                            LogCatUtil.e(TAG, "立即下单错误码====" + processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogCatUtil.e(TAG, "立即下单错误码" + e.toString());
                        cardInfoView.showPayError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        cardInfoView.hideDialog();
                    }
                });

    }

    /**
     * 判断当前cobill有无支付密码，跳设置或者支付
     *
     * @param map map
     * @param uid 用户id
     */
    public void querySoft(final Map<String,String> map,long uid) {
        CooBillLibInstance.setURL(RequestUrlConstant.getInstance().getBaseCoobillServers());
        // The SDK replies through the callback. Result 0 means a pay password is set, so the order
        // map goes straight to the payment view. Result 100 means no password is set. Any other
        // code, or a null result, is treated as a connection failure.
        CooBillLibInstance.getInstance(context).toQueryPayPwdStatus(uid, new ICooBillSDKResult() {
            @Override
            public void deal(ExchangeResult res) {
                if (res != null && res.getResult() == 0) {
                    //可用
                    cardInfoView.showCardInfoPay(map);
                } else if (res != null && res.getResult() == 100) {
                    //未设置支付密码，去设置
                    if (context instanceof SupportActivity) {
                        // The map is saved before the activity starts, so showCardInfoPay() can
                        // show it after the password is set. The cast to HashMap for the "map"
                        // extra throws ClassCastException for any other Map type. If context is
                        // not a SupportActivity, code 100 does nothing.
                        setMap(map);
                        ((SupportActivity) context).startActivityForResult(new Intent(context, SetPayPwdActivity.class)
                                .putExtra("map", (HashMap) map), REQUEST_CODE_SET_PAY_PWD);
                    }
                } else {
                    Toast.makeText(context, R.string.connect_fail, Toast.LENGTH_SHORT).show();
                    // Logs the result code and message, or the text "null" when the SDK returned
                    // no result.
                    LogCatUtil.e(TAG, "当前网络不可用" + (res != null ? res.getResult() + ";" + res.getMsgInfo() : "null"));
                }

            }
        });
    }

    private void setMap(Map<String, String> map) {
        this.map = map;
    }

    /**
     * Shows the parked order map at most once. The field is cleared after use, so a second call
     * does nothing, and so does a call made when querySoft never reached code 100.
     */
    public void showCardInfoPay() {
        if (map != null) {
            cardInfoView.showCardInfoPay(map);
            map = null;
        }
    }

    /**
     * 支付后查询卡信息 展示卡信息
     *
     * @param cardQueryRequest 卡查询request
     */
    public void queryCardInfo(final CardQueryRequest cardQueryRequest) {

        // Uses the same request pattern as pay, posting the query object to the card-info
        // endpoint. On success, responseInfo is parsed into a CardQueryResponse for the view.
        Observable<ProcessResult> observable = Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                //构造post参数

                String json = JSON.toJSONString(cardQueryRequest);

                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder().url("http://cards.example/scratchCard/getCardInfo").post(body).build();

                Call call = client.newCall(request);

                Response response = call.execute();

                try {
                    String retJson = response.body().string();
                    LogCatUtil.e(TAG, "queryCardInfo==" + retJson);
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);
                    e.onComplete();

                } catch (IOException e1) {
                    e1.printStackTrace();

                }

            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcessResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {

                        // Like pay2, this needs both retCode 0 and responseInfo. Otherwise the
                        // code goes to showPayError, for example "0" when responseInfo is missing.
                        if (processResult.getRetCode() == 0 && processResult.getResponseInfo() != null) {
                            String cardJson = processResult.getResponseInfo().toString();
                            //如果ResponseInfo有内容则去解析内容
                            CardQueryResponse cardOrderResponse = JSON.parseObject(cardJson, CardQueryResponse.class);
                            cardInfoView.showCardInfo(cardOrderResponse);
                        } else {
                            cardInfoView.showPayError("" + processResult.getRetCode());
                            LogCatUtil.e(TAG, "查询卡信息失败的错误码====" + processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogCatUtil.e(TAG, "错误信息====" + e.toString());
                        cardInfoView.showPayError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        cardInfoView.hideDialog();
                    }
                });

    }

    /**
     * Reports to the server, as JSON, that the SDK payment succeeded. The server's answer is only
     * logged, and the view is told only of stream errors.
     */
    public void clientNotifyPaySucc(final CardPaySuccClientRequest cardPaySuccClientRequest) {

        Observable<ProcessResult> observable = Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                //构造post参数

                String json = JSON.toJSONString(cardPaySuccClientRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder().url("http://cards.example/scratchCard/clientNotifyPaySucc").post(body).build();
                Call call = client.newCall(request);

                Response response = call.execute();

                try {
                    String retJson = response.body().string();
                    // Logs the raw reply under a fixed tag through android.util.Log rather than
                    // LogCatUtil.
                    Log.i("retJson11111", retJson);
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);

                } catch (IOException e1) {
                    e1.printStackTrace();

                }

            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcessResult>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {

                        // Both outcomes are only logged; a non-zero retCode does not reach the
                        // view.
                        if (processResult.getRetCode() == 0) {
                            LogCatUtil.e(TAG, "Cobill支付成功后，查询服务器成功");
                        } else {
                            LogCatUtil.e(TAG, "Cobill支付成功后，查询服务器失败" + processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only failures such as an IOException from execute() reach the view here.
                        cardInfoView.showPayError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        cardInfoView.hideDialog();
                    }
                });
    }

    /**
     * 购卡界面的view：展示卡信息、支付结果与dialog
     */
    public static interface IShowCardInfoView extends PresenterView {
        void showPayingDialog();

        /**
         * Called from each observer's onComplete in this presenter to close the progress dialog.
         */
        void hideDialog();

        /**
         * Receives either a server retCode as text or an exception message.
         */
        void showPayError(String msg);

        void showPaySuccess();

        void onClickPay(CardOrderRequest cardOrderRequest);

        /**
         * Receives the parsed card-info reply from queryCardInfo.
         */
        void showCardInfo(CardQueryResponse cardOrderResponse);

        /**
         * Receives the order result from pay2.
         */
        void showCardInfoImmediate(OrderPayResult orderPayResult);

        /**
         * Receives the order map with brackets already stripped from its values, either from
         * querySoft when a password exists or from showCardInfoPay() afterwards.
         */
        void showCardInfoPay(Map<String, String> mapResult);
    }
}
