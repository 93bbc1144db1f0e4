/*
 * Maps Question objects to the QUESTION table of an SQLCipher database through greenDAO's
 * AbstractDao. The base class does the driving: inserts and updates call bindValues to copy the
 * ten fields into a reused compiled statement, queries call readKey and readEntity to turn cursor
 * rows back into objects, and after an insert updateKeyAfterInsert writes the new row id into the
 * entity. Properties fixes each field's column position and name. The bind indexes, cursor offsets
 * and CREATE TABLE column list all follow that order, so a column change has to touch all of them
 * together.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "QUESTION".
 */
public class QuestionDao extends AbstractDao<Question, Long> {

    public static final String TABLENAME = "QUESTION";

    /**
     * Properties of entity Question.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset+0 but bind index 1; for example Task_id, ordinal 9, is read
         * at offset+9 and bound at index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Summary = new Property(1, String.class, "summary", false, "SUMMARY");
        public final static Property Deleted = new Property(2, Boolean.class, "deleted", false, "DELETED");
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Optional = new Property(5, Boolean.class, "optional", false, "OPTIONAL");
        public final static Property Sort = new Property(6, String.class, "sort", false, "SORT");
        public final static Property Button_text = new Property(7, String.class, "button_text", false, "BUTTON_TEXT");
        public final static Property Condition_id = new Property(8, Long.class, "condition_id", false, "CONDITION_ID");
        public final static Property Task_id = new Property(9, Long.class, "task_id", false, "TASK_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity hands that null to every Question.
     */
    private DaoSession daoSession;

    public QuestionDao(DaoConfig config) {
        super(config);
    }

    public QuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases SQLite's rowid: an
        // insert with a null id gets the next rowid, and an id freed by deleting the highest row
        // can be handed out again. No column has NOT NULL, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUMMARY\" TEXT ," + // 1: summary
                "\"DELETED\" INTEGER ," + // 2: deleted
                "\"POSITION\" INTEGER ," + // 3: position
                "\"TYPE\" TEXT ," + // 4: type
                "\"OPTIONAL\" INTEGER ," + // 5: optional
                "\"SORT\" TEXT ," + // 6: sort
                "\"BUTTON_TEXT\" TEXT ," + // 7: button_text
                "\"CONDITION_ID\" INTEGER ," + // 8: condition_id
                "\"TASK_ID\" INTEGER );"); // 9: task_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail with an SQLite
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Question entity) {
        // The compiled statement is reused across entities; clearing first leaves a null field
        // unbound and so written as NULL, instead of keeping the previous entity's value at that
        // index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(2, summary);
        }

        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            // Booleans are stored as INTEGER 1 or 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(3, deleted ? 1L: 0L);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(4, position);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        Boolean optional = entity.getOptional();
        if (optional != null) {
            stmt.bindLong(6, optional ? 1L: 0L);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }

        String button_text = entity.getButton_text();
        if (button_text != null) {
            stmt.bindString(8, button_text);
        }

        Long condition_id = entity.getCondition_id();
        if (condition_id != null) {
            stmt.bindLong(9, condition_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(10, task_id);
        }
    }

    @Override
    protected void attachEntity(Question entity) {
        super.attachEntity(entity);
        // The base attach runs first, then the Question receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL _id as a null key rather than depending on what getLong
        // returns for it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Question readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so with offset 5 the id comes
        // from column 5 and task_id from column 14; every column is checked with isNull so SQL
        // NULL stays a Java null.
        Question entity = new Question( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // summary
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // deleted
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // optional
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // button_text
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // condition_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // task_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Question entity, int offset) {
        // Refills an existing Question in the same column order; every field is overwritten,
        // including those whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSummary(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOptional(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setButton_text(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCondition_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTask_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(Question entity, long rowId) {
        // Because _id aliases the rowid, the rowid returned by the insert is the primary key: the
        // first insert into an empty table gives 1, and an entity inserted with id 42 gets 42
        // back.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Question entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, so the base class also writes each new row id back into its entity on batch
        // inserts such as insertInTx.
        return true;
    }
}
