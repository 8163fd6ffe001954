/*
 * Sends the HTTP calls for adding and removing sub phone numbers: checking whether a number can be
 * bound, requesting an SMS code, and binding or unbinding with that code. Each method builds a
 * JSON body and makes a blocking OkHttp POST inside an RxJava Observable on the io scheduler, then
 * handles the result on the Android main thread. checkBindExist and sendSmCode report to the
 * constructor's view cast to IAddSubTelView. The bind and unbind calls report to the inherited
 * view cast to InputCodeFragment. A usual sequence is check, then send code (which yields a
 * transaction id), then bind or unbind with the typed code and that id.
 */
package com.ixsarex.cootalk.account.presneter;

import com.ixsarex.cootalk.account.fragment.InputCodeFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.net.HttpClientCreator;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.utils.LogCatUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSubTelPresenter extends BasePresenter {
    private static final String TAG = AddSubTelPresenter.class.getSimpleName();

    /**
     * The view from the constructor, used only by checkBindExist and sendSmCode; each cast to
     * IAddSubTelView fails if it does not implement that interface.
     */
    private PresenterView presenterView;

    // Paths under the server named by RequestUrlConstant's setting (see url()).
    private static String SEND_CODE_URL = "bindsubtelno/sendAuthCodesms";
    private static String CHECK_BIND_URL = "bindsubtelno/checkBindTelno";
    private static String CHECK_SMS_CODE_URL = "online/smsauth/smsCodeAuth!checkSmsCode.do";
    private static String BIND_URL = "bindsubtelno/bindTelno";
    private static String UNBIND_URL = "bindsubtelno/unbindTelno";

    /**
     * The path is appended unchanged, so any separator between host and path must already be at
     * the end of the base value.
     */
    private static String url(String path) {
        return RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT + path;
    }


    public AddSubTelPresenter(PresenterView presenterView) {
        this.presenterView = presenterView;
    }

    /**
     * Posts phoneNo and countryCode to the check-bind path and reports the server's retCode to the
     * view. A reply without a retCode, an unreadable body or a network failure throws inside
     * subscribe, which RxJava routes to onError.
     */
    public void checkBindExist(final String tel, final String countryCode) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                OkHttpClient okHttpClient = HttpClientCreator.getOkHttpClient();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phoneNo", tel);
                jsonObject.put("countryCode", countryCode);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, jsonObject.toString());
                Request request = new Request.Builder().url(url(CHECK_BIND_URL)).post(body).build();
                Response response = okHttpClient.newCall(request).execute();
                String retJsonStr = response.body().string();
                JSONObject retJson = new JSONObject(retJsonStr);
                LogCatUtil.d(TAG, "retJson:" + retJson);
                String retCode = retJson.getString("retCode");
                // Only the retCode string is passed on; the rest of the reply is used just for the
                // log.
                e.onNext(retCode);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        if (presenterView != null) {
                            IAddSubTelView addSubTelView = (IAddSubTelView) presenterView;
                            switch (o) {
                                case "0":
                                    addSubTelView.checkBindSuccess();
                                    break;
                                case "1":
                                    addSubTelView.checkBindError(1);
                                    break;
                                case "2":
                                    addSubTelView.checkBindError(2);
                                    break;
                                case "3":
                                    addSubTelView.checkBindError(3);
                                    break;
                                case "5":
                                    addSubTelView.checkBindError(5);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (presenterView != null) {
                            IAddSubTelView addSubTelView = (IAddSubTelView) presenterView;
                            addSubTelView.checkBindError(-1);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Asks the server to text a code to tel for the given main number. On success the view
     * receives the transaction id, which it must keep for the later bind or unbind call.
     */
    public void sendSmCode(final String tel, final String mainNumber, final String countryCode) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                OkHttpClient okHttpClient = HttpClientCreator.getOkHttpClient();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phoneNo", tel);
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("mainNumber", mainNumber);
                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, jsonObject.toString());
                Request request = new Request.Builder().url(url(SEND_CODE_URL)).post(body).build();
                Response response = okHttpClient.newCall(request).execute();
                String retJsonStr = response.body().string();
                JSONObject retJson = new JSONObject(retJsonStr);
                LogCatUtil.d(TAG, "retJson:" + retJsonStr);

                // Reading responseInfo here makes a reply without it throw on the io thread, so it
                // ends in showSendCodeError even when retCode is 0.
                String responseInfo = retJson.getString("responseInfo");
                LogCatUtil.d(TAG, "responseInfo:" + responseInfo);
                // The raw body is sent on and parsed again on the main thread so that both retCode
                // and responseInfo are available there.
                e.onNext(retJsonStr);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        if (presenterView != null) {
                            IAddSubTelView addSubTelView = (IAddSubTelView) presenterView;
                            try {
                                JSONObject jObj = new JSONObject(o);
                                // retCode is read as an int here, unlike checkBindExist, which
                                // reads it as a string. A non-numeric value throws JSONException
                                // and is shown as a send failure.
                                int retCode = jObj.getInt("retCode");
                                if (retCode == 0) {
                                    // For a successful send, responseInfo carries the transaction
                                    // id.
                                    String transId = jObj.getString("responseInfo");
                                    addSubTelView.showSendCodeSuccess(transId);
                                } else {
                                    addSubTelView.showSendCodeError();
                                }
                            } catch (JSONException e) {
                                addSubTelView.showSendCodeError();
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (presenterView != null) {
                            IAddSubTelView addSubTelView = (IAddSubTelView) presenterView;
                            addSubTelView.showSendCodeError();
                        }

                        LogCatUtil.d(TAG, "onError:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Binds phoneNo as a sub number of mainNumber, proving ownership with the SMS validateCode and
     * the transactionId from sendSmCode. phoneNoType is always 1. The raw reply is parsed on the
     * main thread: retCode 0 calls onBindSuccess; any other code, a malformed reply or a request
     * failure calls onBindError.
     */
    public void bindingChildTelNoWithAuthCode(final String phoneNo, final String mainNumber, final String countryCode, final String validateCode, final String transactionId) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                OkHttpClient okHttpClient = HttpClientCreator.getOkHttpClient();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phoneNoType", 1);
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("validateCode", validateCode);
                jsonObject.put("transactionId", transactionId);
                jsonObject.put("mainNumber", mainNumber);
                jsonObject.put("phoneNo", phoneNo);

                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, jsonObject.toString());
                Request request = new Request.Builder().url(url(BIND_URL)).post(body).build();

                Response response = okHttpClient.newCall(request).execute();

                String retJson = response.body().string();
                LogCatUtil.d(TAG, "bind ChildTel retJson:" + retJson);
                e.onNext(retJson);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        // Results go to the inherited view field cast to InputCodeFragment, not to
                        // presenterView, so this call assumes the presenter is attached to that
                        // fragment.
                        InputCodeFragment inputCodeFragment = (InputCodeFragment) view;
                        try {
                            JSONObject jsonObject = new JSONObject(o);
                            int retCode = jsonObject.getInt("retCode");
                            if (retCode == 0) {
                                inputCodeFragment.onBindSuccess();
                            } else {
                                inputCodeFragment.onBindError();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or has no integer retCode, counts as a
                            // failed bind.
                            inputCodeFragment.onBindError();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or HTTP body error reaches here instead of onNext, and the
                        // fragment reports it as a failed bind.
                        InputCodeFragment inputCodeFragment = (InputCodeFragment) view;
                        inputCodeFragment.onBindError();
                        LogCatUtil.d(TAG, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Removes phoneNo from mainNumber using the SMS code and transaction id. Unlike binding, it
     * sends neither countryCode nor phoneNoType. Results use the same onBindSuccess and
     * onBindError callbacks, with the same retCode 0 rule.
     */
    public void unBindingChildTelNoWithAuthCode(final String phoneNo, final String mainNumber, final String validateCode, final String transactionId) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                OkHttpClient okHttpClient = HttpClientCreator.getOkHttpClient();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("validateCode", validateCode);
                jsonObject.put("transactionId", transactionId);
                jsonObject.put("mainNumber", mainNumber);
                jsonObject.put("phoneNo", phoneNo);

                RequestBody body = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, jsonObject.toString());
                Request request = new Request.Builder().url(url(UNBIND_URL)).post(body).build();

                Response response = okHttpClient.newCall(request).execute();

                String retJson = response.body().string();
                LogCatUtil.d(TAG, "unBind ChildTel retJson:" + retJson);
                e.onNext(retJson);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String o) {
                        InputCodeFragment inputCodeFragment = (InputCodeFragment) view;
                        try {
                            JSONObject jsonObject = new JSONObject(o);
                            int retCode = jsonObject.getInt("retCode");
                            if (retCode == 0) {
                                inputCodeFragment.onBindSuccess();
                            } else {
                                inputCodeFragment.onBindError();
                            }
                        } catch (JSONException e) {
                            inputCodeFragment.onBindError();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        InputCodeFragment inputCodeFragment = (InputCodeFragment) view;
                        inputCodeFragment.onBindError();
                        LogCatUtil.d(TAG, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Bind and unbind outcomes both reach the view through onBindSuccess and onBindError.
     */
    public interface IInputSmsCodeView extends PresenterView {
        void checkSmsCodeSuccess();

        void checkSmsCodeError();

        void onBindSuccess();

        void onBindError();
    }

    /**
     * checkBindError receives the server's retCode (1, 2, 3 or 5) or -1 for a failure on the
     * client side. showSendCodeSuccess receives the transaction id needed for binding.
     */
    public interface IAddSubTelView extends PresenterView {
        void checkBindSuccess();

        void checkBindError(int errorCode);

        void showSendCodeSuccess(String transId);

        void showSendCodeError();
    }


}
