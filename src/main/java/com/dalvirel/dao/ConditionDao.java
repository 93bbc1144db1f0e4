/*
 * Maps Condition objects to the CONDITION table for the greenDAO base class. Properties give
 * column names and positions, createTable and dropTable shape the table, and the bind and read
 * methods copy the six columns in one shared order. Null fields are left unbound and read back as
 * null.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "CONDITION".
 */
public class ConditionDao extends AbstractDao<Condition, Long> {

    public static final String TABLENAME = "CONDITION";

    /**
     * Properties of entity Condition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Logic and the two outcome fields are stored as plain text; nothing here reads or checks
         * their content.
         */
        public final static Property Logic = new Property(1, String.class, "logic", false, "LOGIC");
        public final static Property When_true = new Property(2, String.class, "when_true", false, "WHEN_TRUE");
        public final static Property When_false = new Property(3, String.class, "when_false", false, "WHEN_FALSE");
        /**
         * Position is an Integer in the entity, stored in an INTEGER column.
         */
        public final static Property Position = new Property(4, Integer.class, "position", false, "POSITION");
        public final static Property Project_id = new Property(5, Long.class, "project_id", false, "PROJECT_ID");
    }

    public ConditionDao(DaoConfig config) {
        super(config);
    }

    public ConditionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT. Ids set by the caller are stored as
        // given. A null id lets SQLite pick one, which may reuse the id of a deleted last row.
        db.execSQL("CREATE TABLE " + constraint + "\"CONDITION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOGIC\" TEXT ," + // 1: logic
                "\"WHEN_TRUE\" TEXT ," + // 2: when_true
                "\"WHEN_FALSE\" TEXT ," + // 3: when_false
                "\"POSITION\" INTEGER ," + // 4: position
                "\"PROJECT_ID\" INTEGER );"); // 5: project_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONDITION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Condition entity) {
        // Clears bindings from the previous row, so an unbound null field is written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, one past the property positions.
            stmt.bindLong(1, id);
        }

        String logic = entity.getLogic();
        if (logic != null) {
            stmt.bindString(2, logic);
        }

        String when_true = entity.getWhen_true();
        if (when_true != null) {
            stmt.bindString(3, when_true);
        }

        String when_false = entity.getWhen_false();
        if (when_false != null) {
            stmt.bindString(4, when_false);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer widens to long for binding; SQLite stores it the same way.
            stmt.bindLong(5, position);
        }

        Long project_id = entity.getProject_id();
        if (project_id != null) {
            stmt.bindLong(6, project_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Condition readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL comes back as null rather than as a
        // number or empty text.
        Condition entity = new Condition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // when_true
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // when_false
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // position
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // project_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Condition entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLogic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWhen_true(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWhen_false(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read with getInt because the entity field is an Integer; it was bound from that same int
        // value.
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setProject_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(Condition entity, long rowId) {
        // Copies the new row id into the entity, so a Condition inserted with a null id holds its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Condition entity) {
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
