package ixsarex.com.circle.presenterInterface;

import java.util.List;

public interface ISendCirclePresenter extends IBasePresenter {
    void sendPublicMessage(int userId,int groupId,String content,List<String> images);
    void setIsCancel(boolean isCancel);
}
