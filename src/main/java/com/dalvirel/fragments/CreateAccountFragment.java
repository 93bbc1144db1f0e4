/*
 * Builds the sign-up screen by inflating the account form into the shared background template and
 * filling a language spinner that starts on the active language. Tapping send validates the email,
 * then the password pair, then the connection; only when all three pass is the account requested
 * from the API, with this fragment as listener. The email, password and language are kept in
 * fields so that giveResponse can log in straight after a successful creation and open
 * AccountSetupActivity. Error responses show their own message and anything else shows a generic
 * dialog.
 */
package com.dalvirel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvirel.CLUtils;
import com.dalvirel.activities.AccountSetupActivity;
import com.dalvirel.adapters.LanguageAdapter;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.ErrorWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.Language;
import com.dalvirel.handlers.CLDataHandler;
import com.dalvirel.handlers.ValidationHandler;
import com.dalvirel.live.R;
import com.dalvirel.login.LoginController;
import com.dalvirel.managers.CLManager;
import com.dalvirel.managers.translations.TranslationManager;
import com.dalvirel.utils.Connectivity;

import java.util.List;

public class CreateAccountFragment extends CLBaseFragment implements RunnableService.ResponseListener {

  /**
   * Set in checkSignUp just after the create request is issued, and read by giveResponse for the
   * follow-up login.
   */
  private String mUsername;
  private String mPassword;
  private String mSelectedLanguage;

