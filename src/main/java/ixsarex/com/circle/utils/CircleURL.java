/*
 * Holds the server endpoint URLs used by the circle feature, built by appending fixed paths to the
 * app-server and file-server addresses from UserSessionCache. The instance fields are evaluated
 * when an object is constructed, so each new CircleURL reflects the server addresses cached at
 * that moment, while an existing object keeps the ones it was built with.
 */
package ixsarex.com.circle.utils;

public final class CircleURL {

    private String getFileServer(){
        return UserSessionCache.getInstance().getFileServer();
    }

    private String getAppServer(){
        return UserSessionCache.getInstance().getAppServer();
    }

    public final String CREATE_MOMENT = getAppServer() + "/CooTalk_Moments/createMoment";
    public final String SHOW_LATEST_MOMENTS = getAppServer() +"/CooTalk_Moments/showLatestMoments";
    public final String SHOW_PREVIOUS_MOMENTS = getAppServer() +"/CooTalk_Moments/showPreviousMoments";
    public final String SHOW_MY_ALBUM = getAppServer() +"/CooTalk_Moments/showMyAlbum";
    public final String SHOW_FRIEND_ALBUM = getAppServer() +"/CooTalk_Moments/showFriendAlbum" ;
    public final String REMOVE_MOMENT = getAppServer() +"/CooTalk_Moments/removeMoment";
    public final String CREATE_COMMENT = getAppServer() + "/CooTalk_Moments/createComment";
    public final String REVOKE_COMMENT = getAppServer() +"/CooTalk_Moments/revokeComment";
    public final String CREATE_PRAISE = getAppServer() + "/CooTalk_Moments/createPraise";
    public final String REVOKE_PRAISE = getAppServer() + "/CooTalk_Moments/revokePraise";

    /**
     * Static, so unlike the other URLs it does not depend on the session's server addresses.
     */
    public static final String CIRCLE_AVATAR_URL = "http://avatar-gateway.example/CamTalk-GateWay/getAvatar.do?requestInfo={\"requestParam\":{\"telno\":\"#\"}}";
    public final String CIRCLE_UPLOAD_URL = getFileServer() + "/file_server/file/fileManager!uploadPhotosFile.do";
    public final String CIRCLE_VIDEO_UPLOAD_URL = getFileServer() + "/file_server/file/fileManager!uploadVideoFile.do";
}
