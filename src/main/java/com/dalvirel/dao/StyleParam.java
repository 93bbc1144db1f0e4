/*
 * Plain holder for the four STYLE_PARAM columns. StyleParamDao builds it with the four-argument
 * constructor, whose argument order must match that DAO's readEntity, and refills it through the
 * setters. Every field is an object type, so any of them may be null, as a NULL column reads back.
 */
package com.dalvirel.dao;

/**
 * One style URL of a Media row, keyed by style name.
 */
public class StyleParam {

    private Long id;
    private Long media_id;
    private String key;
    private String value;

    public StyleParam() {
    }

    public StyleParam(Long id, Long media_id, String key, String value) {
        this.id = id;
        this.media_id = media_id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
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
