/*
 * Callbacks that push the sorted image list with its start index, and the visibility of the
 * full-image button, into the viewer screen.
 */
package com.ixsarex.cootalk.view.function.photo;

import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

public interface PhotoViewInterface {
    /**
     * 刷新图片界面
     *
     * @param pictureList
     */
    void updatePictureList(List<ChatMessage> pictureList, int selectID);

    /**
     * 设置原图下载的文字
     *
     * @param visibility
     */
    void updateFullImageState(int visibility);
}
