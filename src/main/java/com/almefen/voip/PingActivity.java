/*
 * Runs ping against the current SIP server host and shows its output as it arrives. onCreate posts
 * PingTask with a 300 ms delay on the main thread. The task strips any port, starts ping with 10
 * packets of 100 bytes, and hands the output to a reader thread. That thread appends each line to
 * a shared StringBuilder and sends the whole text so far to mHandler, which hides the spinner and
 * replaces the TextView's text.
 */
package com.almefen.voip;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normetix.api.SipManager;
import com.normetix.utils.Log;
import com.solmevan.start.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingActivity extends BaseActivity {
	private TextView tvPingResults;
	private ProgressBar largeIndeterminate;
	private static String TAG = SipManager.LOG_FIRLERT_FLAG + PingActivity.class.getCanonicalName();
	/**
	 * Only the reader thread writes this. Each message carries a snapshot string, so the UI never
	 * reads the builder itself.
	 */
	StringBuilder sbReader = new StringBuilder();
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			largeIndeterminate.setVisibility(View.GONE);
			tvPingResults.setText(bundle.getString("msg"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Handler taskHandler = new Handler();
		// The task runs on the main thread but only starts the process. Reading is handed to
		// another thread, so ping's run time does not block the UI.
		taskHandler.postDelayed(new PingTask(), 300);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.ping);
	}

	@Override
	protected void initView() {
		tvPingResults = (TextView) findViewById(R.id.tv_ping_results);
		largeIndeterminate = (ProgressBar) findViewById(R.id.large_indeterminate);
		setTitleBar("PING");

	}

	public void back(View v) {
		this.finish();
	}

	class PingTask implements Runnable {

		@Override
		public void run() {
			try {
				String curCagAddr = SipManager.getServerIP();
				// Keeps only the host part, e.g. "host:5060" becomes "host", since the ping
				// command takes no port.
				if(curCagAddr.contains(":")){
					curCagAddr = curCagAddr.substring(0, curCagAddr.indexOf(":"));
				}
				ProcessBuilder processBuilder = new ProcessBuilder("ping", "-c", "10", "-s", "100", curCagAddr);
				// Merging stderr into stdout means error text such as an unknown-host message
				// shows up in the same output.
				processBuilder.redirectErrorStream(true);
				Process process = processBuilder.start();

				final InputStream in = process.getInputStream();
				final InputStreamReader isReader = new InputStreamReader(in);
				final BufferedReader bfReader = new BufferedReader(isReader);
				Thread readLogThread = new Thread(new Runnable() {

					@Override
					public void run() {
						String log;
						try {
							// readLine blocks until ping prints a line, and returns null once the
							// process output ends, which ends the loop.
							while ((log = bfReader.readLine()) != null) {
								sbReader.append(log);
								sbReader.append("\r\n");
								// Each line sends the full accumulated text, not just the new
								// line, because the handler replaces the TextView's content.
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString("msg", sbReader.toString());
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							}
						} catch (IOException e) {
							Log.e(TAG, "IOException", e);
						} finally {
							// Each close is guarded separately so that one failure does not skip
							// the rest.
							try {
								if (bfReader != null) {
									bfReader.close();
								}
							} catch (IOException e) {
								// Do Nothing
							}
							try {
								if (isReader != null) {
									isReader.close();
								}
							} catch (IOException e) {
								// Do Nothing
							}
							try {
								if (in != null) {
									in.close();
								}
							} catch (IOException e) {
								// Do Nothing
							}
						}
					}
				});
				readLogThread.start();
			} catch (IOException e) {
				Log.e(TAG, "IOException", e);
			} catch (Exception e) {
				Log.e(TAG, "Exception", e);
			}

		}
	}
}
