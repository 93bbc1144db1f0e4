/*
 * Account setup screen whose back button asks to log out unless it was opened from the nav drawer.
 * It also has handlers that keep the two gender radio buttons exclusive and one that opens the
 * terms.
 */
package com.dalvirel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.dalvirel.LogoutAlert;
import com.dalvirel.live.R;

public class AccountSetupActivity extends BaseActivity
{

    /**
     * True unless the starting intent carries FROM_NAV set to true, which BaseActivity adds to the
     * screens it opens from the drawer.
     */
    private boolean mLogoutOnBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setup);
        mLogoutOnBack = !getIntent().getBooleanExtra(BaseActivity.FROM_NAV, false);
    }

    @Override
    public void onBackPressed() {
        if (mLogoutOnBack) {
            new LogoutAlert(this).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unchecks female only when the tapped male button ends up checked; the female handler mirrors
     * this, so at most one button stays selected.
     */
    public void onClickGenderMale (View view)
    {
        RadioButton male = ((RadioButton)view);
        RadioButton female = ((RadioButton)findViewById(R.id.radioButtonAccountSetupSelectFemale));
        if (male.isChecked())
        {
            female.setChecked(false);
        }
    }

    public void onClickGenderFemale(View view)
    {
        RadioButton female = ((RadioButton)view);
        RadioButton male = (RadioButton)findViewById(R.id.radioButtonAccountSetupSelectMale);
        if (female.isChecked())
        {
            male.setChecked(false);
        }
    }

    public void onClickTermsAndConditions(View view)
    {
        Intent intent = new Intent(this,TermsActivity.class);
        startActivity(intent);
    }
}
