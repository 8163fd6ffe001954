/*
 * Presenter contract for posting a public message built from text and local file paths, with a
 * cancel flag.
 */
package ixsarex.com.circle.presenterInterface;

import java.util.List;

public interface ISendCirclePresenter extends IBasePresenter {
    void sendPublicMessage(int type,int visibleRelation,String body,List<String> localPaths);
    void setIsCancel(boolean isCancel);
}
