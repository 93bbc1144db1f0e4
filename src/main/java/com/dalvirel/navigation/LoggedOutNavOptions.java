/*
 * Adds the only section for signed-out users: a support header followed by language, contact,
 * settings and about rows, in that order.
 */
package com.dalvirel.navigation;

import com.dalvirel.live.R;

public class LoggedOutNavOptions implements NavDrawOptionSet
{
    @Override
    public void addOptionSet(NavDrawerBuilder builder)
    {
        builder.addHeaderItem(R.string.T_SUPPORT_TITLE)
                .addLanguageItem(R.string.T_PROFILE_CHANGE_LANGUAGE, DrawOptions.LANGUAGE)
                .addItem(R.string.T_NAV_ITEM_CONTACT, R.drawable.contact, DrawOptions.CONTACT)
                .addItem(R.string.T_NAV_ITEM_SETTINGS, R.drawable.cog, DrawOptions.SETTINGS)
                .addItem(R.string.T_ABOUT_TITLE, R.drawable.about, DrawOptions.ABOUT);
    }
}
