/*
 * Shows a recording indicator and turns press-to-speak touches, or pptDown and pptUp calls, into
 * voice recordings made by a VoiceRecorderUtil. A start acquires a screen wake lock. A stop
 * reports the file path and length in seconds through the callback passed in; sliding up past a
 * threshold before release, or an unexpected action, discards the recording and reports a cancel.
 * The recorder posts a level and the elapsed seconds to micImageHandler every 100 ms; the handler
 * updates the microphone image and, near the limit, shows a countdown and then stops and sends on
 * its own. The recording flag is static, so every instance shares it.
 */
package com.ixsarex.cootalk.view.function.chat.voice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.ConstantValue;
import com.ixsarex.cootalk.constant.CooTalkErrorCode;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.PublicUtil;
import com.ixsarex.cootalk.utils.ToastUtil;

/**
 * 显示的录音时间过长的控件
 *
 */
public class CooTalkVoiceRecorderView extends RelativeLayout {
    private static final String TAG = "CooTalkRecorderView";

    protected Context context;
    protected LayoutInflater inflater;
    protected Drawable[] micImages;
    protected ImageView micImage;
    protected TextView recordingHint;
    protected PowerManager.WakeLock wakeLock;
    protected VoiceRecorderUtil voiceRecorder;
    private float eventValue = 0;
    /**
     * Shared by every instance: while any one is recording, startRecording on any instance returns
     * at once.
     */
    private static boolean isRecording = false;
    
    //回调接口
    private CooTalkVoiceRecorderCallback recorderCallback;
    
    public interface CooTalkVoiceRecorderCallback{
    	public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    	public void onVoiceCancel();
    }
    
    //录音超时停止
    private boolean isOutOfTime = false;
    
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// msg.what is a level from 0 to 13 computed by VoiceRecorderUtil, but only eight
        	// images exist, so levels 8 to 13 leave the previous image showing.
        	if (msg.what < micImages.length && msg.what >= 0){
        		micImage.setImageDrawable(micImages[msg.what]);
        	}
        	
        	// msg.obj holds whole seconds since recording began, boxed as an Integer by the
        	// sender.
        	int second = (Integer)msg.obj;
    		
