/*
 * Builds a centred, cancelable loading dialog from a layout and runs a frame animation on its
 * loading image. createDialog keeps the newest dialog in a static field. onWindowFocusChanged and
 * setMessage act on that stored dialog rather than on their own instance, so dialogs should come
 * from createDialog.
 */
package com.ixsarex.cootalk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.callphone.R;

/**
 * 描述：显示正在载入
 */
public class ProgressDialogView extends Dialog {
	/**
	 * Shared by all instances; each createDialog call replaces it.
	 */
	private static ProgressDialogView customProgressDialog = null;
	private Context context = null;

	public ProgressDialogView(Context context) {
		super(context);
		this.context = context;
	}

	public ProgressDialogView(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static ProgressDialogView createDialog(Context context) {
		customProgressDialog = new ProgressDialogView(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.customprogressdialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCancelable(true);
		customProgressDialog.setCanceledOnTouchOutside(true);
		return customProgressDialog;
	}

	/**
	 * Starts the animation once the window is shown, on every focus change since hasFocus is not
	 * read; before createDialog has run it does nothing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}

		// The image's background must be an AnimationDrawable, or the cast fails.
		ImageView imageView = (ImageView) customProgressDialog
				.findViewById(R.id.loadingImageView);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}

	/**
	 * 
	 * [Summary] setTitile 标题
	 * 
	 * @param strTitle
	 * @return
	 */
	public ProgressDialogView setTitile(String strTitle) {
		// strTitle is not read; the stored dialog is returned for chaining.
		return customProgressDialog;
	}

	/**
	 * 
	 * [Summary] setMessage 提示内容
	 * 
	 * @param strMessage
	 * @return
	 */
	public ProgressDialogView setMessage(String strMessage) {
		TextView tvMsg = (TextView) customProgressDialog
				.findViewById(R.id.id_tv_loadingmsg);

		// A layout without the message view leaves the text unset rather than failing.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}

		return customProgressDialog;
	}
}
