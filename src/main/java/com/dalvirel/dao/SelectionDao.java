/*
 * Maps Selection objects to rows of the SELECTION table through greenDAO's AbstractDao on a
 * SQLCipher database. createTable and dropTable manage the schema. AbstractDao calls bindValues to
 * fill its insert and update statements, readKey and both readEntity methods to turn cursor rows
 * back into objects, and updateKeyAfterInsert to copy a new row id into the entity. All of these
 * depend on one column order, so the Properties ordinals, the createTable column list, the bind
 * indexes (ordinal plus one) and the cursor positions (offset plus ordinal) must stay in step. The
 * session given to the two-argument constructor is kept and handed to each entity this DAO
 * attaches.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "SELECTION".
 */
public class SelectionDao extends AbstractDao<Selection, Long> {

    /**
     * createTable and dropTable write this same name out literally, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "SELECTION";

    /**
     * Properties of entity Selection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is the primary key (fourth argument true), and it maps to the column
         * _id. Long.class lets a new, unsaved entity have no id yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Server_id = new Property(1, Long.class, "server_id", false, "SERVER_ID");
        public final static Property Answer_id = new Property(2, Long.class, "answer_id", false, "ANSWER_ID");
        public final static Property Option_id = new Property(3, Long.class, "option_id", false, "OPTION_ID");
        /**
         * This and the other Boolean properties, Probe and Is_uploaded, are stored as INTEGER 1 or
         * 0, with NULL kept for an unset value, so each one reads back as true, false or null.
         */
        public final static Property Selected = new Property(4, Boolean.class, "selected", false, "SELECTED");
        public final static Property Selected_at = new Property(5, Long.class, "selected_at", false, "SELECTED_AT");
        public final static Property Text = new Property(6, String.class, "text", false, "TEXT");
        public final static Property Upload = new Property(7, String.class, "upload", false, "UPLOAD");
        public final static Property Filesize = new Property(8, Integer.class, "filesize", false, "FILESIZE");
        public final static Property Filetype = new Property(9, String.class, "filetype", false, "FILETYPE");
        public final static Property Parent_id = new Property(10, Long.class, "parent_id", false, "PARENT_ID");
        public final static Property Probe = new Property(11, Boolean.class, "probe", false, "PROBE");
        public final static Property Is_uploaded = new Property(12, Boolean.class, "is_uploaded", false, "IS_UPLOADED");
        public final static Property Point = new Property(13, Integer.class, "point", false, "POINT");
        public final static Property Target_id = new Property(14, Long.class, "target_id", false, "TARGET_ID");
        public final static Property Coord_x = new Property(15, Double.class, "coord_x", false, "COORD_X");
        public final static Property Coord_y = new Property(16, Double.class, "coord_y", false, "COORD_Y");
        public final static Property Distance = new Property(17, Double.class, "distance", false, "DISTANCE");
        public final static Property Time_taken = new Property(18, Long.class, "time_taken", false, "TIME_TAKEN");
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and attachEntity then passes null on to every entity.
     */
    private DaoSession daoSession;

    public SelectionDao(DaoConfig config) {
        super(config);
    }

