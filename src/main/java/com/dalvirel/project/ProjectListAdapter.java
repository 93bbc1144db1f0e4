/*
 * Backs the project list with ProjectSummaryPresenter items. The list starts empty until
 * updateList swaps in a new list and tells the view to refresh. getView reuses the recycled row
 * when one is given, or inflates list_item_project, then fills in the title, icon background,
 * padlock and title colour from the presenter. Whether a project is live decides four things
 * together: whether its row is enabled, whether the padlock shows, which title colour is used and,
 * through isEnabled, whether the row responds to taps.
 */
package com.dalvirel.project;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirel.live.R;
import com.dalvirel.presenters.ProjectSummaryPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProjectSummaryPresenter> mProjectSummaryPresenters;

    public ProjectListAdapter(Context context) {
        mContext = context;
        mProjectSummaryPresenters = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mProjectSummaryPresenters.size();
    }

    @Override
    public Object getItem(int index) {
        return mProjectSummaryPresenters.get(index);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; rows are told apart only by position.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only rows of live projects are enabled.
        return mProjectSummaryPresenters.get(position).isProjectLive();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Rows of projects that are not live are disabled, so the list asks isEnabled for each row.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(mContext);
            // A new row is inflated only when no recycled view is given; a recycled row is
            // overwritten field by field below.
            v = vi.inflate(R.layout.list_item_project, null);
        }

        ProjectSummaryPresenter projectSummaryPresenter = getProjectSummary(position);
        setProjectTitle(v, projectSummaryPresenter.getTitle());
        setProjectIcon(v, projectSummaryPresenter.getIcon());
        setProjectPadlock(v, projectSummaryPresenter.isProjectLive());
        setTextColor(v, projectSummaryPresenter.isProjectLive());

        return v;
    }

    public void updateList(List<ProjectSummaryPresenter> listProjectSummaries) {
        // The caller's list is kept as given, not copied. notifyDataSetChanged makes the view call
        // getCount and getView again.
        mProjectSummaryPresenters = listProjectSummaries;
        notifyDataSetChanged();
    }

    private ProjectSummaryPresenter getProjectSummary(int position) {
        return (ProjectSummaryPresenter) getItem(position);
    }

    private void setProjectTitle(View v, String title) {
        TextView projectTitle = getTitleTextView(v);
        projectTitle.setText(title);
    }

    private void setProjectIcon(View v, int iconResource) {
        FrameLayout projectIcon = (FrameLayout) v.findViewById(R.id.frameLayoutProjectIcon);
        projectIcon.setBackgroundResource(iconResource);
    }

    private void setProjectPadlock(View v, Boolean isLive) {
        ImageView projectPadlock = (ImageView) v.findViewById(R.id.imageViewPadlock);

        if (isLive) {
            // INVISIBLE rather than GONE keeps the padlock's space in the row, so rows keep the
            // same layout whether or not the project is live.
            projectPadlock.setVisibility(ImageView.INVISIBLE);
        } else {
            projectPadlock.setVisibility(ImageView.VISIBLE);
        }
    }

    private void setTextColor(View v, Boolean isLive) {
        TextView projectTitle = getTitleTextView(v);

        if (isLive) {
            // Live titles use the unlocked colour and all others the locked colour, matching the
            // padlock shown by setProjectPadlock.
            projectTitle.setTextColor(getColor(R.color.C_PROJECT_UNLOCKED_TEXT));
        } else {
            projectTitle.setTextColor(getColor(R.color.C_PROJECT_LOCKED_TEXT));
        }
    }

    private TextView getTitleTextView(View v) {
        return (TextView)v.findViewById(R.id.textViewProjectTitle);
    }

    private int getColor(int res) {
        return mContext.getResources().getColor(res);
    }
}
