/*
 * Maps Response objects to the seven-column RESPONSE table through greenDAO's AbstractDao, and
 * hands each attached Response this DAO's session so it can load its Task and call update. Inserts
 * and updates go through bindValues, reads go through readKey and the two readEntity methods, and
 * inserts end in updateKeyAfterInsert. All of these follow the ordinal order in Properties, with
 * bind index ordinal+1 and cursor column offset+ordinal.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "RESPONSE".
 */
public class ResponseDao extends AbstractDao<Response, Long> {

    public static final String TABLENAME = "RESPONSE";

    /**
     * Properties of entity Response.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Server_id = new Property(1, Long.class, "server_id", false, "SERVER_ID");
        public final static Property Task_id = new Property(2, Long.class, "task_id", false, "TASK_ID");
        public final static Property Participant_id = new Property(3, Long.class, "participant_id", false, "PARTICIPANT_ID");
        public final static Property Finished = new Property(4, Boolean.class, "finished", false, "FINISHED");
        /**
         * The column is STARTED__AT, with two underscores, while the property is started_At; raw
         * SQL should take this columnName rather than build the name by hand.
         */
        public final static Property Started_At = new Property(5, Long.class, "started_At", false, "STARTED__AT");
        public final static Property Iteration = new Property(6, Integer.class, "iteration", false, "ITERATION");
    }

    /**
     * Null when the one-argument constructor is used; attached responses then have no myDao, so
     * update throws DaoException, and getTask throws whenever it must load.
     */
    private DaoSession daoSession;

    public ResponseDao(DaoConfig config) {
        super(config);
    }

    public ResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT, unlike QUESTION: SQLite never reuses an id here, so if rows 1 to 3 are
        // inserted and row 3 is deleted, the next insert gets 4, not 3.
        db.execSQL("CREATE TABLE " + constraint + "\"RESPONSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER ," + // 1: server_id
                "\"TASK_ID\" INTEGER ," + // 2: task_id
                "\"PARTICIPANT_ID\" INTEGER ," + // 3: participant_id
                "\"FINISHED\" INTEGER ," + // 4: finished
                "\"STARTED__AT\" INTEGER ," + // 5: started_At
                "\"ITERATION\" INTEGER );"); // 6: iteration
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESPONSE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Response entity) {
        // Clearing first leaves null fields unbound, and therefore NULL, instead of carrying the
        // last response's value into this row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(2, server_id);
        }

        Long task_id = entity.getTask_id();
        if (task_id != null) {
            stmt.bindLong(3, task_id);
        }

        Long participant_id = entity.getParticipant_id();
        if (participant_id != null) {
            stmt.bindLong(4, participant_id);
        }

        Boolean finished = entity.getFinished();
        if (finished != null) {
            // finished is written as 1 or 0; on read any nonzero value becomes true, and NULL
            // stays null.
            stmt.bindLong(5, finished ? 1L: 0L);
        }

        Long started_At = entity.getStarted_At();
        if (started_At != null) {
            stmt.bindLong(6, started_At);
        }

        Integer iteration = entity.getIteration();
        if (iteration != null) {
            // iteration is widened to long for binding and read back with getInt.
            stmt.bindLong(7, iteration);
        }
    }

    @Override
    protected void attachEntity(Response entity) {
        super.attachEntity(entity);
        // The base attach runs first, then the Response gets the session; that sets its myDao,
        // which update needs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Response readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin, so with offset 2 the id comes from column 2
        // and iteration from column 8.
        Response entity = new Response( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // server_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // task_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // participant_id
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // finished
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // started_At
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // iteration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Response entity, int offset) {
        // Overwrites every field of an existing Response in place, nulls included; the cached task
        // is left alone, and getTask loads again if task_id changed.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServer_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTask_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setParticipant_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFinished(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setStarted_At(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setIteration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Response entity, long rowId) {
        // The returned rowid is the new _id, which is also what later getKey calls report.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Response entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, so batch inserts also write each new id back into its Response.
        return true;
    }
}
