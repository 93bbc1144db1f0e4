/*
 * Collects the logged-in user's name, nickname, birth date, gender and acceptance of the terms,
 * prefilled from the stored user, and submits them for account setup. Continue first requires at
 * least a 3G connection, then copies the form into the user object, validates it, saves it through
 * User.updateUser and only then calls the API with this fragment as the listener. giveResponse
 * shows an error or opens the project list. The birth date field opens a date picker instead of
 * the keyboard.
 */
package com.dalvirel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dalvirel.CLUtils;
import com.dalvirel.activities.ProjectListActivity;
import com.dalvirel.activities.TermsActivity;
import com.dalvirel.api.response.BaseWebResponse;
import com.dalvirel.api.response.ErrorWebResponse;
import com.dalvirel.api.response.SuccessWebResponse;
import com.dalvirel.api.service.RunnableService;
import com.dalvirel.builder.AlertDialogBuilder;
import com.dalvirel.dao.User;
import com.dalvirel.dialogfragments.DatePickerDialogFragment;
import com.dalvirel.live.R;
import com.dalvirel.managers.CLManager;
import com.dalvirel.utils.Connectivity;

public class AccountSetupFragment extends CLBaseFragment implements RunnableService.ResponseListener {
    /**
     * These are the values getGender returns and the API receives; prefill matches a stored gender
     * against them ignoring case.
     */
    private static final String MALE = "male";
    private static final String FEMALE = "female";

    private User mUser = null;
    /**
     * One picker instance is kept for the fragment's lifetime, so isAdded can tell whether it is
     * already showing.
     */
    private DatePickerDialogFragment mDatePicker = new DatePickerDialogFragment();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the default template
        RelativeLayout background_template = (RelativeLayout) inflater
                .inflate(R.layout.background_template, container, false);

        // Inflate the account setup object into the content
        RelativeLayout content = background_template
                .findViewById(R.id.content);
        View view = inflater.inflate(R.layout.fragment_account_setup,
                content, false);
        content.addView(view);

