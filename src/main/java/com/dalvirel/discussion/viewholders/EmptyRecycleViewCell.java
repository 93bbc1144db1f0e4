package com.dalvirel.discussion.viewholders;

import android.view.View;

import com.dalvirel.discussion.viewcontrollers.RecycleViewCell;

/**
 * A row that shows its view as inflated and binds nothing.
 */
public class EmptyRecycleViewCell extends RecycleViewCell<Object> {

    public EmptyRecycleViewCell(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(Object object) {
    }
}
