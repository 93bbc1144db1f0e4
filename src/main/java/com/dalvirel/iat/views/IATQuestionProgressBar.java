package com.dalvirel.iat.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Fills over an IAT question's answer time (max = the timeout in ms) and runs the timeout action
 * when full. The timer can be paused and resumed; the elapsed time excludes pauses.
 */
public class IATQuestionProgressBar extends ProgressBar
{
    private static final long TICK_MILLIS = 20;

    private Runnable       mOnTimeout   = null;
    private long           mTimeout     = 0;
    private long           mElapsed     = 0;
    private long           mStartedAt   = 0;
    private CountDownTimer mTimer       = null;


    public IATQuestionProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setupProgressBar(long timeout, Runnable onTimeout)
    {
        cancelTimer();
        mTimeout     = timeout;
        mOnTimeout   = onTimeout;
        mElapsed     = 0;
        setMax((int) timeout);
        setProgress(0);
    }

    public boolean isTimerInitialised()
    {
        return mOnTimeout != null;
    }

    /** Starts the timer that setupProgressBar set up. */
    public void startTimer()
    {
        run();
    }

    /** Carries on from where cancelTimer paused; does nothing once the time is up. */
    public void resumeTimer()
    {
        if (mTimer == null && mElapsed < mTimeout)
        {
            run();
        }
    }

    /** Pauses the timer, keeping the time elapsed so far. */
    public void cancelTimer()
    {
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
            mElapsed = Math.min(mTimeout, SystemClock.elapsedRealtime() - mStartedAt);
        }
    }

    public long getTimeElapsed()
    {
        return mTimer == null ? mElapsed : SystemClock.elapsedRealtime() - mStartedAt;
    }

    private void run()
    {
        mStartedAt = SystemClock.elapsedRealtime() - mElapsed;
        mTimer = new CountDownTimer(mTimeout - mElapsed, TICK_MILLIS)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                setProgress((int) (mTimeout - millisUntilFinished));
            }

            @Override
            public void onFinish()
            {
                mTimer   = null;
                mElapsed = mTimeout;
                setProgress(getMax());
                mOnTimeout.run();
            }
        };
        mTimer.start();
    }
}
