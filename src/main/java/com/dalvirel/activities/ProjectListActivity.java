/*
 * Hosts the project list fragment declared in the layout and reloads its projects on every resume.
 * Back press opens a logout prompt instead of leaving the screen.
 */
package com.dalvirel.activities;

import android.os.Bundle;

import com.dalvirel.LogoutAlert;
import com.dalvirel.fragments.ProjectListFragment;
import com.dalvirel.live.R;
import com.dalvirel.navigation.LoggedInNavOptions;
import com.dalvirel.navigation.NavDrawerBuilder;

public class ProjectListActivity extends BaseActivity {

	private ProjectListFragment mProjectListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_list);

		// The fragment comes from the layout, so it is looked up by id rather than added;
		// refreshProjects needs this lookup to succeed.
		mProjectListFragment = (ProjectListFragment) getSupportFragmentManager().findFragmentById(R.id.projectListFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshProjects();
	}

	@Override
	public void onBackPressed() {
		new LogoutAlert(this).show();
	}


	public void refreshProjects() {
		mProjectListFragment.refreshProjects();
	}



	@Override
	protected void setupNavItems() {

		// The drawer on this screen only gets the logged-in option set.
		NavDrawerBuilder navDrawerBuilder = new NavDrawerBuilder(this);
		navDrawerBuilder.addOptionSet(new LoggedInNavOptions());
		navDrawerBuilder.build(action);

	}

}
