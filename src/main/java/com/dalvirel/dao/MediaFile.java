package com.dalvirel.dao;

import com.dalvirel.CLDatabase;

import java.util.List;

/**
 * File made by the camera or recorder; time_created is in ms.
 */
public class MediaFile {

    private Long id;
    private String file_location;
    private Long time_created;

    public MediaFile() {
    }

    public MediaFile(Long id, String file_location, Long time_created) {
        this.id = id;
        this.file_location = file_location;
        this.time_created = time_created;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_location() {
        return file_location;
    }

    public void setFile_location(String file_location) {
        this.file_location = file_location;
    }

    public Long getTime_created() {
        return time_created;
    }

    public void setTime_created(Long time_created) {
        this.time_created = time_created;
    }

    /** Stores this file through the current session. */
    public void insert() {
        CLDatabase.getCurrentDaoSession().getMediaFileDao().insert(this);
    }

    /** The file created last, or null when none is stored. */
    public static MediaFile findMostRecentFile() {
        List<MediaFile> files = CLDatabase.getCurrentDaoSession().getMediaFileDao().queryBuilder()
                .orderDesc(MediaFileDao.Properties.Time_created).limit(1).list();
        return files.isEmpty() ? null : files.get(0);
    }
}
