/*
 * Maps Post objects to and from rows of the POST table in a SQLCipher database, supplying the
 * hooks that greenDAO's AbstractDao calls during its generic insert, update, load and refresh
 * operations. Writing goes through bindValues, which fills a reused statement in the column order
 * that createTable declares. Reading goes through readKey and the two readEntity overloads, which
 * pull the same fourteen columns from a cursor, starting at a given offset. The Properties
 * ordinals, the 1-based bind indexes and the cursor offsets must all stay in step with that column
 * order. The session given to the two-argument constructor is kept and passed to each entity the
 * base class attaches.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "POST".
 */
public class PostDao extends AbstractDao<Post, Long> {

    /**
     * createTable and dropTable quote this same name literally, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "POST";

    /**
     * Properties of entity Post.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal equals the column's position in createTable and its cursor
         * offset in readEntity, so Id is ordinal 0 and maps to column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Server_id = new Property(1, Long.class, "server_id", false, "SERVER_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Filename = new Property(3, String.class, "filename", false, "FILENAME");
        public final static Property Filesize = new Property(4, Integer.class, "filesize", false, "FILESIZE");
        public final static Property Filetype = new Property(5, String.class, "filetype", false, "FILETYPE");
        public final static Property Parent_id = new Property(6, Long.class, "parent_id", false, "PARENT_ID");
        /**
         * Probe is declared as primitive boolean to match its NOT NULL column; Is_expanded below
         * is a Boolean, so it can hold null.
         */
        public final static Property Probe = new Property(7, boolean.class, "probe", false, "PROBE");
        public final static Property Option_id = new Property(8, Long.class, "option_id", false, "OPTION_ID");
        public final static Property Selected_at = new Property(9, Long.class, "selected_at", false, "SELECTED_AT");
        public final static Property Media_state = new Property(10, String.class, "media_state", false, "MEDIA_STATE");
        public final static Property User_id = new Property(11, Long.class, "user_id", false, "USER_ID");
        public final static Property Media_id = new Property(12, Long.class, "media_id", false, "MEDIA_ID");
        public final static Property Is_expanded = new Property(13, Boolean.class, "is_expanded", false, "IS_EXPANDED");
    }

    /**
     * This stays null when the one-argument constructor is used, and attachEntity then gives each
     * entity a null session.
     */
    private DaoSession daoSession;

    public PostDao(DaoConfig config) {
        super(config);
    }

    public PostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "POST", so running
        // it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is SQLite's alias for the rowid. Inserting a row with a null
        // id therefore lets SQLite choose the key, and updateKeyAfterInsert copies it back into
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"POST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" INTEGER ," + // 1: server_id
                "\"TEXT\" TEXT ," + // 2: text
                "\"FILENAME\" TEXT ," + // 3: filename
                "\"FILESIZE\" INTEGER ," + // 4: filesize
                "\"FILETYPE\" TEXT ," + // 5: filetype
                "\"PARENT_ID\" INTEGER ," + // 6: parent_id
                "\"PROBE\" INTEGER NOT NULL ," + // 7: probe
                "\"OPTION_ID\" INTEGER ," + // 8: option_id
                "\"SELECTED_AT\" INTEGER ," + // 9: selected_at
                "\"MEDIA_STATE\" TEXT ," + // 10: media_state
                "\"USER_ID\" INTEGER ," + // 11: user_id
                "\"MEDIA_ID\" INTEGER ," + // 12: media_id
                "\"IS_EXPANDED\" INTEGER );"); // 13: is_expanded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Post entity) {
        // The statement is reused from one entity to the next, so the old bindings are cleared
        // first. Any field skipped below because it is null is then bound as SQL NULL rather than
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long server_id = entity.getServer_id();
        if (server_id != null) {
            stmt.bindLong(2, server_id);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(4, filename);
        }

        Integer filesize = entity.getFilesize();
        if (filesize != null) {
            // bindLong widens the Integer file size to a long; readEntity reads it back with
            // getInt.
            stmt.bindLong(5, filesize);
        }

        String filetype = entity.getFiletype();
        if (filetype != null) {
            stmt.bindString(6, filetype);
        }

        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(7, parent_id);
        }
        // No null check is needed here because the property is a primitive boolean and the column
        // is NOT NULL; true is stored as 1 and false as 0.
        stmt.bindLong(8, entity.getProbe() ? 1L: 0L);

        Long option_id = entity.getOption_id();
        if (option_id != null) {
            stmt.bindLong(9, option_id);
        }

        Long selected_at = entity.getSelected_at();
        if (selected_at != null) {
            stmt.bindLong(10, selected_at);
        }

        String media_state = entity.getMedia_state();
        if (media_state != null) {
            stmt.bindString(11, media_state);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(12, user_id);
        }

        Long media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(13, media_id);
        }

        Boolean is_expanded = entity.getIs_expanded();
        if (is_expanded != null) {
            // Unlike probe, a null is_expanded is left unbound and stays NULL, so the column has
            // three states: 1 for true, 0 for false and NULL for unset.
            stmt.bindLong(14, is_expanded ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Post entity) {
        super.attachEntity(entity);
        // This runs after the base class has registered the entity, so each attached Post carries
        // the session this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read here. The offset is the cursor index of this table's first
        // column: 0 for a plain query, and larger when other tables' columns come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Post readEntity(Cursor cursor, int offset) {
        // Builds a new Post in column order. Each nullable column is checked with isNull first,
        // because getLong, getInt and getShort return primitives and cannot give back null.
        Post entity = new Post( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // server_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filename
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // filesize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filetype
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // parent_id
            cursor.getShort(offset + 7) != 0, // probe
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // option_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // selected_at
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // media_state
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // user_id
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // media_id
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0 // is_expanded
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Post entity, int offset) {
        // Overwrites every field of an existing Post instead of creating a new one, so callers
        // that hold the object see the reloaded values. It must read the same offsets as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServer_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilename(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilesize(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFiletype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setParent_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Probe skips the isNull check because its column is NOT NULL; getShort(...) != 0 turns 1
        // into true and 0 into false.
        entity.setProbe(cursor.getShort(offset + 7) != 0);
        entity.setOption_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSelected_at(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMedia_state(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUser_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMedia_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setIs_expanded(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Post entity, long rowId) {
        // Because "_id" aliases the rowid, the rowid that SQLite assigned is the new key. Storing
        // it on the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Post entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Post rows may be changed through update calls.
        return true;
    }
}
