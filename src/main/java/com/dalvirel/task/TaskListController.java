package com.dalvirel.task;

import com.dalvirel.SetupAdapter;
import com.dalvirel.dao.Task;
import com.dalvirel.dao.TaskList;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the tasks of one task list for its adapter.
 */
public class TaskListController {

	private TaskList mTaskList;
	private List<Task> mTasks = new ArrayList<>();

	public TaskListController(TaskList taskList) {
		mTaskList = taskList;
	}

	public List<Task> getTasks() {
		return mTasks;
	}

	/**
	 * Reads the list's tasks again (in id order), so changes made while a task ran are shown.
	 */
	public void refreshList(SetupAdapter adapter) {
		mTasks = mTaskList.getTasks();
		adapter.notifyDataSetChanged();
	}
}
