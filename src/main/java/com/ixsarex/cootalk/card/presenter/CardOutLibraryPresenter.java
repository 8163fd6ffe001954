/*
 * Looks up one card order by order id and user id on the card server and feeds the result to an
 * ICardOutLibrary view. queryOrder() runs the blocking OkHttp call on an IO thread and parses the
 * ProcessResult envelope. On the main thread it either decodes responseInfo as a UserOrder or
 * reports the return code. The dialog is hidden on completion or on error.
 */
package com.ixsarex.cootalk.card.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.ProcessResult;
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

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CardOutLibraryPresenter extends BasePresenter {
    private static final String TAG = "CardOutLibraryPresenter";
    /**
     * Receives every callback from queryOrder; only the view constructor sets it.
     */
    private ICardOutLibrary iCardOutLibrary;
    private Context context;

    public CardOutLibraryPresenter(ICardOutLibrary iCardOutLibrary) {
        this.iCardOutLibrary = iCardOutLibrary;
    }

    public CardOutLibraryPresenter(Context context) {
        this.context = context;
    }

    /**
     * Both ids go into the request path, orderId first and then uid. The body is orderId
     * serialized by fastjson as a JSON string literal, so A1 is sent as "A1" with quotes.
     */
    public void queryOrder(final String orderId,final String uid) {
        Observable<ProcessResult> observable = Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                //构造post参数
                String json = JSON.toJSONString(orderId);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder().url("http://cards.example/scratchCard/"+orderId+"/"+uid+"/queryOneOrderById").post(body).build();
                Call call = client.newCall(request);

                // Exceptions from execute() propagate out of subscribe and reach onError through
                // Observable.create.
                Response response = call.execute();

                try {
                    String retJson = response.body().string();
                    LogCatUtil.e(TAG,retJson +"");
                    ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                    e.onNext(processResult);
                    // Completing after the value lets onComplete hide the dialog.
                    e.onComplete();


                } catch (IOException e1) {
                    e1.printStackTrace();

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
                        // Success needs retCode 0 and a responseInfo, which is re-serialized with
                        // toString() and parsed as a UserOrder.
                        if (processResult.getRetCode() == 0 && processResult.getResponseInfo() != null){

                            //解析,调用，把结果展示

                            processResult.getResponseInfo();
                            UserOrder userOrder = JSON.parseObject(processResult.getResponseInfo().toString(), UserOrder.class);
                            iCardOutLibrary.showOutLibraryInfo(userOrder);
                        }else if (processResult.getRetCode() == 6002|| processResult.getRetCode() == 5){
                            LogCatUtil.d(TAG,processResult.toString());
                          iCardOutLibrary.showPayError(""+processResult.getRetCode());

                        }else {
                            LogCatUtil.d(TAG,processResult.toString());
                            iCardOutLibrary.showPayError("Error Code "+processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogCatUtil.e(TAG, e + "");
                        // The error path does not get onComplete, so it hides the dialog itself
                        // before showing the message.
                        iCardOutLibrary.hideDialog();
                        iCardOutLibrary.showPayError("" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        iCardOutLibrary.hideDialog();
                    }
                });

    }

    public interface ICardOutLibrary extends PresenterView {
        void showOutingDialog();

        void hideDialog();

        void showPayError(String msg);

        void showOutLibraryInfo(UserOrder userOrder);

    }
}
