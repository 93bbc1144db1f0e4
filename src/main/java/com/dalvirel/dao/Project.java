/*
 * Maps a project row to greenDAO and adds static lookups, an active-project switch and a cascading
 * delete, all run through CLDatabase's current DAO session. Only one project is meant to carry
 * is_active true: activeProject reads it with a unique query, and setActive(true) first clears the
 * flag on every active row before saving the new one. remove deletes the project's task lists and
 * conditions, matched on their project_id, before deleting the project row itself. ProjectSummary
 * reuses these calls by looking up the project that shares its id.
 */
package com.dalvirel.dao;

import android.content.Context;

import com.dalvirel.CLDatabase;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class Project extends GreenDaoModel<ProjectDao> {

    private Long id;
    private String title;
    private String code;
    private String status;
    private String sort;
    private String conditions;
    private String description;
    private String etag_structure;
    private String etag_assests;
    private String etag_responses;
    private String etag_posts;
    /**
     * Boxed flag that activeProject filters on; setActive(true) clears it on other rows before
     * setting it here.
     */
    private Boolean is_active;

    public Project() {}

    public Project(Long id) {
        this.id = id;
    }

    public Project(Long id, String title, String code, String status, String sort, String conditions, String description, String etag_structure, String etag_assests, String etag_responses, String etag_posts, Boolean is_active) {
        this.id = id;
        this.title = title;
        this.code = code;
        this.status = status;
        this.sort = sort;
        this.conditions = conditions;
        this.description = description;
        this.etag_structure = etag_structure;
        this.etag_assests = etag_assests;
        this.etag_responses = etag_responses;
        this.etag_posts = etag_posts;
        this.is_active = is_active;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEtag_structure() {
        return etag_structure;
    }

    public void setEtag_structure(String etag_structure) {
        this.etag_structure = etag_structure;
    }

    public String getEtag_assests() {
        return etag_assests;
    }

    public void setEtag_assests(String etag_assests) {
        this.etag_assests = etag_assests;
    }

    public String getEtag_responses() {
        return etag_responses;
    }

    public void setEtag_responses(String etag_responses) {
        this.etag_responses = etag_responses;
    }

    public String getEtag_posts() {
        return etag_posts;
    }

    public void setEtag_posts(String etag_posts) {
        this.etag_posts = etag_posts;
    }

    public Boolean getIs_active() {
        return is_active;
    }

    public void setIs_active(Boolean is_active) {
        this.is_active = is_active;
    }

    @Override
    public void archive(Context context) {

    }


    /**
     * unique() returns null when no project is active, so callers must handle a null result.
     */
    public static Project activeProject() {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectDao projectDao = daoSession.getProjectDao();

        QueryBuilder<Project> queryBuilder = projectDao.queryBuilder();
        queryBuilder.where(ProjectDao.Properties.Is_active.eq(true));
        return queryBuilder.unique();
    }

    /**
     * Clearing the other rows first means this project is the only active one once it is saved,
     * and on false nothing else is touched. If this project is already active, the loop clears it
     * too, and it is then set back to true and saved. The update call needs the row to exist
     * already.
     */
    public void setActive(Boolean active) {
        if (active) {
            Project.resetActiveOnAllActiveProjects();
        }
        this.is_active = active;
        Project.updateProject(this);
    }

    public static void resetActiveOnAllActiveProjects() {
        Project project;
        // Each pass loads the current active project, sets its flag to false and saves it, so the
        // next query no longer sees it. The loop stops when the query finds no active project.
        do {
            project = Project.activeProject();
            if (project != null) {
                project.is_active = false;
                updateProject(project);
            }
        } while (project != null);
    }

    /**
     * Queries by primary key and returns null when no project has the id.
     */
    public static Project getProjectWithId(Long id) {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectDao projectDao = daoSession.getProjectDao();

        QueryBuilder<Project> queryBuilder = projectDao.queryBuilder();
        queryBuilder.where(ProjectDao.Properties.Id.eq(id));
        return queryBuilder.unique();
    }

    /**
     * A missing id is ignored rather than raising an error.
     */
    public static void RemoveProjectWithId(Context context, Long id) {
        Project project = Project.getProjectWithId(id);
        if (project != null)
            project.remove(context);
    }

    public static void updateProject(Project project) {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectDao projectDao = daoSession.getProjectDao();

        // This is an update, not an insert: the project must already be stored, and every column
        // of the row is overwritten from the object.
        projectDao.update(project);
    }

    private List<Project> getAllProjects() {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectDao projectDao = daoSession.getProjectDao();

        QueryBuilder<Project> queryBuilder = projectDao.queryBuilder();
        return queryBuilder.list();
    }

    @Override
    public long insertOrReplace(ProjectDao projectDao) {
        // Returns the row id greenDAO reports for the written row.
        return projectDao.insertOrReplace(this);
    }

    /**
     * Children go first: task lists, through their own remove which receives the Context, then
     * conditions, each found by this project's id, and only then the project row. The three steps
     * are separate writes, not one transaction.
     */
    public void remove(Context context) {
        removeTaskLists(context);
        removeConditions(context);

        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectDao projectDao = daoSession.getProjectDao();

        projectDao.delete(this);
    }

    private void removeTaskLists(Context context) {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        TaskListDao taskListDao = daoSession.getTaskListDao();

        QueryBuilder<TaskList> queryBuilder = taskListDao.queryBuilder();
        // Matches on the child's project_id column, so only task lists of this project are
        // removed.
        queryBuilder.where(TaskListDao.Properties.Project_id.eq(id));
        List<TaskList> taskLists = queryBuilder.list();

        for (TaskList taskList : taskLists) {
            taskList.remove(context);
        }
    }

    private void removeConditions(Context context) {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ConditionDao conditionDao = daoSession.getConditionDao();

        QueryBuilder<Condition> queryBuilder = conditionDao.queryBuilder();
        // Uses the same project_id match as for task lists, and each Condition deletes itself by
        // its key.
        queryBuilder.where(ConditionDao.Properties.Project_id.eq(id));
        List<Condition> conditions = queryBuilder.list();

        for (Condition condition : conditions) {
            condition.remove(context);
        }

    }

    private void removeSummary(Context context) {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectSummaryDao projectSummaryDao = daoSession.getProjectSummaryDao();

        QueryBuilder<ProjectSummary> queryBuilder = projectSummaryDao.queryBuilder();
        queryBuilder.where(ProjectSummaryDao.Properties.Id.eq(id));
        ProjectSummary projectSummary = queryBuilder.unique();
        projectSummary.remove();
    }


}
