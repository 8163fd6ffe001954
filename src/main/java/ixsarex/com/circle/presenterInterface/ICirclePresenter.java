/*
 * Presenter contract for the circle feed, adding to the base lifecycle. It covers deleting
 * messages, comments and praises, and loading pages of the user's, a friend's or all friends'
 * public messages. It also covers adding praise and comments, and playing a message's video while
 * a listener receives download progress.
 */
package ixsarex.com.circle.presenterInterface;

import android.content.Context;

import com.solmevan.videolibrary.listener.FileDownListener;

import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.Praise;

public interface ICirclePresenter extends IBasePresenter {
    void deleteMyPublicMessage(Long id);
    void deleteMyComment(Long id,long msgId,long commentId);
    void deleteMyPraise(Long id,long msgId,long praiseId);
    void loadMyPublicMessage(String  userId,long msgId, int pageSize);
    void loadMyFriendPublicMessage(String myUid, String friendUid, long msgId, int pageSize);
    void loadMyFriendsMoreHistoryPublicMessage(long msgId, String userId, int pageSize);
    void loadMyFriendsPublicMessage();
    void loadMyFriendsPublicMessage(long msgId, String userId);
    void addPraise(Praise praise);
    void addCommend(Comment comment);
    void playCircleVideo(Context context,String  videoPath, FileDownListener.DownloadListener downloadListener);
}
