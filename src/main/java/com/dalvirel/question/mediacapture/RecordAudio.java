package com.dalvirel.question.mediacapture;

import android.media.MediaRecorder;

import com.dalvirel.api.tools.CLog;

/**
 * Records the microphone into one 3GPP file through MediaRecorder.
 */
public class RecordAudio
{
    private final String        mFileName;
    private       MediaRecorder mRecorder = null;


    public RecordAudio(String fileName)
    {
        mFileName = fileName;
    }

    public String getFileName()
    {
        return mFileName;
    }

    public void start()
    {
        mRecorder = new MediaRecorder();
        try
        {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFileName);
            mRecorder.prepare();
            mRecorder.start();
        }
        catch (Exception e)
        {
            CLog.e("Audio recording failed to start", e.toString());
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** Stops and releases the recorder; does nothing when not recording. */
    public void end()
    {
        if (mRecorder != null)
        {
            try
            {
                mRecorder.stop();
            }
            catch (RuntimeException e)
            {
                // stop throws when nothing was recorded yet; the file is then left empty
                CLog.e("Audio recording stopped before any data", e.toString());
            }
            mRecorder.release();
            mRecorder = null;
        }
    }
}
