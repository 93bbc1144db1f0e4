package com.dalvirel.discussion.viewcontrollers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A forum list row that binds one object of type T.
 */
public abstract class RecycleViewCell<T> extends RecyclerView.ViewHolder {

    public RecycleViewCell(View itemView) {
        super(itemView);
    }

    public abstract void bindView(T object);
}
