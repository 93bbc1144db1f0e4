/*
 * Maps a question's type string to a new fragment for that question, with one case per supported
 * type. Each call builds a new fragment instance.
 */
package com.dalvirel.question;

import com.dalvirel.iat.fragments.IATQuestionFragment;
import com.dalvirel.question.draganddrop.DragAndDropQuestionFragment;
import com.dalvirel.question.mediacapture.MediaQuestionFragment;
import com.dalvirel.question.selectable.CheckboxQuestionFragment;
import com.dalvirel.question.selectable.SingleCodedQuestionFragment;
import com.dalvirel.question.slider.SliderQuestionFragment;
import com.dalvirel.question.view.open.OpenQuestionFragment;

/**
 * Creates the fragment for a question type (case ignored): single_coded, multi_coded, open,
 * slider, drag_and_drop, media or iat.
 */
public class QuestionFragmentFactory {

    public static BaseQuestionFragment getQuestionFragment(String type) {
        // Lower-cased so that "Slider" matches "slider". A null type becomes empty and so reaches
        // the default case.
        String key = type == null ? "" : type.toLowerCase();
        switch (key) {
            case "single_coded":
                return new SingleCodedQuestionFragment();
            case "multi_coded":
                return new CheckboxQuestionFragment();
            case "open":
                return new OpenQuestionFragment();
            case "slider":
                return new SliderQuestionFragment();
            case "drag_and_drop":
                return new DragAndDropQuestionFragment();
            case "media":
                return new MediaQuestionFragment();
            case "iat":
                return new IATQuestionFragment();
            default:
                // Unknown types throw instead of returning null; e.g. a null type gives "Unknown
                // question type: null".
                throw new IllegalArgumentException("Unknown question type: " + type);
        }
    }
}
