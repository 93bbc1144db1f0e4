package com.dalvirel.adapters;

import android.support.v7.widget.RecyclerView;

import java.io.Serializable;

/**
 * A RecyclerView adapter over a Serializable collection, so its items can travel in an Intent.
 */
public abstract class GenericRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected OnItemClickListener listener;

    /**
     * Subclasses keep the items in their own typed form.
     */
    public GenericRecyclerAdapter(Serializable items) {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public abstract void updateItems(Serializable items);
}