    public SelectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "SELECTION" and
        // does nothing when the table already exists; with false it fails on an existing table.
        // AUTOINCREMENT keeps SQLite from handing out an id again after the row that held the
        // highest id is deleted.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SELECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER ," + // 1: server_id
                "\"ANSWER_ID\" INTEGER ," + // 2: answer_id
                "\"OPTION_ID\" INTEGER ," + // 3: option_id
                "\"SELECTED\" INTEGER ," + // 4: selected
                "\"SELECTED_AT\" INTEGER ," + // 5: selected_at
                "\"TEXT\" TEXT ," + // 6: text
                "\"UPLOAD\" TEXT ," + // 7: upload
                "\"FILESIZE\" INTEGER ," + // 8: filesize
                "\"FILETYPE\" TEXT ," + // 9: filetype
                "\"PARENT_ID\" INTEGER ," + // 10: parent_id
                "\"PROBE\" INTEGER ," + // 11: probe
                "\"IS_UPLOADED\" INTEGER ," + // 12: is_uploaded
                "\"POINT\" INTEGER ," + // 13: point
                "\"TARGET_ID\" INTEGER ," + // 14: target_id
                "\"COORD_X\" REAL ," + // 15: coord_x
                "\"COORD_Y\" REAL ," + // 16: coord_y
                "\"DISTANCE\" REAL ," + // 17: distance
                "\"TIME_TAKEN\" INTEGER );"); // 18: time_taken
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS "SELECTION", which succeeds
        // even if the table was never created; with false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Selection entity) {
        // AbstractDao reuses its prepared statements, so all parameters are reset to NULL first.
        // Without this, a null field below would silently keep the value bound for the previous
        // entity.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next row id, which
        // updateKeyAfterInsert then stores back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(2, server_id);
        }

        Long answer_id = entity.getAnswer_id();
        if (answer_id != null) {
            stmt.bindLong(3, answer_id);
        }

        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(4, option_id);
        }

        Boolean selected = entity.getSelected();
        if (selected != null) {
            // true binds 1 and false binds 0; readEntity reverses this with getShort(...) != 0.
            stmt.bindLong(5, selected ? 1L: 0L);
        }

        Long selected_at = entity.getSelected_at();
        if (selected_at != null) {
            stmt.bindLong(6, selected_at);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }

        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(8, upload);
        }

        Integer filesize = entity.getFilesize();
        if (filesize != null) {
            // The Integer is widened to long for binding and read back with getInt, so a filesize
            // of 2048 returns as 2048.
            stmt.bindLong(9, filesize);
        }

        String filetype = entity.getFiletype();
        if (filetype != null) {
            stmt.bindString(10, filetype);
        }

        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(11, parent_id);
        }

        Boolean probe = entity.getProbe();
        if (probe != null) {
            stmt.bindLong(12, probe ? 1L: 0L);
        }

        Boolean is_uploaded = entity.getIs_uploaded();
        if (is_uploaded != null) {
            stmt.bindLong(13, is_uploaded ? 1L: 0L);
        }

        Integer point = entity.getPoint();
        if (point != null) {
            stmt.bindLong(14, point);
        }

        Long target_id = entity.getTarget_id();
        if (target_id != null) {
            stmt.bindLong(15, target_id);
        }

        Double coord_x = entity.getCoord_x();
        if (coord_x != null) {
            stmt.bindDouble(16, coord_x);
        }

        Double coord_y = entity.getCoord_y();
        if (coord_y != null) {
            stmt.bindDouble(17, coord_y);
        }

        Double distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(18, distance);
        }

        Long time_taken = entity.getTime_taken();
        if (time_taken != null) {
            stmt.bindLong(19, time_taken);
        }
    }

    @Override
    protected void attachEntity(Selection entity) {
        super.attachEntity(entity);
        // After the base attach step, this gives the entity this DAO's session. StimuliDao and
        // StyleParamDao do not override this method, so their entities get no such call.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; it is not 0 when
        // the query puts other tables' columns first. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Selection readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each column is tested with isNull first so that
        // SQL NULL becomes Java null. For the three Boolean columns, any non-zero value reads as
        // true: a stored 1 or 2 gives true, and 0 gives false.
        Selection entity = new Selection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // server_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // answer_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // option_id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // selected
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // selected_at
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // text
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // upload
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // filesize
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // filetype
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // parent_id
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // probe
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // is_uploaded
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // point
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // target_id
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // coord_x
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // coord_y
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // distance
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // time_taken
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Selection entity, int offset) {
        // Fills an existing object in place, using the same column order and null handling as the
        // constructor form. Every field is overwritten, and a NULL column sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServer_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAnswer_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOption_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSelected(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setSelected_at(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpload(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFilesize(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFiletype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setParent_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setProbe(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIs_uploaded(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setPoint(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTarget_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setCoord_x(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setCoord_y(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setDistance(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setTime_taken(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
    }

    @Override
    protected Long updateKeyAfterInsert(Selection entity, long rowId) {
        // In a table with an INTEGER PRIMARY KEY, the row id returned by the insert equals _id. So
        // the first insert into a never-used table gives rowId 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Selection entity) {
        // Returns null both for a null entity and for one whose id is still unset because it has
        // not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Declares Selection objects mutable, which lets AbstractDao write into existing
        // instances, as updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
}
