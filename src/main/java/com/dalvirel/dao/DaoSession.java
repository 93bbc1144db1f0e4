/*
 * Builds one session over an SQLCipher database from a shared map of DAO configs. For each of the
 * 24 entity DAOs, it copies that DAO's config, sets the requested identity scope on the copy, and
 * constructs the DAO with this session. Every DAO is then registered under its entity class, so
 * the base session's generic entity calls can reach it. The getters hand out those same instances
 * for the whole life of the session. Because each session works on copies, the scope set here
 * belongs to this session and not to the map's entries.
 */
package com.dalvirel.dao;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds one DAO per entity, each on its own copy of the master's config with the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The 24 DAO fields are final and assigned once in the constructor, each on its own copy of
     * its config.
     */
    private final TranslationDao translationDao;
    private final LanguageDao languageDao;
    private final ProjectDao projectDao;
    private final ConditionDao conditionDao;
    private final ImageDictionaryDao imageDictionaryDao;
    private final MediaDao mediaDao;
    private final UserDao userDao;
    private final ProjectSummaryDao projectSummaryDao;
    private final TaskListDao taskListDao;
    private final TaskDao taskDao;
    private final StyleParamDao styleParamDao;
    private final ResponseDao responseDao;
    private final QuestionDao questionDao;
    private final QuestionParamDao questionParamDao;
    private final StimuliDao stimuliDao;
    private final OptionDao optionDao;
    private final OptionParamDao optionParamDao;
    private final PostDao postDao;
    private final AnswerDao answerDao;
    private final SelectionDao selectionDao;
    private final MediaFileDao mediaFileDao;
    private final ETagRequestDataDao eTagRequestDataDao;
    private final ProbeResponseDao probeResponseDao;
    private final OfflineFileReferenceDao offlineFileReferenceDao;

    /**
     * daoConfigMap must hold an entry for every DAO class built below, or config() dereferences
     * null and the constructor throws. type selects how each DAO caches loaded entities, for
     * example no scope or a session-wide scope.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // All DAOs are constructed before any is registered. A DAO that keeps the session it is
        // given, as LanguageDao does, receives this very object.
        translationDao = new TranslationDao(config(daoConfigMap, TranslationDao.class, type), this);
        languageDao = new LanguageDao(config(daoConfigMap, LanguageDao.class, type), this);
        projectDao = new ProjectDao(config(daoConfigMap, ProjectDao.class, type), this);
        conditionDao = new ConditionDao(config(daoConfigMap, ConditionDao.class, type), this);
        imageDictionaryDao = new ImageDictionaryDao(config(daoConfigMap, ImageDictionaryDao.class, type), this);
        mediaDao = new MediaDao(config(daoConfigMap, MediaDao.class, type), this);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        projectSummaryDao = new ProjectSummaryDao(config(daoConfigMap, ProjectSummaryDao.class, type), this);
        taskListDao = new TaskListDao(config(daoConfigMap, TaskListDao.class, type), this);
        taskDao = new TaskDao(config(daoConfigMap, TaskDao.class, type), this);
        styleParamDao = new StyleParamDao(config(daoConfigMap, StyleParamDao.class, type), this);
        responseDao = new ResponseDao(config(daoConfigMap, ResponseDao.class, type), this);
        questionDao = new QuestionDao(config(daoConfigMap, QuestionDao.class, type), this);
        questionParamDao = new QuestionParamDao(config(daoConfigMap, QuestionParamDao.class, type), this);
        stimuliDao = new StimuliDao(config(daoConfigMap, StimuliDao.class, type), this);
        optionDao = new OptionDao(config(daoConfigMap, OptionDao.class, type), this);
        optionParamDao = new OptionParamDao(config(daoConfigMap, OptionParamDao.class, type), this);
        postDao = new PostDao(config(daoConfigMap, PostDao.class, type), this);
        answerDao = new AnswerDao(config(daoConfigMap, AnswerDao.class, type), this);
        selectionDao = new SelectionDao(config(daoConfigMap, SelectionDao.class, type), this);
        mediaFileDao = new MediaFileDao(config(daoConfigMap, MediaFileDao.class, type), this);
        eTagRequestDataDao = new ETagRequestDataDao(config(daoConfigMap, ETagRequestDataDao.class, type), this);
        probeResponseDao = new ProbeResponseDao(config(daoConfigMap, ProbeResponseDao.class, type), this);
        offlineFileReferenceDao = new OfflineFileReferenceDao(config(daoConfigMap, OfflineFileReferenceDao.class, type), this);

        // registerDao links each entity class to its DAO. Generic session calls that are given
        // only an entity, such as an insert, can then find the right DAO. An entity class left out
        // of this list would not be found by those calls.
        registerDao(Translation.class, translationDao);
        registerDao(Language.class, languageDao);
        registerDao(Project.class, projectDao);
        registerDao(Condition.class, conditionDao);
        registerDao(ImageDictionary.class, imageDictionaryDao);
        registerDao(Media.class, mediaDao);
        registerDao(User.class, userDao);
        registerDao(ProjectSummary.class, projectSummaryDao);
        registerDao(TaskList.class, taskListDao);
        registerDao(Task.class, taskDao);
        registerDao(StyleParam.class, styleParamDao);
        registerDao(Response.class, responseDao);
        registerDao(Question.class, questionDao);
        registerDao(QuestionParam.class, questionParamDao);
        registerDao(Stimuli.class, stimuliDao);
        registerDao(Option.class, optionDao);
        registerDao(OptionParam.class, optionParamDao);
        registerDao(Post.class, postDao);
        registerDao(Answer.class, answerDao);
        registerDao(Selection.class, selectionDao);
        registerDao(MediaFile.class, mediaFileDao);
        registerDao(ETagRequestData.class, eTagRequestDataDao);
        registerDao(ProbeResponse.class, probeResponseDao);
        registerDao(OfflineFileReference.class, offlineFileReferenceDao);
    }

    /**
     * Looks up the DAO's entry in the shared map and clones it, so setting the identity scope
     * changes only this session's copy. Other sessions built from the same map keep their own
     * scopes.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // get returns null when daoClass has no entry, and the clone() call then throws a
        // NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // The scope must be set after clone. Calling initIdentityScope on the map's own entry
        // would change the config every later session copies.
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls give the same
     * instance.
     */
    public TranslationDao getTranslationDao() {
        return translationDao;
    }

    public LanguageDao getLanguageDao() {
        return languageDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public ConditionDao getConditionDao() {
        return conditionDao;
    }

    public ImageDictionaryDao getImageDictionaryDao() {
        return imageDictionaryDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public ProjectSummaryDao getProjectSummaryDao() {
        return projectSummaryDao;
    }

    public TaskListDao getTaskListDao() {
        return taskListDao;
    }

    public TaskDao getTaskDao() {
        return taskDao;
    }

    public StyleParamDao getStyleParamDao() {
        return styleParamDao;
    }

    public ResponseDao getResponseDao() {
        return responseDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public QuestionParamDao getQuestionParamDao() {
        return questionParamDao;
    }

    public StimuliDao getStimuliDao() {
        return stimuliDao;
    }

    public OptionDao getOptionDao() {
        return optionDao;
    }

    public OptionParamDao getOptionParamDao() {
        return optionParamDao;
    }

    public PostDao getPostDao() {
        return postDao;
    }

    public AnswerDao getAnswerDao() {
        return answerDao;
    }

    public SelectionDao getSelectionDao() {
        return selectionDao;
    }

    public MediaFileDao getMediaFileDao() {
        return mediaFileDao;
    }

    public ETagRequestDataDao getETagRequestDataDao() {
        return eTagRequestDataDao;
    }

    public ProbeResponseDao getProbeResponseDao() {
        return probeResponseDao;
    }

    public OfflineFileReferenceDao getOfflineFileReferenceDao() {
        return offlineFileReferenceDao;
    }
}
