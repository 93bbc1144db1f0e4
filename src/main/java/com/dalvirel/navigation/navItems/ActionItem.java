/*
 * Drawer row with a translated title and an icon resource, shown with the nav_drawer_item layout;
 * binding fills both views.
 */
package com.dalvirel.navigation.navItems;

import android.support.annotation.DrawableRes;

import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawItemViewHolder;

public class ActionItem extends DrawItem
{
    @DrawableRes
    private int mDrawable;

    public ActionItem(String title, int tag, @DrawableRes int drawable)
    {
        super(title, tag, R.layout.nav_drawer_item);
        mDrawable = drawable;
    }

    @Override
    public void bindToHolder(DrawItemViewHolder holder)
    {
        holder.mTitleView.setText(mTitle);
        // mDrawable must be a valid drawable id, because setImageResource resolves it at bind
        // time.
        holder.mImageView.setImageResource(mDrawable);
    }
}
