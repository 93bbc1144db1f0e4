/*
 * Builds an inflated audio-player widget for one file, with a play/stop button, a progress bar and
 * start and end duration labels. The single button toggles between playing and stopped, tracked by
 * audioPlaying. While the clip plays, the shared CountdownManager singleton fills the bar through
 * its tick listener and calls stopPlaying when it finishes. The player's duration is read once, at
 * construction, and sets both the bar's maximum and the countdown length.
 */
package com.dalvirel.stimuli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.live.R;
import com.dalvirel.managers.CountdownManager;
import com.dalvirel.question.mediacapture.CLAudioPlayer;

public class AudioStimuli {

	private View mAudioStimuli;
	private Button mBtnAudioPlayerControl;
	private ProgressBar mPlayProgressBar;
	/**
	 * Clip length in milliseconds, used as the progress bar maximum and, scaled by 1/1000, as the
	 * countdown length and the end label.
	 */
	private int mRecordDuration;
	private CLAudioPlayer audioPlayer;
	
	private Boolean audioPlaying;

	public AudioStimuli(Context context, String audioFile)
	{
		mAudioStimuli = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_audio_player_title, null,false);
		mPlayProgressBar = (ProgressBar) mAudioStimuli.findViewById(R.id.audioPlayProgressBar);
		TextView minDurationView = (TextView) mAudioStimuli.findViewById(R.id.txvMinAudioPlayerDuration);
		minDurationView.setText("0");

		try{
			audioPlayer = new CLAudioPlayer(audioFile,false);
		}
		catch(Exception e)
		{
			CLog.e("Error setting up audio Player");
			TextView txvError = new TextView(context);
			txvError.setText("T:ResourceNotFound");
		}

		mBtnAudioPlayerControl = (Button) mAudioStimuli.findViewById(R.id.btnAudioPlayerControl);	
		mBtnAudioPlayerControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				audioPlayControlActions();
			}
		});
		audioPlayer.initialise();
		mRecordDuration = audioPlayer.getDuration();
		mPlayProgressBar.setMax(mRecordDuration);
		TextView txvMaxDuration = (TextView) mAudioStimuli.findViewById(R.id.txvMaxAudioPlayerDuration);
		// Shows whole seconds, truncated, so 5750 ms displays as 5.
		txvMaxDuration.setText(""+mRecordDuration/1000);
		audioPlaying= false;
	}

	public View getView()
	{
		return mAudioStimuli;
	}
	
	// Play the audio, and start the countdown that fills the progress bar and ends playback.
	public void audioPlayControlActions() {
		if (!audioPlaying) {
			mPlayProgressBar.setProgress(0);
			try {
				// The countdown is a singleton shared app-wide, so it is reset before this widget
				// registers its own listeners.
				CountdownManager.getRef().reset();
				CountdownManager.onTickListener tickListener = new CountdownManager.onTickListener() {
					
					@Override
					public void onTick(long seconds, long millis) {
						// The time left is folded into milliseconds: 3 s and 200 ms gives 3200.
						millis += seconds * 1000;
						millis = mRecordDuration - millis;
						// Incrementing by the difference from the current progress leaves progress
						// equal to mRecordDuration (in milliseconds) minus the time left, so the bar
						// fills as the clip plays.
						millis -= mPlayProgressBar.getProgress();
						mPlayProgressBar.incrementProgressBy((int) millis);
						mPlayProgressBar.invalidate();
					}
				};
				CountdownManager.onTimerFinishedListener finishedListener = new CountdownManager.onTimerFinishedListener() {
					
					@Override
					public void onTimerFinished() {
						stopPlaying();
						
					}
				};
				
				audioPlayer.start();
				// The countdown length is truncated to whole seconds: 5750 ms gives (int) 5.75 =
				// 5, so finishedListener calls stopPlaying after 5 seconds.
				CountdownManager.getRef().resetAndStart(0, (int) (mRecordDuration * .001f), null, "%d", finishedListener, tickListener);
			} catch (Exception e) {
				
			}
			// This runs even when starting threw, so the next tap always goes to stopPlaying.
			audioPlaying= true;
		} 
		else {
			stopPlaying();
		}
	}
	
	/**
	 * Reached both from the button toggle and from the countdown's finish callback. It clears the
	 * flag, player, countdown and bar, so the next tap starts again from zero.
	 */
	public void stopPlaying()
	{
		audioPlaying= false;
		audioPlayer.stop();
		CountdownManager.getRef().stop();
		mPlayProgressBar.setProgress(0);
	}

}
