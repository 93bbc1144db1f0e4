/*
 * Maps Translation entities to the TRANSLATION table through greenDAO on a SQLCipher database, and
 * also answers the query for all translations of one language. The Properties ordinals, the CREATE
 * TABLE column order, the bind positions and the readEntity offsets follow one four-column layout.
 * The language query is built once and kept in a field shared by all threads. Each call works on a
 * per-thread copy of it before setting the parameter.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "TRANSLATION".
 */
public class TranslationDao extends AbstractDao<Translation, Long> {

    public static final String TABLENAME = "TRANSLATION";

    /**
     * Properties of entity Translation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
        public final static Property Language_id = new Property(3, Long.class, "language_id", false, "LANGUAGE_ID");
    }

    /**
     * Built lazily by _queryLanguage_TranslationList under the DAO's lock, and null until the
     * first call.
     */
    private Query<Translation> language_TranslationListQuery;

    public TranslationDao(DaoConfig config) {
        super(config);
    }

    public TranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS turns repeated creation into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT ," + // 1: key
                "\"VALUE\" TEXT ," + // 2: value
                "\"LANGUAGE_ID\" INTEGER );"); // 3: language_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATION\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets the reused statement, so a null key, value or language id is written as
     * NULL instead of a value left over from the previous translation.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Translation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }

        Long language_id = entity.getLanguage_id();
        if (language_id != null) {
            stmt.bindLong(4, language_id);
        }
    }

    /**
     * Returns the _id at offset, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Translation from columns offset to offset+3, in constructor order: id, key,
     * value, language id.
     */
    @Override
    public Translation readEntity(Cursor cursor, int offset) {
        Translation entity = new Translation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // value
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // language_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Translation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLanguage_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    /**
     * Writes the inserted row id back into the entity and returns it as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(Translation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Translation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "translationList" to-many relationship of Language. */
    public List<Translation> _queryLanguage_TranslationList(Long language_id) {
        // Synchronizing on the DAO makes the first caller build the query while later callers
        // reuse it, so two threads cannot both build and assign it.
        synchronized (this) {
            if (language_TranslationListQuery == null) {
                QueryBuilder<Translation> queryBuilder = queryBuilder();
                // The condition on LANGUAGE_ID becomes the query's parameter 0, and each call sets
                // its value below.
                queryBuilder.where(Properties.Language_id.eq(null));
                language_TranslationListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy. Setting the parameter on it does not
        // change the value another thread is using from the shared query.
        Query<Translation> query = language_TranslationListQuery.forCurrentThread();
        query.setParameter(0, language_id);
        // No ORDER BY is added, so rows come back in whatever order SQLite returns them. A
        // language with no translations gives an empty list.
        return query.list();
    }
}
