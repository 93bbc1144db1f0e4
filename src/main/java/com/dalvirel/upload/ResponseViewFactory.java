/*
 * Fills a list row for an upload controller, reusing convertView when one is passed and inflating
 * the row layout otherwise. It sets the title, icon, iteration number and an uploaded/total media
 * count from the controller. Visibility and progress are then left to a behaviour that
 * ResponseViewBehaviourFactory chooses for that controller.
 */
package com.dalvirel.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvirel.live.R;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.upload.responseviewbehaviours.ResponseViewBehaviour;
import com.dalvirel.upload.responseviewbehaviours.ResponseViewBehaviourFactory;

public class ResponseViewFactory {

	public static View createResponseView(Context context, BaseResponseController baseResponseController, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the row is not attached to any parent here.
			view = inflater.inflate(R.layout.activitymonitorcell, null);
		}
		 TextView title = (TextView) view.findViewById(R.id.titleText);
         title.setText(baseResponseController.getTitle());

        ImageView img = (ImageView) view.findViewById(R.id.imgAnytimeTaskIcon);

       setIconForTask(view.getContext(), img, baseResponseController.getIconImageName(), baseResponseController.getDefaultIconResourceId());

        TextView iterationText = (TextView) view.findViewById(R.id.text_iteration);
       
        // The iteration is written even when it is -1; the behaviour decides below whether the
        // text is shown.
        iterationText.setText(String.valueOf( baseResponseController.getIteration()) );

       
        ImageView tick_img = (ImageView) view.findViewById(R.id.imgtick);
        TextView activeMonButton = (TextView) view.findViewById(R.id.txtActiveMonButton);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        TextView progressText = (TextView) view.findViewById(R.id.progressText);
        activeMonButton.setText(TranslationManager.getString(context, R.string.T_ACTMON_UPLOAD));
         // Made visible first, then set again from the behaviour at the end.
         progressText.setVisibility(View.VISIBLE);
        
        // With 2 of 5 media uploaded this reads the label followed by " : 2 / 5".
        String uploadingText = TranslationManager.getString(context, R.string.T_UPLOADS_FILES_TO_UPLOAD) + " : " + baseResponseController.uploadedMediaCount() + " / " + baseResponseController.mediaCount();
        progressText.setText(uploadingText);

		 // The bar runs from 0 to 100, the range the behaviour's progress value is set into.
		 progressBar.setMax(100);
		 
		 ResponseViewBehaviourFactory responseViewBehaviourFactory = new ResponseViewBehaviourFactory(baseResponseController);
		 
		 ResponseViewBehaviour responseViewBehaviour = responseViewBehaviourFactory.create();
		 
	        // Each behaviour getter goes straight to setVisibility, so it must return a View
	        // visibility constant.
	        tick_img.setVisibility(responseViewBehaviour.isTickVisible());
	        activeMonButton.setVisibility(responseViewBehaviour.isButtonTextVisible());
	        progressText.setVisibility(responseViewBehaviour.isMediaTextVisible());
	        progressBar.setProgress(responseViewBehaviour.getProgress());
	        iterationText.setVisibility(responseViewBehaviour.isIterationVisible());
		return view;
	}

	private static void setIconForTask(Context context, ImageView img, String imageUrl, int defaultId) {
		// A null or empty image name uses the default resource, as does a name whose load throws
		// or yields no bitmap.
		if( imageUrl!= null && imageUrl.length()> 0 )
		{
			Bitmap bitmap = null;
			try {
				bitmap = ResourceManager.getResource(context, imageUrl, Resource.NEVER).asBitmap(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if( bitmap!= null )
				img.setImageBitmap(bitmap);
			else
				img.setImageResource(defaultId);
		}
		else
			img.setImageResource(defaultId);
	}
}
