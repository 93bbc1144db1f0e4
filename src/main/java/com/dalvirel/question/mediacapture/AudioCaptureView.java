/*
 * Builds and drives an audio question widget that records one clip into a private .3gpp file, then
 * switches to a player section that replays it. A single mState field (NotRecorded, Recording,
 * Taken, Playing) decides what the record and play buttons do, and every transition goes through
 * audioRecordControlActions, stopRecording, audioPlayControlActions, stopPlaying or
 * restartRecorder. The shared CountdownManager times both recording and playback and moves the
 * progress bars through tick callbacks. Progress is reported to an optional MediaFragmentInterface
 * listener, and the view listens on the default EventBus to stop work on pause and to unregister
 * on destroy.
 */
package com.dalvirel.question.mediacapture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirel.BaseApplication;
import com.dalvirel.api.tools.CLog;
import com.dalvirel.customviews.CLButton;
import com.dalvirel.events.Lifecycle.OnDestroyEvent;
import com.dalvirel.events.Lifecycle.OnPauseEvent;
import com.dalvirel.interfaces.MediaFragmentInterface;
import com.dalvirel.live.R;
import com.dalvirel.managers.CountdownManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.options.controllers.AudioMediaOptionController;
import com.dalvirel.utils.MediaUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioCaptureView {
    View mLayout;
    Button mRecordButton;
    Button mPlayButton;
    /**
     * Progress values for both bars are in milliseconds, so their maxima are set to seconds times
     * 1000.
     */
    ProgressBar mRecordProgressBar = null;
    ProgressBar mPlayProgressBar = null;
    CLAudioPlayer mAudioPlayer;
    RecordAudio mAudioRecorder;
    /**
     * Maximum recording length in seconds; the constructor argument replaces this default.
     */
    int mMaxDuration = 30;
    /**
     * Value read from CountdownManager.getDuration() when recording stops; playback length is
     * mMaxDuration minus this value.
     */
    int mRecordingDuration;
    private MediaFragmentInterface mMediaFragmentInterface;

    AudioMediaOptionController.AudioState mState;

    /**
     * Class Helps with managing the Audio Capture View
     * @param context
     * @param maxDuration - maximum audio recording duration
     * @param listener  - media fragment listener
     *
     */
    public AudioCaptureView(Context context, int maxDuration, MediaFragmentInterface listener) {
        mMediaFragmentInterface = listener;

        // Guards against registering the same instance twice on the default bus; onDestroyEvent
        // removes it again.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        mState = AudioMediaOptionController.AudioState.NotRecorded;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayout = inflater.inflate(R.layout.fragment_audio_capture_question, null);

        mMaxDuration = maxDuration;

        final View layAudioPlayer = mLayout.findViewById(R.id.layAudioPlayer);
        // mState was just set to NotRecorded, so the player section starts hidden and disabled
        // until a recording is taken.
        if(mState == AudioMediaOptionController.AudioState.NotRecorded || mState == AudioMediaOptionController.AudioState.Recording){
            layAudioPlayer.setVisibility(View.INVISIBLE);
            layAudioPlayer.setEnabled(false);
        }else{
            audioRecorderReviewAction();
        }

        mRecordProgressBar = (ProgressBar) mLayout.findViewById(R.id.audioRecordProgressBar);
        mRecordProgressBar.setMax(mMaxDuration * 1000);
        mPlayProgressBar = (ProgressBar) layAudioPlayer.findViewById(R.id.audioPlayProgressBar);

        String secsString = TranslationManager.translateString(context, R.string.T_QUESTIONNAIRE_SECONDS);

        String minString = String.format(secsString,0);
        TextView txvMin = (TextView) mLayout.findViewById(R.id.txvMinAudioDuration);
        txvMin.setText(minString);

        String maxString = String.format(secsString,mMaxDuration);
        TextView txvMax = (TextView) mLayout.findViewById(R.id.txvMaxAudioDuration);
        txvMax.setText(maxString);

        ((TextView) layAudioPlayer.findViewById(R.id.txvMinAudioPlayerDuration)).setText("0");

        // The recorder and the player are built on the same path, so playback replays exactly what
        // was recorded. If the player constructor throws, the error is only logged and
        // mAudioPlayer keeps its previous value, which is null here.
        String file = MediaUtils.createPrivateMediaFile(context, ".3gpp").getAbsolutePath();
        mAudioRecorder = new RecordAudio(file);
        try {
            mAudioPlayer = new CLAudioPlayer(file, false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CLog.e("Error setting up audio Player");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CLog.e("Error setting up audio Player");
        } catch (IOException e) {
            e.printStackTrace();
            CLog.e("Error setting up audio Player");
        }

        mRecordButton = (Button) mLayout.findViewById(R.id.btnAudioRecordControl);
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioRecordControlActions();
            }
        });

        mPlayButton = (Button) layAudioPlayer.findViewById(R.id.btnAudioPlayerControl);
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPlayControlActions();
            }
        });


        CLButton btnAudioPlayerRetake = (CLButton) layAudioPlayer.findViewById(R.id.btnAudioRetake);
        TranslationManager.translateView(btnAudioPlayerRetake);
        btnAudioPlayerRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the layout first and then replaces the recorder and player with ones on a
                // new file, so a retake never overwrites the earlier clip in place.
                audioRecorderRetakeAction(context);
                restartRecorder(context);
            }
        });
    }

    public AudioCaptureView(Context context, int audioDuration) {
        this(context,audioDuration,null);
    }

    /**
     * getter for the AudioView
     * @return the audio View
     */
    public View getAudioView() {
        return mLayout;
    }

    /**
     * set the audio view to retake audio files
     */
    public void audioRecorderRetakeAction(Context context) {
        View layAudioRecorder = mLayout.findViewById(R.id.layAudioRecorder);
        View layAudioPlayer = mLayout.findViewById(R.id.layAudioPlayer);
        layAudioRecorder.setVisibility(View.VISIBLE);
        layAudioRecorder.setEnabled(true);
        layAudioPlayer.setVisibility(View.INVISIBLE);
        layAudioPlayer.setEnabled(false);

        // stopPlaying acts only in the Playing state, so calling it here is harmless after a
        // recording or a reset.
        stopPlaying();

        if(mMediaFragmentInterface != null)
            mMediaFragmentInterface.onRecordRestart();

        // Re-enables the record button, which stopRecording disabled after a valid take.
        mRecordButton.setEnabled(true);
    }

    public void restartRecorder(Context context){
        mState = AudioMediaOptionController.AudioState.NotRecorded;
        // Ends the old recorder before replacing it. If player creation fails below, the old
        // player stays in mAudioPlayer and still points at the previous file.
        mAudioRecorder.end();
        mRecordProgressBar.setProgress(0);

        String file = MediaUtils.createPrivateMediaFile(context, ".3gpp").getAbsolutePath();
        mAudioRecorder = new RecordAudio(file);
        try {
            mAudioPlayer = new CLAudioPlayer(file, false);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            CLog.e("Error setting up audio Player");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            CLog.e("Error setting up audio Player");
        } catch (IOException e) {
            e.printStackTrace();
            CLog.e("Error setting up audio Player");
        }
    }

    /**
     * set the audio view to reviewing recorded audio files
     */
    public void audioRecorderReviewAction() {
        View layAudioRecorder = mLayout.findViewById(R.id.layAudioRecorder);
        View layAudioPlayer = mLayout.findViewById(R.id.layAudioPlayer);
        layAudioRecorder.setVisibility(View.INVISIBLE);
        layAudioRecorder.setEnabled(false);
        layAudioPlayer.setVisibility(View.VISIBLE);
        layAudioPlayer.setEnabled(true);

        TextView txvMaxDuration = (TextView) layAudioPlayer.findViewById(R.id.txvMaxAudioPlayerDuration);
        // Shows the remaining seconds as the playback length. For example, with a maximum of 30
        // and a recording duration of 12, the label shows 18 and the play bar's maximum becomes
        // 18000.
        txvMaxDuration.setText(""+(mMaxDuration - mRecordingDuration));
        mPlayProgressBar.setMax((mMaxDuration - mRecordingDuration) * 1000);
    }

    /**
     * Start Recording user submitted audio
     */
    public void audioRecordControlActions() {
        // A first press starts recording only from NotRecorded, and a second press stops it. In
        // Taken or Playing the button does nothing, and it is disabled in any case once a take
        // exists.
        if(mState == AudioMediaOptionController.AudioState.NotRecorded){
            CountdownManager.getRef().reset();
            CountdownManager.getRef().setFinishedMethod(new CountdownManager.onTimerFinishedListener() {
                @Override
                public void onTimerFinished() {
                    stopRecording();
                }
            });

            CountdownManager.getRef().setTickMethod(new CountdownManager.onTickListener() {
                @Override
                public void onTick(long seconds, long millis) {
                    // Turns the tick into elapsed milliseconds and adds only the difference to the
                    // bar. For example, with a maximum of 30, a tick of 25 s and 500 ms gives
                    // 30000 − 25500 = 4500; if the bar shows 4000, it is incremented by 500.
                    long t = seconds*1000+millis;
                    t = (mMaxDuration*1000)-t;
                    t-=mRecordProgressBar.getProgress();
                    mRecordProgressBar.incrementProgressBy((int)t);
                    mRecordProgressBar.invalidate();
                }
            });

            // The countdown is configured before the recorder starts, so the finished callback can
            // end a recording that reaches the maximum length.
            CountdownManager.getRef().setStartTime(0, mMaxDuration);
            mAudioRecorder.start();
            if(mMediaFragmentInterface != null)
                mMediaFragmentInterface.onRecordStart();
            mState = AudioMediaOptionController.AudioState.Recording;
            mRecordButton.setBackgroundResource(R.drawable.selector_audio_stop);
        }else if(mState == AudioMediaOptionController.AudioState.Recording){
            stopRecording();
        }
    }


    public void stopRecording() {
        // The state becomes Taken before the length check, so the reset path below starts from
        // Taken and restartRecorder then puts it back to NotRecorded.
        mState = AudioMediaOptionController.AudioState.Taken;

        if(mMediaFragmentInterface != null)
            mMediaFragmentInterface.onRecordStop();

        mRecordingDuration = CountdownManager.getRef().getDuration();

        //if there is only a small amount of the audio file recorded, reset progress bar and don't move to player
        final int MINIMUM_VALID_AUDIO_LENGTH = 250;
        if(mRecordProgressBar.getProgress() < MINIMUM_VALID_AUDIO_LENGTH)
            resetAudioPlayerView();
        else {
            CountdownManager.getRef().stop();
            mAudioRecorder.end();

            audioRecorderReviewAction();
            mRecordButton.setBackgroundResource(R.drawable.selector_audio_record);
            // After a valid take only the retake button can start a new recording.
            mRecordButton.setEnabled(false);
        }
    }

    /**
     * Reset the audio player view
     */
    private void resetAudioPlayerView() {
        CountdownManager.getRef().stop();
        // Uses the application context because this path runs from timer or stop callbacks that
        // have no view context.
        audioRecorderRetakeAction(BaseApplication.sApplicationContext);
        restartRecorder(BaseApplication.sApplicationContext);
        mRecordButton.setBackgroundResource(R.drawable.selector_audio_record);
    }

    /**
     * trigger audio player listener
     */
    public void audioPlayControlActions() {
        // Playback starts only from Taken. Any other state falls through to stopPlaying, which
        // changes nothing unless the state is Playing, so the same button toggles play and stop.
        if (mState == AudioMediaOptionController.AudioState.Taken) {
            mPlayProgressBar.setProgress(0);
            CountdownManager.getRef().reset();
            CountdownManager.getRef().setStartTime(0, mMaxDuration - mRecordingDuration);
            CountdownManager.onTickListener tickListener = new CountdownManager.onTickListener() {
                @Override
                public void onTick(long seconds, long millis) {
                    long t = seconds * 1000 + millis;
                    // Same elapsed-time delta as the record bar, measured against the playback
                    // length (mMaxDuration − mRecordingDuration) instead of the full maximum.
                    t = (mMaxDuration - mRecordingDuration) * 1000 - t;
                    t -= mPlayProgressBar.getProgress();
                    mPlayProgressBar.incrementProgressBy((int) t);
                    mPlayProgressBar.invalidate();
                }
            };

            CountdownManager.onTimerFinishedListener finishedListener = new CountdownManager.onTimerFinishedListener() {
                @Override
                public void onTimerFinished() {
                    stopPlaying();
                }
            };

            // The player is initialised before each start, so repeated plays of the same file
            // restart from the beginning.
            mAudioPlayer.initialise();
            mAudioPlayer.start();

            CountdownManager.getRef().resetAndStart(0, mMaxDuration - mRecordingDuration, null, "%d", finishedListener, tickListener);

            mPlayButton.setBackgroundResource(R.drawable.selector_audio_stop);
            mState = AudioMediaOptionController.AudioState.Playing;
        } else
            stopPlaying();
    }

    @Subscribe
    public void receivedOnPauseEvent(OnPauseEvent event) {
        if (mState == AudioMediaOptionController.AudioState.Recording)
            stopRecording();
        else if (mState == AudioMediaOptionController.AudioState.Playing)
            stopPlaying();
    }

    @Subscribe
    public void onDestroyEvent(OnDestroyEvent event) {
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void stopPlaying() {
        // Playing goes back to Taken, so the clip can be replayed and getRecordedAudioFilename
        // returns it again.
        if (mState == AudioMediaOptionController.AudioState.Playing) {
            mState = AudioMediaOptionController.AudioState.Taken;
            mAudioPlayer.stop();
            CountdownManager.getRef().stop();
            mPlayProgressBar.setProgress(0);
            mPlayButton.setBackgroundResource(R.drawable.selector_audio_play);
        }
    }

    public String getRecordedAudioFilename() {
        // Returns a name only in the Taken state. While a clip plays, or after a too-short
        // recording has been reset, the result is null.
        if(mState == AudioMediaOptionController.AudioState.Taken)
            return mAudioRecorder.getFileName();

        return null;
    }
}
