package com.dalvirel.customviews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder that remembers the view type it was created for.
 */
public class CLViewHolder extends RecyclerView.ViewHolder {

    private int mViewType;

    public CLViewHolder(View itemView, int viewType) {
        super(itemView);
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }
}