    		// Writing the limit as M, seconds M-10 through M-1 show the text with [second]
    		// replaced by M minus the elapsed seconds, counting 10 down to 1; at M or later the
    		// recording is stopped and sent without waiting for touch-up.
    		if (second >= ConstantValue.COOTALK_VOICE_RECORDER_MAX_VALUE - 10 && second < ConstantValue.COOTALK_VOICE_RECORDER_MAX_VALUE){
				//最后10秒，显示倒数10秒提示
				isOutOfTime = true;
				String maxValue = context.getResources().getString(R.string.activity_chat_recorder_timeout);
				maxValue = maxValue.replace("[second]", "" + (ConstantValue.COOTALK_VOICE_RECORDER_MAX_VALUE - second));
				recordingHint.setText(maxValue);
				recordingHint.setBackgroundColor(Color.TRANSPARENT);
    		}else if (second >= ConstantValue.COOTALK_VOICE_RECORDER_MAX_VALUE){
    			//超过最大录音时间直接发送出去
    			saveAndSendVoice(false);
    		}
        };
    };

    /**
     * 构造函数
     * @param context
     */
    public CooTalkVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     */
    public CooTalkVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CooTalkVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Description: 初始化对应的view
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.activity_chat_recorder_view, this);
        micImage = (ImageView) findViewById(R.id.activity_chat_recorder_image);
        recordingHint = (TextView) findViewById(R.id.activity_chat_recorder_text);
        // The recorder is given this view's handler, so its sampling messages are handled on the
        // thread that created the view.
        voiceRecorder = new VoiceRecorderUtil(micImageHandler);

        // 获取音频唤醒锁定 电源管理
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

        // 音频唤醒图片
        micImages = new Drawable[] { 
        		getResources().getDrawable(R.drawable.voice_play_animation_0),
                getResources().getDrawable(R.drawable.voice_play_animation_1), 
                getResources().getDrawable(R.drawable.voice_play_animation_2),
                getResources().getDrawable(R.drawable.voice_play_animation_3),
                getResources().getDrawable(R.drawable.voice_play_animation_4), 
                getResources().getDrawable(R.drawable.voice_play_animation_5),
                getResources().getDrawable(R.drawable.voice_play_animation_6),
                getResources().getDrawable(R.drawable.voice_play_animation_7)};
    }
    
    /**
     * Description: 发送语音消息，触摸发送消息
     * @param v
     * @param event
     * @param recorderCallback
     * @return
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, CooTalkVoiceRecorderCallback recorderCallback) {
    	this.recorderCallback = recorderCallback;
    	boolean isComplete = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The cancel threshold is 100 px above touch-down. For example, a down at y = 400
            // gives 300, and any later move or release above y = 300 counts as sliding up to
            // cancel.
            eventValue = event.getY() - 100;
            v.setPressed(true);
            
            //长按开始录音
            startRecording();
            break;
        case MotionEvent.ACTION_MOVE:
     	   //上移提示可以取消
        	if (event.getY() < eventValue) {
        		showMoveUpToCancelHint();
            }else{
             	// Once the countdown is showing, the normal hint is not put back.
             	if (!isOutOfTime){
             		recordingHint.setText(context.getString(R.string.activity_chat_recorder_move_to_cancel));
             		recordingHint.setBackgroundColor(Color.TRANSPARENT);
             	}
            }
        	break;
        case MotionEvent.ACTION_UP:
            v.setPressed(false);
            
        	if (event.getY() < eventValue){
        		discardRecording();
        	}else{
        		//发 送消息
        		try {
        			// An exception from stopping the recorder is caught and logged here, so touch
        			// handling still returns normally.
        			saveAndSendVoice(false);
                } catch (Exception e) {
                	e.printStackTrace();
                		LogCatUtil.e(TAG, context.getString(R.string.activity_chat_recorder_fail));
                }
        	}
            break;
        // Any other action, such as a cancel, discards the recording and reports the event as not
        // handled.
        default:
            discardRecording();
            isComplete = false;
            break;
        }
        return isComplete;
    }
    
    /**
     * Description:ptt up
     */
    public void pptUp(CooTalkVoiceRecorderCallback recorderCallback){
    	this.recorderCallback = recorderCallback;
		try {
			saveAndSendVoice(true);
        } catch (Exception e) {
        	e.printStackTrace();
        		LogCatUtil.e(TAG, context.getString(R.string.activity_chat_recorder_fail));
        }
    }
    
    /**
     * Description: ptt down
     */
    public void pptDown(){
    	startRecording(true);
    }
    
    /**
     * Description: 保存并发送voice
     * @param isPPUp
     */
    private void saveAndSendVoice(boolean isPPUp){
    	// Stops first, and the result picks the branch. A positive value is the length in seconds.
    	// The invalid-file code also covers an empty file. Anything else, such as 0 when no
    	// recorder was running or when the recording lasted under a second, shows the too-short
    	// toast.
    	int resultTime = stopRecoding();
    	if (resultTime > 0){
    		//>0 ， 录音完成
    		if (null != recorderCallback){
    			// The path is the one set by the recorder's last start.
    			String voiceFilePath = getVoiceFilePath();
    			recorderCallback.onVoiceRecordComplete(voiceFilePath, resultTime);
    		}
    	}else if (resultTime == CooTalkErrorCode.VOICE_RECORD_FAIL_FILE_INVALID){
    		//没有录音权限
    		LogCatUtil.e(TAG, context.getString(R.string.activity_chat_recorder_permission));
    	}else{
    		//太短
    		ToastUtil.getInstance(getContext()).showToast(getContext().getString(R.string.activity_chat_record_time_too_short));
    	}
    }
    
    /**
     * 类描述：是否在录音，防止多次中断，多次录音
     * Description:
     * @return
     */
    public static boolean isRecording(){
    	return isRecording;
    }
    
    /**
     * Description: 开始录音
     * @param isFormPPT
     *     如果是通过ptt出发的录音，不需要显示
     */
    public void startRecording(boolean... isFormPPT){
    	// A start while recording is ignored, so repeated touch-downs do not restart the file.
    	if (isRecording){
    		//已经在录音，不重新录音
    		return;
    	}
    	
    	//状态设为显示上滑
    	recordingHint.setVisibility(View.VISIBLE);
    	// Only the presence of an argument is checked, not its value; pptDown passes one, so ptt
    	// recordings run with the hint hidden.
    	if (null != isFormPPT && isFormPPT.length > 0){
    		recordingHint.setVisibility(View.GONE);
    	}
    	//通知 notification 在录制
    	isRecording = true;
    	isOutOfTime = false;
    	
    	// Without external storage, the flag set just above is undone and nothing starts.
    	if (!PublicUtil.isSdcardExist()) {
            //sd 卡不存在，不能录制
    		isRecording = false;
            ToastUtil.getInstance(context).showToast(context.getString(R.string.activity_chat_recorder_not_found_sd_card));
            return;
        }else{
        	try {
                if(!wakeLock.isHeld())
                    wakeLock.acquire();
                this.setVisibility(View.VISIBLE);
                recordingHint.setText(context.getString(R.string.activity_chat_recorder_move_to_cancel));
                recordingHint.setBackgroundColor(Color.TRANSPARENT);
                // When audio focus is refused this returns null without recording; the finally
                // block then clears the shared flag, because the recorder reports that it is not
                // recording.
                voiceRecorder.startRecording(context);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, the wake lock is released, any partial file is discarded and the
                // indicator is hidden before the error toast.
                if (wakeLock.isHeld())
                    wakeLock.release();
                if (voiceRecorder != null)
                    voiceRecorder.discardRecording();
                this.setVisibility(View.INVISIBLE);
                ToastUtil.getInstance(context).showToast(context.getString(R.string.activity_chat_recorder_fail));
            }finally{
            	//结束录音通知关闭
            	if (!voiceRecorder.isRecording())
            		isRecording = false;
            }
        }
    }
    
    /**
     * 类描述： 显示上滑取消录音
     * Description: 
     */
    public void showMoveUpToCancelHint(){
		if (!isOutOfTime){
	 		recordingHint.setText(context.getString(R.string.activity_chat_recorder_release_to_cancel));
	 		recordingHint.setBackgroundColor(context.getResources().getColor(R.color.red));
	 	}
    }
    
    /**
     * 类描述：取消录制音频
     * Description: 
     */
    public void discardRecording(){
     	// The cancel callback fires first, even when nothing was being recorded.
     	if (null != recorderCallback){
     		recorderCallback.onVoiceCancel();
     	}
     	
     	isRecording = false;
     	if (null != wakeLock && wakeLock.isHeld()){
     		wakeLock.release();
     	}
     	
     	try {
			// Only an active recorder is discarded; errors from discarding or hiding are
			// swallowed, after the flag and wake lock have already been reset.
			if (voiceRecorder != null && voiceRecorder.isRecording()){
					voiceRecorder.discardRecording();
			}
			this.setVisibility(View.INVISIBLE);
     	} catch (Exception e) {
        }
    }
    
    /**
     * 类描述：停止录音
     * Description: 
     */
    public int stopRecoding(){
    	// The indicator, wake lock and shared flag are reset before the recorder is asked to stop,
    	// so they are reset even when stopping throws.
    	this.setVisibility(View.INVISIBLE);
        if (wakeLock.isHeld())
            wakeLock.release();
    	isRecording = false;
    	return voiceRecorder.stopRecoding();
    }
    
    public String getVoiceFilePath() {
		return voiceRecorder.getVoiceFilePath();
	}

}
