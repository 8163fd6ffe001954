/*
 * Finds every image message of a conversation and hands them to a PhotoViewInterface, together
 * with the position of a chosen message. The database work runs on ThreadManager's short pool.
 * Results come back through a Handler created with the presenter, so photoView is only called on
 * the thread that built the presenter; for the viewer activity that is the main thread. The
 * selected index lives in a field that the worker writes and the handler reads when the message
 * arrives. A second path decodes a local bitmap with fallbacks and posts it through the same
 * handler.
 */
package com.ixsarex.cootalk.view.function.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.imagesdk.SimpleImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoViewPresenter{
    private static String TAG = PhotoViewPresenter.class.getSimpleName();
    /**
     * Index of the message to open on, within the sorted list; it is not reset for each search, so
     * a search with no match sends the last value, which starts at 0.
     */
    private  int selectID = 0;
    private final int UPDATE_UI_CURRENT_IMAGE = 0;
    private final int UPDATE_UI_ALL_IMAGE = 1;
    private PhotoViewInterface photoView;
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the presenter, so that
     * thread must have one; returning false passes the message on to the Handler's own
     * handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI_CURRENT_IMAGE:
                    break;
                case UPDATE_UI_ALL_IMAGE:
                    // msg.obj is the list built in searchAllPictureByID; selectID is read here,
                    // after the worker has written it and sent the message.
                    photoView.updatePictureList((List<ChatMessage>) msg.obj,selectID);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public PhotoViewPresenter(PhotoViewInterface photoView) {
        this.photoView = photoView;
    }

    /**
     * 从本地数据库查询会话中的全部图片
     *
     */
    public void searchAllPictureByID(final Target target,final String currentSelectMessageID) {
       // A null target skips the query, so the view is never called.
       if(target!=null){
           ThreadManager.getShortPool().execute(new Runnable() {
               @Override
               public void run() {
                   // Runs off the main thread and loads the conversation's file history by uid and
                   // phone number; the loop below keeps only the images.
                   List<ChatMessage> allMessageList = Database.Tables.TABLE_CHAT_MESSAGE.chatHistoryFile(target.getUid(),target.getTelNo());
                   List<ChatMessage> pictureMessageList  = new ArrayList<>();
                   if (allMessageList != null &&allMessageList.size()>0){
                       for(int i=0;i<allMessageList.size();i++){
                            // Only messages whose type equals the IMAGE ordinal are kept, so
                            // stored types must follow the declaration order of MessageType.
                            if (allMessageList.get(i).getMessageType() == MessageType.IMAGE.ordinal()){
                                pictureMessageList.add(allMessageList.get(i));
                            }
                       }
                   }
                   if(pictureMessageList != null && pictureMessageList.size() > 0) {
                       Collections.sort(pictureMessageList, new Comparator<ChatMessage>() {
                           @Override
                           public int compare(ChatMessage message1, ChatMessage message2) {
                               // Sorts ascending by database id; for example, ids 9, 3, 5 become
                               // 3, 5, 9.
                               return message1.getId() > message2.getId() ? 1 : (message1.getId() == message2.getId() ? 0 : -1);
                           }
                       });
                       LogCatUtil.e(TAG, "这里根据会话ID查询图片记录结束" + System.currentTimeMillis());
                   }
                   for (int i=0;i<pictureMessageList.size();i++){
                       ChatMessage message = pictureMessageList.get(i);
                       // Scans the whole list, so the last match wins; a selected message at
                       // sorted position 2 makes selectID 2, and a null currentSelectMessageID
                       // never matches.
                       if (message.getMessageId().equals(currentSelectMessageID)){
                           selectID = i ;
                       }
                   }
                   Message message = new Message();
                   message.what = UPDATE_UI_ALL_IMAGE;
                   message.obj = pictureMessageList;
                   // An empty list is posted too; updatePictureList ignores it.
                   handler.sendMessage(message);
               }
           });
       }
    }

    public void getFullImageFromServer(String imgID) {
    }

    public void getThumbImageFromServer(String imgID) {
    }

    public void getCurrentImageFromLocal(final Context context,final String fullUrl, final String thumbUrl) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // Tries the full-size file first, then the thumbnail, then a bundled placeholder,
                // so a bitmap is posted whenever one of the three decodes.
                Bitmap bitmap = SimpleImage.getBitmapFromLocalSync(fullUrl);
                if (bitmap == null) {
                    bitmap = SimpleImage.getBitmapFromLocalSync(thumbUrl);
                }
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fresco_loading_default_image);
                }
                if (bitmap != null) {
                    Message message = new Message();
                    message.what = UPDATE_UI_CURRENT_IMAGE;
                    message.obj = bitmap;
                    handler.sendMessage(message);
                }
            }
        });
    }
}
