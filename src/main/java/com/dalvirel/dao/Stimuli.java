/*
 * Holds one STIMULI row as plain fields in column order. StimuliDao builds it with the
 * eight-argument constructor, whose argument order must match that DAO's readEntity, and refills
 * it through the setters. Unlike the other fields, color is a primitive int, so it is never null;
 * an object made with the no-argument constructor starts with color 0, which suits the NOT NULL
 * COLOR column.
 */
package com.dalvirel.dao;

import android.content.Context;

import com.dalvirel.CLDatabase;

/**
 * Text, image, audio or video shown with a question; color is a packed ARGB int, 0 for none.
 */
public class Stimuli {

    private Long id;
    private Long question_id;
    private Integer position;
    private String type;
    private String label;
    private int color;
    private String image;
    private String video;

    public Stimuli() {
    }

    public Stimuli(Long id, Long question_id, Integer position, String type, String label, int color, String image,
            String video) {
        this.id = id;
        this.question_id = question_id;
        this.position = position;
        this.type = type;
        this.label = label;
        this.color = color;
        this.image = image;
        this.video = video;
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

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void remove(Context context) {
        // Deletes this object's row, matched by its id, through the StimuliDao of the session that
        // CLDatabase currently returns.
        CLDatabase.getCurrentDaoSession().getStimuliDao().delete(this);
    }
}
