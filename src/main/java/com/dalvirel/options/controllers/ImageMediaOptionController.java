/*
 * Controls an image answer, getting a picture from the gallery or camera through
 * ImageIntentController and storing the returned file with setMediaFile. startGallery and
 * startCamera first check whether a valid image is already held. If one is, they show an overwrite
 * dialog and launch only on OK; otherwise they launch directly. The fragment later passes the
 * activity result to onMediaResult, which turns it into a media file, and the hide and show
 * methods toggle the capture button group in the given layout.
 */
package com.dalvirel.options.controllers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.Option;
import com.dalvirel.interfaces.MediaFragmentInterface;
import com.dalvirel.live.R;
import com.dalvirel.media.ImageIntentController;
import com.dalvirel.question.mediacapture.MediaQuestionFragment;
import com.dalvirel.question.mediacapture.MediaViewFactory;

public class ImageMediaOptionController extends MediaOptionController
{
	public ImageMediaOptionController(Context context, Option option, MediaFragmentInterface fragment)
	{
		super(context, option, fragment);

		mContentType = "image";

		mIntentController = new ImageIntentController();
	}


	public View createViewForOption(MediaQuestionFragment fragment)
	{
		return MediaViewFactory.createImageCaptureView(fragment, this);
	}


	@Override
	public void hideButtonsFromView(View layoutView)
	{
		// GONE takes the buttons out of the layout rather than only making them invisible, so the
		// surrounding views reflow.
		layoutView.findViewById(R.id.imageCaptureButtons).setVisibility(View.GONE);
	}


	@Override
	public void showButtonsFromView(View layoutView)
	{
		layoutView.findViewById(R.id.imageCaptureButtons).setVisibility(View.VISIBLE);
	}


	public void startGallery(final MediaQuestionFragment fragment)
	{
		// A valid existing image would be replaced, so the user must confirm; Cancel has a null
		// listener and only dismisses the dialog.
		if (isMediaValid() == true)
		{
			// The cast relies on the constructor having installed an ImageIntentController.
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					((ImageIntentController) mIntentController).launchGalleryForFragment(fragment);
				}
			};

			AlertDialogBuilder.getInstance(fragment.getActivity())
					.setTitle(R.string.T_QUESTIONNAIRE_IMAGE_OVERWRITE_TITLE)
					.setMessage(R.string.T_QUESTIONNAIRE_IMAGE_OVERWRITE_MESSAGE)
					.setPositiveButton(R.string.T_GLOBAL_OK, okListener)
					.setNegativeButton(R.string.T_GLOBAL_CANCEL, null)
					.build()
					.show();
		}
		else
		{
			((ImageIntentController) mIntentController).launchGalleryForFragment(fragment);
		}
	}


	/**
	 * Follows the same confirm-then-launch flow as startGallery, but opens the camera.
	 */
	public void startCamera(final MediaQuestionFragment fragment)
	{
		if (isMediaValid() == true)
		{
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					((ImageIntentController) mIntentController).launchCameraForFragment(fragment);
				}
			};

			AlertDialogBuilder.getInstance(fragment.getActivity())
					.setTitle(R.string.T_QUESTIONNAIRE_IMAGE_OVERWRITE_TITLE)
					.setMessage(R.string.T_QUESTIONNAIRE_IMAGE_OVERWRITE_MESSAGE)
					.setPositiveButton(R.string.T_GLOBAL_OK, okListener)
					.setNegativeButton(R.string.T_GLOBAL_CANCEL, null)
					.build()
					.show();
		}
		else
		{
			((ImageIntentController) mIntentController).launchCameraForFragment(fragment);
		}
	}


	public void onMediaResult(Context context, int requestCode, int resultCode, Intent intent)
	{
		// Whatever the intent controller returns replaces the current file, including null;
		// setMediaFile sets the selected flag only for non-null files and leaves it as it was for
		// null.
		setMediaFile(mIntentController.onMediaResult(context, requestCode, resultCode, intent));
	}


	@Override
	public Boolean isValid()
	{
		// Validity comes from the stored media file, so it stays false until a result has been
		// received.
		return super.isMediaValid();
	}


	public String getKeyForAttachedMessage()
	{
		return "T_MEDIA_IMAGE_FILE_ATTACHED";
	}
}
