package com.dalvirel.media;

import android.content.Context;
import android.content.Intent;

import com.dalvirel.mediafiletypes.BaseMediaFile;

/**
 * Audio is recorded in place (AudioCaptureView), so no screen answers with a result; the holder,
 * AudioMediaOptionController, uses only isMediaValid.
 */
public class AudioIntentController extends BaseMediaIntentController
{
    @Override
    public BaseMediaFile onMediaResult(Context context, int requestCode, int resultCode, Intent data)
    {
        return null;
    }
}
