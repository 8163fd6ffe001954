/*
 * Turns QR text into app navigation. handleImage decodes a picture file in the background,
 * vibrates, and passes the text to handleResult. handleResult sends the text to a transfer screen,
 * a group or friend lookup, a web view or a plain result screen, depending on its content.
 * handleResult2 instead treats the text as a scratch-card code and calls queryOrder or
 * checkScrachCard, which post to the server on an io thread and open CardMainActivity on success.
 * Every method uses one static BaseActivity that getInstance replaces on each call, so call
 * getInstance with the current activity before using any method.
 */
package com.ixsarex.cootalk.widget.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.zxing.Result;
import com.sytalor.libcoobill.utils.Encryption;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.bean.CheckScrachCardRequest;
import com.ixsarex.cootalk.card.bean.CheckScrachCardResponse;
import com.ixsarex.cootalk.card.bean.ProcessResult;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.fragment.CardMainActivity;
import com.ixsarex.cootalk.card.net.HttpClientCreator;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.friend.SearchFriendPresent;
import com.ixsarex.cootalk.view.function.person.ScanResultsActivity;
import com.ixsarex.cootalk.view.function.person.WebViewActivity;
import com.ixsarex.cootalk.view.function.person.group.GroupQrEnsureActivity;
import com.ixsarex.cootalk.wallet.cache.VersionKeyCache;
import com.ixsarex.cootalk.wallet.collection.ScanToTransferActivity;
import com.ixsarex.cootalk.wallet.util.DESUtils;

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

/**
 * 二维码识别结果解析工具
 *
 */
public class QrResultUtil {
    private final static String TAG = "QrResultUtil";
    /**
     * Created on the first getInstance call and reused afterwards; it holds no state of its own,
     * since the activity lives in the static context field.
     */
    private static QrResultUtil instance;
    /**
     * Shared by every method for intents, dialogs, toasts and system services; each getInstance
     * call replaces it, so requests still running on the io thread use whichever activity was
     * passed last.
     */
    private static BaseActivity context;

    /**
     * 获取单例，并记录当前使用的页面
     */
    public static QrResultUtil getInstance(BaseActivity mContext) {
        // Assigned before the null check, so an existing instance also switches to the new
        // activity.
        context = mContext;
        if (instance == null) {
            instance = new QrResultUtil();
        }
        return instance;
    }

