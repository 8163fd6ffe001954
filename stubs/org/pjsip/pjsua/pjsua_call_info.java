// Stand-in for the native pjsua binding's pjsua_call_info (org.pjsip.pjsua, not on Maven): the
// snapshot of one call that pjsua.call_get_info fills.
package org.pjsip.pjsua;

public class pjsua_call_info {
    public int id = -1;
    public int acc_id;
    /** pjsip_inv_state: 0 NULL, 1 CALLING, 2 INCOMING, 3 EARLY, 4 CONNECTING, 5 CONFIRMED, 6 DISCONNECTED. */
    public int state;
    /** pjsua_call_media_status: 0 NONE, 1 ACTIVE, 2 LOCAL_HOLD, 3 REMOTE_HOLD, 4 ERROR. */
    public int media_status;
    public int conf_slot = -1;
    public int last_status;
    public String remote_contact;
    public String local_info;
    public long connect_start;
}
