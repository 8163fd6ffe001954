package com.ixsarex.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 自定义的Logo图标
 */
public class CustomerLogo {
	/** 图标图片 */
	public Bitmap logo;
	/** 显示文字 */
	public String label;
	/** 点击事件 */
	public View.OnClickListener listener;
}
