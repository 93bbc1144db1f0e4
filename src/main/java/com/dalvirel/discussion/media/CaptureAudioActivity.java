/*
 * Hosts an audio recorder screen and returns the recording's filename to the activity that
 * launched it. startForResult opens it under AUDIO_REQUEST. onCreate inflates the layout, adds the
 * AudioCaptureView's view to the content container and hooks up the finish button. A click on that
 * button reads the recorded filename and finishes the activity.
 */
package com.dalvirel.discussion.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvirel.activities.BaseActivity;
import com.dalvirel.live.R;
import com.dalvirel.question.mediacapture.AudioCaptureView;

public class CaptureAudioActivity extends BaseActivity {

    public final static int AUDIO_REQUEST = 7686;
    private AudioCaptureView mAudioCaptureView;

    /**
     * Passed to the AudioCaptureView constructor as its duration argument.
     */
    public static final int AUDIO_FORUM_DURATION = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_audio);
        mAudioCaptureView = new AudioCaptureView(this, AUDIO_FORUM_DURATION);

        ViewGroup content = (ViewGroup) findViewById(R.id.audio_capture_content);
        content.addView(mAudioCaptureView.getAudioView());

        Button buttonAttachAudio = (Button) findViewById(R.id.audio_finish);

        buttonAttachAudio.setOnClickListener(mFinishAudio);
    }

    public static void startForResult(Activity activity){
        Intent audioActivity = new Intent(activity, CaptureAudioActivity.class);
        activity.startActivityForResult(audioActivity, AUDIO_REQUEST);
    }

    private View.OnClickListener mFinishAudio = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String filename = mAudioCaptureView.getRecordedAudioFilename();
            // Only a non-null filename sets RESULT_FIRST_USER, with the name under the "audio"
            // extra. Otherwise the activity finishes without setting a result, so the caller gets
            // Android's default RESULT_CANCELED with no data.
            if (filename != null){
                Intent resultIntent = new Intent();
                resultIntent.putExtra("audio", filename);
                setResult(Activity.RESULT_FIRST_USER,resultIntent);
            }
            finish();
        }
    };
}
