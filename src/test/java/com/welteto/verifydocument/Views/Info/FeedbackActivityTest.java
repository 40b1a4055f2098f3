package com.welteto.verifydocument.Views.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.Data;

public class FeedbackActivityTest extends AppTestBase {

    private FeedbackActivity open() {
        loginAs("demo", "Demo@1234");
        Intent intent = new Intent(app(), FeedbackActivity.class).putExtra("code", "VALIDCERT0000001").putExtra("orgcod", "MOH01");
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    private static void send(FeedbackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.etFeedbackComment)).setText(text);
        feedback.findViewById(R.id.btnFeedbackUpload).performClick();
    }

    private static void waitForSentDialog() {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && app().getString(R.string.feedbackSent).equals(String.valueOf(shadowOf(d).getMessage()));
        });
    }

    @Test
    public void commentWithoutPhotoIsKept() {
        FeedbackActivity feedback = open();
        String text = "Stamp looks right " + System.nanoTime();
        send(feedback, text);
        waitForSentDialog();
        Data.Comment kept = server.comments().stream().filter(c -> text.equals(c.comment)).findFirst().get();
        assertEquals("VALIDCERT0000001", kept.code);
        assertEquals("MOH01", kept.orgCode);
        assertEquals("demo", kept.user);
    }

    @Test
    public void commentWithCameraPhotoIsUploaded() throws Exception {
        // A camera app is installed; it writes its photo to the address it is given.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);

        FeedbackActivity feedback = open();
        feedback.findViewById(R.id.btnFeedbackImage).performClick();
        Intent request = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The address names the file in the app's pictures folder (res/xml/file_paths "pictures").
        File photo = new File(feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(feedback).receiveResult(request, Activity.RESULT_OK, null);

        String text = "Seal is torn " + System.nanoTime();
        send(feedback, text);
        waitForSentDialog();
        Data.Upload kept = server.uploads().stream().filter(u -> text.equals(u.comment)).findFirst().get();
        assertEquals(text.replace(' ', '+'), kept.headers.get("Comment"));
        assertEquals("VALIDCERT0000001", kept.code);
        assertEquals("MOH01", kept.orgCode);
        assertEquals("logicchip.png", kept.fileName);
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(kept.bytes)); // the photo, as a PNG
        assertEquals(320, sent.getWidth());
        assertEquals(240, sent.getHeight());
    }

    @Test
    public void oneCharacterCommentIsRefused() {
        FeedbackActivity feedback = open();
        send(feedback, " a ");
        shadowOf(Looper.getMainLooper()).idle();
        EditText comment = feedback.findViewById(R.id.etFeedbackComment);
        assertEquals(feedback.getString(R.string.nodata), String.valueOf(comment.getError()));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
