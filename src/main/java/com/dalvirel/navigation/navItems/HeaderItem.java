package com.dalvirel.navigation.navItems;

import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawItemViewHolder;
import com.dalvirel.navigation.DrawOptions;

public class HeaderItem extends DrawItem
{
    /**
     * Section title row. Its tag is DrawOptions.NONE, and it binds only the title view.
     */
    public HeaderItem(String title)
    {
        super(title, DrawOptions.NONE, R.layout.nav_drawer_header);
    }

    @Override
    public void bindToHolder(DrawItemViewHolder holder)
    {
        holder.mTitleView.setText(mTitle);
    }
}
