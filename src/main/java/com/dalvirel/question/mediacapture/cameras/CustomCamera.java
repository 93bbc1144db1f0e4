/*
 * Full-screen portrait activity that shows a live camera preview, takes one JPEG picture and
 * writes it to the path passed in the "filePath" extra. onCreate opens the camera at
 * mCurrentCameraIndex and places a CameraPreview in the frame, and swapCamera releases that camera
 * and reopens the next index in a cycle. A click on the take button disables the button and asks
 * the camera for a picture. The picture callback writes the bytes through takePicture(byte[]),
 * then either returns RESULT_OK with the same path via end() or closes with no result set. The
 * activity holds the camera until onDestroy releases it.
 */
package com.dalvirel.question.mediacapture.cameras;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dalvirel.live.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomCamera extends ActionBarActivity implements OnClickListener {
	private Camera     mCamera;
	private CameraPreview mCameraPreview;
	private String mFilePath;
	/**
	 * Set once a picture has been delivered; the shutter callback checks it so that no click sound
	 * plays after that.
	 */
	private boolean mTaken = false;

	private int mCurrentCameraIndex = 0;
	/**
	 * Stays 1 before Gingerbread, where only the default camera can be opened, and then the swap
	 * button is hidden.
	 */
	private int	mNumberOfCameras = 1;


	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getSupportActionBar().hide();

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
			mNumberOfCameras = Camera.getNumberOfCameras();

		Intent data = getIntent();
		Bundle bundleObject = data.getExtras();
		// The launching intent must carry extras holding "filePath"; otherwise getExtras() returns
		// null and this line throws.
		mFilePath = bundleObject.getString("filePath");

		RelativeLayout contentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.image_capture, null);

		// Create an instance of Camera
		mCamera = getCameraInstance();
		mCameraPreview = new CameraPreview(this, mCamera);

		FrameLayout preview = (FrameLayout) contentView.findViewById(R.id.flPhotoFrame);
		preview.addView(mCameraPreview);

		Button captureButton = (Button) contentView.findViewById(R.id.btnTakePhoto);
		captureButton.setOnClickListener(this);

		ImageButton bSwapCamera = (ImageButton) contentView.findViewById(R.id.btnSwapVideo);
		if (mNumberOfCameras <= 1)
			bSwapCamera.setVisibility(View.GONE);
		bSwapCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				swapCamera();
			}
		});

		setContentView(contentView);
	}
	
	private void end() {
		mTaken = true;

		Intent result = new Intent();
		result.putExtra("filePath", mFilePath);
		// The result is set before finishing and hands back the same path that was passed in,
		// which now holds the picture.
		setResult(Activity.RESULT_OK, result);
		
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The camera is held from onCreate until the screen goes, with or without a picture.
		mCamera.release();
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private Camera getCameraInstance(){
	    Camera c;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD)
	    	c = Camera.open(mCurrentCameraIndex);
		else
			c = Camera.open(); // attempt to get a Camera instance
	    return c;
	}

	private void swapCamera() {
		// Cycles through the indices: with two cameras, 0 becomes 1 and 1 wraps back to 0.
		mCurrentCameraIndex ++;
		if (mCurrentCameraIndex >= mNumberOfCameras)
			mCurrentCameraIndex = 0;

		FrameLayout preview = (FrameLayout) findViewById(R.id.flPhotoFrame);
		preview.removeAllViews();
		// The old camera is released before the next one is opened, because the Camera API lets
		// only one client hold a camera at a time.
		mCamera.release();

		mCamera = getCameraInstance();
		mCameraPreview = new CameraPreview(CustomCamera.this, mCamera);
		preview.addView(mCameraPreview);
	}

	@Override
	public void onClick(View v) {
		// One picture at a time: the camera cannot take another until this one has arrived.
		v.setEnabled(false);
		// Only the shutter and JPEG callbacks are given; the raw-data callback is null.
		mCamera.takePicture(new ShutterCallback() {
			
			@Override
			public void onShutter() {
				if(!mTaken){
					MediaPlayer shootMediaPlayer = null; 
					// The click sound plays only when the notification stream is not muted.
					// MediaPlayer.create returns null when the file cannot be loaded, and the null
					// check below covers that case.
					int nowVolume = ((AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION);
					if (nowVolume != 0) {
						shootMediaPlayer = MediaPlayer.create(getBaseContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
					
						if(shootMediaPlayer != null)
							shootMediaPlayer.start();
					}
				}
			}
		}, null, new PictureCallback() {
			
			@Override
			public void onPictureTaken(byte[] data, Camera camera) 
			{                   		
				// A picture that could not be written closes the screen with no file.
				if (takePicture(data))
					end();
				else
					finish();
			}
		});

	}



	/**
	 * Writes the JPEG bytes to mFilePath, creating the file first if it is absent; false when the
	 * write fails.
	 */
	public boolean takePicture(byte[] data){
		File pictureFile = new File(mFilePath);
	    
	    // A failed createNewFile is only printed; FileOutputStream creates a missing file itself,
	    // so the write alone decides the result.
	    if (!pictureFile.exists())
	    {
	    	try {
				pictureFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    
	    try {
	        FileOutputStream fos = new FileOutputStream(pictureFile);
	        fos.write(data);
	        fos.close();
	    } catch (Exception e) {
	        return false;
	    }
	    return true;
	}
}
