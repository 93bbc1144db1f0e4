/*
 * Plain holder for a task row, plus two kinds of helper. update writes the object back through the
 * TaskDao taken from the session set by __setDaoSession. getQuestions instead queries QuestionDao
 * through the session that CLDatabase currently returns, so it works whether or not this object is
 * attached. isIAT and isDiscussion compare type without regard to case.
 */
package com.dalvirel.dao;

import com.dalvirel.CLDatabase;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Task of a task list. type tells IAT ("iat") and discussion ("discussion") tasks from question sets.
 */
public class Task {

    private Long id;
    private String title;
    private String description;
    private String icon;
    private String sort;
    private String type;
    private Boolean is_new;
    private Long followon_task_id;
    private Long task_list_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskDao myDao;

    public Task() {
    }

    public Task(Long id, String title, String description, String icon, String sort, String type, Boolean is_new,
            Long followon_task_id, Long task_list_id) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.sort = sort;
        this.type = type;
        this.is_new = is_new;
        this.followon_task_id = followon_task_id;
        this.task_list_id = task_list_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the object: myDao becomes null, and update then throws.
        myDao = daoSession != null ? daoSession.getTaskDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public Long getFollowon_task_id() {
        return followon_task_id;
    }

    public void setFollowon_task_id(Long followon_task_id) {
        this.followon_task_id = followon_task_id;
    }

    public Long getTask_list_id() {
        return task_list_id;
    }

    public void setTask_list_id(Long task_list_id) {
        this.task_list_id = task_list_id;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // If __setDaoSession has never been called with a session, myDao is null, so this throws
        // DaoException rather than writing anything.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Questions of this task, in position order. */
    public List<Question> getQuestions() {
        // Runs a new query on each call with no cached list, so questions added since the last
        // call appear. Rows whose task_id differs from id are left out.
        return CLDatabase.getCurrentDaoSession().getQuestionDao().queryBuilder()
                .where(QuestionDao.Properties.Task_id.eq(id))
                .orderAsc(QuestionDao.Properties.Position)
                .list();
    }

    public boolean isIAT() {
        // equalsIgnoreCase returns false for a null argument, so a null type is neither IAT nor
        // discussion, while "IAT" and "Iat" both count as IAT.
        return "iat".equalsIgnoreCase(type);
    }

    public boolean isDiscussion() {
        return "discussion".equalsIgnoreCase(type);
    }
}