    /**
     * Decodes the QR code in the image at picturePath off the main thread. Back on the main thread
     * it either shows a not-found toast or vibrates and dispatches the text through handleResult
     * with is2Pay false.
     */
    public void handleImage(final String picturePath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Result result = QRCodeDecoder.scanningImage(picturePath);
                if (result != null) {
                    return result.getText();
                }
                // An empty string stands for no code found, so onPostExecute has a single case to
                // test with TextUtils.isEmpty.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.getInstance(context).showToast(context.getString(R.string.activity_user_detail_not_found_qr_code));
                } else {
                    // Vibration is attempted before dispatch; if the permission still has to be
                    // requested, the device does not vibrate for this scan.
                    getVibratePermission();
                    handleResult(result,false);
                }
            }
        }.execute();
    }

    public void getVibratePermission() {
        // When VIBRATE is not granted, the request carries REQUEST_VIBRATE_PERMISSION so the
        // activity's permission callback can recognise it, and vibrate is not called on that path.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.VIBRATE}, REQUEST_VIBRATE_PERMISSION);
        } else {
            vibrate();
        }
    }


    /**
     * Request codes run consecutively from 666 to 671, so each permission or activity result
     * returned to the activity can be told apart.
     */
    public static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * 请求手电筒权限requestCode
     */
    public static final int REQUEST_OPEN_FLASH_PERMISSION = 667;
    /**
     * 请求相机权限requestCode
     */
    public static final int REQUEST_OPEN_CAMERA_PERMISSION = 668;
    /**
     * 请求震动权限requestCode
     */
    public static final int REQUEST_VIBRATE_PERMISSION = 669;
    /**
     * 请求相册权限requestCode
     */
    public static final int REQUEST_OPEN_PHOTO_PERMISSION = 670;
    /**
     * 请求读写内存权限requestCode
     */
    public static final int REQUEST_SD_PERMISSION = 671;

    public void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds through the service obtained from the shared activity.
        vibrator.vibrate(200);
    }


    /**
     * 二维码扫描结果
     */
    public boolean handleResult3(String result, boolean flag) {
        // Text that is not a URL is handed back to the calling activity via setResult with the
        // extra result, and nothing is started. A URL that is not numeric opens WebViewActivity.
        // Returns true in both cases, and false only for a URL that isNumeric also accepts.
        LogCatUtil.d(TAG, "二维码扫描结果== \n" + result);
        boolean isResult = false;
        if (!FilterSpecialCharaTools.isUrl(result)) {
            Intent intent1 = new Intent();
            intent1.putExtra("result", result);
            context.setResult(Activity.RESULT_OK, intent1);
        } else {
            if (FilterSpecialCharaTools.isUrl(result) && !FilterSpecialCharaTools.isNumeric(result)) {
                Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", result);
                context.startActivity(intent);
            } else if (!FilterSpecialCharaTools.isUrl(result) && !FilterSpecialCharaTools.isNumeric(result)) {
                Intent intent = new Intent(context, ScanResultsActivity.class).putExtra("result", result);
                context.startActivity(intent);
            } else {
                isResult = false;
                return isResult;
            }
        }
        isResult = true;
        return isResult;
    }

    /**
     * 二维码扫描结果
     */
    public boolean handleResult2(String result, boolean is2Pay) {
        LogCatUtil.d(TAG, "二维码扫描结果== \n" + result);
        boolean isResult = false;
        // Keeps everything after the first '?', or the whole string when there is none, because
        // indexOf gives -1 and the start index becomes 0; for example abc?XYZ gives XYZ.
        String encodeInfo = result.substring(result.toLowerCase().indexOf("?") + 1, result.length());
        LogCatUtil.d(TAG, "刮刮彩扫描的数据" + encodeInfo);
        DESCoderUtil mDESUtils = new DESCoderUtil();
        // The extracted text goes through DESCoderUtil.decryptStr, and the result is what gets
        // checked for the ScratchCard: prefix.
        encodeInfo = mDESUtils.decryptStr(encodeInfo);
        LogCatUtil.d(TAG, "刮刮彩截取后的字符串111111111111111 = ==" + encodeInfo);

        if (encodeInfo.startsWith("ScratchCard:")) {
            // replace removes every occurrence of the prefix, leaving the key that is passed to
            // queryOrder.
            encodeInfo = encodeInfo.replace("ScratchCard:", "");
            LogCatUtil.d(TAG, "刮刮彩截取后的字符串22222222222222 = ==" + encodeInfo);
            if (NetWorkUtil.isNetworkConnected(context)) {
                context.showProgressDialog(true, context.getString(R.string.activity_main_init_msg));
                final String userId = SessionCache.getInstance().getUid();
                // queryOrder only subscribes and returns at once while the request runs on an io
                // thread, so the dismiss below happens right after the call starts, not after the
                // reply.
                queryOrder(encodeInfo, userId);
                context.dismissProgressDialog();
            } else {
                context.dismissProgressDialog();
                ToastUtil.getInstance(context).showToast(context.getString(R.string.no_network_connected));
            }
            // Returns true whether or not the network was available, since the code was recognised
            // as a scratch card.
            isResult = true;
        } else {
            // 非纯数字的扫描结果当作暗码查询
            if (!TextUtils.isEmpty(result) && (!FilterSpecialCharaTools.isNumeric(result))) {
                LogCatUtil.e(TAG, "扫描出来的暗码数据 ===" + result.toString());
                if (NetWorkUtil.isNetworkConnected(context)) {
                    context.showProgressDialog(true, context.getString(R.string.activity_main_init_msg));
                    final String userId = SessionCache.getInstance().getUid();
                    // With an empty serial, the whole scanned text, not the decrypted part, is
                    // sent as the serial password together with the logged-in uid.
                    CheckScrachCardRequest mCheckScrachCardRequest = new CheckScrachCardRequest();
                    mCheckScrachCardRequest.setSerial("");
                    mCheckScrachCardRequest.setSerialPwd(result);
                    mCheckScrachCardRequest.setUserId(userId);
                    checkScrachCard(mCheckScrachCardRequest, result);
                    context.dismissProgressDialog();
                    // Returning here skips the URL and plain-text routing below, so connected
                    // devices never open a web view for non-numeric text in this method.
                    isResult = true;
                    return isResult;
                } else {
                    context.dismissProgressDialog();
                    ToastUtil.getInstance(context).showToast(context.getString(R.string.no_network_connected));
                }
            }
            // Reached for numeric text, or for non-numeric text when offline; numeric text falls
            // through to the last branch and returns false.
            if (FilterSpecialCharaTools.isUrl(result) && !FilterSpecialCharaTools.isNumeric(result)) {
                Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", result);
                context.startActivity(intent);
            } else if (!FilterSpecialCharaTools.isUrl(result) && !FilterSpecialCharaTools.isNumeric(result)) {
                Intent intent = new Intent(context, ScanResultsActivity.class).putExtra("result", result);
                context.startActivity(intent);
            } else {
                isResult = false;
                return isResult;
            }
            isResult = true;
        }
        return isResult;
    }

    /**
     * 二维码扫描结果
     */
    public boolean handleResult(String result, boolean is2Pay) {
        LogCatUtil.d(TAG, "二维码扫描结果是否是通过充值页面的扫码进来的== \n" + result);
        boolean isResult = false;

        // Same extraction as handleResult2: the text after the first '?', or the whole text when
        // there is none. It is not decrypted here, so prefixes are matched on the raw text.
        String encodeInfo = result.substring(result.toLowerCase().indexOf("?") + 1, result.length());

        // Collection codes have the form CollectionCode:random|versionCode|ciphertext; for example
        // CollectionCode:r1|v2|abc gives random r1, version code v2 and ciphertext abc.
        if (encodeInfo.startsWith("CollectionCode:")) {// 归集码哟
            // Rejects codes with fewer than three pipe-separated fields or no value after ':' in
            // the first field, so the index reads below stay in range.
            if (encodeInfo.split("\\|").length < 3 || encodeInfo.split("\\|")[0].split(":").length < 2) {
                ToastUtil.getInstance(context).showToast(context.getString(R.string.wallet_coobill_collettionCode_error));
                return false;
            }
            String loginOutInfo = encodeInfo.split("\\|")[0];
            String random = loginOutInfo.split(":")[1];// 随机数
            String versionCode = encodeInfo.split("\\|")[1];// 版本key值
            // The key looked up for this version code is appended to the random value, and that
            // string is the key given to DESUtils.decrypt.
            String versionCodeKey = VersionKeyCache.getInstance().getVersionCodeKeyByVersionCode(versionCode);// 解密key
            String qrcontent = encodeInfo.split("\\|")[2];// 加密的内容

            if (TextUtils.isEmpty(qrcontent)) {
                ToastUtil.getInstance(context).showToast(context.getString(R.string.wallet_coobill_collettionCode_error));
                return false;
            } else {
                String real_content = null;
                //二维码的结果
                try {
                    // Any exception from decryption shows the collection-code error toast and
                    // returns false.
                    real_content = new String(DESUtils.decrypt(qrcontent, random + versionCodeKey));//解密得uid|code|md5
                    LogCatUtil.d(TAG, "二维码解码结果== \n" + real_content);


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.getInstance(context).showToast(context.getString(R.string.wallet_coobill_collettionCode_error));
                    return false;
                }
                // split always yields at least one element, so temp[0] exists even when the
                // decrypted text has no '|'.
                String[] temp = real_content.split("\\|");
                String uid = temp[0];

                //拼接相关数据跳转页面  uid、code、md5
                Intent intent = new Intent(context, ScanToTransferActivity.class);
                intent.putExtra("desUid", uid);
                // Four or more fields carry currency, amount and a check value, and an optional
                // fifth field carries the reason. With fewer fields only desUid is passed, so the
                // transfer screen gets no preset amount.
                if (temp.length > 3) {
                    String pay_localCurrency = temp[1];//币种简写
                    String pay_localAmount = temp[2];//预支付金额
                    String checkRCR = temp[3];
                    String pay_Reason = "";//转账理由
                    if (temp.length > 4) {
                        pay_Reason = temp[4];
                    }

                    String info = uid + pay_localCurrency + pay_localAmount;
                    // The check value must equal what Encryption.a returns for uid, currency and
                    // amount joined in that order; a mismatch rejects the code before any screen
                    // opens.
                    String json = Encryption.a(info);
                    if (!json.equals(checkRCR)) {
                        ToastUtil.getInstance(context).showToast(context.getString(R.string.wallet_coobill_collettionCode_error));

                        return false;
                    }
                    intent.putExtra("pay_localCurrency", pay_localCurrency);
                    intent.putExtra("pay_localAmount", pay_localAmount);
                    intent.putExtra("pay_Reason", pay_Reason);
                }
                context.startActivity(intent);

                context.dismissProgressDialog();
            }
            isResult = true;
        } else if (FilterSpecialCharaTools.isUrl(result)) {
            if (!TextUtils.isEmpty(encodeInfo)) {
                // Talk_Group: is tested before Talk:, on the part after '?'; a URL ending in
                // ?Talk_Group:42 opens GroupQrEnsureActivity with groupId 42.
                if (encodeInfo.startsWith("Talk_Group:")) {
                    encodeInfo = encodeInfo.replace("Talk_Group:", "");
                    context.showProgressDialog(true, context.getString(R.string.activity_main_init_msg));

                    Intent intent = new Intent(context, GroupQrEnsureActivity.class).putExtra("groupId", encodeInfo);
                    context.startActivity(intent);
                    context.dismissProgressDialog();
                    isResult = true;
                    return isResult;
                } else if (encodeInfo.startsWith("Talk:") && !is2Pay) {
                    encodeInfo = encodeInfo.replace("Talk:", "");
                    context.showProgressDialog(true, context.getString(R.string.activity_main_init_msg));
                    SearchFriendPresent present = new SearchFriendPresent(context);
                    present.queryUserDetail(encodeInfo, is2Pay);
                    context.dismissProgressDialog();
                    isResult = true;
                    return isResult;
                } else if (encodeInfo.startsWith("Talk:") && is2Pay) {
                    encodeInfo = encodeInfo.replace("Talk:", "");
                    context.showProgressDialog(true, context.getString(R.string.activity_main_init_msg));
                    SearchFriendPresent present = new SearchFriendPresent(context);
                    present.queryUserDetail(encodeInfo, is2Pay);
                    context.dismissProgressDialog();
                    isResult = true;
                    return isResult;
                }
            }
            // A URL with no recognised prefix after '?' opens the full original text, not
            // encodeInfo, in WebViewActivity.
            Intent intent = new Intent(context, WebViewActivity.class).putExtra("url", result);
            context.startActivity(intent);
            isResult = true;
        } else if (!FilterSpecialCharaTools.isUrl(result)) {
            Intent intent = new Intent(context, ScanResultsActivity.class).putExtra("result", result);
            context.startActivity(intent);
            isResult = true;
        }
        return isResult;
    }


    /**
     * 根据刮刮彩的订单编号去查找订单详情
     *
     * @param keyCode 刮刮彩的 KEYCODE
     * @param userId  登录的用户的ID
     */
    public void queryOrder(final String keyCode, final String userId) {
        // The whole request runs inside subscribe on Schedulers.io(). The emitter never emits, so
        // the observer below receives no items, and opening the screen happens directly inside
        // subscribe.
        Observable.create(new ObservableOnSubscribe<UserOrder>() {

            @Override
            public void subscribe(ObservableEmitter<UserOrder> e) throws Exception {
                // HttpClientCreator supplies both the client and the JSON media type used for the
                // body.
                OkHttpClient client = HttpClientCreator.getOkHttpClient();

                // The body is keyCode serialised as a JSON string, and keyCode and userId are also
                // placed in the request path.
                String jsonString = JSON.toJSONString(keyCode);
                RequestBody requestBody = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, jsonString);
                // post请求
                Request request = new Request.Builder()
                        .url("http://scard.carrier.example/scratchCard/" + keyCode + "/" + userId + "/queryOneOrderById")
                        .post(requestBody)
                        .build();

                // execute blocks the io thread until the server responds.
                Response response = client.newCall(request).execute();
                String json = response.body().string();

                ProcessResult processResult = JSON.parseObject(json, ProcessResult.class);
                Log.i("json", json);
                // A retCode of 0 means success; responseInfo is then turned back into text and
                // parsed as a UserOrder.
                if (processResult.getRetCode() == 0) {
                    processResult.getResponseInfo();
                    UserOrder mUserOrder = JSON.parseObject(processResult.getResponseInfo().toString(), UserOrder.class);
                    LogCatUtil.d(TAG, "查询单个成员成功" + mUserOrder.toString());
                    Intent mIntent = new Intent(context, CardMainActivity.class);
                    Bundle bundle = new Bundle();
                    // query 5 is set directly on the intent, while the order, marked as scanned,
                    // travels in the bundle under mUserOrder for CardMainActivity.
                    mIntent.putExtra("query", 5);
                    mUserOrder.setScan(true);
                    bundle.putParcelable("mUserOrder", mUserOrder);
                    mIntent.putExtras(bundle);
                    context.startActivity(mIntent);
                } else {
                    ToastUtil.getInstance(context).showToast(context.getString(R.string.activity_add_friends_error));
                    Log.i("processResult ===", processResult.toString());
                    LogCatUtil.d(TAG, "查询单个成员失败" + processResult.getRetCode());

                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserOrder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserOrder mUserOrder) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 扫描二维码 请求暗码信息
     */
    public void checkScrachCard(final CheckScrachCardRequest checkScrachCardRequest, final String result) {
        // Posts the whole request object as JSON on an io thread. On retCode 0 it opens
        // CardMainActivity with query 7 and the parsed response; otherwise it shows an error
        // toast.
        Observable.create(new ObservableOnSubscribe<CheckScrachCardResponse>() {

            @Override
            public void subscribe(ObservableEmitter<CheckScrachCardResponse> e) throws Exception {
                OkHttpClient client = HttpClientCreator.getOkHttpClient();
                String json = JSON.toJSONString(checkScrachCardRequest);
                RequestBody requestBody = RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, json);
                // post请求
                Request request = new Request.Builder()
                        .url("http://scard.carrier.example/lottery/checkScrachCard")
                        .post(requestBody)
                        .build();

                Response response = client.newCall(request).execute();
                // body().string() reads the whole reply into memory before it is logged and
                // parsed.
                String jsonStr = response.body().string();
                LogCatUtil.e(TAG, "checkScrachCard==" + jsonStr);
                ProcessResult mProcessResult = JSON.parseObject(jsonStr, ProcessResult.class);
                if (mProcessResult.getRetCode() == 0) {
                    CheckScrachCardResponse mCheckScrachCardResponse = JSON.parseObject(mProcessResult.getResponseInfo().toString(), CheckScrachCardResponse.class);
                    LogCatUtil.d(TAG, "查询兑奖码成功" + mCheckScrachCardResponse.toString());
                    Intent mIntent = new Intent(context, CardMainActivity.class);
                    Bundle bundle = new Bundle();
                    // Here query 7 goes inside the bundle, whereas queryOrder puts its query value
                    // on the intent directly; both end up in the same extras.
                    bundle.putInt("query", 7);
                    // The scanned text is stored on the response, so CardMainActivity receives it
                    // together with the server data.
                    mCheckScrachCardResponse.setScaneResult(result);
                    bundle.putSerializable("mCheckScrachCardResponse", mCheckScrachCardResponse);
                    mIntent.putExtras(bundle);
                    context.startActivity(mIntent);
                } else {
                    // The failure toast is posted with runOnUiThread because this code runs on the
                    // io thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.getInstance(context).showToast(context.getString(R.string.activity_add_friends_error));
                        }
                    });
                    LogCatUtil.d(TAG, "查询兑奖码失败的错误码" + mProcessResult.getRetCode());
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckScrachCardResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CheckScrachCardResponse mCheckScrachCardResponse) {
                        // Not reached in practice, since subscribe never calls onNext.
                        LogCatUtil.e(TAG, "成功后界面返回的数据 = == =" + mCheckScrachCardResponse.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request, network and parse exceptions from subscribe are only logged
                        // here; the user sees no message.
                        LogCatUtil.e(TAG, "查询兑奖失败的错误码 = == =" + e.toString());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
