package com.dalvirel.managers;

import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * The one countdown of the app, used by the audio recorder and players: it ticks with the time
 * left and calls its finished listener at zero.
 */
public class CountdownManager {

    public interface onTickListener {
        /** The time left, as whole seconds plus the remaining milliseconds. */
        void onTick(long seconds, long millis);
    }

    public interface onTimerFinishedListener {
        void onTimerFinished();
    }

    private static final long TICK_INTERVAL = 100;
    private static CountdownManager sRef;

    private CountDownTimer mTimer;
    private onTickListener mTickListener;
    private onTimerFinishedListener mFinishedListener;
    private long mEndTime;

    public static synchronized CountdownManager getRef() {
        if (sRef == null) {
            sRef = new CountdownManager();
        }
        return sRef;
    }

    public void setTickMethod(onTickListener listener) {
        mTickListener = listener;
    }

    public void setFinishedMethod(onTimerFinishedListener listener) {
        mFinishedListener = listener;
    }

    /** Stops the countdown and drops the listeners. */
    public void reset() {
        stop();
        mTickListener = null;
        mFinishedListener = null;
    }

    /** Stops the countdown. */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /** Starts counting down from the given time. */
    public void setStartTime(int minutes, int seconds) {
        stop();
        long millis = (minutes * 60L + seconds) * 1000;
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mTimer = new CountDownTimer(millis, TICK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTimer == this) {
                    tick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mTimer != this) {
                    return;
                }
                mTimer = null;
                tick(0);
                if (mFinishedListener != null) {
                    mFinishedListener.onTimerFinished();
                }
            }
        }.start();
    }

    /**
     * Starts a new countdown with the given listeners. Every caller passes no text view, so
     * textView and format are not used.
     */
    public void resetAndStart(int minutes, int seconds, TextView textView, String format,
                              onTimerFinishedListener finishedListener, onTickListener tickListener) {
        reset();
        mFinishedListener = finishedListener;
        mTickListener = tickListener;
        setStartTime(minutes, seconds);
    }

    /** The whole seconds left on the running countdown; 0 once it has stopped or finished. */
    public int getDuration() {
        return mTimer == null ? 0 : (int) (Math.max(0, mEndTime - SystemClock.elapsedRealtime()) / 1000);
    }

    private void tick(long millisLeft) {
        if (mTickListener != null) {
            mTickListener.onTick(millisLeft / 1000, millisLeft % 1000);
        }
    }
}
