/*
 * Declares one no-argument callback, onReturn, for implementers to handle.
 */
package com.solmevan.videolibrary.listener;

public interface ReturnLisenter {

    void onReturn();
}
