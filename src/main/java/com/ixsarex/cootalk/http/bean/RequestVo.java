/*
 * Carries everything CallServer needs to build one request: the URL, a JSON parameter string, an
 * optional file, the parse class and flags for token headers and image compression. CallServer
 * uses hashCode as the queue sign, as the key in its retry map and as the key of persisted
 * requests. Two objects that agree on the fields used by equals therefore share one slot, and the
 * later one overwrites the earlier.
 */
package com.ixsarex.cootalk.http.bean;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import java.io.File;
import java.io.Serializable;

public class RequestVo implements Serializable {
    public String requestUrl;
    public String strJson;
    public File file;
    public Class<? extends BaseData> baseDataClass;
    public String reqType = RequestUrlConstant.POST;
    public boolean isHaveToken = false;
    public boolean isUploadArtwork = false;
    /**
     * CallServer.add overwrites this before queueing. It is left out of equals and hashCode, so
     * changing it never moves the request to another key.
     */
    public int reConnectTime;
    public String deviceType = "Android";
    /**
     * Read from preferences once, when the object is built, so a later change to the stored value
     * does not reach an existing instance.
     */
    public String deviceId = SharedPreferenceUtil.getInstance().getSharePreferenceString("deviceId");
    public String msgLanguage = "en";
    public boolean isShowErrorMsg = true;
    public boolean isCheckNetwork = true;

    @Override
    public String toString() {
        return "RequestVo{" +
                "requestUrl='" + requestUrl + '\'' +
                ", strJson='" + strJson + '\'' +
                ", file=" + file +
                ", baseDataClass=" + baseDataClass +
                ", reqType='" + reqType + '\'' +
                ", isHaveToken=" + isHaveToken +
                ", isUploadArtwork=" + isUploadArtwork +
                ", reConnectTime=" + reConnectTime +
                ", deviceType='" + deviceType + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }

    /**
     * Compares URL, JSON, file, parse class, method, both flags, device type and device id.
     * reConnectTime, msgLanguage, isShowErrorMsg and isCheckNetwork play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RequestVo requestVo = (RequestVo) o;

        if (isHaveToken != requestVo.isHaveToken) return false;
        if (isUploadArtwork != requestVo.isUploadArtwork) return false;
        if (requestUrl != null ? !requestUrl.equals(requestVo.requestUrl) : requestVo.requestUrl != null)
            return false;
        if (strJson != null ? !strJson.equals(requestVo.strJson) : requestVo.strJson != null)
            return false;
        if (file != null ? !file.equals(requestVo.file) : requestVo.file != null) return false;
        if (baseDataClass != null ? !baseDataClass.equals(requestVo.baseDataClass) : requestVo.baseDataClass != null)
            return false;
        if (reqType != null ? !reqType.equals(requestVo.reqType) : requestVo.reqType != null)
            return false;
        if (deviceType != null ? !deviceType.equals(requestVo.deviceType) : requestVo.deviceType != null)
            return false;
        return deviceId != null ? deviceId.equals(requestVo.deviceId) : requestVo.deviceId == null;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with multiplier 31, counting null as 0 and booleans as 1
        // or 0. Equal objects therefore get equal hashes, and the result serves as the int sign
        // for queueing and caching.
        int result = requestUrl != null ? requestUrl.hashCode() : 0;
        result = 31 * result + (strJson != null ? strJson.hashCode() : 0);
        result = 31 * result + (file != null ? file.hashCode() : 0);
        result = 31 * result + (baseDataClass != null ? baseDataClass.hashCode() : 0);
        result = 31 * result + (reqType != null ? reqType.hashCode() : 0);
        result = 31 * result + (isHaveToken ? 1 : 0);
        result = 31 * result + (isUploadArtwork ? 1 : 0);
        result = 31 * result + (deviceType != null ? deviceType.hashCode() : 0);
        result = 31 * result + (deviceId != null ? deviceId.hashCode() : 0);
        return result;
    }
}
