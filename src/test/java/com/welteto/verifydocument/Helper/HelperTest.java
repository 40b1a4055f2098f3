/*
 * Posts a comment through Helper.postcomment to the test server and checks both the record the
 * server stores and the dialog that reports the outcome. It also checks SplitDateTime on an ISO
 * timestamp and on a text that is not one. The posting test logs in first, because the token it
 * passes to execute is read back from the "CCTDoc" preferences that the login fills.
 */
package com.welteto.verifydocument.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Helper.help.Helper;
import com.welteto.verifydocument.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Data;

public class HelperTest extends AppTestBase {

    @Test
    public void postcommentSendsAFormThatTheServerKeepsAndTellsTheOutcome() {
        loginAs("demo", "Demo@1234");
        // The token is read from storage rather than taken from loginAs, so the request carries
        // exactly what the app has kept.
        String token = app().getSharedPreferences("CCTDoc", Context.MODE_PRIVATE).getString("token", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The nanoTime suffix makes the text unique, so the lookup below finds this run's comment
        // even when the server already holds comments from other tests.
        String text = "Looks genuine " + System.nanoTime();
        new Helper.postcomment(activity, "").execute(token, text, "VALIDCERT0000001", "MOH01");
        Data.Comment[] kept = new Data.Comment[1];
        // The post completes asynchronously, so the check is repeated until the server holds the
        // comment and the success dialog shows. The one-element array holds the match because a
        // lambda cannot assign a local variable.
        waitFor(() -> {
            for (Data.Comment c : server.comments()) if (text.equals(c.comment)) kept[0] = c;
            return kept[0] != null && shows(app().getString(R.string.commentsend));
        });
        assertTrue(kept[0].form);
        assertEquals("demo", kept[0].user);
        assertEquals("VALIDCERT0000001", kept[0].code);
        assertEquals("MOH01", kept[0].orgCode);

        // The server knows no such document and answers 404.
        new Helper.postcomment(activity, "").execute(token, text, "NOSUCHDOC0000000", "MOH01");
        // The failure dialog appends the HTTP status to the general API error text, so a 404 shows
        // as that text followed by " st 404".
        waitFor(() -> shows(app().getString(R.string.apierror) + " st 404"));
    }

    /**
     * True only when the latest alert dialog is still showing and its message equals the text
     * exactly, so a dialog that has already been dismissed does not count.
     */
    private static boolean shows(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
    }

    @Test
    public void splitDateTimeGivesTheDateAndA12HourTimeOrTheRawTime() {
        // With the ISO form, 16:40 in 24-hour time comes back as "04:40 PM", and the date is the
        // part before the "T".
        SplitDateTime pm = new SplitDateTime("2024-03-05T16:40:00Z");
        assertEquals("2024-03-05", pm.getDate());
        assertEquals("04:40 PM", pm.getTime());
        // Without the ISO form, the test expects the text split at the space, with the second part
        // returned unchanged as the time.
        SplitDateTime raw = new SplitDateTime("2024-03-05 noon");
        assertEquals("2024-03-05", raw.getDate());
        assertEquals("noon", raw.getTime());
    }
}
