/*
 * Holds one ETAG_REQUEST_DATA row: an id, the ETag text, the endpoint it was received for and a
 * user id, all nullable. It is filled through the full constructor when ETagRequestDataDao reads a
 * row, or through the setters.
 */
package com.dalvirel.dao;

/**
 * Last ETag received for an API endpoint, per user.
 */
public class ETagRequestData {

    /**
     * Stays null until the row is inserted; the DAO then writes the new row id back here.
     */
    private Long id;
    private String etag;
    private String api_endpoint;
    private Long user_id;

    public ETagRequestData() {
    }

    public ETagRequestData(Long id, String etag, String api_endpoint, Long user_id) {
        this.id = id;
        this.etag = etag;
        this.api_endpoint = api_endpoint;
        this.user_id = user_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getApi_endpoint() {
        return api_endpoint;
    }

    public void setApi_endpoint(String api_endpoint) {
        this.api_endpoint = api_endpoint;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }
}
