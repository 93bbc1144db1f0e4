/*
 * Plays an mp3 by downloading it to a temporary file with getFileFromS3 and playing that local
 * file. The first tap starts the download, and giveResponse builds a player from the file on
 * success and calls audioPlayControlActions again to start playback. Playback and progress follow
 * a CountdownManager countdown whose finish calls stopPlaying. stopPlaying drops the player, so
 * each replay downloads the file again. The duration label shows "-" until the first play sets it.
 */
package com.dalvirel.discussion.media.players;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.dao.Media;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.CountdownManager;
import com.dalvirel.question.mediacapture.CLAudioPlayer;

import java.io.File;

public class GingerBreadAudioPlayer implements RunnableService.ResponseListener {

    private CLAudioPlayer   mAudioPlayer;
    private String          mFileLocation;
    /**
     * Target of the latest download, replaced on each downloadFile call.
     */
    private File            mFile;

    private Button      mControls;
    private ProgressBar mProgressBar;
    private TextView    mMaxDurationText;

    private Boolean mDownloading    = false;
    private Boolean mIsPlaying      = false;

    public GingerBreadAudioPlayer(Media pMedia) {
        super();
        mFileLocation = pMedia.getSingleStyle("mp3");
    }

    public View createPlayerView(Context pContext) {
        //getting instance of LayoutInflater to parse fragment_audio_player_title
        LayoutInflater l_oInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View l_oView = l_oInflater.inflate(R.layout.fragment_audio_player_title, null, false);

        mProgressBar = (ProgressBar) l_oView.findViewById(R.id.audioPlayProgressBar);
        mProgressBar.setMax(1);

        mMaxDurationText = (TextView) l_oView.findViewById(R.id.txvMaxAudioPlayerDuration);
        mMaxDurationText.setText("-");

        mControls = (Button) l_oView.findViewById(R.id.btnAudioPlayerControl);
        mControls.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's context is used only when a download has to start.
                        audioPlayControlActions(v.getContext());
                    }
                }
        );

        return l_oView;
    }

    public void audioPlayControlActions(Context pContext) {

        // No player and no download in flight starts a download, a ready idle player plays, and a
        // playing one stops. Taps during a download do nothing.
        if (mDownloading == false && mAudioPlayer == null) {
            downloadFile(pContext, mFileLocation, this);
            // Blocks further downloads until the download answers.
            mDownloading    = true;
        } else if (mIsPlaying == false && mAudioPlayer != null) {
            int dur = mAudioPlayer.getDuration();
            if (dur == 0) {mAudioPlayer.stop();}
            // Truncated to whole seconds, so 65432 ms shows "65".
            mMaxDurationText.setText(String.valueOf((int) (dur * .001f)));
            mProgressBar.setMax(dur);
            mProgressBar.setProgress(0);

            try {
                CountdownManager.getRef().reset();

                CountdownManager.onTickListener OTL = new CountdownManager.onTickListener() {
                    public void onTick(long Seconds, long Milli) {

                        long delta = 1000 * Seconds + Milli;

                        // The bar ends at duration minus the tick time, for example 30000 - 20500
                        // = 9500 after incrementing by the difference from the current progress.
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
                // The countdown length is passed in whole seconds.
                CountdownManager.getRef().resetAndStart(0, ((int) (mAudioPlayer.getDuration() * .001f)), null, "%d", OFL, OTL);
            } catch (Exception E) {
                // Leaves mIsPlaying false and resets the button and bar when the player or
                // countdown fails to start.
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
        // With the player gone, the next tap downloads the file again.
        mAudioPlayer = null;
        mDownloading = false;
        CountdownManager.getRef().stop();
        mControls.setBackgroundResource(R.drawable.selector_audio_play);
        mProgressBar.setProgress(0);
    }

    private void downloadFile(Context pContext, String filePath, RunnableService.ResponseListener pListener) {
        // Each download gets its own temporary file from FileSystemHandler.
        mFile = FileSystemHandler.getTempFile(pContext);
        // The response reaches pListener, which is this object, through giveResponse.
        CLManager.getDalviRelApi().getFileFromS3(pContext, mFile, filePath, pListener);
    }

    @Override
    public void giveResponse(BaseWebResponse pResponse) {
        // Cleared first, so a failed download or player lets the next tap download again.
        mDownloading = false;
        // Other responses leave mAudioPlayer null, so the next tap downloads again.
        if(pResponse instanceof SuccessWebResponse)  {
            try {
                mAudioPlayer = new CLAudioPlayer(mFile.getAbsolutePath(), false);
                mAudioPlayer.initialise();
                // A null context is enough here: the player is now set and mIsPlaying is false, so
                // the play branch runs and never uses the context.
                audioPlayControlActions(null);
            } catch (Exception e) {
            }
        }
    }
}
