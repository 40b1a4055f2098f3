/*
 * Shows a sequence of remote images one at a time, taking the list of image URL strings from the
 * launching intent under "arrImage". Previous and Next move a zero-based index through that list,
 * keep a one-based "n / total" counter in step with it, and hide whichever button would leave the
 * list. Each move starts a new DownloadImageTask, which shows a wait dialog, fetches and decodes
 * the image off the UI thread, then puts the bitmap in the zoomable touchImageView or shows a
 * warning toast if nothing could be decoded.
 */
package com.welteto.verifydocument.Views.Info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.TouchImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class InfoResultImage extends Activity {
    Button btnNext, btnPrevious;
    TextView tvTitle, tvCount;
    ImageView imgDocImage;
    PhotoViewAttacher mAttacher;
    PhotoView photoView;
    TouchImageView touchImageView;
    /**
     * Raw list of the URL strings from the intent; each element is turned back into a String with
     * String.valueOf before it is downloaded.
     */
    ArrayList arrImagesUrl;
    /**
     * picNumber is always currentIndex + 1, and picCount is the list size, so the counter reads "1
     * / 3" for the first of three images.
     */
    int currentIndex = 0;
    int picNumber = 1;
    int picCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_result_image);
        tvTitle = findViewById(R.id.tvInfoImageTitle);
        tvCount = findViewById(R.id.tvInfoImageCount);
        imgDocImage = findViewById(R.id.imgInfoImage);
        btnPrevious = findViewById(R.id.btnInfoImgPre);
        btnNext = findViewById(R.id.btnInfoImgNext);
        btnPrevious.setVisibility(View.GONE);
        this.mAttacher = new PhotoViewAttacher(this.imgDocImage);
        photoView = findViewById(R.id.photo_view);
        touchImageView = findViewById(R.id.iv_zoom);


        // The caller must supply a non-empty string list here, because the size and get calls
        // below use it directly.
        arrImagesUrl = getIntent().getStringArrayListExtra("arrImage");
        picCount = arrImagesUrl.size();
        tvCount.setText(picNumber + " / " + picCount);
        Log.w("arrInfoImage", "" + arrImagesUrl);

        // With a single image both buttons are hidden, so currentIndex can never leave 0.
        if (arrImagesUrl.size() == 1) {
            btnNext.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
        }

        new DownloadImageTask(imgDocImage).execute(String.valueOf(arrImagesUrl.get(currentIndex)));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three URLs, Next from index 0 gives index 1 and "2 / 3" and shows Previous;
                // a second Next reaches index 2, which equals size - 1, so Next is hidden and the
                // index cannot pass the end.
                currentIndex = currentIndex + 1;
                picNumber = picNumber + 1;
                tvCount.setText(picNumber + " / " + picCount);
                btnPrevious.setVisibility(View.VISIBLE);
                if (currentIndex == arrImagesUrl.size() - 1) {
                    btnNext.setVisibility(View.GONE);
                }
                new DownloadImageTask(imgDocImage).execute(String.valueOf(arrImagesUrl.get(currentIndex)));
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding Previous when the index reaches 0 keeps it from going negative, just as
                // hiding Next guards the upper end.
                currentIndex = currentIndex - 1;
                picNumber = picNumber - 1;
                tvCount.setText(picNumber + " / " + picCount);
                btnNext.setVisibility(View.VISIBLE);
                if (currentIndex == 0) {
                    btnPrevious.setVisibility(View.GONE);
                }
                new DownloadImageTask(imgDocImage).execute(String.valueOf(arrImagesUrl.get(currentIndex)));
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * onPreExecute runs on the UI thread and creates the dialog, doInBackground fetches the
     * bitmap, and onPostExecute dismisses the dialog and shows the result.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        private ProgressDialog busyIndicator = null;
        ImageView bmImage;

        DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // The stream is closed by try-with-resources, and decodeStream returns null for data
            // it cannot decode, so a null reaches onPostExecute on a network error as well as on
            // undecodable data.
            try (InputStream in = new java.net.URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                busyIndicator.dismiss();
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.w("imgRes", "img res = " + result);
            busyIndicator.dismiss();
            touchImageView.setImageBitmap(result);
            // A null image leaves the view blank, so the user is told the download failed.
            if (result == null) {
                Toast.makeText(InfoResultImage.this, getResources().getString(R.string.warning), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built here, before the download starts, because onPostExecute
            // dismisses it; it can be closed with Back but not by touching outside it.
            busyIndicator = new ProgressDialog(InfoResultImage.this);
            busyIndicator.setMessage(getResources().getString(R.string.pleaseWait));
            busyIndicator.setCanceledOnTouchOutside(false);
            busyIndicator.show();
            busyIndicator.setCancelable(true);


        }
    }

}
