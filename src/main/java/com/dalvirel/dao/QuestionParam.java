/*
 * Plain value holder for one QUESTION_PARAM row, filled and read by QuestionParamDao; unlike
 * Response it keeps no session, so it resolves no relations and cannot save itself.
 */
package com.dalvirel.dao;

/**
 * One key/value parameter of a question.
 */
public class QuestionParam {

    private Long id;
    /**
     * Id of the owning question; only the id is kept, and no Question object is loaded.
     */
    private Long question_id;
    private String key;
    private String value;

    public QuestionParam() {
    }

    public QuestionParam(Long id, Long question_id, String key, String value) {
        this.id = id;
        this.question_id = question_id;
        this.key = key;
        this.value = value;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
