/*
 * Holds one option row that belongs to a question, and lazily resolves its Condition and Question
 * from the ids it stores. OptionDao's attachEntity passes in a DaoSession through __setDaoSession.
 * getCondition and getQuestion need that session, and they cache the loaded object together with
 * the key it came from, loading again whenever the id field has changed. setCondition and
 * setQuestion keep the object, its id and the cached key in step. The static lookup and remove do
 * not use the attached session; they go through the current session from CLDatabase.
 */
package com.dalvirel.dao;

import android.content.Context;

import com.dalvirel.CLDatabase;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * Option of a question: base_type "answer_option" for answers, "target_option" for drag and drop targets.
 */
public class Option {

    private Long id;
    private Long question_id;
    private String base_type;
    private Integer position;
    private String type;
    private String label;
    private String image;
    private Boolean exclusive;
    private Integer max_length;
    private Long condition_id;

    /**
     * The loaded condition and the key it was loaded for. When condition__resolvedKey differs from
     * condition_id, the next getCondition loads again.
     */
    private Condition condition;
    private Long condition__resolvedKey;

    /**
     * Same caching pair as for condition, keyed by question_id.
     */
    private Question question;
    private Long question__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OptionDao myDao;

    public Option() {
    }

    public Option(Long id, Long question_id, String base_type, Integer position, String type, String label,
            String image, Boolean exclusive, Integer max_length, Long condition_id) {
        this.id = id;
        this.question_id = question_id;
        this.base_type = base_type;
        this.position = position;
        this.type = type;
        this.label = label;
        this.image = image;
        this.exclusive = exclusive;
        this.max_length = max_length;
        this.condition_id = condition_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which leaves the entity detached.
        myDao = daoSession != null ? daoSession.getOptionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public String getBase_type() {
        return base_type;
    }

    public void setBase_type(String base_type) {
        this.base_type = base_type;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getExclusive() {
        return exclusive;
    }

    public void setExclusive(Boolean exclusive) {
        this.exclusive = exclusive;
    }

    public Integer getMax_length() {
        return max_length;
    }

    public void setMax_length(Integer max_length) {
        this.max_length = max_length;
    }

    public Long getCondition_id() {
        return condition_id;
    }

    public void setCondition_id(Long condition_id) {
        this.condition_id = condition_id;
    }

    /** To-one relationship, resolved on first access. */
    public Condition getCondition() {
        Long __key = this.condition_id;
        // Loads when nothing is cached yet or when condition_id has changed since the last load.
        // For example, if the cache holds key 5 and condition_id is now 7, it loads 7. A null
        // condition_id leaves the resolved key null, so every call takes this branch again.
        if (condition__resolvedKey == null || !condition__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ConditionDao targetDao = daoSession.getConditionDao();
            // The load runs outside the lock. Only the two cache fields are written under
            // synchronized, so other threads see them change together.
            Condition conditionNew = targetDao.load(__key);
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
            // Taking the id from the object keeps condition_id in step. A condition not yet stored
            // has a null id, which sets condition_id and the resolved key to null, so the next
            // getCondition loads by that null key instead of returning this object.
            condition_id = condition == null ? null : condition.getId();
            condition__resolvedKey = condition_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Question getQuestion() {
        Long __key = this.question_id;
        // Follows the same reload rule as getCondition, compared against question_id.
        if (question__resolvedKey == null || !question__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            QuestionDao targetDao = daoSession.getQuestionDao();
            Question questionNew = targetDao.load(__key);
            synchronized (this) {
                question = questionNew;
                question__resolvedKey = __key;
            }
        }
        return question;
    }

    public void setQuestion(Question question) {
        synchronized (this) {
            this.question = question;
            // As with setCondition, a question that has no id yet sets question_id to null.
            question_id = question == null ? null : question.getId();
            question__resolvedKey = question_id;
        }
    }

    /**
     * Returns null unless an option has this id and belongs to this question.
     */
    public static Option findWithIdInQuestion(Long id, Long questionId) {
        // Filters on both columns, so an option id that belongs to another question gives null. Id
        // is the primary key, so at most one row can match for unique().
        QueryBuilder<Option> query = CLDatabase.getCurrentDaoSession().getOptionDao().queryBuilder();
        query.where(OptionDao.Properties.Id.eq(id));
        query.where(OptionDao.Properties.Question_id.eq(questionId));
        return query.unique();
    }

    /** Free text entered for this option is stored as it is. */
    public String postProcess(String value) {
        // The value comes back unchanged, including null.
        return value;
    }

    public void remove(Context context) {
        // Deletes by this option's key through the OptionDao of the current CLDatabase session,
        // not through the session attached to this entity.
        CLDatabase.getCurrentDaoSession().getOptionDao().delete(this);
    }
}
