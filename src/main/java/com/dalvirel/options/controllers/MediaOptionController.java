/*
 * Serves as the shared base for audio, image and video options. It holds the chosen media file,
 * the intent controller each subclass installs, and the fragment interface that routes activity
 * results back. setThisOptionAsResultListener must be called before a capture is launched, so the
 * fragment knows which option receives the result. Setting or clearing the file notifies an
 * optional MediaOptionSetListener. createSelection copies the file's name, size and type into the
 * answer only when a file is present.
 */
package com.dalvirel.options.controllers;

import android.content.Context;
import android.view.View;

import com.dalvirel.dao.Option;
import com.dalvirel.dao.Selection;
import com.dalvirel.interfaces.ClearOptionControllerInterface;
import com.dalvirel.interfaces.MediaFragmentInterface;
import com.dalvirel.interfaces.MediaOptionSetListener;
import com.dalvirel.managers.CLManager;
import com.dalvirel.media.BaseMediaIntentController;
import com.dalvirel.mediafiletypes.BaseMediaFile;
import com.dalvirel.question.mediacapture.MediaQuestionFragment;

import java.io.File;

public abstract class MediaOptionController extends BaseOptionController

		implements
			MediaQuestionFragment.MediaOptionResultInterface,
			ClearOptionControllerInterface
{
	protected String mContentType = null;

	protected BaseMediaIntentController mIntentController = null;
	protected BaseMediaFile mMediaFile = null;
	protected MediaFragmentInterface mFragmentInterface;
	private Boolean mSecure = false;

	private MediaOptionSetListener mListener = null;


	public MediaOptionController(Context context, Option option, MediaFragmentInterface fragment)
	{
		super(context, option);
		mFragmentInterface = fragment;
	}


	/**
	 * Records this option's id and this controller on the fragment so that a later media result is
	 * delivered here.
	 */
	public void setThisOptionAsResultListener()
	{
		mFragmentInterface.setSelectedOption(this.mBaseOption.getId());
		mFragmentInterface.setMediaOptionInterface(this);
	}


	public void setOptionSetListener(MediaOptionSetListener listener)
	{
		mListener = listener;
	}


	/**
	 * A null file clears mMediaFile but leaves mSelected untouched; the listener is told in both
	 * cases.
	 */
	public void setMediaFile(BaseMediaFile baseMediaFile)
	{
		if (baseMediaFile != null)
		{
			mSelected = true;
		}
		mMediaFile = baseMediaFile;

		// notify that a media file has been set
		if (mListener != null)
		{
			mListener.mediaFileSet(this, mMediaFile);
		}
	}


	public BaseMediaFile getMediaFile()
	{
		return mMediaFile;
	}


	public Boolean isSecureMedia()
	{
		return mSecure;
	}


	/**
	 * Requires a media file to be set; with none, the call fails on the null field.
	 */
	public String getFileName()
	{
		return mMediaFile.getFullFilePath();
	}


	public abstract View createViewForOption(MediaQuestionFragment fragment);


	@Override
	public void clearAnswer(Context context)
	{
		mSelected = false;

		// The file is deleted and the reference dropped only when getFile returns a file; if it
		// returns null, mMediaFile is kept and no notification is sent.
		if (mMediaFile != null)
		{
			File deleteFile = mMediaFile.getFile(context);
			if (deleteFile != null)
			{
				deleteFile.delete();
				mMediaFile = null;

				if (mListener != null)
				{
					mListener.mediaFileSet(this, mMediaFile);
				}
			}
		}
	}


	@Override
	public Integer getMaxLength()
	{
		Integer maxLength = this.mBaseOption.getMax_length();
		// A missing or zero length falls back to 30, so max_length 0 gives 30 while 15 is returned
		// unchanged; the video controller uses this as its duration limit.
		if (maxLength == null || maxLength == 0)
		{
			maxLength = 30;
		}

		return maxLength;
	}


	@Override
	public Selection createSelection(Selection selection)
	{
		// Without a file the selection is returned unmodified, so its selected flag stays as it
		// was.
		if (mMediaFile != null)
		{
			selection.setSelected(mSelected);
			selection.setSelectedAt(CLManager.getDateTime());
			selection.setUpload(mMediaFile.getFilename());
			selection.setFilesize(mMediaFile.getFilesize());
			selection.setFiletype(mMediaFile.getFileType());
		}
		return selection;
	}


	/**
	 * Asks the intent controller to check the stored file path; the result is false when nothing
	 * is stored.
	 */
	public Boolean isMediaValid()
	{
		if (mMediaFile == null)
		{
			return false;
		}
		return mIntentController.isMediaValid(mMediaFile.getFullFilePath());
	}
}
