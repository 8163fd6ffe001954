/*
 * Posts card requests to the card service's lottery queryTypeAndAmount and outStore endpoints and
 * reports the outcomes to an IInputOutLibraryInformationView. queryOut sends an OutStoreCard and
 * returns the server's OutStoreCard to the view. queryCommitInput sends an OutStoreRequest and, on
 * success, hands that same request back to the view. Both methods do the blocking OkHttp call on
 * the io scheduler, then read the ProcessResult envelope on the main thread and map retCode values
 * to different view methods.
 */
package com.ixsarex.cootalk.card.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.OutStoreCard;
import com.ixsarex.cootalk.card.bean.OutStoreRequest;
import com.ixsarex.cootalk.card.bean.ProcessResult;
import com.ixsarex.cootalk.card.net.HttpClientCreator;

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

public class InputOutLibraryInformationPresenter extends BasePresenter{
    /**
     * The target of all callbacks; it is assigned once in the constructor.
     */
    private IInputOutLibraryInformationView iInputOutLibraryInformationView;
    public InputOutLibraryInformationPresenter(IInputOutLibraryInformationView iInputOutLibraryInformationView) {
        this.iInputOutLibraryInformationView = iInputOutLibraryInformationView;
    }

    /**
     * succed and failSingleMessage serve queryOut, showOutLibraryInfo and failMessage serve
     * queryCommitInput, and fail is called from both onComplete handlers.
     */
    public interface  IInputOutLibraryInformationView extends PresenterView {
        void succed(OutStoreCard outStoreCard);

        void fail();

        void failSingleMessage(String message);

        void failMessage(String message);

        void showOutLibraryInfo(OutStoreRequest outStoreRequest);

        void  showPayError(String message);

    }



    public void  queryOut(final OutStoreCard outStoreCard){
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                // The caller's OutStoreCard is sent whole as the body. The reply is parsed into a
                // new OutStoreCard rather than updating this one.
                String json = JSON.toJSONString(outStoreCard);

                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                final Request request = new Request.Builder().url("http://card-service.example/lottery/queryTypeAndAmount").post(body).build();

                // There is no try here, so an IOException from execute or from reading the body
                // propagates out of subscribe and Observable.create passes it to onError.
                Response response = client.newCall(request).execute();
                String retJson = response.body().string();
                // Logs the raw reply under the tag json before parsing, which is useful for
                // checking what the server returned.
                Log.i("json", retJson);
                ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                e.onNext(processResult);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {
                        int retCode = processResult.getRetCode();
                        // retCode 0 parses responseInfo into an OutStoreCard for succed. Codes 11
                        // and 2 are sent as the bare strings 11 and 2 so the view can tell them
                        // apart, and any other code, for example 7, becomes Error Code 7.
                        if (retCode == 0) {
                            OutStoreCard outStoreCard1 = JSON.parseObject(processResult.getResponseInfo().toString(), OutStoreCard.class);
                            iInputOutLibraryInformationView.succed(outStoreCard1);
                            Log.i("processResult ===", "succeed");
                        } else if (retCode == 11) {
                            iInputOutLibraryInformationView.failSingleMessage("11");
                        } else if (retCode == 2) {
                            iInputOutLibraryInformationView.failSingleMessage("2");
                        } else {
                            iInputOutLibraryInformationView.failSingleMessage("Error Code " + processResult.getRetCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures use the same failSingleMessage channel as the
                        // server codes, carrying the exception message.
                        iInputOutLibraryInformationView.failSingleMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        iInputOutLibraryInformationView.fail();
                    }
                });
    }

    public void  queryCommitInput(final OutStoreRequest outStoreRequest){
        Observable.create(new ObservableOnSubscribe<ProcessResult>() {
            @Override
            public void subscribe(ObservableEmitter<ProcessResult> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(outStoreRequest);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder().url("http://card-service.example/lottery/outStore").post(body).build();
                // response starts null and is used only after the try succeeds, because a failed
                // execute reports onError and returns early.
                Response response = null;

                try {
                    response = client.newCall(request).execute();
                } catch (IOException e1) {
                    e.onError(e1);
                    // The return keeps the body read below from running after onError has already
                    // been signalled.
                    return;
                }

                String retJson = response.body().string();
                Log.i("json", retJson);

                ProcessResult processResult = JSON.parseObject(retJson, ProcessResult.class);
                e.onNext(processResult);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProcessResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProcessResult processResult) {
                        int retCode = processResult.getRetCode();
                        // Success forwards the caller's own request to showOutLibraryInfo; nothing
                        // from responseInfo is used.
                        if (retCode == 0) {
                           iInputOutLibraryInformationView.showOutLibraryInfo(outStoreRequest);
                        } else if (retCode == 1) {
                            iInputOutLibraryInformationView.failMessage("error code 1");
                        } else {
                            iInputOutLibraryInformationView.failMessage(processResult.getRetCode()+"");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached by an IOException from execute, and by any exception from
                        // reading or parsing the body, since those are thrown out of subscribe.
                        iInputOutLibraryInformationView.failMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        iInputOutLibraryInformationView.fail();
                    }
                });
    }


}
