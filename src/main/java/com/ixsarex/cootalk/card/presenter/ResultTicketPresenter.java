/*
 * Checks a scratch card's prize and issues its commission for an IResultTicketView. Each check
 * posts a CheckScrachCardRequest as JSON over OkHttp on the io scheduler, parses the ProcessResult
 * on the main thread, and gives the view either a CheckScrachCardResponse or an error string.
 * getReward and getCommission share the same shape and differ only in the endpoint and in which
 * view method gets the success data.
 */
package com.ixsarex.cootalk.card.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.CheckScrachCardRequest;
import com.ixsarex.cootalk.card.bean.CheckScrachCardResponse;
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

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ResultTicketPresenter extends BasePresenter {
    private static final String TAG = "ResultTicketPresenter";
    /**
     * The initializer casts the inherited view field before the constructor body runs; both
     * constructors then overwrite it with the view passed in.
     */
    IResultTicketView iResultTicketView = (IResultTicketView) view;
    private Context context;

    /**
     * Leaves context null; nothing in this class reads context.
     */
    public ResultTicketPresenter(IResultTicketView iResultTicketView) {
        this.iResultTicketView = iResultTicketView;
    }

    public ResultTicketPresenter(Context con, IResultTicketView iResultTicketView) {

        this.iResultTicketView = iResultTicketView;
        this.context = con;
    }

    /**
     * Empty: it sends no request and notifies no view method.
     */
    public void query() {


    }

    /**
     * 获取奖励金额
     */
    public void getReward(final CheckScrachCardRequest checkScrachCardRequest) {
        // Sends the card request to the getReward endpoint; on retCode 0 the responseInfo is
        // parsed again as CheckScrachCardResponse and passed to showReward.
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(checkScrachCardRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder()
                        .url("http://scard.example/lottery/checkScrachCard/getReward")
                        .post(body)
                        .build();
                // execute sits outside the try, so a network IOException escapes subscribe and
                // reaches onError through Observable.create.
                Response response = client.newCall(request).execute();
                try {
                    String retJson = response.body().string();
                    LogCatUtil.d(TAG, "checkScrachCard==" + retJson);
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);
                } catch (IOException e1) {
                    e1.printStackTrace();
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
                            CheckScrachCardResponse checkScrachCardResponse = JSON.parseObject(processResult.getResponseInfo().toString(), CheckScrachCardResponse.class);
                            iResultTicketView.showReward(checkScrachCardResponse);
                            LogCatUtil.e(TAG, "兑奖成功返回的数据 = == =" + checkScrachCardResponse.toString());
                        } else {
                            // The numeric code becomes the message string, e.g. retCode 3 gives
                            // "3".
                            iResultTicketView.showResultError("" + processResult.getRetCode());
                            LogCatUtil.e(TAG, "兑奖失败错误码====" + processResult.getRetCode());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // toString gives the exception class name together with its message, not
                        // the message alone.
                        iResultTicketView.showResultError(e.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 发放佣金
     */
    public void getCommission(final CheckScrachCardRequest checkScrachCardRequest) {
        // Same flow as getReward but uses the getCommission endpoint and delivers success through
        // showCommission; error handling is the same, including the silent body-read IOException.
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(checkScrachCardRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder()
                        .url("http://scard.example/lottery/checkScrachCard/getCommission")
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                try {
                    String retJson = response.body().string();
                    LogCatUtil.e(TAG, "checkScrachCard==" + retJson);
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);
                } catch (IOException e1) {
                    e1.printStackTrace();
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
                            CheckScrachCardResponse checkScrachCardResponse = JSON.parseObject(processResult.getResponseInfo().toString(), CheckScrachCardResponse.class);
                            iResultTicketView.showCommission(checkScrachCardResponse);
                            LogCatUtil.e(TAG, "成功后界面返回的数据 = == =" + checkScrachCardResponse.toString());
                        } else {
                            iResultTicketView.showResultError("" + processResult.getRetCode());
                            LogCatUtil.d(TAG, "发放佣金失败的错误码" + processResult.getRetCode());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        iResultTicketView.showResultError(e.toString());
                    }


                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * View contract: showReward and showCommission take the parsed response, and showResultError
     * takes either a return code or an exception string.
     */
    public interface IResultTicketView extends PresenterView {

        void showReward(CheckScrachCardResponse checkScrachCardResponse);

        void showCommission(CheckScrachCardResponse checkScrachCardResponse);

        void showResultError(String errorMsg);

        void succeed();
    }
}
