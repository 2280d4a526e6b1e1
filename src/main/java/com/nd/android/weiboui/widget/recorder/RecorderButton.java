/*
 * A hold-to-record voice button that records a clip and then plays it back with a round progress
 * ring. A long press in the normal state asks RecorderManager to prepare. Its wellPrepared
 * callback posts MEDIA_PREPARED to mHandler, which starts a background timer thread that ticks
 * every 100 ms and posts CHANGE_VOICE. Touch events, handler messages and the recorder and player
 * callbacks all move the single field mCurState through changeState, which swaps the background
 * drawable and notifies RecordStateObserver. Once a clip is ready, a tap plays it through
 * RecordPlayerManager while a second timer thread advances the ring, and another tap stops it.
 * Durations are counted in ticks, ten to a second.
 */
package com.nd.android.weiboui.widget.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.recorder.RecordPlayerManager;
import com.nd.android.weiboui.utils.recorder.RecorderManager;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.weibo.GlobalSetting;

import java.io.File;

/**
 * Implements RecorderManagerListener so the recorder can report whether preparing succeeded,
 * through wellPrepared or failPrepared.
 */
public class RecorderButton extends RoundProgressButton implements RecorderManager.RecorderManagerListener {
    /**
     * Takes one of the STATE_* values: NORMAL is the idle mic, RECORDING means the finger is held,
     * CANCEL means the finger slid up, RECORD_SUC means a clip is ready, and PLAYING means
     * playback is running.
     */
    private int mCurState = STATE_NORMAL;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_CANCEL = 2;
    private static final int STATE_RECORD_SUC = 3;
    private static final int STATE_RECORD_PLAYING = 4;

