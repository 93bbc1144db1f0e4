/*
 * Owns the schema for the SQLCipher-backed greenDAO database. It creates and drops every entity
 * table, registers each DAO class so its configuration lands in daoConfigMap, and hands out
 * DaoSession objects built on that shared map. The nested OpenHelper ties the schema to
 * SCHEMA_VERSION and creates all tables when the database file is new, while DevOpenHelper handles
 * any upgrade by dropping and recreating everything. A new entity must be added to
 * createAllTables, dropAllTables and the constructor alike, or sessions and tables will disagree.
 */
package com.dalvirel.dao;

import android.content.Context;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this against the version stored in the database file, and raising
     * it triggers onUpgrade on the next open.
     */
    public static final int SCHEMA_VERSION = 22;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails if the table is already there, which is why
        // onCreate only runs this on a fresh database.
        TranslationDao.createTable(db, ifNotExists);
        LanguageDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        ConditionDao.createTable(db, ifNotExists);
        ImageDictionaryDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        ProjectSummaryDao.createTable(db, ifNotExists);
        TaskListDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        StyleParamDao.createTable(db, ifNotExists);
        ResponseDao.createTable(db, ifNotExists);
        QuestionDao.createTable(db, ifNotExists);
        QuestionParamDao.createTable(db, ifNotExists);
        StimuliDao.createTable(db, ifNotExists);
        OptionDao.createTable(db, ifNotExists);
        OptionParamDao.createTable(db, ifNotExists);
        PostDao.createTable(db, ifNotExists);
        AnswerDao.createTable(db, ifNotExists);
        SelectionDao.createTable(db, ifNotExists);
        MediaFileDao.createTable(db, ifNotExists);

        ETagRequestDataDao.createTable(db, ifNotExists);
        ProbeResponseDao.createTable(db, ifNotExists);
        OfflineFileReferenceDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, each DROP does nothing for a missing table, so upgrading from a
        // schema that lacked some tables still succeeds.
        TranslationDao.dropTable(db, ifExists);
        LanguageDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        ConditionDao.dropTable(db, ifExists);
        ImageDictionaryDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        ProjectSummaryDao.dropTable(db, ifExists);
        TaskListDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        StyleParamDao.dropTable(db, ifExists);
        ResponseDao.dropTable(db, ifExists);
        QuestionDao.dropTable(db, ifExists);
        QuestionParamDao.dropTable(db, ifExists);
        StimuliDao.dropTable(db, ifExists);
        OptionDao.dropTable(db, ifExists);
        OptionParamDao.dropTable(db, ifExists);
        PostDao.dropTable(db, ifExists);
        AnswerDao.dropTable(db, ifExists);
        SelectionDao.dropTable(db, ifExists);
        MediaFileDao.dropTable(db, ifExists);

        ETagRequestDataDao.dropTable(db, ifExists);
        ProbeResponseDao.dropTable(db, ifExists);
        OfflineFileReferenceDao.dropTable(db, ifExists);
    }
    
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every upgrade, whatever the old version, erases all stored rows: the tables are
            // dropped and then rebuilt through onCreate at the current SCHEMA_VERSION.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION here is what lets the helper choose between onCreate and
            // onUpgrade when the database is opened.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses ifNotExists false because onCreate only runs when the database has no stored
            // version yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registration builds a DAO config keyed by class into daoConfigMap, which every
        // session created below reads to instantiate its DAOs.
        super(db, SCHEMA_VERSION);
        registerDaoClass(TranslationDao.class);
        registerDaoClass(LanguageDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(ConditionDao.class);
        registerDaoClass(ImageDictionaryDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(ProjectSummaryDao.class);
        registerDaoClass(TaskListDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(StyleParamDao.class);
        registerDaoClass(ResponseDao.class);
        registerDaoClass(QuestionDao.class);
        registerDaoClass(QuestionParamDao.class);
        registerDaoClass(StimuliDao.class);
        registerDaoClass(OptionDao.class);
        registerDaoClass(OptionParamDao.class);
        registerDaoClass(PostDao.class);
        registerDaoClass(AnswerDao.class);
        registerDaoClass(SelectionDao.class);
        registerDaoClass(MediaFileDao.class);

        registerDaoClass(ETagRequestDataDao.class);
        registerDaoClass(ProbeResponseDao.class);
        registerDaoClass(OfflineFileReferenceDao.class);

    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope, so loading the same key twice in
        // one session returns the same cached entity instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick the identity scope, for example None to skip entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
