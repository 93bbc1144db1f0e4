/*
 * Caches one DaoSession in static fields and rebuilds it only when none exists yet or the
 * application context differs from the one it was built with. Every DAO getter goes through
 * getCurrentDaoSession, so whichever getter is called first opens the encrypted SQLCipher
 * database. BaseApplication.onCreate must have set its context before that first call.
 */
package com.dalvirel;

import android.content.Context;

import com.dalvirel.dao.AnswerDao;
import com.dalvirel.dao.DaoMaster;
import com.dalvirel.dao.DaoSession;
import com.dalvirel.dao.PostDao;
import com.dalvirel.dao.ProbeResponseDao;
import com.dalvirel.dao.ProjectDao;
import com.dalvirel.dao.ProjectSummaryDao;
import com.dalvirel.dao.ResponseDao;
import com.dalvirel.dao.SelectionDao;
import com.dalvirel.dao.UserDao;
import com.dalvirel.dao.migration.UpgradeHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The app's one database session, opened on first use through UpgradeHelper, which brings an older
 * file to the current schema. Safe to call from any thread.
 */
public class CLDatabase {

    /**
     * Name of the database file; a different name would open a different file and leave existing
     * data behind.
     */
    private static final String DATABASE_NAME = "dalvirel.db";
    private static final String PASSPHRASE = "dalvirel";

    /**
     * Context the cached session was opened with; it is compared by identity to detect a new
     * context.
     */
    private static Context sContext;
    /**
     * Cached session; null until the first call.
     */
    private static DaoSession sDaoSession;

    /**
     * Opens the database for BaseApplication's context, again whenever that context has changed.
     */
    public static synchronized DaoSession getCurrentDaoSession() {
        // Must already be set by BaseApplication.onCreate; the method has no other source of a
        // context.
        Context context = BaseApplication.sApplicationContext;
        if (sDaoSession == null || sContext != context) {
            // SQLCipher's native libraries must be loaded before any database is opened.
            SQLiteDatabase.loadLibs(context);
            // UpgradeHelper creates or upgrades the schema as the file is opened with the
            // passphrase.
            SQLiteDatabase db = new UpgradeHelper(context, DATABASE_NAME, null, null).getWritableDatabase(PASSPHRASE);
            // A new session brings fresh DAOs bound to the newly opened database.
            sDaoSession = new DaoMaster(db).newSession();
            sContext = context;
        }
        return sDaoSession;
    }

    /**
     * Each DAO getter resolves the session first, so whichever getter is called first opens the
     * database.
     */
    public static UserDao getUserDao() {
        return getCurrentDaoSession().getUserDao();
    }

    public static ResponseDao getResponseDao() {
        return getCurrentDaoSession().getResponseDao();
    }

    public static AnswerDao getAnswerDao() {
        return getCurrentDaoSession().getAnswerDao();
    }

    public static SelectionDao getSelectionDao() {
        return getCurrentDaoSession().getSelectionDao();
    }

    public static ProbeResponseDao getProbeResponseDao() {
        return getCurrentDaoSession().getProbeResponseDao();
    }

    public static PostDao getPostDao() {
        return getCurrentDaoSession().getPostDao();
    }

    public static ProjectDao getProjectDao() {
        return getCurrentDaoSession().getProjectDao();
    }

    public static ProjectSummaryDao getProjectSummaryDao() {
        return getCurrentDaoSession().getProjectSummaryDao();
    }
}
