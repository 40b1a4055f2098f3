/*
 * Drives FeedbackActivity, which sends a comment about the document named by the "code" and
 * "orgcod" extras, with or without a camera photo. A comment without a photo is stored as a plain
 * comment. With a photo, the comment and picture go as an upload, and the photo must survive the
 * screen being recreated. Failures (a 404 or no connection) must show the not-sent dialog and hide
 * the progress. takePhoto registers a camera, clicks the photo button and writes a JPEG to the
 * address the request names, so the screen finds a real file when the result arrives.
 */
package com.welteto.verifydocument.Views.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Data;

public class FeedbackActivityTest extends AppTestBase {

    @Before
    public void freshFileProvider() throws Exception {
        // FileProvider keeps the folders it found for the process; each test has its own folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection and cleared before each
        // test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static Intent screen() {
        loginAs("demo", "Demo@1234");
        // Logs in as demo and names an existing document, so uploads and comments are accepted
        // unless a test overrides the code.
        return new Intent(app(), FeedbackActivity.class).putExtra("code", "VALIDCERT0000001").putExtra("orgcod", "MOH01");
    }

    private FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class, screen()).setup().get();
    }

    private static void send(FeedbackActivity feedback, String text) {
        ((EditText) feedback.findViewById(R.id.etFeedbackComment)).setText(text);
        // The comment is checked and sent only on this click, so text set without clicking sends
        // nothing.
        feedback.findViewById(R.id.btnFeedbackUpload).performClick();
    }

    private static void waitForSentDialog() {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Any latest dialog with the sent message counts, whether or not it is still showing.
            return d != null && app().getString(R.string.feedbackSent).equals(String.valueOf(shadowOf(d).getMessage()));
        });
    }

    @Test
    public void commentWithoutPhotoIsKept() {
        FeedbackActivity feedback = open();
        String text = "Stamp looks right " + System.nanoTime();
        send(feedback, text);
        waitForSentDialog();
        // Without a photo, the text is stored among the server's comments and not among its
        // uploads.
        Data.Comment kept = server.comments().stream().filter(c -> text.equals(c.comment)).findFirst().get();
        assertEquals("VALIDCERT0000001", kept.code);
        assertEquals("MOH01", kept.orgCode);
        assertEquals("demo", kept.user);
    }

    /** Opens the installed camera app from the screen; it writes its photo to the address it is given. */
    private static Intent takePhoto(FeedbackActivity feedback) throws Exception {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers an activity that handles ACTION_IMAGE_CAPTURE in the default category, so the
        // screen finds a camera app to start.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(camera, capture);

        feedback.findViewById(R.id.btnFeedbackImage).performClick();
        Intent request = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT is the content address where the camera must write its picture. The test
        // writes the file there itself.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The address names the file in the app's pictures folder (res/xml/file_paths "pictures").
        File photo = new File(feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // A black 320 by 240 JPEG whose size assertPhotoUploaded checks on the uploaded PNG.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return request;
    }

    private static void assertPhotoUploaded(String text) throws Exception {
        Data.Upload kept = server.uploads().stream().filter(u -> text.equals(u.comment)).findFirst().get();
        // The comment also travels in a "Comment" header with spaces sent as "+", for example
        // "Seal is torn 1" becomes "Seal+is+torn+1".
        assertEquals(text.replace(' ', '+'), kept.headers.get("Comment"));
        assertEquals("VALIDCERT0000001", kept.code);
        assertEquals("MOH01", kept.orgCode);
        // The stored file name is the same fixed name whatever file the camera wrote.
        assertEquals("logicchip.png", kept.fileName);
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(kept.bytes)); // the photo, as a PNG
        // The dimensions must equal the JPEG written in takePhoto, so the photo reaches the server
        // at its original size.
        assertEquals(320, sent.getWidth());
        assertEquals(240, sent.getHeight());
    }

    @Test
    public void commentWithCameraPhotoIsUploaded() throws Exception {
        FeedbackActivity feedback = open();
        shadowOf(feedback).receiveResult(takePhoto(feedback), Activity.RESULT_OK, null);
        String text = "Seal is torn " + System.nanoTime();
        send(feedback, text);
        waitForSentDialog();
        assertPhotoUploaded(text);
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsUploaded() throws Exception {
        Intent intent = screen();
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        takePhoto(first.get());
        Bundle saved = new Bundle();
        // Takes the first screen through pause, stop, state saving and destroy, as a configuration
        // change would. The upload below passes only if the new screen still knows the photo file.
        first.pause().stop().saveInstanceState(saved).destroy();
        // Android hands the result to the new screen before it is resumed and laid out.
        ActivityController<FeedbackActivity> again = Robolectric.buildActivity(FeedbackActivity.class, intent)
                .create(saved).start().restoreInstanceState(saved).postCreate(saved);
        // The result arrives before resume with no data intent, so the screen must locate the
        // photo from its saved state rather than from the result.
        again.get().onActivityResult(1, Activity.RESULT_OK, null);
        FeedbackActivity feedback = again.resume().visible().get();
        String text = "Seal is missing " + System.nanoTime();
        send(feedback, text);
        waitForSentDialog();
        assertPhotoUploaded(text);
    }

    @Test
    public void photoUploadThatFailsSaysSoAndFreesTheScreen() throws Exception {
        // The server knows no such document and answers 404.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                screen().putExtra("code", "NOSUCHDOC0000000")).setup().get();
        shadowOf(feedback).receiveResult(takePhoto(feedback), Activity.RESULT_OK, null);
        send(feedback, "Seal is torn");
        AlertDialog refused = waitForNotSentDialog(null);
        // progress must be dismissed on the failure path, otherwise the screen would stay blocked.
        assertFalse(feedback.progress.isShowing());

        // No network: the upload address is a closed port.
        String upload = System.getProperty("verifydocument.upload.url");
        // Nothing listens on port 1, so the connection is refused instead of getting an HTTP
        // answer. This failure must give the same dialog as the 404.
        System.setProperty("verifydocument.upload.url", "http://127.0.0.1:1/api/verifiercomment/uploadImage");
        try {
            send(feedback, "Seal is torn");
            // Passing the earlier dialog means only a new dialog satisfies the wait, so the first
            // refusal cannot end it.
            waitForNotSentDialog(refused);
            assertFalse(feedback.progress.isShowing());
        } finally {
            System.setProperty("verifydocument.upload.url", upload);
        }
    }

    /**
     * Waits for a showing not-sent dialog other than previous and returns it, so a caller can pass
     * it on to wait for the next one.
     */
    private static AlertDialog waitForNotSentDialog(AlertDialog previous) {
        waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != previous && d.isShowing()
                    && app().getString(R.string.feedbackNotSent).equals(String.valueOf(shadowOf(d).getMessage()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void oneCharacterCommentIsRefused() {
        FeedbackActivity feedback = open();
        // Once the surrounding spaces are dropped, one character remains, which the screen refuses
        // by setting the "nodata" error on the field.
        send(feedback, " a ");
        shadowOf(Looper.getMainLooper()).idle();
        EditText comment = feedback.findViewById(R.id.etFeedbackComment);
        assertEquals(feedback.getString(R.string.nodata), String.valueOf(comment.getError()));
        // No dialog of any kind opened, neither progress nor result, so nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
