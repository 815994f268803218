/*
 * Drives LoginActivity through its form. setUp starts StandInServer and builds a fresh activity
 * for each test. Each test registers an account through Accounts, then fills the name and password
 * fields and clicks the confirm view. It checks the activity started, the latest toast, the
 * default user in the database and the application's profile. Server replies arrive later, so
 * those results are awaited with TestSupport.waitFor.
 */
package com.obradex.htwatch.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.TestSupport;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.ui.LoginActivity;
import com.obradex.htwatch.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        StandInServer.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetStatics();
    }

    /**
     * Fills both fields, then clicks right_tv; validation and any request to the server follow
     * from that click.
     */
    private void logIn(String userName, String password) {
        ((EditText) login.findViewById(R.id.userName_edit)).setText(userName);
        ((EditText) login.findViewById(R.id.passWord_edit)).setText(password);
        login.findViewById(R.id.right_tv).performClick();
    }

    @Test
    public void registeredUserIsSavedMadeCurrentAndMainOpens() throws Exception {
        Accounts.register("ann@example.com", "Ann");
        logIn("ann@example.com", "secret");
        // peek leaves the intent in place, so the assertion below can still take it with
        // getNextStartedActivity.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The nickname was only sent at registration, so finding it on the stored default user
        // shows the login saved the server's copy of the user.
        assertEquals("Ann", DatabaseManager.getInstance().findDefaultUser().getNickName());
        assertEquals("ann@example.com", MyApplication.getInstance().getUserProfile().getUserName());
    }

    @Test
    public void badNameEmptyOrWrongPasswordIsRefused() throws Exception {
        Accounts.register("bob@example.com", "Bob");
        logIn("bob", "secret");
        // The name-format and empty-password checks toast at once on the click, so their toasts
        // are read without waiting.
        assertEquals(login.getString(R.string.en_email_error), ShadowToast.getTextOfLatestToast());
        logIn("bob@example.com", "");
        assertEquals(login.getString(R.string.password_alert), ShadowToast.getTextOfLatestToast());
        logIn("bob@example.com", "wrong");
        // A wrong password is only refused by the server, so its toast comes with the reply and is
        // polled for.
        TestSupport.waitFor(() -> login.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void cancellingTheProgressDialogDropsTheLogin() throws Exception {
        Accounts.register("cid@example.com", "Cid");
        logIn("cid@example.com", "secret");
        // Dialog.cancel() only posts the cancel to the main looper, where the reply may already
        // wait; the dialog's cancel listener is run at once, before the looper can deliver it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(dialog).getOnCancelListener().onCancel(dialog);
        // A later call to the stand-in: by its reply the cancelled one would have been answered too.
        Accounts.login("cid@example.com");
        // Runs whatever is queued on the main looper, including the reply to the cancelled login;
        // because of the cancel, that reply must not open MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
