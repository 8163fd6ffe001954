/*
 * Landscape variant of the classic platform page: it requests landscape orientation before the
 * base onCreate runs and builds a PlatformPageAdapterLand for the item list it is given.
 */
package com.ixsarex.sharesdk.classic.land;

import com.ixsarex.sharesdk.classic.ClassicTheme;
import com.ixsarex.sharesdk.classic.PlatformPage;
import com.ixsarex.sharesdk.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 
 * 老版本的横屏平台界面
 */
public class PlatformPageLand extends PlatformPage {
    
    public PlatformPageLand(ClassicTheme impl) {
        super(impl);
    }
    
    public void onCreate() {
        requestLandscapeOrientation();
        super.onCreate();
    }

    protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
        return new PlatformPageAdapterLand(PlatformPageLand.this, list);
    }

}
