package com.sytalor.libcoobill.net.task;

/**
 * The acknowledgement task under the task package's name; it is the request package's one.
 */
public class SendPayAckTask extends com.sytalor.libcoobill.net.request.SendPayAckTask {
}
