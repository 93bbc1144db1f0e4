/*
 * Holds one TRANSLATION row: a key, its text and the owning language's id. The full constructor
 * takes its arguments in the table's column order, which is the order TranslationDao reads them.
 */
package com.dalvirel.dao;

/**
 * Translated text for one key in one language.
 */
public class Translation {

    private Long id;
    private String key;
    private String value;
    /**
     * Matched against the id passed to TranslationDao's language query when looking up a
     * language's translations.
     */
    private Long language_id;

    public Translation() {
    }

    public Translation(Long id, String key, String value, Long language_id) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.language_id = language_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Long getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(Long language_id) {
        this.language_id = language_id;
    }
}
