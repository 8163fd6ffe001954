/*
 * TalkAccount subclass that adds one int state, mcState, along with string constants and the two
 * state values change and relogin.
 */
package com.ixsarex.cootalk.model;

/**
 * Account for the sytalor login; mcState holds change or relogin.
 */
public class SytaLorAccount extends TalkAccount {

    public static final String sytalor = "sytalor";

    public static final String SYTALOR_BROAD_CAST_ACTION = "com.norleto.start.sytalor.login";
    public static final String SYTALOR_START_LOGIN_TIME = "SytaLorStartLoginTime";
    public static final String IS_SYTALOR_LOGIN = "isSytaLorLogin";
    public static final int change = 0, relogin = 1;

    /**
     * Starts as change (0); setMcState stores any int as given, without checking it against change
     * or relogin.
     */
    private int mcState = change;

    public int getMcState() {
        return mcState;
    }

    public void setMcState(int mcState) {
        this.mcState = mcState;
    }
}
