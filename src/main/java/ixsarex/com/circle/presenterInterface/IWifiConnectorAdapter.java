/*
 * Connects to a Wi-Fi network using either locally stored passwords or a given BBSID and password.
 */
package ixsarex.com.circle.presenterInterface;

import android.content.Context;

public interface IWifiConnectorAdapter {
    void connectToWifiUseLocalPassword();
    boolean connectToWifiByBBSIDAndPassword(Context context, String BBSID, String password);
}
