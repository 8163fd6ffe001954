package com.sytalor.libcoobill.net.task;

/**
 * The same callback under the task package's name, so either kind can be given to a task.
 */
public interface ProcessResultCallback extends com.sytalor.libcoobill.net.request.ProcessResultCallback {
}
