/*
 * Wraps a VideoView that plays a local video file with standard media controls. Playback starts by
 * itself once the player reports it is prepared.
 */
package com.dalvirel.stimuli;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalvirel.api.tools.CLog;

import java.io.File;

public class VideoStimuli {

	 VideoView mVideoView = null;
	 
	 public VideoStimuli(Context context, String videoFile)
	 {
		 mVideoView = new VideoView(context);
		 mVideoView.setVideoURI(Uri.fromFile(new File(videoFile)));
		 mVideoView.setMediaController(new MediaController(context) {
		 }
		 );
		 // Places the video surface above its own window instead of behind it.
		 mVideoView.setZOrderOnTop(true);
		 mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			 
	         @Override
	         public void onPrepared(MediaPlayer mp) {
	        	 prepared();
	         }
	     });
		 
		 
	 }
	 
	 public View getView()
	 {
		 return mVideoView;
	 }
	 
	 /**
	  * Called from the prepared listener, so start runs only after the media is ready.
	  */
	 public void prepared()
	 {
		 try {
			
			 mVideoView.start();
		 } catch (Exception e) {
			 // A failed start is only logged; the view stays in place without playing.
			 CLog.e(e.getMessage());
		 }
	 }
	
}
