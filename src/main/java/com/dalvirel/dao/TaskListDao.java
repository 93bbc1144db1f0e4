/*
 * Maps TaskList entities to the four-column TASK_LIST table through greenDAO on a SQLCipher
 * database. The Properties ordinals, the CREATE TABLE column order, the bind positions (ordinal
 * plus one) and the readEntity cursor offsets share one layout and must change together. Unlike
 * TaskDao, it keeps no session and does not override attachEntity, so loaded TaskList objects hold
 * no session reference; TaskList reaches the database through CLDatabase instead.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "TASK_LIST".
 */
public class TaskListDao extends AbstractDao<TaskList, Long> {

    public static final String TABLENAME = "TASK_LIST";

    /**
     * Properties of entity TaskList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Holds a project's id as a plain INTEGER, with no REFERENCES clause in createTable.
         */
        public final static Property Project_id = new Property(1, Long.class, "project_id", false, "PROJECT_ID");
        /**
         * Stored as INTEGER. It is written with bindLong from the Integer field and read back with
         * getInt.
         */
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
    }

    public TaskListDao(DaoConfig config) {
        super(config);
    }

    public TaskListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER ," + // 1: project_id
                "\"POSITION\" INTEGER ," + // 2: position
                "\"LABEL\" TEXT );"); // 3: label
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_LIST\"";
        db.execSQL(sql);
    }

    /**
     * Follows the same scheme as the other DAOs: clearBindings empties the reused statement, then
     * only non-null fields are bound and the rest become NULL. The Integer position widens to long
     * for bindLong, so 3 binds as 3L.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskList entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(2, project_id);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(3, position);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(4, label);
        }
    }

    /**
     * Reads _id at the given offset, which is nonzero when this table's columns follow another
     * table's in a joined row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new TaskList from columns offset to offset+3. A NULL position becomes a null
     * Integer, not 0.
     */
    @Override
    public TaskList readEntity(Cursor cursor, int offset) {
        TaskList entity = new TaskList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // project_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // label
        );
        return entity;
    }

    /**
     * Refreshes an existing entity in place, and fields whose columns are NULL are reset to null.
     */
    @Override
    public void readEntity(Cursor cursor, TaskList entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * Copies SQLite's row id into the entity after insert. A list inserted with a null id and
     * given rowId 7 ends up with id 7.
     */
    @Override
    protected Long updateKeyAfterInsert(TaskList entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskList entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets greenDAO update and refresh TaskList rows.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
