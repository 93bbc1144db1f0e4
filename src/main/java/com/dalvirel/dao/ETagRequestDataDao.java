/*
 * Maps ETagRequestData to the ETAG_REQUEST_DATA table. It creates and drops the table, binds an
 * entity's four fields to a statement for writing, and rebuilds entities from cursor rows starting
 * at a given column offset. After an insert, the new row id passes through updateKeyAfterInsert
 * into the entity. getKey then reads that id back for updates, deletes and identity caching.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "ETAG_REQUEST_DATA".
 */
public class ETagRequestDataDao extends AbstractDao<ETagRequestData, Long> {

    public static final String TABLENAME = "ETAG_REQUEST_DATA";

    /**
     * Properties of entity ETagRequestData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position, matching the cursor offsets in
         * readEntity. The bind index in bindValues is that position plus one: Etag is position 1
         * and bind index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Etag = new Property(1, String.class, "etag", false, "ETAG");
        public final static Property Api_endpoint = new Property(2, String.class, "api_endpoint", false, "API_ENDPOINT");
        public final static Property User_id = new Property(3, Long.class, "user_id", false, "USER_ID");
    }

    public ETagRequestDataDao(DaoConfig config) {
        super(config);
    }

    public ETagRequestDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so an insert that leaves it NULL gets a rowid chosen by
        // SQLite. No column is NOT NULL, so any of the other fields may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ETAG_REQUEST_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ETAG\" TEXT ," + // 1: etag
                "\"API_ENDPOINT\" TEXT ," + // 2: api_endpoint
                "\"USER_ID\" INTEGER );"); // 3: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ETAG_REQUEST_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ETagRequestData entity) {
        // Without clearBindings, a field skipped below because it is null would keep the value
        // bound for a previous entity instead of being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String etag = entity.getEtag();
        if (etag != null) {
            stmt.bindString(2, etag);
        }

        String api_endpoint = entity.getApi_endpoint();
        if (api_endpoint != null) {
            stmt.bindString(3, api_endpoint);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(4, user_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ETagRequestData readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the row, as when they follow another
        // table's columns in a joined query. A NULL in any column becomes a null field.
        ETagRequestData entity = new ETagRequestData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // etag
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // api_endpoint
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // user_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ETagRequestData entity, int offset) {
        // Overwrites all four fields of an existing instance in place, nulls included, instead of
        // creating a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEtag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApi_endpoint(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ETagRequestData entity, long rowId) {
        // rowId is the value SQLite assigned or kept for _id, so after an insert the entity
        // carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ETagRequestData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the library run UPDATE statements for this entity type.
        return true;
    }
}
