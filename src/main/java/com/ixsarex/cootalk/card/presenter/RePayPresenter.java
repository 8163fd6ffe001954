/*
 * Fetches card-account data and drives the repayment flow for an IShowRePayView on Android, using
 * OkHttp calls wrapped in RxJava observables that run on the io scheduler and deliver results on
 * the main thread. getReward loads the account information. rePay and rePay2 post a repayment
 * request and turn the response's responseInfo into a flat string map. Both then call querySoft,
 * which asks the CooBill SDK for the pay-password status. That status decides whether the map goes
 * straight to the view or is parked in the map field while SetPayPwdActivity runs. Once the
 * activity returns, showCardInfoPay() releases the parked map.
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
import com.ixsarex.cootalk.card.bean.AccountInformation;
import com.ixsarex.cootalk.card.bean.ProcessResult;
import com.ixsarex.cootalk.card.bean.RepaymentRequest;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RePayPresenter extends BasePresenter {
    private static final String TAG = RePayPresenter.class.getSimpleName();
    public IShowRePayView iShowRePayView;
    /**
     * Stays null when the one-argument constructor is used; querySoft's Toast and activity launch,
     * and the SDK getInstance calls, all take this value.
     */
    private Context context;
    /**
     * Holds the repayment map waiting for the set-password screen to finish; rePay2 and setMap
     * write it, and showCardInfoPay() reads it once and clears it.
     */
    private Map<String, String> map;
    /**
     * Passed to startActivityForResult when opening SetPayPwdActivity, so the hosting activity's
     * onActivityResult receives results tagged with this code.
     */
    public static final int REQUEST_CODE_SET_PAY_PWD = 100;

    /**
     * With no context, the password-status branch in querySoft that launches an activity never
     * runs, because null is never an instance of SupportActivity.
     */
    public RePayPresenter(IShowRePayView iShowRePayView) {
        this.iShowRePayView = iShowRePayView;
    }

    public RePayPresenter(Context con, IShowRePayView iShowRePayView) {
        this.iShowRePayView = iShowRePayView;
        this.context = con;
    }

    /**
     * 查询账户信息
     */
    public void getReward(final String uid) {
        // The blocking HTTP call runs inside subscribe on the io scheduler, and the Observer
        // methods run on the main thread; an exception thrown from subscribe is routed by
        // Observable.create to onError.
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                // Serialises the uid on its own, so the body is a bare JSON string, e.g. uid 42
                // gives the body "42" with quotes, while the uid also forms part of the path.
                String content = JSON.toJSONString(uid);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, content);
                Request request = new Request.Builder()
                        .url("http://scard.example/credit/" + uid + "/getAccountInfo")
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String retJson = response.body().string();
                    LogCatUtil.e(TAG, "账号信息查询" + "retJson = = =" + retJson);
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    // No onComplete follows, so the observer's onComplete is never reached for
                    // this call.
                    e.onNext(processResult);
                } catch (IOException e1) {
                    e.onError(e1);
                }

            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ProcessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {
                        Log.i("查询卡片的信息 ===", processResult.toString());


                        // retCode 0 means success; responseInfo is re-serialised with toString and
                        // parsed again as AccountInformation before it goes to the view.
                        if (processResult.getRetCode() == 0) {
                            AccountInformation accountInformation = JSON.parseObject(processResult.getResponseInfo().toString(), AccountInformation.class);
                            LogCatUtil.e(TAG, "账户信息查询成功" + " == == =" + accountInformation.toString());
                            iShowRePayView.showRePayView(accountInformation);   //跳转rePayView
                        } else {
                            // A non-zero code is only logged; the view gets neither showRePayView
                            // nor showPayError in this case.
                            LogCatUtil.e(TAG, "账户信息查询失败错误码====" + processResult.getRetCode());


                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers IOException from the call, plus any parse exception thrown inside
                        // subscribe.
                        iShowRePayView.showPayError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 为他人充值接口
     */
    public void payForOther(String subsId, Map<String, String> map, String pwd, byte chargeSource,
                            byte chargeType, int payMethodId, int accountType,
                            ICooBillSDKResult iResultClient) {
        // The server URL is set before getInstance, so the SDK call below uses the base CooBill
        // server from RequestUrlConstant.
        CooBillLibInstance.setURL(RequestUrlConstant.getInstance().getBaseCoobillServers());
        CooBillLibInstance.getInstance(context).payForOther(Long.valueOf(subsId), map, pwd, chargeSource, chargeType,
                payMethodId, accountType, iResultClient);
    }


    /**
     * Posts the repayment order and builds the map on the io thread, so the main-thread observer
     * only hands it to querySoft; unlike getReward, network failures are not caught here but
     * surface through onError.
     */
    public void rePay(final RepaymentRequest repaymentRequest, final long uid) {

        Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(repaymentRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder()
                        .url("http://scard.example/scratchCard/order")
                        .post(body)
                        .build();
                // An IOException here escapes subscribe, and Observable.create forwards it to
                // onError, which reports it via showPayError.
                Response response = client.newCall(request).execute();
                String retJson = response.body().string();
                ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                LogCatUtil.d(TAG, retJson);

                Map<String, String> map;
                // The observer always gets a map: it holds the parsed responseInfo entries on
                // success with data, and is empty for a non-zero code or a null responseInfo.
                if (processResult.getRetCode() == 0) {
                    if (processResult.getResponseInfo() != null) {
                        map = JSON.parseObject(processResult.getResponseInfo().toString()
                                , new TypeReference<Map<String, String>>() {
                                });
                        Set<String> keys = map.keySet();
                        for (String key : keys) {
                            String value = map.get(key);
                            // Values wrapped in square brackets lose the outer pair, e.g. "[12]"
                            // has length 4, substring(1, 3) gives "12", and that replaces the
                            // value under the same key; values without both brackets stay
                            // unchanged.
                            if (value.startsWith("[") && value.endsWith("]")) {
                                value = value.substring(1, value.length() - 1);
                                map.put(key, value);
                            }

                        }

                    } else {

                        map = new HashMap<>();
                    }

                } else {
                    map = new HashMap<>();

                }
                LogCatUtil.d("map1111111111111", map.toString());
                e.onNext(map);
                // onNext is emitted before onComplete, so querySoft is started before hideDialog
                // runs; querySoft's own result comes later through the SDK callback.
                e.onComplete();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, String> map) {

                querySoft(map, uid);
                LogCatUtil.d(TAG, "查询服务器Coobill还款接口成功返回的map" + map.toString());
            }

            @Override
            public void onError(Throwable e) {

                LogCatUtil.d(TAG, "查询服务器还款接口失败异常" + e.toString());
                iShowRePayView.showPayError(e.getMessage());
            }

            @Override
            public void onComplete() {

                // Reached only after a successful emission, since an error goes to onError
                // instead, so the dialog is hidden only on the success path.
                iShowRePayView.hideDialog();
            }
        });
    }

    //填充账单信息
    public void rePay2(final RepaymentRequest repaymentRequest, final long uid) {
        // Same flow as rePay but posts to the returnCredit endpoint for this uid, and the map is
        // built on the main thread in onNext. An IOException is logged and forwarded to onError
        // explicitly, while other exceptions reach onError through Observable.create.
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String content = JSON.toJSONString(repaymentRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, content);
                Request request = new Request.Builder()   //使用returnCredit填充账单
                        .url("http://scard.example/credit/" + uid + "/returnCredit")
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String retJson = response.body().string();
                    LogCatUtil.e(TAG, retJson);
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);
                    e.onComplete();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    LogCatUtil.e(TAG, e1.toString());
                    e.onError(e1);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ProcessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {
                        if (processResult.getRetCode() == 0) {
                            if (processResult.getResponseInfo() != null) {
                                // Unlike rePay, the parsed map is assigned to the shared map
                                // field, so showCardInfoPay() can show it later even when
                                // querySoft takes the direct path.
                                map = JSON.parseObject(processResult.getResponseInfo().toString()
                                        , new TypeReference<Map<String, String>>() {
                                        });
                                Set<String> keys = map.keySet();
                                for (String key : keys) {
                                    String value = map.get(key);
                                    if (value.startsWith("[") && value.endsWith("]")) {
                                        value = value.substring(1, value.length() - 1);
                                        map.put(key, value);
                                    }
                                }
                            } else {
                                map = new HashMap<>();
                            }
                        } else {
                            map = new HashMap<>();

                        }
                        LogCatUtil.d("map1111111111111", map.toString());
                        querySoft(map, uid);
                        LogCatUtil.d(TAG, "查询服务器Coobill还款接口成功返回的map" + map.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogCatUtil.d(TAG, "查询服务器还款接口失败异常" + e.toString());
                        iShowRePayView.showPayError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        iShowRePayView.hideDialog();
                    }
                });
    }

    /**
     * Asks the SDK for the uid's pay-password status; the callback picks one of three outcomes for
     * the map, so the view only sees it once a password exists.
     */
    public void querySoft(final Map<String, String> map, long uid) {

        CooBillLibInstance.setURL(RequestUrlConstant.getInstance().getBaseCoobillServers());
        CooBillLibInstance.getInstance(context).toQueryPayPwdStatus(uid, new ICooBillSDKResult() {
            @Override
            public void deal(ExchangeResult exchangeResult) {
                // Result 0 shows the repayment screen immediately with this map.
                if (exchangeResult != null && exchangeResult.getResult() == 0) {
                    iShowRePayView.showCardInfoPay(map); //根据账号信息显示还款界面
                } else if (exchangeResult != null && exchangeResult.getResult() == 100) {
                    // Result 100 parks the map and opens SetPayPwdActivity with the map as an
                    // extra; the cast to HashMap throws ClassCastException if the caller passed a
                    // map of another type.
                    if (context instanceof SupportActivity) {
                        setMap(map);
                        ((SupportActivity) context).startActivityForResult
                                (new Intent(context, SetPayPwdActivity.class).putExtra("map", (HashMap<String, String>) map), RePayPresenter.REQUEST_CODE_SET_PAY_PWD);
                    }
                } else {
                    // A null result, or any other code, shows the connect_fail message and logs
                    // the code, or null when there is no result.
                    Toast.makeText(context, R.string.connect_fail, Toast.LENGTH_SHORT).show();
                    LogCatUtil.d(TAG, "当前网络不可用" + (exchangeResult != null ? exchangeResult.getResult() : null));
                }
            }
        });
    }

    /**
     * Parks the map so showCardInfoPay() can replay it after the set-password screen returns.
     */
    private void setMap(Map<String, String> map) {

        this.map = map;
    }

    /**
     * Shows the parked map at most once: it clears the field after use, so a second call without a
     * new setMap or rePay2 does nothing.
     */
    public void showCardInfoPay() {
        if (map != null) {
            iShowRePayView.showCardInfoPay(map);    //显示还款界面
            map = null;                                 //参数置空
        }
    }


    /**
     * View contract for this presenter: showRePayView receives account data from getReward,
     * showCardInfoPay receives the repayment map from querySoft or showCardInfoPay(), and
     * hideDialog runs after a successful rePay or rePay2.
     */
    public interface IShowRePayView extends PresenterView {

        void showRePayView(AccountInformation accountInformation);
        void showPayError(String errorMsg);  //帐号信息查询失败

        void showDialog();

        void dismissDialog();

        void rePayMoney();

        void showCardInfoPay(Map<String, String> map);

        void hideDialog();
    }


}
