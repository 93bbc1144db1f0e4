/*
 * Carries a running task's state through a Parcel, so it can be put in a Bundle or an Intent.
 */
package com.dalvirel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Save point of a running task: the task, the question on screen, the response being written and
 * the question order.
 */
public class TaskData implements Parcelable {

	public long mTaskId;
	public long mActiveQuestionId;
	public long mResponseId;
	public long[] mOrderedQuestions;

	public TaskData(long taskId, long activeQuestionId, long responseId, long[] orderedQuestions) {
		mTaskId = taskId;
		mActiveQuestionId = activeQuestionId;
		mResponseId = responseId;
		mOrderedQuestions = orderedQuestions;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every value.
	 */
	private TaskData(Parcel in) {
		this(in.readLong(), in.readLong(), in.readLong(), in.createLongArray());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mTaskId);
		dest.writeLong(mActiveQuestionId);
		dest.writeLong(mResponseId);
		// The array goes last and is written with its length, so createLongArray can size it.
		dest.writeLongArray(mOrderedQuestions);
	}

	/**
	 * Android uses CREATOR to rebuild instances and arrays from a Parcel; the field must be
	 * public, static and named CREATOR.
	 */
	public static final Creator<TaskData> CREATOR = new Creator<TaskData>() {
		@Override
		public TaskData createFromParcel(Parcel in) {
			return new TaskData(in);
		}

		@Override
		public TaskData[] newArray(int size) {
			return new TaskData[size];
		}
	};
}
