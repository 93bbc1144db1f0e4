/*
 * Builds a discussion post for the logged-in user and records it twice: as a local post row, and
 * as a Response, Answer and Selection chain queued for upload. Callers set the text, the target
 * forum or parent post and any media, then call addToDatabase and uploadAsResponse.
 * uploadAsResponse reads the option, user and timestamp, so replyingTo and withTextContent must
 * run before it.
 */
package com.dalvirel.discussion;

import android.content.Context;

import com.dalvirel.CLDatabase;
import com.dalvirel.dao.Answer;
import com.dalvirel.dao.Post;
import com.dalvirel.dao.Response;
import com.dalvirel.dao.Selection;
import com.dalvirel.dao.User;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.managers.CLManager;
import com.dalvirel.mediafiletypes.BaseMediaFile;
import com.dalvirel.upload.UploadHistory;

public class PostResponse extends Post {

	public void withTextContent(String postContent) {
		setText(postContent);
		setSelected_at(CLManager.getDateTime());
		setUser(User.getLoggedinUser());
	}

	public void replyingTo(Forum forum) {
		setOption(forum.getForumOption());
		// A null parent marks a top-level post on the forum's option; a reply instead takes its
		// parent's server id and option.
		setParent_id(null);
	}

	public void replyingTo(Post parentPost) {
		setOption(parentPost.getOption());
		setParent_id(parentPost.getServer_id());
	}

	public void attachMedia(BaseMediaFile mediaFile) {
		if (mediaFile != null) {
			setFilename(mediaFile.getFilename());
			setFilesize(mediaFile.getFilesize());
			setFiletype(mediaFile.getFileType());
		}
	}

	public long addToDatabase() {
		long postId = insertOrReplace(CLDatabase.getPostDao());
		setId(postId);
		return postId;
	}

	public void uploadAsResponse(Context context) {
		Response response = new Response();
		response.setTask(getOption().getQuestion().getTask());
		response.setParticipant_id(getUser_id());

		response.setStarted_At(getSelected_at());

		response.setFinished(true);
		// The new response is numbered after those the user already has for this task: with two
		// stored, it gets iteration 3.
		int iteration = CLDataHandler.getResponsesForTaskOnUser(context, getUser_id(), response.getTask_id()).size();
		iteration++;
		response.setIteration(iteration);
		// Each id is stored before the next record is built, because the answer links to this
		// response and the selection links to that answer.
		Long id = CLDataHandler.addResponse(context, response);
		response.setId(id);

		Answer answer = new Answer();
		answer.setQuestion(getOption().getQuestion());
		answer.setResponse(response);

		answer.setAnswered_at(getSelected_at());

		id = CLDataHandler.addAnswer(context, answer);
		answer.setId(id);

		Selection selection = new Selection();
		selection.setSelected(true);

		selection.setAnswer(answer);

		selection.setSelectedAt(getSelected_at());
		selection.setText(getText());
		selection.setOption(getOption());
		selection.setParent_id(getParent_id());

		selection.setUpload(getFilename());
		selection.setFilesize(getFilesize());
		selection.setFiletype(getFiletype());

		selection.setProbe(false);
		selection.setIs_uploaded(false);
		CLDataHandler.addSelection(context, selection);

		UploadHistory.shared(context).addResponseToUpload(context, response);
	}

}
