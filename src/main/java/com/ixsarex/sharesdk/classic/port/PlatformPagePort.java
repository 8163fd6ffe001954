/*
 * Portrait variant of the classic platform page: it requests portrait orientation before running
 * the base onCreate and builds a PlatformPageAdapterPort for the items it is given.
 */
package com.ixsarex.sharesdk.classic.port;

import com.ixsarex.sharesdk.OnekeyShareThemeImpl;
import com.ixsarex.sharesdk.classic.PlatformPage;
import com.ixsarex.sharesdk.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends  PlatformPage{
	
	public PlatformPagePort(OnekeyShareThemeImpl impl) {
		super(impl);
	}

	public void onCreate() {
		requestPortraitOrientation();
		super.onCreate();
	}

	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterPort(PlatformPagePort.this, list);
	}
}
