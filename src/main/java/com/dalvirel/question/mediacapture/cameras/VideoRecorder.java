/*
 * Full-screen portrait activity that records one MPEG-4 clip to the path from the "filePath"
 * extra, which is kept in the static sFilePath. A single control button steps mState from PREVIEW
 * to RECORDING to FINISHED. The first click builds and starts a MediaRecorder on the unlocked
 * camera, the second stops it, and the third returns RESULT_OK with the path under "savedFile".
 * Reaching the maximum duration in onInfo also moves the state to FINISHED. The camera is opened
 * in onCreate and released in onDestroy, while the recorder exists only between a successful
 * createMediaRecorder and releaseMediaRecorder.
 */
package com.dalvirel.question.mediacapture.cameras;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.live.R;

import java.io.IOException;

public class VideoRecorder extends ActionBarActivity implements android.media.MediaRecorder.OnInfoListener {

	enum VideoState {
		PREVIEW,
		RECORDING,
		FINISHED,
	}

	/**
	 * Static, so it is shared by every instance and still holds the last path after the activity
	 * closes.
	 */
	public static String sFilePath = "";

	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private Button mControlButton;
	private ImageButton mSwitchButton;
	private FrameLayout mVideoFrame;

	/**
	 * PREVIEW until the first click; a MediaRecorder exists only in RECORDING and FINISHED.
	 */
	VideoState mState;

	private int mCurrentCameraIndex = 0;
	private int	mNumberOfCameras = 1;
	
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().hide();
		// Set first so that every exit other than finishWithVideo reports a cancel to the caller.
		setResult(Activity.RESULT_CANCELED);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		mState = VideoState.PREVIEW;
		
		Intent data = getIntent();
		Bundle bundleObject = data.getExtras();
		String filename = bundleObject.getString("filePath");
		sFilePath = filename;

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
			mNumberOfCameras = Camera.getNumberOfCameras();

		mCamera = getCameraInstance();
		RelativeLayout contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.video_layout, null);

		mControlButton = (Button) contentView.findViewById(R.id.btnController);
		mControlButton.setBackgroundResource(R.drawable.record_btn_stop);
		mControlButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				clickControllerButton();
			}
		});

		mVideoFrame = (FrameLayout) contentView.findViewById(R.id.frmVideoView);
		CameraPreview previewSurface = new CameraPreview(this, mCamera);
		mVideoFrame.addView(previewSurface);

		mSwitchButton = (ImageButton) contentView.findViewById(R.id.btnSwapVideo);
		mSwitchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				swapCamera();
			}
		});

		setContentView(contentView);
	}

	private void clickControllerButton() {
		switch (mState) {
			case PREVIEW:
				// Hidden for the rest of the screen, so the camera cannot be swapped while the
				// recorder uses it.
				mSwitchButton.setVisibility(View.GONE);
				// A recorder that could not be prepared cannot start: the screen closes with no file.
				if (!createMediaRecorder()) {
					finish();
					break;
				}
				mControlButton.setBackgroundResource(R.drawable.record_btn_start);
				mMediaRecorder.start();
				mState = VideoState.RECORDING;
				break;
			case RECORDING:
				// The recorder is kept after stop until finishWithVideo or a back press releases
				// it.
				mMediaRecorder.stop();
				mControlButton.setBackgroundResource(R.drawable.upload_btn_up);
				mState = VideoState.FINISHED;
				break;
			case FINISHED:
				finishWithVideo();
				mControlButton.setBackgroundResource(R.drawable.upload_btn_down);
				break;
		}
	}

	private void swapCamera() {
		mCurrentCameraIndex ++;
		if (mCurrentCameraIndex >= mNumberOfCameras)
			mCurrentCameraIndex = 0;

		mVideoFrame.removeAllViews();
		mCamera.release();
		mCamera = getCameraInstance();

		CameraPreview previewSurface = new CameraPreview(this, mCamera);
		mVideoFrame.addView(previewSurface);
	}

	/** Sets up and prepares the recorder; false, with the recorder released, when prepare fails. */
	@SuppressLint("NewApi")
	public boolean createMediaRecorder()
	{		
		// unlock must come before setCamera so that the recorder can use the camera. The setters
		// below follow MediaRecorder's required order: sources, then output format, then file,
		// limits and encoders, then prepare.
		mCamera.unlock();
		mMediaRecorder = new MediaRecorder();
		mMediaRecorder.setCamera(mCamera);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
			mMediaRecorder.setOrientationHint(90);

		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setOutputFile(sFilePath);

		// Default limit of 30000 ms, which stays in force if the override below throws.
		mMediaRecorder.setMaxDuration(30 * 1000);

		try {
			// The "duration" extra is in seconds: 60 gives 60000 ms. Without the extra, or if reading
			// the extras throws, the 30 s default stays.
			int newDuration = getIntent().getExtras().getInt("duration", 30) * 1000;
			mMediaRecorder.setMaxDuration(newDuration);
		} catch (Exception e) {
			CLog.w("Try to set Duration, if it exists");
		}

		
		// Lets onInfo receive the max-duration event and move the state on.
		mMediaRecorder.setOnInfoListener(this);
		
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);

		try {
			mMediaRecorder.prepare();
			return true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after prepare threw. The recorder is released and set to null, and the
		// caller then finishes while still in PREVIEW, so onBackPressed does not release it a
		// second time.
		releaseMediaRecorder();
		return false;
	}
	
	public void releaseMediaRecorder() {
		// Must be called only while a recorder exists; with mMediaRecorder null this call throws.
		mMediaRecorder.release();
		mMediaRecorder = null;
	}
	
	@Override
	public void onBackPressed() {
		// No recorder exists in PREVIEW, so only these two states release one.
		if (mState == VideoState.RECORDING || mState == VideoState.FINISHED)
			releaseMediaRecorder();

		super.onBackPressed();
	}

	private void finishWithVideo() {
		Intent data = new Intent();
		data.putExtra("savedFile", sFilePath);
		// The result key is "savedFile", unlike the "filePath" key that CustomCamera returns.
		setResult(Activity.RESULT_OK, data);

		releaseMediaRecorder();
		finish();
	}

	@Override
	protected void onDestroy() {
		// The camera is held from onCreate until the screen goes, whichever way it leaves.
		mCamera.release();
		super.onDestroy();
	}

	@Override
	public void onInfo(MediaRecorder recorder, int what, int extra) {
		// Sent once the limit set in createMediaRecorder is reached, for example 30000 ms by
		// default.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			try {
				// stop can throw; the error is ignored, and the state still moves to FINISHED so
				// that the next click returns the path.
				recorder.stop();
			} catch (Exception e) {
				
			}
			mControlButton.setBackgroundResource(R.drawable.upload_btn_up);
			mState = VideoState.FINISHED;
		}
	}
	
	@SuppressLint("NewApi")
	private Camera getCameraInstance(){
	    Camera c;
		// Before Gingerbread only the default camera opens and mNumberOfCameras stays 1, so
		// swapping just reopens that same camera.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
	    	c = Camera.open(mCurrentCameraIndex);
		else
			c = Camera.open(); // attempt to get a Camera instance
	    return c;
	}
}
