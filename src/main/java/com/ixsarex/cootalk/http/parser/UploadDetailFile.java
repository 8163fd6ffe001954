package com.ixsarex.cootalk.http.parser;

/**
 * Payload of the chat-settings and group-member updates that may carry a file. Callers read
 * nothing from it.
 */
public class UploadDetailFile extends BaseData {
}
