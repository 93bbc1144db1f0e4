/*
 * Maps Answer objects to the ANSWER table for the greenDAO base class. Properties give each
 * field's position and column, createTable and dropTable shape the table, and the bind and read
 * methods copy values between an Answer and a statement or cursor. The column order is shared:
 * binding uses position plus one, and reading uses offset plus position, so all of these must
 * change together. Null fields are left unbound and read back as null.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "ANSWER".
 */
public class AnswerDao extends AbstractDao<Answer, Long> {

    public static final String TABLENAME = "ANSWER";

    /**
     * Properties of entity Answer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position in binds and reads; true marks the primary
         * key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, Long.class, "question_id", false, "QUESTION_ID");
        public final static Property Response_id = new Property(2, Long.class, "response_id", false, "RESPONSE_ID");
        public final static Property Answered_at = new Property(3, Long.class, "answered_at", false, "ANSWERED_AT");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
    }

    public AnswerDao(DaoConfig config) {
        super(config);
    }

    public AnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign ids that are never reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"ANSWER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"QUESTION_ID\" INTEGER ," + // 1: question_id
                "\"RESPONSE_ID\" INTEGER ," + // 2: response_id
                "\"ANSWERED_AT\" INTEGER ," + // 3: answered_at
                "\"LATITUDE\" REAL ," + // 4: latitude
                "\"LONGITUDE\" REAL );"); // 5: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANSWER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Answer entity) {
        // Clears the values left from the statement's previous use, so a null field below goes in
        // as SQL NULL rather than an earlier row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1: property 0 binds at 1, and property 5 at 6.
            stmt.bindLong(1, id);
        }

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(2, question_id);
        }

        Long response_id = entity.getResponse_id();
        if (response_id != null) {
            stmt.bindLong(3, response_id);
        }

        Long answered_at = entity.getAnswered_at();
        if (answered_at != null) {
            stmt.bindLong(4, answered_at);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Coordinates are bound as doubles, to match the REAL columns.
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code works
        // when they follow other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Answer readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because reading a NULL as a number would not
        // give null.
        Answer entity = new Answer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // response_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // answered_at
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5) // longitude
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Answer entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setResponse_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAnswered_at(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Answer entity, long rowId) {
        // Copies the new row id into the entity, so an Answer inserted with a null id holds its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Answer entity) {
        // A null entity has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Rows may be updated in place by their key.
        return true;
    }
}
