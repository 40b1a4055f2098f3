/*
 * Robolectric tests of the change-password screen against the stub server: each test logs sara in,
 * submits the three fields through fill, then checks the dialog that appears and the password the
 * server holds for sara. waitForMessage polls until the newest alert dialog shows a given string
 * resource. The first test changes the password for real, so it undoes the change before it ends.
 */
package com.welteto.verifydocument.Views.changepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Models.Changpassmodel;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ChangepassTest extends AppTestBase {

    /**
     * Each call builds and sets up a new activity, so the second fill in the first test submits on
     * a fresh screen. The click happens before returning, so callers see the state after the
     * submit has started.
     */
    private static Changepass fill(String old, String pass, String confirm) {
        Changepass screen = Robolectric.buildActivity(Changepass.class).setup().get();
        ((EditText) screen.findViewById(R.id.pincode)).setText(old);
        ((EditText) screen.findViewById(R.id.username)).setText(pass);
        ((EditText) screen.findViewById(R.id.npass)).setText(confirm);
        screen.findViewById(R.id.changpass).performClick();
        return screen;
    }

    /**
     * Polls because the server's answer arrives asynchronously. A dialog of the right kind with a
     * different or missing message keeps the wait going.
     */
    private static void waitForMessage(int text) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && app().getString(text).equals(String.valueOf(shadowOf(d).getMessage()));
        });
    }

    @Test
    public void wrongOldPasswordIsRefusedAndRightOneChangesIt() throws Exception {
        loginAs("sara", "Sara@5678");
        fill("Sara@0000", "Sara@9999", "Sara@9999");
        waitForMessage(R.string.invalidData);
        // After the refusal the server must still hold the seeded password.
        assertEquals("Sara@5678", server.account("sara").password);

        Changepass screen = fill("Sara@5678", "Sara@9999", "Sara@9999");
        try {
            waitForMessage(R.string.donchangpass);
            assertEquals("Sara@9999", server.account("sara").password);
            // Pressing OK on the success dialog, then idling the main looper to run its posted
            // work, should finish the screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        } finally {
            Changpassmodel back = new Changpassmodel(); // other tests log sara in with the seeded password
            back.oldPassword = "Sara@9999";
            back.newPassword = back.confirmPassword = "Sara@5678";
            new CCTAPIBase(app()).changepassword(back).execute();
        }
    }

    @Test
    public void answerAfterTheScreenIsLeftShowsNoDialog() throws Exception {
        loginAs("sara", "Sara@5678");
        // The request count is taken before submitting, so the wait below knows when this request
        // reached the server.
        int before = server.requests().size();
        Changepass screen = fill("Sara@0000", "Sara@9999", "Sara@9999");
        screen.finish(); // Back closed the wait dialog, then the screen
        waitFor(() -> server.requests().size() > before);
        for (int i = 0; i < 50; i++) { // the answer reaches the main looper shortly after
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The newest dialog is still the wait dialog, so the answer opened no alert on the closed
        // screen.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog);
    }

    @Test
    public void mismatchedConfirmationIsMarkedAndNothingSent() {
        loginAs("sara", "Sara@5678");
        Changepass screen = fill("Sara@5678", "Sara@9999", "Sara@9998");
        // Runs pending main-thread work before the field's error is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.notmach), String.valueOf(((EditText) screen.findViewById(R.id.npass)).getError()));
        assertNull(ShadowDialog.getLatestDialog()); // no wait dialog: no request
        // The server's password is unchanged as well.
        assertEquals("Sara@5678", server.account("sara").password);
    }
}
