/*
 * Asks the user for a project code in an alert dialog and, when the done button is pressed, sends
 * the code to the server to join that project. show must run before addProject, because
 * getProjectCode reads the code from the EditText inside mDialog. A success response refreshes the
 * project list when the host is a ProjectListActivity and shows a confirmation toast. An error
 * response shows its own message, and any other response type is ignored.
 */
package com.dalvirel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvirel.CLUtils;
import com.dalvirel.activities.ProjectListActivity;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.ErrorWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.utils.Connectivity;

public class JoinProjectAlertDialog {

	private Activity mActivity;
	private AlertDialog mDialog;

	public JoinProjectAlertDialog(Activity activity) {
		mActivity = activity;
	}

	public void show() {
		mDialog = AlertDialogBuilder.getInstance(mActivity)
				.setTitle(R.string.T_PROFILE_ADD_PROJECT)
				.setMessage(R.string.T_PROFILE_ADD_PROJECT_ALERT)
				.setPositiveButton(R.string.T_GLOBAL_DONE, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						addProject();
					}
				})
				.setCustomView(R.layout.template_edit_text)
				.build();
	}

	protected void addProject() {
		// Without at least a 2G link no request is sent, and the user gets the no-connection
		// dialog instead.
		if (!Connectivity.isAtLeast2G(mActivity)) {
			CLUtils.showNoConnectionAlertDialog(mActivity);
		} else {
			CLManager.getDalviRelApi().addProject(CLManager.getAccountManager(mActivity), new RunnableService.ResponseListener() {
				@Override
				public void giveResponse(BaseWebResponse response) {
					if (response instanceof SuccessWebResponse) {
						refreshProjects();
						Toast.makeText(mActivity, TranslationManager.getString(mActivity, R.string.T_PROMOCODE_SUCCESS), Toast.LENGTH_SHORT).show();
					} else if (response instanceof ErrorWebResponse) {
						((ErrorWebResponse) response).showMessage(mActivity);
					}
				}
			}, getProjectCode());
		}
	}

	private String getProjectCode() {
		EditText text = mDialog.findViewById(R.id.editTextEnterCode);
		return text.getText().toString();
	}

	private void refreshProjects() {
		// Other host activities have no list to reload, so they only get the toast.
		if (mActivity instanceof ProjectListActivity) {
			((ProjectListActivity) mActivity).refreshProjects();
		}

	}
}
