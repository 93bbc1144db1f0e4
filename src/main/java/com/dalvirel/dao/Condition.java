/*
 * Plain data holder for one condition row that belongs to a project through project_id. It also
 * has a delete helper that goes through the current DAO session and a static bulk
 * insert-or-replace for lists of conditions.
 */
package com.dalvirel.dao;

import android.content.Context;

import com.dalvirel.CLDatabase;

import java.util.List;

public class Condition{

    private Long id;
    private String logic;
    private String when_true;
    private String when_false;
    private Integer position;
    /**
     * Project.removeConditions queries on this column to find the rows to delete when a project is
     * removed.
     */
    private Long project_id;

    public Condition() {}

    public Condition(Long id) {
        this.id = id;
    }

    public Condition(Long id, String logic, String when_true, String when_false, Integer position, Long project_id) {
        this.id = id;
        this.logic = logic;
        this.when_true = when_true;
        this.when_false = when_false;
        this.position = position;
        this.project_id = project_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public String getWhen_true() {
        return when_true;
    }

    public void setWhen_true(String when_true) {
        this.when_true = when_true;
    }

    public String getWhen_false() {
        return when_false;
    }

    public void setWhen_false(String when_false) {
        this.when_false = when_false;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getProject_id() {
        return project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    /**
     * Deletes this entity by its key through CLDatabase's current session. The Context argument is
     * not used here.
     */
    public void remove(Context context) {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ConditionDao dao = daoSession.getConditionDao();
        dao.delete(this);

    }

    /**
     * Writes the whole list in one transaction, so rows whose key already exists are replaced
     * rather than duplicated.
     */
    public static void insertOrReplaceInTransaction(ConditionDao conditionDao, List<Condition> conditions) {
        conditionDao.insertOrReplaceInTx(conditions);
    }
}
