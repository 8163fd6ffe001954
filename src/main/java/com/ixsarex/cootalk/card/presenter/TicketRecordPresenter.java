/*
 * Loads a user's ticket order list for an ITicketRecordView. queryOrder posts the request as JSON
 * over OkHttp on the io scheduler and parses the ProcessResult on the main thread. On success it
 * hands the view the TicketBean list from the TicketRecordOrder, and on failure it passes an error
 * string.
 */
package com.ixsarex.cootalk.card.presenter;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.ProcessResult;
import com.ixsarex.cootalk.card.bean.QueryUserOrderRequest;
import com.ixsarex.cootalk.card.bean.TicketBean;
import com.ixsarex.cootalk.card.bean.TicketRecordOrder;
import com.ixsarex.cootalk.card.net.HttpClientCreator;
import com.ixsarex.cootalk.utils.LogCatUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TicketRecordPresenter extends BasePresenter {
    /**
     * Set only in the constructor; every result of queryOrder is reported here.
     */
    private ITicketRecordView iTicketRecordView;

    public TicketRecordPresenter(ITicketRecordView iTicketRecordView) {
        this.iTicketRecordView = iTicketRecordView;
    }

    /**
     * 根据用户的uid查询订单列表
     */
    public void queryOrder(final QueryUserOrderRequest cardOrderRequest, final String cardReward, final String uid) {
        // The HTTP call has no try block, so a network or parse exception thrown in subscribe
        // reaches onError through Observable.create.
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ProcessResult> e) throws Exception {


                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String content = JSON.toJSONString(cardOrderRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, content);
                // The path is built from cardReward and uid as given, with no encoding, while the
                // request object goes in the JSON body.
                Request request = new Request.Builder()
                        .url("http://scard.example/userOrderDb/" + cardReward + "/" + uid + "/queryUserOrder")
                        .post(body)
                        .build();

                Response response = client.newCall(request).execute();

                String retJson = response.body().string();
                ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);

                e.onNext(processResult);


            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<ProcessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {
                        LogCatUtil.d("aaaaaaaaaaaddddd", processResult.toString());
                        // retCode 0 means success; responseInfo is re-serialised and parsed again
                        // as TicketRecordOrder, and its list is passed on as it is, which may be
                        // empty.
                        if (processResult.getRetCode() == 0) {
                            TicketRecordOrder ticketRecordOrder = JSON.parseObject(processResult.getResponseInfo().toString(), TicketRecordOrder.class);
                            List<TicketBean> result = ticketRecordOrder.getList();

                            iTicketRecordView.querySucceed(result);

                        } else {
                            // The message is the 错误码 prefix followed by the code, e.g. retCode 5
                            // gives "错误码5".
                            iTicketRecordView.queryError("错误码" + processResult.getRetCode());

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives the exception message, which can be null for exceptions created
                        // without one.
                        iTicketRecordView.queryError(e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * View contract: querySucceed gets the ticket list and queryError gets a message; the
     * progress-bar methods are left for the view to drive.
     */
    public interface ITicketRecordView extends PresenterView {

        void querySucceed(List<TicketBean> ticketBeans);

        void queryError(String message);

        void showProgressbar(); //显示进度条

        void dissmissProgressBar();  //隐藏进度条
    }
}
