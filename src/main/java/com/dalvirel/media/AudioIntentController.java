package com.dalvirel.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvirel.discussion.media.CaptureAudioActivity;
import com.dalvirel.mediafiletypes.AudioMediaFile;
import com.dalvirel.mediafiletypes.BaseMediaFile;

/**
 * Audio is recorded in place, so the only result is the recording screen's: the file path in the
 * "audio" extra with RESULT_FIRST_USER.
 */
public class AudioIntentController extends BaseMediaIntentController
{
    @Override
    public BaseMediaFile onMediaResult(Context context, int requestCode, int resultCode, Intent data)
    {
        if (requestCode == CaptureAudioActivity.AUDIO_REQUEST && resultCode == Activity.RESULT_FIRST_USER && data != null
                && isMediaValid(data.getStringExtra("audio")))
        {
            return new AudioMediaFile(data.getStringExtra("audio"));
        }
        return null;
    }
}
