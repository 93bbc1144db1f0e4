package com.dalvirel.question;

import com.dalvirel.dao.Question;

/**
 * What a question fragment needs from the activity running its task.
 */
public interface TaskActivityInterface
{
	void onFinishQuestion();

	void onBack();

	Question getQuestion();

	Long getResponseId();
}
