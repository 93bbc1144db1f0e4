/*
 * Holds the title and icon views of one drawer row so that each DrawItem subclass can bind its
 * data into them.
 */
package com.dalvirel.navigation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirel.live.R;

public class DrawItemViewHolder extends RecyclerView.ViewHolder
{
    public TextView mTitleView;
    public ImageView mImageView;

    public DrawItemViewHolder(View view)
    {
        super(view);

        // findViewById gives null when the inflated layout lacks an id, so a binding that touches
        // that view would fail.
        mTitleView = itemView.findViewById(R.id.nav_item_title);
        mImageView = itemView.findViewById(R.id.nav_item_icon);
    }
}
