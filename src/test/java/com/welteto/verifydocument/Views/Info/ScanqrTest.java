/*
 * Drives the Scanqr activity without a real camera. Robolectric's ShadowCamera supplies a back and
 * a front camera, and scan() injects decoded QR text by calling the result handler the activity
 * set on its ZXingScannerView, read through reflection. The tests check that the flash, focus and
 * camera buttons keep their state in AppPreference and that a valid scan opens DocumentInfo with
 * the scanned text. They also check that each scanned text is appended to the stored result list,
 * while only the first of two back-to-back scans is verified.
 */
package com.welteto.verifydocument.Views.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.data.preference.AppPreference;
import com.welteto.verifydocument.data.preference.PrefKey;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanqrTest extends AppTestBase {

    @Before
    public void freshPreferences() throws Exception {
        // The singleton outlives Robolectric's per-test application; a process has only one.
        Field f = AppPreference.class.getDeclaredField("appPreference");
        // Clearing the static instance makes getInstance build a new one on the current test's
        // application and its fresh preferences.
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Hands a decoded text to the handler the activity set on its scanner, as a camera frame would. */
    private static void scan(Scanqr scanqr, String text) throws Exception {
        // The scanner is expected as the first child of content_frame; the cast fails if anything
        // else sits at index 0.
        ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanqr.findViewById(R.id.content_frame)).getChildAt(0);
        // mResultHandler is private in ZXingScannerView, so reflection is the only way to reach
        // the handler the activity installed.
        Field f = ZXingScannerView.class.getDeclaredField("mResultHandler");
        f.setAccessible(true);
        ((ZXingScannerView.ResultHandler) f.get(view)).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void togglesAreKeptAndAValidScanOpensTheDocument() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera ids 0 and 1 are registered as back and front, so one click on the camera button
        // is expected to move CAM_ID from 0 to 1.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        AppPreference prefs = AppPreference.getInstance(app());
        // Before any camera has been chosen CAM_ID reads -1; setting up the activity is expected
        // to store the back camera's id, 0.
        assertEquals(-1, prefs.getInteger(PrefKey.CAM_ID));
        Scanqr scanqr = Robolectric.buildActivity(Scanqr.class).setup().get();
        assertEquals(0, prefs.getInteger(PrefKey.CAM_ID));
        // unset flags: flash off and auto focus on, so one click each turns them over
        scanqr.findViewById(R.id.flash).performClick();
        scanqr.findViewById(R.id.focus).performClick();
        scanqr.findViewById(R.id.camera).performClick();
        assertTrue(prefs.getBoolean(PrefKey.FLASH, false));
        assertFalse(prefs.getBoolean(PrefKey.FOCUS, true));
        assertEquals(1, prefs.getInteger(PrefKey.CAM_ID));

        scan(scanqr, "VDQR/MOH01/VALIDCERT0000001");
        assertEquals("VDQR/MOH01/VALIDCERT0000001", started(scanqr, DocumentInfo.class).getStringExtra("code"));
        // Besides opening the document, the scan is recorded as the only entry in RESULT_LIST.
        assertEquals(Arrays.asList("VDQR/MOH01/VALIDCERT0000001"), prefs.getStringArray(PrefKey.RESULT_LIST));
    }

    @Test
    public void everyScanIsListedButOnlyTheFirstIsVerified() throws Exception {
        Scanqr scanqr = Robolectric.buildActivity(Scanqr.class).setup().get();
        scan(scanqr, "VDQR/CHM01/EXPIREDDOC000003");
        scan(scanqr, "VDQR/MOH01/VALIDCERT0000001");
        // The second scan arrives while the first is still being verified, so it is listed but
        // starts no request and no second progress dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // one "please wait": one verification
        // The expected message is the expired string, one space, then the expiry date the server
        // holds for that document.
        String expired = app().getString(R.string.expired) + " 2020-01-31T00:00:00";
        waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(expired));
        assertEquals(Arrays.asList("VDQR/CHM01/EXPIREDDOC000003", "VDQR/MOH01/VALIDCERT0000001"),
                AppPreference.getInstance(app()).getStringArray(PrefKey.RESULT_LIST));
    }
}
