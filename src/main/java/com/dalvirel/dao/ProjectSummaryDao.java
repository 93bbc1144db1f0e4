/*
 * Maps ProjectSummary objects to and from rows of the PROJECT_SUMMARY table in a SQLCipher
 * database, using greenDAO's AbstractDao hooks. bindValues writes twelve fields into a reused
 * statement in the column order of createTable. readKey and the two readEntity overloads read them
 * back from a cursor, starting at an offset. The session from the two-argument constructor is
 * stored and handed to each entity in attachEntity. Downloaded is the only column declared NOT
 * NULL, so it is written and read without null checks.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "PROJECT_SUMMARY".
 */
public class ProjectSummaryDao extends AbstractDao<ProjectSummary, Long> {

    /**
     * This name matches the quoted name in createTable and dropTable; changing one means changing
     * the others.
     */
    public static final String TABLENAME = "PROJECT_SUMMARY";

    /**
     * Properties of entity ProjectSummary.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in createTable and its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property E_tag = new Property(2, String.class, "e_tag", false, "E_TAG");
        /**
         * Declared as primitive boolean to match the NOT NULL column, so a summary always has a
         * downloaded value.
         */
        public final static Property Downloaded = new Property(3, boolean.class, "downloaded", false, "DOWNLOADED");
        /**
         * A nullable Long stored as an INTEGER column; SQL NULL comes back as null.
         */
        public final static Property Updated = new Property(4, Long.class, "updated", false, "UPDATED");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
        public final static Property Sort = new Property(6, String.class, "sort", false, "SORT");
        public final static Property Platforms = new Property(7, String.class, "platforms", false, "PLATFORMS");
        public final static Property Assets_zip = new Property(8, String.class, "assets_zip", false, "ASSETS_ZIP");
        public final static Property Style = new Property(9, String.class, "style", false, "STYLE");
        public final static Property User_id = new Property(10, Long.class, "user_id", false, "USER_ID");
        public final static Property Privacy_url = new Property(11, String.class, "privacy_url", false, "PRIVACY_URL");
    }

    /**
     * This is set only by the two-argument constructor; otherwise it stays null and attachEntity
     * passes null on.
     */
    private DaoSession daoSession;

    public ProjectSummaryDao(DaoConfig config) {
        super(config);
    }

    public ProjectSummaryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so that attachEntity can give each entity this session.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adding "IF NOT EXISTS " turns a call on a database that already has the table into a
        // no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases the rowid, so a null id on insert lets SQLite assign
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_SUMMARY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT ," + // 1: title
                "\"E_TAG\" TEXT ," + // 2: e_tag
                "\"DOWNLOADED\" INTEGER NOT NULL ," + // 3: downloaded
                "\"UPDATED\" INTEGER ," + // 4: updated
                "\"STATUS\" TEXT ," + // 5: status
                "\"SORT\" TEXT ," + // 6: sort
                "\"PLATFORMS\" TEXT ," + // 7: platforms
                "\"ASSETS_ZIP\" TEXT ," + // 8: assets_zip
                "\"STYLE\" TEXT ," + // 9: style
                "\"USER_ID\" INTEGER ," + // 10: user_id
                "\"PRIVACY_URL\" TEXT );"); // 11: privacy_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_SUMMARY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProjectSummary entity) {
        // Clearing first removes values left by the previous entity on the reused statement, so
        // skipped null fields become SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String e_tag = entity.getE_tag();
        if (e_tag != null) {
            stmt.bindString(3, e_tag);
        }
        // Bound without a null check, because the property is a primitive boolean and the column
        // is NOT NULL: true becomes 1 and false becomes 0.
        stmt.bindLong(4, entity.getDownloaded() ? 1L: 0L);

        Long updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(5, updated);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }

        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }

        String platforms = entity.getPlatforms();
        if (platforms != null) {
            stmt.bindString(8, platforms);
        }

        String assets_zip = entity.getAssets_zip();
        if (assets_zip != null) {
            stmt.bindString(9, assets_zip);
        }

        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(10, style);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(11, user_id);
        }

        String privacy_url = entity.getPrivacy_url();
        if (privacy_url != null) {
            stmt.bindString(12, privacy_url);
        }
    }

    @Override
    protected void attachEntity(ProjectSummary entity) {
        super.attachEntity(entity);
        // This runs after the base class registers the entity, so each attached summary carries
        // this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, at the offset where this table's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProjectSummary readEntity(Cursor cursor, int offset) {
        // Builds a new ProjectSummary in column order. Nullable columns are checked with isNull
        // first; downloaded is read directly, and getShort(...) != 0 maps 1 to true and 0 to
        // false.
        ProjectSummary entity = new ProjectSummary( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // e_tag
            cursor.getShort(offset + 3) != 0, // downloaded
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // updated
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // platforms
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // assets_zip
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // style
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // user_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // privacy_url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProjectSummary entity, int offset) {
        // Refreshes an existing summary in place from the same offsets as the constructor form, so
        // both readers must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setE_tag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is needed because the column is NOT NULL.
        entity.setDownloaded(cursor.getShort(offset + 3) != 0);
        entity.setUpdated(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPlatforms(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAssets_zip(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStyle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUser_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setPrivacy_url(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected Long updateKeyAfterInsert(ProjectSummary entity, long rowId) {
        // The rowid returned by the insert equals "_id", because that column aliases the rowid; it
        // is copied onto the entity as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProjectSummary entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update PROJECT_SUMMARY rows.
        return true;
    }
}
