package com.dalvirel.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalvirel.CLDatabase;
import com.dalvirel.api.accounts.OAuthClient;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.AnswerDao;
import com.dalvirel.dao.Condition;
import com.dalvirel.dao.ConditionDao;
import com.dalvirel.dao.Language;
import com.dalvirel.dao.LanguageDao;
import com.dalvirel.dao.OfflineFileReference;
import com.dalvirel.dao.OfflineFileReferenceDao;
import com.dalvirel.dao.Option;
import com.dalvirel.dao.OptionDao;
import com.dalvirel.dao.ProbeResponse;
import com.dalvirel.dao.ProbeResponseDao;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.ProjectDao;
import com.dalvirel.dao.ProjectSummary;
import com.dalvirel.dao.ProjectSummaryDao;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.QuestionDao;
import com.dalvirel.dao.QuestionParam;
import com.dalvirel.dao.QuestionParamDao;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.ResponseDao;
import com.dalvirel.dao.Selection;
import com.dalvirel.dao.SelectionDao;
import com.dalvirel.dao.Task;
import com.dalvirel.dao.TaskDao;
import com.dalvirel.dao.TaskList;
import com.dalvirel.dao.TaskListDao;
import com.dalvirel.dao.Translation;
import com.dalvirel.dao.TranslationDao;
import com.dalvirel.dao.User;
import com.dalvirel.dao.UserDao;
import com.dalvirel.managers.resources.ResourceManager;
import com.dalvirel.managers.translations.LanguageOld;
import com.dalvirel.upload.UploadHistory;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * This class provides a static data interface which allows simple querying of
 * the database encapsulated by the CLDatabase class.
 * 
 */
public class CLDataHandler {
	
	/* Constants */
	private static final String LANG_DIR = "translations";
	private static final String LANGUAGE_LIST = "languages.json";
	
	public static final String PROJECT_DIR = "Project_";

	private static final String RESOURCE_DIR = "Resources";

	
	/* Static getters */
	public static String getLangDir(){
		return LANG_DIR+"/";
	}
	
	
	public static String getLanguageFile() {
		return LANGUAGE_LIST;
	}
	
	public static String getProbeLocationDir(){
		return getProjectDir(1L) + "testing/";
	}
	
	
	public static String getProjectDir(Long projectId) {
		if(projectId == null)
			return PROJECT_DIR + "Global" + "/";
		else
			return PROJECT_DIR + projectId+"/";
		
	}
	
	public static String getResources(){
		return RESOURCE_DIR + "/";
	}
	
	public static String getProjectResourcesDirectory(Long projectId){
		return getProjectDir(projectId)+getResources();
	}
		/* Data interface methods */
	
	public static ArrayList<LanguageOld> getLanguageList(Context context) throws Exception {
		//Get JSON file
		File file = FileSystemHandler.getInternalFilePointer(context, getLangDir(), LANGUAGE_LIST);
		
		ArrayList<LanguageOld> languages = new ArrayList<LanguageOld>();
		//If the file exists, read the list of languages and create LanguageOld objects
		if(file.exists()){
			byte[] data = FileSystemHandler.readInternalFile(file);
			JSONObject json = new JSONObject(new String(data));
			Iterator<?> keys = json.keys();
			
			while(keys.hasNext()){
				String key = (String)keys.next();
				JSONObject thisLang = json.getJSONObject(key);
				LanguageOld lang = new LanguageOld(Integer.parseInt(key),thisLang);
				
				languages.add(lang);
			}
		}
		
		return languages;
	}

	
	/**getPropertiesForQuestion
	 * @param context	The context from which this request was called
	 * @param quesitonId	The id of the question to grab the parameters for
	 * @return propertyMap	Returns a HashMap of the questions parameters and their values
	 */
	public static HashMap<String,String> getPropertiesForQuestion(Context context, Long quesitonId){
		QueryBuilder<QuestionParam> query = CLDatabase.getCurrentDaoSession().getQuestionParamDao().queryBuilder();
		query.where(QuestionParamDao.Properties.Question_id.eq(quesitonId));
		List<QuestionParam> params = query.list();
		
		HashMap<String, String> questionParams = new HashMap<String, String>();
		for(QuestionParam param : params){
			questionParams.put(param.getKey(), param.getValue());
		}
		
		return questionParams;
	}
	
