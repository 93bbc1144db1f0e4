/*
 * Adds the signed-in drawer: a profile section with language, account, project and terms rows, an
 * optional privacy row and sign-out, then a support section with contact, settings and about.
 */
package com.dalvirel.navigation;

import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.live.R;

public class LoggedInNavOptions implements NavDrawOptionSet
{
    @Override
    public void addOptionSet(NavDrawerBuilder builder)
    {
        // Call order is display order, because each add appends to the builder's row list.
        builder.addHeaderItem(R.string.T_PROFILE_TITLE)
                .addLanguageItem(R.string.T_PROFILE_CHANGE_LANGUAGE, DrawOptions.LANGUAGE)
                .addItem(R.string.T_PROFILE_CHANGE_PASSWORD, R.drawable.password, DrawOptions.CHANGE_PASSWORD)
                .addItem(R.string.T_PROFILE_MY_DETAILS, R.drawable.profile, DrawOptions.UPDATE_PROFILE)
                .addItem(R.string.T_PROFILE_PHOTO, R.drawable.photo, DrawOptions.UPDATE_PHOTO)
                .addItem(R.string.T_PROFILE_ADD_PROJECT, R.drawable.new_project, DrawOptions.JOIN_PROJECT)
                .addItem(R.string.T_PROFILE_VIEW_TERMS, R.drawable.terms_conditions, DrawOptions.VIEW_TERMS);
        // The privacy row appears only when an active project exists and its privacy URL is
        // non-null and non-empty.
        ProjectSummary projectSummary = ProjectSummary.activeProjectSummary();
        if (projectSummary != null) {
            String privacy_url = projectSummary.getPrivacy_url();
            if (privacy_url != null && privacy_url.length() > 0) {
                builder.addItem(R.string.T_PROFILE_VIEW_PRIVACY, R.drawable.privacy, DrawOptions.VIEW_PRIVACY);
            }
        }
        // Added after the conditional row, so sign-out stays last in the profile section either
        // way.
        builder.addItem(R.string.T_PROFILE_LOGOUT, R.drawable.log_out, DrawOptions.SIGN_OUT);

        builder.addHeaderItem(R.string.T_SUPPORT_TITLE)
                .addItem(R.string.T_NAV_ITEM_CONTACT, R.drawable.contact, DrawOptions.CONTACT)
                .addItem(R.string.T_NAV_ITEM_SETTINGS, R.drawable.cog, DrawOptions.SETTINGS)
                .addItem(R.string.T_ABOUT_TITLE, R.drawable.about, DrawOptions.ABOUT);
    }
}
