/*
 * Maps Option entities to the OPTION table of an SQLCipher database through greenDAO's
 * AbstractDao. One column order is shared by the Properties ordinals, the CREATE TABLE text, the
 * bind indexes (ordinal + 1) and the cursor offsets, so all four must change together. Unlike
 * OfflineFileReferenceDao and OptionParamDao, it keeps the DaoSession and passes it to each entity
 * it attaches, which is what lets Option resolve its condition and question. Boolean fields go to
 * the database as INTEGER 0 or 1, and Integer fields are widened to long when written.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "OPTION".
 */
public class OptionDao extends AbstractDao<Option, Long> {

    public static final String TABLENAME = "OPTION";

    /**
     * Properties of entity Option.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the column positions used as cursor offsets. Bind indexes are ordinal + 1;
         * for example, Condition_id (ordinal 9) binds at 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, Long.class, "question_id", false, "QUESTION_ID");
        public final static Property Base_type = new Property(2, String.class, "base_type", false, "BASE_TYPE");
        public final static Property Position = new Property(3, Integer.class, "position", false, "POSITION");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Label = new Property(5, String.class, "label", false, "LABEL");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        /**
         * Declared Boolean but stored in an INTEGER column. bindValues and readEntity handle the
         * 0/1 mapping.
         */
        public final static Property Exclusive = new Property(7, Boolean.class, "exclusive", false, "EXCLUSIVE");
        public final static Property Max_length = new Property(8, Integer.class, "max_length", false, "MAX_LENGTH");
        public final static Property Condition_id = new Property(9, Long.class, "condition_id", false, "CONDITION_ID");
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, so attached options get no session and their relation getters throw DaoException.
     */
    private DaoSession daoSession;

    public OptionDao(DaoConfig config) {
        super(config);
    }

    public OptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can hand the same session to every option this DAO loads or
        // inserts.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no foreign-key or NOT NULL constraints. QUESTION_ID and CONDITION_ID may
        // therefore be NULL or name rows that do not exist.
        db.execSQL("CREATE TABLE " + constraint + "\"OPTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" INTEGER ," + // 1: question_id
                "\"BASE_TYPE\" TEXT ," + // 2: base_type
                "\"POSITION\" INTEGER ," + // 3: position
                "\"TYPE\" TEXT ," + // 4: type
                "\"LABEL\" TEXT ," + // 5: label
                "\"IMAGE\" TEXT ," + // 6: image
                "\"EXCLUSIVE\" INTEGER ," + // 7: exclusive
                "\"MAX_LENGTH\" INTEGER ," + // 8: max_length
                "\"CONDITION_ID\" INTEGER );"); // 9: condition_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPTION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Option entity) {
        // Resets all ten parameters, so fields that are null on this entity are written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(2, question_id);
        }

        String base_type = entity.getBase_type();
        if (base_type != null) {
            stmt.bindString(3, base_type);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            // The Integer is widened to long because SQLiteStatement binds integer columns only
            // through bindLong.
            stmt.bindLong(4, position);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }

        Boolean exclusive = entity.getExclusive();
        if (exclusive != null) {
            // true is stored as 1 and false as 0. A null value leaves the column NULL, so the
            // column can hold three distinct states.
            stmt.bindLong(8, exclusive ? 1L: 0L);
        }

        Integer max_length = entity.getMax_length();
        if (max_length != null) {
            stmt.bindLong(9, max_length);
        }

        Long condition_id = entity.getCondition_id();
        if (condition_id != null) {
            stmt.bindLong(10, condition_id);
        }
    }

    @Override
    protected void attachEntity(Option entity) {
        // Runs the base behaviour first, then gives the entity this DAO's session so that
        // getCondition and getQuestion can load related rows.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Option readEntity(Cursor cursor, int offset) {
        // exclusive is read with getShort, and any non-zero value counts as true: 1 gives true, 0
        // gives false and NULL gives null. The other columns use getInt, getLong or getString to
        // match their Java types.
        Option entity = new Option( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // base_type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // position
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // label
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // exclusive
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // max_length
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // condition_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Option entity, int offset) {
        // Overwrites all ten fields in place from the same column layout, so NULL columns reset
        // their fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBase_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExclusive(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setMax_length(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCondition_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(Option entity, long rowId) {
        // Copies the id SQLite assigned into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Option entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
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
