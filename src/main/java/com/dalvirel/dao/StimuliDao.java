/*
 * Maps Stimuli objects to the STIMULI table through greenDAO's AbstractDao on a SQLCipher
 * database. It follows the same shape as the other DAOs here: schema methods, bindValues for
 * writes, readKey and readEntity for reads, and updateKeyAfterInsert to take the new row id. The
 * Properties ordinals, the createTable column list, the bind indexes (ordinal plus one) and the
 * cursor positions (offset plus ordinal) must stay aligned. Unlike SelectionDao, it keeps no
 * DaoSession and does not override attachEntity, so the Stimuli it loads get no session.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "STIMULI".
 */
public class StimuliDao extends AbstractDao<Stimuli, Long> {

    public static final String TABLENAME = "STIMULI";

    /**
     * Properties of entity Stimuli.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question_id = new Property(1, Long.class, "question_id", false, "QUESTION_ID");
        public final static Property Position = new Property(2, Integer.class, "position", false, "POSITION");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Label = new Property(4, String.class, "label", false, "LABEL");
        /**
         * The only property typed with a primitive class, matching the NOT NULL column and the int
         * field in Stimuli.
         */
        public final static Property Color = new Property(5, int.class, "color", false, "COLOR");
        public final static Property Image = new Property(6, String.class, "image", false, "IMAGE");
        public final static Property Video = new Property(7, String.class, "video", false, "VIDEO");
    }

    public StimuliDao(DaoConfig config) {
        super(config);
    }

    public StimuliDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of
        // the highest deleted row for a new insert.
        db.execSQL("CREATE TABLE " + constraint + "\"STIMULI\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION_ID\" INTEGER ," + // 1: question_id
                "\"POSITION\" INTEGER ," + // 2: position
                "\"TYPE\" TEXT ," + // 3: type
                "\"LABEL\" TEXT ," + // 4: label
                "\"COLOR\" INTEGER NOT NULL ," + // 5: color
                "\"IMAGE\" TEXT ," + // 6: image
                "\"VIDEO\" TEXT );"); // 7: video
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STIMULI\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Stimuli entity) {
        // Clears whatever the reused statement held from the previous entity, so each null field
        // skipped below is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindLong(2, question_id);
        }

        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(3, position);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }
        // Bound every time because color cannot be null. A packed ARGB value with the top bit set,
        // such as 0xFF000000, is negative as an int (-16777216); it widens to the same negative
        // long, and getInt reads it back unchanged.
        stmt.bindLong(6, entity.getColor());

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(7, image);
        }

        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(8, video);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset locates this entity's first column in a cursor row that may be joined; a NULL _id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Stimuli readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Every column except color is tested with isNull so
        // that SQL NULL becomes null, while color goes straight from getInt into the int
        // parameter.
        Stimuli entity = new Stimuli( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // question_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // label
            cursor.getInt(offset + 5), // color
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // video
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Stimuli entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor(cursor.getInt(offset + 5));
        entity.setImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(Stimuli entity, long rowId) {
        // In an INTEGER PRIMARY KEY table, the insert's row id equals _id, so writing it into the
        // entity makes getKey return the stored key from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Stimuli entity) {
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
