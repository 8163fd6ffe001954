/*
 * Sends order queries to remote services and reports the results to a view. Each public method
 * builds a JSON body with fastjson, runs a blocking OkHttp POST on the RxJava io scheduler, and
 * parses the reply into a ProcessResult. It then hands the outcome to an Observer on the Android
 * main thread, so every view callback runs on the UI thread. The view given to the constructor is
 * the only shared state, and the two query methods do not depend on each other's calls.
 */
package com.ixsarex.cootalk.card.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.OutStoreRequest;
import com.ixsarex.cootalk.card.bean.ProcessResult;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.bean.UserOrder2;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OrderDetailsPresenter extends BasePresenter {

    /**
     * Receives every result; it is stored once by the constructor and called from main-thread
     * observers without a null check.
     */
    public  IShowOrderDetailsInfoView cardOrderView;
    private static final String TAG="OrderDetailsPresenter";

    public OrderDetailsPresenter(IShowOrderDetailsInfoView cardOrderView) {
        this.cardOrderView = cardOrderView;
    }

    /**
     * showOrderInfo answers a successful single-order query, seccueed a successful out-store
     * request, and fail an error from either.
     */
    public interface  IShowOrderDetailsInfoView extends PresenterView {

        void seccueed();

        void  fail();

        void  showOrderInfo(UserOrder userOrder);


    }

    /**
     * Fetches one order's current details and passes the parsed order to showOrderInfo, or calls
     * fail on a thrown error.
     */
    public void  querySingleOrderInfo(final UserOrder userOrder) {

        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                // The request body is the JSON of this UserOrder2 copy, so the server sees
                // UserOrder2's field names; only the nine fields set below are carried over.
                UserOrder2 userOrder2 = new UserOrder2();

                userOrder2.setCategory(userOrder.getCategory());
                userOrder2.setCreateTime(userOrder.getCreateTime());
                userOrder2.setOrderData(userOrder.getOrderData());
                userOrder2.setOrderDataByte(userOrder.getOrderDataByte());
                userOrder2.setOrderId(userOrder.getOrderId());
                userOrder2.setScan(userOrder.isScan());
                userOrder2.setStatus(userOrder.getStatus());
                userOrder2.setUserId(userOrder.getUserId());
                userOrder2.setUpdateTime(userOrder.getUpdateTime());

                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(userOrder2);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                final Request request = new Request.Builder().url("http://card-service.example/userOrderDb/order_buyer/4708/queryOneOrder").post(body).build();
                // execute blocks, which subscribeOn(Schedulers.io()) allows; an IOException thrown
                // here leaves subscribe, and Observable.create routes it to onError, so the view
                // gets fail().
                Response response = client.newCall(request).execute();
                // The try covers only reading and parsing the body; a fastjson parse error is not
                // an IOException, so it also escapes subscribe and reaches onError.
                try {
                    String retJson = response.body().string();
                    Log.i("json", retJson);
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);

                    // The result is emitted whatever its retCode; the code is judged on the main
                    // thread.
                    e.onNext(processResult);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {
                        // A retCode of 0 means success; responseInfo is turned back into text and
                        // parsed again as a UserOrder.
                        if (processResult.getRetCode() == 0) {
                            LogCatUtil.e(TAG,"单个订单查询成功 ===="+processResult.getRetCode());
                            String str = processResult.getResponseInfo().toString();
                            UserOrder userOrder1 = JSON.parseObject(str, UserOrder.class);

                            cardOrderView.showOrderInfo(userOrder1);

                        } else {
                            LogCatUtil.e(TAG,"单个订单查询失败错误码 ===="+processResult.getRetCode());
                            LogCatUtil.e(TAG,"单个订单查询失败错误信息getResponseInfo ===="+processResult.getResponseInfo());
                            Log.i("processResult ===", processResult.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached for a network failure, an unreadable body or a parse error
                        // thrown inside subscribe.
                        cardOrderView.fail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Posts the out-store request as JSON and reports success with seccueed or failure with fail.
     */
    public void  queryOutLibraryInfo(final OutStoreRequest outStoreRequest) {

        Observable .create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(outStoreRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder().url("http://172.18.3.80:9200/lottery/outStore").post(body).build();
                Response response = client.newCall(request).execute();
                String retJson = response.body().string();
                Log.i("json", retJson);
                ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                // Here the retCode is checked on the io thread, so a non-zero code becomes onError
                // and reaches fail(), unlike the single-order query.
                if (processResult.getRetCode() == 0) {
                    String str = processResult.getResponseInfo().toString();
                    e.onNext(str);

                } else {
                    Log.i("processResult ===", processResult.toString());
                    // The error message carries the whole ProcessResult text, though the observer
                    // below ignores it.
                    e.onError(new Exception(processResult.toString()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String responseInfo) {
                        // The response text is only logged; the view learns nothing but that the
                        // request succeeded.
                        cardOrderView.seccueed();
                        Log.i("查询卡片的信息 ===", responseInfo.toString());

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers both a non-zero retCode and any exception thrown while posting or
                        // parsing.
                        cardOrderView.fail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
