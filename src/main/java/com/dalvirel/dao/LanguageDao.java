/*
 * Maps Language to the LANGUAGE table: an id, a text tag and a Boolean active flag stored as
 * INTEGER 1 or 0. Of the DAOs in this package, only this one keeps the DaoSession it is built
 * with. It passes that session to every entity it attaches, so a loaded or inserted Language holds
 * the session. Reads turn NULL columns into null fields and any nonzero active value into true.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "LANGUAGE".
 */
public class LanguageDao extends AbstractDao<Language, Long> {

    public static final String TABLENAME = "LANGUAGE";

    /**
     * Properties of entity Language.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property Active = new Property(2, Boolean.class, "active", false, "ACTIVE");
    }

    /**
     * Kept only so attachEntity can hand it to entities. It is null when the one-argument
     * constructor was used.
     */
    private DaoSession daoSession;

    public LanguageDao(DaoConfig config) {
        super(config);
    }

    public LanguageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TAG\" TEXT ," + // 1: tag
                "\"ACTIVE\" INTEGER );"); // 2: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Language entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }

        Boolean active = entity.getActive();
        if (active != null) {
            // true is stored as 1 and false as 0. A null flag is left unbound and stored as NULL,
            // so the column has three states.
            stmt.bindLong(3, active ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Language entity) {
        super.attachEntity(entity);
        // Runs after the base hook and passes the stored session, which is null if this DAO was
        // built without one.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Language readEntity(Cursor cursor, int offset) {
        // active is read with getShort and compared with 0: 1 becomes true, 0 becomes false, any
        // other nonzero value true, and NULL stays null.
        Language entity = new Language( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tag
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // active
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Language entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Applies the same decoding as the constructing readEntity, but to an existing instance in
        // place.
        entity.setActive(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Language entity, long rowId) {
        // Writes the new rowid into the entity so later updates and deletes find the row through
        // getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Language entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the library update existing Language rows.
        return true;
    }
}