        // Set up the continue button
        Button setupContinue = background_template.findViewById(R.id.buttonAccountSetupContinue);
        setupContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextPressed();
            }
        });

        // Set the terms and conditions button
        Button termsButton = background_template.findViewById(R.id.buttonAccountSetupTermsAndConditions);
        termsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), TermsActivity.class);
                startActivity(i);
            }
        });

        // Set the datepicker EditText listener
        EditText editTextAccountSetupSetDate = background_template
                .findViewById(R.id.editTextAccountSetupSetDate);
        // Not focusable, so a touch opens the date picker instead of the keyboard
        editTextAccountSetupSetDate.setFocusable(false);
        editTextAccountSetupSetDate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the picker, so a tap opens it once rather than on both
                // press and release. Returning true for every event consumes the touch, so the
                // field does nothing else with it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClickShowDatePicker();

                }

                return true;
            }
        });

        // mUser is the same object that getUserInfo later overwrites from the form and
        // onNextPressed sends.
        mUser = User.getLoggedinUser();
        if (mUser.getName() != null) {
            EditText editTextAccountSetupName = background_template
                    .findViewById(R.id.editTextAccountSetupName);
            editTextAccountSetupName.setText(mUser.getName());
        }
        if (mUser.getNickname() != null) {
            EditText editTextAccountSetupNickName = background_template
                    .findViewById(R.id.editTextAccountSetupNickName);
            editTextAccountSetupNickName.setText(mUser.getNickname());
        }
        if (mUser.getNickname() != null) {
            EditText editTextAccountSetupNickName = background_template
                    .findViewById(R.id.editTextAccountSetupNickName);
            editTextAccountSetupNickName.setText(mUser.getNickname());
        }
        if (mUser.getBorn_on() != null) {
            EditText editTextAccountSetupBornOn = background_template
                    .findViewById(R.id.editTextAccountSetupSetDate);
            // The stored long is shown as readable text, and getBornOn parses that same text back,
            // so the two CLUtils conversions must agree on the format.
            editTextAccountSetupBornOn.setText(CLUtils.longToReadableDate(mUser.getBorn_on()));
        }
        if (mUser.getGender() != null) {
            // A stored gender other than male or female leaves both buttons unchecked, and the
            // form then fails validation until one is picked.
            if (mUser.getGender().equalsIgnoreCase(MALE)) {
                RadioButton radioButtonAccountSetupSelectMale = background_template
                        .findViewById(R.id.radioButtonAccountSetupSelectMale);
                radioButtonAccountSetupSelectMale.setChecked(true);
            } else if (mUser.getGender().equalsIgnoreCase(FEMALE)) {
                RadioButton radioButtonAccountSetupSelectFemale = background_template
                        .findViewById(R.id.radioButtonAccountSetupSelectFemale);
                radioButtonAccountSetupSelectFemale.setChecked(true);
            }
        }
        // getTerms is a nullable Boolean, so null is checked first to avoid unboxing a null.
        if (mUser.getTerms() != null && mUser.getTerms() == true) {
            CheckBox checkBoxAccountSetupAcceptTerms = background_template
                    .findViewById(R.id.CheckBoxAccountSetupAcceptTerms);
            checkBoxAccountSetupAcceptTerms.setChecked(true);
        }

        return background_template;
    }

    public void onClickShowDatePicker() {
        // Stops a second tap from showing the same dialog fragment again while it is already
        // added.
        if (!mDatePicker.isAdded()) {
            mDatePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
        }
    }

    public void onNextPressed() {
        // The connection check comes first, so on a slower connection the form is neither read nor
        // saved, and only the no-connection alert is shown.
        if (Connectivity.is3GAndAbove(getActivity())) {
            if (getUserInfo()) {
                CLManager.getDalviRelApi().accountSetup(CLManager.getAccountManager(getActivity()), this, mUser);
            } else {
                AlertDialogBuilder.getInstance(getActivity())
                        .setTitle(R.string.T_SETUP_INCOMPLETE_TITLE)
                        .setMessage(R.string.T_SETUP_INCOMPLETE_MESSAGE)
                        .setPositiveButton(R.string.T_GLOBAL_OK, null)
                        .build()
                        .show();
            }
        } else {
            CLUtils.showNoConnectionAlertDialog(getActivity());
        }

    }

    /**
     * Every field is copied into mUser even when the form is invalid, so the in-memory user
     * changes either way; it is saved through User.updateUser only when every check passes.
     */
    public Boolean getUserInfo() {
        mUser.setName(getName());
        mUser.setNickname(getNickName());
        mUser.setBorn_on(getBornOn());
        mUser.setGender(getGender());
        mUser.setTerms(isTermsAccepted());

        if (isUserValid()) {
            User.updateUser(mUser);
            return true;
        } else {
            return false;
        }
    }

    private boolean isUserValid() {
        // Every field is required: a non-empty name, nickname and gender, a parsed birth date, and
        // accepted terms. getTerms is unboxed here, which works because isTermsAccepted always
        // sets a non-null value first.
        boolean isUserDataValid = isStringValid(mUser.getName()) &&
                isStringValid(mUser.getNickname()) &&
                mUser.getBorn_on() != null &&
                isStringValid(mUser.getGender()) &&
                mUser.getTerms();

        return isUserDataValid;
    }

    private boolean isStringValid(String string) {
        // Only null or empty text fails; whitespace-only text counts as valid.
        return string != null && string.length() != 0;
    }

    @Override
    public void giveResponse(BaseWebResponse response) {
        Activity activity = getActivity();
        // A null response is handled as a general failure.
        if( response == null) {
            AlertDialogBuilder.getInstance(activity)
                    .setTitle(R.string.T_GENERAL_ERROR_TITLE)
                    .setMessage(R.string.T_GENERAL_ERROR_MESSAGE)
                    .setPositiveButton(R.string.T_GLOBAL_OK, null)
                    .build()
                    .show();
            return;
        }
        // Error responses show their own message; a response of any other type is ignored.
        if (response instanceof ErrorWebResponse) {
            ((ErrorWebResponse) response).showMessage(getActivity());
        } else if (response instanceof SuccessWebResponse) {
            // Start the project list activity
            Intent intent = new Intent(activity, ProjectListActivity.class);
            // CLEAR_TOP closes activities above an existing project list in the task, instead of
            // stacking another one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public String getName() {
        // The getters read from getView(), so they work only while the fragment's view exists.
        EditText editText = getView().findViewById(R.id.editTextAccountSetupName);
        return editText.getText().toString();
    }

    public String getNickName() {
        EditText editText = getView().findViewById(R.id.editTextAccountSetupNickName);
        return editText.getText().toString();
    }

    public Long getBornOn() {
        EditText editText = getView().findViewById(R.id.editTextAccountSetupSetDate);
        // If readableDateToLong yields null for the text, for example an empty field, isUserValid
        // rejects the form.
        Long date = CLUtils.readableDateToLong(editText.getText().toString());

        return date;
    }

    public String getGender() {
        RadioButton radioButtonAccountSetupSelectMale = getView().findViewById(R.id.radioButtonAccountSetupSelectMale);
        RadioButton radioButtonAccountSetupSelectFemale = getView().findViewById(R.id.radioButtonAccountSetupSelectFemale);

        // Anything other than exactly one checked button gives null, which fails validation.
        if (radioButtonAccountSetupSelectMale.isChecked() && !radioButtonAccountSetupSelectFemale.isChecked()) {
            return MALE;
        } else if (!radioButtonAccountSetupSelectMale.isChecked() && radioButtonAccountSetupSelectFemale.isChecked()) {
            return FEMALE;
        }

        return null;
    }

    public Boolean isTermsAccepted() {
        CheckBox checkBox = getView().findViewById(R.id.CheckBoxAccountSetupAcceptTerms);
        return checkBox.isChecked();
    }

}
