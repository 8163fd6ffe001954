package com.normetix.utils;

import android.os.Build;

public class Compatibility {

	/** Whether the device runs at least the given API level. */
	public static boolean isCompatible(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}
}
