// Stand-in for the dual-mode modem vendor SDK class com.bw.sdk.external.BwSysUtilsManager (a
// device SDK, not on Maven). This machine has no such modem: slot 0 (the McWiLL/M network) and
// slot 1 (the SIM) report NO_MODEM and data off until set, and dial places no call but keeps the
// last number and slot it was asked to dial.
package com.bw.sdk.external;

public class BwSysUtilsManager {
    /** State of a slot with no modem behind it (the vendor's own states are 0 and up). */
    public static final int NO_MODEM = -1;

    private static BwSysUtilsManager sDefault;

    private final int[] simState = {NO_MODEM, NO_MODEM};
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
