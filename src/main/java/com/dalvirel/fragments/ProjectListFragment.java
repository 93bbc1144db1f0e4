/*
 * Shows the user's projects in a list inside the shared background template and passes list work
 * to a ProjectListPresenter, for which the fragment is also the ProjectListView. onCreateView
 * builds the list and its adapter first, then the presenter. The presenter hands project summaries
 * back through showAllProjectsForUser, and a tap on a row goes back to the presenter to open that
 * project.
 */
package com.dalvirel.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.live.R;
import com.dalvirel.presenters.ProjectListPresenter;
import com.dalvirel.presenters.ProjectSummaryPresenter;
import com.dalvirel.project.ProjectListAdapter;
import com.dalvirel.views.ProjectListView;

import java.util.List;

public class ProjectListFragment extends CLBaseFragment implements ProjectListView
    {

    private ListView mProjectList;
    private ProjectListAdapter mProjectListAdapter;
    private ProjectListPresenter mProjectListPresenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle data)
    {
        // The template is inflated without attaching to vg because the fragment system adds the
        // returned view itself; the screen's own layout is then placed in the template's content
        // container.
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.background_template,vg,false);
        final RelativeLayout contentContainer = layout.findViewById(R.id.content);
        final View content = inflater.inflate(R.layout.fragment_project_list,contentContainer,false);
        contentContainer.addView(content);
        initialiseProjectList(layout);
        // The presenter is created after the adapter, so a callback from it finds an adapter to
        // fill; refreshProjects needs this field to be set.
        mProjectListPresenter = new ProjectListPresenter(getActivity(),this);

        return layout;
    }

    @Override
    public void onResume(){
        super.onResume();
        ResourceRetriever.instance(this.getActivity().getApplicationContext()).popStyleBundle();
    }

    @Override
    public void showAllProjectsForUser(final List<ProjectSummaryPresenter> projectSummaryPresenters)
        {
        Activity projectActivity = getActivity();
        // Results that arrive after the fragment is detached, or before the view is built, are
        // dropped; any other result updates the adapter on the UI thread.
        if (projectActivity != null && mProjectListAdapter != null)
                {
                projectActivity.runOnUiThread(new Runnable()
                    {
                    @Override
                    public void run()
                        {
                        mProjectListAdapter.updateList(projectSummaryPresenters);
                        }
                    });
                }
        }

    public void refreshProjects()
        {
        mProjectListPresenter.downloadProjectSummaries();
        }

    private void initialiseProjectList(RelativeLayout layout)
    {
        mProjectListAdapter = new ProjectListAdapter(getActivity());
        mProjectList = layout.findViewById(R.id.pull_to_refresh_listview);
        mProjectList.setAdapter(mProjectListAdapter);

        mProjectList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                // The adapter's items are ProjectSummaryPresenter objects, and the presenter is
                // given the summary inside the tapped one.
                ProjectSummaryPresenter projectSummaryPresenter = (ProjectSummaryPresenter) adapterView.getAdapter().getItem(position);
                mProjectListPresenter.openProject(projectSummaryPresenter.getProjectSummary());
                }
            });
    }
}
