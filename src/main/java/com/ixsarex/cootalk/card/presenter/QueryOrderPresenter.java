/*
 * Loads a user's orders from the card service's queryUserOrderByStatus endpoint and shows them
 * through an IShowOrderInfoView. queryOrderInfo posts the request bean with the user id in the URL
 * path and does the blocking call on the io scheduler. Inside subscribe the retCode decides the
 * outcome: 0 emits the ProcessResult, any other code completes the stream with no value, and an
 * IOException ends it with an error. The main-thread observer parses responseInfo as a BeanReasult
 * and picks the view method according to which of these events arrives.
 */
package com.ixsarex.cootalk.card.presenter;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.BeanReasult;
import com.ixsarex.cootalk.card.bean.ProcessResult;
import com.ixsarex.cootalk.card.bean.QueryUserOrderRequest;
import com.ixsarex.cootalk.card.bean.UserOrder;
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
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 查询订单
 */

public class QueryOrderPresenter extends BasePresenter {

    public interface IShowOrderInfoView extends PresenterView {

        /**
         * 显示弹框
         */
        void showQueryingDialog();

        /**
         * 隐藏弹框
         */
        void hideDialog();

        /**
         * 显示订单信息列表
         *
         * @param userOrderList 用户订单信息列表
         */
        void showOrderInfo(List<UserOrder> userOrderList);

        /**
         * 显示订单查询失败信息
         *
         * @param message 查询订单失败时的提示信息
         */
        void showOrderError(String message);
    }

    /**
     * Public view reference, read by each callback when it fires.
     */
    public IShowOrderInfoView cardOrderView;

    public QueryOrderPresenter(IShowOrderInfoView cardOrderView) {
        this.cardOrderView = cardOrderView;
    }


    /**
     * 查询订单信息
     *
     * @param uid                    用户ID
     * @param queryUserOrderRequest  查询订单接口请求实体类
     */
    public void queryOrderInfo(final QueryUserOrderRequest queryUserOrderRequest, long uid) {

        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            // The annotation only informs lint checks; it performs no version check at runtime.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(queryUserOrderRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                // uid is passed separately from the request bean and goes only into the path; the
                // bean becomes the body.
                final Request request = new Request.Builder()
                        .url("http://card-service.example/scratchCard/scratchCard/" + uid + "/queryUserOrderByStatus")
                        .post(body)
                        .build();

                try {
                    // Executing the call and reading the body happen in one chain inside the try,
                    // so an IOException from either step goes to onError.
                    String retJson = client.newCall(request).execute().body().string();

                    Log.i("QueryorderPresenter", retJson);

                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    if (processResult.getRetCode() == 0) {
                        // Success emits without completing, so onComplete never follows a
                        // delivered list and the view never sees the failure text after real data.
                        e.onNext(processResult);
                    } else {
                        // A non-zero code completes the stream with no onNext, which the
                        // observer's onComplete turns into the fixed query-failed message.
                        e.onComplete();
                        Log.i("processResult ===", processResult.toString());
                    }

                } catch (IOException e1) {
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
                        Log.i("查询卡片的信息 ===", processResult.toString());
                        LogCatUtil.d("113231231231231313","2");

                        // responseInfo is parsed again into a BeanReasult. If its list is null,
                        // the view gets the generic retry message instead of an empty list.
                        BeanReasult userList = JSON.parseObject(processResult.getResponseInfo().toString(), BeanReasult.class);
                        List<UserOrder> userOrderList = userList.getList();
                        LogCatUtil.d("113231231231231313","1");

                        if (userOrderList != null) {
                            cardOrderView.showOrderInfo(userOrderList);
                        } else {
                            cardOrderView.showOrderError("接口请求失败，请稍后重试");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives the IOException from the call, and also any parse exception
                        // thrown in subscribe, through Observable.create.
                        cardOrderView.showOrderError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Reached only when the server returned a non-zero retCode.
                        cardOrderView.showOrderError("订单查询失败");
                    }

                });

    }

}
