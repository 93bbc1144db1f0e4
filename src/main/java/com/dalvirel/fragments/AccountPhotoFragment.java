/*
 * Lets the user choose an account photo from the camera or the gallery and upload it. Camera and
 * gallery taps go to an ImageIntentController, and each activity result is passed back to it to
 * get the selected file. Finish shows a blocking progress dialog and starts the upload with this
 * fragment as the response listener; giveResponse closes the dialog and either finishes the
 * activity or shows an error. The instance is retained, so the selected file outlives an activity
 * recreation.
 */
package com.dalvirel.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.ProgressListener;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.api.tools.UploadFile;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.customviews.CLButton;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.media.ImageIntentController;
import com.dalvirel.mediafiletypes.ImageMediaFile;

import java.io.File;

public class AccountPhotoFragment extends CLBaseFragment implements RunnableService.ResponseListener {
    public boolean fromFooter = false;
    /**
     * Replaced by a new controller each time the view is created; it launches the capture intents,
     * turns results into files and checks file paths.
     */
    private ImageIntentController mImageIntentController = null;
    /**
     * The image selected by the latest activity result; every result overwrites it with whatever
     * the controller returns.
     */
    private ImageMediaFile mFile = null;
    /**
     * Null until the first upload starts; giveResponse dismisses it.
     */
    private ProgressDialog mDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the default template
        RelativeLayout background_template = (RelativeLayout)inflater.inflate(
                R.layout.background_template, container, false);

        // Inflate the photo object into the content
        RelativeLayout content = background_template
                .findViewById(R.id.content);
        View view = inflater.inflate(R.layout.fragment_account_photo,
                content, false);
        content.addView(view);

        // Setup the image intent controller
        mImageIntentController = new ImageIntentController();

        // Set the camera button listener
        CLButton bCapture = background_template.findViewById(R.id.bCapture);
        bCapture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickTakePhoto(v);
            }
        });
        
        // Set the gallery button listener
        CLButton bGallery = background_template.findViewById(R.id.bGallery);
        bGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickOpenGallery(v);
            }
        });
        
        // Set the finish button listener
        Button buttonAccountPhotoFinish = background_template.findViewById(R.id.buttonAccountPhotoFinish);
        buttonAccountPhotoFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickFinish(v);
            }
        });

        // Return the parent view
        return background_template;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Retaining the instance keeps mFile across activity recreation, so a selected photo isn't
    	// lost on rotation.
    	setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // The progress dialog belongs to the activity being destroyed, which this retained fragment outlives.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroyView();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
    	super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // The cast requires the controller to return an ImageMediaFile or null. Every result is
        // passed on whatever its request code, and it replaces any earlier selection.
        mFile = (ImageMediaFile) 
                mImageIntentController.onMediaResult(getActivity(), requestCode, resultCode, imageReturnedIntent);
    }
    
    public void onClickTakePhoto(View v) {
    	mImageIntentController.launchCameraForFragment(this);
    }
    
    public void onClickOpenGallery(View v) {
    	mImageIntentController.launchGalleryForFragment(this);
    }
    
    public void onClickFinish(View v) {
    	// Finish does nothing unless a file is selected and the controller accepts its path. The
    	// dialog can't be cancelled, so the user waits until giveResponse (or the activity's destruction) dismisses it.
    	if (mFile != null && mImageIntentController.isMediaValid(mFile.getFullFilePath())) {
            mDialog = new ProgressDialog(getActivity());
            Activity activity = getActivity();
            String title = TranslationManager.translateString(activity, R.string.T_FILE_UPLOADING);
            String body = TranslationManager.translateString(activity, R.string.T_GLOBAL_PLEASE_WAIT);
            // A translation may be null, in which case that title or message is left unset.
            if(title != null){
                mDialog.setTitle(title);
            }
            if(body != null){
                mDialog.setMessage(body);
            }
            mDialog.setCancelable(false);
    		mDialog.show();
    		
    		// The file is opened again from its full path and sent with the type the media file
    		// reports.
    		UploadFile photo = new UploadFile(new File(mFile.getFullFilePath()), mFile.getFileType(), 0, null);
            // This fragment receives the result in giveResponse; the progress callback ignores
            // progress reports, so the dialog shows none.
            CLManager.getDalviRelApi().accountSetupPhoto(CLManager.getAccountManager(getActivity()), this, photo, new ProgressListener() {
    			
    			@Override
    			public void transferred(long num) {
    				
    			}
    		});
    	}
    }

    @Override
    public void giveResponse(BaseWebResponse response) {
        // Dismissed before either outcome, so the error alert doesn't appear beneath the blocking
        // dialog.
        mDialog.dismiss();
        Activity activity = getActivity();
        // Only a SuccessWebResponse closes the activity; any other response, including null,
        // leaves the user here with an error alert and the option to tap Finish again.
        if (response instanceof SuccessWebResponse) {
            getActivity().finish();
        } else {
            AlertDialogBuilder.getInstance(activity)
                    .setTitle(R.string.T_GENERAL_ERROR_TITLE)
                    .setMessage(R.string.T_GENERAL_ERROR_MESSAGE)
                    .setPositiveButton(R.string.T_GLOBAL_OK, null)
                    .build()
                    .show();
        }
    }
    
}
