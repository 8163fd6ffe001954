package com.normetix.utils;

import android.os.HandlerThread;

public class Threading {

	/** Stops a handler thread once its pending messages are done; waits for it when asked to. */
	public static void stopHandlerThread(HandlerThread handlerThread, boolean wait) {
		if (handlerThread == null) {
			return;
		}
		handlerThread.quitSafely();
		if (wait && Thread.currentThread() != handlerThread) {
			try {
				handlerThread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
