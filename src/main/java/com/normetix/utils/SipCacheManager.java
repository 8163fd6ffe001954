/*
 * Caches SIP server settings in memory and backs most of them with the default SharedPreferences
 * of the context passed to initContext, so initContext must run before any method that touches
 * preferences. The single server address and firstCag6000 are written through on set and reloaded
 * lazily on get while the field is empty. The server list is stored as a count plus one address
 * key per index. cagType is held in memory only.
 */
package com.normetix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.normetix.models.Cag6000;

import java.util.ArrayList;
import java.util.List;

public class SipCacheManager {

    private static final String COO_TALK_SIP_SERVER = "coo_talk_sip_server";
    private static final String COO_TALK_SIP_SERVER_LIST = "coo_talk_sip_server_list";
    private static final String COO_TALK_SIP_SERVER_FIRST_6000 = "coo_talk_sip_server_first_6000";
    private String sipServer;
    private String firstCag6000;
    /**
     * Null or empty means getSipServers rebuilds it from preferences.
     */
    private List<Cag6000> sipServers;
    private int cagType;

    private Context context;

    private SipCacheManager() {

    }

    // Returns the single shared SipCacheManager instance
    public static SipCacheManager getInstance() {
        // Created on the first call, then reused by every later call.
        if (instance == null) {
            instance = new SipCacheManager();
        }
        return instance;
    }

    private static SipCacheManager instance;

    public void initContext(Context context) {
        this.context = context;
    }

    public void setSipServer(String sipServer) {
        // Null is stored as an empty string, which getSipServer treats as unset and reads from
        // preferences again.
        if (sipServer == null) {
            sipServer = "";
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(COO_TALK_SIP_SERVER, sipServer).commit();
        this.sipServer = sipServer;
    }

    public String getSipServer() {
        // An empty cached value triggers a reload, so a stored empty value is re-read on every
        // call.
        if (TextUtils.isEmpty(sipServer)) {
            sipServer = PreferenceManager.getDefaultSharedPreferences(context).getString(COO_TALK_SIP_SERVER, "");
        }
        return sipServer;
    }

    public void cleanSipServers() {
        try {
            sipServers = null;
            this.cagType = 0;
            this.firstCag6000 = null;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Only the count is reset to 0; the per-index address keys remain but are no longer
            // read. The fields above are cleared first, so they stay cleared even if this write
            // throws and the exception is swallowed.
            sp.edit().putInt(COO_TALK_SIP_SERVER_LIST, 0).commit();
        } catch (Exception e) {

        }
    }

    public void setSipServers(List<Cag6000> sipServers) {
        if (sipServers != null) {
            try {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sp.edit();
                // Store the server count, then each server address by index
                editor.putInt(COO_TALK_SIP_SERVER_LIST, sipServers.size());
                for (int i = 0; i < sipServers.size(); i++) {
                    // Three servers, for example, give count 3 and keys ending addr0, addr1 and
                    // addr2.
                    editor.putString("coo_talk_sip_server_listitem_addr" + i, sipServers.get(i).getCagAddr());
                }
                editor.commit();
            } catch (Exception e) {

            }
            // Cached even when the preference write failed.
            this.sipServers = sipServers;
        }
    }

    public List<Cag6000> getSipServers() {
        // An empty list also counts as unset, so while nothing is stored each call builds a new
        // empty list.
        if (sipServers == null || sipServers.size() <= 0) {
            sipServers = new ArrayList<>();
            // If reading fails partway, the servers added so far are kept and returned.
            try {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                int environNums = sp.getInt(COO_TALK_SIP_SERVER_LIST, 0);
                for (int i = 0; i < environNums; i++) {
                    Cag6000 cag6000 = new Cag6000();
                    // Only the address is restored, and a missing key gives a null address.
                    cag6000.setCagAddr(sp.getString("coo_talk_sip_server_listitem_addr" + i, null));
                    sipServers.add(cag6000);
                }
            } catch (Exception e) {

            }
        }
        return sipServers;
    }

    public String getFirstCag6000() {
        if (TextUtils.isEmpty(firstCag6000)) {
            firstCag6000 = PreferenceManager.getDefaultSharedPreferences(context).getString(COO_TALK_SIP_SERVER_FIRST_6000, "");
        }
        return firstCag6000;
    }

    public void setFirstCag6000(String firstCag6000) {
        if (firstCag6000 == null) {
            firstCag6000 = "";
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(COO_TALK_SIP_SERVER_FIRST_6000, firstCag6000).commit();
        this.firstCag6000 = firstCag6000;
    }

    /**
     * Held in memory only and reset to 0 by cleanSipServers.
     */
    public void setCagType(int cagType) {
        this.cagType = cagType;
    }

    public int getCagType() {
        return cagType;
    }
}
