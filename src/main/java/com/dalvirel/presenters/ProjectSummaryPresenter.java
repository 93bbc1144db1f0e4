/*
 * Wraps one ProjectSummary and derives the row's title, live flag and icon from it.
 */
package com.dalvirel.presenters;

import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.project.ProjectIconRetriever;

/**
 * What a project list row shows for one summary.
 */
public class ProjectSummaryPresenter
{
    /**
     * Compared ignoring case, so "Live" and "LIVE" also count as live.
     */
    private static final String STATUS_LIVE = "live";

    private ProjectSummary mProjectSummary;

    public ProjectSummaryPresenter(ProjectSummary projectSummary)
    {
        mProjectSummary = projectSummary;
    }

    public ProjectSummary getProjectSummary()
    {
        return mProjectSummary;
    }

    public String getTitle()
    {
        return mProjectSummary.getTitle();
    }

    public boolean isProjectLive()
    {
        // Called on the constant, so a null status counts as not live instead of throwing.
        return STATUS_LIVE.equalsIgnoreCase(mProjectSummary.getStatus());
    }

    public int getIcon()
    {
        // Creates a new retriever on each call, and the icon depends on both the platforms and the
        // live state.
        return new ProjectIconRetriever().retrieveIcon(mProjectSummary.getPlatforms(), isProjectLive());
    }
}
