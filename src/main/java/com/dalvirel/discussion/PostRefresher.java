/*
 * Fetches the posts of one option from the server and stores them in the local post table. It then
 * reports the outcome through optional success and failure callbacks and a toast. The parser
 * passed to getOptionsPosts writes the posts to the database itself and returns null, so the
 * response listener only sees the response type. A success saves the ETag for the option's
 * endpoint, a no-content response counts as success with nothing new, and any other type is a
 * failure. Either callback may be left unset.
 */
package com.dalvirel.discussion;

import android.content.Context;

import com.dalvirel.CLDatabase;
import com.dalvirel.DalviRelAPI;
import com.dalvirel.api.core.HTTPCommand;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.NoContentWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.JSONService;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.dao.Post;
import com.dalvirel.deserializers.root.PostArrayRootDeserializer;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.utils.CallBackAction;
import com.dalvirel.utils.Connectivity;
import com.dalvirel.utils.ViewUtils;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Arrays;

public class PostRefresher {

	private long mOptionId;
	private CallBackAction<Void> mSuccessAction;
	private CallBackAction<Void> mFailureAction;

	public PostRefresher(long optionId) {
		this.mOptionId = optionId;
	}

	public void refresh(final Context context) {
		// Below a 3G link no request is made, and the failure callback runs at once on the calling
		// thread.
		if (!Connectivity.is3GAndAbove(context)) {
			ViewUtils.showToast(context, R.string.T_DISCUSSION_NO_INTERNET);
			failure();
		} else {
			DalviRelAPI api = CLManager.getDalviRelApi();
			api.getOptionsPosts(context, mOptionId, new RunnableService.ResponseListener() {
				@Override
				public void giveResponse(BaseWebResponse response) {
					if (response instanceof SuccessWebResponse) {
						String endpoint = DalviRelAPI.getOptionsPostsApiEndPoint(mOptionId);
						// The ETag is saved only once the posts have been parsed and stored, so
						// the saved tag matches data already in the table.
						DalviRelAPI.saveETag(context, response, endpoint);
						success();
						ViewUtils.showToast(context, R.string.T_DISCUSSION_UPDATED_POSTS);
					} else if (response instanceof NoContentWebResponse) {
						success();
						ViewUtils.showToast(context, R.string.T_DISCUSSION_NO_NEW_POSTS);
					} else {
						failure();
						ViewUtils.showToast(context, R.string.T_DISCUSSION_FAILED_TO_UPDATE);
					}
				}
			}, new JSONService.ObjectParser() {
				@Override
				public Object createFromJSON(HTTPCommand serviceTask, Context context, JsonReader reader) throws IOException {
					Post[] postList = new PostArrayRootDeserializer().parsePostRoot(reader);
					Post.insertOrReplaceInTransaction(CLDatabase.getPostDao(), Arrays.asList(postList));
					return null;
				}
			});
		}
	}

	public void setSuccessAction(CallBackAction<Void> successAction) {
		mSuccessAction = successAction;
	}

	public void setFailureAction(CallBackAction<Void> failureAction) {
		mFailureAction = failureAction;
	}

	private void success() {
		if (mSuccessAction != null) {
			mSuccessAction.onReceiveMessage();
		}
	}

	private void failure() {
		if (mFailureAction != null) {
			mFailureAction.onReceiveMessage();
		}
	}

}
