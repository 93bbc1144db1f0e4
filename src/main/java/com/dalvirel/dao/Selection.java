/*
 * Holds one selection row with its links to an answer and an option, plus static helpers that work
 * on the selection DAO obtained from CLDatabase. Like Response, it keeps a session set through
 * __setDaoSession. getOption caches the loaded Option together with the option_id it was loaded
 * for and loads again only when option_id changes, while setOption keeps the object, the id and
 * that key in step. Answers are linked by id alone: setAnswer copies the answer's id and keeps no
 * Answer object.
 */
package com.dalvirel.dao;

import com.dalvirel.CLDatabase;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.WhereCondition;

/**
 * Option chosen or filled in within an answer. upload names a media file to send; server_id is
 * the id the server gave the selection, used to upload that file.
 */
public class Selection {

    private Long id;
    private Long server_id;
    private Long answer_id;
    private Long option_id;
    /**
     * Starts false with the no-argument constructor; the full constructor replaces it with
     * whatever is passed, null included.
     */
    private Boolean selected = false;
    private Long selected_at;
    private String text;
    private String upload;
    private Integer filesize;
    private String filetype;
    private Long parent_id;
    private Boolean probe;
    private Boolean is_uploaded;
    private Integer point;
    private Long target_id;
    private Double coord_x;
    private Double coord_y;
    private Double distance;
    private Long time_taken;

    private Option option;
    /**
     * The option_id that option was last loaded for; a mismatch with option_id makes getOption
     * load again.
     */
    private Long option__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SelectionDao myDao;

    public Selection() {
    }

    public Selection(Long id, Long server_id, Long answer_id, Long option_id, Boolean selected, Long selected_at,
            String text, String upload, Integer filesize, String filetype, Long parent_id, Boolean probe,
            Boolean is_uploaded, Integer point, Long target_id, Double coord_x, Double coord_y, Double distance,
            Long time_taken) {
        this.id = id;
        this.server_id = server_id;
        this.answer_id = answer_id;
        this.option_id = option_id;
        this.selected = selected;
        this.selected_at = selected_at;
        this.text = text;
        this.upload = upload;
        this.filesize = filesize;
        this.filetype = filetype;
        this.parent_id = parent_id;
        this.probe = probe;
        this.is_uploaded = is_uploaded;
        this.point = point;
        this.target_id = target_id;
        this.coord_x = coord_x;
        this.coord_y = coord_y;
        this.distance = distance;
        this.time_taken = time_taken;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSelectionDao() : null;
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

    public Long getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(Long answer_id) {
        this.answer_id = answer_id;
    }

    public Long getOption_id() {
        return option_id;
    }

    public void setOption_id(Long option_id) {
        this.option_id = option_id;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Long getSelected_at() {
        return selected_at;
    }

    public void setSelected_at(Long selected_at) {
        this.selected_at = selected_at;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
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

    public Boolean getProbe() {
        return probe;
    }

    public void setProbe(Boolean probe) {
        this.probe = probe;
    }

    public Boolean getIs_uploaded() {
        return is_uploaded;
    }

    public void setIs_uploaded(Boolean is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    public Integer getPoint() {
        return point;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public Long getTarget_id() {
        return target_id;
    }

    public void setTarget_id(Long target_id) {
        this.target_id = target_id;
    }

    public Double getCoord_x() {
        return coord_x;
    }

    public void setCoord_x(Double coord_x) {
        this.coord_x = coord_x;
    }

    public Double getCoord_y() {
        return coord_y;
    }

    public void setCoord_y(Double coord_y) {
        this.coord_y = coord_y;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getTime_taken() {
        return time_taken;
    }

    public void setTime_taken(Long time_taken) {
        this.time_taken = time_taken;
    }

    /** To-one relationship, resolved on first access. */
    public Option getOption() {
        Long __key = this.option_id;
        // E.g. with the option loaded for 10 and option_id then set to 11, the next call loads
        // option 11. A null option_id keeps the resolved key null, so the lookup repeats on every
        // call, and a detached selection throws only when a load is needed.
        if (option__resolvedKey == null || !option__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OptionDao targetDao = daoSession.getOptionDao();
            Option optionNew = targetDao.load(__key);
            // The load runs outside the lock; under it the cached option and its key are set
            // together, as setOption does.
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
            // An option with no id yet sets option_id to null, so a later getOption loads again
            // rather than returning it.
            option_id = option == null ? null : option.getId();
            option__resolvedKey = option_id;
        }
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // myDao is set only when __setDaoSession receives a non-null session, so a selection that
        // was never attached cannot update itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void setAnswer(Answer answer) {
        // Only the id is copied and no Answer is cached; a null answer, or one whose getId is
        // null, clears answer_id.
        answer_id = answer == null ? null : answer.getId();
    }

    /** Same as setSelected_at. */
    public void setSelectedAt(Long selected_at) {
        this.selected_at = selected_at;
    }

    /** Returns null when no selection has this id. */
    public static Selection getSelectionWithId(Long id) {
        return CLDatabase.getSelectionDao().load(id);
    }

    /**
     * Deletes selections whose answer no longer exists. A transaction already open stays open.
     */
    public static void cleanup() {
        SelectionDao selectionDao = CLDatabase.getSelectionDao();
        // Matching rows are loaded into a list and then deleted in one transaction. Under SQL NOT
        // IN rules a row with NULL ANSWER_ID survives while the answer table has rows, but when
        // that table is empty every selection is deleted.
        selectionDao.deleteInTx(selectionDao.queryBuilder().where(new WhereCondition.StringCondition(
                SelectionDao.Properties.Answer_id.columnName + " NOT IN (SELECT _id FROM " + AnswerDao.TABLENAME + ")"))
                .list());
    }
}
