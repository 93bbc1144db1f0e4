/*
 * Represents a stored user: login tokens, profile fields, terms acceptance and avatar data, plus
 * lazily loaded links to an image dictionary and to two media rows (photo and avatar). The
 * logged-in user is whichever row has is_active set. login sets that flag on this user and clears
 * it on every other stored user, getLoggedinUser queries for the single active row, and logout
 * stops pending uploads and clears the flag. The flag is written through CLDatabase's current
 * session. delete, update, refresh and the relation getters need a session bound through
 * __setDaoSession.
 */
package com.dalvirel.dao;

import android.content.Context;

import com.dalvirel.BaseApplication;
import com.dalvirel.CLDatabase;
import com.dalvirel.interfaces.CLUser;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.upload.UploadHistory;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class User  extends GreenDaoModel<UserDao> implements CLUser {

    private Long id;
    private String email;
    private String email_password;
    private String password;
    private Integer expires_at;
    private String token_type;
    private String refresh_token;
    private String access_token;
    private String type;
    private String nickname;
    private String name;
    private Long born_on;
    private String gender;
    private String mobile_telephone;
    private String other_telephone;
    private String postcode;
    private String address;
    private Boolean terms;
    /**
     * A primitive boolean, unlike the other flags, so it is never null and defaults to false;
     * getLoggedinUser selects on it.
     */
    private boolean is_active;
    private String avatar_image_url;
    private String authenticated_avatar_url;
    private Long avatar_expires_at;
    private Long device_id;
    private String local_avatar;
    private String language_key;
    private Long avatar_url_id;
    private Long photo_id;
    private Long avatar_id;
    private Boolean needsUpdating;


    /**
     * Compared against type by isParticipant.
     */
    private static final String PARTICIPANT = "participant";
    /**
     * Compared against type by isStaff.
     */
    private static final String STAFF = "staff";

    private ImageDictionary avatar_url;

    private Media photo;

    private Media avatar;

    private Boolean mIsDownloading = false;


    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient UserDao myDao;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Sets every column field and leaves all three relation caches empty, so each relation getter
     * loads from the database on first use.
     */
    public User(Long id, String email, String email_password, String password, Integer expires_at, String token_type, String refresh_token, String access_token, String type, String nickname, String name, Long born_on, String gender, String mobile_telephone,
                String other_telephone, String postcode, String address, Boolean terms, boolean is_active, String avatar_image_url, String authenticated_avatar_url, Long avatar_expires_at, Long device_id, String local_avatar, String language_key, Long avatar_url_id,
                Long photo_id, Long avatar_id, Boolean needsUpdating) {
        this.id = id;
        this.email = email;
        this.email_password = email_password;
        this.password = password;
        this.expires_at = expires_at;
        this.token_type = token_type;
        this.refresh_token = refresh_token;
        this.access_token = access_token;
        this.type = type;
        this.nickname = nickname;
        this.name = name;
        this.born_on = born_on;
        this.gender = gender;
        this.mobile_telephone = mobile_telephone;
        this.other_telephone = other_telephone;
        this.postcode = postcode;
        this.address = address;
        this.terms = terms;
        this.is_active = is_active;
        this.avatar_image_url = avatar_image_url;
        this.authenticated_avatar_url = authenticated_avatar_url;
        this.avatar_expires_at = avatar_expires_at;
        this.device_id = device_id;
        this.local_avatar = local_avatar;
        this.language_key = language_key;
        this.avatar_url_id = avatar_url_id;
        this.photo_id = photo_id;
        this.avatar_id = avatar_id;
        this.needsUpdating = needsUpdating;
    }

    /**
     * Must be called with a non-null session before delete, update, refresh or any relation
     * getter, otherwise they throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    /**
     * Getters & setters below here
     */

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail_password() {
        return this.email_password;
    }

    public void setEmail_password(String email_password) {
        this.email_password = email_password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getExpires_at() {
        return this.expires_at;
    }

    public void setExpires_at(Integer expires_at) {
        this.expires_at = expires_at;
    }

    public String getToken_type() {
        return this.token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getAccess_token() {
        return this.access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getBorn_on() {
        return this.born_on;
    }

    public void setBorn_on(Long born_on) {
        this.born_on = born_on;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile_telephone() {
        return this.mobile_telephone;
    }

    public void setMobile_telephone(String mobile_telephone) {
        this.mobile_telephone = mobile_telephone;
    }

    public String getOther_telephone() {
        return this.other_telephone;
    }

    public void setOther_telephone(String other_telephone) {
        this.other_telephone = other_telephone;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Boolean getTerms() {
        return this.terms;
    }

    public void setTerms(Boolean terms) {
        this.terms = terms;
    }

    @Override
    public boolean getIs_active() {
        return this.is_active;
    }

    public void setIs_active(boolean is_active) {
        this.is_active = is_active;
    }

    @Override
    public String getAvatar_image_url() {
        return this.avatar_image_url;
    }

    public void setAvatar_image_url(String avatar_image_url) {
        this.avatar_image_url = avatar_image_url;
    }

    @Override
    public String getAuthenticated_avatar_url() {
        return this.authenticated_avatar_url;
    }

    @Override
    public void setAuthenticated_avatar_url(String authenticated_avatar_url) {
        this.authenticated_avatar_url = authenticated_avatar_url;
    }

    public Long getAvatar_expires_at() {
        return this.avatar_expires_at;
    }

    @Override
    public void setAvatar_expires_at(Long avatar_expires_at) {
        this.avatar_expires_at = avatar_expires_at;
    }

    public Long getDevice_id() {
        return this.device_id;
    }

    public void setDevice_id(Long device_id) {
        this.device_id = device_id;
    }

    @Override
    public String getLocal_avatar() {
        return this.local_avatar;
    }

    @Override
    public void setLocal_avatar(String local_avatar) {
        this.local_avatar = local_avatar;
    }

    public String getLanguage_key() {
        return this.language_key;
    }

    public void setLanguage_key(String language_key) {
        this.language_key = language_key;
    }

    public Long getAvatar_url_id() {
        return this.avatar_url_id;
    }

    public void setAvatar_url_id(Long avatar_url_id) {
        this.avatar_url_id = avatar_url_id;
    }

    public Long getPhoto_id() {
        return this.photo_id;
    }

    public void setPhoto_id(Long photo_id) {
        this.photo_id = photo_id;
    }

    public Long getAvatar_id() {
        return this.avatar_id;
    }

    public void setAvatar_id(Long avatar_id) {
        this.avatar_id = avatar_id;
    }

    public Boolean getNeedsUpdating() {
        return this.needsUpdating;
    }

    public void setNeedsUpdating(Boolean needsUpdating) {
        this.needsUpdating = needsUpdating;
    }

    /**
     * Holds the avatar_url_id value that the cached avatar_url was loaded for; null means nothing
     * is cached.
     */
    private Long avatar_url__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public ImageDictionary getAvatar_url() {
        // The cached ImageDictionary is reused only while avatar_url_id equals the key it was
        // loaded for. Changing avatar_url_id through its setter makes the next call reload, and a
        // null id reloads on every call.
        Long __key = this.avatar_url_id;
        if (avatar_url__resolvedKey == null || !avatar_url__resolvedKey.equals(__key)) {
            // Reads the session field once into a local, so the null check and the DAO lookup both
            // use the same reference.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ImageDictionaryDao targetDao = daoSession.getImageDictionaryDao();
            ImageDictionary avatar_urlNew = targetDao.load(__key);
            synchronized (this) {
                avatar_url = avatar_urlNew;
                avatar_url__resolvedKey = __key;
            }
        }
        return avatar_url;
    }

    public void setAvatar_url(ImageDictionary avatar_url) {
        synchronized (this) {
            this.avatar_url = avatar_url;
            // Keeps avatar_url_id and the cache key in step with the object passed in, so the next
            // getAvatar_url returns it without a database load.
            avatar_url_id = avatar_url == null ? null : avatar_url.getId();
            avatar_url__resolvedKey = avatar_url_id;
        }
    }

    /**
     * Holds the photo_id value that the cached photo was loaded for.
     */
    private Long photo__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Media getPhoto() {
        // Follows the same caching rule as getAvatar_url, keyed on photo_id and loaded from the
        // media table.
        Long __key = this.photo_id;
        if (photo__resolvedKey == null || !photo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaDao targetDao = daoSession.getMediaDao();
            Media photoNew = targetDao.load(__key);
            synchronized (this) {
                photo = photoNew;
                photo__resolvedKey = __key;
            }
        }
        return photo;
    }

    public void setPhoto(Media photo) {
        synchronized (this) {
            this.photo = photo;
            // Keeps photo_id and the cache key in step with the given media, so the next getPhoto
            // skips the database.
            photo_id = photo == null ? null : photo.getId();
            photo__resolvedKey = photo_id;
        }
    }

    /**
     * Holds the avatar_id value that the cached avatar was loaded for.
     */
    private Long avatar__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public Media getAvatar() {
        // Reads from the same media table as getPhoto but through its own key, avatar_id, and its
        // own cache, so photo and avatar can point at different rows.
        Long __key = this.avatar_id;
        if (avatar__resolvedKey == null || !avatar__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaDao targetDao = daoSession.getMediaDao();
            Media avatarNew = targetDao.load(__key);
            synchronized (this) {
                avatar = avatarNew;
                avatar__resolvedKey = __key;
            }
        }
        return avatar;
    }

    public void setAvatar(Media avatar) {
        synchronized (this) {
            this.avatar = avatar;
            // Keeps avatar_id and the cache key in step with the given media, so the next
            // getAvatar skips the database.
            avatar_id = avatar == null ? null : avatar.getId();
            avatar__resolvedKey = avatar_id;
        }
    }

    public void delete() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.delete(this);
    }

    @Override
    public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");
        myDao.refresh(this);
    }

    @Override
    public boolean doesNotHaveAvatar() {
        // A null or zero-length avatar_image_url counts as no avatar.
        return avatar_image_url == null || avatar_image_url.length() == 0;
    }

    @Override
    public boolean hasLocalAvatar() {
        // True only when a non-empty local avatar value is stored.
        return local_avatar != null && local_avatar.length() > 0;
    }

    @Override
    public boolean hasValidAuthenticatedAvatar() {
        // Compares the expiry with System.currentTimeMillis, so it is read as epoch milliseconds.
        // For example, an expiry 60000 ms after the current time makes this true for the next
        // minute, provided the URL is non-empty.
        return authenticated_avatar_url != null && authenticated_avatar_url.length() > 0 &&
                (avatar_expires_at.longValue() > System.currentTimeMillis());
    }

    /**
     * Get current logged in user
     * @return logged in user
     */
    public static User getLoggedinUser(){
        // unique() expects at most one active row, which login keeps by clearing the flag on every
        // other user; with no active user this returns null.
        QueryBuilder<User> query = CLDatabase.getCurrentDaoSession().getUserDao().queryBuilder();
        query.where(UserDao.Properties.Is_active.eq(true));
        return query.unique();
    }

    /**
     * Get logged in user id
     * @return logged in user id
     */
    public static Long getLoggedInUserId(){
        User user =getLoggedinUser();
        // Returns null when no user is marked active.
        return user == null ? null : user.getId();
    }

    public static void logoutCurrentUser() {
        User user = getLoggedinUser();
        // Does nothing when no user is active.
        if (user != null)
            user.logout();
    }

    public static void updateUser(User currentUser) {
        // Writes through the current session's UserDao rather than a bound one, so the entity does
        // not need __setDaoSession first.
        CLDatabase.getCurrentDaoSession().getUserDao().update(currentUser);
    }

    /**
     * Mark user as current/ logged in user
     */
    public void login() {
        DaoSession session = CLDatabase.getCurrentDaoSession();
        QueryBuilder<User> query = session.getUserDao().queryBuilder();

        // Walks every stored user. For example, with users 1, 2 and 3 where 2 is active, calling
        // this on user 3 writes 1 and 2 as inactive and saves 3 as active. If this user's id is
        // not among the stored rows, every stored user is cleared and none is made active.
        List<User> users = query.list();
        for (User user : users) {
            if (user.id.equals(this.id)) {
                // The flag is set and saved on this object, not on the list entry with the same
                // id.
                is_active = true;
                // The translation settings change only when the user has a language key; otherwise
                // they stay as they are.
                if (language_key != null ) {
                    TranslationManager.setActiveLanguageId(language_key);
                    TranslationManager.setDefaultSystemLanguage(TranslationManager.getAndroidLocaleFromAppLocale());
                }
                User.updateUser(this);
            } else {
                user.is_active = false;
                User.updateUser(user);
            }
        }
    }

    /**
     * Logout the user
     */
    public void logout() {
        // Pending uploads are stopped before the active flag is cleared and saved.
        UploadHistory uploadHistory = UploadHistory.shared(BaseApplication.sApplicationContext);
        uploadHistory.stopUploads();
        is_active = false;
        User.updateUser(this);
    }

    /**
     * Check if user has accepted terms. <br>
     * @return true if user has accepted terms, false otherwise.
     */
    public Boolean hasAcceptedTerms(){
        // A null terms value counts as not accepted, so the result is never null.
        boolean accepted = terms != null && terms == true;
        return accepted  ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    @Override
    public void archive(Context context) {

    }

    @Override
    public long insertOrReplace(UserDao userDao) {
        // Returns the row id reported by the DAO after the insert or replace.
        return userDao.insertOrReplace(this);
    }

    public static void insertOrReplaceInTransaction(
            UserDao userDao, List<User> entities) {
        // Writes the whole list through the DAO's transaction variant, so the list is stored in a
        // single transaction.
        userDao.insertOrReplaceInTx(entities);
    }

    public Boolean isParticipant() {
        // Matches the type exactly, so case matters.
        return type.equals(PARTICIPANT);
    }

    public Boolean isStaff() {
        // Matches the type exactly against the staff value, so case matters.
        return type.equals(STAFF);
    }
}
