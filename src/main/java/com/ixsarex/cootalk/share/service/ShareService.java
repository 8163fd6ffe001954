package com.ixsarex.cootalk.share.service;

import com.ixsarex.cootalk.http.bean.RequestVo;

/**
 * Builds requests for server-generated share text.
 */
public interface ShareService {

    /**
     * 创建分享文字内容
     * @param userName
     * @param appName
     * @param language
     * @param tag
     * @return
     */
    public RequestVo createShareText(String userName, String appName, String language, String tag);
}
