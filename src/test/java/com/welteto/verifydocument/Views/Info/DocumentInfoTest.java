/*
 * Sends scanned texts through the free verification screen and checks what DocumentInfo shows for
 * each answer: the header, the key and value rows, pictures, the video row, the downloaded PDF and
 * where clicking it leads, and the QR on the share screen. Each case builds DocumentInfo from the
 * intent Verifyfree started, as the app does. The exception is one case that builds a
 * Verifyv1Response by hand to control the extra entries. rows and openPdf are shared checks used
 * after each answer loads.
 */
package com.welteto.verifydocument.Views.Info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Models.VerifyV1.ExtraDocumentData;
import com.welteto.verifydocument.Models.VerifyV1.Result;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1Response;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Qrrequist.Qrrequist;
import com.welteto.verifydocument.Views.Verifyfree.Verifyfree;
import com.welteto.verifydocument.Views.pdfviewerr.Pdfviewer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DocumentInfoTest extends AppTestBase {
    /**
     * A DOCV1 text with code=01, the code that the tests below route to its own backend.
     */
    private static final String V1_01 = "DOCV1?code=01&doc=A0101&sig="
            + "22af037b967fd084de2d11092da35d30da3c605ddb9ebe71e81201e539c28ca6946c3d7983a9f41b7";

    /** Scans the text on the free verification screen and opens the document screen it starts. */
    private static DocumentInfo show(String scanned) {
        Verifyfree v = Robolectric.buildActivity(Verifyfree.class).setup().get();
        // Starts the scanner request. The result below replays it with the given text, and
        // Verifyfree then starts DocumentInfo.
        v.virefy(null);
        shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", scanned));
        // Reuses the intent Verifyfree started, so DocumentInfo gets exactly the extras the app
        // passes.
        return Robolectric.buildActivity(DocumentInfo.class, started(v, DocumentInfo.class)).setup().get();
    }

    /** The rows as the list shows them: "key  : value". */
    private static List<String> rows(ListView list) {
        // Fails when the list is hidden, so each case also pins which of the two lists holds the
        // rows.
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The key ends in "  :" and the value starts with a space, so a row reads "Holder  :
            // Demo User". The empty string makes the two CharSequences join as text.
            rows.add(((TextView) row.findViewById(R.id.key)).getText() + "" + ((TextView) row.findViewById(R.id.value)).getText());
        }
        return rows;
    }

    /** Waits for the downloaded PDF's button, checks the file, and clicks the button. */
    private static void openPdf(DocumentInfo d) throws Exception {
        View pdf = d.findViewById(R.id.infoResultPdf);
        waitFor(() -> pdf.getVisibility() == View.VISIBLE);
        try (InputStream seed = AppTestBase.class.getResourceAsStream("/stubserver/files/certificate.pdf")) {
            // The download is saved as CCTfile/CCTPdf.pdf in external storage and must match the
            // server's seed PDF byte for byte.
            assertArrayEquals(seed.readAllBytes(),
                    Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "CCTfile/CCTPdf.pdf").toPath()));
        }
        pdf.performClick();
    }

    private static String files(String name) {
        // The server's file address, its base URL followed by "files/" and the name, for example
        // ".../files/video.html".
        return server.url() + "files/" + name;
    }

    @Test
    public void freeAnswerShowsRowsPicturesPagesAndVideo() throws Exception {
        DocumentInfo d = show("VDQR/MOH01/VALIDCERT0000001");
        // Logo, ProductPicture and ProductName leave the list for the pictures and the header.
        assertEquals("Pharmacy Practice Licence", ((TextView) d.findViewById(R.id.header)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.btnENComment).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.imgProductImage).getVisibility());
        ListView list = d.findViewById(R.id.listView2);
        assertEquals(Arrays.asList("Holder  : Demo User", "Licence No  : PL-2024-0001", "Issue date  : 2024-01-15",
                "watch video  : " + files("video.html")), rows(list));

        openPdf(d);
        // When there are page images, the PDF button opens InfoResultImage with the image
        // addresses in page order.
        assertEquals(Arrays.asList(files("page1.png"), files("page2.png")),
                started(d, InfoResultImage.class).getStringArrayListExtra("arrImage"));

        // Position 3 is the "watch video" row. Clicking it asks for confirmation before anything
        // opens.
        list.performItemClick(null, 3, 0);
        ShadowLooper.idleMainLooper(); // the dialog's buttons get their actions once it is shown
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The viewer receives the video address with "?start=68" appended.
        assertEquals(files("video.html") + "?start=68", started(d, Pdfviewer.class).getStringExtra("url"));
    }

    @Test
    public void v1AnswerAndPdfOnlyAnswerOpenTheirPdf() throws Exception {
        DocumentInfo d = show(V1_01);
        // Version 1 answers fill listView1, while the free answer above fills listView2.
        assertEquals("Commercial Register", ((TextView) d.findViewById(R.id.header)).getText().toString());
        assertEquals(Arrays.asList("Company  : Amman Trading Co.", "Register No  : CR-10101", "Capital  : 50000 JOD"),
                rows(d.findViewById(R.id.listView1)));
        openPdf(d);
        // code=01 documents come from their own backend, which builds the address from its host
        assertEquals(System.getProperty("verifydocument.new.url") + "files/certificate.pdf",
                started(d, Pdfviewer.class).getStringExtra("url"));

        // A PDF and no page images: the PDF opens in the browser.
        d = show("VDQR/UNI01/VALIDPDF00000002");
        assertEquals(Arrays.asList("Student  : Sara Haddad", "Degree  : Bachelor of Science", "Graduation  : 2022-06-30"),
                rows(d.findViewById(R.id.listView1)));
        openPdf(d);
        // With a PDF and no page images, the click starts an ACTION_VIEW intent for the PDF's
        // address instead of the image screen.
        Intent browser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(files("certificate.pdf"), browser.getDataString());
    }

    @Test
    public void v1AnswerShowsTheDataOfEveryExtraEntry() {
        // The answer is built by hand, so the test fixes the main metadata and exactly two extra
        // entries.
        Verifyv1Response answer = new Verifyv1Response();
        answer.result = new Result();
        answer.result.documentTypeName = "Commercial Register";
        answer.result.langId = 1;
        answer.result.documentMetaData.put("Company", "Amman Trading Co.");
        answer.result.attachements = new ArrayList<>();
        answer.result.extraDocumentData = new ArrayList<>(Arrays.asList(extra("Renewed", "2023-01-01"), extra("Moved", "2024-02-01")));
        DocumentInfo d = Robolectric.buildActivity(DocumentInfo.class, new Intent(app(), DocumentInfo.class)
                .putExtra("qr", answer).putExtra("code", V1_01).putExtra("ed", "0")).setup().get();
        // The main metadata comes first, then the data of each extra entry in list order.
        assertEquals(Arrays.asList("Company  : Amman Trading Co.", "Renewed  : 2023-01-01", "Moved  : 2024-02-01"),
                rows(d.findViewById(R.id.listView1)));
    }

    private static ExtraDocumentData extra(String key, String value) {
        ExtraDocumentData extra = new ExtraDocumentData();
        extra.documentMetaData = new HashMap<>();
        extra.documentMetaData.put(key, value);
        return extra;
    }

    @Test
    public void shareShowsTheCodeAsQrWithTheDocumentName() {
        String code = "DOCV1?code=02&doc=A0201&sig="
                + "acb78a4d371c03340ab0d986e44173947645853c38e763ff6fd9f5a0b2444e1ff948ab9f9bb280f54";
        DocumentInfo d = show(code);
        // The share button starts Qrrequist. That screen is then built from the started intent so
        // its image can be read.
        d.findViewById(R.id.floatingActionButton2).performClick();
        Qrrequist q = Robolectric.buildActivity(Qrrequist.class, started(d, Qrrequist.class)).setup().get();
        ImageView image = q.findViewById(R.id.qrimage);
        // The shown QR decodes back to the exact scanned text, using the same decoder Verifyfree
        // applies to gallery pictures.
        assertEquals(code, Verifyfree.scanQRImage(((BitmapDrawable) image.getDrawable()).getBitmap()));
        assertEquals("Building Permit", ((TextView) q.findViewById(R.id.qrname)).getText().toString());
    }
}
