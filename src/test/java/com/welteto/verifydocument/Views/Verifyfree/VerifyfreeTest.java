/*
 * Exercises Verifyfree's three ways of checking a document: typing a code after picking an
 * organisation in a spinner, scanning a QR text handed back as the scanner's activity result, and
 * picking a gallery image whose QR is decoded. Each path is expected either to open DocumentInfo
 * carrying the code, an "ed" extra and the server's response, or to end in an AlertDialog whose
 * message is compared with string resources. DOCV1 scan texts go to a backend chosen by their code
 * parameter, and each request's target is checked by port through backend() and lastRequest().
 * Other scan texts go to the free verification endpoint.
 */
package com.welteto.verifydocument.Views.Verifyfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Models.VerificationD.Verifydocument;
import com.welteto.verifydocument.Models.Verify.Country;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1Response;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Info.DocumentInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class VerifyfreeTest extends AppTestBase {
    /**
     * Template for a DOCV1 scan text: the first %s is the code that picks the backend, the second
     * the document id, and the signature is appended after sig=.
     */
    private static final String V1 = "DOCV1?code=%s&doc=%s&sig=";
    /**
     * Signature used with code 01 and document A0101.
     */
    private static final String SIG01 = "22af037b967fd084de2d11092da35d30da3c605ddb9ebe71e81201e539c28ca6946c3d7983a9f41b7";

    private static Verifyfree open() {
        Verifyfree a = Robolectric.buildActivity(Verifyfree.class).setup().get();
        // The spinner has no adapter until the activity has loaded its organisations, so the tests
        // wait for it before selecting.
        waitFor(() -> ((Spinner) a.findViewById(R.id.ssp2)).getAdapter() != null);
        return a;
    }

    /** Picks the organisation by the name the spinner shows and types the code. */
    private static void enter(Verifyfree a, String organisation, String code) {
        Spinner spinner = a.findViewById(R.id.ssp2);
        int at = 0;
        while (!((Country) spinner.getItemAtPosition(at)).get_name().equals(organisation)) at++;
        int position = at;
        spinner.setSelection(position);
        // The code is typed only after selectedCompany reports the chosen position.
        waitFor(() -> a.selectedCompany == position);
        ((EditText) a.findViewById(R.id.hex)).setText(code);
    }

    /** Runs the action and gives the message of the dialog it ends with. */
    private static String message(Runnable action) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // ProgressDialog extends AlertDialog, so the wait skips it and stops at the dialog that
        // carries the result.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Hands a scan result back as the zxing scanner does. */
    private static void scan(Verifyfree a, String text) {
        // virefy is expected to start the scanner for a result; that intent is answered with
        // RESULT_OK and the decoded text under SCAN_RESULT.
        a.virefy(null);
        ShadowActivity.IntentForResult scanner = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
    }

    private static String text(int id) {
        return app().getString(id);
    }

    @Test
    public void codeAndOrganisationOpenDocument() {
        Verifyfree a = open();
        enter(a, "Ministry of Health", "VALIDCERT0000001");
        Button verify = a.findViewById(R.id.verifyhex);
        // Once an organisation and a code are entered, the verify button must be clickable.
        assertTrue(verify.isClickable());
        verify.performClick();
        Intent shown = started(a, DocumentInfo.class);
        assertEquals("VALIDCERT0000001", shown.getStringExtra("code"));
        assertEquals("MOH01", shown.getStringExtra("orgcod"));
        // A typed code sends "0" as ed; the DOCV1 scans below send "1".
        assertEquals("0", shown.getStringExtra("ed"));
        assertEquals("Practice Licence", ((Verifydocument) shown.getSerializableExtra("qr")).result.docName);
    }

    /**
     * Robolectric's own getBitmap gives a blank bitmap whatever the address holds; this one reads the
     * picked image through the content resolver, as Android's getBitmap does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // openInputStream returns the stream registered for the Uri on the shadow content
            // resolver.
            return BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Test
    @Config(shadows = GalleryImages.class)
    public void scanAndGalleryImageAreVerified() throws Exception {
        Verifyfree a = open();
        // The resulting text is DOCV1?code=01&doc=A0101&sig= followed by SIG01.
        String qr = String.format(V1, "01", "A0101") + SIG01;
        scan(a, qr);
        Intent shown = started(a, DocumentInfo.class);
        assertEquals(qr, shown.getStringExtra("code"));
        assertEquals("1", shown.getStringExtra("ed"));
        assertEquals("Commercial Register", ((Verifyv1Response) shown.getSerializableExtra("qr")).result.documentTypeName);
        // Code 01 is expected to reach LocalVerify on the backend set by verifydocument.new.url.
        assertEquals(backend("new") + " POST /api/v1/Documents/LocalVerify", lastRequest());

        // The same text is encoded as a 400x400 QR image and compressed to PNG, so the gallery
        // path has to decode the image to get the text back.
        Bitmap image = new BarcodeEncoder().createBitmap(new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 400, 400));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves these bytes for the picked Uri, and GalleryImages decodes
        // them.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        a.verify(null);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery result carries the picked Uri as its data.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shown = started(a, DocumentInfo.class);
        assertEquals(qr, shown.getStringExtra("code")); // by its text, as a scan
        assertEquals("Commercial Register", ((Verifyv1Response) shown.getSerializableExtra("qr")).result.documentTypeName);
    }

    @Test
    public void freeVerificationStatusMessages() {
        // These statuses are checked with a logged-in user, and the server history below is
        // filtered by that user's name.
        loginAs("sara", "Sara@5678");
        Verifyfree a = open();
        Button verify = a.findViewById(R.id.verifyhex);
        enter(a, "Ministry of Health", "DEACTIVDOC000004");
        // The expected text is the Deactivated string, two spaces, the date, then the reason label
        // directly followed by the reason.
        assertEquals(text(R.string.Deactivated) + "  2023-05-10T09:30:00" + text(R.string.reason) + "Replaced by a newer licence",
                message(verify::performClick));
        enter(a, "Chamber of Industry", "EXPIREDDOC000003");
        assertEquals(text(R.string.expired) + " 2020-01-31T00:00:00", message(verify::performClick));
        enter(a, "Food and Drug Administration", "RETURNEDDOC00005");
        assertEquals(text(R.string.reterntoisuu), message(verify::performClick));

        // Not valid (3): asked once more, then the message; the server saw both requests.
        enter(a, "National University", "NOSUCHDOC0000099");
        // Counts the history entries for this user before the not-valid case.
        long before = server.history().stream().filter(h -> h.user.equals("sara")).count();
        assertEquals(text(R.string.notvalid), message(verify::performClick));
        assertEquals(before + 2, server.history().stream().filter(h -> h.user.equals("sara")).count());
    }

    @Test
    public void v1VerificationStatusAndErrorMessages() {
        Verifyfree a = open();
        // Each row gives the document id with its signature, appended to DOCV1?code=05&doc=, and
        // the expected message; all rows run in order on one activity.
        String[][] cases = {
                {"A0502&sig=e58dd999d5c25d150281fa8a0857a01da2c691c7b9132bd39115bd8318a7023d74c4dbc33d5cf24f7",
                        text(R.string.expired) + "  2021-06-30T00:00:00"},
                {"A0503&sig=5d214afc95132cbe1a149424a8e6a071d43b2ff43bb7dd43dd05a18240d07ad1eea25a80c5cdd0e8d", text(R.string.deleted)},
                {"A0504&sig=785eead1ab9fa624a1c187bb91400a7ac7f3f742b44cd9d7d39181c511b3cb9b273fa7be80a184cd6", text(R.string.inactiv)},
                {"A0505&sig=2608140373b63c4bc065ee67ee46f43381fd9beb75c909c28c25b2fa33ba9f08badb79b73e353b465", text(R.string.incorrectd)},
                {"A0501&sig=0", text(R.string.incorrectd)},       // 105: known document, wrong text
                {"Z0599", text(R.string.notfounddoc)},            // 103
        };
        for (String[] c : cases) {
            // The row's text is the assertion's failure message, so a failing row can be
            // identified.
            assertEquals(c[0], c[1], message(() -> scan(a, "DOCV1?code=05&doc=" + c[0])));
        }
        // A text with no doc parameter is expected to be reported as corrupted.
        assertEquals(text(R.string.corrupted), message(() -> scan(a, "DOCV1?code=05"))); // 102
    }

    @Test
    public void scanTextPicksTheBackendByItsCodePrefix() {
        Verifyfree a = open();
        // Each row gives the code, document id, signature, expected documentId, the backend's
        // address setting and the expected path: 02 and 05 go to LocalVerify on their own
        // backends, and 10 goes to Verify on apibase.
        String[][] cases = {
                {"02", "A0201", "acb78a4d371c03340ab0d986e44173947645853c38e763ff6fd9f5a0b2444e1ff948ab9f9bb280f54", "201", "irbid", "/api/v1/Documents/LocalVerify"},
                {"05", "A0501", "22e9b7091628bb6db540ed133cbb82f5b8c95eb79d47d73e7ed11f584f88a7ded1c0af6f4aa1e71f6", "501", "aaru", "/api/v1/Documents/LocalVerify"},
                {"10", "A1001", "ff36dda1028008e72897688369df1c6889b130f0b14fa2b7ce9f17a005b9a89d6f9febec61d30c28f", "1001", "apibase", "/api/v1/Documents/Verify"},
        };
        for (String[] c : cases) {
            scan(a, String.format(V1, c[0], c[1]) + c[2]);
            Intent shown = started(a, DocumentInfo.class);
            assertEquals("1", shown.getStringExtra("ed"));
            // documentId is compared as text, e.g. "201" against String.valueOf of the response
            // field.
            assertEquals(c[3], String.valueOf(((Verifyv1Response) shown.getSerializableExtra("qr")).result.documentId));
            assertEquals(backend(c[4]) + " POST " + c[5], lastRequest());
        }
        // No prefix: free verification by the QR text.
        scan(a, "VDQR/MOH01/VALIDCERT0000001");
        Intent shown = started(a, DocumentInfo.class);
        assertEquals("0", shown.getStringExtra("ed"));
        assertEquals("Practice Licence", ((Verifydocument) shown.getSerializableExtra("qr")).result.docName);
        // The free path posts to /api/verifydoc/free on the backend set by
        // verifydocument.cctapibase.url.
        assertEquals(backend("cctapibase") + " POST /api/verifydoc/free", lastRequest());
    }

    /** The port of the backend that an address setting names. */
    private static int backend(String setting) {
        // Reads the system property verifydocument.<setting>.url and returns its port, e.g.
        // setting "new" reads verifydocument.new.url; URI.getPort gives -1 when the address has no
        // port.
        return java.net.URI.create(System.getProperty("verifydocument." + setting + ".url")).getPort();
    }

    private static String lastRequest() {
        java.util.List<String> requests = server.requests();
        // The most recent request is the last entry; with none recorded, index -1 throws.
        return requests.get(requests.size() - 1);
    }
}
