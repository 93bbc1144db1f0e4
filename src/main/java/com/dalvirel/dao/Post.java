/*
 * Stores one forum post and answers thread questions about it by querying other posts. User, Media
 * and Option are resolved lazily through the DaoSession attached by the DAO, and each is cached
 * with the key it was loaded for. Parent links are looked up by server_id through CLDatabase's
 * PostDao, so a reply can be found only under a parent that has a server id. getParent and
 * getTopLevel walk up a thread and getAllWithThisTopLevelPost walks down it. insertOrReplace and
 * delete use the PostDao passed in, while update needs the attached one.
 */
package com.dalvirel.dao;


import com.dalvirel.CLDatabase;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Forum post. parent_id holds the server id of the post replied to; downloaded posts have id == server_id.
 */
public class Post extends GreenDaoModel<PostDao> {

    /**
     * The local row key, separate from server_id. server_id stays null until the post is uploaded,
     * which is what isUploaded checks.
     */
    private Long id;
    private Long server_id;
    private String text;
    private String filename;
    private Integer filesize;
    private String filetype;
    private Long parent_id;
    /**
     * A primitive, so unlike the other flags it is never null. A Post made with the no-argument
     * constructor starts with false.
     */
    private boolean probe;
    private Long option_id;
    /**
     * getAllWithThisTopLevelPost uses this as the sort key, oldest first.
     */
    private Long selected_at;
    private String media_state;
    private Long user_id;
    private Long media_id;
    private Boolean is_expanded;

    /**
     * Each relation keeps the loaded object and the key it was loaded for. A mismatch with the id
     * field causes the next getter call to load again.
     */
    private User user;
    private Long user__resolvedKey;

    private Media media;
    private Long media__resolvedKey;

    private Option option;
    private Long option__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PostDao myDao;

    public Post() {
    }

