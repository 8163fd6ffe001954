package com.ixsarex.cootalk.service;

import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.view.function.contact.Target;

import java.io.File;

/**
 * 上传服务
 *
 */
public interface LoadFileService {

    /**
     * The only upload with the create flag; the other uploads omit it.
     */
    void uploadImage(long cid, Target target, boolean create, File file, HttpRequest.RequestListener listener);

    /**
     * 上传聊天中pic文件
     *
     * @param cid
     * @param file
     * @param listener
     */
    void uploadGif(long cid, Target target, File file, HttpRequest.RequestListener listener);

    /**
     * 上传聊天中的video文件
     *
     * @param cid
     * @param target
     * @param file
     * @param listener
     */
    void uploadVideo(long cid, Target target, File file, HttpRequest.RequestListener listener);

    /**
     * 上传聊天中的绑音文件
     *
     * @param cid
     * @param target
     * @param file
     * @param listener
     */
    void uploadVoice(long cid, Target target, File file, HttpRequest.RequestListener listener);

    /**
     * 上传文件
     *
     * @param cid
     * @param target
     * @param file
     * @param listener
     */
    void uploadFile(long cid, Target target, File file, HttpRequest.RequestListener listener);

}
