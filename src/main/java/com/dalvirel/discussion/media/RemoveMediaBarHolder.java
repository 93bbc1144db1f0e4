/*
 * Holds a bar frame and its remove control, shows or hides the whole frame, and passes a click
 * listener to the remove layout found inside it.
 */
package com.dalvirel.discussion.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalvirel.live.R;

public class RemoveMediaBarHolder {

    ViewGroup mBarFrame;
    RelativeLayout mRemoveLayout;

    public RemoveMediaBarHolder(ViewGroup itemView) {
        mBarFrame = itemView;
        mRemoveLayout = (RelativeLayout) itemView.findViewById(R.id.attached_media_status);
    }


    public void showBar() {
        mBarFrame.setVisibility(View.VISIBLE);
    }

    public void hideBar(){
        // GONE, unlike INVISIBLE, gives up the bar's layout space.
        mBarFrame.setVisibility(View.GONE);
    }

    public void setOnRemoveAction(View.OnClickListener listener) {
        mRemoveLayout.setOnClickListener(listener);
    }
}
