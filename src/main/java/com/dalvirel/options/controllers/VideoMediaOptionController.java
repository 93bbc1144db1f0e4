/*
 * Controls a video answer, getting a clip from the gallery or the camera through
 * VideoIntentController, limited by getMaxLength. Both start methods ask for confirmation when a
 * valid video is already stored and launch only on OK; otherwise they launch at once. The result
 * comes back through onMediaResult, which sets the duration limit again before turning the intent
 * into a media file.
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
import com.dalvirel.media.VideoIntentController;
import com.dalvirel.question.mediacapture.MediaQuestionFragment;
import com.dalvirel.question.mediacapture.MediaViewFactory;

public class VideoMediaOptionController extends MediaOptionController
{

	public VideoMediaOptionController(Context context, Option option, MediaFragmentInterface fragment)
	{
		super(context, option, fragment);

		mContentType = "video";

		mIntentController = new VideoIntentController();
	}


	public View createViewForOption(MediaQuestionFragment fragment)
	{
		return MediaViewFactory.createVideoCaptureView(fragment, this);
	}


	@Override
	public void hideButtonsFromView(View layoutView)
	{
		layoutView.findViewById(R.id.videoCaptureButtons).setVisibility(View.GONE);
	}


	@Override
	public void showButtonsFromView(View layoutView)
	{
		layoutView.findViewById(R.id.videoCaptureButtons).setVisibility(View.VISIBLE);
	}


	/**
	 * The duration limit is set before the overwrite check, so it applies whether the gallery
	 * opens at once or after the user confirms.
	 */
	public void startVideoGallery(final MediaQuestionFragment fragment)
	{
		((VideoIntentController) mIntentController).setDurationLimit(getMaxLength());

		if (isMediaValid() == true)
		{
			// The gallery opens only after OK; No has a null listener and simply closes the
			// dialog.
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					((VideoIntentController) mIntentController).launchVideoGalleryForFragment(fragment);
				}
			};

			AlertDialogBuilder.getInstance(fragment.getActivity())
					.setTitle(R.string.T_QUESTIONNAIRE_VIDEO_OVERWRITE_TITLE)
					.setMessage(R.string.T_QUESTIONNAIRE_VIDEO_OVERWRITE_MESSAGE)
					.setPositiveButton(R.string.T_GLOBAL_OK, okListener)
					.setNegativeButton(R.string.T_GLOBAL_NO, null)
					.build()
					.show();
		}
		else
		{
			((VideoIntentController) mIntentController).launchVideoGalleryForFragment(fragment);
		}
	}


	public void startVideoCapture(final MediaQuestionFragment fragment)
	{
		if (isMediaValid() == true)
		{
			// Camera capture receives the max length as a launch argument, read again when OK is
			// pressed.
			DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					((VideoIntentController) mIntentController).launchVideoCaptureForFragment(fragment, getMaxLength());
				}
			};

			AlertDialogBuilder.getInstance(fragment.getActivity())
					.setTitle(R.string.T_QUESTIONNAIRE_VIDEO_OVERWRITE_TITLE)
					.setMessage(R.string.T_QUESTIONNAIRE_VIDEO_OVERWRITE_MESSAGE)
					.setPositiveButton(R.string.T_GLOBAL_OK, okListener)
					.setNegativeButton(R.string.T_GLOBAL_CANCEL, null)
					.build()
					.show();
		}
		else
		{
			((VideoIntentController) mIntentController).launchVideoCaptureForFragment(fragment, getMaxLength());
		}
	}


	/**
	 * Setting the limit here means the intent controller has it even after startVideoCapture,
	 * which passes the length only as an argument.
	 */
	public void onMediaResult(Context context, int requestCode, int resultCode, Intent intent)
	{
		((VideoIntentController) mIntentController).setDurationLimit(getMaxLength());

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
		return "T_MEDIA_VIDEO_FILE_ATTACHED";
	}
}
