/*
 * Opens Home as demo and drives its three routes into DocumentInfo: a typed code with an
 * organisation from the spinner, a scanned text returned the way the zxing scanner returns it, and
 * a QR picture picked from the gallery. Further tests cover the profile button, log out, renewing
 * an expired token from the saved user and password, and the two tabs of HomeTabes. openHome waits
 * for the user's name and for the spinner's adapter, which exists only once the organisations
 * arrive. scan relies on virefy having started the scanner for a result.
 */
package com.welteto.verifydocument.Views.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Models.VerificationD.Verifydocument;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1Response;
import com.welteto.verifydocument.Views.Verifyfree.VerifyfreeTest;
import com.welteto.verifydocument.data.preference.PasswordCipher;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.History.Historyverify;
import com.welteto.verifydocument.Views.Info.DocumentInfo;
import com.welteto.verifydocument.Views.Login.Login;
import com.welteto.verifydocument.Views.userprofile.Userprofile;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import stubserver.Data;

public class HomeTest extends AppTestBase {

    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Logs demo in and opens Home, waiting for the name from getuser and the organisations. */
    private Home openHome() {
        loginAs("demo", "Demo@1234");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Data.Account demo = server.account("demo");
        TextView name = home.findViewById(R.id.username);
        // The header shows the first and last name joined by one space, as returned by the user
        // request.
        waitFor(() -> name.getText().toString().equals(demo.firstName + " " + demo.lastName));
        waitFor(() -> ((Spinner) home.findViewById(R.id.ssp2)).getAdapter() != null);
        return home;
    }

