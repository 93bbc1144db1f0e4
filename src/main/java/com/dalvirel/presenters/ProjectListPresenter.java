/*
 * Drives the project list screen. The constructor first shows the project summaries already stored
 * for the logged-in user, then starts a network refresh; onDownloadComplete rebuilds the list from
 * storage and shows it again. openProject downloads the chosen project behind a progress dialog
 * when Connectivity reports a 3G-or-better link, and otherwise opens the local copy only if one
 * exists. ProjectDownloader reports back through downloadComplete, updateProgress, cancelDownload
 * and downloadFailed. Those callbacks use the dialog and downloader fields that downloadProject
 * sets, so they depend on downloadProject having run first.
 */
package com.dalvirel.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvirel.activities.TaskListActivity;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.dialog.DownloadProgressDialog;
import com.dalvirel.dialog.DownloadProjectListener;
import com.dalvirel.fragments.TaskListFragment;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.project.DownloadListener;
import com.dalvirel.project.ProjectDownloader;
import com.dalvirel.project.ProjectSummaryDownloader;
import com.dalvirel.utils.Connectivity;
import com.dalvirel.views.ProjectListView;

import java.util.ArrayList;
import java.util.List;

public class ProjectListPresenter implements ProjectSummariesPresenter, DownloadListener, DownloadProjectListener {
    private Context mContext;
    private ProjectListView mProjectListView;
    private DownloadProgressDialog mDownloadProgressDialog;
    private ProjectDownloader mProjectDownloader;

    public ProjectListPresenter(Context context, ProjectListView projectListView) {
        mContext = context;
        mProjectListView = projectListView;
        // Stored summaries are shown at once, so the list has content before the refresh that the
        // next line starts comes back.
        mProjectListView.showAllProjectsForUser(getAllProjectSummariesForUser());
        downloadProjectSummaries();
    }

    @Override
    public List<ProjectSummaryPresenter> getAllProjectSummariesForUser() {
        // Each stored summary gets its own presenter, in the same order; with no stored summaries
        // the view gets an empty list.
        List<ProjectSummary> projectSummaries = ProjectSummary.getAllProjectSummariesForLoggedInUser();
        List<ProjectSummaryPresenter> projectSummaryPresenters = new ArrayList<>();
        for (ProjectSummary projectSummary : projectSummaries) {
            projectSummaryPresenters.add(new ProjectSummaryPresenter(projectSummary));
        }
        return projectSummaryPresenters;
    }

    public void downloadProjectSummaries() {
        // The downloader reports back to this presenter through onDownloadComplete. If the link is
        // slower than 3G it sends no request and no callback, and the list keeps what the
        // constructor showed.
        new ProjectSummaryDownloader(mContext).downloadProjectSummaries(this);
    }

    @Override
    public void onDownloadComplete() {
        List<ProjectSummaryPresenter> projectSummaryPresenters = getAllProjectSummariesForUser();
        mProjectListView.showAllProjectsForUser(projectSummaryPresenters);
    }

    public void openProject(ProjectSummary projectSummary) {
        // A link slower than 3G counts as offline here, so the project is opened from local
        // storage instead of being fetched.
        if (connectedToInternet()) {
            downloadProject(projectSummary);
        } else {
            accessOfflineProject(projectSummary);
        }
    }

    private void downloadProject(ProjectSummary projectSummary) {
        mDownloadProgressDialog = new DownloadProgressDialog(mContext, this, projectSummary.getTitle());
        mDownloadProgressDialog.show();
        mDownloadProgressDialog.startFakeProgress();
        // A new downloader is made for each project that is opened. cancelDownload cancels
        // whichever one was made last.
        mProjectDownloader = new ProjectDownloader(mContext, this);
        mProjectDownloader.startProjectDownload(projectSummary);
    }

    @Override
    public void downloadComplete(ProjectSummary projectSummary) {
        // The downloaded flag is set and saved before the activity starts, so downloadFailed can
        // later fall back to this copy.
        projectSummary.setDownloaded(true);
        CLDataHandler.updateProjectSummary(mContext, projectSummary);
        startTaskListActivity(projectSummary);
        mDownloadProgressDialog.dismiss();
    }

    @Override
    public void updateProgress(int progress) {
        mDownloadProgressDialog.updateProgress(progress);
    }

    @Override
    public void cancelDownload() {
        // ProjectDownloader calls this on its first failed stage, before downloadFailed. That
        // dismisses the progress dialog before the error message or the task list appears.
        mProjectDownloader.cancel();
        mDownloadProgressDialog.dismiss();
    }

    @Override
    public void downloadFailed(String error, ProjectSummary projectSummary) {
        // If an earlier download of this project succeeded, a failed refresh still opens the
        // stored copy, and no error is shown.
        if (projectSummary.getDownloaded()) {
            startTaskListActivity(projectSummary);
        } else {
            AlertDialogBuilder.getInstance(mContext).setMessage(error).setPositiveButton(R.string.T_GLOBAL_OK, null).build().show();
        }
    }

    private void accessOfflineProject(ProjectSummary projectSummary) {
        if (CLDataHandler.isProjectDownloaded(projectSummary.getId())) {
            startTaskListActivity(projectSummary);
        } else {
            AlertDialogBuilder.getInstance(mContext).setMessage(R.string.T_PROJECT_NOT_DOWNLOADED).setPositiveButton(R.string.T_GLOBAL_OK, null).build().show();
        }
    }

    private void startTaskListActivity(ProjectSummary projectSummary) {
        Intent intent = new Intent(mContext, TaskListActivity.class);
        Bundle bundle = new Bundle();
        // TaskListActivity receives only the project id, under TaskListFragment.PROJECT_ID_TAG.
        bundle.putLong(TaskListFragment.PROJECT_ID_TAG, projectSummary.getId());
        intent.putExtras(bundle);
        projectSummary.setActive(true);
        mContext.startActivity(intent);
    }

    private boolean connectedToInternet() {
        return Connectivity.is3GAndAbove(mContext);
    }
}
