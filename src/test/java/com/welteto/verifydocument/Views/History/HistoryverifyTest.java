/*
 * Checks the verification history screen. With a logged-in user, it lists that user's entries from
 * the server, newest first and at most 20, each row built from the organisation, the verifier and
 * a 12-hour time. With a token the server rejects, it opens Login and removes the stored token.
 */
package com.welteto.verifydocument.Views.History;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Login.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Data;

public class HistoryverifyTest extends AppTestBase {

    @Test
    public void listsTheUsersVerificationsNewestFirst() {
        loginAs("demo", "Demo@1234");
        List<Data.HistoryEntry> expected = new ArrayList<>();
        for (Data.HistoryEntry h : server.history()) if (h.user.equals("demo")) expected.add(h);
        // Server history is in insertion order, so reversing it puts the newest first. Only the 20
        // newest are then expected: with 25 entries, the rows are entries 25 down to 6.
        Collections.reverse(expected);
        expected = expected.subList(0, Math.min(20, expected.size()));

        Historyverify history = Robolectric.buildActivity(Historyverify.class).setup().get();
        ListView list = history.findViewById(R.id.historylist);
        // The list fills only after the history request returns, so the check waits for the
        // adapter before counting rows.
        waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(expected.size(), rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            Data.HistoryEntry h = expected.get(i);
            LocalDateTime at = LocalDateTime.parse(h.dateTime);
            android.view.View row = rows.getView(i, null, list);
            assertEquals(h.orgName + "  :", ((TextView) row.findViewById(R.id.key)).getText().toString());
            // The value starts with a space, then the verifier's name and country, then on a new
            // line the date and an "hh:mm a" time. For example, 2024-03-05T16:40 shows as
            // "2024-03-05 04:40 PM".
            assertEquals(String.format(" %s - %s\n%s %s", h.veriferName, h.veriferCountry, at.toLocalDate(),
                    at.format(DateTimeFormatter.ofPattern("hh:mm a"))), ((TextView) row.findViewById(R.id.value)).getText().toString());
        }
    }

    @Test
    public void withoutValidTokenGoesToLogin() {
        // "t" is not a token the server accepts, so the screen's history request is rejected.
        app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).edit().putString("token", "t").commit();
        Historyverify history = Robolectric.buildActivity(Historyverify.class).setup().get();
        started(history, Login.class);
        assertNull(app().getSharedPreferences("CCTDc", Context.MODE_PRIVATE).getString("token", null));
    }
}
