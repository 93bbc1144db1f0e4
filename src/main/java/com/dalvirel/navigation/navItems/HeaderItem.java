package com.dalvirel.navigation.navItems;

import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawItemViewHolder;

public class HeaderItem extends DrawItem
{
    /**
     * Section title row. Its tag of -1 equals DrawOptions.NONE, and it binds only the title view.
     */
    public HeaderItem(String title)
    {
        super(title, -1, R.layout.nav_drawer_header);
    }

    @Override
    public void bindToHolder(DrawItemViewHolder holder)
    {
        holder.mTitleView.setText(mTitle);
    }
}