    /**
     * 录音按钮的状态
     */
    private static final int BTN_STATE_MIC_NORMAL = 11;
    /**
     * The BTN_STATE_* values only pick a background drawable in changeBtnState and are never
     * stored, so they can differ from mCurState while the finger moves.
     */
    private static final int BTN_STATE_MIC_PRESSED = 12;
    private static final int BTN_STATE_PLAY_NORMAL = 13;
    private static final int BTN_STATE_PLAY_PRESSED = 14;
    private static final int BTN_STATE_STOP_NOTMAL = 15;
    private static final int BTN_STATE_STOP_PRESSED = 16;
    /* 判断Y轴是否滑动的临界值 */
    private static final int Y_LIMIT = 50;
    /* 录音最长时间 */
    private static final int MAX_RECORD_TIME = 3000;
    /**
     * Length of one tick in milliseconds for both timer threads, and the divisor that turns a
     * millisecond duration into ticks.
     */
    private static final int TIME_GAP = 100;
    /**
     * Message codes for mHandler; timer threads and callbacks post these so that view and observer
     * work runs on the handler's thread.
     */
    private static final int CHANGE_PLAYER_PROGRESS = 272;
    private static final int DIALOG_DISS = 273;
    private static final int MEDIA_PREPARED = 274;
    private static final int TOAST_FOR_TOO_SHORT = 275;
    private static final int CHANGE_VOICE = 276;
    private static final int RESET_AFTER_DENIED = 277;
    /**
     * Ticks per second: 10 ticks of 100 ms make 1 s, so tick counts are divided by this to get
     * whole seconds.
     */
    private static final int TIME_TRANSVERTER = 10;
    private static final String TAG = "RecorderButton";
    /**
     * 判断是否为长按录音
     */
    private boolean mIsLongClick = false;
    /**
     * True only from MEDIA_PREPARED until resetInner; the record timer loop runs while it holds,
     * and ACTION_MOVE and ACTION_UP use it to tell a live recording from one still preparing.
     */
    private boolean mIsRecording = false;
    /**
     * Clip to play: cleared when recording starts, then set from the recorder on finish or passed
     * in through setPlayerMode or startPlayer.
     */
    private String mRecordFilePath;
    // 录音文件最长为5分钟
    public static final int MAX_RECORD_TIME_IN_SEC = 300; // 单位 s
    // 录制时长
    private int mRecordTime;
    // 播放时长
    private int mPlayedTime;
    /**
     * 录音管理类
     */
    private RecorderManager mRecorderManager;
    private RecordPlayerManager mPlayerManager;
    /**
     * Set once the finger lifts, so that a recorder finishing its preparation after release does
     * not start the timer.
     */
    private boolean mIsUpTrigger;
    private boolean mIsTimeOver;
    /**
     * Clip length in whole seconds, truncated from ticks; it sets the ring maximum during playback
     * and is the base of the remaining-time countdown.
     */
    private int mMaxRecordTime;
    /**
     * Set when preparing fails or no file appears on the first tick; it blocks the long press and
     * makes ACTION_UP do nothing. ACTION_DOWN and wellPrepared clear it.
     */
    private boolean mIsPermissionDenied;
    private RecordStateObserver mObserver;
    /**
     * Volatile so the player loop sees the newest thread reference; starting another playback
     * replaces it, and the old loop then exits.
     */
    private volatile Thread mPlayerThread;
    /* 子线程 */
    private Runnable mRecordTimerRunnable = new Runnable() {
        @Override
        public void run() {
            while (mIsRecording) {
                try {
                    Thread.sleep(TIME_GAP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // On the first tick only, a path that is reported but has no file on disk is
                // treated as a denied microphone permission. An empty path skips this check.
                if (mRecordTime == 0) {
                    String samplePath = mRecorderManager.getPath();
                    if (!TextUtils.isEmpty(samplePath)) {
                		File file = new File(mRecorderManager.getPath());
                		if (!file.exists()) {
                            mIsPermissionDenied = true;
                            mHandler.sendEmptyMessage(RESET_AFTER_DENIED);

                            mIsRecording = false;
                		    return;
                		}                   	
                    }
                }
                // mRecordTime counts ticks, so 25 means about 2.5 s recorded.
                mRecordTime++;
                mHandler.sendEmptyMessage(CHANGE_VOICE);
            }
        }
    };

    private Runnable mPlayerTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // This loop ends as soon as the state leaves STATE_RECORD_PLAYING, whether playback
            // was stopped, ended or reset, or a newer playback started its own thread.
            while (mCurState == STATE_RECORD_PLAYING && Thread.currentThread() == mPlayerThread) {
                try {
                    Thread.sleep(TIME_GAP);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Played ticks, compared against mRecordTime so the ring never runs past the clip
                // length.
                mPlayedTime++;
                mHandler.sendEmptyMessage(CHANGE_PLAYER_PROGRESS);
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so every
     * case below runs there rather than on the timer threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case CHANGE_PLAYER_PROGRESS:
                if (STATE_RECORD_PLAYING == mCurState && mPlayedTime <= mRecordTime) {
                    // Reports the remaining seconds once per second, on ticks 1, 11, 21 and so on.
                    // For a 5 s clip, tick 11 gives 5 - 11/10 = 4.
                    if (mObserver != null && mPlayedTime % TIME_TRANSVERTER == 1) {
                        mObserver.onPlayerTimeDes(mMaxRecordTime - mPlayedTime / TIME_TRANSVERTER);
                    }
                    setProgress(mPlayedTime);
                }
                break;
            case MEDIA_PREPARED:
                mIsRecording = true;
                new Thread(mRecordTimerRunnable).start();
                break;
            case TOAST_FOR_TOO_SHORT:
                ToastUtils.display(getContext(), R.string.weibo_recorder_too_short);
                break;
            case CHANGE_VOICE:
                // Fires once per second, on ticks 12, 22 and so on, reporting 1, 2 and so on. It
                // stays silent once a reset has put the button back to NORMAL.
                if (null != mObserver && mRecordTime % TIME_TRANSVERTER == 2 && mCurState != STATE_NORMAL) {
                    mObserver.onRecordTimeInc(mRecordTime / TIME_TRANSVERTER);
                }
                // 3000 ticks of 100 ms is 300 s, the same as MAX_RECORD_TIME_IN_SEC. Reaching it
                // finishes the recording once, since resetInner clears mIsRecording. mIsTimeOver
                // makes the next ACTION_UP do nothing more.
                if (mIsRecording && mRecordTime >= MAX_RECORD_TIME) {
                    mIsTimeOver = true;
                    resetInner();
                    handleFinishRecord();
                    changeBtnState(BTN_STATE_PLAY_NORMAL);
                    dissCancelTipDialog();
                }
                break;
            case RESET_AFTER_DENIED:
                resetAfterDenied(true);
                break;
            default:
                break;
            }
        }
    };

    public RecorderButton(Context context) {
        this(context, null);
    }

    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 录音保存位置
        String recorderDir = GlobalSetting.getAudioFileCachePath().getAbsolutePath();
        WeiboLogTool.d(TAG, "recorderDir: " + recorderDir);
        mRecorderManager = RecorderManager.getRecorderManager(recorderDir);
        mRecorderManager.setOnRecorderManagerListener(this);
        // Recording starts only from a long press. Returning false leaves the press unconsumed for
        // the View's own handling.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCurState == STATE_NORMAL && !mIsPermissionDenied) {
                    changeState(STATE_RECORDING);
                    startRecord();
                }
                return false;
            }
        });
        mPlayerManager = RecordPlayerManager.getInstance();
        // When playback ends, the button returns to RECORD_SUC, which also ends the player timer
        // loop, and the ring is cleared.
        mPlayerManager.setOnAudioEnd(new RecordPlayerManager.IOnAudioEnd() {
            @Override
            public void onAudioEnd(String audioUri) {
                changeState(STATE_RECORD_SUC);
                setProgress(0);
                if (mObserver != null) {
                    mObserver.onAudioEnd(mMaxRecordTime);
                }
            }
        });
        // The ring starts at the recording limit; resetInner puts this maximum back after playback
        // has changed it.
        setMax(MAX_RECORD_TIME);
    }

    public void setRecordStateObserver(RecordStateObserver recordStateObserver) {
        mObserver = recordStateObserver;
    }

    public void releaseResource() {
        mRecorderManager.release();
        mPlayerManager.destroyMusic();
    }

    /**
     * Shows an existing clip ready to play without starting it. For 4500 ms, mMaxRecordTime
     * becomes 4 and mRecordTime becomes 45 ticks. An empty path or a non-positive time is ignored.
     */
    public void setPlayerMode(String audioPath, int totalTimeInMilli) {
        if (!TextUtils.isEmpty(audioPath) && totalTimeInMilli > 0) {
            mRecordFilePath = audioPath;
            mMaxRecordTime = totalTimeInMilli / 1000;
            mRecordTime = totalTimeInMilli / TIME_GAP;
            changeState(STATE_RECORD_SUC);
        }
    }

    /**
     * Same conversion as setPlayerMode, but starts playback at once; if playMusic fails, the state
     * stays as it was.
     */
    public void startPlayer(String audioPath, int totalTimeInMilli) {
        if (!TextUtils.isEmpty(audioPath) && totalTimeInMilli > 0) {
            mRecordFilePath = audioPath;
            mMaxRecordTime = totalTimeInMilli / 1000;
            mRecordTime = totalTimeInMilli / TIME_GAP;
            startAudioPlayer();
        }
    }

    private void startRoundProgress() {
        mPlayedTime = 0;
        // A clip shorter than one second gives mMaxRecordTime 0, so no timer thread starts and the
        // ring stays still during playback.
        if (mMaxRecordTime > 0) {
            setMax(mMaxRecordTime * TIME_TRANSVERTER) ;
            // 播放进度计时
            mPlayerThread = new Thread(mPlayerTimerRunnable);
            mPlayerThread.start();
        }
    }

    @Override
    public void wellPrepared() {
        mIsPermissionDenied = false;
        // If the finger already lifted, the prepared recorder is left alone and ACTION_UP has
        // already taken the too-short path.
        if (!mIsUpTrigger) { //准备完成时尚未松开手指
            mHandler.sendEmptyMessage(MEDIA_PREPARED);
        }
    }

    @Override
    public void failPrepared() {
        // A failed prepare resets the button to NORMAL, tells the observer through onRecorderFail
        // and shows the permission toast.
        mIsPermissionDenied = true;
        resetAfterDenied(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Each new touch clears the denied flag, so the user can try again after a failure.
            mIsPermissionDenied = false;
            mIsUpTrigger = false;
            if (mCurState == STATE_NORMAL) {
                changeBtnState(BTN_STATE_MIC_PRESSED);
                showCancelTipDialog();
                //录音按钮按下回调
                if (mObserver != null) {
                    mObserver.onRecordPressed();
                }
            } else if (mCurState == STATE_RECORD_SUC) {
                changeBtnState(BTN_STATE_PLAY_PRESSED);
            } else if (mCurState == STATE_RECORD_PLAYING) {
                changeBtnState(BTN_STATE_STOP_PRESSED);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // While the timer runs, sliding more than Y_LIMIT above the button switches between
            // RECORDING and CANCEL. changeState has no branch for either, so only mCurState and
            // the tip change.
            if (mIsRecording) {
                WeiboLogTool.e(TAG, "action move: " + "recording");
                if (wantCancel(x, y)) {
                    updateCancelTipDialog(true);
                    changeState(STATE_CANCEL);
                } else {
                    updateCancelTipDialog(false);
                    changeState(STATE_RECORDING);
                }
            } else {
                WeiboLogTool.e(TAG, "action move: " + "not   recording");
                if (mCurState == STATE_RECORD_SUC) {
                    if (beOutsideBtn(x, y)) {
                        changeBtnState(BTN_STATE_PLAY_NORMAL);
                    } else {
                        changeBtnState(BTN_STATE_PLAY_PRESSED);
                    }
                } else if (mCurState == STATE_RECORD_PLAYING) {
                    if (beOutsideBtn(x, y)) {
                        changeBtnState(BTN_STATE_STOP_NOTMAL);
                    } else {
                        changeBtnState(BTN_STATE_STOP_PRESSED);
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            mIsUpTrigger = true;
            // Drops a MEDIA_PREPARED message that is queued but not yet handled, so no timer
            // starts after release.
            mHandler.removeMessages(MEDIA_PREPARED);
            if (!mIsPermissionDenied) {
            	// The time limit already finished the recording, so this lift only clears the
            	// flag.
            	if (mIsTimeOver) {
                    mIsTimeOver = false;
                    return super.onTouchEvent(event);
                } 
        		
            	if (mCurState == STATE_RECORD_SUC) {
                    if (!beOutsideBtn(x, y)) {
                        startAudioPlayer();
                    }
                    return super.onTouchEvent(event);
                } else if (mCurState == STATE_RECORD_PLAYING) {
                    if (!beOutsideBtn(x, y)) {
                        mPlayerManager.stopMusic();
                        resetPlayer();
                        changeState(STATE_RECORD_SUC);
                    } 
                    return super.onTouchEvent(event);
                }
                // The finger lifted before the long press fired, so this is a plain tap.
                // changeState(STATE_NORMAL) does nothing when the state is already NORMAL, which
                // is why the observer is told here directly.
                if (!mIsLongClick && mCurState == STATE_NORMAL) {
                    resetInner();
                    changeState(STATE_NORMAL);
                    changeBtnState(BTN_STATE_MIC_NORMAL);
                    dissCancelTipDialog();
                    if (mObserver != null) {
                        mObserver.onRecordCancel();
                    }
                    return super.onTouchEvent(event);
                }
                // Under one second, for example 9 ticks, or a long press whose recorder is not yet
                // prepared, discards the take and shows the too-short toast.
                if (!mIsRecording || mRecordTime < TIME_TRANSVERTER) {
                    mRecorderManager.cancel();
                    changeState(STATE_NORMAL);
                    changeBtnState(BTN_STATE_MIC_NORMAL);
                    dissCancelTipDialog();
                    mHandler.sendEmptyMessage(TOAST_FOR_TOO_SHORT);
                    if (mObserver != null) {
                        mObserver.onRecordCancel();
                    }
                } else {
                    // A held finger saves the clip, while a finger slid up into CANCEL discards
                    // it.
                    if (mCurState == STATE_RECORDING) {
                        handleFinishRecord();
                    } else if (mCurState == STATE_CANCEL) {
                        mRecorderManager.cancel();
                        changeState(STATE_NORMAL);
                    }
                } 
                // Stops the record timer by clearing mIsRecording, after the state has been
                // settled above.
                resetInner();
            } 
            break;
	    default:
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取音量大小
     */
    public int getVoiceLevel(int maxLevel) {
        // Passes through to the recorder, which scales the current input level to maxLevel.
        return mRecorderManager.getVoiceLevel(maxLevel);
    }

    /**
     * Marks the gesture as a long press so ACTION_UP treats it as a recording rather than a tap;
     * the timer waits for wellPrepared.
     */
    private void startRecord() {
        mIsLongClick = true;
        mRecordFilePath = null;
        mRecorderManager.prepareRecorder();
    }

    private void startAudioPlayer() {
        // Moves to PLAYING only if playMusic reports success; that state change starts the
        // progress thread.
        boolean result = mPlayerManager.playMusic(mRecordFilePath);
        if (result) {
            if (mObserver != null) {
                mObserver.onAudioStart();
            }
            changeState(STATE_RECORD_PLAYING);
        }
    }

    private void handleFinishRecord() {
        // Truncates to whole seconds: 57 ticks give 5 s, while onRecordEnd below receives 57 * 100
        // = 5700 ms.
        mMaxRecordTime = mRecordTime / TIME_TRANSVERTER;
        changeState(STATE_RECORD_SUC);
        // The recorder is released before its path is read and handed to the observer.
        mRecorderManager.release();
        mRecordFilePath = mRecorderManager.getPath();
        if (null != mObserver) {
        	WeiboLogTool.e(TAG, "record path: " + mRecorderManager.getPath());
        	mObserver.onRecordTimeInc(mMaxRecordTime);
        	mObserver.onRecordEnd(mRecorderManager.getPath(), mRecordTime * TIME_GAP);
        }
    }

    /**
     * Public way back to the idle mic: clears the counters and the ring, then switches to NORMAL,
     * which zeroes the recorded time.
     */
    public void reset() {
        resetInner();
        changeState(STATE_NORMAL);
    }

    /**
     * Leaves mCurState and mRecordTime unchanged; callers set the state themselves, and NORMAL
     * zeroes the time.
     */
    private void resetInner() {
        mIsRecording = false;
        mIsLongClick = false;
        mPlayedTime = 0;
        setMax(MAX_RECORD_TIME);
        setProgress(0);
    }

    /**
     * Tells the observer the full clip length before clearing the ring, because playback was
     * stopped by the user rather than ending.
     */
    private void resetPlayer() {
        if (mObserver != null) {
            mObserver.onAudioStop(mMaxRecordTime);
        }
        mPlayedTime = 0;
        setProgress(0);
    }

    /**
     * 是否想要取消
     */
    private boolean wantCancel(int x, int y) {
        // y is measured from the top of the view, so only a finger more than 50 px above the
        // button counts; x is ignored.
        if (y < -Y_LIMIT) {
            return true;
        }
        return false;
    }

    private boolean beOutsideBtn(int x, int y) {
        // Edges count as inside, so x equal to the width is still on the button.
        if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) {
            return true;
        }
        return false;
    }

    private void changeState(int state) {
        // Calling with the current state does nothing, so observer callbacks fire once per
        // transition.
        if (mCurState != state) {
            mCurState = state;
            switch (mCurState) {
            case STATE_NORMAL:
                changeBtnState(BTN_STATE_MIC_NORMAL);
                dissCancelTipDialog();
                mRecordTime = 0;     
                mMaxRecordTime = 0;
                if (mObserver != null) {
                    mObserver.onRecordCancel();
                }
                break;
            case STATE_RECORD_SUC:
            	WeiboLogTool.e(TAG, "state record suc: ");
                changeBtnState(BTN_STATE_PLAY_NORMAL);
                dissCancelTipDialog();
                break;
            case STATE_RECORD_PLAYING:
            	WeiboLogTool.e(TAG, "state record playing: ");
                changeBtnState(BTN_STATE_STOP_NOTMAL);
                startRoundProgress();
                break;
		    default:
                break;
            }
        }
    }

    private void changeBtnState(int btnState) {
        switch (btnState) {
        case BTN_STATE_MIC_NORMAL:
            this.setBackgroundResource(R.drawable.social_publish_button_voice_normal);
            break;
        case BTN_STATE_MIC_PRESSED:
            this.setBackgroundResource(R.drawable.social_publish_button_voice_pressed);
            break;
        case BTN_STATE_PLAY_NORMAL:
            this.setBackgroundResource(R.drawable.social_publish_button_play_normal);
            break;
        case BTN_STATE_PLAY_PRESSED:
            this.setBackgroundResource(R.drawable.social_publish_button_play_pressed);
            break;
        case BTN_STATE_STOP_NOTMAL:
            this.setBackgroundResource(R.drawable.social_publish_button_stop_normal);
            break;
            case BTN_STATE_STOP_PRESSED:
                this.setBackgroundResource(R.drawable.social_publish_button_stop_pressed);
                break;
            default:
		        break;
        }
    }

    /**
     * Cancels the recorder and returns to NORMAL. The button drawable and tip are reset again
     * below because changeState skips its work when the state is already NORMAL.
     */
    private void resetAfterDenied(boolean needToast) {
        mRecorderManager.cancel();
        resetInner();
        changeState(STATE_NORMAL);
        changeBtnState(BTN_STATE_MIC_NORMAL);
        dissCancelTipDialog();
        if (mObserver != null) {
            mObserver.onRecorderFail();
        }
        if (needToast) {
            ToastUtils.display(getContext(), R.string.weibo_audio_permission_denied);
        }
    }

    /**
     * The three tip methods only forward to the slide listener, if one is set.
     */
    private void showCancelTipDialog() {
        if (mOnFingerSlideListener != null) {
            mOnFingerSlideListener.onShowCancelTips();
        }
    }

    private void updateCancelTipDialog(boolean forCancel) {
        if (mOnFingerSlideListener != null) {
            mOnFingerSlideListener.onUpdateCancelTips(forCancel);
        }
    }

    private void dissCancelTipDialog() {
        if (mOnFingerSlideListener != null) {
            mOnFingerSlideListener.onDissCancelTips();
        }
    }

    private OnFingerSlideListener mOnFingerSlideListener;

    public void setOnFingerSlideListener(final OnFingerSlideListener onFingerSlideListener) {
        mOnFingerSlideListener = onFingerSlideListener;
    }

    /**
     * Lets the host show, switch between normal and cancel text, and hide the slide-up-to-cancel
     * tip while the finger is held.
     */
    public interface OnFingerSlideListener {
        void onShowCancelTips();

        void onUpdateCancelTips(boolean forCancel);

        void onDissCancelTips();
    }

    /**
     * Receives the recording and playback events; times are in seconds except onRecordEnd, which
     * gets milliseconds.
     */
    public interface RecordStateObserver {
    	 void onRecordPressed();
        /**
         * 录音异常，未能成功录制
         */
        void onRecorderFail();

        /**
         * 录制时调用，秒 增加
         */
        void onRecordTimeInc(int time);

        /**
         * 录音时调用，录制时长回调
         */
        void onRecordEnd(String path, int time);
        
        /**
         * 录音取消
         */
        void onRecordCancel();

        /**
         * 播放时，剩余多少时间，秒 递减
         */
        void onPlayerTimeDes(int time);

        /**
         * 播放开始
         */
        void onAudioStart();

        /**
         * 播放停止
         */
        void onAudioStop(int time);

        /**
         * 播放结束
         */
        void onAudioEnd(int time);
    }
}
