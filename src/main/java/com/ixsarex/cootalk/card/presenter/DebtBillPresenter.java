/*
 * Fetches a user's unpaid-order list and single orders from the card service and reports the
 * results to an IDebtBillView. Each public method builds a JSON POST with OkHttp inside
 * Observable.create, runs the blocking call on the io scheduler, and delivers the parsed
 * ProcessResult envelope to an Observer on the Android main thread. A retCode of 0 means success:
 * the responseInfo payload is serialized back to JSON text and parsed again into the target bean.
 * Any other code, and any thrown error, reaches the view through failed with a message. The only
 * shared state is the view, which every callback calls into.
 */
package com.ixsarex.cootalk.card.presenter;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.DebtBean;
import com.ixsarex.cootalk.card.bean.DebtInfor;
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
import okhttp3.Response;

/**
 * 欠费订单
 */

public class DebtBillPresenter extends BasePresenter{

    /**
     * Set once by the constructor; every Observer callback below calls into it on the main thread.
     */
    private IDebtBillView iDebtBillView;

    public DebtBillPresenter(IDebtBillView iDebtBillView) {
        this.iDebtBillView = iDebtBillView;
    }

    /**
     * 查询到的欠费订单信息回调
     */
    public interface IDebtBillView extends PresenterView  {

        /**
         * 显示欠费订单数据
         * @param debtBeanList 欠费订单数据列表
         */
        void succeed(List<DebtBean> debtBeanList);

        /**
         * 失败提示
         * @param message 提示信息
         */
        void failed(String message);

        /**
         * 显示订单详情
         * @param userOrder 订单详情
         */
        void  toOrder(UserOrder userOrder);

        /**
         * 获取页数
         * @return 页数
         */
        int getPage();

        /**
         * 显示加载框
         */
        void showLoading();

        /**
         * 隐藏加载框
         */
        void  dimissLoading();
    }

    /**
     * 查询欠费订单列表
     * @param queryUserOrderRequest 订单请求数据实体
     */
    public void queryDetails(final QueryUserOrderRequest queryUserOrderRequest){

        // Nothing runs until subscribe is called at the end of the chain. subscribeOn puts the
        // network call on an io thread, and observeOn moves onNext and onError to the main thread
        // so the view can update UI.
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                // The whole request bean becomes the body, while its userId is also placed in the
                // URL path, so the bean must already carry the user id when this is called.
                String json = JSON.toJSONString(queryUserOrderRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                final Request request = new Request.Builder()
                        .url("http://card-service.example/scratchCard/creditBill/" + queryUserOrderRequest.getUserId() + "/queryUserOrderByStatus")
                        .post(body)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String retJson = response.body().string();

                    // Only the envelope is parsed here; the real data stays in responseInfo until
                    // onNext parses it again.
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);

                    e.onNext(processResult);
                } catch (IOException e1) {
                    // This catch only covers IOException from the call or the body read. Other
                    // exceptions thrown by subscribe, such as a JSON parse failure, still reach
                    // onError because Observable.create routes anything thrown from subscribe
                    // there.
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
                        // retCode 0 is the only success code.
                        if (processResult.getRetCode() == 0) {
                            processResult.getResponseInfo().toString();
                            // responseInfo is turned back into JSON text and parsed as DebtInfor.
                            // Its list is passed to succeed as-is, so the view receives whatever
                            // the server sent, including an empty list.
                            DebtInfor userList = JSON.parseObject(processResult.getResponseInfo().toString(), DebtInfor.class);

                            List<DebtBean> arrearsBillList = userList.getList();
                            iDebtBillView.succeed(arrearsBillList);
                            LogCatUtil.d("DebtBillPresenter","请求成功"+processResult.toString());
                        } else {
                            // The code is appended with no separating space; for example, retCode
                            // 5 shows Error Code5.
                            iDebtBillView.failed("Error Code" + processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers network failures and parse exceptions from subscribe; the text is
                        // the throwable's own message, which can be null.
                        iDebtBillView.failed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 欠费订单查询
     * @param orderId 订单ID
     * @param uid userId;用户ID
     */
    public void queryOrder(final String orderId, final String uid) {
        // Uses the same pattern as queryDetails, but for a single order. Both ids go into the URL
        // path, and the body is only the order id serialized as a JSON string literal.
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(orderId);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                final Request request = new Request.Builder()
                        .url("http://card-service.example/scratchCard/" + orderId + "/" + uid + "/queryOneOrderById")
                        .post(body)
                        .build();
                // execute sits outside the try, so a connection failure is thrown out of subscribe
                // and Observable.create delivers it to onError.
                Response response = client.newCall(request).execute();
                try {
                    String retJson = response.body().string();
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);

                    e.onNext(processResult);
                } catch (IOException e1) {
                    e1.printStackTrace();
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
                        // Unlike queryDetails, a success code without responseInfo counts as a
                        // failure: retCode 0 with no payload shows Error Code 0.
                        if (processResult.getRetCode() == 0 && processResult.getResponseInfo() != null) {
                            processResult.getResponseInfo();
                            // The payload is parsed as a UserOrder and handed to toOrder.
                            UserOrder userOrder = JSON.parseObject(processResult.getResponseInfo().toString(), UserOrder.class);
                            iDebtBillView.toOrder(userOrder);
                        } else {
                            iDebtBillView.failed("Error Code " + processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null throwable gets the fixed text error instead of its message.
                        if (e == null) {
                            iDebtBillView.failed("error");
                        } else {
                            iDebtBillView.failed(e.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

}
