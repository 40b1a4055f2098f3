/*
 * Builds a product record in memory, opens Foodinfo on it and checks how each field is rendered.
 * It then follows the complaint button into Addcompline and drives that form against the stub
 * server. The product code gets a System.nanoTime suffix, so it is unique per run and the
 * complaint can be picked out of whatever the server already holds. Addcompline is built only
 * after loginAs, and the stored complaint is looked up only once the confirmation dialog shows its
 * message.
 */
package com.welteto.verifydocument.Views.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Models.Verify.Verifcationroot;
import com.welteto.verifydocument.Models.Verify.Verifyrespons;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Complin.Addcompline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Data;

public class FoodinfoTest extends AppTestBase {

    /**
     * Reads a TextView's text by id; the cast throws ClassCastException if the id belongs to
     * another kind of view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productShownAndItsComplaintKeptByTheServer() {
        Verifcationroot root = new Verifcationroot();
        Verifyrespons p = root.productInfo = new Verifyrespons();
        p.productName = "Olive Oil 1 L";
        p.companyName = "Amman Trading Co.";
        p.productDescription = "Extra virgin";
        p.packaging = "Glass";
        p.price = 12.5;
        p.licenseNO = "LIC-77";
        p.licenseExpirationDate = "2027-03-01T00:00:00";
        p.productionDate = "2024-01-10T08:00:00";
        p.expirationDate = "2026-01-10T08:00:00Z";
        p.acqrCode = "FOOD-" + System.nanoTime();
        Foodinfo food = Robolectric.buildActivity(Foodinfo.class,
                new Intent(app(), Foodinfo.class).putExtra("qr", root).putExtra("ed", "1")).setup().get();
        assertEquals("Olive Oil 1 L", text(food, R.id.pName));
        assertEquals("Amman Trading Co.", text(food, R.id.company));
        // Description and packaging are expected joined by two spaces: "Extra virgin" + "  " +
        // "Glass".
        assertEquals("Extra virgin  Glass", text(food, R.id.pDescription));
        assertEquals("12.5 TRY", text(food, R.id.pstuts));
        // Dates are expected cut to their first ten characters: "2024-01-10T08:00:00" shows as
        // "2024-01-10", and the trailing Z on the expiry date does not change that.
        assertEquals("2024-01-10", text(food, R.id.dat1));
        assertEquals("2026-01-10", text(food, R.id.dat2));
        assertEquals("2027-03-01", text(food, R.id.licenseExpirationDate));
        assertEquals(View.VISIBLE, food.findViewById(R.id.ww).getVisibility());

        food.findViewById(R.id.comment).performClick();
        Intent toComplaint = started(food, Addcompline.class);
        // The complaint screen receives the product code under the "id" extra, and the server
        // record is matched by that code below.
        assertEquals(p.acqrCode, toComplaint.getStringExtra("id"));

        loginAs("demo", "Demo@1234");
        Addcompline add = Robolectric.buildActivity(Addcompline.class, toComplaint).setup().get();
        EditText complaint = add.findViewById(R.id.complaint);
        // Sending with the field empty must stop at the required error on the complaint field.
        add.findViewById(R.id.sendcomplaint).performClick();
        assertEquals(app().getString(R.string.required), complaint.getError().toString());

        complaint.setText("Seal was broken " + p.acqrCode);
        add.findViewById(R.id.sendcomplaint).performClick();
        waitFor(() -> app().getString(R.string.commentsend).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        Data.Complaint kept = null;
        // Scans every stored complaint and keeps the last one whose code matches; if none matches,
        // kept stays null and the next line throws instead of comparing.
        for (Data.Complaint c : server.complaints()) if (p.acqrCode.equals(c.acqrCodeId)) kept = c;
        assertEquals("Seal was broken " + p.acqrCode, kept.description);
        assertEquals("demo", kept.user);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click queued, before isFinishing is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
    }
}
