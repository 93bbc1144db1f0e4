/*
 * Builds a tappable preview for a video stimulus. It resolves the active project's decrypted
 * resource file for the stimulus's video, draws a thumbnail into the template's image view, and on
 * tap opens a dialog that plays the file through VideoStimuli. When the file cannot be resolved,
 * it returns null and no template is inflated.
 */
package com.dalvirel.stimuli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvirel.dao.Project;
import com.dalvirel.dao.Stimuli;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.managers.translations.TranslationManager;

import java.io.File;

public class VideoStimuliFactory implements StimuliViewFactory.StimuliViewInterface {

	@Override
	public View createViewOfStimuli(final Context context, Stimuli stimuli,
			LinearLayout parentLayout) {

		View layoutWithVideo = null;
		File videoFile = null;

		try {
			videoFile = new File(ResourceManager.getDecryptedProjectResourceFileName(
					context, Project.activeProject().getId(),
					stimuli.getVideo()));

		} catch (Exception e) {
			e.printStackTrace();
			// layoutWithVideo is still null at this point, so the caller receives null for a video
			// it cannot locate.
			return layoutWithVideo;
		}

		ImageView ivVideoPreview = null;

		// Inflated with no parent, so the template root's layout attributes are not applied until
		// the caller adds it.
		layoutWithVideo = LayoutInflater.from(context).inflate(
				R.layout.template_stimuli_video_view, null);

		String videoFileName = null;

		try {
			videoFileName = videoFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The thumbnail and click handler are set up only when a path was obtained; otherwise the
		// bare template is returned.
		if (videoFileName != null) {

			ivVideoPreview = (ImageView) layoutWithVideo
					.findViewById(R.id.imageview_videostill);

			// createVideoThumbnail returns null for a file it cannot read, which leaves the image
			// view empty.
			Bitmap bmVideoPreview = getVideoThumbnail(videoFileName);

			ivVideoPreview.setImageBitmap(bmVideoPreview);

			setupPlayButtonOnClick(context, ivVideoPreview, videoFileName);

		}
		return layoutWithVideo;
	}

	private void setupPlayButtonOnClick(final Context context,
			ImageView ivVideoPreview, final String fileName) {

		ivVideoPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				// Each tap builds a new player and dialog, so the video starts again from the
				// beginning every time.
				VideoStimuli player = new VideoStimuli(context, fileName);
				
				builder.setView(player.getView());
				// AlertDialog dismisses itself when a button is pressed, so the empty handler on
				// the translated Done button just closes the dialog.
				builder.setNeutralButton(TranslationManager
								.getString(
										context,
										R.string.T_GLOBAL_DONE),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog dialog = builder.create();
				// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed; the flag
				// is cleared after create and before show.
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialog.show();
			}
		});

	}

	private Bitmap getVideoThumbnail (String file) {
		return ThumbnailUtils.createVideoThumbnail(file, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
	}

}
