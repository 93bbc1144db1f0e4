package com.dalvirel.dao;

/**
 * Image entry a user's avatar_url_id points to; only its id is used.
 */
public class ImageDictionary {

    private Long id;

    public ImageDictionary() {
    }

    public ImageDictionary(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
