package com.sytalor.libcoobill.net.request;

import com.sytalor.libcoobill.net.service.ProcessResult;

/**
 * Receives a task's result on the main thread.
 */
public interface ProcessResultCallback {
    void onResult(ProcessResult result);
}
