package com.dalvirel.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.SingleCodedOptionController;

/** Inflates one compound button (radio button or check box) per option from a template layout. */
public class CompoundButtonFactory {

    private final int mLayoutId;

    public CompoundButtonFactory(int layoutId) {
        mLayoutId = layoutId;
    }

    /**
     * The button shows the option's label and state, carries the option id as tag and is handed
     * to a selectable option's controller, which handles its clicks.
     */
    public CompoundButton create(Context context, BaseOptionController option, ViewGroup parent) {
        CompoundButton button = (CompoundButton) LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        button.setText(option.getLabel());
        button.setTag(option.getId());
        button.setChecked(option.isSelected());
        if (option instanceof SingleCodedOptionController) {
            ((SingleCodedOptionController) option).setView(button);
        }
        return button;
    }
}
