/*
 * Runs a started-only Android service that saves queued log entries to text files on external
 * storage. onCreate starts a WriteLogToFile thread that blocks on the shared queue from
 * Logger.getQueue(), formats each entry into one line and appends it to a
 * voice_<yyyyMMddHHmmss>.txt file under LOG_PATH. A file past 3 MB is replaced by a new one, and
 * logs untouched for 30 hours are deleted. On a stream or queue error the writer stops its own
 * loop, waits 10 seconds and starts a fresh writer on the same queue. onDestroy only sets the
 * writer's shutdown flag.
 */
package com.normetix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.normetix.models.LogInfo;
import com.normetix.models.Logger;
import com.normetix.utils.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 写日志服务，将内存中的日志消息保存到本地
 */

public class LoggerService extends Service{
	/**
	 * Writer for this service instance; onDestroy stops it by writing its shutdown field directly.
	 */
	private WriteLogToFile logRunnable; 
	private Thread logThread;
	/**
	 * Static, so it counts every WriteLogToFile built, including replacements started after
	 * errors.
	 */
	private static int restartCount = 0;
	private static final String TAG = "LoggerService";
	public static final String LOG_PATH = Environment.getExternalStorageDirectory() + "/IXSAREX/log/";
	/**
	 * 3 * 1024 * 1024 = 3,145,728 bytes, the limit for reusing a file and for switching to a new
	 * one.
	 */
	public static final long LOG_FILE_MAX_SIZE = 3*1024*1024; //3M
	public static Intent newIntent(Context packageContext) {
		return new Intent(packageContext, LoggerService.class);
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "LoggerService 启动");
		// All writers drain the same queue from Logger.getQueue(), so a replacement thread picks
		// up where the old one stopped.
		logRunnable = new WriteLogToFile(Logger.getQueue());
		logThread = new Thread(logRunnable);
		logThread.start();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "LoggerService destroy");
		// The loop reads the flag only between entries, so a writer blocked in take() ends only
		// after one more entry arrives.
		logRunnable.shutdown = true;
	}
	
	/**
	 * 写日志线程
	 */
	private class WriteLogToFile 
		implements Runnable{
		private BlockingQueue<LogInfo> mLogQueue;
		private boolean shutdown = false;
		private FileOutputStream fileOutput;
		//控制是否清空消息队列，应用消息队列数据表示 该消息队列中堆积了消息没有处理
		private boolean isReleaseMessageQueue = false;
		/**
		 * 写日志文件
		 */
		private File file, logFile;
		/**
		 * %1$s / %3$s/%4$s(PID:%2$s):%5$s\n
		 * 1:日期 2:进程ID,3:日志级别,4:TAG或调用方法名,%5:日志信息
		 */
		private  String infomation = "%1$s / %3$s/%4$s(PID:%2$s):%5$s\n";

		/**
		 * Every construction bumps restartCount, so the logged count also includes error restarts.
		 */
		public WriteLogToFile(BlockingQueue<LogInfo> logInfoBlockingQueue){
			mLogQueue = logInfoBlockingQueue;
			shutdown = false;
			LoggerService.restartCount++;
			Log.d("WriteLogToFile", "线程WriteLogToFile启动次数：" + LoggerService.restartCount);
		}
		
		@Override
		public void run() {
			Log.d(TAG, "线程启动:当前线程:" +Thread.currentThread().getId());
			file = new File(LoggerService.LOG_PATH);
			// 如果目录不存在则创建目录
			if (!file.isDirectory()) {
				file.mkdirs();
			}
			try {
				// Reuses the first existing log file under the size limit, or names a new
				// timestamped one; the true argument opens it for append.
				logFile = searchLessMaxSizeFile(file);
				fileOutput = new FileOutputStream(logFile, true);
			} catch (Exception e) {
				// Recovery: wait 10 s, start a replacement writer, and set shutdown so this thread
				// skips the loop and ends.
				Log.e("WriteLogToFile", "new FileOutputStream", e);
			    try {
					TimeUnit.SECONDS.sleep(10);
				} catch (InterruptedException e1) {
					Log.e("WriteLogToFile", "Thread sleep exception", e1);
				}
				new Thread(new WriteLogToFile(Logger.getQueue())).start();  
				shutdown=true;
			}
			
			
			// Each pass first re-checks the directory and the file, since either may be deleted
			// while the thread runs.
			while (!shutdown) {
				try {
					// 已经创建过文件，但是之后文件夹被删除了，所以要重新创建文件
                    if (!file.isDirectory()) {
                        // A recreated directory is empty, so a new timestamped file is started in
                        // it.
                        file.mkdirs();
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        logFile = new File(file, "voice_" + formatter.format(new Date()) + ".txt");
                        Log.d(TAG,"目录不存在，新建文件："+ logFile.getName());
                        fileOutput = new FileOutputStream(logFile, true);
                    }
                    // 已经创建过文件，但是文件被删除了，所以要重新创建文件
                    if (!logFile.exists()) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                        logFile = new File(file, "voice_" + formatter.format(new Date()) + ".txt");
                        Log.d(TAG,"文件不存在，新建文件："+ logFile.getName());
                        fileOutput = new FileOutputStream(logFile, true);
                    }
					// Blocks until an entry is available; an entry with an unknown level yields an
					// empty string and writes nothing.
					String logMessage = takeLogInfo();
					writeLogToFile(logFile, logMessage);
				} catch (InterruptedException e) {
					// Interrupted while waiting: close the stream, pause 10 s and hand over to a
					// new writer on the same queue.
					Log.e("WriteLogToFile", "从队列中取日志发生错误", e);
					shutdown = true;
					try {
						fileOutput.close();
					} catch (Exception e2) {
						Log.e("WriteLogToFile", "FileOutputStream close", e);
					}
				    try {
						TimeUnit.SECONDS.sleep(10);
					} catch (InterruptedException e1) {
						Log.e("WriteLogToFile", "Thread sleep exception", e1);
					}
					new Thread(new WriteLogToFile(Logger.getQueue())).start();  
				} catch (IOException e) {
					// A write failure takes the same close, pause and restart path.
					Log.e("WriteLogToFile", "写日志文件发生错误");
					shutdown = true;
					try {
						fileOutput.close();
					} catch (Exception e2) {
						Log.e("WriteLogToFile", "FileOutputStream close", e);
					}
				    try {
						TimeUnit.SECONDS.sleep(10);
					} catch (InterruptedException e1) {
						Log.e("WriteLogToFile", "Thread sleep exception", e1);
					}
					new Thread(new WriteLogToFile(Logger.getQueue())).start();     
				}
		}
		Log.d(TAG, "线程: " + Thread.currentThread().getId() +"结束");
	}

		/**
		 * 写入文件
		 */
		private void writeLogToFile(File f, String message) throws IOException{
			if(f == null){
				throw new IllegalArgumentException("file不能为空");
			}
			// Rotation: logFile and fileOutput are fields, so switching them here also redirects
			// the write below and later passes of run().
			if(f.length() > LOG_FILE_MAX_SIZE){
				Log.d(TAG, "当前文件超过3M,文件名："+f.getName()+"文件大小："+f.length());
				// deleteFileByDate first stamps this file with the current time, so the 30-hour
				// sweep never removes the file just filled.
				deleteFileByDate(f);
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
				logFile = new File(LOG_PATH, "voice_" + sf.format(new Date()) + ".txt");
				Log.d(TAG, "当前文件超过3M,重建文件："+f.getName());										
				try {
					fileOutput = new FileOutputStream(logFile, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Log.e(TAG, "writeLogToFile() FileNotFoundException",e);
				}
			}
				// Skips empty output, which comes from entries with unrecognized levels.
				if (!TextUtils.isEmpty(message)) {
					// getBytes() uses the platform default charset.
					byte[] messageByte = message.getBytes();
					fileOutput.write(messageByte);
					fileOutput.flush();
				}
		}
		
		/**
		 * 查找原有文件中小于最大值得文件，超过最大值得文件不能再进行写入操作
		 */
		private File searchLessMaxSizeFile(File file){
			if(file == null){
				throw new IllegalArgumentException("参数file 不能为null");
			}
			File sizeLessMax = null;
			if (file.isDirectory()) {
				// listFiles() returns null when the directory cannot be read.
				if(file.listFiles() != null){
					File[] files = file.listFiles();
					for (File f : files) {
						// Returns the first matching file in listing order, and listFiles gives no
						// fixed order.
						if (f.isFile() && f.getName().startsWith("voice") && f.getName().contains("_")) {
							if(f.length() < LOG_FILE_MAX_SIZE ){
								Log.d(TAG, "找到小于3M的文件:"+f.getName());
								sizeLessMax = f;
								return sizeLessMax;
							}
						}
					}
				}
			}
			if (sizeLessMax == null) {
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
				sizeLessMax = new File(file, "voice_" + sf.format(new Date()) + ".txt");
				Log.d(TAG, "未找到小于3M的文件,重建文件：voice_" + sf.format(new Date()) + ".txt");
				try {
					// Also opens a stream here; run() then opens the returned file again.
					fileOutput = new FileOutputStream(sizeLessMax, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			return sizeLessMax;
		}
		/**
		 * 从队列中取出日志消息
		 */
		private String takeLogInfo()throws InterruptedException{
			// Stays empty for levels outside the five handled cases.
			String logMessage = "";
			LogInfo logInfo = mLogQueue.take();
			switch (logInfo.getLogLevel()) {
			case Logger.ERROR: // error
				logMessage = getMessage("E", logInfo);
				break;
			case Logger.WARN: // warning
				logMessage = getMessage("W", logInfo);
				break;
			case Logger.INFO: // info
				logMessage = getMessage("I", logInfo);
				break;
			case Logger.DEBUG: // debug
				logMessage = getMessage("D", logInfo);
				break;
			case Logger.VERBOSE: // verbose
				logMessage = getMessage("V", logInfo);
				break;
				
			default:
				break;
			}
			return logMessage;
		}
		
		/**
		 * 将日志消息格式化成字符串，进行写入文件操作
		 */
		private  String getMessage(String logLevel,LogInfo logInfo){
			if(logInfo == null){
				throw new IllegalArgumentException("LogInfo对象不能为空");
			}
			String message="";
			if(logInfo.getThrowable() == null ){
				// With a level of "E", the line reads date / E/TAG(PID:pid):message, then a
				// newline.
				message = String.format(infomation, 
						logInfo.getDate(),
						logInfo.getPID(), 
						logLevel,
						logInfo.getTAG(),
						logInfo.getMessage());
			}else{
				// The stack trace text is appended after the formatted line.
				message = String.format(infomation, 
						logInfo.getDate(),
						logInfo.getPID(), 
						logLevel,
						logInfo.getTAG(),
						logInfo.getMessage()) + getInfoFromExcepion(logInfo.getThrowable());
			}
			return message;
		}
		
		/**
		 * 从异常中获取异常信息
		 */
	   private   String getInfoFromExcepion(Throwable tr){
		       String s;
		        try {
		                // A Throwable that is not an Exception, such as an Error, fails this cast;
		                // the catch then falls back to only its message.
		                Exception e = (Exception) tr;
		                StringWriter sw = new StringWriter();
		                PrintWriter pw = new PrintWriter(sw);
		                e.printStackTrace(pw);
		                // The trace is wrapped in CRLF so it sits on its own lines.
		                s ="\r\n"+sw.toString()+"\r\n";
		           
		        }catch (Exception e) {
		               s = tr.getMessage();
		        }
		        return s;
		   }      
		   
		/**
		 * 删除30个小时前的日志文件(IXSAREX/log/目录下)
		 */
		private void deleteFileByDate(File file){
			try {
				file.setLastModified(System.currentTimeMillis());
				File dir = new File(LOG_PATH);
				// 将日志文件修改时间在 30个小时以前 的删除
				long curtime = System.currentTimeMillis() - 108000000L;
				if (dir.exists() && dir.isDirectory()) {
					// If listFiles() returns null, the NullPointerException is caught below and
					// only logged.
					for (File f : dir.listFiles()) {
						// Only files matching the same voice…_ naming as the writer are
						// considered, so other files in the directory are left alone.
						if (f.isFile() && f.getName().startsWith("voice") && f.getName().contains("_")) {
							if (curtime > f.lastModified()) {
								f.delete();
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "renameFileByDate Exception", e);
			}
		}
		   
		private void restartThread(){
			try {
				// Waits 30 s, longer than the 10 s pause used by the recovery paths in run().
				TimeUnit.SECONDS.sleep(30);
			    new Thread(new WriteLogToFile(Logger.getQueue())).start();  
			} catch (InterruptedException e) {
				Log.e(TAG, "restartThread 异常", e);
			}  
		}
		
		private void releaseMessageQueue(){
			// Discards entries for as long as the flag stays true; each take() blocks until
			// something arrives.
			while(isReleaseMessageQueue){
				try {
					mLogQueue.take();
					Log.d(TAG, "释放掉消息队列....；");
				} catch (InterruptedException e) {
					Log.e(TAG, "释放消息队列出错", e);
				}	
			}
		}
	}

	/**
	 * Null is ignored, and a failed close is only logged, tagged with the resource's class name.
	 */
	private void closeUtils(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e(closeable.getClass().getSimpleName(), "关闭资源出错", e);
			}
		}
	}
}
