/*
 * Local store contract that maps each BBSID to its saved password; WIFI_SHARE_PRE_NAME names the
 * SharedPreferences file where WifiDaoImp keeps them.
 */
package ixsarex.com.circle.presenterInterface;

import android.content.Context;

import java.util.Map;

public interface IWifiInfoDao {
    String WIFI_SHARE_PRE_NAME = "wifi_info_share_pre";
    boolean insertBBSIDAndPassword(Context context, String BBSID, String password);
    Map<String,String> getAllBBSIDAndPassword(Context context);
    boolean removeByBBSID(Context context, String BBSID);
    boolean isSaved(Context context, String BBSID);
}
