/*
 * Reacts to content change notifications by logging and asking a presenter to re-read the system
 * contacts with the context given at construction.
 */
package com.ixsarex.cootalk.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.ixsarex.cootalk.presenter.ReadSystemContactPresenter;
import com.ixsarex.cootalk.utils.LogCatUtil;

public class CallLogObserver extends ContentObserver {
    private static final String TAG = CallLogObserver.class.getSimpleName();
    private Context context;
    private ReadSystemContactPresenter readSystemContactPresenter = new ReadSystemContactPresenter();

    /**
     * A non-null handler makes onChange run on that handler's thread.
     */
    public CallLogObserver(final Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        LogCatUtil.d(TAG, "CallLogObserver onChanged!");
        // Each notification triggers a full re-read, and selfChange is not checked.
        readSystemContactPresenter.readSystemContacts(context);
        super.onChange(selfChange);
    }
}
