package com.dalvirel.task.launcher;

import android.content.Context;

import com.dalvirel.dao.Task;

/**
 * Opens the screen that runs a task.
 */
public interface TaskLauncher {
	void launchTask(Context context, Task task);
}
