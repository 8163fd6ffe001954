/*
 * Server side of Wi-Fi password sharing: delete, upload and download, each taking a request
 * parameter object and a Context.
 */
package ixsarex.com.circle.presenterInterface;

import android.content.Context;

import ixsarex.com.circle.bean.WifiDownloadParam;
import ixsarex.com.circle.json.DelWifiParam;
import ixsarex.com.circle.json.WifiReturnDataJson;
import ixsarex.com.circle.json.WifiUploadParam;

public interface IWifiDownloadServer {
    /**
     * Returns nothing, and WifiDownloadServerImpl reports the deletion's outcome only in its log.
     */
    void deleteWifiPasswordFromServer(Context context, DelWifiParam delWifiParam);
    /**
     * 上传wifi 密码
     * @param wifiUploadParam  上传wifi 参数
     * @return   是否成功
     */
     int upLoadWifiInfo(WifiUploadParam wifiUploadParam, Context context);

    /**
     * 下载wifi 密码信息
     * @param wifiDownloadParm
     * @return 下载wifi 返回的数据
     */
    WifiReturnDataJson downloadWifiInfo(WifiDownloadParam wifiDownloadParm, Context context);
}
