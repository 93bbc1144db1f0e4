/*
 * Maps QuestionParam objects to the four-column QUESTION_PARAM table through greenDAO's
 * AbstractDao. It stores no session and does not override attachEntity, so loaded params never
 * receive one. bindValues and both readEntity methods walk the columns in Properties order: bind
 * index n+1 and cursor column offset+n belong to the property with ordinal n.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "QUESTION_PARAM".
 */
public class QuestionParamDao extends AbstractDao<QuestionParam, Long> {

    public static final String TABLENAME = "QUESTION_PARAM";

    /**
     * Properties of entity QuestionParam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * QUESTION_ID is a plain INTEGER column with no foreign-key clause, so the database
         * neither checks that the question exists nor removes params when the question row is
         * deleted.
         */
        public final static Property Question_id = new Property(1, Long.class, "question_id", false, "QUESTION_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }

    public QuestionParamDao(DaoConfig config) {
        super(config);
    }

    public QuestionParamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT, so a null id is filled from SQLite's rowid on
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_PARAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" INTEGER ," + // 1: question_id
                "\"KEY\" TEXT ," + // 2: key
                "\"VALUE\" TEXT );"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_PARAM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionParam entity) {
        // Cleared so that a null key or value on this entity is bound as NULL instead of keeping
        // the previous entity's string.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(2, question_id);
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
    public QuestionParam readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, a row (7, 3, "k", NULL) becomes QuestionParam(7, 3, "k", null).
        QuestionParam entity = new QuestionParam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, QuestionParam entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(QuestionParam entity, long rowId) {
        // The rowid from the insert is the new _id; storing it back means the caller's object now
        // carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(QuestionParam entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, so batch inserts also write the new row ids back.
        return true;
    }
}
