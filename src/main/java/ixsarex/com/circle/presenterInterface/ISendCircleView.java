/*
 * View callbacks that report whether sending a public message succeeded.
 */
package ixsarex.com.circle.presenterInterface;

import ixsarex.com.circle.bean.PublicMessageData;

public interface ISendCircleView extends IBaseView {
    void showSendPublicMessageSuccess(final PublicMessageData publicMessageData);
    void showSendPublicMessageError();
}
