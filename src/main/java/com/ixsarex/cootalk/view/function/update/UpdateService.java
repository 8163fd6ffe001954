/*
 * Checks a server for a newer app version and walks the user through updating. checkUpdate starts
 * an AsyncTask that fetches and parses an XML file off the main thread, then, on the main thread,
 * compares its versionCode with the installed version. If the server version is newer, a dialog
 * the user cannot dismiss offers to update. Depending on PACKAGE_TYPE, accepting either downloads
 * an APK with a progress dialog and launches the installer, or sends the user to Google Play.
 * Declining ends the app when the server marks the update as forced. The dialogs are static, so
 * one instance can close another instance's dialog.
 */
package com.ixsarex.cootalk.view.function.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.update.util.ParseXMLUtil;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class UpdateService {

    String TAG = "UpdateService";
    /**
     * Static, so these dialogs are shared by every instance. A new check can therefore close a
     * dialog that an earlier instance opened.
     */
    private static Dialog downLoadDialog;
    private static Dialog updateDialog;
    /**
     * Assigned in showDownLoadDialog and updated by the download's onProgress callback.
     */
    private ProgressBar progressBar;
    private String updateXMLPath;

    private Context context;

    /**
     * Both are set in showDownLoadDialog and read again in installAPK. They must name the file
     * that the download wrote.
     */
    private String fileSavePath = "";
    private String fileName = "";
    /**
     * Set by each checkUpdate call. When it is false, every toast is suppressed, including the "no
     * update" and failure messages.
     */
    private boolean isShowToastMsg=false;

    public UpdateService(String xmlFileUrl, Context context) {
        updateXMLPath = xmlFileUrl;
        this.context = context;
    }

    public void checkUpdate(boolean isSmowToastMsg) {
        this.isShowToastMsg=isSmowToastMsg;
        // Returns at once. Any dialog or toast appears later, from onPostExecute.
        new GetServerVersionInfo().execute(updateXMLPath);
    }

    /**
     * 更新升级
     *
     * @param updateInfo
     */
    private void showUpdateDialog(final HashMap<String, String> updateInfo) {
        // Values come from the parsed XML. Any key may be absent, which gives null.
        final String forceUpdate = updateInfo.get("forced_update");
        final String googleUrl = updateInfo.get("loadUrl_google");
        final String coogameUrl = updateInfo.get("loadUrl");
        final String fileName = updateInfo.get("fileName");

        // 如果已经有对话框弹出，则先关闭
        if (updateDialog != null && updateDialog.isShowing()) {
            // Because updateDialog is static, closing the old dialog first keeps only one update
            // prompt on screen.
            try {
                updateDialog.dismiss();
                updateDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.update_service_dlg_title));
        // Making the dialog non-cancelable means the back key cannot skip the choice, which the
        // forced-update path relies on.
        builder.setCancelable(false);
        builder.setMessage(context.getResources().getString(R.string.app_update_massage));

        // 确定按钮
        builder.setPositiveButton(context.getResources().getString(R.string.update_service_dlg_update_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (RequestUrlConstant.PACKAGE_TYPE == RequestUrlConstant.PACKAGE_TYPE_COOGAME) {
                    showDownLoadDialog(coogameUrl, fileName);
                } else { // 需要跳转到google play 下载
                    try {
                        // If opening the Play Store component throws, the fallback opens the
                        // Google URL in a viewer instead. Either way the app is then ended.
                        moveToGooglePlay();
                        finishMyself();
                    } catch (Exception e) {
                        openGooglePage(googleUrl);
                        finishMyself();
                        e.printStackTrace();
                    }
                }
            }
        });

        // 取消按钮
        builder.setNegativeButton(context.getResources().getString(R.string.update_service_dlg_update_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the exact string "1" forces the app to close. A null value or any other
                // value just closes the dialog.
                if (forceUpdate != null && forceUpdate.equals("1")) {  //强制更新
                    finishMyself();
                }
            }
        });

        updateDialog = builder.create();
        updateDialog.show();
    }

    /***
     * 结束MainActivity
     */
    private void finishMyself() {
        // This is an exact class match, so the app is ended only when context is a MainActivity
        // itself. Any other context leaves it running.
        if (context.getClass().equals(MainActivity.class)) {
            ((Activity) context).finish();
            // Killing the process after finish ends the whole app, not just the activity.
            Process.killProcess(Process.myPid());

        }

    }

    private void openGooglePage(String gpUrl) {
        try {
            Uri content_url;
            // A null or empty URL falls back to the constant Google address.
            if (gpUrl == null || gpUrl.equals("")) {
                content_url = Uri.parse(RequestUrlConstant.CONSTANT_GOOGLE_URL);
            } else {
                content_url = Uri.parse(gpUrl);
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 跳转到Google play
    public void moveToGooglePlay() throws Exception {
        // Declaring the exception lets showUpdateDialog catch a failed launch and fall back to
        // openGooglePage.
        Intent i = new Intent("com.google.android.finsky.VIEW_MY_DOWNLOADS");
        i.setComponent(new ComponentName("com.android.vending",
                "com.android.vending.AssetBrowserActivity"));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    /***
     * 显示下载对话框
     *
     * @param loadUrl
     */
    private void showDownLoadDialog(String loadUrl, String fileName) {
        // 创建一个对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.update_service_dlg_updating));
        // 得到一个view
        final View v = LayoutInflater.from(context).inflate(R.layout.update_service_download_dialog, null);
        builder.setCancelable(false);
        // 初始化控件信息
        progressBar = (ProgressBar) v.findViewById(R.id.updateProgress);

        builder.setView(v);
        downLoadDialog = builder.create();

        // 设置下载保存路径
        fileSavePath = FilePathConstant.VERSION_UPDATE_PATH;
        // 设置文件名
        this.fileName = fileName + System.currentTimeMillis() + ".apk";

        HttpRequest.getInstance().downloadFile(loadUrl, fileSavePath, this.fileName, new HttpRequest.DetailDownloadListener() {
            @Override
            public void onStart() {
                // The progress dialog appears only once the download reports that it has started.
                downLoadDialog.show();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSucceed(boolean fromCache, String filePath) {
                showToast(R.string.update_service_dlg_finsh);
                // installAPK rebuilds the path from fileSavePath and this.fileName. It does not
                // use the filePath argument.
                installAPK();
            }

            @Override
            public void onProgress(int progress) {
                // The progress value is passed straight to the bar without scaling.
                progressBar.setProgress(progress);
            }

            @Override
            public void onFailed() {
                // Only the failure path dismisses the dialog. On success it stays up while the
                // installer launches and the process is killed.
                downLoadDialog.dismiss();
                showToast(R.string.lottery_down_load_apk_fail);
            }
        });

    }

    /**
     * 安装APK
     */
    private void installAPK() {
        try {
            File apkfile = new File(fileSavePath, fileName);
            // If the file is missing, the method returns without showing any message.
            if (!apkfile.exists()) {
                return;
            }
            // 通过Intent安装APK文件
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            context.startActivity(i);
            // The process is killed right after the installer is started, so nothing runs after
            // this call.
            Process.killProcess(Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showToast(int resourceID){
        if(isShowToastMsg) {
            ToastUtil.getInstance(context).showToast(context.getResources().getString(resourceID));
        }
    }

    /***
     * 获取xml信息
     */
    private class GetServerVersionInfo extends AsyncTask<String, Integer, HashMap<String, String>> {

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> updateInfo = null;
            try {
                // params[0] is the updateXMLPath passed to execute in checkUpdate.
                URL url = new URL(params[0]);
                Log.i(TAG, "检测更新地址为：" + url);
                // create conect
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 15 seconds to connect and 25 seconds to read.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(25000);
                conn.setRequestMethod("GET");

                // get inputStream
                InputStream inputStream = conn.getInputStream();
                // parse xml
                ParseXMLUtil xmlUtil = new ParseXMLUtil();
                updateInfo = xmlUtil.parseXml(inputStream);

            } catch (Exception e) {
                // Any network or parse failure ends in a null result, and onPostExecute then shows
                // nothing at all.
                Log.e(TAG, "获取更新信息失败");
                updateInfo = null;
                e.printStackTrace();
            }
            return updateInfo;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> updateInfo) {
            // 比较本地版本号和服务器端版本号
            if (updateInfo != null) {
                String versionCode = updateInfo.get("versionCode");
                if (versionCode == null || versionCode.equals("")) {
                    showToast(R.string.lottery_get_update_info_fail);
                    return;
                }
                // For example, with server "42" and installed version 41 the update dialog is
                // shown, while with server "41" the "no update" toast is shown.
                int serverVersion = Integer.valueOf(versionCode);
                int localVersion = ContextUtils.getInstance().getVersionCode();
                if (serverVersion > localVersion) {
                    showUpdateDialog(updateInfo);
                } else {
                    // 当前版本已经为最新版本
                    showToast(R.string.update_service_no_update);
                }
            } // end if
            super.onPostExecute(updateInfo);
        }
    }
}
