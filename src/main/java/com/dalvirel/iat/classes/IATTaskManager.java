package com.dalvirel.iat.classes;

import android.content.Context;

import com.dalvirel.TaskData;
import com.dalvirel.dao.Question;
import com.dalvirel.dao.Task;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.iat.fragments.IATQuestionFragment;
import com.dalvirel.task.TaskManager;

/**
 * Runs an IAT task: the run of timeouts starts afresh with the task, and each question's answer
 * time comes from its "time_per_question" parameter (ms), else the default.
 */
public class IATTaskManager extends TaskManager
{
	public IATTaskManager(Task task)
	{
		super(task);
	}

	public IATTaskManager(TaskData restoredTaskData)
	{
		super(restoredTaskData);
	}

	@Override
	public void beginTask(Context context)
	{
		super.beginTask(context);
		IATQuestionFragment.resetSkippedQuestionCountdown();
	}

	@Override
	public Question getNextQuestion(Context context)
	{
		Question question = super.getNextQuestion(context);
		if (question != null)
		{
			IATQuestionFragment.setupTimePerQuestion(parseTime(
					CLDataHandler.getPropertiesForQuestion(context, question.getId()).get("time_per_question")));
		}
		return question;
	}

	private static Long parseTime(String value)
	{
		try
		{
			return value == null ? null : Long.valueOf(value.trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
