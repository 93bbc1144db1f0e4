/*
 * Task list screen for a project. It reads the project id, pushes the project's style and starts
 * probe uploads. The options menu holds a bell whose action view, a CLActionBarProbeItem, listens
 * for probes using the overlay view. Listening stops on pause, stop or home and restarts on
 * resume. Back first hides a visible overlay. Otherwise it resets all active projects, stops
 * uploads and clears the shared upload instance before leaving.
 */
package com.dalvirel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.dalvirel.customviews.CLOverlayView;
import com.dalvirel.customviews.touchviews.CLActionBarProbeItem;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.handlers.styling.ResourceRetriever;
import com.dalvirel.handlers.styling.bundles.ResourceBundle;
import com.dalvirel.live.R;
import com.dalvirel.models.CProbeContainer;
import com.dalvirel.navigation.LoggedInNavOptions;
import com.dalvirel.navigation.ManagerNavOptions;
import com.dalvirel.navigation.NavDrawerBuilder;
import com.dalvirel.upload.UploadHistory;

public class TaskListActivity extends BaseActivity {

    /**
     * Intent extra key for the project id; a missing extra gives 0.
     */
    public static String PROJECT_ID_TAG = "PROJECT_ID";
    private Long mProjectId;
    /**
     * The bell's action view, which stays null until onCreateOptionsMenu inflates the menu.
     */
    CLActionBarProbeItem probeIconLayout;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Selecting the bell is consumed with no further action; every other item goes to the
            // superclass.
            case R.id.item_bell:
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Listening is stopped whenever the screen is no longer visible.
        if (probeIconLayout != null) {
            probeIconLayout.stopListening();
        }
    }

    @Override
    public boolean onContextItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            // The home item stops probe listening before the superclass handles the selection.
            case R.id.home:
                if (probeIconLayout != null) {
                    probeIconLayout.stopListening();
                }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // Inflates only into an empty menu, so repeated calls do not add the bell twice.
        if (!menu.hasVisibleItems()) {
            inflater.inflate(R.menu.probe_menu, menu);

            // The bell is expected as the first item of probe_menu.
            MenuItem item = menu.getItem(0); // this contains the probe list
            if (item.getItemId() == R.id.item_bell) {
                // probeIconLayout should be a member variable in the class

                CProbeContainer oldItems = null;
                // When the menu is rebuilt, the old view stops listening and its probe items move
                // to the new view. The badge is shown there when the count is above 0. On the
                // first build, uploads are started instead.
                if (probeIconLayout != null) {
                    probeIconLayout.stopListening();
                    oldItems = probeIconLayout.getProbeItems();
                }
                probeIconLayout = (CLActionBarProbeItem) item.getActionView();
                probeIconLayout.startListening((CLOverlayView) this.findViewById(R.id.overlay));

                if (oldItems != null) {
                    probeIconLayout.setProbeItems(oldItems);
                    if (oldItems.getProbeCount() > 0) {
                        probeIconLayout.showBadge(false);
                    }
                } else {
                    UploadHistory.shared(this).beginUploadingProbes();
                }
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        if (probeIconLayout != null) {
            probeIconLayout.stopListening();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Before the menu exists there is no view to restart; otherwise listening is restarted and
        // uploads are started again.
        if (probeIconLayout != null) {
            probeIconLayout.stopListening();
            probeIconLayout.startListening();
            UploadHistory.shared(this).beginUploadingProbes();
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);

        mProjectId = getProjectIdFromExtras();

        pushProjectStyle();

        // Uploads also start on creation, before any menu exists.
        UploadHistory.shared(this).beginUploadingProbes();
    }

    @Override
    public void onBackPressed() {
        // A visible overlay makes back only hide it, leaving the screen in place.
        boolean overlayVisible = (findViewById(R.id.overlay).getVisibility() == View.VISIBLE);
        if (overlayVisible) {
            findViewById(R.id.overlay).setVisibility(View.INVISIBLE);
        } else {
            // Leaving resets active projects, stops uploads and sets the shared upload instance to
            // null.
            Project.resetActiveOnAllActiveProjects();
            UploadHistory history = UploadHistory.shared(this);
            history.stopUploads();
            UploadHistory.setUploadInstance(null);
            super.onBackPressed();
        }
    }

    private void pushProjectStyle() {

        ProjectSummary projectSummary = ProjectSummary.activeProjectSummary();

        if (projectSummary != null && projectHasStyle(projectSummary)) {
            setupProjectStyle(projectSummary);
        }
    }

    /**
     * Returns true only for a non-null summary whose style is non-null.
     */
    private boolean projectHasStyle(ProjectSummary activeProjectSummary) {
        if (activeProjectSummary != null) {
            return (activeProjectSummary.getStyle() != null) ? true : false;
        }
        return false;
    }

    private void setupProjectStyle(ProjectSummary activeProjectSummary) {
        ResourceBundle resourceBundle = activeProjectSummary.getStyleBundle();
        ResourceRetriever resourceRetriever = ResourceRetriever.instance(getApplicationContext());
        resourceRetriever.pushStyleBundle(resourceBundle);
    }

    private Long getProjectIdFromExtras() {

        Intent intent = getIntent();
        // Returns 0, boxed as a Long, when the extra is missing.
        return intent.getLongExtra(PROJECT_ID_TAG, 0);
    }

    @Override
    protected void setupNavItems() {

        // The drawer gets the manager option set first, then the logged-in set.
        NavDrawerBuilder navDrawerBuilder = new NavDrawerBuilder(this);
        navDrawerBuilder.addOptionSet(new ManagerNavOptions());
        navDrawerBuilder.addOptionSet(new LoggedInNavOptions());
        navDrawerBuilder.build(action);

    }

}
