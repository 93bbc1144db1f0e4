/*
 * Streams an mp3 by first exchanging its stored location for an authenticated URL through
 * S3FileURL. The first tap asks for the URL, and resultUrl builds and initialises a player and
 * then calls audioPlayControlActions again, which now takes the play branch. Playback drives a
 * CountdownManager countdown that moves the progress bar and stops the player when it finishes.
 * stopPlaying discards the player and clears the pending flag, so every new play asks for a fresh
 * URL. createPlayerView shows an error layout instead of controls when the connection is below 3G.
 */
package com.dalvirel.discussion.media.players;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirel.api.s3services.S3FileURL;
import com.dalvirel.dao.Media;
import com.dalvirel.live.R;
import com.dalvirel.managers.CountdownManager;
import com.dalvirel.models.CMedia;
import com.dalvirel.models.Styles.AudioStyles;
import com.dalvirel.question.mediacapture.CLAudioPlayer;
import com.dalvirel.utils.Connectivity;

public class AudioUrlPlayer implements S3FileURL.AuthenticatedListener  {

    private CLAudioPlayer   mAudioPlayer;
    /**
     * Taken from the "mp3" style of Media, or from getMp3 of the CMedia's AudioStyles.
     */
    private String          mFileLocation;

    private Button      mControls;
    private ProgressBar mProgressBar;
    private TextView    mMaxDurationText;

    /**
     * True while a URL request is pending, so repeated taps in that time start no second request.
     */
    private Boolean mIsAuthorising  = false;
    private Boolean mIsPlaying      = false;

    public AudioUrlPlayer(Media pMedia)  {
        super();
        mFileLocation = pMedia.getSingleStyle("mp3");
    }

    public AudioUrlPlayer(CMedia pMedia)  {
        super();
        // CMedia styles must be AudioStyles here, or the cast throws ClassCastException.
        AudioStyles styles = (AudioStyles) pMedia.getStyles();
        mFileLocation = styles.getMp3();
    }

    public View createPlayerView(Context pContext) {

        View l_oView;

        // Connectivity is checked only when the view is built; the chosen layout does not change
        // if the connection changes later.
        if (Connectivity.is3GAndAbove(pContext)) {
            //getting instance of LayoutInflater to parse fragment_audio_player_title
            LayoutInflater l_oInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            l_oView = l_oInflater.inflate(R.layout.fragment_audio_player_title, null, false);

            mProgressBar = (ProgressBar) l_oView.findViewById(R.id.audioPlayProgressBar);
            mProgressBar.setMax(1);

            mMaxDurationText = (TextView) l_oView.findViewById(R.id.txvMaxAudioPlayerDuration);
            mControls = (Button) l_oView.findViewById(R.id.btnAudioPlayerControl);
            mControls.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            audioPlayControlActions();
                        }
                    }
            );
        } else {
            LayoutInflater l_oInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // In this branch mControls, mProgressBar and mMaxDurationText stay unset, and a tap
            // anywhere on the view only opens the connection dialog.
            l_oView = l_oInflater.inflate(R.layout.attachment_audio_error, null, false);
            l_oView.setOnClickListener(new View.OnClickListener()   {
                @Override
                public void onClick(View v) {
                    Connectivity.showConnectionDialog(v.getContext());
                }
            });
        }

        return l_oView;
    }

    public void audioPlayControlActions() {

        // The dialog is shown but the method carries on to the state checks below.
        if (!Connectivity.is3GAndAbove(mControls.getContext())) {
            Connectivity.showConnectionDialog(mControls.getContext());
        }

        // No player and no pending request starts a request, a ready idle player starts playback,
        // and a playing player is stopped. A tap while a request is pending matches none of these
        // and does nothing.
        if (mIsAuthorising == false && mAudioPlayer == null) {
            prepareAuthenticatedUrl(mFileLocation);
            mIsAuthorising  = true;
        } else if (mIsPlaying == false && mAudioPlayer != null) {
            int dur = mAudioPlayer.getDuration();
            if (dur == 0) {mAudioPlayer.stop();}
            mMaxDurationText.setText(String.valueOf((int) (dur * .001f)));
            mProgressBar.setMax(dur);
            // The max is set in milliseconds so the tick arithmetic below can set progress
            // directly in milliseconds.
            mProgressBar.setProgress(0);

            try {
                CountdownManager.getRef().reset();

                CountdownManager.onTickListener OTL = new CountdownManager.onTickListener() {
                    public void onTick(long Seconds, long Milli) {

                        long delta = 1000 * Seconds + Milli;

                        // As in the other players, the bar ends at duration minus the tick time,
                        // for example 30000 - 20500 = 9500.
                        delta = mAudioPlayer.getDuration() - delta;
                        delta = delta - mProgressBar.getProgress() ;
                        mProgressBar.incrementProgressBy((int) delta);
                        mProgressBar.invalidate();
                    }
                };

                CountdownManager.onTimerFinishedListener OFL = new CountdownManager.onTimerFinishedListener() {

                    public void onTimerFinished() {
                        stopPlaying();
                    }
                };
                mAudioPlayer.start();
                // Starting playback and the countdown share one try, so a failure in either runs
                // stopPlaying and leaves mIsPlaying false.
                CountdownManager.getRef().resetAndStart(0, ((int) (mAudioPlayer.getDuration() * .001f)), null, "%d", OFL, OTL);
            } catch (Exception E) {
                stopPlaying();
                return;
            }

            mIsPlaying = true;
            mControls.setBackgroundResource(R.drawable.selector_audio_stop);
        } else if (mIsPlaying) {
            stopPlaying();
        }

    }

    public void stopPlaying() {
        mIsPlaying = false;
        mAudioPlayer.stop();
        // Clearing the player makes the next tap request a new authenticated URL instead of
        // replaying.
        mAudioPlayer = null;
        mIsAuthorising = false;
        CountdownManager.getRef().stop();
        mControls.setBackgroundResource(R.drawable.selector_audio_play);
        mProgressBar.setProgress(0);
    }

    public void prepareAuthenticatedUrl(String fileLocation) {

        // The result comes back through resultUrl on this object.
        S3FileURL s3Authentication = new S3FileURL(fileLocation, this);
        s3Authentication.run();
    }

    @Override
    public void resultUrl(String Url) {

        // Cleared first, so that even if building the player fails, a later tap can ask for the
        // URL again.
        mIsAuthorising = false;
        try {
            mAudioPlayer = new CLAudioPlayer(Url, true);
            mAudioPlayer.initialise();
            // With the new player set and mIsPlaying false, this call takes the play branch and
            // starts playback straight away.
            audioPlayControlActions();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
