/*
 * Walks a new user who hasn't accepted the terms from login through account setup. Continuing with
 * empty fields is refused and the terms screen opens. Then name, nickname, birth date, gender and
 * acceptance are entered and sent. The result is checked on both the locally logged-in user and
 * the stub server's stored user JSON.
 */
package com.dalvirel.accounts;

import static com.dalvirel.accounts.LoginTest.expectDialog;
import static com.dalvirel.accounts.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalvirel.AppHost;
import com.dalvirel.activities.AccountSetupActivity;
import com.dalvirel.activities.ProjectListActivity;
import com.dalvirel.activities.TermsActivity;
import com.dalvirel.dao.User;
import com.dalvirel.dialogfragments.DatePickerDialogFragment;
import com.dalvirel.live.R;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSetupTest {

    @Test
    public void participantWithoutTermsSetsUpTheAccount() {
        // The false flag is what makes login stop at AccountSetupActivity, as the next assertion
        // checks.
        String email = AppHost.newUser(false);
        Activity setup = AppHost.startToProjectList(email, "password9");
        assertTrue(setup instanceof AccountSetupActivity);
        setup.findViewById(R.id.buttonAccountSetupContinue).performClick();
        expectDialog("Please fill in your details and accept the terms.");

        setup.findViewById(R.id.buttonAccountSetupTermsAndConditions).performClick();
        Activity terms = AppHost.waitForNext(setup);
        assertTrue(terms instanceof TermsActivity);
        assertTrue(AppHost.texts(terms).toString().contains("You can leave the study at any time."));

        type(setup, R.id.editTextAccountSetupName, "Robin Lee");
        type(setup, R.id.editTextAccountSetupNickName, "Robin");
        TextView date = (TextView) setup.findViewById(R.id.editTextAccountSetupSetDate);
        // The field is driven by a down-then-up touch rather than performClick. settle runs
        // pending work, so the picker fragment exists when it is looked up by the datePicker tag.
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        AppHost.settle();
        DatePickerDialogFragment picker = (DatePickerDialogFragment) ((FragmentActivity) setup).getSupportFragmentManager().findFragmentByTag("datePicker");
        // January 1 of next year always lies in the future, so the fragment rejects it with a
        // toast and leaves the field empty.
        picker.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("Inavlid Date", ShadowToast.getTextOfLatestToast());
        assertEquals("", date.getText().toString());
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // Months count from zero, so 4 is May: the field shows 1/5/1990 as day/month/year, and the
        // server stores 1990-05-01.
        dialog.updateDate(1990, 4, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("1/5/1990", date.getText().toString());
        setup.findViewById(R.id.radioButtonAccountSetupSelectMale).performClick();
        setup.findViewById(R.id.CheckBoxAccountSetupAcceptTerms).performClick();
        setup.findViewById(R.id.buttonAccountSetupContinue).performClick();

        // Once the terms are accepted, continue passes through to the project list.
        assertTrue(AppHost.waitForNext(setup) instanceof ProjectListActivity);
        User user = User.getLoggedinUser();
        assertEquals("Robin", user.getNickname());
        assertTrue(user.hasAcceptedTerms());
        Map<String, Object> onServer = AppHost.server().store.userJson(email);
        assertEquals("Robin Lee", onServer.get("name"));
        assertEquals("male", onServer.get("gender"));
        assertEquals("1990-05-01", onServer.get("born_on"));
        assertEquals(true, onServer.get("terms"));
    }
}
