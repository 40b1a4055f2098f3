/*
 * Loads the address passed in the "url" extra into a WebView with JavaScript enabled, and hides
 * the progress bar once a page finishes loading.
 */
package com.welteto.verifydocument.Views.pdfviewerr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welteto.verifydocument.R;

public class Pdfviewer extends Activity {

    WebView webveiw;
    ProgressBar progressBar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);

        webveiw = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);

        webveiw.getSettings().setJavaScriptEnabled(true);


        webveiw.loadUrl(getIntent().getStringExtra("url"));

        webveiw.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden on the first finished page and is never shown again for later
                // navigations.
                progressBar.setVisibility(View.GONE);

            }
        });

    }
}
