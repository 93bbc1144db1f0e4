/*
 * Builds the answer views for a media question. The image and video views are inflated from
 * layouts whose capture and gallery buttons pass the hosting fragment to the option controller.
 * The audio and text views are built by their own view class or factory. On each button click the
 * controller's setThisOptionAsResultListener runs first, then the matching start method. The
 * fragment must already be attached to an activity, because that activity supplies the inflater.
 */
package com.dalvirel.question.mediacapture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvirel.customviews.CLButton;
import com.dalvirel.interfaces.MediaFragmentInterface;
import com.dalvirel.live.R;
import com.dalvirel.options.controllers.AudioMediaOptionController;
import com.dalvirel.options.controllers.ImageMediaOptionController;
import com.dalvirel.options.controllers.OpenOptionController;
import com.dalvirel.options.controllers.VideoMediaOptionController;
import com.dalvirel.question.view.open.OpenQuestionViewFactory;

public class MediaViewFactory {
    public static View createImageCaptureView(final MediaQuestionFragment fragment, final ImageMediaOptionController option) {

        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // until the caller adds the view to a container.
        View view = inflater.inflate(R.layout.fragment_image_capture_question, null);

        final CLButton bCapture = (CLButton) view.findViewById(R.id.bCapture);
        bCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same two-step order is repeated in every click handler, so the listener call
                // always comes before the controller launches camera or gallery.
                option.setThisOptionAsResultListener();
                option.startCamera(fragment);
            }
        });

        final CLButton bGallery = (CLButton) view.findViewById(R.id.bGallery);
        bGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                option.setThisOptionAsResultListener();
                option.startGallery(fragment);
            }
        });

        return view;
    }

    public static View createVideoCaptureView(final MediaQuestionFragment fragment, final VideoMediaOptionController option) {

        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Same wiring as the image view, but with the video layout and the controller's video
        // capture and video gallery start methods.
        View view = inflater.inflate(R.layout.fragment_video_capture_question, null);

        final CLButton bCapture = (CLButton) view.findViewById(R.id.bCapture);
        bCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                option.setThisOptionAsResultListener();
                option.startVideoCapture(fragment);
            }
        });

        final CLButton bGallery = (CLButton) view.findViewById(R.id.bGallery);
        bGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                option.setThisOptionAsResultListener();
                option.startVideoGallery(fragment);
            }
        });

        return view;
    }

    public static AudioCaptureView createAudioCaptureView(Context context, final AudioMediaOptionController option,
                                                          MediaFragmentInterface mediaFragmentInterface) {

        // The controller is not kept by the view: only its maximum length reaches
        // AudioCaptureView, together with mediaFragmentInterface.
        return new AudioCaptureView(context, option.getMaxLength(), mediaFragmentInterface);
    }

    public static View createTextView(Context context, OpenOptionController option) {

        // Text answers reuse the view built for open question options.
        return OpenQuestionViewFactory.createViewForOpenQuestionOption(context, option);
    }
}
