/*
 * Runs the login screen. onCreateView starts PositionManager, builds the form inside the
 * background template, links the forgot-password and create-account buttons to their activities,
 * tries an automatic login for a stored user and then sets up the login button. login needs a
 * non-empty email and password, then signs in online through OAuth on a 3G-or-better connection,
 * or offline otherwise. The online result reaches giveResponse, which sends a participant to the
 * project list or, if terms are not yet accepted, to account setup, and rejects any other account.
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
import android.widget.TextView;

import com.dalvirel.activities.AccountSetupActivity;
import com.dalvirel.activities.CreateAccountActivity;
import com.dalvirel.activities.ForgotPasswordActivity;
import com.dalvirel.activities.ProjectListActivity;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.Project;
import com.dalvirel.dao.User;
import com.dalvirel.factory.ProgressDialogFactory;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.live.R;
import com.dalvirel.login.LoginController;
import com.dalvirel.managers.positions.PositionManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.utils.Connectivity;

public class LoginFragment extends CLBaseFragment implements RunnableService.ResponseListener {

  private ProgressDialog mProgressDialog;
  private RelativeLayout mLayout;

  /**
   * Reapplies the translated label texts, so getView() must be non-null. Any "%s" in the welcome
   * text stays until the next onResume runs addAppNameToWelcomeText.
   */
  public void resetLanguageTags() {
    View view = getView();
    ((TextView) view.findViewById(R.id.txtWelcome)).setText(R.string.T_LOGIN_WELCOME);
    ((TextView) view.findViewById(R.id.lblUsername)).setText(R.string.T_LOGIN_EMAIL);
    ((TextView) view.findViewById(R.id.lblPassword)).setText(R.string.T_LOGIN_PASSWORD);
    ((Button) view.findViewById(R.id.btnCreateAccount)).setText(R.string.T_LOGIN_CREATEACCOUNT);
    ((Button) view.findViewById(R.id.btnLogin)).setText(R.string.T_LOGIN_SIGNIN);
    ((Button) view.findViewById(R.id.btnForgot)).setText(R.string.T_LOGIN_FORGOTPASSWORD);
  }

  /**
   * Replaces each "%s" in the welcome text with the app name. Once it is replaced, later resumes
   * leave the text unchanged, and without a view nothing happens.
   */
  private void addAppNameToWelcomeText() {

    if (getView() != null) {
      TextView welcomeText = getView().findViewById( R.id.txtWelcome);
      welcomeText.setText(welcomeText.getText().toString().replace("%s", getString(com.dalvirel.api.R.string.app_name)));
    }
  }

  public void startPositionManager(){
      PositionManager.setup(2, 1, 100);
      PositionManager.start(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();
    addAppNameToWelcomeText();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Started on every view creation, before the layout is built.
    startPositionManager();
    mLayout = (RelativeLayout) inflater.inflate(R.layout.background_template, container,false);
    RelativeLayout contentContainer = mLayout.findViewById(R.id.content);
    ScrollView content = (ScrollView) inflater.inflate(R.layout.fragment_login, contentContainer, false);
    contentContainer.addView(content);

    Button forgot = mLayout.findViewById(R.id.btnForgot);
    forgot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent forgotPwIntent = new Intent(getActivity(), ForgotPasswordActivity.class);
        startActivity(forgotPwIntent);
      }
    });

    Button createAccount = mLayout.findViewById(R.id.btnCreateAccount);
    createAccount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent createIntent = new Intent(getActivity(), CreateAccountActivity.class);
        startActivity(createIntent);
      }

    });

    // Runs after mLayout is set, because it fills the fields inside it, and before the login
    // button is set up. A stored user is therefore logged in without any tap.
    autoLogin();
    
    Button login = mLayout.findViewById(R.id.btnLogin);
    login.setOnClickListener(new View.OnClickListener(){

      @Override
      public void onClick(View v) {
        login();
      }
    });
    return mLayout;
  }

  /**
   * Acts only when a logged-in user is stored: it copies that user's email and password into the
   * fields and calls login. Any exception is printed and swallowed so view creation carries on.
   */
  public void autoLogin() {
    User user = User.getLoggedinUser();
    if (user != null) {
      try {
        String email = user.getEmail();
        String password = user.getPassword();

        TextView emailText = mLayout.findViewById(R.id.etUsername);
        emailText.setText(email);

        TextView passText = mLayout.findViewById(R.id.etPassword);
        passText.setText(password);

        login();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void login() {
    // Runs on every attempt, even one that then fails validation.
    Project.resetActiveOnAllActiveProjects();
    String username = ((EditText) mLayout.findViewById(R.id.etUsername)).getText().toString();
    String password = ((EditText) mLayout.findViewById(R.id.etPassword)).getText().toString();

    // A new dialog is made on each attempt, but only the online path shows it.
    mProgressDialog = ProgressDialogFactory.create(getActivity(), ProgressDialog.STYLE_SPINNER, TranslationManager.getString(getActivity(), R.string.T_LOGIN_LOGGINGIN), true);

    if ( loginDetailsAreValid(username, password) ) {
      if (Connectivity.is3GAndAbove(getActivity())) {
        loginOnline(username, password);
      } else {
        loginOffline(username, password);
      }

      // Runs once either sign-in path has been started, and only for valid details.
      CLDataHandler.resetProbeResponseFailedUploadsToPending();
    } else {
        AlertDialogBuilder.getInstance(getActivity())
        .setTitle(R.string.T_LOGIN_NOUSERNAMEORPASSWORDTITLE)
        .setMessage(R.string.T_LOGIN_NOUSERNAMEORPASSWORDMESSAGE)
        .setPositiveButton(R.string.T_GLOBAL_OK, null)
        .build()
        .show();
    }
  }

  private Boolean loginDetailsAreValid(String username, String password) {
    // Both sides of the non-short-circuit & are evaluated. Only length is tested, so "" with "x"
    // gives false, while a single space counts as valid.
    return (username.length() > 0) & (password.length() > 0) ? true : false;
  }

  private void loginOnline(String username, String password) {
    mProgressDialog.show();
    LoginController controller = new LoginController();
    controller.oAuthLoginUser(getActivity(), username, password, this);
  }

  private void loginOffline(String username, String password) {
    LoginController controller = new LoginController();
    // A false result means offline login failed and the no-offline-data dialog is shown. On true
    // nothing further happens here.
    if (!controller.loginOffline(getActivity(), username, password)) {
            AlertDialogBuilder.getInstance(getActivity())
            .setTitle(R.string.T_LOGIN_NOOFFLINEDATATITLE)
            .setMessage(R.string.T_LOGIN_NOOFFLINEDATAMESSAGE)
            .setPositiveButton(R.string.T_GLOBAL_OK, null)
            .build()
            .show();
    }
  }

  @Override
  public void giveResponse(BaseWebResponse response) {
    // The response argument is not inspected: routing depends only on the stored logged-in user,
    // and when there is none no message is shown.
    mProgressDialog.dismiss();
    User user = User.getLoggedinUser();
    if (user != null) {

      if (user.isParticipant()) {
        startUserIntent(user);
      } else {
        AlertDialogBuilder.getInstance(getActivity())
                          .setTitle(R.string.T_LOGIN_FAIL)
                          .setMessage(R.string.T_LOGIN_INVALID_ACCOUNT_ACCESS)
                          .setPositiveButton(R.string.T_GLOBAL_OK, null)
                          .build()
                          .show();
      }
    }
  }

  private void startUserIntent(User user) {
    if (user.hasAcceptedTerms()) {
      startProjectListActivity();
    } else {
      startAccountSetupActivity();
    }
  }

  private void startProjectListActivity() {
    Intent projectList = new Intent(getActivity(), ProjectListActivity.class);
    // CLEAR_TOP finishes any activities above an existing ProjectListActivity in the task instead
    // of stacking another one on top.
    projectList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(projectList);
  }

  private void startAccountSetupActivity() {
    Intent accountSetup = new Intent(getActivity(), AccountSetupActivity.class);
    accountSetup.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(accountSetup);
  }
}
