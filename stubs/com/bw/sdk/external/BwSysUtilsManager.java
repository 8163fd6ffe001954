// Stand-in for the dual-mode modem vendor SDK class com.bw.sdk.external.BwSysUtilsManager (a
// device SDK, not on Maven). This machine has no such modem: slot 0 (the McWiLL/M network) and
// slot 1 (the SIM) report absent and data off until set, and dial places no call but keeps the
// last number and slot it was asked to dial.
package com.bw.sdk.external;

public class BwSysUtilsManager {
    /** TelephonyManager-style SIM states: 1 absent, 5 ready. */
    public static final int SIM_STATE_ABSENT = 1;
    public static final int SIM_STATE_READY = 5;

    private static BwSysUtilsManager sDefault;

    private final int[] simState = {SIM_STATE_ABSENT, SIM_STATE_ABSENT};
    private final boolean[] dataEnabled = {false, false};
    private String lastDialNumber;
    private int lastDialSlot = -1;

    public static synchronized BwSysUtilsManager getDefault() {
        if (sDefault == null) {
            sDefault = new BwSysUtilsManager();
        }
        return sDefault;
    }

    public synchronized int getSimState(int slot) {
        return simState[slot];
    }

    public synchronized void setSimState(int slot, int state) {
        simState[slot] = state;
    }

    public synchronized boolean getDataEnabled(int slot) {
        return dataEnabled[slot];
    }

    public synchronized void setDataEnabled(int slot, boolean enabled) {
        dataEnabled[slot] = enabled;
    }

    public synchronized void dial(String number, int slot) {
        if (number == null || slot < 0 || slot >= simState.length) {
            throw new IllegalArgumentException("bad dial request");
        }
        lastDialNumber = number;
        lastDialSlot = slot;
    }

    public synchronized String getLastDialNumber() {
        return lastDialNumber;
    }

    public synchronized int getLastDialSlot() {
        return lastDialSlot;
    }
}
