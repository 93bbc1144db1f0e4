/*
 * Drives one run through a task's questions: it builds the question order, creates or restores a
 * response record, and hands out questions one at a time, skipping those whose routing condition
 * is false. A new run calls beginTask, which orders the questions before creating the response. A
 * run built from saved TaskData calls resumeTask, then returnToQuestion to move the shared
 * iterator to the saved question. mIterator walks mQuestions, and getOrderedQuestions returns the
 * id order in mQuestionIds.
 */
package com.dalvirel.task;

import android.content.Context;

import com.dalvirel.Sort;
import com.dalvirel.TaskData;
import com.dalvirel.dao.Condition;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.Task;
import com.dalvirel.dao.User;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.managers.CLManager;
import com.dalvirel.routing.RoutingCalculator;
import com.google.common.primitives.Longs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskManager {
	
	/**
	 * Walks mQuestions. getNextQuestion and returnToQuestion both advance it, so a question is
	 * handed out at most once per iterator.
	 */
	protected Iterator<Question> mIterator;

	protected List<Long> mQuestionIds;
	protected List<Question> mQuestions;
	
	// the current task
	protected Task mTask = null;

	protected Long mResponseId;
	
	/**
	 * Set only by the TaskData constructor; resumeTask and returnToQuestion read it, so they need
	 * that constructor.
	 */
	private TaskData mRestoredData;

	
	public TaskManager(TaskData restoredTaskData) {
		super();
		mQuestions = new ArrayList<Question>();
		mRestoredData = restoredTaskData;
		mTask = CLDataHandler.getTaskOfId(restoredTaskData.mTaskId);
	}
	
	public TaskManager(Task task) {
		super();
		mQuestions = new ArrayList<Question>();
		mTask = task;
	}
	

	public Task getTask() {
		return mTask;
	}

	public void beginTask(Context context) {
		generateQuestionOrder(context);
		createNewResponseForTask(context);
	}
	
	public void resumeTask(Context context) {
		setResponseID(mRestoredData.mResponseId);
		setupFromSavedPoint(context, mRestoredData);
	}

	protected void generateQuestionOrder(Context context) {
		mQuestionIds = Sort.runSort(mTask.getSort());
		mIterator = createQuestionIterator(mTask.getId());
	}

	private void createNewResponseForTask(Context context) {
		Response response = new Response();
		response.setTask_id(mTask.getId());
		response.setParticipant_id(User.getLoggedInUserId());
		response.setFinished(false);
		response.setStarted_At(CLManager.getDateTime());

		// The new response's iteration follows the user's highest one for this task, e.g. a
		// highest of 2 gives 3.
		int iteration = CLDataHandler.getHighestIteration(context, User.getLoggedInUserId(), mTask.getId()) + 1;
		response.setIteration(iteration);

		mResponseId = CLDataHandler.addResponse(context, response);
	}

	private void setupFromSavedPoint(Context context, TaskData savedPoint) {
		setOrderOfQuestions(savedPoint.mOrderedQuestions);
		mIterator = createQuestionIterator(savedPoint.mTaskId);
	}	

	public Question returnToQuestion() {
		Question reloadedQuestion;
		do {
			reloadedQuestion = mIterator.next();
		} while (mIterator.hasNext() && reloadedQuestion.getId().longValue() != mRestoredData.mActiveQuestionId);
		return reloadedQuestion;
	}
	
	protected Iterator<Question> createQuestionIterator(long taskId) {
		Task task = CLDataHandler.getTaskOfId(taskId);
		// A non-empty id list takes priority: each id is looked up in this task, ids with no
		// question are dropped, and the sort order is kept.
		if (mQuestionIds != null && mQuestionIds.size() > 0) {
			for (Long id : mQuestionIds) {
				Question retrievedQuestion = Question.findWithIdInTask(id, taskId);
				if (retrievedQuestion != null) {
					mQuestions.add(retrievedQuestion);
				}
			}
		} else {
			// if there was no sort specified, then simply use the task's questions.
			mQuestions = task.getQuestions();
		}
			
		return mQuestions.iterator();
	}

	public Question getNextQuestion(Context context) {
		return getNextQuestion(context, mIterator);
	}

	public Question getNextQuestion(Context context, Iterator<Question> iterator) {
		// retrieve the next question from the sorted collection
		Question next = nextFromSort(iterator);
		if (next == null)
			return null;

		// check if we can satisfy the conditon logic of the current question.
		Condition condition = CLDataHandler.getConditionWithId(context,	next.getCondition_id(), Project.activeProject().getId());
		
		Boolean routing = false;
		if (condition != null) {
			// The condition's logic is evaluated in routing mode; a question with no condition is
			// always returned.
			routing = (Boolean) RoutingCalculator.shared().calculate(context,
					condition.getLogic(), RoutingCalculator.ConditionState.Routing);
		}
		
		// A false result skips the question by recursing, so a run of skipped questions ends at
		// the first passing one, or null once the iterator is exhausted.
		if (condition != null && !routing) {
			// if we can't answer here, simply move on.
			return getNextQuestion(context, iterator);
		}

		return next;
	}
	
	private Question nextFromSort(Iterator<Question> iterator) {
		// retrieve next question.
		if (iterator.hasNext()) {
			return iterator.next();
		}
		
		// return null when there are no more questions
		return null;
	}

	public void finishResponse(Context context) {
		// do we have any answers at all.
		if (CLDataHandler.getAllAnswersForResponse(mResponseId).size() > 0) {
			CLDataHandler.setResponseFinished(context, mResponseId);
		}
	}

	public Task getFollowOnTask() {
		return CLDataHandler.getTaskOfId(getFollowOnTaskID());
	}
	
	public Long getFollowOnTaskID() {
		return mTask.getFollowon_task_id();
	}

	public void deleteResponse() {
		CLDataHandler.deleteResponseAndAnswers(mResponseId);
	}

	private void setOrderOfQuestions(long[] sortedQuestions) {
		// A null or empty saved order leaves mQuestionIds unchanged (null after the TaskData
		// constructor), so createQuestionIterator falls back to the task's own questions.
		if (sortedQuestions != null && sortedQuestions.length > 0) {
			mQuestionIds = Longs.asList(sortedQuestions);
		}
	}

	private void setResponseID(long responseId) {
		mResponseId = responseId;
	}
	
	public long[] getOrderedQuestions() {
		// Returns an empty array, not null, when no order was set.
		return mQuestionIds == null ? new long[0] : Longs.toArray(mQuestionIds);
	}
	
	public Long getCurrentTaskId() {
		return mTask.getId();
	}
	
	public Long getResponseId() {
		return mResponseId;
	}
}
