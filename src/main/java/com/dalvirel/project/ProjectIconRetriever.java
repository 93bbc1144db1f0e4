/*
 * Chooses a project's icon resource from its platforms string and its live flag. The checks are
 * substring matches: a string containing both device and discussion gives the combined icon, one
 * containing only discussion gives the discussion icon, and any other non-empty string gives the
 * device icon. Projects that are not live get the locked version of each icon.
 */
package com.dalvirel.project;

import com.dalvirel.live.R;

public class ProjectIconRetriever {
    private static final String ICON_KEY_DEVICE = "device";
    private static final String ICON_KEY_DISCUSSION = "discussion";

    public int retrieveIcon(String platforms, Boolean isLive) {
        // The default applies when platforms is null or empty; isLive is then never read, so the
        // combined unlocked icon comes back either way.
        int projectIconId = R.drawable.project_device_discussion;

        if (platforms != null && platforms.length() > 0) {
            // For example, "device,discussion" with isLive false matches both keys and gives
            // project_device_discussion_locked.
            boolean allPlatforms = platforms.contains(ICON_KEY_DEVICE) && platforms.contains(ICON_KEY_DISCUSSION);

            if (allPlatforms) {
                if (isLive) {
                    projectIconId = R.drawable.project_device_discussion;
                } else{
                    projectIconId = R.drawable.project_device_discussion_locked;
                }
            }

            else if (platforms.contains(ICON_KEY_DISCUSSION)) {
                if (isLive) {
                    projectIconId = R.drawable.project_discussion;
                } else {
                    projectIconId = R.drawable.project_discussion_locked;
                }
            }

            else {
                // Reached for any non-empty string without discussion, even one that lacks device,
                // such as "web", which gets the device icon.
                if (isLive) {
                    projectIconId = R.drawable.project_device;
                } else {
                    projectIconId = R.drawable.project_device_locked;
                }
            }
        }

        return projectIconId;
    }
}
