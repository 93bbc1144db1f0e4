/*
 * Maps each stimulus type to a view builder and dispatches through it. createStimuli lowercases
 * the type, looks it up in a static map filled once when the class loads, and calls the builder it
 * finds. The image and audio builders are defined inline here, and each catches any exception,
 * logs it and returns null.
 */
package com.dalvirel.stimuli;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.Stimuli;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;

import java.util.HashMap;

/**
 * Builds the view of a stimulus by its type: text, image, audio or video. Audio and video take
 * their project file from the stimulus' video column. An unknown type or a missing file gives
 * null, and the stimulus is left out.
 */
public class StimuliViewFactory {

	/**
	 * parentLayout is passed to every builder, but the inline image and audio builders do not use
	 * it.
	 */
	public interface StimuliViewInterface {
		View createViewOfStimuli(Context context, Stimuli stimuli, LinearLayout parentLayout);
	}

	/**
	 * Keys are all lowercase, so a lookup with the lowercased type matches "Image" or "IMAGE" as
	 * well.
	 */
	private static final HashMap<String, StimuliViewInterface> sFactories = new HashMap<String, StimuliViewInterface>();

	/**
	 * Static initializers run in textual order, so this field and audioStimuli must stay above the
	 * static block, or null would be put in the map.
	 */
	static final StimuliViewInterface imageStimuli = new StimuliViewInterface() {
		@Override
		public View createViewOfStimuli(Context context, Stimuli stimuli, LinearLayout parentLayout) {
			try {
				Resource resource = ResourceManager.getResource(context, stimuli.getImage(), Resource.ALWAYS);
				// The bitmap is asked for at the display's full width in pixels, and
				// setAdjustViewBounds keeps the view's height in proportion to it.
				Bitmap bitmap = resource.asBitmap(context, context.getResources().getDisplayMetrics().widthPixels);
				ImageView imageView = new ImageView(context);
				imageView.setAdjustViewBounds(true);
				imageView.setImageBitmap(bitmap);
				return imageView;
			} catch (Exception e) {
				CLog.e("Failed to load image stimulus", e.toString());
				return null;
			}
		}
	};

	static final StimuliViewInterface audioStimuli = new StimuliViewInterface() {
		@Override
		public View createViewOfStimuli(Context context, Stimuli stimuli, LinearLayout parentLayout) {
			try {
				// The file name is looked up under the active project's id; a null name gives null
				// rather than an AudioStimuli.
				String file = ResourceManager.getDecryptedProjectResourceFileName(context, Project.activeProject().getId(), stimuli.getVideo());
				return file == null ? null : new AudioStimuli(context, file).getView();
			} catch (Exception e) {
				CLog.e("Failed to load audio stimulus", e.toString());
				return null;
			}
		}
	};

	static {
		sFactories.put("text", new TextStimuliViewFactory());
		sFactories.put("image", imageStimuli);
		sFactories.put("audio", audioStimuli);
		sFactories.put("video", new VideoStimuliFactory());
	}

	public static View createStimuli(Context context, Stimuli stimuli, LinearLayout parentLayout) {
		// A null type, or one with no entry (for example "Slider"), yields null without calling
		// any builder; "Video" becomes "video" and reaches VideoStimuliFactory.
		StimuliViewInterface factory = stimuli.getType() == null ? null : sFactories.get(stimuli.getType().toLowerCase());
		return factory == null ? null : factory.createViewOfStimuli(context, stimuli, parentLayout);
	}
}
