package com.dalvirel.discussion.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvirel.live.R;
import com.dalvirel.stimuli.StimuliView;

/**
 * View holder that is used for the Recycler view to show the Stimuli Container
 * and StimuliView.
 */
public class StimuliViewHolder extends RecyclerView.ViewHolder {

    public StimuliView mStimuliView;

    /**
     * The passed view must contain an element with id stimuliList. Otherwise mStimuliView is null.
     */
    public StimuliViewHolder(View stimuliView) {
        super(stimuliView);
        mStimuliView = (StimuliView) stimuliView.findViewById(R.id.stimuliList);
    }

}