    /** Clicks scan and hands the scanner's answer back as the zxing scanner does. */
    private static void scan(Home home, String text) {
        // Calling virefy leaves a scanner request pending. receiveResult then answers that same
        // intent, with the text under "SCAN_RESULT".
        home.virefy(null);
        Intent scanner = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    private static long historyOf(String user) {
        // Counts the server's history entries for the user. The change across a scan shows whether
        // the server attributed the verification to that user.
        return server.history().stream().filter(h -> h.user.equals(user)).count();
    }

    @Test
    public void codeWithOrganisationAndScannedCodeOpenDocumentInfo() {
        // No location permission: the code field, spinner and button work anyway.
        assertEquals(PackageManager.PERMISSION_DENIED, app().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        Home home = openHome();
        ((Spinner) home.findViewById(R.id.ssp2)).setSelection(1); // first organisation: MOH01
        ((EditText) home.findViewById(R.id.hex)).setText("VALIDCERT0000001");
        // Runs pending main-thread work so the spinner selection and the typed code take effect
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.verifyhex).performClick();
        Intent info = started(home, DocumentInfo.class);
        assertEquals("VALIDCERT0000001", info.getStringExtra("code"));
        assertEquals("MOH01", info.getStringExtra("orgcod"));
        assertEquals("Practice Licence", ((Verifydocument) info.getSerializableExtra("qr")).result.docName);

        long before = historyOf("demo");
        // The scanned form carries the organisation inside the text, so no spinner choice is
        // involved here.
        scan(home, "VDQR/UNI01/VALIDPDF00000002");
        info = started(home, DocumentInfo.class);
        assertEquals("VDQR/UNI01/VALIDPDF00000002", info.getStringExtra("code"));
        assertEquals("Degree Certificate", ((Verifydocument) info.getSerializableExtra("qr")).result.docName);
        assertEquals(before + 1, historyOf("demo")); // the server knew the user by the token
    }

    @Test
    public void profileButtonAndLogOut() {
        Home home = openHome();
        home.Userprofile(null);
        started(home, Userprofile.class);

        // A token is planted under "CCTDc" so the assertion below can show that log out removes
        // it.
        prefs("CCTDc").edit().putString("token", "t").commit();
        home.Userprofile1(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle(); // its buttons get their actions once shown
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = started(home, Login.class);
        // FLAG_ACTIVITY_CLEAR_TASK starts Login in a fresh task, so Back cannot return to Home
        // after log out.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(prefs("CCTDc").getString("token", null));
        // Log out empties both preference files: the token under "CCTDc", and the token and saved
        // password under MY_PREFS_NAME.
        assertNull(prefs(Home.MY_PREFS_NAME).getString("token", null));
        assertNull(prefs(Home.MY_PREFS_NAME).getString("pass", null));
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(shadows = VerifyfreeTest.GalleryImages.class)
    public void routedCodesKeepTheirBackendAfterReloginAndFromTheGallery() throws Exception {
        // A DOCV1 text, which is sent to a separate backend. The token is made invalid first, so
        // the scan must log in again and still reach that backend.
        String qr = "DOCV1?code=05&doc=A0501&sig=22e9b7091628bb6db540ed133cbb82f5b8c95eb79d47d73e7ed11f584f88a7ded1c0af6f4aa1e71f6";
        Home home = openHome();
        prefs(Home.MY_PREFS_NAME).edit().putString("token", "expired").commit();
        scan(home, qr);
        // The extra is a Verifyv1Response, the shape of the routed backend's answer, with document
        // id 501.
        assertEquals(501, (int) ((Verifyv1Response) started(home, DocumentInfo.class).getSerializableExtra("qr")).result.documentId);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes the same text into a 400 by 400 QR bitmap saved as PNG, so the gallery path has
        // to decode it from the picture itself.
        new BarcodeEncoder().createBitmap(new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 400, 400))
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // Reading the picked address through the content resolver now yields these PNG bytes.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The cast selects the View overload of verify. The picker result then carries the picked
        // address as its data.
        home.verify((android.view.View) null);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(501, (int) ((Verifyv1Response) started(home, DocumentInfo.class).getSerializableExtra("qr")).result.documentId);
    }

    @Test
    public void expiredTokenLogsInAgainWithSavedCredentialsElseGoesToLogin() {
        Home home = openHome();
        // The invalid token makes the scan request fail, so Home has to log in again with the
        // saved user name and password.
        prefs(Home.MY_PREFS_NAME).edit().putString("token", "expired").commit();
        scan(home, "VDQR/MOH01/VALIDCERT0000001");
        assertEquals("VDQR/MOH01/VALIDCERT0000001", started(home, DocumentInfo.class).getStringExtra("code"));
        // A new token has replaced the invalid one, and the saved password is checked again after
        // the relogin.
        assertNotEquals("expired", prefs(Home.MY_PREFS_NAME).getString("token", null));
        assertPasswordSealed("Demo@1234", Home.MY_PREFS_NAME);

        // The wrong password is stored encrypted with PasswordCipher, so it reads back like a
        // saved one. The relogin is then refused, and Home falls back to Login and clears the
        // "CCTDc" token.
        prefs(Home.MY_PREFS_NAME).edit().putString("token", "expired").putString("pass", PasswordCipher.encrypt("wrong")).commit();
        prefs("CCTDc").edit().putString("token", "t").commit();
        scan(home, "VDQR/MOH01/VALIDCERT0000001");
        started(home, Login.class);
        assertNull(prefs("CCTDc").getString("token", null));
    }

    @Test
    public void tabsAreHomeAndHistory() {
        HomeTabes tabs = Robolectric.buildActivity(HomeTabes.class).setup().get();
        // Tab tags are "tab" followed by the label text, so each spec is looked up with the same
        // string its indicator shows.
        String[] labels = {tabs.getString(R.string.verifya), tabs.getString(R.string.history)};
        Class<?>[] screens = {Home.class, Historyverify.class};
        for (int i = 0; i < 2; i++) {
            ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab" + labels[i]));
            assertEquals(screens[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
            assertEquals(labels[i], ((TextView) tab.getIndicatorAsView().findViewById(R.id.title)).getText().toString());
        }
    }
}
