package com.ixsarex.cootalk.model.eventbus;

/**
 * Description: http 错误 event
 */

public class HttpError {
    public int code;
    public HttpError(int code){
        this.code = code;
    }
}
