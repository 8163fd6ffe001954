/*
 * Uploads local log files to an FTP server in one background pass and reports progress, success
 * count and errors through app broadcasts. run connects via connect, enters a per-phone server
 * directory (creating it if missing), then passes files from three local directories to
 * uploadFile, which deletes each local file once stored. Meanwhile SendBroadcastThread sends a
 * time-driven progress value until run sets hasRunFinished, after which run broadcasts 100 and the
 * upload count. All threads share one static instance, so its flags carry over between runs.
 */
package com.almefen.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.normetix.api.SipManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUploadLogThread implements Runnable {

	private static final String TAG = SipManager.LOG_FIRLERT_FLAG
			+ FtpUploadLogThread.class.getSimpleName();

	private static FtpUploadLogThread ftploadThread = new FtpUploadLogThread();

	public static final String EXCEPTION_FILE_DIRECTORY = Environment
			.getExternalStorageDirectory().getPath() + "/camtalklog/";

	public static final String LOGCAT_FILE_DIRECTORY = Environment
			.getExternalStorageDirectory().getPath() + "/IXSAREX/log/";

	public static final String CRASH_FILE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/IXSAREX/log/crash/";
	
	private FTPClient ftpClient;
	// 总进度
	private int mFinished = 0;
	// 当前已完成进度（取值0-100）
	private int mCurrentFinished = 0;
	// 是否完成
	private boolean hasRunFinished = false;

	// 是否中断上传
	private boolean mIsInterruptUpload = false;

	private List<File> mUploadFileList= new LinkedList<File>();
	// 上传文件的总大小
	private long mTotleFileSize = 0;
    /**
     * Number of files stored in the current run; sendUploadCountBroadCast reports it and sets it
     * back to 0.
     */
    private int logCount = 0;
	/**
	 * Fetched again at the start of run; while null, every broadcast method does nothing and the
	 * progress thread exits at once.
	 */
	private Context mContext = VoIP.getVoIPInstance().getInstance();

	private long mCurrentTimeMillis = System.currentTimeMillis();

	private FtpUploadLogThread() {
		mFinished = 0;
		
	}

	public static FtpUploadLogThread getInstance() {
		if (ftploadThread == null) {
			ftploadThread = new FtpUploadLogThread();
		}
		return ftploadThread;
	}

	/**
	 * True makes uploadFile skip every remaining file and stops the progress thread at its next
	 * check; only this setter changes it, so callers must pass false before another run.
	 */
	public void isInterruptUpload(boolean isInterruptUpload) {
		this.mIsInterruptUpload = isInterruptUpload;
	}
	
	/**
	 * run sets this to true at the end of a pass; a later run's progress thread returns
	 * immediately unless it is first set back to false.
	 */
	public void setHasFinished(boolean hasFinished) {
		this.hasRunFinished = hasFinished;
	}
	
	@Override
	public void run() {
		mContext = VoIP.getVoIPInstance().getInstance();
		Log.d(TAG, "当前mContext = " + mContext);
		try {
			Log.d(TAG, "---->start connect FTP ！");
			// A failed connect or login ends the run with only the error broadcast; finally still
			// calls disconnect.
			boolean connected = connect();
			if (!connected) {
				Log.d(TAG, "---->connect FTP failed！");
				sendUploadErrorBroadCast();
				return;
			}
			// 转移到FTP服务器下面得相应目录
			boolean conResult = ftpClient
					.changeWorkingDirectory(SipManager.CAMTALK_LOG_SERVER_PATH
							+ VoIP.getVoIPInstance().getICPPhone());
			// 目录不存在时先创建再切换
			if (!conResult) {
				// When the first change fails, the directory is created and the change retried.
				ftpClient.makeDirectory(SipManager.CAMTALK_LOG_SERVER_PATH+VoIP.getVoIPInstance().getICPPhone());
				ftpClient
				        .changeWorkingDirectory(SipManager.CAMTALK_LOG_SERVER_PATH
				                + VoIP.getVoIPInstance().getICPPhone());
			}
			// UTF-8 here replaces the GBK control encoding set in connect.
			ftpClient.setBufferSize(102400);
			ftpClient.setControlEncoding("UTF-8");
			/* 设置为Passive模式(被动模式)，这样数据通道的端口才能随机确定 */
			ftpClient.enterLocalPassiveMode();
			ftpClient.setConnectTimeout(5000);
			// 以二进制方式传输文件
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			// 遍历文件目录
			File file = new File(LOGCAT_FILE_DIRECTORY);
			// 开启线程发送广播，更新进度
			new Thread(new SendBroadcastThread()).start();

			// Directories go in a fixed order: voice_ call logs, then exception logs, then crash
			// files; each file is uploaded as soon as it is found.
			if (file.exists() && file.isDirectory()) {
				// 获取下面的所有文件
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isFile() && f.getName().startsWith("voice_") && !f.getName().equals("voice.txt")) {
						mUploadFileList.add(f);
						mTotleFileSize += f.length();
						Log.d(TAG, "File name: " + f.getName());
						uploadFile(f);
					}
                }			
			}
			
			File fileCamLog = new File(EXCEPTION_FILE_DIRECTORY);
			if (fileCamLog.exists() && (fileCamLog.isDirectory())) {
				// 获取下面的所有文件
				File[] files = fileCamLog.listFiles();
				for (File f : files) {
					if (f.isFile()) {
						Log.d(TAG, "File name: " + f.getName());
						mUploadFileList.add(f);
						mTotleFileSize += f.length();
				        uploadFile(f);
					}
				}
			}

			// crash文件
			file = new File(CRASH_FILE_DIRECTORY);
			if (file.exists() && file.isDirectory()) {
				// 获取下面的所有文件
				File[] files = file.listFiles();
				for (File f : files) {
					if (f.isFile()) {
						Log.d(TAG, "File name: " + f.getName());
						mUploadFileList.add(f);
						mTotleFileSize += f.length();
						uploadFile(f);
					}
                }
			}
			// 发送广播，更新进度
			hasRunFinished=true;
			if (mContext != null) {
				// The final value is 100 regardless of per-file failures, which are reported only
				// through the error broadcast.
				mFinished = 100;
				Intent sendIntent = new Intent(
						"UploadLogDialog.dialog_upload_log_progressBar");
				sendIntent.putExtra(
						"UploadLogDialog.dialog_update_progressBar", mFinished);
				mContext.sendBroadcast(sendIntent);
				Log.d(TAG, "上传完成： " + mFinished);
			}
			sendUploadCountBroadCast();

		} catch (Exception e) {
			// An exception aborts the rest of the pass; files already stored were deleted locally,
			// the others stay for a later run.
			sendUploadErrorBroadCast();
			Log.e(TAG, " upload log Exception", e);
		} finally {
			disconnect();
		}
	}

	/**
	 * Stores one file under its own name in the current server directory, doing nothing when
	 * interrupted or not connected. A failed store broadcasts an error and keeps the local file;
	 * on success voice files get a calllog_ prefix on the server (voice_1.txt becomes
	 * calllog_voice_1.txt), the local copy is deleted and logCount grows. Errors are caught here,
	 * so run moves on to the next file.
	 */
	private void uploadFile(File f) {
		Log.d(TAG, "开始上传文件------");
		if ( !mIsInterruptUpload) {
			FileInputStream fis = null;
			try {
				if (null != ftpClient && ftpClient.isConnected()) {
					fis = new FileInputStream(f);
					Log.d(TAG, "开始上传文件：" + f.getName());
					if (!ftpClient.storeFile(f.getName(), fis)) {
						Log.e(TAG, "文件上传失败：" + f.getName());
						sendUploadErrorBroadCast();
						return;
					}
					if (f.getName().startsWith("voice")) {
						ftpClient.rename(f.getName(), "calllog_" + f.getName());
					}
					f.delete();
					Log.d(TAG, "文件上传成功：" + f.getName());
					logCount++;
				}
			} catch (Exception e) {
				Log.e(TAG, "uploadFile Exception", e);
				sendUploadErrorBroadCast();	
			} finally {
				if (null != fis) {
					try {
						fis.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
	}

	/**
	 * Description: 连接并登录FTP服务器
	 * 
	 * @return 成功返回true，否则返回false
	 * @throws IOException
	 */
	public boolean connect() throws IOException {
		// A fresh FTPClient is made on each call; true only when the greeting reply is a positive
		// completion and login succeeds, while any exception becomes false.
		try {
			ftpClient = new FTPClient();
			// 连接FTP服务器
			ftpClient.connect(SipManager.FTP_SERVER_HOST, SipManager.FTP_SERVER_PORT);
			ftpClient.setControlEncoding("GBK");

			if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
					&& ftpClient.login(SipManager.FTP_USERNAME,
							SipManager.FTP_PASSWORD)) {
				Log.d(TAG, "FTP 连接成功");
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "connect Exception", e);
		}
		Log.d(TAG, "FTP 连接失败");
		return false;
	}

	/**
	 * 
	 * Description: 断开FTP服务器
	 * 
	 */
	public void disconnect() {
		try {
			if (null != ftpClient && ftpClient.isConnected()) {
				ftpClient.logout();
				ftpClient.disconnect();
			}
		} catch (Exception e) {
			Log.e(TAG, "disconnect Exception", e);
		}
	}
	
	
	/**
	 * 线程:发送广播，更新上传进度
	 */
	private class SendBroadcastThread implements Runnable {

		@Override
		public void run() {
			if (mContext == null || hasRunFinished) {
				return;
			}
			// 上传进度不大于100时循环
			while (mFinished <= 100) {
				if (mIsInterruptUpload) {
					Log.d(TAG, "是否中断：" + mIsInterruptUpload);
					return;
				}

				if (hasRunFinished) {
					
					Log.d(TAG, "上传是否完成：" + hasRunFinished);
					return;
				}

				// 每间隔1秒更新一次进度
				long currentTimeMillis = System.currentTimeMillis();
				if ((currentTimeMillis - mCurrentTimeMillis) > 1 * 1000) {
					mCurrentTimeMillis = currentTimeMillis;
					// Progress counts seconds, not bytes: after about 30 s the dialog shows 30.
					// Values from 100 up are not broadcast, leaving 100 to run.
					mCurrentFinished++;
					if (mCurrentFinished < 100) {					

						Intent sendIntent = new Intent(
								"UploadLogDialog.dialog_upload_log_progressBar");
						sendIntent.putExtra(
								"UploadLogDialog.dialog_update_progressBar",
								mCurrentFinished);
						mContext.sendBroadcast(sendIntent);
						Log.d(TAG, "发送广播，已完成进度：" + mCurrentFinished);
					}
					Log.d(TAG, "发送广播，已完成进度：" + mCurrentFinished);
				}
			}
		}
	}

	/**
	 * Without a context nothing is sent and the count is kept rather than zeroed.
	 */
	private void sendUploadCountBroadCast() {
		if (mContext != null) {
	        Intent sendIntent = new Intent(
                    "ProjectParamActivity.UploadLogCountAction");
            sendIntent.putExtra(
					"ProjectParamActivity.UploadLogCount", logCount);
			mContext.sendBroadcast(sendIntent);
			logCount = 0;
		}	
	}
	
 	private void sendUploadErrorBroadCast() {
		if (mContext != null) {
	        Intent sendIntent = new Intent(
                    "ProjectParamActivity.UploadLogErrorAction");
			mContext.sendBroadcast(sendIntent);
		}
	}
}
