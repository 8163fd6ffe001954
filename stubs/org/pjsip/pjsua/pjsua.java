// Stand-in for the native pjsua binding's static class pjsua (org.pjsip.pjsua, a vendor build of
// the SWIG JNI binding of pjsua with ICP extensions, not on Maven; its .so cannot run here).
// A plain Java engine: one worker thread stands for the stack thread and fires the Callback from
// there. It answers ICP registration, drives outgoing calls through CALLING, EARLY and CONFIRMED
// (the dialled party answers; the own number answers busy, a number with no digits is
// unassigned), takes incoming calls that the far end (the gateway_* hooks) places, releases
// calls, keeps the conference bridge connections and reports the ICP signalling messages and the
// media statistics of each call.
package org.pjsip.pjsua;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class pjsua {
    public static final int PJ_SUCCESS = 0;
    public static final int PJ_EINVAL = 70004;
    public static final int PJ_ETOOMANY = 70010;
    public static final int PJ_EINVALIDOP = 70013;

    public static final int MAX_CALLS = 4;

    // pjsip_inv_state
    private static final int CALLING = 1, INCOMING = 2, EARLY = 3, CONFIRMED = 5, DISCONNECTED = 6;
    // pjsua_call_media_status
    private static final int MEDIA_NONE = 0, MEDIA_ACTIVE = 1;
    // ICP signalling message ids and directions (0 received, 1 sent)
    private static final int MSG_SETUP = 2, MSG_ALERTING = 3, MSG_CONNECT = 4, MSG_RELEASE = 5;
    private static final int RX = 0, TX = 1;
    // release causes
    private static final int CAUSE_UNASSIGNED = 1, CAUSE_NORMAL_CLEAR = 16, CAUSE_USER_BUSY = 17;
    /** One 20 ms voice frame per packet. */
    private static final int PACKETS_PER_SECOND = 50;
    /** Pause between two signalling steps of the far end. */
    private static final long STEP_MS = 50;

    private static Callback callback;
    private static ExecutorService worker;
    private static final pjsua_call_info[] calls = new pjsua_call_info[MAX_CALLS];
    private static final Set<String> confConnections = new HashSet<String>();

    private static String account;
    private static String uid;
    private static boolean registered;
    private static int screenStatus = 1;
    private static int codecType;
    private static int[] opusParam = new int[4];
    private static int firedTimers;

    public static synchronized void setCallbackObject(Callback cb) {
        callback = cb;
    }

    public static synchronized int create() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "pjsua-worker");
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        return PJ_SUCCESS;
    }

    public static synchronized int destroy() {
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
        for (int i = 0; i < MAX_CALLS; i++) {
            calls[i] = null;
        }
        confConnections.clear();
        registered = false;
        account = null;
        uid = null;
        codecType = 0; // a new stack starts with its own codec and Opus defaults
        opusParam = new int[4];
        return PJ_SUCCESS;
    }

    // ---- ICP registration ----

    /** Registers account on the gateway server ("host[:port]"); the answer comes through on_icp_reg_event. */
    public static synchronized int icp_login(final String acc, final String password, final String server) {
        if (worker == null) {
            return PJ_EINVALIDOP;
        }
        post(0, new Runnable() {
            @Override
            public void run() {
                if (server == null || server.trim().length() == 0) {
                    fireReg(0, 2, "", 0); // connection timeout: no gateway
                } else if (acc == null || acc.trim().length() == 0 || password == null || password.length() == 0) {
                    fireReg(0, 1, "", 0); // refused
                } else {
                    synchronized (pjsua.class) {
                        account = acc.trim();
                        uid = String.valueOf(Math.abs((account + "@" + server).hashCode()));
                        registered = true;
                    }
                    fireReg(0, 0, uid, 0);
                }
            }
        });
        return PJ_SUCCESS;
    }

    public static synchronized int icp_logout() {
        registered = false;
        account = null;
        uid = null;
        return PJ_SUCCESS;
    }

    public static synchronized boolean icp_is_registered() {
        return registered;
    }

    // ---- calls ----

    /** Places a call to number; the new call id goes into p_call_id[0]. */
    public static synchronized int icpua_make_call(final String number, int[] p_call_id) {
        if (worker == null || !registered) {
            return PJ_EINVALIDOP;
        }
        final int id = allocCall();
        if (id < 0) {
            return PJ_ETOOMANY;
        }
        pjsua_call_info ci = newCall(id, number);
        ci.state = CALLING;
        if (p_call_id != null && p_call_id.length > 0) {
            p_call_id[0] = id;
        }
        final String own = account;
        post(0, new Runnable() {
            @Override
            public void run() {
                fireMsg(id, MSG_SETUP, TX, 0);
                fireState(id);
            }
        });
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            release(id, RX, CAUSE_UNASSIGNED, STEP_MS);
        } else if (own != null && digits.equals(own.replaceAll("[^0-9]", ""))) {
            release(id, RX, CAUSE_USER_BUSY, STEP_MS);
        } else {
            post(STEP_MS, new Runnable() {
                @Override
                public void run() {
                    if (setState(id, EARLY)) {
                        fireMsg(id, MSG_ALERTING, RX, 0);
                        fireState(id);
                    }
                }
            });
            post(STEP_MS, new Runnable() {
                @Override
                public void run() {
                    connect(id, RX);
                }
            });
        }
        return PJ_SUCCESS;
    }

    /** Answers an incoming call. */
    public static synchronized int icpua_acceptcall(final int call_id) {
        pjsua_call_info ci = call(call_id);
        if (ci == null || (ci.state != INCOMING && ci.state != EARLY)) {
            return PJ_EINVALIDOP;
        }
        post(0, new Runnable() {
            @Override
            public void run() {
                connect(call_id, TX);
            }
        });
        return PJ_SUCCESS;
    }

    /** Releases a call from this side with the given ICP cause (0 is sent as normal clearing). */
    public static synchronized int call_hangup(int call_id, int cause) {
        pjsua_call_info ci = call(call_id);
        if (ci == null || ci.state == DISCONNECTED) {
            return PJ_EINVALIDOP;
        }
        release(call_id, TX, cause == 0 ? CAUSE_NORMAL_CLEAR : cause, 0);
        return PJ_SUCCESS;
    }

    public static synchronized int call_get_info(int call_id, pjsua_call_info info) {
        pjsua_call_info ci = call(call_id);
        if (ci == null || info == null) {
            return PJ_EINVAL;
        }
        info.id = ci.id;
        info.acc_id = ci.acc_id;
        info.state = ci.state;
        info.media_status = ci.media_status;
        info.conf_slot = ci.conf_slot;
        info.last_status = ci.last_status;
        info.remote_contact = ci.remote_contact;
        info.local_info = ci.local_info;
        info.connect_start = ci.connect_start;
        return PJ_SUCCESS;
    }

    public static synchronized int call_get_count() {
        int n = 0;
        for (pjsua_call_info ci : calls) {
            if (ci != null) {
                n++;
            }
        }
        return n;
    }

    public static synchronized boolean call_is_active(int call_id) {
        pjsua_call_info ci = call(call_id);
        return ci != null && ci.state != DISCONNECTED;
    }

    // ---- the far end, as the gateway presents it ----

    /** A call from fromNumber arrives at the registered account; returns its call id, or -1. */
    public static synchronized int gateway_incoming_call(String fromNumber) {
        if (worker == null || !registered) {
            return -1;
        }
        final int id = allocCall();
        if (id < 0) {
            return -1;
        }
        newCall(id, fromNumber).state = INCOMING;
        post(0, new Runnable() {
            @Override
            public void run() {
                fireMsg(id, MSG_SETUP, RX, 0);
                Callback cb = callback;
                if (cb != null) {
                    cb.on_incoming_call(0, id);
                }
                fireState(id);
            }
        });
        return id;
    }

    /** The far end releases the call. */
    public static synchronized int gateway_remote_hangup(int call_id) {
        pjsua_call_info ci = call(call_id);
        if (ci == null || ci.state == DISCONNECTED) {
            return PJ_EINVALIDOP;
        }
        release(call_id, RX, CAUSE_NORMAL_CLEAR, 0);
        return PJ_SUCCESS;
    }

    // ---- conference bridge, hooks and settings ----

    public static synchronized int conf_connect(int source, int sink) {
        confConnections.add(source + ">" + sink);
        return PJ_SUCCESS;
    }

    public static synchronized int conf_disconnect(int source, int sink) {
        confConnections.remove(source + ">" + sink);
        return PJ_SUCCESS;
    }

    public static synchronized boolean conf_is_connected(int source, int sink) {
        return confConnections.contains(source + ">" + sink);
    }

    public static void css_on_call_state(int call_id) {
    }

    public static void css_on_call_media_state(int call_id) {
    }

    /** Call-waiting answer (event 9 releases the waiting call). */
    public static synchronized int icpua_cw_info(int call_id, int event, int num_len, String call_num) {
        return call(call_id) == null ? PJ_EINVAL : PJ_SUCCESS;
    }

    public static synchronized void icpua_set_screen_status(int status) {
        screenStatus = status;
    }

    public static synchronized int icpua_get_screen_status() {
        return screenStatus;
    }

    public static synchronized int icpua_set_codec_type(int type) {
        codecType = type;
        return PJ_SUCCESS;
    }

    public static synchronized int icpua_get_codec_type() {
        return codecType;
    }

    public static synchronized int icpua_set_opus_param(int fec, int lossPrec, int rate, int fecMode) {
        opusParam = new int[] {fec, lossPrec, rate, fecMode};
        return PJ_SUCCESS;
    }

    public static synchronized int[] icpua_get_opus_param() {
        return opusParam.clone();
    }

    /** Handshake with the stack thread: returns once the stack thread has answered. */
    public static int icp_uplayer_handshake() {
        ExecutorService w;
        synchronized (pjsua.class) {
            w = worker;
        }
        if (w == null) {
            return PJ_EINVALIDOP;
        }
        try {
            Future<?> f = w.submit(new Runnable() {
                @Override
                public void run() {
                }
            });
            f.get();
            return PJ_SUCCESS;
        } catch (Exception e) {
            return PJ_EINVALIDOP;
        }
    }

    /** A timer the stack asked the Java side to schedule has expired. */
    public static synchronized void pj_timer_fire(int entry) {
        firedTimers++;
    }

    public static synchronized int pj_timer_fired_count() {
        return firedTimers;
    }

    // ---- internals ----

    private static int allocCall() {
        for (int i = 0; i < MAX_CALLS; i++) {
            if (calls[i] == null || calls[i].state == DISCONNECTED) {
                return i;
            }
        }
        return -1;
    }

    private static pjsua_call_info newCall(int id, String remote) {
        pjsua_call_info ci = new pjsua_call_info();
        ci.id = id;
        ci.acc_id = 0;
        ci.remote_contact = remote;
        ci.local_info = account;
        calls[id] = ci;
        return ci;
    }

    private static pjsua_call_info call(int call_id) {
        if (call_id < 0 || call_id >= MAX_CALLS) {
            return null;
        }
        return calls[call_id];
    }

    private static synchronized boolean setState(int id, int state) {
        pjsua_call_info ci = call(id);
        if (ci == null || ci.state == DISCONNECTED) {
            return false;
        }
        ci.state = state;
        return true;
    }

    private static void connect(int id, int dir) {
        synchronized (pjsua.class) {
            pjsua_call_info ci = call(id);
            if (ci == null || ci.state == DISCONNECTED || ci.state == CONFIRMED) {
                return;
            }
            ci.state = CONFIRMED;
            ci.last_status = 200;
            ci.connect_start = System.currentTimeMillis();
        }
        fireMsg(id, MSG_CONNECT, dir, 0);
        fireState(id);
        synchronized (pjsua.class) {
            pjsua_call_info ci = call(id);
            if (ci == null || ci.state != CONFIRMED) {
                return;
            }
            ci.media_status = MEDIA_ACTIVE;
            ci.conf_slot = id + 1; // slot 0 is the sound device
        }
        Callback cb = callback;
        if (cb != null) {
            cb.on_call_media_state(id);
        }
    }

    private static void release(final int id, final int dir, final int cause, long delay) {
        post(delay, new Runnable() {
            @Override
            public void run() {
                long talked = 0;
                int slot;
                synchronized (pjsua.class) {
                    pjsua_call_info ci = call(id);
                    if (ci == null || ci.state == DISCONNECTED) {
                        return;
                    }
                    if (ci.connect_start > 0) {
                        talked = System.currentTimeMillis() - ci.connect_start;
                    }
                    slot = ci.conf_slot;
                    ci.state = DISCONNECTED;
                    ci.last_status = cause;
                    ci.media_status = MEDIA_NONE;
                    ci.conf_slot = -1;
                    if (slot >= 0) {
                        confConnections.remove(slot + ">0");
                        confConnections.remove("0>" + slot);
                    }
                }
                fireMsg(id, MSG_RELEASE, dir, cause);
                fireState(id);
                if (slot >= 0) {
                    long packets = talked * PACKETS_PER_SECOND / 1000;
                    String stats = "call_id=" + id + ",duration=" + (talked / 1000) + "." + (talked % 1000 / 100)
                            + "s,codec=" + (codecType == 0 ? "OPUS" : "G729")
                            + ",tx_packets=" + packets + ",rx_packets=" + packets + ",lost=0";
                    Callback cb = callback;
                    if (cb != null) {
                        cb.on_report_mg_static(new pj_str_t(stats));
                    }
                }
            }
        });
    }

    private static synchronized void post(long delayMs, final Runnable r) {
        if (worker == null) {
            return;
        }
        final long delay = delayMs;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (delay > 0) {
                        TimeUnit.MILLISECONDS.sleep(delay);
                    }
                    r.run();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    private static void fireReg(int type, int state, String id, int mon) {
        Callback cb = callback;
        if (cb != null) {
            cb.on_icp_reg_event(type, state, id, mon);
        }
    }

    private static void fireState(int id) {
        Callback cb = callback;
        if (cb != null) {
            cb.on_call_state(id);
        }
    }

    private static void fireMsg(int id, int msg, int dir, int cause) {
        Callback cb = callback;
        if (cb != null) {
            cb.on_call_msg_display(id, msg, dir, cause);
        }
    }
}
