package com.dalvirel.question.mediacapture;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dalvirel.api.tools.CLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Plays one audio file or stream URL. initialise prepares the player afresh; start after stop
 * prepares it again by itself.
 */
public class CLAudioPlayer
{
    private final String      mSource;
    private final boolean     mStream;
    private       MediaPlayer mPlayer = null;


    /**
     * A local source must exist, though it may still be empty (a recording not yet made); it is
     * only read by initialise.
     */
    public CLAudioPlayer(String source, boolean stream) throws IOException
    {
        if (!stream && !new File(source).exists())
        {
            throw new FileNotFoundException(source);
        }
        mSource = source;
        mStream = stream;
    }

    public void initialise()
    {
        release();
        mPlayer = new MediaPlayer();
        try
        {
            if (mStream)
            {
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mPlayer.setDataSource(mSource);
            mPlayer.prepare();
        }
        catch (Exception e)
        {
            CLog.e("Audio player could not prepare " + mSource, e.toString());
            release();
        }
    }

    public void start()
    {
        if (mPlayer == null)
        {
            initialise();
        }
        if (mPlayer != null)
        {
            mPlayer.start();
        }
    }

    public void stop()
    {
        if (mPlayer != null && mPlayer.isPlaying())
        {
            mPlayer.stop();
        }
        release();
    }

    public boolean isPlaying()
    {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /** Length in milliseconds, 0 when nothing is prepared. */
    public int getDuration()
    {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    private void release()
    {
        if (mPlayer != null)
        {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
