/*
 * Maps OfflineFileReference objects to rows of a table in an SQLCipher database through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues turns an entity into
 * statement parameters for insert or update. readKey and the two readEntity methods turn a cursor
 * row back into a key or an entity. One column order is shared by the Properties ordinals, the
 * CREATE TABLE text, the bind indexes (ordinal + 1) and the cursor offsets, so any change must be
 * made in all four at once.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "OFFLINE_FILE_REFERENCE".
 */
public class OfflineFileReferenceDao extends AbstractDao<OfflineFileReference, Long> {

    public static final String TABLENAME = "OFFLINE_FILE_REFERENCE";

    /**
     * Properties of entity OfflineFileReference.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key. The last argument is the SQL column name
         * that queries use, so it must match the CREATE TABLE text.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_url = new Property(1, String.class, "file_url", false, "FILE_URL");
        public final static Property File_name = new Property(2, String.class, "file_name", false, "FILE_NAME");
        public final static Property Expires_at = new Property(3, Long.class, "expires_at", false, "EXPIRES_AT");
    }

    public OfflineFileReferenceDao(DaoConfig config) {
        super(config);
    }

    public OfflineFileReferenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite assigns a row id whenever an insert leaves it
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFLINE_FILE_REFERENCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_URL\" TEXT ," + // 1: file_url
                "\"FILE_NAME\" TEXT ," + // 2: file_name
                "\"EXPIRES_AT\" INTEGER );"); // 3: expires_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFLINE_FILE_REFERENCE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OfflineFileReference entity) {
        // Clearing first makes a field that is null on this entity go in as NULL, rather than any
        // value still bound from an earlier call.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, one above the Properties ordinal. For example, id (ordinal
            // 0) binds at 1 and expires_at (ordinal 3) binds at 4.
            stmt.bindLong(1, id);
        }

        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(2, file_url);
        }

        String file_name = entity.getFile_name();
        if (file_name != null) {
            stmt.bindString(3, file_name);
        }

        Long expires_at = entity.getExpires_at();
        if (expires_at != null) {
            stmt.bindLong(4, expires_at);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is at offset +
        // 0. A NULL key gives null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OfflineFileReference readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null, instead of whatever getLong or getString
        // would return for them.
        OfflineFileReference entity = new OfflineFileReference( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // file_url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // file_name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // expires_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OfflineFileReference entity, int offset) {
        // Every field of the existing entity is overwritten from the same column layout. A NULL
        // column therefore resets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile_url(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFile_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExpires_at(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(OfflineFileReference entity, long rowId) {
        // Copies the id SQLite assigned on insert into the entity, so later updates and deletes
        // can find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OfflineFileReference entity) {
        // A null entity yields a null key instead of throwing.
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
}
