/*
 * Gives one presenter for each project summary the user has.
 */
package com.dalvirel.presenters;

import java.util.List;

public interface ProjectSummariesPresenter
{
    List<ProjectSummaryPresenter> getAllProjectSummariesForUser();
}
