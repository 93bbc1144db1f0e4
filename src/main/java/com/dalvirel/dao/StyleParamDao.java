/*
 * Maps StyleParam objects to the STYLE_PARAM table through greenDAO's AbstractDao on a SQLCipher
 * database. AbstractDao calls bindValues to fill write statements, readKey and readEntity to turn
 * cursor rows into objects, and updateKeyAfterInsert to copy the generated id back. The four
 * Properties ordinals, the createTable column list, the bind indexes (ordinal plus one) and the
 * cursor positions must stay in the same order. It keeps no session and attaches none to its
 * entities.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "STYLE_PARAM".
 */
public class StyleParamDao extends AbstractDao<StyleParam, Long> {

    public static final String TABLENAME = "STYLE_PARAM";

    /**
     * Properties of entity StyleParam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Media_id = new Property(1, Long.class, "media_id", false, "MEDIA_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    public StyleParamDao(DaoConfig config) {
        super(config);
    }

    public StyleParamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every identifier is double-quoted, which matters here because KEY is an SQLite keyword.
        // With ifNotExists true, the call does nothing on an existing table instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"STYLE_PARAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEDIA_ID\" INTEGER ," + // 1: media_id
                "\"KEY\" TEXT ," + // 2: key
                "\"VALUE\" TEXT );"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STYLE_PARAM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StyleParam entity) {
        // Resets all four parameters to NULL so that a null field is not left holding the previous
        // entity's value.
        stmt.clearBindings();

        // With a null id, parameter 1 stays NULL and SQLite picks the id on insert;
        // updateKeyAfterInsert then copies that id into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(2, media_id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StyleParam readEntity(Cursor cursor, int offset) {
        // Positions 0 to 3 follow the Properties ordinals, and isNull turns SQL NULL into null for
        // each field. A row holding only a key, for instance, reads back with null media_id and
        // null value.
        StyleParam entity = new StyleParam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // media_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StyleParam entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMedia_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(StyleParam entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StyleParam entity) {
        if(entity != null) {
            // Returns null for a null entity or for one not yet inserted, whose id is still unset.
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
