/*
 * A plain holder for four nullable values with a getter and setter for each.
 * OfflineFileReferenceDao stores each instance as one OFFLINE_FILE_REFERENCE row.
 */
package com.dalvirel.dao;

/**
 * Local copy of a remote file (file_name) kept until expires_at (ms).
 */
public class OfflineFileReference {

    /**
     * This is the row key. It stays null until OfflineFileReferenceDao.updateKeyAfterInsert copies
     * the new row id into it.
     */
    private Long id;
    private String file_url;
    private String file_name;
    /**
     * It is boxed so that a missing value is stored as SQL NULL and read back as null. The class
     * does no check on its value.
     */
    private Long expires_at;

    public OfflineFileReference() {
    }

    public OfflineFileReference(Long id, String file_url, String file_name, Long expires_at) {
        this.id = id;
        this.file_url = file_url;
        this.file_name = file_name;
        this.expires_at = expires_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public Long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(Long expires_at) {
        this.expires_at = expires_at;
    }
}
