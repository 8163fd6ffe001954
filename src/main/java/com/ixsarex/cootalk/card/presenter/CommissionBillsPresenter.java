/*
 * Fetches a user's scratch-card order records and turns them into ScrachCardReward items for an
 * ICommissionBillView. queryCommission() posts the request on an IO thread. On the main thread it
 * unpacks a TicketRecordOrder whose entries each carry their own JSON order data. Each decoded
 * reward is tagged with its entry's status and the whole list goes to succeed(), while return
 * codes and exceptions go to failed().
 */
package com.ixsarex.cootalk.card.presenter;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.CheckScrachCardResponse;
import com.ixsarex.cootalk.card.bean.ProcessResult;
import com.ixsarex.cootalk.card.bean.QueryUserOrderRequest;
import com.ixsarex.cootalk.card.bean.ScrachCardReward;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CommissionBillsPresenter extends BasePresenter {
    private ICommissionBillView iCommissionBillView;

    public CommissionBillsPresenter(ICommissionBillView iCommissionBillView) {
        this.iCommissionBillView = iCommissionBillView;
    }

    /**
     * cardComission and uid become path segments in that order, and the request object is sent as
     * the JSON body.
     */
    public void queryCommission(final QueryUserOrderRequest cardOrderRequest, final String cardComission, final String uid) {
        Observable<ProcessResult> observable = Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(cardOrderRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder().url("http://172.18.5.88:9501/userOrderDb/"+cardComission+"/"+uid+"/queryUserOrder").post(body).build();
                Call call = client.newCall(request);

                // Here execute() sits inside the try, so an IOException from the call or from
                // reading the body is forwarded to onError explicitly.
                try {
                    Response response = call.execute();
                    String retJson = response.body().string();
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);
                }catch (IOException e1){
                    e.onError(e1);
                }
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {
                        LogCatUtil.d("processResult",processResult.toString());
                        // On retCode 0, responseInfo is re-serialized and parsed as a
                        // TicketRecordOrder whose list holds TicketBean entries.
                        if (processResult.getRetCode() == 0){
                            TicketRecordOrder order = JSON.parseObject(processResult.getResponseInfo().toString(),TicketRecordOrder.class);
                            List<TicketBean> beanList = order.getList();
                            List<ScrachCardReward> mList = new ArrayList<>();
                            // Each entry's orderData is a JSON string of its own, parsed as
                            // CheckScrachCardResponse. For example, two entries with statuses 1
                            // and 2 give two rewards in the same order, carrying 1 and 2.
                            if ( beanList != null && beanList.size()>0 ){
                                for (int i=0;i<beanList.size();i++){
                                    TicketBean bean = beanList.get(i);
                                    CheckScrachCardResponse response = JSON.parseObject(bean.getOrderData(),CheckScrachCardResponse.class);
                                        ScrachCardReward reward = response.getScrachCardReward();
                                        reward.setStatus(bean.getStatus());
                                        mList.add(reward);

                                }
                            }
                            // An empty list still reaches succeed() as an empty result. Only a
                            // missing list is just logged and leaves the view uncalled.
                            if ( beanList != null ) {
                                iCommissionBillView.succeed(mList);
                            }else {
                                LogCatUtil.d("CommissionBillsPresenter","list为null");
                            }

                        }else {
                            // The failure text is "Error" joined directly to the code, so 3 gives
                            // "Error3".
                            iCommissionBillView.failed("Error"+processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from the request or from parsing are passed as their
                        // toString() text, which includes the exception class name.
                        iCommissionBillView.failed(e.toString());
                    }

                    // This view manages no dialog, so completion needs no work.
                    @Override
                    public void onComplete() {

                    }
                });

    }

    public interface ICommissionBillView extends PresenterView {
        void succeed(List<ScrachCardReward> list);
        void failed(String msg);
    }
}
