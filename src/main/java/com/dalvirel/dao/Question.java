/*
 * Represents one question row and its links to the rest of the survey data. getCondition and
 * getTask load the linked condition and task lazily through the DaoSession bound by
 * __setDaoSession, and cache each one against the foreign key it was loaded for. delete, update
 * and refresh go through the bound QuestionDao and fail on a detached entity. remove, the option
 * and stimuli queries and the static finders use CLDatabase's current session instead. remove
 * deletes the question's options and stimuli before deleting the question row.
 */
package com.dalvirel.dao;

import android.content.Context;
import android.database.Cursor;

import com.dalvirel.CLDatabase;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class Question extends GreenDaoModel<QuestionDao> {

    private Long id;
    private String summary;
    private Boolean deleted;
    private Integer position;
    private String type;
    private Boolean optional;
    private String sort;
    private String button_text;
    private Long condition_id;
    private Long task_id;

    private Condition condition;
    /**
     * Holds the condition_id value the cached condition was loaded for; null means nothing has
     * been loaded yet.
     */
    private Long condition__resolvedKey;

    private Task task;
    /**
     * Holds the task_id value the cached task was loaded for, used by getTask the same way as
     * condition__resolvedKey.
     */
    private Long task__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient QuestionDao myDao;

    public Question() {
    }

    public Question(Long id) {
        this.id = id;
    }

    /**
     * Sets every column field but leaves the relation caches empty, so the first getCondition or
     * getTask call goes to the database.
     */
    public Question(Long id, String summary, Boolean deleted, Integer position,
            String type, Boolean optional, String sort, String button_text,
            Long condition_id, Long task_id) {
        this.id = id;
        this.summary = summary;
        this.deleted = deleted;
        this.position = position;
        this.type = type;
        this.optional = optional;
        this.sort = sort;
        this.button_text = button_text;
        this.condition_id = condition_id;
        this.task_id = task_id;
    }

    /**
     * Must be called with a non-null session before delete, update, refresh, getCondition or
     * getTask; passing null detaches the entity and makes those calls throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuestionDao() : null;
    }

    //**** get & set below here ****


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getOptional() {
        return this.optional;
    }

    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getButton_text() {
        return this.button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public Long getCondition_id() {
        return this.condition_id;
    }

    public void setCondition_id(Long condition_id) {
        this.condition_id = condition_id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    /** To-one relationship, resolved on first access. */
    public Condition getCondition() {
        // The cache is reused only while condition_id equals the key it was loaded for. For
        // example, after a load with condition_id 7, calling setCondition_id(9) makes the next
        // call load condition 9. A null condition_id never matches, so the load is repeated on
        // every call.
        Long __key = this.condition_id;
        if (condition__resolvedKey == null || !condition__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConditionDao targetDao = daoSession.getConditionDao();
            Condition conditionNew = targetDao.load(__key);
            // The load runs outside the lock, and only the two field writes are guarded so the
            // cached object and its key always change together.
            synchronized (this) {
                condition = conditionNew;
                condition__resolvedKey = __key;
            }
        }
        return condition;
    }

    public void setCondition(Condition condition) {
        synchronized (this) {
            this.condition = condition;
            // Keeps the foreign key and the cache key in step with the object passed in, so the
            // next getCondition returns it without a database load; null clears the link.
            condition_id = condition == null ? null : condition.getId();
            condition__resolvedKey = condition_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Task getTask() {
        Long __key = this.task_id;
        // Uses the same caching rule as getCondition, keyed on task_id.
        if (task__resolvedKey == null || !task__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskDao targetDao = daoSession.getTaskDao();
            Task taskNew = targetDao.load(__key);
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
            // Keeps task_id and the cache key in step with the object passed in, so the next
            // getTask returns it without a database load.
            task_id = task == null ? null : task.getId();
            task__resolvedKey = task_id;
        }
    }

    public void delete() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.refresh(this);
    }

    @Override
    public void archive(Context context) {

    }

    /**
     * Children go first: options, then stimuli, then the question row. Every step uses
     * CLDatabase's current session, so this works even when no session was bound with
     * __setDaoSession.
     */
    public void remove(Context context) {
        removeOptions(context);
        removeStimuli(context);

        DaoSession session = CLDatabase.getCurrentDaoSession();
        session.getQuestionDao().delete(this);
    }

    private void removeOptions(Context context) {
        DaoSession session = CLDatabase.getCurrentDaoSession();
        QueryBuilder<Option> query = session.getOptionDao().queryBuilder();
        // Matches every option of this question whatever its base type, unlike getOptions, and
        // lets each option run its own remove.
        query.where(OptionDao.Properties.Question_id.eq(this.id));
        List<Option> options = query.list();
        for (Option option : options) {
            option.remove(context);
        }
    }

    private void removeStimuli(Context context) {
        DaoSession session = CLDatabase.getCurrentDaoSession();
        QueryBuilder<Stimuli> query = session.getStimuliDao().queryBuilder();
        query.where(StimuliDao.Properties.Question_id.eq(this.id));
        List<Stimuli> stimuliList = query.list();
        for (Stimuli stimuli : stimuliList) {
            stimuli.remove(context);
        }
    }

    @Override
    public long insertOrReplace(QuestionDao questionDao) {
        return questionDao.insertOrReplace(this);
    }

    public static void insertOrReplaceInTransaction(
            QuestionDao questionDao, List<Question> entities) {
        questionDao.insertOrReplaceInTx(entities);
    }

    public static Question findWithIdInTask(long id, long taskId){
        DaoSession session = CLDatabase.getCurrentDaoSession();
        QueryBuilder<Question> query = session.getQuestionDao().queryBuilder();
        query.where(QuestionDao.Properties.Id.eq(id));
        // Both conditions must hold, so an existing question id that belongs to another task gives
        // no result.
        query.where(QuestionDao.Properties.Task_id.eq(taskId));

        return query.unique();
    }

    /**
     * Get all answers for a question
     */
    public List<Option> getOptions() {

        DaoSession session = CLDatabase.getCurrentDaoSession();
        QueryBuilder<Option> query = session.getOptionDao().queryBuilder();
        query.where(OptionDao.Properties.Question_id.eq(this.getId()));
        // Only options whose base type is "answer_option" are returned, sorted by position in
        // ascending order.
        query.where(OptionDao.Properties.Base_type.eq("answer_option"));
        query.orderAsc(OptionDao.Properties.Position);

        return query.list();
    }

    /**
     * Get forum answer for a question
     */
    public Option getForumOption() {

        DaoSession session = CLDatabase.getCurrentDaoSession();
        QueryBuilder<Option> query = session.getOptionDao().queryBuilder();
        query.where(OptionDao.Properties.Question_id.eq(this.getId()));
        // Applies the same filters as getOptions but asks for a single row instead of a list.
        query.where(OptionDao.Properties.Base_type.eq("answer_option"));
        query.orderAsc(OptionDao.Properties.Position);

        return query.unique();
    }

    /**
     * Get stimuli for question, ordered by position
     */
    public List<Stimuli> getStimuli() {
        DaoSession session = CLDatabase.getCurrentDaoSession();
        QueryBuilder<Stimuli> query = session.getStimuliDao().queryBuilder();
        query.where(StimuliDao.Properties.Question_id.eq(this.getId()));
        query.orderAsc(StimuliDao.Properties.Position);

        return query.list();
    }

    /**
     * Checks if the question is the IAT question? <br>
     * @return true if question is iat question, false otherwise.
     */
    public boolean isIAT() {
        // The comparison ignores case, so a type of "IAT" or "Iat" also counts.
        return this.getType().equalsIgnoreCase("iat");
    }

    /**
     * Get the ids of all questions with a selected option in the given response
     * @param responseId id of the response; null gives an empty list
     * @return ids of the questions
     */
    public static ArrayList<Long> getAllSelectedQuestionIdsForResponse(Long responseId){

        Cursor resultSet = null;
        String query;

        if (responseId != null) {
            DaoSession daoSession = CLDatabase.getCurrentDaoSession();

            // Joins selection to option to question, and selection to answer to response. Column
            // names come from the DAO properties, while the table names are written out. There is
            // no DISTINCT, so a question with two selected options in the same response appears
            // twice: selections on questions 5, 5 and 8 give [5, 5, 8].
            query = "SELECT Q." + QuestionDao.Properties.Id.columnName +
                    " FROM " + "QUESTION Q, " +
                    "OPTION O, " +
                    "SELECTION S, " +
                    "ANSWER A, " +
                    "RESPONSE R WHERE " +
                    "S." + SelectionDao.Properties.Selected.columnName + " == ? " +
                    "AND S." + SelectionDao.Properties.Option_id.columnName + " = O." + OptionDao.Properties.Id.columnName +
                    " AND O." + OptionDao.Properties.Question_id.columnName + " = Q." + QuestionDao.Properties.Id.columnName +
                    " AND S." + SelectionDao.Properties.Answer_id.columnName + " = A." + AnswerDao.Properties.Id.columnName +
                    " AND A." + AnswerDao.Properties.Response_id.columnName + " = R." + ResponseDao.Properties.Id.columnName +
                    " AND R." + ResponseDao.Properties.Id.columnName + " = ?";

            // The first placeholder is bound to "1" to match selected rows, and the second to the
            // response id.
            resultSet = daoSession.getDatabase().rawQuery(query, new String[]{"1", responseId.toString()});
        }

        ArrayList<Long> questionList = new ArrayList<>();

        // A null responseId leaves resultSet null, which gives an empty list; otherwise the cursor
        // is read to its end and then closed.
        if (resultSet != null) {
            while (resultSet.moveToNext()){
                questionList.add(resultSet.getLong(0));
            }
            resultSet.close();
        }

        return questionList;
    }

    /**
     * Keeps the input order and adds one entry per question, including null ids.
     */
    public static ArrayList<Long> getAllQuestionIds(List<Question> questionList){
        ArrayList<Long> questionIds = new ArrayList<Long>();
        for(Question question : questionList){
            questionIds.add(question.getId());
        }

         return questionIds;
    }
}
