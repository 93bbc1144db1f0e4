/*
 * Holds one TASK_LIST row and adds two helpers that reach the database through
 * CLDatabase.getCurrentDaoSession() rather than through a stored DAO. getTasks finds the tasks
 * whose TASK_LIST_ID equals this list's id, and remove walks that result to delete the children
 * before the list itself.
 */
package com.dalvirel.dao;

import android.content.Context;

import com.dalvirel.CLDatabase;

import java.util.List;

/**
 * Ordered list of tasks in a project.
 */
public class TaskList {

    private Long id;
    private Long project_id;
    private Integer position;
    private String label;

    public TaskList() {
    }

    public TaskList(Long id, Long project_id, Integer position, String label) {
        this.id = id;
        this.project_id = project_id;
        this.position = position;
        this.label = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * All rows are written in one transaction through the given DAO.
     */
    public static void insertOrReplaceInTransaction(TaskListDao taskListDao, List<TaskList> taskLists) {
        // Delegates to greenDAO's insertOrReplaceInTx, so a list whose id already exists replaces
        // that row instead of failing.
        taskListDao.insertOrReplaceInTx(taskLists);
    }

    /** Tasks of this list, in id order. */
    public List<Task> getTasks() {
        return CLDatabase.getCurrentDaoSession().getTaskDao().queryBuilder()
                .where(TaskDao.Properties.Task_list_id.eq(id))
                .orderAsc(TaskDao.Properties.Id)
                .list();
    }

    /**
     * Deletes this list's tasks with their questions, then the list itself.
     */
    public void remove(Context context) {
        // Children go first: each task's questions before the task, and all tasks before the list
        // row. For a list with no tasks, only the list row is deleted.
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        for (Task task : getTasks()) {
            for (Question question : task.getQuestions()) {
                question.remove(context);
            }
            daoSession.getTaskDao().delete(task);
        }
        daoSession.getTaskListDao().delete(this);
    }
}
