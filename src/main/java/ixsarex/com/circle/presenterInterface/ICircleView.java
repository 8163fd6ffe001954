package ixsarex.com.circle.presenterInterface;

import java.util.List;

import ixsarex.com.circle.bean.PublicMessageData;
import ixsarex.com.circle.dao.Praise;

public interface ICircleView extends IBaseView {
    void showDelPublicMessage(List<String> list);

    void showDelPraiseError();

    void showDelCommentError();

    void showPraise(Praise praise);

    void showDeleteComment(long commentId,long  deletedCommentIdTag);

    void showLoadUserPublicMessageFirst(int size);
    void showDeletePublicMessage(long publicMessageIdTag);
    void showAddPraiseError(long publicMessageIdTag);
    void showDeletePublicMessageError(long publicMessageIdTag);
    void refreshAdapter(List<PublicMessageData> publicMessageData,boolean isToEnd, boolean... isSelfDo);
    void refreshError();
    void showAddComment(int resultcode);
    void deletePraise(long msgTimestamp,long parentPraiseNotifyIdTag);

    void onPullDownRefreshComplete(int loadNumber);
    void onPullUpRefreshComplete(int loadNumber);
}
