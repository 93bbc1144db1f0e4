/*
 * Handles a forgotten password: the user enters an email and either requests a reset code or goes
 * on to enter a code already received. One click handler serves both buttons and first requires a
 * 3G-or-better connection. Both paths run the same PasswordResetter email check and show a
 * not-found dialog when it fails. Sending disables the send button and shows a modal spinner until
 * giveResponse restores both and maps the status: 201 to a success dialog, 422 to email not found,
 * and anything else to a dialog showing the bare code.
 */
package com.dalvirel.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dalvirel.CLUtils;
import com.dalvirel.activities.EnterCodeActivity;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.live.R;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.resetpassword.PasswordResetter;
import com.dalvirel.utils.Connectivity;

import java.net.HttpURLConnection;

public class ForgotPasswordFragment extends CLBaseFragment implements View.OnClickListener, RunnableService.ResponseListener {

    /**
     * Kept so that getEmail can read the email field after onCreateView returns.
     */
    private RelativeLayout mLayout;
    private Button enterCodeButton;
    private Button sendCodeButton;
    private PasswordResetter mResetPassword;
    /**
     * Built once in onCreateView and not cancelable, so the user cannot dismiss it while a code
     * request is pending. giveResponse hides it.
     */
    private ProgressDialog progressDialog;
    
    public ForgotPasswordFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mLayout = (RelativeLayout) inflater.inflate(R.layout.background_template, container, false);
        RelativeLayout contentContainer = mLayout.findViewById(R.id.content);
        ScrollView content = (ScrollView) inflater.inflate(R.layout.fragment_forgot_password, contentContainer, false);
        contentContainer.addView(content);

        sendCodeButton = mLayout.findViewById(R.id.btnForgotReminder);
        sendCodeButton.setOnClickListener(this);
        enterCodeButton = mLayout.findViewById(R.id.btnEnterCode);
        enterCodeButton.setOnClickListener(this);

        mResetPassword = new PasswordResetter();

        final String message = TranslationManager.getString(getActivity(), R.string.T_GLOBAL_PLEASE_WAIT);
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(message);
        this.progressDialog.setCancelable(false);

        return mLayout;
    }

    private void enterAccessCodeButtonPressed() {
        String email = getEmail();
        // Only an email that passes checkEmail goes on to the next screen, and no request is made
        // on this path.
        if (mResetPassword.checkEmail(email, getActivity())) {
            Intent enterCode = new Intent(getActivity(), EnterCodeActivity.class);
            // The "email" key must match the one EnterCodeFragment reads from its activity's
            // intent.
            enterCode.putExtra("email", email);
            startActivity(enterCode);
        } else {
            AlertDialogBuilder.getInstance(getActivity()).setTitle(R.string.T_FORGOTPASSWORD_ERROR)
                    .setMessage(R.string.T_FORGOTPASSWORD_NOEMAILFOUND).setPositiveButton(R.string.T_GLOBAL_OK, null)
                    .build().show();
        }
    }

    private void sendCodeButtonPressed() {
        String email = getEmail();
        if (mResetPassword.checkEmail(email, getActivity())) {

            // The button is disabled before the request so further taps cannot send a second one
            // until giveResponse enables it again.
            sendCodeButton.setEnabled(false);
            this.progressDialog.show();
            mResetPassword.sendResetCode(email, getActivity(), this);

        } else {
            AlertDialogBuilder.getInstance(getActivity()).setTitle(R.string.T_FORGOTPASSWORD_ERROR)
                    .setMessage(R.string.T_FORGOTPASSWORD_NOEMAILFOUND).setPositiveButton(R.string.T_GLOBAL_OK, null)
                    .build().show();
        }
    }

    @Override
    public void onClick(View v) {
        if(Connectivity.is3GAndAbove(getActivity())){
            // Both buttons share this handler and are told apart by comparing the clicked view
            // against the stored references.
            if (v.equals(this.enterCodeButton)) {
                enterAccessCodeButtonPressed();
            } else if (v.equals(this.sendCodeButton)) {

                sendCodeButtonPressed();
            }
        } else {
            CLUtils.showNoConnectionAlertDialog(getActivity());
        }
    }

    @Override
    public void giveResponse(BaseWebResponse baseWebResponse) {

        // Reset before branching so that every status path restores the screen.
        sendCodeButton.setEnabled(true);
        this.progressDialog.hide();

        // 201 means the code was sent. 422 is the status this screen treats as an unknown email.
        if (baseWebResponse.getStatus() == HttpURLConnection.HTTP_CREATED) {
            showSuccessAlertDialogue();
        } else if (baseWebResponse.getStatus() == 422) {
            showEmailNotFoundAlertDialogue();
        } else {
            showFailAlertDialogueWithStatusCode(baseWebResponse.getStatus());
        }
    }

    private void showSuccessAlertDialogue(){
        int title = R.string.T_FORGOTPASSWORD_PASSWORDSENTTITLE;
        int description = R.string.T_FORGOTPASSWORD_PASSWORDSENTMESSAGE;
        int buttonText = R.string.T_GLOBAL_OK;
        AlertDialogBuilder.getInstance(getActivity()).setTitle(title).setMessage(description).setPositiveButton(buttonText, null).build().show();
    }

    private void showEmailNotFoundAlertDialogue(){
        int title= R.string.T_GENERAL_ERROR_TITLE;
        int description = R.string.T_FORGOTPASSWORD_NOEMAILFOUND;
        int buttonText = R.string.T_GLOBAL_OK;
        AlertDialogBuilder.getInstance(getActivity()).setTitle(title).setMessage(description).setPositiveButton(buttonText, null).build().show();
    }

    private void showFailAlertDialogueWithStatusCode(Integer statusCode){
        int title= R.string.T_GENERAL_ERROR_TITLE;
        // The status is shown as plain text, so 500 yields the message "500".
        String description = String.valueOf(statusCode);
        int buttonText = R.string.T_GLOBAL_OK;
        AlertDialogBuilder.getInstance(getActivity()).setTitle(title).setMessage(description).setPositiveButton(buttonText, null).build().show();
    }

    /**
     * Reads the field on each call. Because it uses mLayout, it only works once onCreateView has
     * run.
     */
    public String getEmail(){
        EditText email = mLayout.findViewById(R.id.etEmail);
        return email.getText().toString();
    }
}
