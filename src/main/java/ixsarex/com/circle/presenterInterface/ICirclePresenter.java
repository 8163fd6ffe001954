package ixsarex.com.circle.presenterInterface;

import android.content.Context;

import com.solmevan.videolibrary.listener.FileDownListener;

import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.Praise;

public interface ICirclePresenter extends IBasePresenter {
    void deleteMyPublicMessage(Long id);
    void deleteMyComment(Long id,long deletedCommentIdTag,long deletedParentCommentNotifyIdTag);
    void deleteMyPraise(Long id,long deletedPraiseIdTag,long deletedParentPraiseNotifyIdTag);
    void loadMyPublicMessage(String  type,long startTimeIdTag, int load);
    void loadMyFriendPublicMessage(String friendID, String type, long startTimeIdTag, int loadNumber);
    void loadMyFriendsMoreHistoryPublicMessage(long startTimeIdTag, String type, int loadNumber);
    void loadMyFriendsPublicMessage();
    void loadMyFriendsPublicMessage(long startTimeIdTag, String type);
    void addPraise(Praise praise);
    void addCommend(Comment comment);
    void playCircleVideo(Context context,String  perdeviceId, FileDownListener.DownloadListener downloadListener);
}
