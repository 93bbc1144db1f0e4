/*
 * Shows a player for one local audio file, made of a toggle button, a progress bar and a duration
 * label. The constructor resolves the path through AudioMediaFile and builds and initialises the
 * player once. createPlayerView must run before the first tap, because the control and stop
 * methods use the views it stores. A tap starts the player and a CountdownManager countdown: its
 * ticks move the progress bar and its finish calls stopPlaying. A second tap stops both.
 */
package com.dalvirel.discussion.media.players;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirel.live.R;
import com.dalvirel.managers.CountdownManager;
import com.dalvirel.mediafiletypes.AudioMediaFile;
import com.dalvirel.question.mediacapture.CLAudioPlayer;

import java.io.IOException;

public class AudioLocalFilePlayer {

    /**
     * Stays null when the file lookup or initialise throws IOException; createPlayerView and
     * audioPlayControlActions check for that before using it.
     */
    private CLAudioPlayer mAudioPlayer;

    private Button mControls;
    private ProgressBar mProgressBar;
    private TextView mMaxDurationText;

    /**
     * False means the next tap starts playback and true means it stops it.
     */
    private Boolean mIsPlaying = false;

    public AudioLocalFilePlayer(String pFilePath, Context pContext) {
        super();
        AudioMediaFile mediaFile = new AudioMediaFile(pFilePath);
        try {
            mAudioPlayer = new CLAudioPlayer(mediaFile.getFile(pContext).getAbsolutePath(), false);
            mAudioPlayer.initialise();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public View createPlayerView(Context pContext) {
        //getting instance of LayoutInflater to parse fragment_audio_player_title
        LayoutInflater l_oInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View l_oView = l_oInflater.inflate(R.layout.fragment_audio_player_title, null, false);

        mProgressBar = (ProgressBar) l_oView.findViewById(R.id.audioPlayProgressBar);
        // A max of 1 keeps the bar at its start until the real duration in milliseconds is set
        // when playback begins.
        mProgressBar.setMax(1);

        mMaxDurationText = (TextView) l_oView.findViewById(R.id.txvMaxAudioPlayerDuration);
        // Milliseconds become whole seconds by truncation, so 65432 ms shows "65", and a missing
        // player shows "0".
        int dur = mAudioPlayer == null ? 0 : mAudioPlayer.getDuration();
        mMaxDurationText.setText(String.valueOf((int) (dur * .001f)));

        mControls = (Button) l_oView.findViewById(R.id.btnAudioPlayerControl);
        mControls.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        audioPlayControlActions();
                    }
                }
        );

        return l_oView;
    }

    public void audioPlayControlActions() {
        if (mIsPlaying == false && mAudioPlayer != null) {
            // Initialised again on every start because stopPlaying stops the same player object
            // without replacing it.
            mAudioPlayer.initialise();
            int dur = mAudioPlayer.getDuration();
            // A zero duration stops the player but does not return, so the countdown below is
            // still started with a length of 0.
            if (dur == 0) {mAudioPlayer.stop();}
            mMaxDurationText.setText(String.valueOf((int) (dur * .001f)));
            mProgressBar.setMax(dur);
            mProgressBar.setProgress(0);

            try {
                CountdownManager.getRef().reset();

                CountdownManager.onTickListener OTL = new CountdownManager.onTickListener() {
                    public void onTick(long Seconds, long Milli) {

                        // Turns the tick's seconds and milliseconds into one millisecond count.
                        long delta = 1000 * Seconds + Milli;

                        delta = mAudioPlayer.getDuration() - delta;
                        delta = delta - mProgressBar.getProgress();
                        // The three steps move the bar to duration minus the tick time. For
                        // example, with duration 30000 and a tick of 20 s 500 ms, 30000 - 20500
                        // gives 9500, and with progress at 4000 the bar is incremented by 5500 to
                        // reach 9500.
                        mProgressBar.incrementProgressBy((int) delta);
                        mProgressBar.invalidate();
                    }
                };

                CountdownManager.onTimerFinishedListener OFL = new CountdownManager.onTimerFinishedListener() {

                    public void onTimerFinished() {
                        stopPlaying();
                    }
                };
                // The player starts just before the countdown so both run from the same moment; if
                // either call throws, the catch stops both and leaves mIsPlaying false.
                mAudioPlayer.start();
                CountdownManager.getRef().resetAndStart(0, ((int) (mAudioPlayer.getDuration() * .001f)), null, "%d", OFL, OTL);
            } catch (Exception E) {
                stopPlaying();
                return;
            }

            mIsPlaying = true;
            mControls.setBackgroundResource(R.drawable.selector_audio_stop);
        } else {
            // A tap with no player and nothing playing does nothing.
            if (mIsPlaying) {
                stopPlaying();
            }
        }
    }

    /**
     * Called on a stop tap, when the countdown finishes, and when starting fails; it needs
     * mAudioPlayer and the views from createPlayerView to be set.
     */
    public void stopPlaying() {
        mIsPlaying = false;
        mAudioPlayer.stop();
        CountdownManager.getRef().stop();
        mControls.setBackgroundResource(R.drawable.selector_audio_play);
        mProgressBar.setProgress(0);
    }
}
