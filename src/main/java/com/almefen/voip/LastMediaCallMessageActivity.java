/*
 * Shows the string saved under LAST_ICP__MEDIA_CALL_MESSAGE, empty when unset, in its own layout
 * under a media-call title; back finishes the activity.
 */
package com.almefen.voip;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.solmevan.start.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

public class LastMediaCallMessageActivity extends BaseActivity {

	private TextView lastcallmsg;

	public void back(View v) {
		finish();
	}

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.last_media_icp_call_message);
	}

	@Override
	protected void initView() {
		lastcallmsg = (TextView) this
				.findViewById(R.id.tv_media_last_call_message);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The key must match the writer's spelling exactly; any mismatch just yields the empty
		// default.
		String message = prefs.getString("LAST_ICP__MEDIA_CALL_MESSAGE", "");
		lastcallmsg.setText(message);
		setTitleBar(getResources().getString(R.string.last_media_icp_call_msg));

	}
}
