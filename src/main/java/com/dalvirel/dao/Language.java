/*
 * Maps a language row, made of a tag and an active flag, to greenDAO and offers static lookups by
 * exact tag, by tag prefix, by the active flag or by the device locale. All lookups go through
 * CLDatabase's current session. getLanguageForLocal chains the exact and prefix lookups into a
 * fallback order, and setFromDevice passes its result to TranslationManager. The entity also
 * lazily loads its translations through TranslationDao and reads a display name from a JSON
 * language file on internal storage.
 */
package com.dalvirel.dao;

import android.content.Context;
import android.util.Log;

import com.dalvirel.CLDatabase;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.FileSystemHandler;
import com.dalvirel.managers.translations.TranslationManager;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Language extends GreenDaoModel<LanguageDao> {

    private Long id;
    private String tag;
    /**
     * Boxed so it can be null; getActiveLanguageTag looks for the row where this is true.
     */
    private Boolean active;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LanguageDao myDao;

    /**
     * Cached result of the to-many query. Null means it is not loaded yet, and
     * resetTranslationList sets it back to null.
     */
    private List<Translation> translationList;

    public Language() {}

    public Language(Long id) {
        this.id = id;
    }

    public Language(Long id, String tag, Boolean active) {
        this.id = id;
        this.tag = tag;
        this.active = active;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, update and refresh throw until the
        // entity is attached again.
        myDao = daoSession != null ? daoSession.getLanguageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    @Override
    public void archive(Context context) {

    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not
     * persisted, make changes to the target entity.
     */
    public List<Translation> getTranslationList() {
        if (translationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TranslationDao targetDao = daoSession.getTranslationDao();
            // The query runs outside the lock, and only the first finished load is stored, so
            // concurrent callers all end up sharing one list.
            List<Translation> translationListNew = targetDao._queryLanguage_TranslationList(id);
            synchronized (this) {
                if (translationList == null) {
                    translationList = translationListNew;
                }
            }
        }
        return translationList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTranslationList() {
        translationList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public long insertOrReplace(LanguageDao languageDao) {
        return languageDao.insertOrReplace(this);
    }

    /* Static factory methods */

    public static Language getLanguageWithTag(String tag) {
        // unique() returns null when no row has the tag.
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        LanguageDao languageDao = daoSession.getLanguageDao();

        QueryBuilder<Language> queryBuilder = languageDao.queryBuilder();
        queryBuilder.where(LanguageDao.Properties.Tag.eq(tag));
        return queryBuilder.unique();
    }

    public static String getActiveLanguageTag() {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        LanguageDao languageDao = daoSession.getLanguageDao();

        QueryBuilder<Language> queryBuilder = languageDao.queryBuilder();
        queryBuilder.where(LanguageDao.Properties.Active.eq(true));
        Language language =  queryBuilder.unique();

        // With no active row the method returns en instead of null.
        if (language == null) {
            return "en";
        }

        return language.tag;
    }


    /* Language file */
    public String getName(Context context) {
        // Reads the shared language file as a JSON object keyed by tag and returns the entry for
        // this language's tag. A missing file, unreadable JSON or absent key all end in returning
        // the raw tag. For example, with {"de":"Deutsch"} and tag de the result is Deutsch, while
        // for tag fr it is fr.
        File file = FileSystemHandler.getInternalFilePointer(context,
                CLDataHandler.getLangDir(), CLDataHandler.getLanguageFile());

        if (file.exists()) {
            try {
                byte[] data = FileSystemHandler.readInternalFile(file);
                // new String(data) decodes the bytes with the platform default charset.
                JSONObject json = new JSONObject(new String(data));
                return json.getString(tag);
            } catch (Exception e) {
                Log.e(toString(), "Could not real file: " + file.getName());
                e.printStackTrace();
            }
        }

        return tag;
    }


    /* Clean tags / Local */

    public static Language getLanguageWithTagLike(String tag) {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        LanguageDao languageDao = daoSession.getLanguageDao();

        QueryBuilder<Language> queryBuilder = languageDao.queryBuilder();
        // Appending % makes the match a prefix, so lang en matches en, en-GB or en-US. The query
        // has no ordering, so which match comes first is up to the database.
        queryBuilder.where(LanguageDao.Properties.Tag.like(tag + "%"));
        List<Language> list = queryBuilder.list();
        return  list.size() > 0 ? list.get(0) : null;
    }

    public static Language getLanguageForLocal(String lang, String country) {
        Language language;
        // Fallback order, traced for lang pt and country BR: exact pt-BR, then exact pt, then the
        // first tag starting with pt. The result is null only if all three miss. With an empty
        // country the first try is pt-.
        String tag = lang + "-" + country;
        if ((language = Language.getLanguageWithTag(tag)) == null) {
            tag = lang;
            language = Language.getLanguageWithTag(tag);
        }
        if (language == null) {
            language = Language.getLanguageWithTagLike(lang);
        }
        return language;
    }

    public static void setFromDevice() {
        // Locale.getDefault gives the JVM's current default locale, normally the device setting.
        final String lang = Locale.getDefault().getLanguage();
        final String country = Locale.getDefault().getCountry();

        Language language;
        // When no stored language matches the device locale, the active language is left
        // unchanged.
        if ((language = getLanguageForLocal(lang, country)) != null) {
            TranslationManager.setActiveLanguageId(language.getTag());
        }
    }


}
