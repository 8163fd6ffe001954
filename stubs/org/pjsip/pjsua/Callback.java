// Stand-in for the native pjsua binding's Callback (org.pjsip.pjsua, vendor build with the ICP
// and MCUA extensions, not on Maven): the Java side the stack calls back. Every callback does
// nothing unless overridden.
package org.pjsip.pjsua;

public class Callback {

    public void on_icp_reg_event(int type, int state, String uid, int mon_flag) {
    }

    public void ask_for_proxy() {
    }

    public void on_incoming_call(int acc_id, int call_id) {
    }

    public void on_call_state(int call_id) {
    }

    public void on_call_media_state(int call_id) {
    }

    public int on_validate_audio_clock_rate(int clock_rate) {
        return 0;
    }

    public void on_setup_audio(int before_init) {
    }

    public void on_teardown_audio() {
    }

    public int on_set_micro_source() {
        return 0;
    }

    public int timer_schedule(int entry, int entryId, int time) {
        return 0;
    }

    public int timer_cancel(int entry, int entryId) {
        return 0;
    }

    public void on_mcua_no_stream(short no_stream) {
    }

    public void on_mcua_statics(pj_str_t statics) {
    }

    public void on_mcua_rx(pj_str_t pack) {
    }

    public void on_rrtp_rx(pj_str_t pack) {
    }

    public void on_call_msg_display(int call_id, int msg_id, int dir, int cause) {
    }

    public void on_call_billing_info(int call_id, int call_type, int billing_type) {
    }

    public void on_log_cb(int level, String data, int len) {
    }

    public int query_version_num() {
        return 0;
    }

    public int query_network_type() {
        return 0;
    }

    public void on_info_new_call_incoming(int call_id, int num_len, String call_num) {
    }

    public void on_info_release_call(int call_id, int num_len, String call_num) {
    }

    public void on_info_ack(int call_id, int info_event, int num_len, String call_num, int result) {
    }

    public void set_mem_codec(int codec_type) {
    }

    public void on_report_mg_static(pj_str_t statics) {
    }

    public void on_upload_log() {
    }

    public void set_crypto_ability(int crypto_ability) {
    }
}
