/*
 * Lets a user send feedback on a document, either as text alone or as text with a camera photo.
 * The Intent extras "code" and "orgcod" identify the document and the organisation. The image
 * button starts the camera, which writes into a file whose path is kept in mCurrentPhotoPath and
 * saved across recreation; onActivityResult then has setPic decode that file into rotatedBMP and
 * imgToUplad. The send button checks imgToUplad: when it is null, sendcomment sends the text
 * through the Retrofit service; otherwise uploadFeedback posts the photo as multipart on a
 * background thread, with the text in headers. Each path ends in a dialog, and closing the success
 * dialog finishes the screen.
 */
package com.welteto.verifydocument.Views.Info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.welteto.verifydocument.Models.Verify.Comment;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class FeedbackActivity extends Activity implements View.OnClickListener {
    private Button btnImage;
    /**
     * Starts as the literal "image" and is replaced by the saved "token" preference each time a
     * photo upload is sent.
     */
    public String UPLOAD_KEY = "image"; // Bearer token
    /**
     * Name of the private SharedPreferences file; the login token is read from it under the key
     * "token".
     */
    public static final String MY_PREFS_NAME = "CCTDoc";
    final String token = "token";
    private EditText etComment;
    /**
     * Document code from the "code" extra; it is sent as the comment's code or as the Code header.
     */
    String code;
    /**
     * Organisation code from the "orgcod" extra; orgCode and docCode below are copies taken just
     * before a photo upload.
     */
    String orgecod;
    String orgCode;
    String docCode;
    ProgressDialog progress;
    SharedPreferences prefs;
    /**
     * Scaled photo produced by setPic; uploadFeedback compresses this bitmap into the upload file.
     */
    Bitmap rotatedBMP;
    /**
     * Absolute path of the file the camera writes to; createImageFile sets it, onSaveInstanceState
     * keeps it and setPic reads it.
     */
    String mCurrentPhotoPath;
    File file;
    Uri tempUri;
    /**
     * Null until setPic succeeds; onClick uses it to choose between the text-only path and the
     * photo upload path.
     */
    Bitmap imgToUplad = null;
    /**
     * Last dialog shown by CCTDialog, kept so that its OK button can dismiss it.
     */
    public AlertDialog responsDialog = null;
    /**
     * Service wrapper whose comment call sendcomment uses for text-only feedback.
     */
    CCTAPIBase base = new CCTAPIBase(this);
    ProgressDialog progDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        btnImage = findViewById(R.id.btnFeedbackImage);
        Button btnChoose = findViewById(R.id.btnFeedbackUpload);
        etComment = findViewById(R.id.etFeedbackComment);
        btnImage.setOnClickListener(this);
        btnChoose.setOnClickListener(this);
        code = getIntent().getStringExtra("code");
        orgecod = getIntent().getStringExtra("orgcod");
        // A screen recreated while the camera was open still knows where the photo goes.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", mCurrentPhotoPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFeedbackImage:
                dispatchTakePictureIntent();
                break;

            case R.id.btnFeedbackUpload:
                Log.w("imgStatus", "before");
                // No photo has been taken, so only the text is sent, through the Retrofit service.
                if (imgToUplad == null) {
                    Log.w("imgStatus", "null");
                    sendComment();
                } else {
                    Log.w("imgStatus", "notNull");
                    Log.w("imgStatus", "after imgToupload " + imgToUplad);

                    // The token is read again on each press, so a value stored after this screen
                    // opened is still used.
                    prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    UPLOAD_KEY = prefs.getString("token", "");

                    orgCode = orgecod;
                    docCode = code;
                    // The trimmed text must have at least two characters; "a" or "  b " is
                    // rejected with an error on the field, and nothing is sent.
                    if (etComment.getText().toString().trim().length() > 1) {
                        uploadFeedback(UPLOAD_KEY, orgCode, docCode, etComment.getText().toString().trim());
                    } else {
                        etComment.setError(getResources().getString(R.string.nodata));
                    }
                }
        }
    }

    /**
     * Maps the extension of a path to a MIME type, for example ".../logicchip.png" gives
     * "image/png"; it returns null when there is no extension or the map does not know it. The
     * result is only logged.
     */
    private String getMimeType(String urla) {
        String type = null;       //set the default without ""
        String extension = MimeTypeMap.getFileExtensionFromUrl(urla);
        if (extension != null) {
            MimeTypeMap mMime = MimeTypeMap.getSingleton();
            type = mMime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private void sendComment() {

        // Applies the same two-character rule as the photo path, but the untrimmed text is what
        // gets sent.
        if (etComment.getText().toString().trim().length() > 1) {
            prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            sendcomment(code, orgecod, etComment.getText().toString());
        } else {
            etComment.setError(getResources().getString(R.string.nodata));
        }
    }

    /**
     * Shows a progress dialog, then on a new thread writes rotatedBMP to a PNG, posts it, and
     * reports the outcome in a dialog on the UI thread. Network I/O can't run on the main thread,
     * so the work goes to the thread. The token, codes and comment are passed in as finals, so the
     * thread reads fixed values.
     */
    void uploadFeedback(final String token, final String orgCode, final String docCode, final String comment) {

        progress = new ProgressDialog(this);
        progress.setTitle(getResources().getString(R.string.feedbackUploading));
        progress.setMessage(getResources().getString(R.string.pleaseWait));
        progress.show();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                {
                    try {
                        // Each upload overwrites the same file in the app's external cache
                        // directory.
                        file = new File(getExternalCacheDir(), "logicchip.png");

                        FileOutputStream fOutt = new FileOutputStream(file);
                        // PNG is lossless, so the quality value of 40 has no effect.
                        rotatedBMP.compress(Bitmap.CompressFormat.PNG, 40, fOutt);
                        fOutt.flush();
                        fOutt.close();
                        file.setReadable(true, false);
                        // The authority must match the app's FileProvider, the same one that
                        // dispatchTakePictureIntent uses.
                        tempUri = FileProvider.getUriForFile(getApplicationContext(), "com.welteto.verifydocument", file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                Log.w("tempUri", "" + tempUri);


                String contentType = getMimeType(file.getPath());
                Log.w("contentType", "" + contentType);

                String filePath = file.getAbsolutePath();
                Log.w("fileBath", "" + filePath);
                OkHttpClient client = new OkHttpClient();


                RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                Log.w("fileBody", "" + fileBody);
                // One form part named uploaded_file, whose file name is the path after the last
                // slash, here logicchip.png.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("uploaded_file", filePath.substring(filePath.lastIndexOf("/") + 1), fileBody)
                        .build();

                String encodedComment = "";
                try {
                    // Header values can't carry arbitrary text, so the comment is URL-encoded:
                    // "very good" becomes "very+good", and non-ASCII letters become %XX escapes of
                    // their UTF-8 bytes.
                    encodedComment = URLEncoder.encode(comment, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.w("ttBytePost", encodedComment);
                // A system property with this name overrides the endpoint; otherwise the built-in
                // default is used.
                String UPLOAD_URL = System.getProperty("verifydocument.upload.url", "https://feedback-api.example/api/verifiercomment/uploadImage");
                // The token, the comment and both codes travel as headers, and the body carries
                // only the image.
                Request request = new Request.Builder()
                        .url(UPLOAD_URL)
                        .header("Authorization", "bearer " + token)
                        .header("content-type", "multipart/form-data")
                        .header("content-type", "application/x-www-form-urlencoded")
                        .header("Comment", encodedComment)
                        .header("OrgCode", orgCode)
                        .header("Code", docCode)
                        .post(requestBody)
                        .build();
                Response response = null;

                try {
                    // execute blocks this background thread until the server answers.
                    response = client.newCall(request).execute();
                    Log.w("responseStatus", "" + response.code());
                    // Only the status is read below, so the body is closed here, freeing the
                    // connection whatever the answer.
                    response.close();
                    // A non-2xx status leaves through this IOException, which the catch below
                    // reports as not sent, as it does a network failure.
                    if (!response.isSuccessful()) {
                        progress.dismiss();
                        throw new IOException("Error : " + response);
                    } else {
                        progress.dismiss();
                        // A 2xx status other than 200, such as 201 or 204, leads to the warning
                        // dialog instead of the success one.
                        if (String.valueOf(response.code()).equals("200")) {
                            // Dialogs must be built on the UI thread, so each result is posted
                            // through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog resultDialog = new AlertDialog.Builder(FeedbackActivity.this).create();
                                    resultDialog.setMessage(getResources().getString(R.string.feedbackSent));

                                    resultDialog.setButton(
                                            AlertDialog.BUTTON_NEUTRAL,
                                            getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // Closing the success dialog also closes this
                                                    // screen.
                                                    finish();
                                                }
                                            }
                                    );
                                    resultDialog.show();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog resultDialog = new AlertDialog.Builder(FeedbackActivity.this).create();
                                    resultDialog.setTitle(getResources().getString(R.string.warning));
                                    resultDialog.setMessage(getResources().getString(R.string.feedbackNotSent));

                                    resultDialog.setButton(
                                            AlertDialog.BUTTON_NEUTRAL,
                                            getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                    resultDialog.show();
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progress.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CCTDialog(getString(R.string.feedbackNotSent));
                        }
                    });
                }
            }
        });
        t.start();
    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText. The event
     * is always passed on, so normal touch handling still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();

        if (v instanceof EditText) {

            if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                    && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {

                int scrcoords[] = new int[2];
                v.getLocationOnScreen(scrcoords);
                // Turns the raw screen position into the parent's coordinates. With the field at
                // screen x=100, left=20 and right=220, a touch at raw x=50 gives 50+20-100=-30,
                // which lies left of 20, so the keyboard is hidden.
                float x = ev.getRawX() + v.getLeft() - scrcoords[0];
                float y = ev.getRawY() + v.getTop() - scrcoords[1];

                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                    hideKeyboard(this);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Asks the input method to hide the keyboard attached to the window's decor view, and returns
     * quietly when the activity, the window or the decor view is missing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null || activity.getWindow() == null)
            return;
        if (activity.getWindow().getDecorView() == null)
            return;

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Shows a one-button message dialog. Callers on the background thread wrap it in
     * runOnUiThread. The OK listener dismisses whatever dialog responsDialog holds at click time.
     */
    public void CCTDialog(String s) {
        responsDialog = new AlertDialog.Builder(this)
                .setMessage(s)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                responsDialog.dismiss();
                            }
                        }).show();
    }


    /**
     * Wraps the document code, organisation code and text in a Comment model and sends it
     * asynchronously through base.comment, with a progress dialog shown until the answer arrives.
     * On success, dismissing the result dialog closes the screen; a 404 shows the notfound
     * message, and any other failure status shows apierror.
     */
    public void sendcomment(String cc, String orgC, String com) {

        Comment comment = new com.welteto.verifydocument.Models.Verify.Comment();

        comment.code = cc;
        comment.orgCode = orgC;
        comment.comment = com;

        progDialog = new ProgressDialog(this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        // Back can cancel the dialog, but a touch outside it can't.
        progDialog.setCancelable(true);
        base.comment(comment).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            AlertDialog resultDialog = new AlertDialog.Builder(FeedbackActivity.this).create();
                            resultDialog.setMessage(getResources().getString(R.string.feedbackSent));

                            resultDialog.setButton(
                                    AlertDialog.BUTTON_NEUTRAL,
                                    getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }
                            );
                            resultDialog.show();
                        }
                    });
                } else {
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));
                    } else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));
                    } else {
                        CCTDialog(getString(R.string.apierror));

                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure closes the progress dialog and says the feedback was not sent.
                progDialog.dismiss();
                Log.v("d", "d");
                CCTDialog(getString(R.string.feedbackNotSent));

            }
        });
    }

    /**
     * Starts the camera with request code 1, the value that onActivityResult checks, and tells it
     * to write the full photo into a new file from createImageFile. Nothing happens when no camera
     * app can take the intent or the file can't be created.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

                Log.v("d", "d");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app runs in another process, so it gets a content URI from the
                // FileProvider instead of the raw path.
                Uri photoURI = FileProvider.getUriForFile(this, "com.welteto.verifydocument", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Only a successful result for request code 1 decodes the photo. A cancelled capture leaves
     * imgToUplad as it was, so an earlier photo stays selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                setPic();

            } else {

                Log.v("d", "d");

            }
        } else {

            Log.v("d", "d");

        }
    }

    /**
     * Decodes the photo at mCurrentPhotoPath down to about five times the button's size, shows it
     * as the button background, and stores it in both rotatedBMP and imgToUplad.
     */
    private void setPic() {
        // Get the dimensions of the View
        int targetW = btnImage.getWidth() * 5;
        int targetH = btnImage.getHeight() * 5;
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;
        // Determine how much to scale down the image. A button not yet laid out (the screen was
        // recreated while the camera was open) has no size, and the photo is then not scaled down.
        int scaleFactor = targetW == 0 || targetH == 0 ? 0 : Math.min(photoW / targetW, photoH / targetH);
        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        // The factor is doubled before use. For example, a 4000x3000 photo with a 100x60 button
        // gives targets of 500x300, ratios of 8 and 10, a scaleFactor of 8 and an inSampleSize of
        // 16, so the decoded image is about 250x187. A factor of 0 stays 0, which BitmapFactory
        // treats as 1, so the photo is decoded at full size.
        bmOptions.inSampleSize = scaleFactor << 1;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        Matrix matrix = new Matrix();
        // With the identity matrix this is an unchanged copy, and createBitmap may return the same
        // object; the check below keeps the bitmap in use from being recycled.
        rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotatedBMP != bitmap)
            bitmap.recycle();
        BitmapDrawable d = new BitmapDrawable(getResources(), rotatedBMP);
        imgToUplad = rotatedBMP;
        btnImage.setBackground(d);
        try {
            Log.v("d", "d");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, named from the current time.
     * createTempFile appends a random part, so two shots in the same second still get different
     * files. The path goes into mCurrentPhotoPath, which setPic needs later.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Remember the path so setPic can decode the photo
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
