/*
 * Holds a header row's view and the CLTextView its text goes into; the caller finds that view and
 * passes it in.
 */
package com.dalvirel.adapters.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvirel.customviews.CLTextView;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private CLTextView headerTextView;

    public HeaderViewHolder(View itemView, CLTextView headerTextView) {
        super(itemView);
        this.headerTextView = headerTextView;
    }

    public CLTextView getHeaderTextView() {
        return headerTextView;
    }
}
