package com.dalvirel.task.launcher;

import android.content.Context;
import android.content.Intent;

import com.dalvirel.activities.TaskActivity;
import com.dalvirel.dao.Task;
import com.dalvirel.discussion.Forum;
import com.dalvirel.discussion.activities.ForumActivity;
import com.dalvirel.discussion.activities.PrivateForumActivity;

/**
 * A discussion task opens its forum, public or private, with the task id as "FORUM_ID"; any other
 * task (questionnaire or IAT) opens TaskActivity with the task id as "task".
 */
public class TaskLauncherFactory {

	private static TaskLauncherFactory sInstance;

	public static TaskLauncherFactory getInstance() {
		if (sInstance == null) {
			sInstance = new TaskLauncherFactory();
		}
		return sInstance;
	}

	public TaskLauncher createForTask(Task task) {
		if (task.isDiscussion()) {
			Class<?> forumActivity = new Forum(task).isPublic() ? ForumActivity.class : PrivateForumActivity.class;
			return new ActivityLauncher(forumActivity, "FORUM_ID");
		}
		return new ActivityLauncher(TaskActivity.class, "task");
	}

	private static class ActivityLauncher implements TaskLauncher {

		private Class<?> mActivity;
		private String mTaskIdKey;

		ActivityLauncher(Class<?> activity, String taskIdKey) {
			mActivity = activity;
			mTaskIdKey = taskIdKey;
		}

		@Override
		public void launchTask(Context context, Task task) {
			Intent intent = new Intent(context, mActivity);
			intent.putExtra(mTaskIdKey, task.getId().longValue());
			context.startActivity(intent);
		}
	}
}
