/*
 * Holds one RESPONSE row and, once ResponseDao has attached it, the session it needs to follow
 * task_id to its Task and to save itself with update. getTask caches the loaded Task together with
 * the key it was loaded for and loads again when task_id changes; setTask keeps the object,
 * task_id and that key in step. The static helpers use the current session from CLDatabase: one
 * filters responses by project through Task and TaskList, and the other deletes rows whose task is
 * gone.
 */
package com.dalvirel.dao;


import com.dalvirel.CLDatabase;
import com.dalvirel.interfaces.ResponseIdInterface;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a task by a participant; its answers point back to it through response_id.
 */
public class Response extends GreenDaoModel<ResponseDao> implements ResponseIdInterface {

    private Long id;
    private Long server_id;
    private Long task_id;
    private Long participant_id;
    private Boolean finished;
    private Long started_At;
    private Integer iteration;

    private Task task;
    /**
     * The task_id that task was last loaded for; comparing it with task_id tells whether the
     * cached task is still valid.
     */
    private Long task__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ResponseDao myDao;

    public Response() {
    }

    public Response(Long id, Long server_id, Long task_id, Long participant_id, Boolean finished, Long started_At,
            Integer iteration) {
        this.id = id;
        this.server_id = server_id;
        this.task_id = task_id;
        this.participant_id = participant_id;
        this.finished = finished;
        this.started_At = started_At;
        this.iteration = iteration;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getResponseDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }

    public Long getTask_id() {
        return task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getParticipant_id() {
        return participant_id;
    }

    public void setParticipant_id(Long participant_id) {
        this.participant_id = participant_id;
    }

    public Boolean getFinished() {
        return finished;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public Long getStarted_At() {
        return started_At;
    }

    public void setStarted_At(Long started_At) {
        this.started_At = started_At;
    }

    public Integer getIteration() {
        return iteration;
    }

    public void setIteration(Integer iteration) {
        this.iteration = iteration;
    }

    /** To-one relationship, resolved on first access. */
    public Task getTask() {
        Long __key = this.task_id;
        // Loads when nothing is cached or task_id has changed, e.g. resolved 4 but task_id now 5.
        // A null task_id leaves the resolved key null, so the lookup repeats on every call, and a
        // detached response throws only when a load is needed.
        if (task__resolvedKey == null || !task__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            Task taskNew = targetDao.load(__key);
            // Only the assignment is locked and the load runs before it; the cached task and its
            // key are always set as a pair.
            synchronized (this) {
                task = taskNew;
                task__resolvedKey = __key;
            }
        }
        return task;
    }

    public void setTask(Task task) {
        synchronized (this) {
            this.task = task;
            // A task that has no id yet sets task_id to null, so the next getTask loads again
            // instead of returning this object.
            task_id = task == null ? null : task.getId();
            task__resolvedKey = task_id;
        }
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public long insertOrReplace(ResponseDao responseDao) {
        return responseDao.insertOrReplace(this);
    }

    /**
     * All rows are written in one transaction through the given DAO.
     */
    public static void insertOrReplaceInTransaction(ResponseDao responseDao, List<Response> responses) {
        responseDao.insertOrReplaceInTx(responses);
    }

    @Override
    public String getResponseId() {
        // String.valueOf on a null id yields the text "null", as it does for a response that was
        // never inserted.
        return String.valueOf(id);
    }

    /**
     * Keeps the responses whose task is in a task list of the given project; none for a null project.
     */
    public static List<Response> filterResponsesOfProject(List<Response> responses, Project project) {
        List<Response> filtered = new ArrayList<>();
        // Input order is kept. A response stays only if its task and that task's list both load
        // and the list's project_id equals project's id.
        if (project != null) {
            TaskListDao taskListDao = CLDatabase.getCurrentDaoSession().getTaskListDao();
            for (Response response : responses) {
                // getTask may read the database, and it throws DaoException for a detached
                // response whose task is not cached yet.
                Task task = response.getTask();
                TaskList taskList = task == null ? null : taskListDao.load(task.getTask_list_id());
                if (taskList != null && project.getId().equals(taskList.getProject_id())) {
                    filtered.add(response);
                }
            }
        }
        return filtered;
    }

    /**
     * Deletes responses whose task no longer exists. A transaction already open stays open.
     */
    public static void cleanup() {
        ResponseDao responseDao = CLDatabase.getCurrentDaoSession().getResponseDao();
        // Matching rows are first listed into memory, then deleted in one transaction. Under SQL
        // NOT IN rules a row with NULL TASK_ID is kept while the task table has rows, but once
        // that table is empty NOT IN is true for every row and all responses are deleted.
        responseDao.deleteInTx(responseDao.queryBuilder().where(new WhereCondition.StringCondition(
                ResponseDao.Properties.Task_id.columnName + " NOT IN (SELECT _id FROM " + TaskDao.TABLENAME + ")"))
                .list());
    }
}
