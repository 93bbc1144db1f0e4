package com.dalvirel.views;

import com.dalvirel.presenters.ProjectSummaryPresenter;

import java.util.List;

/**
 * The screen side of the project list; the presenter may call it off the main thread.
 */
public interface ProjectListView
{
    void showAllProjectsForUser(List<ProjectSummaryPresenter> projectSummaryPresenters);
}
