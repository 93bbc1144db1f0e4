/*
 * Base for drawer rows: it holds the title, the tag reported on click and the layout the adapter
 * inflates, and leaves view binding to subclasses.
 */
package com.dalvirel.navigation.navItems;

import android.support.annotation.LayoutRes;

import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawItemViewHolder;

public abstract class DrawItem
{
    @LayoutRes
    protected int mLayout = R.layout.nav_drawer_item;
    protected String mTitle;

    protected int mTag;

    public DrawItem(String title, int tag, @LayoutRes int layout)
    {
        mLayout = layout;
        mTitle = title;
        mTag = tag;
    }

    public int getTag(){
        return mTag;
    }

    @LayoutRes
    public int getLayout()
    {
        return mLayout;
    }

    public abstract void bindToHolder(DrawItemViewHolder holder);
}
