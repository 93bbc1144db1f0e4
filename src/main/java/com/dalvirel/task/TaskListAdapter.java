/*
 * Backs a list of tasks by reading the controller's current task list on every call, so the count
 * and the items always match it. getView reuses a recycled row or inflates a new one. It then sets
 * the new badge, the probed marker for discussion tasks, the piped title and description, and the
 * icon, and finally passes the row to the translation manager. Each piece of row state is set on
 * every bind because a recycled row still carries the previous task's settings.
 */
package com.dalvirel.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirel.SetupAdapter;
import com.dalvirel.api.tools.CLog;
import com.dalvirel.dao.Task;
import com.dalvirel.discussion.Forum;
import com.dalvirel.live.R;
import com.dalvirel.managers.resources.Resource;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.piping.PipingHandler;

/**
 * Adapter for the cells in tables.
 */
public class TaskListAdapter extends SetupAdapter {

	/**
	 * Source of the task list. getCount and getItem both call its getTasks() each time, so they
	 * agree only as long as that list does not change between calls.
	 */
	private TaskListController mTaskListController;
	
	public TaskListAdapter(TaskListController taskList) {
		mTaskListController = taskList;
	}

	@Override
	public int getCount() {
		return mTaskListController.getTasks().size();
	}

	@Override
	public Task getItem(int index) {
		return mTaskListController.getTasks().get(index);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when the list is reordered.
		return position;
	}

	public void refreshList() {
		mTaskListController.refreshList(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// A non-null convertView is a recycled row; the layout is inflated only when it is null.
		if (v == null) {
			LayoutInflater vi;
			vi = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item_task_layout, null);
		}
		Task currentTask = getItem(position);
		if (currentTask != null) {

			if (currentTask.getIs_new()) {
				v.findViewById(R.id.txvNew).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.txvNew).setVisibility(View.GONE);
			}
			
			// Hidden first and shown again only for a discussion whose forum is probed, since a
			// recycled row may still show the marker.
			v.findViewById(R.id.imgviewProbed).setVisibility(View.GONE);
			if (currentTask.isDiscussion()) {
				Forum forum = new Forum(currentTask);
				if (forum.isProbed()) {
					v.findViewById(R.id.imgviewProbed).setVisibility(
							View.VISIBLE);
				}
			}

			TextView textTitle = (TextView) v
					.findViewById(R.id.textViewTaskTitle);
			textTitle.setText(PipingHandler.pipeText(parent.getContext(), currentTask.getTitle()));
			TextView textDescription = (TextView) v
					.findViewById(R.id.textViewTaskDescription);
			
			String description = PipingHandler.pipeText(parent.getContext(), currentTask.getDescription());
			// A null or empty piped description sets the view to GONE, so it takes no space in the
			// row.
			if (description != null && !description.equalsIgnoreCase("")) {
				textDescription.setVisibility(View.VISIBLE);
				textDescription.setText(description);
			} else {
				textDescription.setVisibility(View.GONE);
			}
			ImageView taskImage = (ImageView) v
					.findViewById(R.id.imageViewForumTaskIcon);
			
			setupCellTaskIcon(taskImage, currentTask);
			
			// Applied to the whole row on every bind, after the texts above are set.
			TranslationManager.translateViews(v.getContext(), (ViewGroup) v);
		}
		return v;
	}

	/**
	 * The image is cleared first, so each missing piece (file name, resource, bitmap) returns
	 * early and leaves it empty, not showing a recycled row's icon. Any exception is logged, not
	 * thrown.
	 */
	private void setupCellTaskIcon(ImageView taskImage, Task currentTask) {
		taskImage.setImageDrawable(null);
		try {
			Context context = taskImage.getContext();
			Resources resources = taskImage.getResources();
			
			String iconFilename = currentTask.getIcon();
			if (iconFilename == null || iconFilename.length() < 1) return;

			Resource icon = ResourceManager.getResource(context, iconFilename, Resource.NEVER);
			if (icon == null) return;
			
			// The target width is a quarter of the screen width, e.g. a 1080 px wide screen gives
			// 270 px, passed to asBitmap.
			int width = resources.getDisplayMetrics().widthPixels / 4;
			Bitmap iconBitmap = icon.asBitmap(context, width);
			if (iconBitmap == null) return;

			BitmapDrawable iconDrawable = new BitmapDrawable(resources, iconBitmap);
			taskImage.setImageDrawable(iconDrawable);

		} catch (Exception e) {
			CLog.w("could not retrieve task thumbnail", e.toString());
		}
	}

}
