/*
 * Records microphone audio to an AMR-NB file in the audio folder and reports progress to a
 * Handler. startRecording takes transient audio focus, sets up a MediaRecorder and starts a thread
 * that posts a level and the elapsed seconds every 100 ms until isRecording clears. stopRecoding
 * or discardRecording must follow to release the recorder and audio focus. stopRecoding keeps the
 * file and returns its length in seconds or an error code, while discardRecording deletes it.
 */
package com.ixsarex.cootalk.view.function.chat.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.CooTalkErrorCode;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 语音录制工具
 *
 */
public class VoiceRecorderUtil {
    private static final String TAG = "CooTalkVoiceRecorder";
    static final String EXTENSION = ".amr";

    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean isRecording = false;
    private String voiceFilePath = null;
    private String voiceFileName = null;
    private Handler handler;
    private AudioManager audioManager;

    public VoiceRecorderUtil(Handler handler) {
    	this.handler = handler;
    }
    

    /**
     * Description: 开始录音
     * @param appContext
     * @return
     *    录音文件路径
     */
    public String startRecording(Context appContext) {
        String resultPath = null;
        //申请当前活跃音频流
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Asks for transient focus on the music stream; if that is refused, nothing is set up and
        // null is returned, with isRecording left as it was.
        int focusRequestResult = audioManager.requestAudioFocus(myAudioChange,
          AudioManager.STREAM_MUSIC,
          AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            return resultPath;
        }
        
        file = null;
        try {
            // A recorder left from an earlier start is released before a new one is made.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
          recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
          recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1); //设置录音的声道，1为单声道,2为双声道的录音
            recorder.setAudioSamplingRate(8000);//设置录音的采样率
            recorder.setAudioEncodingBitRate(64);
            File mRecorderFile = new File(FilePathConstant.AUDIO_SAVE_PATH);
            if (!mRecorderFile.exists()){
        		mRecorderFile.mkdirs();
        	}
            //获取当前录音文件名称
            voiceFileName = getCurrentVoiceFileName();
            
            // Joins the audio folder and the name from getCurrentVoiceFileName; an existing file
            // of that name is reused.
            voiceFilePath = FilePathConstant.AUDIO_SAVE_PATH + File.separator + voiceFileName;
            file = new File(voiceFilePath);
            if(!file.exists()){
        		file.createNewFile();
        	}
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            // The flag is only set after prepare succeeds, so an IOException from creating the
            // file or from prepare does not set it here.
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
        	// On failure, focus is given back, but startTime is still set and the sampling thread
        	// is still started below.
        	if (audioManager != null){
        		audioManager.abandonAudioFocus(myAudioChange);
        	}
            LogCatUtil.e(TAG, "开始准备录音失败，错误信息" + e.toString());
        }
      
        startTime = new Date().getTime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (isRecording) {
                        Message msg = new Message();
                        // Scales the peak amplitude since the last call, 0 to 32767, to a level
                        // from 0 to 13; for example, 16384 gives 212992 / 32767 = 6.
                        msg.what = (recorder.getMaxAmplitude() * 13) / 0x7FFF;
                        // Whole seconds since startTime, which is set before this thread
                        // starts.
                        msg.obj = new Long((System.currentTimeMillis() - startTime)/1000).intValue();
                        handler.sendMessage(msg);
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    LogCatUtil.e(TAG, "录音失败，错误原因：" + e.toString());
                }

            }
        }).start();
        LogCatUtil.d(TAG, "开始录音，存储文件路径为：" + file.getAbsolutePath());
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Description: 取消发送
     */
    public void discardRecording() {
    	// Focus is given back whether or not a recorder exists.
    	if(audioManager != null){
    		audioManager.abandonAudioFocus(myAudioChange);
    	}
    	if (recorder != null) {
        	try{
                // stop can throw when little or no audio was captured; such errors are ignored
                // because the file is deleted in finally anyway.
                recorder.stop();
        	}catch(IllegalStateException e){
        	}catch(RuntimeException e){
        	}finally{
                recorder.release();
                recorder = null;
                if (file != null && file.exists() && !file.isDirectory()) {
                    file.delete();
                }
        	}
        	// The flag is cleared only when a recorder existed.
        	isRecording = false;
        }
    }

    /**
     * Description:停止录音
     * @return int 
     *   录音文件不存在或为空返回-10002，未在录音返回0，其他返回录音时间（秒）
     */
    public int stopRecoding(){
    	// Starts at the invalid-file code, which is also what an empty file returns.
    	int recordTime = CooTalkErrorCode.VOICE_RECORD_FAIL_FILE_INVALID;
    	if(audioManager != null){
    		audioManager.abandonAudioFocus(myAudioChange);
    	}
        if (recorder != null) {
        	isRecording = false;
            try {
                // If stop throws, finally still releases the recorder, and the exception reaches
                // the caller instead of a result.
                recorder.stop();
            } finally {
                recorder.release();
                recorder = null;
            }
            
            if (file == null || !file.exists() || !file.isFile()) {
                return recordTime = CooTalkErrorCode.VOICE_RECORD_FAIL_FILE_INVALID;
            }
            
            // An empty file is deleted and reported with the invalid-file code.
            if (file.length() == 0) {
                file.delete();
                return recordTime;
            }
            
            //计算录音的时间
            recordTime = (int) (new Date().getTime() - startTime)/1000;
            // Gives whole seconds since startTime: for example, 4700 ms gives 4 and 900 ms gives
            // 0, which CooTalkVoiceRecorderView treats as too short.
            LogCatUtil.d(TAG, "录音结束，录制时间：" + recordTime + " 文件长度：" + file.length());
        }else{
        	// With no recorder there was no recording running, so 0 is returned.
        	recordTime = 0;
        }
        return recordTime;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases a recorder still held when this object is collected.
        if (recorder != null) {
            recorder.release();
        }
    }

    //获取当前语音文件的名称
    private String getCurrentVoiceFileName(){
    	// Keeps only the last 8 digits of the millisecond clock, so for the same user id the names
    	// repeat every 10^8 ms, about 27.8 hours.
    	String currentTime = String.valueOf(System.currentTimeMillis());
        currentTime = currentTime.substring(currentTime.length() - 8, currentTime.length());
        return SessionCache.getInstance().getUserId() + "_" + currentTime + EXTENSION;
    }
    
    public boolean isRecording(){
    	return this.isRecording;
    }
    

    public String getVoiceFilePath() {
		return voiceFilePath;
	}

	public String getVoiceFileName() {
		return voiceFileName;
	}

	private AudioManager.OnAudioFocusChangeListener myAudioChange = new AudioFocusChange();
	private class AudioFocusChange implements AudioManager.OnAudioFocusChangeListener{

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
					// Permanent loss gives focus back; transient losses are ignored and recording
					// goes on.
					audioManager.abandonAudioFocus(myAudioChange);
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					break;
			    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			    	break;
			}
		}
	}

}
