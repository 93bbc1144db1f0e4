/*
 * Maps User entities to the 29-column USER table through greenDAO on a SQLCipher database. The
 * Properties ordinals 0 to 28, the CREATE TABLE column order, the bind positions in bindValues
 * (ordinal plus one) and the cursor offsets in both readEntity methods share one layout. A column
 * change therefore has to be made in all four places. Every column but IS_ACTIVE maps to a boxed
 * field that is null when the column is NULL; IS_ACTIVE is a primitive boolean that is always
 * written and read. Entities attached by this DAO receive the session given to the two-argument
 * constructor.
 */
package com.dalvirel.dao;

import android.database.Cursor;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Matches the table name hard-coded in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's offset from the start of this table's columns in a cursor
         * row. Column 0 is the primary key and is named "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property Email_password = new Property(2, String.class, "email_password", false, "EMAIL_PASSWORD");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        /**
         * Declared as Integer, so it is stored with bindLong and read back with getInt. By
         * contrast, the Long columns such as BORN_ON and AVATAR_EXPIRES_AT use getLong.
         */
        public final static Property Expires_at = new Property(4, Integer.class, "expires_at", false, "EXPIRES_AT");
        public final static Property Token_type = new Property(5, String.class, "token_type", false, "TOKEN_TYPE");
        public final static Property Refresh_token = new Property(6, String.class, "refresh_token", false, "REFRESH_TOKEN");
        public final static Property Access_token = new Property(7, String.class, "access_token", false, "ACCESS_TOKEN");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property Nickname = new Property(9, String.class, "nickname", false, "NICKNAME");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property Born_on = new Property(11, Long.class, "born_on", false, "BORN_ON");
        public final static Property Gender = new Property(12, String.class, "gender", false, "GENDER");
        public final static Property Mobile_telephone = new Property(13, String.class, "mobile_telephone", false, "MOBILE_TELEPHONE");
        public final static Property Other_telephone = new Property(14, String.class, "other_telephone", false, "OTHER_TELEPHONE");
        public final static Property Postcode = new Property(15, String.class, "postcode", false, "POSTCODE");
        public final static Property Address = new Property(16, String.class, "address", false, "ADDRESS");
        /**
         * The Boolean columns TERMS and NEEDS_UPDATING are stored as INTEGER 1 or 0 and may also
         * be NULL.
         */
        public final static Property Terms = new Property(17, Boolean.class, "terms", false, "TERMS");
        /**
         * Uses the primitive boolean.class to match the NOT NULL column, so is_active has no null
         * state.
         */
        public final static Property Is_active = new Property(18, boolean.class, "is_active", false, "IS_ACTIVE");
        public final static Property Avatar_image_url = new Property(19, String.class, "avatar_image_url", false, "AVATAR_IMAGE_URL");
        public final static Property Authenticated_avatar_url = new Property(20, String.class, "authenticated_avatar_url", false, "AUTHENTICATED_AVATAR_URL");
        public final static Property Avatar_expires_at = new Property(21, Long.class, "avatar_expires_at", false, "AVATAR_EXPIRES_AT");
        /**
         * DEVICE_ID, AVATAR_URL_ID, PHOTO_ID and AVATAR_ID are plain INTEGER columns with no
         * REFERENCES clause in createTable, so SQLite does not check their values against any
         * table.
         */
        public final static Property Device_id = new Property(22, Long.class, "device_id", false, "DEVICE_ID");
        public final static Property Local_avatar = new Property(23, String.class, "local_avatar", false, "LOCAL_AVATAR");
        public final static Property Language_key = new Property(24, String.class, "language_key", false, "LANGUAGE_KEY");
        public final static Property Avatar_url_id = new Property(25, Long.class, "avatar_url_id", false, "AVATAR_URL_ID");
        public final static Property Photo_id = new Property(26, Long.class, "photo_id", false, "PHOTO_ID");
        public final static Property Avatar_id = new Property(27, Long.class, "avatar_id", false, "AVATAR_ID");
        public final static Property NeedsUpdating = new Property(28, Boolean.class, "needsUpdating", false, "NEEDS_UPDATING");
    }

    /**
     * Handed to each attached User by attachEntity. It stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps the session so that attachEntity can pass it to each User.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "USER" (...),
        // which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_ACTIVE is the only column declared NOT NULL, so an insert that supplied NULL there
        // would be rejected. bindValues avoids this by always binding it.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EMAIL\" TEXT ," + // 1: email
                "\"EMAIL_PASSWORD\" TEXT ," + // 2: email_password
                "\"PASSWORD\" TEXT ," + // 3: password
                "\"EXPIRES_AT\" INTEGER ," + // 4: expires_at
                "\"TOKEN_TYPE\" TEXT ," + // 5: token_type
                "\"REFRESH_TOKEN\" TEXT ," + // 6: refresh_token
                "\"ACCESS_TOKEN\" TEXT ," + // 7: access_token
                "\"TYPE\" TEXT ," + // 8: type
                "\"NICKNAME\" TEXT ," + // 9: nickname
                "\"NAME\" TEXT ," + // 10: name
                "\"BORN_ON\" INTEGER ," + // 11: born_on
                "\"GENDER\" TEXT ," + // 12: gender
                "\"MOBILE_TELEPHONE\" TEXT ," + // 13: mobile_telephone
                "\"OTHER_TELEPHONE\" TEXT ," + // 14: other_telephone
                "\"POSTCODE\" TEXT ," + // 15: postcode
                "\"ADDRESS\" TEXT ," + // 16: address
                "\"TERMS\" INTEGER ," + // 17: terms
                "\"IS_ACTIVE\" INTEGER NOT NULL ," + // 18: is_active
                "\"AVATAR_IMAGE_URL\" TEXT ," + // 19: avatar_image_url
                "\"AUTHENTICATED_AVATAR_URL\" TEXT ," + // 20: authenticated_avatar_url
                "\"AVATAR_EXPIRES_AT\" INTEGER ," + // 21: avatar_expires_at
                "\"DEVICE_ID\" INTEGER ," + // 22: device_id
                "\"LOCAL_AVATAR\" TEXT ," + // 23: local_avatar
                "\"LANGUAGE_KEY\" TEXT ," + // 24: language_key
                "\"AVATAR_URL_ID\" INTEGER ," + // 25: avatar_url_id
                "\"PHOTO_ID\" INTEGER ," + // 26: photo_id
                "\"AVATAR_ID\" INTEGER ," + // 27: avatar_id
                "\"NEEDS_UPDATING\" INTEGER );"); // 28: needsUpdating
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the DROP fails when the table is missing; with true, it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Binds the 29 fields to parameters 1 to 29 in column order. clearBindings runs first because
     * greenDAO reuses the statement across entities. Any field left unbound afterwards is written
     * as NULL, so a user with a null nickname does not inherit the previous user's nickname.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        // A null id is left unbound, so the insert writes NULL into the INTEGER PRIMARY KEY and
        // SQLite assigns a new row id. updateKeyAfterInsert then copies that id back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }

        String email_password = entity.getEmail_password();
        if (email_password != null) {
            stmt.bindString(3, email_password);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }

        Integer expires_at = entity.getExpires_at();
        if (expires_at != null) {
            // The Integer widens to long for bindLong, so expires_at 3600 binds as 3600L.
            stmt.bindLong(5, expires_at);
        }

        String token_type = entity.getToken_type();
        if (token_type != null) {
            stmt.bindString(6, token_type);
        }

        String refresh_token = entity.getRefresh_token();
        if (refresh_token != null) {
            stmt.bindString(7, refresh_token);
        }

        String access_token = entity.getAccess_token();
        if (access_token != null) {
            stmt.bindString(8, access_token);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(10, nickname);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }

        // BORN_ON is a Long stored as INTEGER and read back with getLong, so its full 64-bit range
        // round-trips.
        Long born_on = entity.getBorn_on();
        if (born_on != null) {
            stmt.bindLong(12, born_on);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(13, gender);
        }

        String mobile_telephone = entity.getMobile_telephone();
        if (mobile_telephone != null) {
            stmt.bindString(14, mobile_telephone);
        }

        String other_telephone = entity.getOther_telephone();
        if (other_telephone != null) {
            stmt.bindString(15, other_telephone);
        }

        String postcode = entity.getPostcode();
        if (postcode != null) {
            stmt.bindString(16, postcode);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(17, address);
        }

        Boolean terms = entity.getTerms();
        if (terms != null) {
            // TERMS has three states: true binds 1, false binds 0, and null leaves it NULL.
            stmt.bindLong(18, terms ? 1L: 0L);
        }
        // Bound without a null check, unlike every other field, because IS_ACTIVE is NOT NULL.
        // True writes 1 and false writes 0.
        stmt.bindLong(19, entity.getIs_active() ? 1L: 0L);

        String avatar_image_url = entity.getAvatar_image_url();
        if (avatar_image_url != null) {
            stmt.bindString(20, avatar_image_url);
        }

        String authenticated_avatar_url = entity.getAuthenticated_avatar_url();
        if (authenticated_avatar_url != null) {
            stmt.bindString(21, authenticated_avatar_url);
        }

        Long avatar_expires_at = entity.getAvatar_expires_at();
        if (avatar_expires_at != null) {
            stmt.bindLong(22, avatar_expires_at);
        }

        Long device_id = entity.getDevice_id();
        if (device_id != null) {
            stmt.bindLong(23, device_id);
        }

        String local_avatar = entity.getLocal_avatar();
        if (local_avatar != null) {
            stmt.bindString(24, local_avatar);
        }

        String language_key = entity.getLanguage_key();
        if (language_key != null) {
            stmt.bindString(25, language_key);
        }

        Long avatar_url_id = entity.getAvatar_url_id();
        if (avatar_url_id != null) {
            stmt.bindLong(26, avatar_url_id);
        }

        Long photo_id = entity.getPhoto_id();
        if (photo_id != null) {
            stmt.bindLong(27, photo_id);
        }

        Long avatar_id = entity.getAvatar_id();
        if (avatar_id != null) {
            stmt.bindLong(28, avatar_id);
        }

        Boolean needsUpdating = entity.getNeedsUpdating();
        if (needsUpdating != null) {
            // Uses the same three-state Boolean encoding as TERMS.
            stmt.bindLong(29, needsUpdating ? 1L: 0L);
        }
    }

    /**
     * Runs when greenDAO attaches a loaded or inserted User. After the base call, the entity
     * receives this DAO's session, which is null if the one-argument constructor built the DAO.
     */
    @Override
    protected void attachEntity(User entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * offset marks where USER's columns start in the cursor row, and it is nonzero in joined
     * queries. A NULL _id gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new User from columns offset to offset+28, in constructor order. Each nullable
     * column is checked with isNull first, so NULL becomes null rather than 0 or false. For TERMS
     * and NEEDS_UPDATING, a stored 1 gives true, 0 gives false and NULL gives null. IS_ACTIVE
     * skips the check because the schema forbids NULL there.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // email
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // email_password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // expires_at
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // token_type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // refresh_token
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // access_token
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nickname
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // born_on
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gender
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mobile_telephone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // other_telephone
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // postcode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // address
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // terms
            cursor.getShort(offset + 18) != 0, // is_active
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // avatar_image_url
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // authenticated_avatar_url
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // avatar_expires_at
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // device_id
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // local_avatar
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // language_key
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // avatar_url_id
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // photo_id
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // avatar_id
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0 // needsUpdating
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing User in place, using the same layout and null rules as
     * the constructor path. Fields whose columns are NULL are reset to null rather than kept.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmail_password(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // EXPIRES_AT is read with getInt to match its Integer field.
        entity.setExpires_at(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setToken_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRefresh_token(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccess_token(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickname(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBorn_on(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setGender(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMobile_telephone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOther_telephone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPostcode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAddress(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTerms(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        // No isNull check here: the NOT NULL column always holds a value. It is read as a short,
        // and any nonzero value counts as true.
        entity.setIs_active(cursor.getShort(offset + 18) != 0);
        entity.setAvatar_image_url(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAuthenticated_avatar_url(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAvatar_expires_at(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setDevice_id(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setLocal_avatar(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLanguage_key(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAvatar_url_id(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setPhoto_id(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setAvatar_id(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        // NEEDS_UPDATING keeps its null state, so NULL sets null, not false.
        entity.setNeedsUpdating(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
    }

    /**
     * Stores SQLite's row id in the entity after insert. For a user inserted with a null id and
     * given rowId 5, id becomes 5 and 5 is returned as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity yields a null key, and so does a User whose id is not yet set.
     */
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true enables greenDAO's update and refresh for User rows.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
