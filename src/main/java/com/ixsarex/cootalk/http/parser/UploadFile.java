package com.ixsarex.cootalk.http.parser;

/**
 * Payload of an avatar upload: where the server keeps the uploaded file.
 */
public class UploadFile extends BaseData {
    private String fileAbsolutePath;

    public String getFileAbsolutePath() {
        return fileAbsolutePath;
    }

    @Override
    public String toString() {
        return "UploadFile{" +
                "fileAbsolutePath='" + fileAbsolutePath + '\'' +
                '}';
    }
}
