package com.dalvirel.dao;


import com.dalvirel.CLDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server media file. Its style URLs come from the server as the "styles" object and are kept in StyleParam rows.
 */
public class Media extends GreenDaoModel<MediaDao> {

    private Long id;
    private String file_name;

    /** Style name to URL; filled from the server data or, on first use, from StyleParam. */
    private Map<String, String> styles;

    public Media() {
    }

    public Media(Long id, String file_name) {
        this.id = id;
        this.file_name = file_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    /**
     * Stores the media and, when styles were read from the server, replaces its StyleParam rows.
     */
    @Override
    public long insertOrReplace(MediaDao mediaDao) {
        long id = mediaDao.insertOrReplace(this);
        if (styles != null) {
            StyleParamDao styleParamDao = ((DaoSession) mediaDao.getSession()).getStyleParamDao();
            styleParamDao.deleteInTx(queryStyles(styleParamDao));
            for (Map.Entry<String, String> style : styles.entrySet()) {
                styleParamDao.insert(new StyleParam(null, id, style.getKey(), style.getValue()));
            }
        }
        return id;
    }

    /** URL of one style, e.g. "original", "medium", "mp3", "mp4" or "poster-medium"; null if absent. */
    public String getSingleStyle(String key) {
        if (styles == null) {
            Map<String, String> stored = new HashMap<>();
            for (StyleParam param : queryStyles(CLDatabase.getCurrentDaoSession().getStyleParamDao())) {
                stored.put(param.getKey(), param.getValue());
            }
            styles = stored;
        }
        return styles.get(key);
    }

    private List<StyleParam> queryStyles(StyleParamDao styleParamDao) {
        return styleParamDao.queryBuilder().where(StyleParamDao.Properties.Media_id.eq(id)).list();
    }
}