	/**getOptionsForQuestion
	 * @param context	The context from which this request was called
	 * @param questionId	The id of the question to retrieve options for
	 * @return	List of options for the question, empty if none are found
	 */
	public static List<Option> getOptionsForQuestion(Context context, Long questionId){
		QueryBuilder<Option> query = CLDatabase.getCurrentDaoSession().getOptionDao().queryBuilder();
		query.where(OptionDao.Properties.Question_id.eq(questionId));
		query.where(OptionDao.Properties.Base_type.eq("answer_option"));
		query.orderAsc(OptionDao.Properties.Position);
		return query.list();
	}
	
	/**getOptionForId
	 * @param optionId	The id of the option to retrieve
	 * @return	Returns the option for the given id, null if none is found
	 */
	public static Option getOptionForId(Long optionId){
		QueryBuilder<Option> query = CLDatabase.getCurrentDaoSession().getOptionDao().queryBuilder();
		query.where(OptionDao.Properties.Id.eq(optionId));
		return query.unique();
	}
	
	/**getTargetsForQuestion
	 * @param context	The context from which this request was called
	 * @param questionId	The id of the question to retrieve targets for
	 * @return	List of targets for the question, empty if none are found
	 */
	public static List<Option> getTargetsForQuestion(Context context, Long questionId){
		QueryBuilder<Option> query = CLDatabase.getCurrentDaoSession().getOptionDao().queryBuilder();
		query.where(OptionDao.Properties.Question_id.eq(questionId));
		query.where(OptionDao.Properties.Base_type.eq("target_option"));
		query.orderAsc(OptionDao.Properties.Position);
		return query.list();
	}
	
	/**getTaskListsForProject
	 * @param context	The context from which this request was called
	 * @param projectId	The id of the project to retrieve task lists for
	 * @return	List of task lists for the given project
	 */
	public static List<TaskList> getTaskListsForProject(Context context, Long projectId){
		QueryBuilder<TaskList> query = CLDatabase.getCurrentDaoSession().getTaskListDao().queryBuilder();
		query.where(TaskListDao.Properties.Project_id.eq(projectId));
		query.orderAsc(TaskListDao.Properties.Position);
		return query.list();
	}
	
	/**getProjectOfId
	 * @param context	The context from which this request was called
	 * @param projectId	The id of the project to retrieve
	 * @return	Returns the project of the id given
	 */
	public static Project getProjectOfId(Context context, Long projectId){
		QueryBuilder<Project> query = CLDatabase.getCurrentDaoSession().getProjectDao().queryBuilder();
		query.where(ProjectDao.Properties.Id.eq(projectId));
		return query.unique();
	}

	/**getQuestionForId
	 * @param questionId	The id of the question to retrieve
	 * @return	Return either the question or null if none is found for the given ID
	 */
	public static Question getQuestionForId(Long questionId) {
		QueryBuilder<Question> query = CLDatabase.getCurrentDaoSession().getQuestionDao().queryBuilder();
		query.where(QuestionDao.Properties.Id.eq(questionId));
		return query.unique();
	}
	
	/**saveOrUpdateUser
	 * @param context	The context from which this request was called
	 * @param client	The OAuth client holding the logged in user's tokens
	 */
	public static void saveOrUpdateUser(Context context, OAuthClient client) {
		Long userId = User.getLoggedInUserId();
		if(userId != null)
		{
			QueryBuilder<User> query = CLDatabase.getCurrentDaoSession().getUserDao().queryBuilder();
			query.where(UserDao.Properties.Id.eq(userId));
			User currentUser = query.unique();
			currentUser.setToken_type(client.getType());
			currentUser.setRefresh_token(client.getRefreshToken());
			currentUser.setAccess_token(client.getToken());
			currentUser.setExpires_at(client.getExpiresTime());
			CLDatabase.getCurrentDaoSession().getUserDao().insertOrReplace(currentUser);
		}
	}
	
