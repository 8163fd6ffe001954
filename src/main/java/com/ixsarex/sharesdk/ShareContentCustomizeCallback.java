/*
 * Callback that receives a Platform together with its ShareParams to customize.
 */
package com.ixsarex.sharesdk;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
