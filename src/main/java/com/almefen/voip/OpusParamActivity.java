/*
 * Shows and edits four Opus audio settings: whether FEC output is shown, a predicted packet-loss
 * value, the encoding rate and a redundancy mode. initView loads each value from the default
 * SharedPreferences, resets an out-of-range index to its default, and shows the value on a
 * TextView whose tag keeps the selected index. Tapping a row opens a dialog. On confirm, the row's
 * TextView is updated first. Then updateMediaParam reads all four values back from the TextViews
 * and pushes them to the SIP service, and finally the value is committed to preferences.
 */
package com.almefen.voip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normetix.utils.Log;
import com.solmevan.start.R;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.view.base.BaseActivity;

public class OpusParamActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvCodeOutputFec;
	private TextView tvLossPkgPrec;
	private TextView tvCodeRate;
	private TextView tvSmtpMode;
	private RelativeLayout rlCodeOutputFec;
	private RelativeLayout rlLossPkgPrec;
	private RelativeLayout rlCodeRate;
	private RelativeLayout rlSmtpMode;

	/**
	 * The label arrays are indexed by the stored index and filled in initView, so no dialog may
	 * open before initView has run.
	 */
	private String[] outputFEC = new String[2];
	private String[] codeRate = new String[2];
	private String[] smtpFecMode = new String[3];

	// 0:不显示 1:显示（默认值）
	private int selectedFecIndex = 1;
	// 丢包预测值
	private int lossPkgValue = 50;
	// 0:8K 1:16K
	private int selectedCodeRateIndex = 1;
	// 冗余编码模式 0:无冗余 1:低冗余（默认值） 2:高冗余
	private int selectedSmtpModeIndex = 1;

	// 是否输出FEC结果
	public static final String OUTPUT_FEC_STATUS = "MEDIA_OUTPUT_FEC_STATUS";
	// 丢包预测值
	public static final String LOSS_PKG_PREC_STATUS = "MEDIA_LOSS_PKG_PREC";
	// 编码码率
	public static final String CODE_RATE_STATUS = "MEDIA_CODE_RATE_STATUS";
	// SMTP FEC冗余编码模式设置模式
	public static final String SMTP_FEC_MODE_STATUS = "MEDIA_SMTP_FEC_MODE";

	/**
	 * Log tag used by updateMediaParam when pushing the parameters fails.
	 */
	private static String TAG = OpusParamActivity.class.getName();

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.opus_param_set);
	}

	@Override
	protected void initView() {
		tvCodeOutputFec = (TextView) findViewById(R.id.tv_code_output_fec);
		tvLossPkgPrec = (TextView) findViewById(R.id.tv_loss_pkg_prec);
		tvCodeRate = (TextView) findViewById(R.id.tv_code_rate);
		tvSmtpMode = (TextView) findViewById(R.id.tv_smtp_mode);
		rlCodeOutputFec = (RelativeLayout) findViewById(R.id.rl_code_output_fec);
		rlLossPkgPrec = (RelativeLayout) findViewById(R.id.rl_loss_pkg_prec);
		rlCodeRate = (RelativeLayout) findViewById(R.id.rl_code_rate);
		rlSmtpMode = (RelativeLayout) findViewById(R.id.rl_smtp_mode);
		setTitleBar(getResources().getString(R.string.media_opus_param));
		outputFEC[0] = getString(R.string.icp_call_msg_show_no);
		outputFEC[1] = getString(R.string.icp_call_msg_show_yes);
		codeRate[0] = "8000";
		codeRate[1] = "16000";

		smtpFecMode[0] = "\u65e0\u5197\u4f59";
		smtpFecMode[1] = getString(R.string.media_smtp_low);
		smtpFecMode[2] = getString(R.string.media_smtp_high);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);

		// An unknown stored value, e.g. 5, falls back to 1, so that outputFEC[selectedFecIndex]
		// stays inside the two-element array.
		selectedFecIndex = settings.getInt(OUTPUT_FEC_STATUS, 1);
		if (selectedFecIndex != 0 && selectedFecIndex != 1) {
			selectedFecIndex = 1;
		}
		tvCodeOutputFec.setText(outputFEC[selectedFecIndex]);
		// The tag holds the index that the dialog pre-checks and that updateMediaParam sends. The
		// text is only the label.
		tvCodeOutputFec.setTag(selectedFecIndex);

		// The loss value is not range-checked here, so whatever was stored is shown and later
		// parsed by updateMediaParam.
		lossPkgValue = settings.getInt(LOSS_PKG_PREC_STATUS, 50);
		tvLossPkgPrec.setText(lossPkgValue + "");

		selectedCodeRateIndex = settings.getInt(CODE_RATE_STATUS, 1);
		if (selectedCodeRateIndex != 0 && selectedCodeRateIndex != 1) {
			selectedCodeRateIndex = 1;
		}
		// The text here is the rate itself ("8000" or "16000"), and updateMediaParam parses it as
		// the rate it sends, not the index.
		tvCodeRate.setText(codeRate[selectedCodeRateIndex]);
		tvCodeRate.setTag(selectedCodeRateIndex);

		// Three indexes are valid here. Any other value falls back to 1, the same way as above.
		selectedSmtpModeIndex = settings.getInt(SMTP_FEC_MODE_STATUS, 1);
		if (selectedSmtpModeIndex != 0 && selectedSmtpModeIndex != 1
				&& selectedSmtpModeIndex != 2) {
			selectedSmtpModeIndex = 1;
		}
		tvSmtpMode.setText(smtpFecMode[selectedSmtpModeIndex]);
		tvSmtpMode.setTag(selectedSmtpModeIndex);

		rlCodeOutputFec.setOnClickListener(this);
		rlLossPkgPrec.setOnClickListener(this);
		rlCodeRate.setOnClickListener(this);
		rlSmtpMode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row's id picks the dialog that edits that row. Rows not registered in initView fall
		// through to default.
		switch (v.getId()) {
		case R.id.rl_code_output_fec:
			showSelectShowStatus();
			break;
		case R.id.rl_loss_pkg_prec:
			showSelectLossPkg();
			break;
		case R.id.rl_code_rate:
			showSelectCodeRate();
			break;
		case R.id.rl_smtp_mode:
			showSelectSmtpMode();
			break;
		default:
			break;
		}
	}

	private void showSelectShowStatus() {
		// The pre-checked item comes from the TextView tag, not from selectedFecIndex. Tapping an
		// item only changes the field, and only the positive button shows, sends and stores it.
		Dialog dialog = new AlertDialog.Builder(OpusParamActivity.this)
				.setTitle(R.string.media_code_output_fec)
				.setSingleChoiceItems(outputFEC,
						Integer.parseInt(tvCodeOutputFec.getTag().toString()),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectedFecIndex = which;
							}
						})
				.setPositiveButton(R.string.call_msg_dial_confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The view must be updated before updateMediaParam, because that
								// method reads its values from the TextViews, not from the fields.
								tvCodeOutputFec
										.setText(outputFEC[selectedFecIndex]);
								tvCodeOutputFec.setTag(selectedFecIndex);
								updateMediaParam();
								SharedPreferences settings = PreferenceManager
										.getDefaultSharedPreferences(OpusParamActivity.this);

								SharedPreferences.Editor editor = settings
										.edit();
								editor.putInt(OUTPUT_FEC_STATUS,
										selectedFecIndex);
								// commit writes synchronously, and the value is read back on the
								// next initView.
								editor.commit();
							}
						})
				.setNegativeButton(R.string.call_msg_dial_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialog.show();
	}

	private void showSelectLossPkg() {
		final EditText editTextLossPkg = new EditText(this);
		// The phone input type lets symbols as well as digits through, so non-numeric text can
		// reach the parser below.
		editTextLossPkg.setInputType(InputType.TYPE_CLASS_PHONE);
		editTextLossPkg.setText(lossPkgValue + "");
		Dialog dialog = new AlertDialog.Builder(OpusParamActivity.this)
				.setTitle(R.string.media_loss_pkg)
				.setIcon(android.R.drawable.ic_dialog_info).setView(editTextLossPkg)
				.setPositiveButton(R.string.call_msg_dial_confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// -1 marks unparsable input so that it fails the range check. For example,
						// "abc" gives -1 and a toast, "120" also gives a toast, and "30" is
						// applied.
						int lossPkgPrec = -1;
						try {
							lossPkgPrec = Integer.parseInt(editTextLossPkg.getText().toString().trim());
						} catch (Exception e) {
							// invalid input keeps -1 and shows the tip below
						}
						if(lossPkgPrec >= 0 && lossPkgPrec <= 100) {
							lossPkgValue = lossPkgPrec;
							tvLossPkgPrec.setText(lossPkgValue + "");
							// This runs after setText, so the new value is what updateMediaParam
							// parses from tvLossPkgPrec.
							updateMediaParam();
							SharedPreferences settings = PreferenceManager
									.getDefaultSharedPreferences(OpusParamActivity.this);
							SharedPreferences.Editor editor = settings.edit();
							editor.putInt(LOSS_PKG_PREC_STATUS, lossPkgPrec);
							editor.commit();
						} else {
							Toast.makeText(OpusParamActivity.this, getText(R.string.media_loss_pkg_tips), Toast.LENGTH_SHORT).show();
						}
					}
				}).setNegativeButton(R.string.call_msg_dial_cancel, null).create();
		dialog.show();
	}

	private void showSelectCodeRate() {

		// Works like the FEC dialog: the tag picks the checked item, and only confirm applies the
		// choice.
		Dialog dialog = new AlertDialog.Builder(OpusParamActivity.this)
				.setTitle(R.string.media_code_rate)
				.setSingleChoiceItems(codeRate,
						Integer.parseInt(tvCodeRate.getTag().toString()),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectedCodeRateIndex = which;
							}
						})
				.setPositiveButton(R.string.call_msg_dial_confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Setting the text to "8000" or "16000" is what makes
								// updateMediaParam send the new rate.
								tvCodeRate.setText(codeRate[selectedCodeRateIndex]);
								tvCodeRate.setTag(selectedCodeRateIndex);
								updateMediaParam();
								SharedPreferences settings = PreferenceManager
										.getDefaultSharedPreferences(OpusParamActivity.this);

								SharedPreferences.Editor editor = settings
										.edit();
								editor.putInt(CODE_RATE_STATUS,
										selectedCodeRateIndex);
								editor.commit();
							}
						})
				.setNegativeButton(R.string.call_msg_dial_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialog.show();
	}

	private void showSelectSmtpMode() {

		// Same pattern with three choices, where the tag index is sent directly as the mode.
		Dialog dialog = new AlertDialog.Builder(OpusParamActivity.this)
				.setTitle(R.string.media_smtp_mode)
				.setSingleChoiceItems(smtpFecMode,
						Integer.parseInt(tvSmtpMode.getTag().toString()),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectedSmtpModeIndex = which;
							}
						})
				.setPositiveButton(R.string.call_msg_dial_confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								tvSmtpMode.setText(smtpFecMode[selectedSmtpModeIndex]);
								tvSmtpMode.setTag(selectedSmtpModeIndex);
								updateMediaParam();
								SharedPreferences settings = PreferenceManager
										.getDefaultSharedPreferences(OpusParamActivity.this);

								SharedPreferences.Editor editor = settings
										.edit();
								editor.putInt(SMTP_FEC_MODE_STATUS,
										selectedSmtpModeIndex);
								editor.commit();
							}
						})
				.setNegativeButton(R.string.call_msg_dial_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		dialog.show();
	}

	/**
	 * Gathers the four values from the views: FEC and mode as indexes from the tags, loss and rate
	 * as numbers from the text. For example, tag 1, "50", "16000" and tag 1 give (1, 50, 16000,
	 * 1). Any parse failure or exception from the service chain is only logged, and the caller
	 * still commits the preference afterwards.
	 */
	private void updateMediaParam() {
		try {
			int codeOutputFEC = Integer.parseInt(tvCodeOutputFec.getTag().toString());
			int lossPkgPrec = Integer.parseInt(tvLossPkgPrec.getText().toString());
			int codeRate = Integer.parseInt(tvCodeRate.getText().toString());
			int smtpMode = Integer.parseInt(tvSmtpMode.getTag().toString());
			
			VoIP.getVoIPInstance().getSipService().setOpusParamAndFecMode(codeOutputFEC, lossPkgPrec, codeRate, smtpMode);
		} catch (Exception e) {
			Log.e(TAG, "updateMediaParam Exception", e);
		}
		
	}

	/**
	 * Closes the screen. Each setting was already sent and saved when its dialog was confirmed.
	 */
	public void back(View v) {
		this.finish();
	}

}
