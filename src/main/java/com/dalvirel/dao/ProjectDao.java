/*
 * Maps Project objects to and from rows of the PROJECT table in a SQLCipher database, using
 * greenDAO's AbstractDao hooks. The table has a long key, ten text columns and one nullable
 * boolean that is stored as an integer. bindValues writes the fields into a reused statement in
 * the order createTable declares them. readKey and the two readEntity overloads read them back
 * from a cursor, starting at a given offset. No session is kept, so entities are not attached to
 * one.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "PROJECT".
 */
public class ProjectDao extends AbstractDao<Project, Long> {

    /**
     * createTable and dropTable quote this name directly, so all three must agree.
     */
    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property equals the column's position in createTable, its bind index
         * minus one, and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Sort = new Property(4, String.class, "sort", false, "SORT");
        public final static Property Conditions = new Property(5, String.class, "conditions", false, "CONDITIONS");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Etag_structure = new Property(7, String.class, "etag_structure", false, "ETAG_STRUCTURE");
        /**
         * The spelling etag_assests is used the same way in the field, the property, the getter
         * and the column name, so a correction would have to change all of them together.
         */
        public final static Property Etag_assests = new Property(8, String.class, "etag_assests", false, "ETAG_ASSESTS");
        public final static Property Etag_responses = new Property(9, String.class, "etag_responses", false, "ETAG_RESPONSES");
        public final static Property Etag_posts = new Property(10, String.class, "etag_posts", false, "ETAG_POSTS");
        /**
         * A Boolean rather than a primitive boolean, so is_active can be true, false or null.
         */
        public final static Property Is_active = new Property(11, Boolean.class, "is_active", false, "IS_ACTIVE");
    }

    public ProjectDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the base class; this DAO keeps no copy of it.
     */
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty string leaves a plain CREATE TABLE, which fails if the table already exists;
        // "IF NOT EXISTS " makes that case do nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no AUTOINCREMENT, so "_id" is a plain rowid alias, and SQLite may reuse the
        // highest id after that row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"CODE\" TEXT ," + // 2: code
                "\"STATUS\" TEXT ," + // 3: status
                "\"SORT\" TEXT ," + // 4: sort
                "\"CONDITIONS\" TEXT ," + // 5: conditions
                "\"DESCRIPTION\" TEXT ," + // 6: description
                "\"ETAG_STRUCTURE\" TEXT ," + // 7: etag_structure
                "\"ETAG_ASSESTS\" TEXT ," + // 8: etag_assests
                "\"ETAG_RESPONSES\" TEXT ," + // 9: etag_responses
                "\"ETAG_POSTS\" TEXT ," + // 10: etag_posts
                "\"IS_ACTIVE\" INTEGER );"); // 11: is_active
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Project entity) {
        // The statement is reused from one Project to the next, so clearing its bindings makes
        // every null field skipped below bind as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(5, sort);
        }

        String conditions = entity.getConditions();
        if (conditions != null) {
            stmt.bindString(6, conditions);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        String etag_structure = entity.getEtag_structure();
        if (etag_structure != null) {
            stmt.bindString(8, etag_structure);
        }

        String etag_assests = entity.getEtag_assests();
        if (etag_assests != null) {
            stmt.bindString(9, etag_assests);
        }

        String etag_responses = entity.getEtag_responses();
        if (etag_responses != null) {
            stmt.bindString(10, etag_responses);
        }

        String etag_posts = entity.getEtag_posts();
        if (etag_posts != null) {
            stmt.bindString(11, etag_posts);
        }

        Boolean is_active = entity.getIs_active();
        if (is_active != null) {
            // A null is_active is left unbound and stays NULL; otherwise true is stored as 1 and
            // false as 0.
            stmt.bindLong(12, is_active ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor index of this table's "_id" column, which is 0 unless other
        // columns come before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Builds a new Project in column order. Every column is checked with isNull first so that
        // SQL NULL comes back as Java null; for is_active, a stored 1 gives true, 0 gives false
        // and NULL gives null.
        Project entity = new Project( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // conditions
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // description
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // etag_structure
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // etag_assests
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // etag_responses
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // etag_posts
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // is_active
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Overwrites an existing Project in place from the same offsets as the constructor form,
        // so the two readers must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setConditions(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEtag_structure(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEtag_assests(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEtag_responses(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEtag_posts(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_active(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Project entity, long rowId) {
        // The insert's rowid is the "_id" value because that column aliases the rowid. Setting it
        // on the entity gives later updates and deletes the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Project entity) {
        // A null entity returns a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update PROJECT rows.
        return true;
    }
}
