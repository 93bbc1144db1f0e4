/*
 * Maps ProbeResponse objects to and from rows of the PROBE_RESPONSE table in a SQLCipher database,
 * using greenDAO's AbstractDao hooks. bindValues writes the six fields into a reused statement in
 * the order createTable declares them. readKey and the two readEntity overloads read the same six
 * columns back from a cursor, starting at an offset. The DAO keeps no session reference, and its
 * key column uses AUTOINCREMENT.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "PROBE_RESPONSE".
 */
public class ProbeResponseDao extends AbstractDao<ProbeResponse, Long> {

    public static final String TABLENAME = "PROBE_RESPONSE";

    /**
     * Properties of entity ProbeResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal must equal the column's position in createTable and its cursor offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message_text = new Property(1, String.class, "message_text", false, "MESSAGE_TEXT");
        public final static Property Probe_id = new Property(2, Long.class, "probe_id", false, "PROBE_ID");
        public final static Property Sent_at = new Property(3, Long.class, "sent_at", false, "SENT_AT");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property User_id = new Property(5, Long.class, "user_id", false, "USER_ID");
    }

    public ProbeResponseDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; there is no attachEntity override that passes it on
     * to entities.
     */
    public ProbeResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing an id, even after the row with the highest id is
        // deleted. Inserting with a null id lets SQLite choose the next one.
        db.execSQL("CREATE TABLE " + constraint + "\"PROBE_RESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_TEXT\" TEXT ," + // 1: message_text
                "\"PROBE_ID\" INTEGER ," + // 2: probe_id
                "\"SENT_AT\" INTEGER ," + // 3: sent_at
                "\"STATUS\" TEXT ," + // 4: status
                "\"USER_ID\" INTEGER );"); // 5: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROBE_RESPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProbeResponse entity) {
        // Clears the bindings left by the previous entity on the reused statement, so every null
        // field below ends up as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String message_text = entity.getMessage_text();
        if (message_text != null) {
            stmt.bindString(2, message_text);
        }

        Long probe_id = entity.getProbe_id();
        if (probe_id != null) {
            stmt.bindLong(3, probe_id);
        }

        Long sent_at = entity.getSent_at();
        if (sent_at != null) {
            stmt.bindLong(4, sent_at);
        }

        String status = entity.getStatus();
        if (status != null) {
            // The status string is stored exactly as the entity holds it; its value is not checked
            // here.
            stmt.bindString(5, status);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(6, user_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the cursor, and the first of them is
        // "_id".
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProbeResponse readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before it is read, so SQL NULL becomes a Java null
        // instead of 0 from the primitive getLong.
        ProbeResponse entity = new ProbeResponse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // message_text
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // probe_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // sent_at
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // user_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProbeResponse entity, int offset) {
        // Refreshes an existing object in place, reading the same offsets as the constructor form
        // above, so the two overloads must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage_text(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProbe_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSent_at(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUser_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(ProbeResponse entity, long rowId) {
        // "_id" aliases the rowid, so the rowid returned by the insert is the new key. Writing it
        // back lets the entity later be updated or deleted by id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProbeResponse entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to run update calls on this table.
        return true;
    }
}
