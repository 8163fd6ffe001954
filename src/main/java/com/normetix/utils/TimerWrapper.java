package com.normetix.utils;

import org.pjsip.pjsua.pjsua;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Timers of the SIP stack: the stack asks for an entry to fire after some milliseconds, and
 * gets it back through pjsua.pj_timer_fire.
 */
public class TimerWrapper {
	private static final String THIS_FILE = "TimerWrapper";
	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
	private static final Map<Integer, ScheduledFuture<?>> pending = new HashMap<Integer, ScheduledFuture<?>>();

	public static synchronized int schedule(final int entry, final int entryId, int time) {
		ScheduledFuture<?> old = pending.remove(entryId);
		if (old != null) {
			old.cancel(false);
		}
		pending.put(entryId, timer.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (TimerWrapper.class) {
					pending.remove(entryId);
				}
				try {
					pjsua.pj_timer_fire(entry);
				} catch (Exception e) {
					Log.e(THIS_FILE, "timer fire", e);
				}
			}
		}, Math.max(0, time), TimeUnit.MILLISECONDS));
		return 1;
	}

	public static synchronized int cancel(int entry, int entryId) {
		ScheduledFuture<?> f = pending.remove(entryId);
		if (f != null) {
			f.cancel(false);
			return 1;
		}
		return 0;
	}
}
