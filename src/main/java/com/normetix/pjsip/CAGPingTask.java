/*
 * Measures round-trip delay to one CAG by running the system ping command and parsing the average
 * from its summary line. run() starts the process and hands reading to a new thread, so it returns
 * at once. That thread always posts a CagDelay, with -1 if no average was found, to the given
 * Handler. The handler then acts according to msgType.
 */
package com.normetix.pjsip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.normetix.api.SipManager;
import com.normetix.models.Cag6000;
import com.normetix.models.CagDelay;
import com.normetix.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CAGPingTask implements Runnable {
	private static String TAG = SipManager.LOG_FIRLERT_FLAG
			+ CAGPingTask.class.getCanonicalName();
	private Handler mHandler;
	private Cag6000 cag;
	//0向cache 发起本次ping请求时，CAG的状态不为未注册。 1 向cache发起本次ping请求时，CAG的状态为未注册。
	private int msgType;

	public CAGPingTask(Handler mHandler, Cag6000 cag,int msgType) {
		this.mHandler = mHandler;
		this.cag = cag;
		this.msgType=msgType;
	}

	@Override
	public void run() {
		try {
			Log.d(TAG, "start cagAddr:" + cag.getCagAddr());

			String pingIP = cag.getCagAddr();

			// 去掉端口号
			if (pingIP.contains(":")) {
				int end = pingIP.lastIndexOf(":");
				pingIP = pingIP.substring(0, end);
			}
			// Sends 10 packets with a 100-byte payload, so the reader thread waits until ping
			// ends.
			ProcessBuilder builder = new ProcessBuilder("ping", "-c", "10",
					"-s", "100", pingIP);
			// Merging stderr lets error output be drained through the same reader.
			builder.redirectErrorStream(true);

			final Process process = builder.start();
			final InputStream in = process.getInputStream();
			final InputStreamReader isReader = new InputStreamReader(in);

			final BufferedReader bfReader = new BufferedReader(isReader);
			
			new Thread(new Runnable() {
				public void run() {

					// Stays -1 when ping fails or prints no summary; the handler treats -1 as
					// unusable.
					float delay = -1;
					try {
						String s;
						while ((s = bfReader.readLine()) != null) {
							// 从统计行 min/avg/max 中取平均值
							if (s.contains("avg")) {
								// Searching from index 20 skips the slashes in the label. In "rtt
								// min/avg/max/mdev = 1.2/2.3/3.4/0.1 ms", i lands after 1.2 and j
								// after 2.3, giving 2.3.
								int i = s.indexOf("/", 20);
								int j = s.indexOf("/", i + 1);
								delay = Float.parseFloat(s.substring(i + 1, j));
							}
						}
					} catch (IOException e) {
						Log.e(TAG, "IOException", e);
					} finally {
						try {
							if (bfReader != null) {
								bfReader.close();
							}

						} catch (IOException e) {

						}
						try {
							if (isReader != null) {
								isReader.close();
							}
						} catch (IOException e) {

						}
						try {
							if (in != null) {
								in.close();
							}
						} catch (IOException e) {

						}
					}
					// Reached even after an IOException, so the handler gets a result for every
					// started ping.
					Message msg = new Message();
					Bundle bundle = new Bundle();

					CagDelay cagdelay = new CagDelay();
					cagdelay.setCagAddr(cag.getCagAddr());
					cagdelay.setDelay(delay);
					cagdelay.setLastRegState(cag.getLastRegState());
					cagdelay.setMsgType(msgType);
					bundle.putSerializable("cagdelay", cagdelay);
					msg.setData(bundle);
					// The message is processed on the handler's own thread, not on this reader
					// thread.
					mHandler.sendMessage(msg);
					Log.d(TAG, cag.getCagAddr() + "延迟:" + delay
							+ "ms, regstate:" + cag.getLastRegState()+",msgType:"+msgType);
				}
			}).start();

		} catch (IOException e) {
			Log.e(TAG, "IOException", e);
		} catch (Exception e) {
			// Also logs runtime failures, such as a null address from the Cag6000.
			Log.e(TAG, "Exception", e);
		}

	}
}
