/*
 * Controls an audio answer whose recording lives in an AudioCaptureView built by
 * createViewForOption. The media file is rebuilt from that view's recorded filename whenever a
 * selection is created or the answer is cleared. Validity needs the capture view to exist and the
 * AudioIntentController to accept its filename, so the answer is invalid before
 * createViewForOption runs. onMediaResult is empty; audio reaches this controller only through the
 * capture view.
 */
package com.dalvirel.options.controllers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalvirel.dao.Option;
import com.dalvirel.dao.Selection;
import com.dalvirel.interfaces.MediaFragmentInterface;
import com.dalvirel.media.AudioIntentController;
import com.dalvirel.mediafiletypes.AudioMediaFile;
import com.dalvirel.question.mediacapture.AudioCaptureView;
import com.dalvirel.question.mediacapture.MediaQuestionFragment;
import com.dalvirel.question.mediacapture.MediaViewFactory;

public class AudioMediaOptionController extends MediaOptionController
{
	public static enum AudioState
	{
		NotRecorded,
		Recording,
		Taken,
		Playing
	}

	AudioCaptureView mMediaCapture = null;


	public AudioMediaOptionController(Context context, Option option, MediaFragmentInterface fragment)
	{
		super(context, option, fragment);

		mContentType = "audio";

		mIntentController = new AudioIntentController();
	}


	@Override
	public void onMediaResult(Context context, int requestCode, int resultCode, Intent intent)
	{
	}


	@Override
	public View createViewForOption(MediaQuestionFragment fragment)
	{
		// Creating the view marks the option as selected straight away, before anything is
		// recorded.
		mMediaCapture = MediaViewFactory.createAudioCaptureView(fragment.getActivity(), this, mFragmentInterface);

		mSelected = true;

		return mMediaCapture.getAudioView();
	}


	@Override
	public void hideButtonsFromView(View layoutView)
	{

	}


	@Override
	public void showButtonsFromView(View layoutView)
	{

	}


	public void clearAnswer(Context context)
	{
		// Takes the current recording as the media file before the retake, so the superclass clear
		// below can delete that file and notify the listener.
		setAudioMediaFile();

		if (mMediaCapture != null)
		{
			mMediaCapture.audioRecorderRetakeAction(context);
			mMediaCapture.restartRecorder(context);
		}

		super.clearAnswer(context);
	}


	/**
	 * Sets the media file only if a valid recording was taken
	 */
	public void setAudioMediaFile()
	{
		if (isMediaValid())
		{
			setMediaFile(new AudioMediaFile(mMediaCapture.getRecordedAudioFilename()));
		}
	}


	@Override
	public Selection createSelection(Selection selection)
	{
		// always assume media file is dirty
		setAudioMediaFile();

		return super.createSelection(selection);
	}


	/**
	 * Unlike the superclass version, which checks the stored mMediaFile, this checks the live
	 * recording filename through isValid.
	 */
	public Boolean isMediaValid()
	{
		return isValid();
	}


	@Override
	public Boolean isValid()
	{
		// see if it is valid
		if (mMediaCapture == null)
		{
			return false;
		}

		return mIntentController.isMediaValid(mMediaCapture.getRecordedAudioFilename());
	}


	public String getKeyForAttachedMessage()
	{
		return "T_MEDIA_AUDIO_FILE_ATTACHED";
	}
}
