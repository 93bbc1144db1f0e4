/*
 * Lets the user set a new password using an access code. onCreateView keeps the three input
 * fields, reads the email from the hosting activity's "email" extra (the key
 * ForgotPasswordFragment writes) and creates a PasswordResetter. A tap on the reset button needs a
 * 3G-or-better connection and fields that PasswordResetter accepts before sendNewPassword is
 * called with this fragment as listener. giveResponse then shows either a success dialog leading
 * back to login or a generic error dialog.
 */
package com.dalvirel.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dalvirel.activities.LoginActivity;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.live.R;
import com.dalvirel.resetpassword.PasswordResetter;
import com.dalvirel.utils.Connectivity;

public class EnterCodeFragment extends CLBaseFragment implements RunnableService.ResponseListener, View.OnClickListener{

	/**
	 * These fields are set only in onCreateView, so onClick depends on the view having been
	 * created.
	 */
	private EditText mPasswordField = null;
	private EditText mReEnterPasswordField = null;
	private EditText mAccessCodeField = null;
	private PasswordResetter mResetPassword = null;
	private String mEmail = null;
	
	public EnterCodeFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.background_template, container,false);
		RelativeLayout contentContainer = layout.findViewById(R.id.content);
		ScrollView content = (ScrollView) inflater.inflate(R.layout.fragment_enter_code, contentContainer, false);
		contentContainer.addView(content);
		mPasswordField = content.findViewById(R.id.etPassword);
		mReEnterPasswordField = content.findViewById(R.id.etRePassword);
		mAccessCodeField = content.findViewById(R.id.etAccessCode);
		// This is null if the activity was started without the extra.
		mEmail = getActivity().getIntent().getStringExtra("email");
		mResetPassword = new PasswordResetter();
    	Button resetButton = content.findViewById(R.id.btnResetPassword);
    	resetButton.setOnClickListener(this);
		return layout;
	}

	@Override
	public void giveResponse(BaseWebResponse response) {
		
		if (response instanceof SuccessWebResponse){
			showSuccessDialog();
		}
		else {
			// Every non-success response, whatever its type, gets the same generic error dialog.
			showErrorDialog();
		}
	}


	@Override
	public void onClick(View view) {
		
		String password = mPasswordField.getText().toString();
		String accessCode = mAccessCodeField.getText().toString();
		
		// Connectivity is tested before validation, so without a connection no field message
		// appears.
		if(Connectivity.is3GAndAbove(getActivity())){
			if (mResetPassword.validPasswordResetFields(password, mReEnterPasswordField.getText().toString(), accessCode)){
				mResetPassword.sendNewPassword(getActivity(), mEmail, password, accessCode, this);
			}
			else{
				// Whichever field fails, the mismatch message is shown.
				AlertDialogBuilder.getInstance(getActivity()).setTitle(R.string.T_FORGOTPASSWORD_ERROR).setMessage(R.string.T_CREATE_MISMATCHMESSAGE).setPositiveButton(R.string.T_GLOBAL_OK, null).build().show();
			}
		} else {
			Connectivity.showConnectionDialog(getActivity());
		}
		
	}
	
	private void showSuccessDialog(){
		int buttonText = R.string.T_GLOBAL_OK;
		int title = R.string.T_PROFILE_CHANGEPASSWORD;
		int passwordChangedSuccess = R.string.T_PROFILE_CHANGE_SUCCESS;
		
		AlertDialogBuilder.getInstance(getActivity()).setTitle(title).setMessage(passwordChangedSuccess).setPositiveButton(buttonText, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
		        Intent goLoginScreen = new Intent(getActivity(), LoginActivity.class);
		        // With CLEAR_TOP, if LoginActivity is already in the task, the activities above it
		        // are finished and it comes back to the front.
		        goLoginScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		        startActivity(goLoginScreen);
			}}).build().show();
	}
	
	private void showErrorDialog(){
		int buttonText = R.string.T_GLOBAL_OK;
		int title = R.string.T_PROFILE_CHANGEPASSWORD;
		int error = R.string.T_GLOBAL_ERROR;
		
		AlertDialogBuilder.getInstance(getActivity()).setTitle(title).setMessage(error).setPositiveButton(buttonText, null).build().show();
	}
	
}
