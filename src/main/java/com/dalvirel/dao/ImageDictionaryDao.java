/*
 * Maps ImageDictionary, an entity with only an id, to the one-column IMAGE_DICTIONARY table.
 * Writing binds just the id, which may be left NULL so that SQLite picks the rowid. Reading turns
 * the column at the given offset into the id. After an insert, the new row id is set on the
 * entity, and getKey returns it for later updates and deletes.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "IMAGE_DICTIONARY".
 */
public class ImageDictionaryDao extends AbstractDao<ImageDictionary, Long> {

    public static final String TABLENAME = "IMAGE_DICTIONARY";

    /**
     * Properties of entity ImageDictionary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ImageDictionaryDao(DaoConfig config) {
        super(config);
    }

    public ImageDictionaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With only an INTEGER PRIMARY KEY column, inserting an entity whose id is null still
        // creates a row, with a rowid assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_DICTIONARY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE_DICTIONARY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImageDictionary entity) {
        // Clears earlier bindings so a null id is inserted as NULL rather than as a previously
        // bound value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImageDictionary readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding this entity's id; a NULL there gives an entity with
        // a null id.
        ImageDictionary entity = new ImageDictionary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageDictionary entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(ImageDictionary entity, long rowId) {
        // Copies the inserted rowid into the entity, which is how a row inserted with a null id
        // learns its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImageDictionary entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for ImageDictionary rows.
        return true;
    }
}
