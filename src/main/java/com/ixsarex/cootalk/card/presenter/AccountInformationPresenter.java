/*
 * Fetches account information for a user id over HTTP and hands it to a view. queryCardInfo shows
 * the view's loading dialog, then builds an RxJava Observable whose body runs a blocking OkHttp
 * POST on the io scheduler and delivers the parsed ProcessResult on the Android main thread. The
 * observer dismisses the dialog and then either passes a parsed AccountInformation to
 * showInformation or reports through queryError. The view reference is kept for the presenter's
 * lifetime and is called without null checks.
 */
package com.ixsarex.cootalk.card.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.AccountInformation;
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

public class AccountInformationPresenter extends BasePresenter {
    private static final String TAG = AccountInformationPresenter.class.getSimpleName();
    public IShowInformationView iShowInformationView;
    public AccountInformationPresenter(IShowInformationView iShowInformationView) {
        this.iShowInformationView = iShowInformationView;
    }

    /**
     * 刮刮卡查询
     */
    public void queryResultScratch(){

    }

    /**
     * showDialog runs synchronously on the caller's thread before the request is scheduled, and
     * the dialog is dismissed in onNext or in onError.
     */
    public void queryCardInfo(final String uid){
        iShowInformationView.showDialog();
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                // The body is the uid serialized as a JSON string, and the same uid is also placed
                // in the URL path.
                String content = JSON.toJSONString(uid);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, content);
                Request request = new Request.Builder()
                        .url("http://service.example/credit/" + uid + "/getAccountInfo")
                        .post(body)
                        .build();
                // Only IOException is caught here, but Observable.create also routes any other
                // exception thrown from subscribe to onError.
                try{
                    Response response = client.newCall(request).execute();
                    String retJson = response.body().string();
                    LogCatUtil.e(TAG, "账号信息查询retJson = = =" + retJson);
                    ProcessResult result = JSON.parseObject(retJson, ProcessResult.class);
                    // A single result is emitted with no onComplete call, so the observer's
                    // onComplete is not reached from this source.
                    e.onNext(result);
                }catch (IOException e1){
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
                        iShowInformationView.dimissDialog();
                        // Success needs retCode 0 and a non-null responseInfo, which is turned
                        // back into text with toString and parsed again. For example, retCode 0
                        // with a null responseInfo takes the else branch and reports "Error Code
                        // 0".
                        if (processResult.getRetCode() == 0 && processResult.getResponseInfo() != null){
                            AccountInformation information = JSON.parseObject(processResult.getResponseInfo().toString(), AccountInformation.class);
                            // A null parse result shows nothing and reports no error, so the view
                            // is left as it was after the dialog closes.
                            if (information != null){
                                iShowInformationView.showInformation(information);
                            }
                        } else {
                            iShowInformationView.queryError("Error Code " + processResult.getRetCode());
                            LogCatUtil.e(TAG, "账户信息查询失败错误码====" + processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        iShowInformationView.dimissDialog();
                        // The exception message may be null and is passed to the view unchanged.
                        iShowInformationView.queryError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Through observeOn, queryError, showInformation and dimissDialog are called on the main
     * thread, while showDialog is called on whatever thread invoked queryCardInfo.
     */
    public interface IShowInformationView extends PresenterView{
        void queryError(String error);
        void showInformation(AccountInformation information);
        // 出现了加载对话框的情况
        public void showDialog();

        public void dimissDialog();
    }
}
