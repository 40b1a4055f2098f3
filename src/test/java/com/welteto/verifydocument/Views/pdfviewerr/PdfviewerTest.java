/*
 * Checks that Pdfviewer hands the url extra to its WebView unchanged, query string included.
 */
package com.welteto.verifydocument.Views.pdfviewerr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welteto.verifydocument.AppTestBase;
import com.welteto.verifydocument.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PdfviewerTest extends AppTestBase {

    @Test
    public void loadsTheGivenAddress() {
        String url = server.url() + "files/video.html?start=68";
        Pdfviewer p = Robolectric.buildActivity(Pdfviewer.class,
                new Intent(app(), Pdfviewer.class).putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
