/*
 * Fetches the image list of a known document from the stub server through CCTAPIBase, opens
 * InfoResultImage on it and pages through with the next and previous buttons. At each step it
 * checks the counter, which button is hidden at either end, and which picture is drawn. A picture
 * is recognised by comparing the centre pixel of the displayed bitmap with the centre pixel of the
 * matching file under /stubserver/files, read with javax.imageio. Last, it sends a synthetic
 * two-finger spread and expects the image matrix's horizontal scale to grow by more than half.
 */
package com.welteto.verifydocument.Views.Info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.Models.VerificationD.VerifydocumentFree;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.Views.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import javax.imageio.ImageIO;

public class InfoResultImageTest extends AppTestBase {

    /**
     * Reads MSCALE_X from the 3x3 image matrix, which is the horizontal zoom factor applied to the
     * drawable.
     */
    private static float scale(TouchImageView view) {
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void showsTheImagesOneByOne() throws Exception {
        VerifydocumentFree document = new VerifydocumentFree();
        document.code = "VALIDCERT0000001";
        document.orgCode = "MOH01";
        @SuppressWarnings("unchecked")
        ArrayList<String> images = (ArrayList<String>) new CCTAPIBase(app()).Verifyqrfree(document).execute().body().result.image;
        InfoResultImage viewer = Robolectric.buildActivity(InfoResultImage.class,
                new Intent(app(), InfoResultImage.class).putStringArrayListExtra("arrImage", images)).setup().get();
        TextView count = viewer.findViewById(R.id.tvInfoImageCount);
        View next = viewer.findViewById(R.id.btnInfoImgNext), previous = viewer.findViewById(R.id.btnInfoImgPre);
        TouchImageView image = viewer.findViewById(R.id.iv_zoom);
        assertEquals("1 / 2", count.getText().toString());
        // On the first image the previous button is gone, and on the last image next is gone.
        assertEquals(View.GONE, previous.getVisibility());
        shows(image, "page1.png");

        next.performClick();
        assertEquals("2 / 2", count.getText().toString());
        assertEquals(View.GONE, next.getVisibility());
        shows(image, "page2.png");

        previous.performClick();
        assertEquals("1 / 2", count.getText().toString());
        assertEquals(View.GONE, previous.getVisibility());
        shows(image, "page1.png");

        // The scale after the first image is fitted is the baseline; spreading the fingers from
        // 100 to 300 pixels apart must raise it past 1.5 times that.
        float fitted = scale(image);
        pinch(image, 100, 300);
        assertTrue(scale(image) > fitted * 1.5f);
    }

    /** Waits until the view shows the server's file (told apart by the colour in its middle). */
    private static void shows(TouchImageView view, String file) throws Exception {
        java.awt.image.BufferedImage expected = ImageIO.read(InfoResultImageTest.class.getResource("/stubserver/files/" + file));
        // Both ImageIO's getRGB and Android's getPixel give ARGB ints, so the alpha byte is masked
        // off with 0xffffff and only RGB is compared.
        int colour = expected.getRGB(expected.getWidth() / 2, expected.getHeight() / 2) & 0xffffff;
        waitFor(() -> {
            // Until the file has loaded, the drawable may be of another kind, so the check answers
            // false and the wait keeps polling.
            if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
            Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
            return (b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff) == colour;
        });
    }

    /** Two fingers on the view moving apart, from one distance between them to another. */
    private static void pinch(View view, int from, int to) {
        // Every event carries this one down time, so the view treats them as a single gesture.
        long down = SystemClock.uptimeMillis();
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        send(view, down, MotionEvent.ACTION_DOWN, 1, cx, cy, from);
        // The second finger's down carries pointer index 1 in the action's index bits, which is
        // how ACTION_POINTER_DOWN says which pointer went down.
        send(view, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, from);
        // Moves in steps of 20: from 100 to 300 that is 11 move events at distances 100, 120, ...,
        // 300.
        for (int d = from; d <= to; d += 20) send(view, down, MotionEvent.ACTION_MOVE, 2, cx, cy, d);
        // Lifting goes in reverse order: pointer 1 leaves first, then the remaining finger ends
        // the gesture with ACTION_UP and one pointer.
        send(view, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, to);
        send(view, down, MotionEvent.ACTION_UP, 1, cx, cy, to);
    }

    private static void send(View view, long down, int action, int fingers, float cx, float cy, int distance) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit on a horizontal line through the centre, half the distance to each
            // side; at distance 100 with centre x 200 they are at 150 and 250.
            coords[i].x = cx + (i == 0 ? -distance : distance) / 2f;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(e);
        // Events from obtain come from a pool, so each one is recycled once it has been
        // dispatched.
        e.recycle();
    }
}
