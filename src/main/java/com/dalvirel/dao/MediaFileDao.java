/*
 * Maps MediaFile to the MEDIA_FILE table: an id, a file location and a creation time held as a
 * long. MediaFile.findMostRecentFile sorts on the creation-time column in descending order with a
 * limit of one to pick the newest file. Writes bind the three fields and leave null ones as NULL.
 * Reads build or refill an entity from three cursor columns at an offset. After an insert, the new
 * row id is written back into the entity.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "MEDIA_FILE".
 */
public class MediaFileDao extends AbstractDao<MediaFile, Long> {

    public static final String TABLENAME = "MEDIA_FILE";

    /**
     * Properties of entity MediaFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property File_location = new Property(1, String.class, "file_location", false, "FILE_LOCATION");
        /**
         * Ordering a query by this property sorts on the TIME_CREATED column. That is how the
         * newest file is chosen.
         */
        public final static Property Time_created = new Property(2, Long.class, "time_created", false, "TIME_CREATED");
    }

    public MediaFileDao(DaoConfig config) {
        super(config);
    }

    public MediaFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME_CREATED is a plain INTEGER with no default, so a file inserted with a null time is
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_LOCATION\" TEXT ," + // 1: file_location
                "\"TIME_CREATED\" INTEGER );"); // 2: time_created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MediaFile entity) {
        // Reset before binding so a null field is stored as NULL rather than a value left from an
        // earlier binding.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String file_location = entity.getFile_location();
        if (file_location != null) {
            stmt.bindString(2, file_location);
        }

        Long time_created = entity.getTime_created();
        if (time_created != null) {
            stmt.bindLong(3, time_created);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MediaFile readEntity(Cursor cursor, int offset) {
        // Columns are read as id, location and time at offset, offset+1 and offset+2, matching
        // Property positions 0 to 2.
        MediaFile entity = new MediaFile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // file_location
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // time_created
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaFile entity, int offset) {
        // Refills an existing instance in place; NULL columns set the matching fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFile_location(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime_created(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(MediaFile entity, long rowId) {
        // MediaFile.insert relies on this step to leave the inserted object holding its new id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MediaFile entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows updates of stored MediaFile rows.
        return true;
    }
}
