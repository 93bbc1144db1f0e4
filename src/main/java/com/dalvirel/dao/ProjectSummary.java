/*
 * Maps a project summary row, tied to a user through user_id, to greenDAO. It adds per-user bulk
 * operations, id lookups and a style resource bundle built from the stored style JSON. A summary
 * shares its id with a Project row: activeProjectSummary and setActive both reach across to
 * Project by that id, so the active flag lives on Project, not here. The user relation is loaded
 * lazily and cached against the key it was loaded for, and it reloads whenever user_id changes.
 * Most lookups use CLDatabase's current session, while the bulk helpers take the DAO from the
 * caller.
 */
package com.dalvirel.dao;

import android.content.Context;

import com.dalvirel.CLDatabase;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.styling.bundles.ResourceBundle;
import com.dalvirel.handlers.styling.bundles.StyleBundle;
import com.dalvirel.utils.StringUtils;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;

public class ProjectSummary extends GreenDaoModel<ProjectSummaryDao>{

    private Long id;
    private String title;
    private String e_tag;
    /**
     * Primitive boolean, so it is false rather than null when unset.
     */
    private boolean downloaded;
    private Long updated;
    private String status;
    private String sort;
    private String platforms;
    private String assets_zip;
    private String style;
    /**
     * Foreign key to User; removeAllForUser and getAllProjectSummariesForLoggedInUser filter on
     * it.
     */
    private Long user_id;
    private String privacy_url;
    private User user;
    /**
     * The user_id value that user was last loaded for; getUser reloads whenever the two differ.
     */
    private Long user__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProjectSummaryDao myDao;

    public ProjectSummary() {
    }

    public ProjectSummary(Long id) {
        this.id = id;
    }

    public ProjectSummary(Long id, String title, String e_tag, boolean downloaded, Long updated, String status, String sort, String platforms, String assets_zip, String style, Long user_id, String privacy_url) {
        this.id = id;
        this.title = title;
        this.e_tag = e_tag;
        this.downloaded = downloaded;
        this.updated = updated;
        this.status = status;
        this.sort = sort;
        this.platforms = platforms;
        this.assets_zip = assets_zip;
        this.style = style;
        this.user_id = user_id;
        this.privacy_url = privacy_url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Detaching with null also drops myDao, so delete, update and refresh throw until a
        // session is set again.
        myDao = daoSession != null ? daoSession.getProjectSummaryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getE_tag() {
        return e_tag;
    }

    public void setE_tag(String e_tag) {
        this.e_tag = e_tag;
    }

    public boolean getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPlatforms() {
        return platforms;
    }

    public void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    public String getAssets_zip() {
        return assets_zip;
    }

    public void setAssets_zip(String assets_zip) {
        this.assets_zip = assets_zip;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        Long __key = this.user_id;
        // Example: user was loaded for key 5 and user_id is then set to 7. The keys differ, so the
        // next call loads user 7 and records 7 as resolved. While the keys match, no query is
        // made.
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // The load runs outside the lock, and the object and its key are then written together
            // under the lock, as setUser does.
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
            // Setting null clears the key too. Recording user_id as resolved stops the next
            // getUser from reloading the object just set.
            user_id = user == null ? null : user.getId();
            user__resolvedKey = user_id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public void archive(Context context) {

    }

    @Override
    public long insertOrReplace(ProjectSummaryDao projectSummaryDao) {
        return projectSummaryDao.insertOrReplace(this);
    }


    /** Methods */

    public static void removeAllForUser(ProjectSummaryDao projectSummaryDao, User user) {
        QueryBuilder<ProjectSummary> queryBuilder = projectSummaryDao.queryBuilder();
        // Deletes every summary whose user_id equals the user's id, in a single transaction. user
        // must not be null, since its id is read directly.
        queryBuilder.where(ProjectSummaryDao.Properties.User_id.eq(user.getId()));
        List<ProjectSummary> list = queryBuilder.list();
        if (list != null) {
            projectSummaryDao.deleteInTx(list);
        }
    }

    /**
     * Uses one transaction for the whole list, and rows with an existing id are replaced.
     */
    public static void insertOrReplaceInTransaction(ProjectSummaryDao projectSummaryDao, List<ProjectSummary> projectSummaryList) {
        projectSummaryDao.insertOrReplaceInTx(projectSummaryList);
    }

    /**
     * Returns null when no summary has the id.
     */
    public static ProjectSummary getProjectSummaryWithId(Long id) {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectSummaryDao projectSummaryDao = daoSession.getProjectSummaryDao();

        QueryBuilder<ProjectSummary> queryBuilder=  projectSummaryDao.queryBuilder();
        queryBuilder.where(ProjectSummaryDao.Properties.Id.eq(id));
        return queryBuilder.unique();
    }

    public static List<ProjectSummary> getAllProjectSummariesForLoggedInUser() {
        // Filters by the logged-in user's id as User reports it, so summaries stored for other
        // users are not returned.
        Long loggedInUserId = User.getLoggedInUserId();

        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectSummaryDao projectSummaryDao = daoSession.getProjectSummaryDao();

        QueryBuilder<ProjectSummary> queryBuilder=  projectSummaryDao.queryBuilder();
        queryBuilder.where(ProjectSummaryDao.Properties.User_id.eq(loggedInUserId));
        return queryBuilder.list();
    }

    public ResourceBundle getStyleBundle() {

        // The style column is parsed as a JSON object string into a String map before being
        // bundled.
        HashMap<String, String> hashMap = StringUtils.jsonStringToHashMap(this.style);

        String projectResourceDirectoryPath = CLDataHandler.getProjectResourcesDirectory(this.id);

        // Resource paths come from this summary's project resources directory, and the bundle is
        // named project_ plus the id; for example, id 42 gives project_42.
        return StyleBundle.createWithResources(hashMap, projectResourceDirectoryPath, "project_" + this.id);
    }

    /**
     * Unlike delete, this works on a detached entity because it fetches the DAO from the current
     * session.
     */
    public void remove() {
        DaoSession daoSession = CLDatabase.getCurrentDaoSession();
        ProjectSummaryDao projectSummaryDao = daoSession.getProjectSummaryDao();

        projectSummaryDao.delete(this);
    }

    /**
     * Summaries carry no active flag. This finds the active Project and returns the summary with
     * the same id, or null if there is no active project or no matching summary.
     */
    public static ProjectSummary activeProjectSummary() {
        ProjectSummary projectSummary = null;
        Project project = Project.activeProject();

        if (project != null) {
            projectSummary = getProjectSummaryWithId(project.getId());
        }
        return projectSummary;
    }

    /**
     * Expects a Project row with this summary's id. Activating it clears the flag on all other
     * projects through Project.setActive.
     */
    public void setActive(Boolean active) {
        Project activeProject = Project.getProjectWithId(this.id);
        activeProject.setActive(active);
    }
}
