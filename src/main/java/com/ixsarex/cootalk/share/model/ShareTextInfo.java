/*
 * Reply type extending BaseData with one public field, shareContent, which the getter and setter
 * read and write.
 */
package com.ixsarex.cootalk.share.model;

import com.ixsarex.cootalk.http.parser.BaseData;

public class ShareTextInfo extends BaseData {
    public String shareContent;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