	/** setupUserLogin
	 *  	Stores the email password combination for the given user
	 * @param context	The context from which this request was called
	 * @param user	The user to update
	 * @param username	The username of the user
	 * @param password	The password of the user
	 */
	public static void setupUserLogin(Context context, User user, String username, String password) {
		user.setEmail_password(encodeEmailPassword(username, password));
		user.setPassword(password);
		CLDatabase.getCurrentDaoSession().getUserDao().update(user);
	}

	
	
	/**updateProjectSummary
	 * @param context	The context from which this request was called
	 * @param mProjectSummary	The projectsummary to save
	 */
	public static void updateProjectSummary(Context context,
			ProjectSummary mProjectSummary) {
		CLDatabase.getCurrentDaoSession().getProjectSummaryDao().insertOrReplace(mProjectSummary);
	}
	/** getUserWithEmailPassword
	 *  convert username and password to email_password and get user with that email_password
	 * @param context	The context from which this request was called
	 * @param username	The username of the user
	 * @param password	The password of the user
	 */
	public static User  getUserWithEmailPassword(Context context, String username, String password)
	{
		String md5key  = encodeEmailPassword(username, password);
		QueryBuilder<User> query = CLDatabase.getCurrentDaoSession().getUserDao().queryBuilder();
		query.where(UserDao.Properties.Email_password.eq(md5key));
		return query.unique();
	}
	
