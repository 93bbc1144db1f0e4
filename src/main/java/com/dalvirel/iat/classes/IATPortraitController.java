/*
 * Portrait version of the orientation strategy, used when a question has stimuli. It loads an
 * image stimulus into the layout's stimulus view and supplies the portrait layout and orientation.
 * It starts the timer only when both the option content and the stimuli have loaded. The fragment
 * marks the stimuli loaded as soon as setupStimulus returns, so setupStimulus always runs before
 * the timer check that depends on it.
 */
package com.dalvirel.iat.classes;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.Stimuli;
import com.dalvirel.iat.views.IATQuestionView;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;

import java.util.List;

public class IATPortraitController extends IATOrientationController {
    public IATPortraitController() {
    }

    @Override
    public void setupStimulus(View view, Question question) {
        // Expects a non-null list; the fragment only picks this controller when the question has
        // at least one stimulus.
        List<Stimuli> stimulusList = question.getStimuli();
        for (Stimuli stimulus : stimulusList) {
            // The type match ignores case, so "Image" and "IMAGE" both count; other types are
            // skipped without touching the view.
            if (stimulus.getType().toLowerCase().contentEquals("image")) {
                // Only image stimuli are supported; the first one that loads is shown
                ImageView imageView = (ImageView) view.findViewById(R.id.iat_stimulus);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Resource resource = null;
                try {
                    resource = ResourceManager.getResource(view.getContext(), stimulus.getImage(), Resource.ALWAYS);
                    // Passes the screen width in pixels as the decode size, so the bitmap is sized
                    // for a full-width, centre-cropped image.
                    Bitmap bitmap = resource.asBitmap(view.getContext(), view.getContext().getResources().getDisplayMetrics().widthPixels);
                    imageView.setImageBitmap(bitmap);
                } catch (OutOfMemoryError e) {
                    CLog.e("Image load failed", e.toString());
                    // A failed load, including running out of memory on a large bitmap, moves on
                    // to the next image stimulus instead of stopping; if none load, the view keeps
                    // whatever it already showed.
                    continue;
                } catch (Exception e) {
                    CLog.e("Failed to load image for iat question", e.toString());
                    continue;
                }
                break;
            }
        }
    }

    @Override
    @LayoutRes
    public int getLayout() {
        return R.layout.fragment_iat_portrait;
    }

    @Override
    public int getOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void startTimer(IATQuestionView iatQuestionView, long timeout, boolean loadedContent, boolean loadedStimuli) {
        if (loadedContent && loadedStimuli && iatQuestionView != null)
            iatQuestionView.startTimer(timeout);
    }
}
