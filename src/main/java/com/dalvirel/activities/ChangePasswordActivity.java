/*
 * Lets a logged-in user change their password after three local checks, sending it to the server
 * only when all pass. The typed existing password must equal the one stored for the user, the new
 * password must equal its confirmation, and the device must have at least a 2G connection. On a
 * success response the stored login is rewritten with the new password and the screen closes. Each
 * failed check instead shows its own dialog and leaves the screen open. Label texts are replaced
 * with translated strings once the views are found.
 */
package com.dalvirel.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvirel.CLUtils;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.User;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.utils.Connectivity;

public class ChangePasswordActivity extends BaseActivity {
    private EditText mEditTextExistingPassword, mEditTextNewPassword, mEditTextConfirmPassword;
    private Button mButtonSubmit;
    private TranslationManager mTranslator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        mEditTextExistingPassword = (EditText) findViewById(R.id.editTextExistingPassword);
        mEditTextNewPassword = (EditText) findViewById(R.id.editTextNewPassword);
        mEditTextConfirmPassword = (EditText) findViewById(R.id.editTextConfirmPassword);
        mButtonSubmit = (Button) findViewById(R.id.buttonSubmitNewPassword);
        // The click only starts submitNewPassword; all checks and the network call happen there,
        // on the UI thread.
        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword();
            }
        });

        // Must run after mButtonSubmit is found, because translateActivity sets the button's text
        // and would fail on a null field.
        mTranslator = new TranslationManager();
        translateActivity();
    }

    //User tries to submit new password and confirm password - call API method passing the new credentials, or alert user about error
    private void submitNewPassword() {

        //Ensure existing password is correct (i.e. matches one stored locally)
        String pass = User.getLoggedinUser().getPassword();
         // Exact, case-sensitive comparison against the password kept on the device, so no server
         // round trip is needed to reject a wrong entry.
         if (mEditTextExistingPassword.getText().toString().contentEquals(pass)) {

            //Ensure new password and confirm password match
            if (mEditTextNewPassword.getText().toString().contentEquals(mEditTextConfirmPassword.getText().toString())) {

                 // Only no connection is caught here; other failures are left to the API call and
                 // its listener.
                 if (Connectivity.isAtLeast2G(this)) {
                    // The new password is read from the field when the user taps submit and passed
                    // with the account manager to the API.
                    CLManager.getDalviRelApi().putNewPassword(this, CLManager.getAccountManager(this)
                            , mEditTextNewPassword.getText().toString(), new RunnableService.ResponseListener() {
                                @Override
                                public void giveResponse(BaseWebResponse response) {
                                    // Only a SuccessWebResponse is acted on; for any other
                                    // response type the listener does nothing, so the screen stays
                                    // open with no message.
                                    if (response instanceof SuccessWebResponse) {
                                        User user = User.getLoggedinUser();
                                        // Re-saving the login with the new password keeps the
                                        // local check in this method in step with the server, so a
                                        // later change compares against the new value.
                                        CLDataHandler.setupUserLogin(ChangePasswordActivity.this, user, user.getEmail(), mEditTextNewPassword.getText().toString());
                                        Toast.makeText(ChangePasswordActivity.this, "success", Toast.LENGTH_LONG).show();
                                        // Closing the screen comes last, after the local login has
                                        // been updated.
                                        finish();
                                    }
                                }
                            });
                //alert user about no connection
                }else {
                    CLUtils.showNoConnectionAlertDialog(this);
                }

            //If passwords don't match, display error to user
            } else {
                // No length rule is applied before this point, so two empty fields count as a
                // match and are submitted.
                AlertDialogBuilder.getInstance(this)
                        .setTitle(R.string.T_PROFILE_PASSWORDMISMATCHTITLE)
                        .setMessage(R.string.T_PROFILE_PASSWORDMISMATCHMESSAGE)
                        .setPositiveButton(R.string.T_GLOBAL_OK, null)
                        .build().show();
            }

        //If existing password is wrong, display error to user
        } else {
             AlertDialogBuilder.getInstance(this)
                     .setTitle(R.string.T_PROFILE_CHANGEPASSWORDERROR)
                     .setMessage(R.string.T_PROFILE_GENERALPASSWORDERROR)
                     .setPositiveButton(R.string.T_GLOBAL_OK, null)
                     .build().show();
        }
    }

    /**
     * Every label text comes from the translator by string resource id, so the layout's own texts
     * are overwritten each time the screen is created.
     */
    private void translateActivity() {
        TextView title = (TextView) findViewById(R.id.textViewChangePasswordTitle);
        TextView existingPassword = (TextView) findViewById(R.id.textViewExistingPassword);
        TextView newPassword = (TextView) findViewById(R.id.textViewNewPassword);
        TextView confirmNewPassword = (TextView) findViewById(R.id.textViewConfirmNewPassword);

        title.setText(mTranslator.translateString(ChangePasswordActivity.this, R.string.T_PROFILE_CHANGE_PASSWORD));
        existingPassword.setText(mTranslator.translateString(ChangePasswordActivity.this, R.string.T_PROFILE_EXISTINGPASSWORD));
        newPassword.setText(mTranslator.translateString(ChangePasswordActivity.this, R.string.T_ENTER_CODE_NEW_PASSWORD));
        confirmNewPassword.setText(mTranslator.translateString(ChangePasswordActivity.this, R.string.T_ENTER_CODE_RE_ENTER_PASSWORD));
        mButtonSubmit.setText(mTranslator.translateString(ChangePasswordActivity.this, R.string.T_PROFILE_SUBMIT));
    }
}
