/*
 * Picks the response view state from the controller's upload flags and then applies the
 * controller's iteration flag; the three private predicates feed create() and read the controller
 * afresh on each call.
 */
package com.dalvirel.upload.responseviewbehaviours;

import com.dalvirel.upload.BaseResponseController;

public class ResponseViewBehaviourFactory {
	
	BaseResponseController mBaseResponseController;
	
	public ResponseViewBehaviourFactory(BaseResponseController baseResponseController) {
		mBaseResponseController = baseResponseController;
	}
	
	private boolean uploadPending() {
		return !mBaseResponseController.isUploaded();
	}
	
	private boolean mediaPending() {
		return mBaseResponseController.isUploaded()
				&& mBaseResponseController.hasMediaToUpload()
				&& mBaseResponseController.hasFailed();
	}
	
	private boolean uploading() {
		return mBaseResponseController.isUploaded()
				&& mBaseResponseController.hasMediaToUpload()
				&& !mBaseResponseController.hasFailed();
	}
	
	/**
	 * The three checks exclude each other, since the first needs isUploaded false and the other
	 * two split on hasFailed, so at most one replaces the default. Example: uploaded, with media
	 * to upload and not failed, gives MediaUploadingResponseView; uploaded with no media gives
	 * CompletedResponseView.
	 */
	public ResponseViewBehaviour create() {
		ResponseViewBehaviour response = new CompletedResponseView();
		if (uploadPending()) {
			response = new UploadPendingResponseView();
		}
		if (mediaPending()) {
			response = new MediaPendingResponseView(mBaseResponseController.getProgress());
		}
		if (uploading()) {
			response = new MediaUploadingResponseView(mBaseResponseController.getProgress());
		}
		response.setIterationVisible(mBaseResponseController.hasIteration());
		return response;
	}
}