	public static String encodeEmailPassword(String username, String password)
	{
		String md5key = null;
		try {
			byte[] bytesOfMessage = (username + password).getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] thedigest = md.digest(bytesOfMessage);
			md5key = new String(thedigest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md5key;
	}
	
	
	/**addResponse
	 * @param context	The context from which this request was called
	 * @param response	The response to add
	 * @return	Returns the id of the response
	 */
	public static Long addResponse(Context context, Response response){
		return CLDatabase.getCurrentDaoSession().getResponseDao().insert(response);
	}
	
	public static void deleteResponseAndAnswers(Long responseId) {
		
		ResponseDao responseDao = CLDatabase.getResponseDao();
		AnswerDao answerDao = CLDatabase.getAnswerDao();
		SelectionDao selectionDao = CLDatabase.getSelectionDao();
		deleteResponseAndAnswers(responseId, responseDao, answerDao, selectionDao);		
	}

	public static void deleteResponseAndAnswers(Long responseId, ResponseDao responseDao, AnswerDao answerDao,
			SelectionDao selectionDao) {
		QueryBuilder<Answer> answerQuery = answerDao.queryBuilder();
		answerQuery.where(AnswerDao.Properties.Response_id.eq(responseId));
		List<Answer> answers = answerQuery.list();
		for (Answer answer : answers) {
			QueryBuilder<Selection> selectionQuery = selectionDao.queryBuilder();
			selectionQuery.where(SelectionDao.Properties.Answer_id.eq(answer.getId()));
			List<Selection> selections = selectionQuery.list();
			for (Selection selection : selections) {
				selectionDao.delete(selection);
			}
			answerDao.delete(answer);
		}
		responseDao.deleteByKey(responseId);
	}
	
	/**addAnswer
	 * @param context	The context from which this request was called
	 * @param answer	The answer to add
	 * @return	Returns the id of the answer added
	 */
	public static Long addAnswer(Context context, Answer answer){
		return CLDatabase.getCurrentDaoSession().getAnswerDao().insert(answer);
	}
	
	/**addSelection
	 * @param context	THe context from which this request was called
	 * @param selection	The selection to add
	 */
	public static void addSelection(Context context, Selection selection){
		CLDatabase.getCurrentDaoSession().getSelectionDao().insert(selection);
	}
	
	
	
	/**getAllSelectedSelectionsForAnswer
	 * @param answerId	The id of the answer for which this selection belongs
	 * @return	Returns a list of all selections that have the selection state as true
	 */
	public static List<Selection> getAllSelectedSelectionsForAnswer(long answerId)
	{
		QueryBuilder<Selection> query =  CLDatabase.getCurrentDaoSession().getSelectionDao().queryBuilder();
		query.where(SelectionDao.Properties.Answer_id.eq(answerId));
		query.where(SelectionDao.Properties.Selected.eq(true));
		return query.list();
	}
	
	
	/**getAllAnswersForResponse
	 * @param responseId	The response for which the answers belong
	 * @return	Returns all answers for the given responseID
	 */
	public static List<Answer> getAllAnswersForResponse(long responseId)
	{
		QueryBuilder<Answer> query =  CLDatabase.getCurrentDaoSession().getAnswerDao().queryBuilder();
		query.where(AnswerDao.Properties.Response_id.eq(responseId));
		return query.list();
	}
	
	
	/**getResponsesForUser
	 * @param participantId	The id of user for which the response is from
	 * @return a list of the given users finished responses. Empty if there are no responses
	 */
	public static List<Response> getResponsesForUser(Long participantId) {
		QueryBuilder<Response> query = CLDatabase.getCurrentDaoSession().getResponseDao().queryBuilder();
		query.where(ResponseDao.Properties.Participant_id.eq(participantId));
		query.where(ResponseDao.Properties.Finished.eq(true));
		query.orderDesc(ResponseDao.Properties.Started_At);
		return query.count() > 0 ? query.list() : new ArrayList<Response>();
	}
	
	public static List<Response> getResponsesForTaskOnUser(Context context, Long userId, Long taskId){
		QueryBuilder<Response> query = CLDatabase.getCurrentDaoSession().getResponseDao().queryBuilder();
		query.where(ResponseDao.Properties.Participant_id.eq(userId));
		query.where(ResponseDao.Properties.Task_id.eq(taskId));
		return query.list();
	}
	
	/**getHighestIteration
	 * @param context	The context from which this request was called
	 * @param userId	The id of the user for which to search
	 * @param taskId	The task id for which to search
	 * @return	Returns the highest iteration number for the task of the given user. 0 is returned if no tasks are found
	 */
	public static int getHighestIteration(Context context, Long userId, Long taskId){
		QueryBuilder<Response> query = CLDatabase.getCurrentDaoSession().getResponseDao().queryBuilder();
		query.where(ResponseDao.Properties.Finished.eq(true));
		query.where(ResponseDao.Properties.Participant_id.eq(userId));
		query.where(ResponseDao.Properties.Task_id.eq(taskId));
		query.orderDesc(ResponseDao.Properties.Iteration);
		List<Response> responses = query.list();
		int iteration = 0;
		if(responses.size() > 0){
			iteration = responses.get(0).getIteration();
		}
		return iteration;
	}
	
	/**getCompletedResponsesForTask
	 * @param context	The context from which this request was called
	 * @param userId	The id of the user for which to search
	 * @param taskId	The task id for which to search
	 * @return	Returns the finished responses for the task of the given user
	 */
	public static List<Response> getCompletedResponsesForTask(Context context, Long userId, Long taskId){
		QueryBuilder<Response> query = CLDatabase.getCurrentDaoSession().getResponseDao().queryBuilder();
		query.where(ResponseDao.Properties.Finished.eq(true));
		query.where(ResponseDao.Properties.Participant_id.eq(userId));
		query.where(ResponseDao.Properties.Task_id.eq(taskId));
		return query.list();
	}
	
	/**getConditionWithId
	 * @param context	The context from which this request was called
	 * @param id	The id of the condition to grab
	 * @return	Returns the condition or null if none is found for the given id
	 */
	public static Condition getConditionWithId(Context context, Long id, Long projectId){
		if(id == null){
			return null;
		}else{
			QueryBuilder<Condition> query = CLDatabase.getCurrentDaoSession().getConditionDao().queryBuilder();
			query.where(ConditionDao.Properties.Id.eq(id));
			query.where(ConditionDao.Properties.Project_id.eq(projectId));
			return query.unique();
		}
	}
	
	/**getConditionWithPosition
	 * @param context	The context from which this request was called
	 * @param position	The position of the condition to grab
	 * @return	Returns the condition or null if none is found for the given position
	 */
	public static Condition getConditionWithPosition(Context context, Integer position, Long projectId){
		if(position == null){
			return null;
		}else{
			QueryBuilder<Condition> query = CLDatabase.getCurrentDaoSession().getConditionDao().queryBuilder();
			query.where(ConditionDao.Properties.Position.eq(position));
			query.where(ConditionDao.Properties.Project_id.eq(projectId));
			return query.unique();
		}
	}
	
	
	/**getAnswerForResponseForQuestion
	 * @param context	The context from which this request was called
	 * @param questionId	The ID of the question that the answer is for
	 * @param responseId	The ID of the response that the answer is for
	 * @return	Returns the answer for the given question within the given response. Null if none is fond
	 */
	public static Answer getAnswerForResponseForQuestion(Context context, Long questionId, Long responseId){
		QueryBuilder<Answer> query = CLDatabase.getCurrentDaoSession().getAnswerDao().queryBuilder();
		query.where(AnswerDao.Properties.Response_id.eq(responseId));
		query.where(AnswerDao.Properties.Question_id.eq(questionId));
		return query.unique();
	}
	
	/**getSelectionForAnswerForOptionId
	 * @param context	The context from which this request was called
	 * @param answerId	The ID of the answer that the selection is for
	 * @param optionId	The ID of the option that the selection is for
	 * @return	Returns the selection for the given option within the given answer. Null if none is found
	 */
	public static Selection getSelectionForAnswerForOptionId(Context context, Long answerId, Long optionId){
		QueryBuilder<Selection> query = CLDatabase.getCurrentDaoSession().getSelectionDao().queryBuilder();
		query.where(SelectionDao.Properties.Answer_id.eq(answerId));
		query.where(SelectionDao.Properties.Option_id.eq(optionId));
		return query.unique();
	}
	
	/**getTaskOfId
	 * @param id	The id of the task to retrieve
	 * @return	Returns the task for the given ID, null if none is found
	 */
	public static Task getTaskOfId(Long id) {
		QueryBuilder<Task> query = CLDatabase.getCurrentDaoSession().getTaskDao().queryBuilder();
		query.where(TaskDao.Properties.Id.eq(id));
		return query.unique();
	}
	
	/**getTranslationForString
	 * @param string	The key for which we want to find the translation of the string for
	 * @param activeLanguageId	The language id for which we want to find the translation for
	 * @return	The string for the given key and language
	 */
	public static String getTranslationForString(String string, Long activeLanguageId) {
		String s = null;
		if(string != null && activeLanguageId != null)
		{
			QueryBuilder<Translation> query = CLDatabase.getCurrentDaoSession().getTranslationDao().queryBuilder();
			query.where(TranslationDao.Properties.Language_id.eq(activeLanguageId));
			query.where(TranslationDao.Properties.Key.eq(string));
			Translation t = query.unique();
			if(t != null)
			{
				s = t.getValue();
			}
		}
		return s;
	}
	
	/**updateTask
	 * @param selectedTask	The task that needs to be updated in the database.
	 */
	public static void updateTask(Task selectedTask)
	{
		selectedTask.update();
	}
	
	public static void setResponseFinished(Context context, Long mResponseId) {
		QueryBuilder<Response> query = CLDatabase.getCurrentDaoSession().getResponseDao().queryBuilder();
		query.where(ResponseDao.Properties.Id.eq(mResponseId));
		Response r = query.unique();
		r.setFinished(true);
		r.update();
		
		//Hand the finished response to the background upload manager
		//to attempt to upload the reponse to the server
		UploadHistory.shared(context).addResponseToUpload(context,r);
	}
	
	
	
	public static void deleteResponsesAndAnswerNotFinished()
	{
		QueryBuilder<Response> query = CLDatabase.getCurrentDaoSession().getResponseDao().queryBuilder();
		query.where(ResponseDao.Properties.Finished.eq(0));
		List<Response> responses = query.list();
		for (Response response : responses) {
			deleteResponseAndAnswers(response.getId());
		}
	}


	public static List<Language> getAllLanguages() {
		QueryBuilder<Language> query = CLDatabase.getCurrentDaoSession().getLanguageDao().queryBuilder();
		return query.list();
	}
	
	public static Boolean doesLanguageExist(String defaultTag){
		QueryBuilder<Language> query = CLDatabase.getCurrentDaoSession().getLanguageDao().queryBuilder();
		query.where(LanguageDao.Properties.Tag.eq(defaultTag));
		
		Language l = query.unique();
		return (l != null);
	}


	public static Long getActiveLanguageId() {
		List<Language> languages = getAllLanguages();
		for (Language language : languages) {
			if (language.getActive()) {
				return language.getId();
			}
		}
		return null;
	}


	public static String getActiveLanguageTag() {
		List<Language> languages = getAllLanguages();
		for (Language language : languages) {
			if (language.getActive()) {
				return language.getTag();
			}
		}
		return "en";
	}


	public static void setActiveLanguage(Long languageId) {
		List<Language> lanuguages = getAllLanguages();
		for (Language language : lanuguages) {
			if(languageId != null ? languageId.equals(language.getId()) : language.getId() == null)
			{
				language.setActive(true);
			}
			else
			{
				language.setActive(false);
			}
		}
		CLDatabase.getCurrentDaoSession().getLanguageDao().insertOrReplaceInTx(lanuguages);
		
	}


	public static Long getLanguageId(String tag) {
		QueryBuilder<Language> query = CLDatabase.getCurrentDaoSession().getLanguageDao().queryBuilder();
		query.where(LanguageDao.Properties.Tag.eq(tag));
		Language l =  query.unique();
		return l == null ? null : l.getId();
	}



	public static Bitmap getLanguageFlag(Context context,String tag) {
	
			
		File flagFile = FileSystemHandler.getInternalFilePointer(context, getLangDir(), tag + ".png");
		Bitmap bitmap;
		try {
			File unecryptedFlagFile = new File(ResourceManager.decryptFile(context, flagFile, flagFile.getName()));
			bitmap = BitmapFactory.decodeFile(unecryptedFlagFile.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	public static Boolean isProjectDownloaded(Long id) {
		QueryBuilder<ProjectSummary> query = CLDatabase.getCurrentDaoSession().getProjectSummaryDao().queryBuilder();
		query.where(ProjectSummaryDao.Properties.Id.eq(id));
		ProjectSummary projectSummary = query.unique();
		return (projectSummary != null && projectSummary.getDownloaded());
	}
	
	
	//Returns the given user's probe responses that are still pending upload, newest first
	public static List<ProbeResponse> getPendingProbeResponsesForUser(Long participantId)
	{
		QueryBuilder<ProbeResponse> query = CLDatabase.getCurrentDaoSession().getProbeResponseDao().queryBuilder();
		query.where(ProbeResponseDao.Properties.User_id.eq(participantId));
		query.where(ProbeResponseDao.Properties.Status.eq(UploadHistory.UPLOADSTATUS_PENDING));
		query.orderDesc(ProbeResponseDao.Properties.Sent_at);
		return query.list();
	}
	
	public static ProbeResponse getProbeResponseById(Long probeId)
	{
		QueryBuilder<ProbeResponse> query = CLDatabase.getCurrentDaoSession().getProbeResponseDao().queryBuilder();
		query.where(ProbeResponseDao.Properties.Probe_id.eq(probeId));
		query.where(ProbeResponseDao.Properties.Status.eq(UploadHistory.UPLOADSTATUS_UPLOADING));
		return query.unique();
	}
	
	public static void updateProbeResponse(ProbeResponse probeResponse)
	{
		CLDatabase.getCurrentDaoSession().getProbeResponseDao().insertOrReplace(probeResponse);
	}
	
	//Resets any probe responses still marked as uploading back to pending,
	//since an upload left in that state did not complete
	public static void resetProbeResponseFailedUploadsToPending()
	{
		QueryBuilder<ProbeResponse> query = CLDatabase.getCurrentDaoSession().getProbeResponseDao().queryBuilder();
		query.where(ProbeResponseDao.Properties.Status.eq(UploadHistory.UPLOADSTATUS_UPLOADING));
		List<ProbeResponse> probeResponses = query.list();
		for (ProbeResponse probeResponse : probeResponses) {
			probeResponse.setStatus(UploadHistory.UPLOADSTATUS_PENDING);
			CLDataHandler.updateProbeResponse(probeResponse);
		}
	}

	public static List<ProbeResponse> getUploadedProbeResponses(
			Long loggedInUserId) {
			QueryBuilder<ProbeResponse> query = CLDatabase.getCurrentDaoSession().getProbeResponseDao().queryBuilder();
			query.where(ProbeResponseDao.Properties.User_id.eq(loggedInUserId));
			query.where(ProbeResponseDao.Properties.Status.eq(UploadHistory.UPLOADSTATUS_UPLOADED));
			query.orderDesc(ProbeResponseDao.Properties.Sent_at);
			return query.list();
	}
	
	//Offline storage
	
	/**getOfflineFile
	 * @param url	The remote URL for which the file is saved under
	 * @return		The list from the database of the offline files. There should really only be one file if
	 *  any more case a list is used for multiple queries and further checks.
	 */
	public static List<OfflineFileReference> getOfflineFile(String url){
		long time = Calendar.getInstance().getTimeInMillis();
		QueryBuilder<OfflineFileReference> query = CLDatabase.getCurrentDaoSession().getOfflineFileReferenceDao().queryBuilder();
		query.where(OfflineFileReferenceDao.Properties.File_url.eq(url));
		query.where(OfflineFileReferenceDao.Properties.Expires_at.lt(time));
		query.orderDesc(OfflineFileReferenceDao.Properties.Id);
		query.unique();
		return query.list();
	}
	
	/**getAllExpiredFiles
	 * @return		List of all the expired file references in the system
	 * 				This list will be used to delete the files from the system.
	 */
	public static List<OfflineFileReference> getAllExpiredFiles(){
		long curentTime = Calendar.getInstance().getTimeInMillis();
		QueryBuilder<OfflineFileReference> query = CLDatabase.getCurrentDaoSession().getOfflineFileReferenceDao().queryBuilder();
		query.where(OfflineFileReferenceDao.Properties.Expires_at.le(curentTime));
		
		query.orderDesc(OfflineFileReferenceDao.Properties.Id);
		return query.list();
	}
	

	/**deleteOfflineFileReference
	 * @param url	The remote URL for which the file is saved under
	 * @return	Whether the local file was deleted, false if no reference was found
	 */
	public static boolean deleteOfflineFileReference(String url) {
		OfflineFileReferenceDao dao = CLDatabase.getCurrentDaoSession().getOfflineFileReferenceDao();
		List<OfflineFileReference> offlineFile = getOfflineFile(url);
		
		if(offlineFile.size() > 0)
		{
			File file = new File(offlineFile.get(0).getFile_name());
			dao.delete(offlineFile.get(0));
			return file.delete();
		}
		else
		{
			return false;
		}
	}
	
	/**deleteAllExpiredReferences
	 * 		Delete all expired references and remove the files
	 */
	public static void deleteAllExpiredReferences(){
		OfflineFileReferenceDao dao = CLDatabase.getCurrentDaoSession().getOfflineFileReferenceDao();
		List<OfflineFileReference> allExpiredFiles = getAllExpiredFiles();
		for (OfflineFileReference expiredFile : allExpiredFiles) {
			String filename = expiredFile.getFile_name().replace("file:","");
			File file = new File(filename);
			file.delete();
			dao.delete(expiredFile);
		}
	}

}
