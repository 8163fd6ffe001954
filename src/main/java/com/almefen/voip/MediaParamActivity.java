/*
 * Lets the user pick the call codec set and opens the Opus settings screen. initView loads the
 * saved choice, shows its label and stores the index as the label's tag; the dialog starts checked
 * on that tag, and only the confirm button displays, saves and applies the chosen index.
 */
package com.almefen.voip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normetix.utils.Log;
import com.solmevan.start.R;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.view.base.BaseActivity;

public class MediaParamActivity extends BaseActivity  implements View.OnClickListener{
	private static String TAG = MediaParamActivity.class.getName();
	private RelativeLayout rl_codec_type;
	private RelativeLayout rl_opus_media_set;
	private TextView tv_codec_type;
	
	/**
	 * Index 0 is OPUS,G729 and 1 is G729; this index is what is saved and passed to setCodecType.
	 */
	private String[] codecTypes = new String[2];
	private int codecTypeIndex = 0;
	@Override
	protected void setMyContentView() {
		setContentView(R.layout.media_param_set);
	}

	@Override
	protected void initView() {
		setTitleBar(getResources().getString(R.string.media_parameters));
		rl_codec_type = (RelativeLayout) findViewById(R.id.rl_codec_type);
		rl_opus_media_set = (RelativeLayout) findViewById(R.id.rl_opus_media_set);
		tv_codec_type = (TextView) findViewById(R.id.tv_codec_type);
		codecTypes[0]="OPUS,G729";
		codecTypes[1]="G729";
		// Any stored value other than 0 or 1, for example 5, falls back to 0 so the array lookup
		// below stays in range.
		codecTypeIndex = PreferenceManager.getDefaultSharedPreferences(this).getInt("C_CALL_CALL_TYPE", 0);
		if (codecTypeIndex != 0 && codecTypeIndex!= 1) {
			codecTypeIndex = 0;
		}
		tv_codec_type.setText(codecTypes[codecTypeIndex]);
		// The tag keeps the committed index apart from codecTypeIndex, which changes as soon as a
		// row is tapped.
		tv_codec_type.setTag(codecTypeIndex);
		
		rl_codec_type.setOnClickListener(this);
		rl_opus_media_set.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_codec_type:
			showSelectCodecType();
			break;
		case R.id.rl_opus_media_set:
			startActivity(new Intent(this, OpusParamActivity.class));
		default:
			break;
		}
		
	}
	
	private void showSelectCodecType() {
		Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.codec_type)
				.setSingleChoiceItems(codecTypes, Integer.parseInt(tv_codec_type.getTag().toString()), new DialogInterface.OnClickListener() {
							

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only records the tapped row; nothing is shown or saved until
								// confirm.
								codecTypeIndex = which;
							}
						})
				.setPositiveButton(R.string.call_msg_dial_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tv_codec_type.setText(codecTypes[codecTypeIndex]);
								tv_codec_type.setTag(codecTypeIndex);
								try {
									Context ctx = MediaParamActivity.this;
									SharedPreferences.Editor editor = PreferenceManager
											.getDefaultSharedPreferences(ctx)
											.edit();
									editor.putInt("C_CALL_CALL_TYPE", codecTypeIndex);
									// commit writes synchronously, so the value is stored before
									// the SIP service is updated; if that call throws, the saved
									// choice and label still change and the error is only logged.
									editor.commit();
									VoIP.getVoIPInstance().getSipService().setCodecType(codecTypeIndex);
								} catch (Exception e) {
									Log.e(TAG,
											"showSelectCodecType Exception",
											e);
								}
							}
						})
				.setNegativeButton(R.string.call_msg_dial_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
		alertDialog.show();
	}
	
	public void back(View v) {
        finish();
    }
}
