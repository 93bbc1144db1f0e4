/*
 * A plain row object for the ANSWER table, read and written by AnswerDao. Each field maps to one
 * column, and a null id lets the table assign one on insert. Links to a question and a response
 * are held only as ids: setQuestion and setResponse copy the id instead of keeping the object.
 * cleanup() removes answers whose response row is gone.
 */
package com.dalvirel.dao;

import com.dalvirel.CLDatabase;

import de.greenrobot.dao.query.WhereCondition;

/**
 * Answer to one question within a response; its selections point back to it through answer_id.
 */
public class Answer {

    private Long id;
    private Long question_id;
    private Long response_id;
    private Long answered_at;
    private Double latitude;
    private Double longitude;

    public Answer() {
    }

    public Answer(Long id, Long question_id, Long response_id, Long answered_at, Double latitude,
            Double longitude) {
        this.id = id;
        this.question_id = question_id;
        this.response_id = response_id;
        this.answered_at = answered_at;
        this.latitude = latitude;
        this.longitude = longitude;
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

    public Long getResponse_id() {
        return response_id;
    }

    public void setResponse_id(Long response_id) {
        this.response_id = response_id;
    }

    public Long getAnswered_at() {
        return answered_at;
    }

    public void setAnswered_at(Long answered_at) {
        this.answered_at = answered_at;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setQuestion(Question question) {
        // A null question clears the link by setting question_id to null.
        question_id = question == null ? null : question.getId();
    }

    public void setResponse(Response response) {
        response_id = response == null ? null : response.getId();
    }

    /**
     * Deletes answers whose response no longer exists. A transaction already open stays open.
     */
    public static void cleanup() {
        // Uses the DAO of the current session. The matching rows are first loaded in full, then
        // deleted together.
        AnswerDao answerDao = CLDatabase.getCurrentDaoSession().getAnswerDao();
        // Raw SQL condition. For example, with responses 1 and 2 stored, answers pointing at 1, 2
        // and 3 leave only the one at 3 to delete. A null RESPONSE_ID survives while RESPONSE has
        // rows, because NOT IN then gives NULL. It is deleted when RESPONSE is empty.
        answerDao.deleteInTx(answerDao.queryBuilder().where(new WhereCondition.StringCondition(
                AnswerDao.Properties.Response_id.columnName + " NOT IN (SELECT _id FROM " + ResponseDao.TABLENAME + ")"))
                .list());
    }
}
