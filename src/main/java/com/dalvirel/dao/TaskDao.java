/*
 * Maps Task entities to rows of the TASK table through greenDAO on a SQLCipher database. Four
 * things share one nine-column order: the Properties ordinals, the CREATE TABLE column order, the
 * bind positions in bindValues (ordinal plus one) and the cursor offsets in both readEntity
 * methods. Adding or moving a column therefore means changing all four together. Entities that
 * this DAO loads or inserts receive the session given to the two-argument constructor.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "TASK".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    public static final String TABLENAME = "TASK";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal in each Property is the column's position in the cursor row that readEntity
         * reads. Column 0 is the primary key and is named "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Sort = new Property(4, String.class, "sort", false, "SORT");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Is_new = new Property(6, Boolean.class, "is_new", false, "IS_NEW");
        /**
         * Holds another task's _id as a plain INTEGER. createTable declares no REFERENCES clause,
         * so SQLite does not check the link.
         */
        public final static Property Followon_task_id = new Property(7, Long.class, "followon_task_id", false, "FOLLOWON_TASK_ID");
        public final static Property Task_list_id = new Property(8, Long.class, "task_list_id", false, "TASK_LIST_ID");
    }

    private DaoSession daoSession;

    public TaskDao(DaoConfig config) {
        super(config);
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"DESCRIPTION\" TEXT ," + // 2: description
                "\"ICON\" TEXT ," + // 3: icon
                "\"SORT\" TEXT ," + // 4: sort
                "\"TYPE\" TEXT ," + // 5: type
                "\"IS_NEW\" INTEGER ," + // 6: is_new
                "\"FOLLOWON_TASK_ID\" INTEGER ," + // 7: followon_task_id
                "\"TASK_LIST_ID\" INTEGER );"); // 8: task_list_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are numbered from 1 in column order. clearBindings runs first because greenDAO
     * reuses the statement, and it drops values left from the previous entity. A null field is
     * then simply not bound, and SQLite treats an unbound parameter as NULL. Without the clear, a
     * task with a null title would inherit the previous task's title.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(5, sort);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        Boolean is_new = entity.getIs_new();
        if (is_new != null) {
            // A Boolean becomes 1 or 0, so is_new true writes 1 to IS_NEW and a null leaves the
            // column NULL.
            stmt.bindLong(7, is_new ? 1L: 0L);
        }

        Long followon_task_id = entity.getFollowon_task_id();
        if (followon_task_id != null) {
            stmt.bindLong(8, followon_task_id);
        }

        Long task_list_id = entity.getTask_list_id();
        if (task_list_id != null) {
            stmt.bindLong(9, task_list_id);
        }
    }

    /**
     * Runs when greenDAO attaches a loaded or inserted Task. After the base call, the entity
     * receives this DAO's session, which is null if the one-argument constructor built the DAO.
     */
    @Override
    protected void attachEntity(Task entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, and it is nonzero when the
        // row comes from a join. A NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Task from nine consecutive columns starting at offset, and each NULL column
     * becomes a null field. IS_NEW is read as a short, so 1 gives true, 0 gives false and NULL
     * gives null.
     */
    @Override
    public Task readEntity(Cursor cursor, int offset) {
        Task entity = new Task( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_new
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // followon_task_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // task_list_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_new(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setFollowon_task_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTask_list_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    /**
     * Writes SQLite's row id back into the entity, so a task inserted with a null id ends up
     * holding the generated key. For example, rowId 42 sets id to 42 and returns 42.
     */
    @Override
    protected Long updateKeyAfterInsert(Task entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key rather than an exception, and so does a Task whose id is
     * still unset.
     */
    @Override
    public Long getKey(Task entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true lets greenDAO run update and refresh on Task entities.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
