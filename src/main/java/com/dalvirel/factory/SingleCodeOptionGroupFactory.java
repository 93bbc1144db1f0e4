/*
 * Builds a full-width, vertical radio group that holds one button per option controller, each made
 * by a CompoundButtonFactory from the single-code option template.
 */
package com.dalvirel.factory;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dalvirel.live.R;
import com.dalvirel.options.controllers.BaseOptionController;

import java.util.List;

public class SingleCodeOptionGroupFactory {
    public static RadioGroup create(final Context context, List<BaseOptionController> options) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        RadioGroup buttonView = new RadioGroup(context);
        buttonView.setOrientation(RadioGroup.VERTICAL);
        buttonView.setLayoutParams(params);

        // Set up compound button factory
        CompoundButtonFactory buttonFactory = new CompoundButtonFactory(R.layout.template_single_code_option);

        // Create one button per option
        int numberOfOptions = options.size();
        // Buttons are added in list order, with the group passed to the factory; an empty list
        // gives an empty group.
        for (int i=0; i<numberOfOptions; ++i) {
            buttonView.addView(buttonFactory.create(context, options.get(i), buttonView));
        }

        return buttonView;
    }
}