    public Post(Long id, Long server_id, String text, String filename, Integer filesize, String filetype,
            Long parent_id, boolean probe, Long option_id, Long selected_at, String media_state, Long user_id,
            Long media_id, Boolean is_expanded) {
        this.id = id;
        this.server_id = server_id;
        this.text = text;
        this.filename = filename;
        this.filesize = filesize;
        this.filetype = filetype;
        this.parent_id = parent_id;
        this.probe = probe;
        this.option_id = option_id;
        this.selected_at = selected_at;
        this.media_state = media_state;
        this.user_id = user_id;
        this.media_id = media_id;
        this.is_expanded = is_expanded;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, after which update throws.
        myDao = daoSession != null ? daoSession.getPostDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServer_id() {
        return server_id;
    }

    public void setServer_id(Long server_id) {
        this.server_id = server_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Integer getFilesize() {
        return filesize;
    }

    public void setFilesize(Integer filesize) {
        this.filesize = filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public boolean getProbe() {
        return probe;
    }

    public void setProbe(boolean probe) {
        this.probe = probe;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
    }

    public Long getSelected_at() {
        return selected_at;
    }

    public void setSelected_at(Long selected_at) {
        this.selected_at = selected_at;
    }

    public String getMedia_state() {
        return media_state;
    }

    public void setMedia_state(String media_state) {
        this.media_state = media_state;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getMedia_id() {
        return media_id;
    }

    public void setMedia_id(Long media_id) {
        this.media_id = media_id;
    }

    public Boolean getIs_expanded() {
        return is_expanded;
    }

    public void setIs_expanded(Boolean is_expanded) {
        this.is_expanded = is_expanded;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        Long __key = this.user_id;
        // Loads when nothing is cached or when user_id has changed since the last load. A null
        // user_id leaves the resolved key null, so this branch runs on every call.
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            // A user that has no id yet sets user_id and the resolved key to null.
            user_id = user == null ? null : user.getId();
            user__resolvedKey = user_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Media getMedia() {
        Long __key = this.media_id;
        // Follows the same reload rule as getUser, compared against media_id.
        if (media__resolvedKey == null || !media__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaDao targetDao = daoSession.getMediaDao();
            Media mediaNew = targetDao.load(__key);
            synchronized (this) {
                media = mediaNew;
                media__resolvedKey = __key;
            }
        }
        return media;
    }

    public void setMedia(Media media) {
        synchronized (this) {
            this.media = media;
            media_id = media == null ? null : media.getId();
            media__resolvedKey = media_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Option getOption() {
        Long __key = this.option_id;
        // Follows the same reload rule as getUser, compared against option_id.
        if (option__resolvedKey == null || !option__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OptionDao targetDao = daoSession.getOptionDao();
            Option optionNew = targetDao.load(__key);
            synchronized (this) {
                option = optionNew;
                option__resolvedKey = __key;
            }
        }
        return option;
    }

    public void setOption(Option option) {
        synchronized (this) {
            this.option = option;
            option_id = option == null ? null : option.getId();
            option__resolvedKey = option_id;
        }
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Needs a session attached through __setDaoSession. A Post made with new that no DAO has
        // attached yet throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public long insertOrReplace(PostDao postDao) {
        // Uses the DAO passed in rather than myDao, so it also works on a detached post. Returns
        // the id of the row written.
        return postDao.insertOrReplace(this);
    }

    /**
     * All rows are written in one transaction through the given DAO.
     */
    public static void insertOrReplaceInTransaction(PostDao postDao, List<Post> posts) {
        postDao.insertOrReplaceInTx(posts);
    }

    /** Deletes the stored row; a post that was never stored has no id and nothing happens. */
    public void delete(PostDao postDao) {
        if (id != null) {
            postDao.delete(this);
        }
    }

    /** Returns null when no post has this id. */
    public static Post getPostWithId(long id) {
        // Takes the local id, not server_id, and reads through the static PostDao from CLDatabase.
        return CLDatabase.getPostDao().load(id);
    }

    public boolean isTopLevel() {
        // Only parent_id decides this. A reply whose parent is not stored locally still counts as
        // not top-level.
        return parent_id == null;
    }

    public boolean isUploaded() {
        return server_id != null;
    }

    /** The post replied to, or null for a top-level post or a parent not stored here. */
    public Post getParent() {
        if (parent_id == null) {
            return null;
        }
        // Matches the parent's server_id, not its local id. If several rows share that server_id,
        // the first one the query returns is used.
        List<Post> parents = CLDatabase.getPostDao().queryBuilder()
                .where(PostDao.Properties.Server_id.eq(parent_id)).list();
        return parents.isEmpty() ? null : parents.get(0);
    }

    public boolean isReplyingToTopParent() {
        // True only for a direct reply to a root. A root itself, or a reply whose parent is not
        // stored, gives false.
        Post parent = getParent();
        return parent != null && parent.isTopLevel();
    }

    /** Root of this post's thread; for a root this is the post itself. */
    public Post getTopLevel() {
        Post post = this;
        Post parent;
        // Climbs one stored parent per step, with one query per step, and stops at a root or at
        // the first parent not stored locally, which then counts as the top. For example, with C
        // replying to B and B replying to A, starting from C returns A after two steps.
        while ((parent = post.getParent()) != null) {
            post = parent;
        }
        return post;
    }

    /**
     * Replies at any depth under this post, oldest first; the post itself is not included.
     */
    public List<Post> getAllWithThisTopLevelPost() {
        List<Post> thread = new ArrayList<>();
        // Replies point at server ids, so a post that has not been uploaded cannot have any and
        // the result is empty.
        if (server_id == null) {
            return thread;
        }
        // Loads every reply in the table once, ordered by selected_at, then works in memory.
        List<Post> replies = CLDatabase.getPostDao().queryBuilder()
                .where(PostDao.Properties.Parent_id.isNotNull())
                .orderAsc(PostDao.Properties.Selected_at).list();
        Set<Long> threadIds = new HashSet<>();
        threadIds.add(server_id);
        int known;
        // Repeats full passes until one adds no new server id, which also catches replies listed
        // before their own parent. For example, with root 10, reply 20 to 10 and reply 30 to 20,
        // where 30 sorts first: pass one adds 20, pass two adds 30, and pass three changes nothing
        // and ends the loop.
        do {
            known = threadIds.size();
            for (Post reply : replies) {
                // Only replies with a server_id can be parents, so only they extend the set.
                if (reply.server_id != null && threadIds.contains(reply.parent_id)) {
                    threadIds.add(reply.server_id);
                }
            }
        } while (known != threadIds.size());
        // Keeps the selected_at order. It also takes replies without a server_id, as long as their
        // parent is in the thread.
        for (Post reply : replies) {
            if (threadIds.contains(reply.parent_id)) {
                thread.add(reply);
            }
        }
        return thread;
    }

    public int countNumberWithThisTopLevelPost() {
        // Runs the whole thread query on each call. The count covers replies only, not this post.
        return getAllWithThisTopLevelPost().size();
    }

    /** A probe that starts a thread or replies to a post of the logged-in user. */
    public boolean hasProbeForCurrentUser() {
        // A post that is not a probe never qualifies.
        if (!probe) {
            return false;
        }
        Post parent = getParent();
        // && binds tighter than ||. The result is true for a probe whose parent is not found, or
        // whose parent's user_id equals the logged-in user's id. A parent with a null user_id
        // gives false.
        return parent == null || parent.user_id != null && parent.user_id.equals(User.getLoggedInUserId());
    }
}
