/*
 * Runs the login screen: it checks the entered name and password, confirms a network is present,
 * and posts the credentials through CCTAPIBase; on success it saves the token, cookie and
 * credentials to shared preferences and opens HomeTabes. The screen also switches the UI language
 * between Arabic and English, shows an intro once on first launch, asks for location or camera
 * permission, and sends a forgotten-password email request. The preferences file CCTDoc holds the
 * locale, the first-start flag and the session data across these flows. A single progress dialog
 * field is shown before each network call and dismissed from that call's callbacks.
 */
package com.welteto.verifydocument.Views.Login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;

import com.kinda.alert.KAlertDialog;
import com.welteto.verifydocument.Helper.Appintro.MyIntro;
import com.welteto.verifydocument.Models.Forgetpass.Emailmodele;
import com.welteto.verifydocument.Models.Login.LoginRespons;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.Views.Home.HomeTabes;
import com.welteto.verifydocument.Views.Register.MobileRegestration;
import com.welteto.verifydocument.Views.Verifyfree.Verifyfree;
import com.welteto.verifydocument.data.preference.PasswordCipher;

import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Activity {
    /**
     * Built with this activity as its context; every login and password-reset request goes through
     * it.
     */
    CCTAPIBase base = new CCTAPIBase(Login.this);
    AppCompatEditText user_name, password;
    /**
     * Name of the preferences file shared by the locale choice, the first-start flag and the saved
     * session.
     */
    public static final String MY_PREFS_NAME = "CCTDoc";
    SharedPreferences prefs;
    /**
     * Holds the progress dialog most recently created by pDialog(); the network callbacks dismiss
     * whatever this field refers to when they run.
     */
    KAlertDialog pDialog;
    Boolean isFirstStart;
    private static final int REQUEST_LOCATION_PERMISSION = 200;
    /**
     * Set from the permission result for either request code and not read again in this class.
     */
    private boolean permissionAccepted = false;
    LinearLayout languge;
    /**
     * Reread from preferences on each tap of the language control, before the dialog opens.
     */
    String lang;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard on any touch while a view has focus, then lets the touch go on
        // to normal dispatch, so tapping outside a field closes the keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        0
                );
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request codes record the same way: granted only if at least one result came back
        // and the first is PERMISSION_GRANTED; an empty result, as when the request is cancelled,
        // counts as not granted.
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                permissionAccepted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
            // 201 is the request code onCreate uses for the camera request.
            case 201:
                permissionAccepted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_login);
        user_name = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        languge = findViewById(R.id.langug);
        languge.setOnClickListener(view -> {

            // "yy" is the value used when no locale has been saved yet; both buttons treat it as a
            // language that can be switched from, so either choice applies on a fresh install.
            lang = prefs.getString("locale", "yy");

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(Login.this);
            // Null listeners here are replaced in the show listener, because buttons can only be
            // fetched from the dialog after it is shown.
            mBuilder.setPositiveButton(R.string.arbice, null);
            mBuilder.setNegativeButton(R.string.english, null);
            mBuilder.setCancelable(true);
            mBuilder.setTitle(R.string.changlane);
            final AlertDialog mAlertDialog = mBuilder.create();
            mAlertDialog.setOnShowListener(dialog -> {
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    mAlertDialog.dismiss();
                    // Switches only when the current language is not already Arabic; choosing
                    // Arabic while in Arabic just closes the dialog.
                    if (lang.equals("en") || lang.equals("yy")) {
                        Locale locale = new Locale("ar");
                        Locale.setDefault(locale);
                        Configuration configuration = new Configuration();
                        configuration.locale = locale;
                        // Changes the locale on the base context's resources, and the choice is
                        // saved under "locale" so it stays stored in CCTDoc.
                        getBaseContext().getResources().updateConfiguration(
                                configuration,
                                getBaseContext().getResources().getDisplayMetrics()
                        );
                        getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit()
                                .putString("locale", "ar").apply();

                        // Finishing and restarting this activity makes the layout inflate again,
                        // so it picks up strings in the new language.
                        finish();
                        Intent intent = new Intent(Login.this, Login.class);
                        startActivity(intent);
                    }
                });
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    mAlertDialog.dismiss();
                    // Mirror of the Arabic branch: switches to English only from Arabic or from
                    // the unset "yy" value.
                    if (lang.equals("ar") || lang.equals("yy")) {

                        Locale locale = new Locale("en");
                        Locale.setDefault(locale);
                        Configuration configuration = new Configuration();
                        configuration.locale = locale;
                        getBaseContext().getResources().updateConfiguration(
                                configuration,
                                getBaseContext().getResources().getDisplayMetrics()
                        );
                        getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit()
                                .putString("locale", "en").apply();

                        finish();
                        Intent intent = new Intent(Login.this, Login.class);
                        startActivity(intent);
                    }
                });
            });
            mAlertDialog.show();


        });

        // Reads the first-start flag, defaulting to true when absent, and opens the intro over
        // this screen; writing false afterwards means the intro opens only on the first launch.
        new Thread(() -> {
            // Show the app intro the first time the app is started
            isFirstStart = prefs.getBoolean("firstStarthq", true);

            if (isFirstStart) {
                Intent i = new Intent(Login.this, MyIntro.class);
                startActivity(i);
                SharedPreferences.Editor e = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                e.putBoolean("firstStarthq", false);
                e.apply();

                e.commit(); // Apply the edits!
            }
        }).start();

        //////ask premission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // At most one permission is requested per launch: camera is checked only once coarse
            // location is already granted, so a later launch asks for camera.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Requests only when the system does not suggest showing a rationale; when it
                // does, nothing is asked and no dialog is shown.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION))
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_LOCATION_PERMISSION
                    );
            } else if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                            201
                    );
            }
        }

    }


    /**
     * Called from the layout. It checks that neither field is empty and that a network is active
     * before starting the request; any failed check returns early with an error on the field or an
     * alert.
     */
    public void login(View view) {

        if (user_name.getText() != null) {
            // The emptiness test uses the untrimmed text, while the values sent are trimmed, so a
            // name of only spaces passes here and is sent as an empty string.
            if (user_name.getText().toString().length() == 0) {

                user_name.setError(getResources().getString(R.string.required));
                return;
            }
            user_name.setError(null);
        }
        if (password.getText() != null) {
            if (password.getText().toString().length() == 0) {

                password.setError(getResources().getString(R.string.required));
                return;
            }
            password.setError(null);
        }

        //////////check inter net
        ConnectivityManager conMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection; the user gets an alert and no
        // request is made.
        if (conMgr.getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.internet_error))
                    .setPositiveButton(
                            getString(R.string.ok),
                            null
                    ).show();
            return;
        }
        LoginFunction1(
                user_name.getText().toString().trim(),
                password.getText().toString().trim());
    }

    public void regester(View view) {
        Intent intent = new Intent(Login.this, MobileRegestration.class);
        startActivity(intent);
    }

    public void verify(View view) {
        Intent intent = new Intent(Login.this, Verifyfree.class);
        startActivity(intent);
    }

    /**
     * Creates a fresh non-cancelable progress dialog each time and stores it in the field, so
     * callers must dismiss it through the field once their request ends.
     */
    public void pDialog() {
        pDialog = new KAlertDialog(this, KAlertDialog.PROGRESS_TYPE);

        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getString(R.string.pleasewait));
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Sends the login asynchronously. An HTTP success saves the session and replaces the task with
     * the home screen; any other HTTP status is shown as a wrong name or password; a transport
     * failure shows the generic API error.
     */
    public void LoginFunction1(String username, String pass) {
        pDialog();
        base.login(username, pass).enqueue(new Callback<LoginRespons>() {

            @Override
            public void onResponse(Call<LoginRespons> call, Response<LoginRespons> response) {
                if (response.isSuccessful()) {

                    LoginRespons r = response.body();
                    Login.this.pDialog.dismiss();
                    SharedPreferences.Editor shared = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    // Session data saved in CCTDoc: the access token from the body, the raw
                    // Set-Cookie header, the typed name, the trimmed name and the password passed
                    // through PasswordCipher.encrypt.
                    shared.putString("token", r.accessToken);
                    shared.putString("cookie", response.headers().get("Set-Cookie"));
                    shared.putString("name", user_name.getText() != null ? user_name.getText().toString() : "");
                    shared.putString("u_name", username);
                    shared.putString("pass", PasswordCipher.encrypt(pass));
                    shared.apply();

                    // A second preferences file, CCTDc, receives the token plus the name and
                    // password as they stand in the fields (untrimmed) rather than the trimmed
                    // arguments.
                    SharedPreferences.Editor shared1 = getSharedPreferences("CCTDc", MODE_PRIVATE).edit();
                    shared1.putString("token", r.accessToken);
                    shared1.putString("u_name", user_name.getText() != null ? user_name.getText().toString() : "");
                    shared1.putString("pass", PasswordCipher.encrypt(password.getText() != null ? password.getText().toString() : ""));
                    shared1.apply();

                    Intent intent = new Intent(Login.this, HomeTabes.class);
                    // NEW_TASK with CLEAR_TASK removes this screen and anything below it, so Back
                    // from the home screen does not return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("ID", 20);
                    startActivity(intent);
                    finish();

                } else {
                    // Any non-2xx status, such as a server error, lands here and is reported with
                    // the wrong-credentials message.
                    Login.this.pDialog.dismiss();


                    AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                    builder.setMessage(getResources().getString(R.string.errorpassorusername));
                    builder.setCancelable(true);
                    builder.setNeutralButton(android.R.string.ok, (dialog, i) ->
                            dialog.cancel()
                    );
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            }

            @Override
            public void onFailure(Call<LoginRespons> call, Throwable t) {
                CCTDialog(getString(R.string.apierror));
                Login.this.pDialog.dismiss();
            }
        });

    }

    /**
     * Shows a one-button alert with the given message and no title; confirming just closes it.
     */
    public void CCTDialog(String message) {
        new KAlertDialog(
                this,
                1
        )
                .setTitleText("")
                .setContentText(message)
                .setConfirmText(getResources().getString(R.string.ok))
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same as CCTDialog but in the success style; used for the reset-email confirmation.
     */
    public void CCTSuccessDialog(String message) {
        new KAlertDialog(
                this,
                KAlertDialog.SUCCESS_TYPE
        )
                .setTitleText("")
                .setContentText(message)
                .setConfirmText(getResources().getString(R.string.ok))
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds a dialog with a centered text field for an email; Send passes the text unchanged,
     * even if empty or padded with spaces, to forgetPass.
     */
    public void Forgetpassword(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(getResources().getDrawable(R.drawable.apploogod));
        // Set up the title
        builder.setTitle(this.getResources().getString(R.string.forgetPassDialogTitle));
        // Set up the message
        builder.setMessage(this.getResources().getString(R.string.forgetPassDialogMsg));
        final EditText input = new EditText(this);
        input.setGravity(Gravity.CENTER);
        input.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                )
        );
        builder.setView(input);
        // Set up the buttons
        builder.setPositiveButton(
                this.getResources().getString(R.string.send),
                (dialog, which) ->
                        forgetPass(input.getText().toString())
        );

        builder.setNegativeButton(
                this.getResources().getString(R.string.cancel),
                (dialog, which) -> dialog.cancel()
        );
        builder.show();
    }

    /**
     * Wraps the email in an Emailmodele and posts it asynchronously. Success shows the
     * check-your-email message, 404 shows not found, and 500 or any other status shows the API
     * error; the progress dialog is dismissed after the message in each case.
     */
    public void forgetPass(String email) {


        Emailmodele emailmodele = new Emailmodele();
        emailmodele.email = email;

        pDialog();
        base.forgetpassw(emailmodele).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    CCTSuccessDialog(getString(R.string.check));

                } else if (response.code() == 404) {
                    CCTDialog(getString(R.string.notfound));
                } else if (response.code() == 500) {
                    CCTDialog(getString(R.string.apierror));

                } else {
                    CCTDialog(getString(R.string.apierror));
                }
                // Dismissed after the result dialog is shown, on every response path including
                // errors.
                Login.this.pDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CCTSuccessDialog(getString(R.string.apierror));
                Login.this.pDialog.dismiss();
            }
        });



    }
}
