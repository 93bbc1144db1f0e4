/*
 * Tests the forgotten-password reset and the in-app password change against the stub server. The
 * reset test reads the mailed code straight from the server store. Both tests end by logging in
 * with the new password, which shows that the server took it, not only the device.
 */
package com.dalvirel.accounts;

import static com.dalvirel.accounts.LoginTest.expectDialog;
import static com.dalvirel.accounts.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvirel.AppHost;
import com.dalvirel.activities.LoginActivity;
import com.dalvirel.activities.ProjectListActivity;
import com.dalvirel.dao.User;
import com.dalvirel.live.R;
import com.dalvirel.navigation.DrawOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Reaching the project list after signing out means the server accepted the credentials, not
     * just the device.
     */
    private static void logOutAndLogIn(Activity list, String email, String password) {
        AppHost.drawer(list, DrawOptions.SIGN_OUT);
        expectDialog("Do you want to log out?");
        Activity login = AppHost.waitForNext(list);
        AppHost.logIn(login, email, password);
        assertTrue(AppHost.waitForNext(login) instanceof ProjectListActivity);
    }

    @Test
    public void forgottenPasswordIsSetWithTheMailedCode() {
        String email = AppHost.newUser(true);
        Activity login = AppHost.startToLogin();
        login.findViewById(R.id.btnForgot).performClick();
        Activity forgot = AppHost.waitForNext(login);
        // An address with no account is tried first, to check the refusal before the real address
        // gets a code.
        type(forgot, R.id.etEmail, "nobody@example.com");
        forgot.findViewById(R.id.btnForgotReminder).performClick();
        expectDialog("No account was found for that email address.");
        type(forgot, R.id.etEmail, email);
        forgot.findViewById(R.id.btnForgotReminder).performClick();
        expectDialog("A reset code has been sent to your email address.");

        forgot.findViewById(R.id.btnEnterCode).performClick();
        Activity enter = AppHost.waitForNext(forgot);
        type(enter, R.id.etPassword, "newpass99");
        type(enter, R.id.etRePassword, "newpass99");
        // The code the server created for this address is read from its store, as the user would
        // read it from the mail.
        type(enter, R.id.etAccessCode, AppHost.server().store.resetCode(email));
        enter.findViewById(R.id.btnResetPassword).performClick();
        expectDialog("Your password has been changed.");
        Activity again = AppHost.waitForNext(enter);
        assertTrue(again instanceof LoginActivity);
        AppHost.logIn(again, email, "newpass99");
        assertTrue(AppHost.waitForNext(again) instanceof ProjectListActivity);
    }

    @Test
    public void changePasswordRefusesWrongOrDifferingPasswordsThenServerTakesTheNewOne() {
        String email = AppHost.newUser(true);
        Activity list = AppHost.startToProjectList(email, "password9");
        AppHost.drawer(list, DrawOptions.CHANGE_PASSWORD);
        Activity change = AppHost.waitForNext(list);
        type(change, R.id.editTextExistingPassword, "wrongpass1");
        type(change, R.id.editTextNewPassword, "newpass99");
        type(change, R.id.editTextConfirmPassword, "newpass99");
        change.findViewById(R.id.buttonSubmitNewPassword).performClick();
        expectDialog("The current password is not correct.");
        // Only the fields under test change between tries: the correct current password is set,
        // while the confirmation is made to differ by one character.
        type(change, R.id.editTextExistingPassword, "password9");
        type(change, R.id.editTextConfirmPassword, "newpass98");
        change.findViewById(R.id.buttonSubmitNewPassword).performClick();
        expectDialog("The new passwords do not match.");
        type(change, R.id.editTextConfirmPassword, "newpass99");
        change.findViewById(R.id.buttonSubmitNewPassword).performClick();
        AppHost.waitFor(change::isFinishing);
        // Once the screen finishes, the logged-in user's password is updated on the device.
        assertEquals("newpass99", User.getLoggedinUser().getPassword());
        logOutAndLogIn(list, email, "newpass99");
    }
}
