/*
 * Tests that Userprofile shows sara's names from the server and saves edited names back, with the
 * saved names trimmed. It also checks that the change-password button opens Changepass. The names
 * are posted back afterwards, so other tests see sara as seeded.
 */
package com.welteto.verifydocument.Views.userprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Models.Userclass.UserprofileM;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.Views.changepass.Changepass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Data;

public class UserprofileTest extends AppTestBase {

    @Test
    public void showsAndSavesTheNamesAndOpensChangepass() throws Exception {
        loginAs("sara", "Sara@5678");
        Data.Account sara = server.account("sara");
        // The original names are copied before anything changes, so the finally block can post
        // them back.
        UserprofileM before = new UserprofileM();
        before.firstName = sara.firstName;
        before.lastName = sara.lastName;
        Userprofile profile = Robolectric.buildActivity(Userprofile.class).setup().get();
        EditText fname = profile.findViewById(R.id.fname), lname = profile.findViewById(R.id.lname);
        // The fields fill only when the server's answer arrives, so the test waits for both names.
        waitFor(() -> fname.getText().toString().equals(before.firstName) && lname.getText().toString().equals(before.lastName));

        // nanoTime makes the last name differ from any earlier value, so the check below cannot
        // pass on stale data.
        String newLast = "Haddad-" + System.nanoTime();
        try {
            // The surrounding spaces must be trimmed before saving: " Sarah " is stored as
            // "Sarah".
            fname.setText(" Sarah ");
            lname.setText(newLast);
            profile.findViewById(R.id.saveprofile).performClick();
            waitFor(() -> profile.getString(R.string.profilesaved).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
            assertEquals("Sarah", sara.firstName);
            assertEquals(newLast, sara.lastName);
        } finally {
            new CCTAPIBase(app()).postuserprofile(before).execute(); // other tests meet sara as seeded
        }
        // This runs after the names are restored, so only the screen change is checked here.
        profile.findViewById(R.id.changepassword).performClick();
        started(profile, Changepass.class);
    }

    /**
     * Returns null when no dialog or no message exists yet, so the waiting condition is simply
     * false and does not throw.
     */
    private static String message(AlertDialog dialog) {
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
