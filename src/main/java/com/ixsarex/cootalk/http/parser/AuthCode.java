/*
 * Carries a verification-code response: the sequence code identifying the request, the code
 * itself, and a tag telling whether it came from the voice or the SMS endpoint. The class only
 * stores and prints these values.
 */
package com.ixsarex.cootalk.http.parser;

public class AuthCode extends BaseData {

    /**
     * These two constants are the values the tag field is compared against.
     */
    public static final String TAG_VOICE = "voice";
    public static final String TAG_MSG = "message";
    //验证码请求列表标识
    private String seqCode;
    //验证码
    private String authCode;
    private String tag;//  voice：语音验证码接口；message：短信验证码接口; 

    public String getSeqCode() {
        return seqCode;
    }

    public void setSeqCode(String seqCode) {
        this.seqCode = seqCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "AuthCode{" +
                "seqCode='" + seqCode + '\'' +
                ", authCode='" + authCode + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
