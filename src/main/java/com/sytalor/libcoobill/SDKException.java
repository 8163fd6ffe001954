/*
 * Unchecked exception carrying an integer result plus either a message or an array of tokens. Each
 * constructor sets only one of the two and leaves the other null, and both values are folded into
 * the exception message.
 */
package com.sytalor.libcoobill;

import java.util.Arrays;

public class SDKException extends RuntimeException {
    private static final long serialVersionUID = 5984068077616416980L;

    private int result;
    private String msgInfo;
    private String[] tokens;

    public SDKException(int result, String msgInfo) {
        super("result = " + result + ",  msgInfo = " + msgInfo);
        this.result = result;
        this.msgInfo = msgInfo;

    }

    /**
     * Arrays.toString renders the tokens, e.g. {"a","b"} gives "[a, b]", and a null array gives
     * "null".
     */
    public SDKException(int result, String[] tokens) {
        super("result = " + result + ",  tokens = " + Arrays.toString(tokens));
        this.result = result;
        this.tokens = tokens;

    }

    public String getMsgInfo() {
        return msgInfo;

    }

    public int getResult() {
        return result;
    }

    public String[] getTokens() {
        return tokens;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTokens(String[] tokens) {
        this.tokens = tokens;
    }

}