  /**
   * Swaps every "%s" in the description text for the app name from the api module's strings. After
   * the first replacement no "%s" remains, so later calls leave the text unchanged. When getView()
   * is null nothing happens.
   */
  private void addAppNameToCreateAccountText() {

    if (getView() != null) {
      TextView accountText = getView().findViewById( R.id.txvACDesciption);
      accountText.setText(accountText.getText().toString().replace("%s", getString(com.dalvirel.api.R.string.app_name)));
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on each resume, after onCreateView has supplied the view that the replacement needs.
    addAppNameToCreateAccountText();
  };

public CreateAccountFragment(){}



	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.background_template, container,false);
		RelativeLayout contentContainer = layout.findViewById(R.id.content);
		ScrollView content = (ScrollView) inflater.inflate(R.layout.fragment_create_account, contentContainer, false);
		contentContainer.addView(content);
		setupSendButton(layout);
    setupLanguageSpinner(contentContainer);
    return layout;
	}

	private void setupSendButton(final RelativeLayout layout){
		Button sendButton = layout.findViewById(R.id.btnForgotReminder);
		sendButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
        EditText emailText = layout.findViewById(R.id.etACEmail);
        EditText passText = layout.findViewById(R.id.etACPassword);
        EditText passReText = layout.findViewById(R.id.etACPasswordRe);
        EditText codeText = layout.findViewById(R.id.etACCode);

        Spinner languageSpinner = layout.findViewById(R.id.sACLanguage);
        // The cast holds because setupLanguageSpinner fills the spinner with a LanguageAdapter
        // over Language objects.
        Language selectedLanguage = (Language) languageSpinner.getSelectedItem();

        checkSignUp(emailText.getText().toString(), passText.getText().toString(), passReText.getText().toString(), codeText.getText().toString(), selectedLanguage.getTag());
			}
		}
		);
		
	}

  private void setupLanguageSpinner(RelativeLayout container) {
    Spinner languageSpinner = container.findViewById(R.id.sACLanguage);

    List<Language> languageList = CLDataHandler.getAllLanguages();
    LanguageAdapter adapter = new LanguageAdapter(languageSpinner.getContext(), languageList, R.layout.spinner_item_language);
    languageSpinner.setAdapter(adapter);

    String activeTag = Language.getActiveLanguageTag();

    TranslationManager.setDefaultSystemLanguage( TranslationManager.getAndroidLocaleFromAppLocale() );

    // Find the item in the list that matches the active language tag and set the spinner's selection to that item.
    for (Language language : languageList) {
      if (language.getTag().contentEquals(activeTag)) {
        // indexOf finds the right position because the loop walks the same list the adapter shows.
        // With no match the spinner keeps its default selection.
        languageSpinner.setSelection( languageList.indexOf(language) );
        break;
      }
    }
  }

  /**
   * The checks run in a fixed order and stop at the first failure, which has already shown its own
   * dialog, so one tap shows at most one message. Below 3G a no-connection alert appears and no
   * request is sent.
   */
  private void checkSignUp(String email, String pass, String passRe, String access, String language){
    if(this.checkEmail(email)) {
      if(this.checkPassword(pass, passRe)) {
        if(Connectivity.isLessThan3G(getActivity())){
          CLUtils.showNoConnectionAlertDialog(getActivity());
        } else {
          CLManager.getDalviRelApi().createAccount(CLManager.getAccountManager(getActivity()), email, pass, access, language, this);
          // Stored only on the path where the request is sent, so giveResponse logs in with the
          // values of the latest attempt.
          mUsername = email;
          mPassword = pass;
          mSelectedLanguage = language;
          TranslationManager.setDefaultSystemLanguage( TranslationManager.getAndroidLocaleFromAppLocale() );
        }
      }
    }
  }

  /**
   * The empty check comes first so that two blank fields, which would match each other, are still
   * rejected. For example "abc" against "abd" is non-empty but not equal, so the mismatch dialog
   * shows and false is returned.
   */
  private boolean checkPassword(String pass, String passRe){
    if (ValidationHandler.isEmpty(pass)) {
      showDialog(R.string.T_CREATE_INCOMPLETETITLE, R.string.T_CREATE_INCOMPLETEMESSAGE);
    } else if (pass.contentEquals(passRe)) {
        return true; 
    } else {
        showDialog(R.string.T_CREATE_MISMATCHTITLE, R.string.T_CREATE_MISMATCHMESSAGE);
    }
    return false;

  }

  /**
   * An empty address gets the sign-up error message and a malformed one gets the invalid-email
   * message, both under the same title. Only a value accepted by ValidationHandler.isEmail returns
   * true.
   */
  private boolean checkEmail(String email){
    if (ValidationHandler.isEmpty(email)) {
      showDialog(R.string.T_CREATE_INVALIDEMAILTITLE, R.string.T_CREATE_SIGNUPERROR);
    } else if (ValidationHandler.isEmail(email)) {
      return true;
    }  else {
        showDialog(R.string.T_CREATE_INVALIDEMAILTITLE, R.string.T_CREATE_INVALIDEMAILMESSAGE);
    }   
    return false;       
  }

	/**
	 * A fresh builder is fetched on each call. The message Integer is unboxed explicitly, so it
	 * must be non-null.
	 */
	private void showDialog(Integer title, Integer message){
		AlertDialogBuilder builder = AlertDialogBuilder.getInstance(getActivity());

    builder.setTitle(title)
          .setMessage(message.intValue())
          .setPositiveButton(R.string.T_GLOBAL_OK, null)
          .build()
          .show();   
	}

  @Override
  public void giveResponse(BaseWebResponse response) {
    // On success the stored credentials are used for an OAuth login, and only a successful login
    // opens AccountSetupActivity. Any other login response leaves the user on this screen.
    if (response instanceof SuccessWebResponse) {
      Toast.makeText(getActivity(), "Account Created", Toast.LENGTH_LONG).show();

      LoginController controller = new LoginController();
      controller.oAuthLoginUser(getActivity(), mUsername, mPassword, new RunnableService.ResponseListener() {

        @Override
        public void giveResponse(BaseWebResponse response) {

          if (response instanceof SuccessWebResponse) {
              startActivity(new Intent( getActivity(), AccountSetupActivity.class ) );
          }
        }
      });

    }else if(response instanceof ErrorWebResponse){
      ((ErrorWebResponse) response).showMessage(getActivity());

    } else {
      // For a response that is neither success nor error, the generic error string serves as both
      // title and message.
      AlertDialogBuilder.getInstance(getActivity())
            .setTitle(R.string.T_GLOBAL_ERROR)
            .setMessage(R.string.T_GLOBAL_ERROR)
            .setPositiveButton(R.string.T_GLOBAL_OK, null)
            .build()
            .show();
    }

  }
}
