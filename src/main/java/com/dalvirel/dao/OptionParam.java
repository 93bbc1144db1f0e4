/*
 * A key/value pair of strings linked to an option by option_id, with plain accessors.
 * OptionParamDao stores each instance as one OPTION_PARAM row.
 */
package com.dalvirel.dao;

/**
 * One key/value parameter of an option.
 */
public class OptionParam {

    private Long id;
    /**
     * Holds only the option's id. Nothing here loads that option or checks that it exists.
     */
    private Long option_id;
    private String key;
    private String value;

    public OptionParam() {
    }

    public OptionParam(Long id, Long option_id, String key, String value) {
        this.id = id;
        this.option_id = option_id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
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
