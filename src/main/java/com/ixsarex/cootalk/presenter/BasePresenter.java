/*
 * Records a coarse lifecycle state for presenters and limits event-bus delivery to the resumed
 * window. onCreate, onViewCreated, onResume and onNewIntent set LIVE, onPause sets PAUSE and
 * onDestroy sets DESTROY. onResume registers this instance with the default EventBus and onPause
 * unregisters it, ignoring any EventBusException.
 */
package com.ixsarex.cootalk.presenter;

import android.content.Intent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

public abstract class BasePresenter {

    protected Life life = Life.DESTROY;

    public void onCreate() {
        life = Life.LIVE;
    }

    public void onViewCreated() {
        life = Life.LIVE;
    }

    public void onResume() {
        life = Life.LIVE;
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {

        }
    }

    public void onPause() {
        life = Life.PAUSE;
        try {
            EventBus.getDefault().unregister(this);
        } catch (EventBusException e) {

        }
    }

    public void onDestroy() {
        life = Life.DESTROY;
    }

    public void onNewIntent(Intent intent) {
        life = Life.LIVE;
    }


    public void onEvent(Object obj) {
    }


    public enum Life {
        LIVE, PAUSE, DESTROY
    }
}
