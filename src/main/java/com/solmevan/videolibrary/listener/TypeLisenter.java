/*
 * Declares a pair of no-argument callbacks, cancel and confirm.
 */
package com.solmevan.videolibrary.listener;

public interface TypeLisenter {

    void cancel();

    void confirm();
}
