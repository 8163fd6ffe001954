/*
 * Keeps Wi-Fi passwords in a private SharedPreferences file named by WIFI_SHARE_PRE_NAME, one
 * string entry per BBSID key. Every method reopens that file from the given Context. Writes use
 * commit(), so each change is on disk when the method returns, and the boolean it returns tells
 * whether the write succeeded.
 */
package ixsarex.com.circle.presenterImp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import ixsarex.com.circle.presenterInterface.IWifiInfoDao;

public class WifiDaoImp implements IWifiInfoDao {
    @Override
    public boolean insertBBSIDAndPassword(Context context, String BBSID, String password) {
        SharedPreferences sp = context.getSharedPreferences(WIFI_SHARE_PRE_NAME, Context.MODE_PRIVATE);
        // Null arguments are rejected with IllegalArgumentException rather than stored; a later
        // insert for the same BBSID overwrites the earlier password.
        if (BBSID != null && password != null) {
            return sp.edit().putString(BBSID,password).commit();
        }else {
            throw new IllegalArgumentException("BBSID or password is null！");
        }
    }


    @Override
    public Map<String,String> getAllBBSIDAndPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences(WIFI_SHARE_PRE_NAME, Context.MODE_PRIVATE);
        return (Map<String, String>) sp.getAll();
    }

    @Override
    public boolean removeByBBSID(Context context, String BBSID) {
        SharedPreferences sp = context.getSharedPreferences(WIFI_SHARE_PRE_NAME, Context.MODE_PRIVATE);
        return sp.edit().remove(BBSID).commit();
    }

    @Override
    public boolean isSaved(Context context, String BBSID) {
        SharedPreferences sp = context.getSharedPreferences(WIFI_SHARE_PRE_NAME, Context.MODE_PRIVATE);
        // A missing key and a stored empty password both come back as "", so either one makes
        // isSaved return false.
        String pwd = sp.getString(BBSID,"");
        return !TextUtils.isEmpty(pwd);
    }

}
