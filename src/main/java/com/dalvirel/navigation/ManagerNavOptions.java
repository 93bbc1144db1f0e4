/*
 * Adds a monitor header and a single activity monitor row; where it appears depends on when the
 * set is registered with the builder.
 */
package com.dalvirel.navigation;

import com.dalvirel.live.R;

public class ManagerNavOptions implements NavDrawOptionSet
{
    @Override
    public void addOptionSet(NavDrawerBuilder builder)
    {
        builder.addHeaderItem(R.string.T_NAV_HEADER_MONITOR)
                .addItem(R.string.T_NAV_ITEM_ACTIVITY_MONITOR, R.drawable.activity_monitor, DrawOptions.ACTIVITY_MONITOR);
    }
}
