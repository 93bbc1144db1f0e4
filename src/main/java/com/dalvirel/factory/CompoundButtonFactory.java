package com.dalvirel.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dalvirel.api.tools.CLog;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.options.controllers.BaseOptionController;
import com.dalvirel.options.controllers.SingleCodedOptionController;

/** Inflates one compound button (radio button or check box) per option from a template layout. */
public class CompoundButtonFactory {

    private final int mLayoutId;

    public CompoundButtonFactory(int layoutId) {
        mLayoutId = layoutId;
    }

    /**
     * The button shows the option's label, state and image (if it has one, beside the label), and
     * is handed to the option's controller, which handles its clicks.
     */
    public CompoundButton create(Context context, BaseOptionController option, ViewGroup parent) {
        CompoundButton button = (CompoundButton) LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        button.setText(option.getLabel());
        button.setChecked(option.isSelected());
        SingleCodedOptionController selectable = (SingleCodedOptionController) option;
        selectable.setView(button);
        try {
            Resource image = ResourceManager.getResource(context, selectable.getImageName(), Resource.ALWAYS);
            if (image != null) {
                Bitmap bitmap = image.asBitmap(context, context.getResources().getDisplayMetrics().widthPixels / 4);
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(context.getResources(), bitmap), null);
            }
        } catch (Exception e) {
            CLog.e("Failed to load image for option", e.toString());
        }
        return button;
    }
}
