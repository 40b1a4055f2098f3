/*
 * Verifies documents in three ways: scanning a barcode with the camera, picking a gallery image
 * and decoding it locally with ZXing, or typing a 16-character code and choosing an organisation
 * from a spinner. Scanned or decoded text goes through verify, which routes it by a "code=NN"
 * marker to one of several API clients. Each client call sends the text with the last known
 * location and the Wi-Fi IP, then either opens DocumentInfo with the response or shows a message
 * through CCTDialog. Fields shared across these paths hold the location text, the loaded company
 * list, the chosen spinner position, two retry counters and the current progress dialog. A 401 on
 * a QR path logs in again with the stored credentials and repeats verify, while a 401 on the
 * typed-code, company, profile or re-login calls wipes the stored session and restarts Login in a
 * fresh task.
 */
package com.welteto.verifydocument.Views.Home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.welteto.verifydocument.Helper.MySpinnerAdapter;
import com.welteto.verifydocument.Models.Login.LoginRespons;
import com.welteto.verifydocument.Models.Userclass.UserprofileM;
import com.welteto.verifydocument.Models.VerificationD.Verifydocument;
import com.welteto.verifydocument.Models.VerificationD.VerifydocumentFree;
import com.welteto.verifydocument.Models.Verify.Companies;
import com.welteto.verifydocument.Models.Verify.Country;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1Response;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.APIBase;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.Servece.CCTAPIBase_aaru;
import com.welteto.verifydocument.Servece.CCTAPIBase_irbid;
import com.welteto.verifydocument.Servece.CCTAPIBase_new;
import com.welteto.verifydocument.Views.Info.DocumentInfo;
import com.welteto.verifydocument.Views.Login.Login;
import com.welteto.verifydocument.Views.userprofile.Userprofile;
import com.welteto.verifydocument.data.preference.PasswordCipher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends Activity {
    /**
     * Name of the preferences file that holds the session values token, cookie, name, u_name and
     * pass. The logout code elsewhere in the class removes just those keys from it and leaves any
     * others in place.
     */
    public static final String MY_PREFS_NAME = "CCTDoc";
    /**
     * Written only by the last-known-location callback in onCreate, so both stay 0.0 until that
     * callback delivers a non-null fix.
     */
    double longitude, latitude;
    /**
     * Set from the Companies response in loadCompanies and null until that response arrives. Index
     * i of this list corresponds to spinner position i+1, because position 0 is the placeholder
     * row.
     */
    List<Companies> companies;
    AppCompatEditText hex;
    /**
     * Latitude and longitude joined by a comma, sent as the location on every QR verification. It
     * stays the empty string when no fix was obtained, for example because permission was missing
     * or the cached location was null.
     */
    String locationstring="";
    /**
     * Client for the profile, company list, login, code-only QR and typed-code calls. It is
     * created during field initialisation with this activity as its context, before onCreate runs.
     */
    CCTAPIBase base = new CCTAPIBase(this);
    /**
     * Each request method replaces this with a new dialog before showing it. Callbacks dismiss
     * whatever instance the field holds when they run.
     */
    ProgressDialog progDialog = null;
    /**
     * Counts automatic repeats of verifycode after a status 3 reply. verify resets it to 0, so
     * each new scan or picked image gets at most one repeat.
     */
    int codeRetries = 0;
    /**
     * Holds the dialog most recently shown by CCTDialog; its OK handler dismisses the dialog
     * through this field.
     */
    public AlertDialog responsDialog = null;
    Button verifyhex;
    /**
     * Text decoded from a picked gallery image, or null when scanQRImage found no barcode in it.
     */
    String decoded;
    Spinner spinner;
    TextView mobile,username;
    /**
     * Counts automatic repeats of verifyhex after a status 3 reply. The verify button's click
     * handler resets it to 0 before each new request, so a request gets one repeat at most.
     */
    int hexRetries = 0;
    AlertDialog.Builder builder = null;
    /**
     * Spinner position of the chosen organisation. Position 0 is the placeholder row, so only a
     * nonzero value lets the text watcher enable the verify button.
     */
    int selectedCompany;
    /**
     * Assigned in onCreate. The 401 branches read u_name and pass from it to log in again without
     * asking the user.
     */
    SharedPreferences prefs;
    /**
     * Hides the soft keyboard on any touch while some view has focus. It then hands the event to
     * super so taps still reach their targets; returning early instead would swallow every touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // hide virtual keyboard on touch
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Turns the back key into a logout prompt: super is not called, so back does not close the
     * screen. Yes wipes the stored session and opens Login in a cleared task, and no only closes
     * the prompt.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        // Null listeners reserve the two buttons. The real handlers are attached in onShow,
        // because getButton returns the buttons only once the dialog is showing.
        builder.setPositiveButton(R.string.yes, null);
        builder.setNegativeButton(R.string.no, null);
        builder.setCancelable(false);
        builder.setTitle(R.string.Logout);
        final AlertDialog mAlertDialog = builder.create();
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button positiveButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // The whole "CCTDc" file is cleared. In MY_PREFS_NAME only the five
                        // session keys are removed, so any other value stored there survives
                        // logout.
                        SharedPreferences.Editor editor = getSharedPreferences("CCTDc", MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                        getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().remove("token").remove("cookie").remove("name").remove("u_name").remove("pass").apply();
                        Intent intent = new Intent(Home.this, Login.class);
                        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                        // pressing back on Login cannot return to this screen. finish also ends
                        // this instance at once.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                Button negativeButton = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        mAlertDialog.show();

    }

    /**
     * Re-fetches the profile each time the screen comes to the front, including right after
     * onCreate. The name shown is therefore refreshed on every return from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        username=findViewById(R.id.username);
        getuserprofile();

    }
    /**
     * Sets up the layout, starts loading companies, checks the location setting, reads the last
     * known location, and wires the code field, spinner and verify button. The company request and
     * the location read are asynchronous, so their results arrive after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        username=findViewById(R.id.username);
        mobile=findViewById(R.id.mobile);
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
       // The stored "name" is read directly. When the key is absent the value is null, and the
       // TextView shows empty text.
       mobile.setText(prefs.getString("name", null));
        verifyhex = findViewById(R.id.verifyhex);
        // Grey marks the button as not ready. The watcher and spinner callbacks switch it to the
        // blue colour and make it clickable once a 16-character code and a real company are both
        // present.
        verifyhex.setBackgroundColor(Color.parseColor("#acacac"));

        // Runs asynchronously; the spinner receives its rows only when the response arrives.
        loadCompanies();

        // This setting lists the enabled location providers as comma-separated text, so null or
        // empty means location is off. The dialog does not block: the rest of onCreate continues,
        // and OK opens the system location settings.
        String provider = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider == null || provider.equals("")) {
        AlertDialog alertDialog = new AlertDialog.Builder(Home.this).create();
        alertDialog.setMessage(getString(R.string.location));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,getResources().getString(R.string.ok),  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


        // Only the cached last fix is read, and no live updates are requested. Without fine or
        // coarse permission nothing is asked for, and locationstring stays empty.
        final FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(Home.this);
        if (ActivityCompat.checkSelfPermission(Home.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Home.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        // Registering with the activity scopes the listener to its lifecycle. A null location,
        // which the API may return when no fix is cached, leaves all three fields unchanged.
        task.addOnSuccessListener(Home.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    // For example, latitude 12.5 and longitude 3.25 give the text "12.5,3.25".
                    locationstring=latitude + "," + longitude;

                }
            }
        });
        }

        hex = findViewById(R.id.hex);
        // All three callbacks apply the same rule: enable the button only for a 16-character code
        // with a company chosen. In the first two, count is the number of characters being
        // replaced or inserted, not the total length. afterTextChanged runs last and tests the
        // real length, so its choice is the one that stays. For example, typing the 16th character
        // gives count 1 in onTextChanged, which greys the button, and then length 16 in
        // afterTextChanged, which turns it blue again.
        hex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Here count is the number of characters about to be replaced, so this branch only
                // reacts to a 16-character replacement.
                if (count == 16&&selectedCompany!=0) {
                    verifyhex.setClickable(true);
                    verifyhex.setBackgroundColor(Color.parseColor("#5a8da4"));
                } else {
                    verifyhex.setClickable(false);
                    verifyhex.setBackgroundColor(Color.parseColor("#acacac"));
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 16&&selectedCompany!=0) {
                    verifyhex.setClickable(true);
                    verifyhex.setBackgroundColor(Color.parseColor("#5a8da4"));
                } else {
                    verifyhex.setClickable(false);
                    verifyhex.setBackgroundColor(Color.parseColor("#acacac"));
                }

            }


            @Override
            public void afterTextChanged(Editable editable) {
                // The decision that persists: the field's whole length must be exactly 16, and the
                // placeholder row must not be selected.
                if (editable.length() == 16&&selectedCompany!=0) {
                    verifyhex.setClickable(true);
                    verifyhex.setBackgroundColor(Color.parseColor("#5a8da4"));
                } else {
                    verifyhex.setClickable(false);
                    verifyhex.setBackgroundColor(Color.parseColor("#acacac"));
                }

            }


        });
        spinner = findViewById(R.id.ssp2);
        // Records the chosen position and re-applies the length rule, so picking a company after
        // typing the code enables the button without another keystroke. The listener stays on the
        // same view when loadCompanies later looks it up again by id.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (hex.getText() != null) {
                    if (spinner.getSelectedItem() != null) {
                        // Position 0 is the placeholder row added by loadCompanies, and positions
                        // from 1 up map to companies.get(position - 1).
                        selectedCompany= spinner.getSelectedItemPosition();
                        if (selectedCompany != 0&&hex.getText().toString().length()==16) {
                            verifyhex.setClickable(true);
                            verifyhex.setBackgroundColor(Color.parseColor("#5a8da4"));
                        } else {
                            verifyhex.setClickable(false);
                            verifyhex.setBackgroundColor(Color.parseColor("#acacac"));
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
        // The length is checked again on click, and a wrong length shows an error on the field
        // instead of sending. The click path does not check the spinner itself; verifyhex reads
        // companies at position minus one, so a real company must already be selected.
        verifyhex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hex.getText() != null) {
                    if (hex.getText().toString().length() == 16)
                    {
                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo netInfo = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
                        // A null active NetworkInfo, or a missing ConnectivityManager, means there
                        // is no connection. The user is told so and no request is made.
                        if (netInfo == null)
                            new AlertDialog.Builder(Home.this).setMessage(getResources().getString(R.string.internet_error)).setPositiveButton(getString(R.string.ok), null).show();
                        else {
                            // Reset here, not inside verifyhex, so the automatic repeat that
                            // verifyhex makes for itself still sees the count of 1.
                            hexRetries = 0;
                            verifyhex();
                        }

                    }
                    else {
                        hex.setError(getResources().getString(R.string.invalidData));
                    }

                }

            }
        });

    }
    /**
     * Handles results from two launches. IntentIntegrator.parseActivityResult returns null for
     * request codes other than the scanner's, so the gallery pick started by verify(View) with
     * request code 1 falls through to the else branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if(result != null) {
            // Null contents means the scan was cancelled or nothing was read. It is only logged
            // and no request is made.
            if(result.getContents() == null) {
                Log.d("w", "null");
            } else {

                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
                if (netInfo == null)
                    new AlertDialog.Builder(Home.this).setMessage(getResources().getString(R.string.internet_error)).setPositiveButton(getString(R.string.ok), null).show();
                else {

                    verify(result.getContents());
                }

            }
        }


        else{
            super.onActivityResult(requestCode, resultCode, intent);
            // Only a completed pick is processed; a cancelled pick, or any other result code, is
            // ignored.
            if (resultCode == RESULT_OK) {
                // data is the intent returned from gallery
                Uri selectedImageUri = intent.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                    decoded = scanQRImage(bitmap);
                    // null here means ZXing found no barcode in the picked image, so no request is
                    // sent.
                    if(decoded==null){
                        CCTDialog("No ACQR");
                        return;
                    }
                    verify(decoded);
                } catch (IOException e) {
                    e.printStackTrace();
                    CCTDialog("No ACQR");
                }
            }
        }

    }
    /**
     * Builds the request for "code=05" texts. The whole scanned text goes in documentQRCode,
     * document and org codes are empty, and the location text and Wi-Fi IP are added. On success
     * with status 0 it opens DocumentInfo; statuses 1 to 5 and the first error code map to
     * messages. HTTP 401 logs in again and repeats verify, and other HTTP codes or failures show a
     * generic error.
     */
    private void verifyaaru(String result) {
        CCTAPIBase_aaru base = new CCTAPIBase_aaru(this, "url");
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        final String ipAddress = Formatter.formatIpAddress(ip);
        Verifyv1 verifyv1 = new Verifyv1();
        verifyv1.documentQRCode = result;
        verifyv1.documentCode = "";
        verifyv1.orgCode = "";
        verifyv1.location = locationstring;
        verifyv1.ipAddress = ipAddress;
        // Touches outside the dialog do not close it, but setCancelable(true) lets the back key
        // dismiss it. The request keeps running either way, and its callback still fires.
        progDialog = new ProgressDialog(Home.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqr(verifyv1).enqueue(new Callback<Verifyv1Response>() {
            @Override
            public void onResponse(Call<Verifyv1Response> call, Response<Verifyv1Response> response) {
                // Dismissed first, so every branch below, including the re-login, starts without
                // the spinner showing.
                progDialog.dismiss();
                if (response.isSuccessful()) {

                    Verifyv1Response res = response.body();
                    // success picks between two shapes of reply: a result with a status, or an
                    // errors list. Only the first entry of the errors list is read.
                    if (res.success) {

                        {
                            // Statuses 1 and 2 show the same message, and 3 appends the expiry
                            // date to its text. A status outside 0 to 5 shows nothing once the
                            // spinner closes.
                            if (res.result.status== 0) {

                                Intent intent = new Intent(Home.this, DocumentInfo.class);
                                // The whole response goes under "qr", together with the scanned
                                // text, an empty org code and "ed" set to "1". The typed-code path
                                // uses the same keys with "ed" set to "0".
                                intent.putExtra("qr", res);
                                intent.putExtra("code", result);
                                intent.putExtra("orgcod", "");
                                intent.putExtra("ed", "1");
                                startActivity(intent);
                            } else if (res.result.status == 1) {

                                CCTDialog(getResources().getString(R.string.incorrectd));

                            } else if (res.result.status == 2) {
                                CCTDialog(getResources().getString(R.string.incorrectd));

                            } else if (res.result.status == 3) {
                                CCTDialog(getResources().getString(R.string.expired) + "  "+res.result.expiredDate);

                            } else if (res.result.status == 4) {
                                CCTDialog(getResources().getString(R.string.deleted));

                            } else if (res.result.status == 5) {
                                CCTDialog(getResources().getString(R.string.inactiv));

                            }

                        }
                    } else {

                        // Error codes 102 to 105 each have their own message, and any other code
                        // falls back to the generic API error.
                        int code = res.errors.get(0).code;
                        if (code == 105) {

                            CCTDialog(getResources().getString(R.string.incorrectd));
                        } else if (code == 104) {

                            CCTDialog(getResources().getString(R.string.requirdoccod));
                        } else if (code == 103) {

                            CCTDialog(getResources().getString(R.string.notfounddoc));
                        } else if (code == 102) {

                            CCTDialog(getResources().getString(R.string.corrupted));
                        } else {
                            CCTDialog(getResources().getString(R.string.apierror));

                        }

                    }
                } else {
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));
                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));
                    }
                    else if (response.code() == 401) {
                        // Stored credentials are read and the password is decrypted.
                        // LoginFunction1 then logs in again and, on success, calls verify with the
                        // same text, which routes back to this method and repeats the request.
                        String udemail = prefs.getString("u_name", null);
                        String pass = PasswordCipher.decrypt(prefs.getString("pass", null));
                        LoginFunction1(udemail,pass,result);

                    }
                    else{
                        CCTDialog(getString(R.string.apierror));
                    }

                }

            }

            @Override
            public void onFailure(Call<Verifyv1Response> call, Throwable t) {
                // Covers transport failures and responses that cannot be converted. The user sees
                // only the generic API error.
                progDialog.dismiss();
                CCTDialog(getString(R.string.apierror));

            }
        });
    }
    /**
     * Same request building, status and error mapping, and 401 re-login as verifyaaru, but sent
     * through the CCTAPIBase_irbid client for texts marked "code=02". A change to the message
     * mapping needs repeating in all four QR methods to keep them alike.
     */
    private void verifyirbid(String result) {
        CCTAPIBase_irbid base = new CCTAPIBase_irbid(this, "url");
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        final String ipAddress = Formatter.formatIpAddress(ip);
        Verifyv1 verifyv1 = new Verifyv1();
        verifyv1.documentQRCode = result;
        verifyv1.documentCode = "";
        verifyv1.orgCode = "";
        verifyv1.location = locationstring;
        verifyv1.ipAddress = ipAddress;
        progDialog = new ProgressDialog(Home.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqr(verifyv1).enqueue(new Callback<Verifyv1Response>() {
            @Override
            public void onResponse(Call<Verifyv1Response> call, Response<Verifyv1Response> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {

                    Verifyv1Response res = response.body();
                    if (res.success) {

                        {
                            if (res.result.status== 0) {

                                Intent intent = new Intent(Home.this, DocumentInfo.class);
                                intent.putExtra("qr", res);
                                intent.putExtra("code", result);
                                intent.putExtra("orgcod", "");
                                intent.putExtra("ed", "1");
                                startActivity(intent);
                            } else if (res.result.status == 1) {

                                CCTDialog(getResources().getString(R.string.incorrectd));

                            } else if (res.result.status == 2) {
                                CCTDialog(getResources().getString(R.string.incorrectd));

                            } else if (res.result.status == 3) {
                                CCTDialog(getResources().getString(R.string.expired) + "  "+res.result.expiredDate);

                            } else if (res.result.status == 4) {
                                CCTDialog(getResources().getString(R.string.deleted));

                            } else if (res.result.status == 5) {
                                CCTDialog(getResources().getString(R.string.inactiv));

                            }

                        }
                    } else {

                        int code = res.errors.get(0).code;
                        if (code == 105) {
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        } else if (code == 104) {
                            CCTDialog(getResources().getString(R.string.requirdoccod));
                        } else if (code == 103) {
                            CCTDialog(getResources().getString(R.string.notfounddoc));
                        } else if (code == 102) {
                            CCTDialog(getResources().getString(R.string.corrupted));
                        } else {
                            CCTDialog(getResources().getString(R.string.apierror));
                        }

                    }
                } else {
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));
                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));
                    }
                    else if (response.code() == 401) {
                        String udemail = prefs.getString("u_name", null);
                        String pass = PasswordCipher.decrypt(prefs.getString("pass", null));
                        LoginFunction1(udemail,pass,result);

                    }
                    else{
                        CCTDialog(getString(R.string.apierror));
                    }

                }

            }

            @Override
            public void onFailure(Call<Verifyv1Response> call, Throwable t) {
                progDialog.dismiss();
                CCTDialog(getString(R.string.apierror));

            }
        });

    }
    /**
     * Handles texts marked "code=10". It matches verifyaaru except that it uses the APIBase client
     * and calls its Verify method rather than Verifyqr.
     */
    private void Verification(String result) {
        APIBase base = new APIBase(this, "url");
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        final String ipAddress = Formatter.formatIpAddress(ip);
        Verifyv1 verifyv1 = new Verifyv1();
        verifyv1.documentQRCode = result;
        verifyv1.documentCode = "";
        verifyv1.orgCode = "";
        verifyv1.location = locationstring;
        verifyv1.ipAddress = ipAddress;
        progDialog = new ProgressDialog(Home.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        // Verify, not Verifyqr, is the call made on this client; the response type and its
        // handling match the other QR methods.
        base.Verify(verifyv1).enqueue(new Callback<Verifyv1Response>() {
            @Override
            public void onResponse(Call<Verifyv1Response> call, Response<Verifyv1Response> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {

                    Verifyv1Response res = response.body();
                    if (res.success) {

                        {
                            if (res.result.status== 0) {

                                Intent intent = new Intent(Home.this, DocumentInfo.class);
                                intent.putExtra("qr", res);
                                intent.putExtra("code", result);
                                intent.putExtra("orgcod", "");
                                intent.putExtra("ed", "1");
                                startActivity(intent);
                            } else if (res.result.status == 1) {

                                CCTDialog(getResources().getString(R.string.incorrectd));

                            } else if (res.result.status == 2) {
                                CCTDialog(getResources().getString(R.string.incorrectd));

                            } else if (res.result.status == 3) {
                                CCTDialog(getResources().getString(R.string.expired) + "  "+res.result.expiredDate);

                            } else if (res.result.status == 4) {
                                CCTDialog(getResources().getString(R.string.deleted));

                            } else if (res.result.status == 5) {
                                CCTDialog(getResources().getString(R.string.inactiv));

                            }

                        }
                    } else {

                        int code = res.errors.get(0).code;
                        if (code == 105) {
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        } else if (code == 104) {
                            CCTDialog(getResources().getString(R.string.requirdoccod));
                        } else if (code == 103) {
                            CCTDialog(getResources().getString(R.string.notfounddoc));
                        } else if (code == 102) {
                            CCTDialog(getResources().getString(R.string.corrupted));
                        } else {
                            CCTDialog(getResources().getString(R.string.apierror));
                        }

                    }
                } else {
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));
                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));
                    }
                    else if (response.code() == 401) {
                        String udemail = prefs.getString("u_name", null);
                        String pass = PasswordCipher.decrypt(prefs.getString("pass", null));
                        LoginFunction1(udemail,pass,result);

                    }
                    else{
                        CCTDialog(getString(R.string.apierror));
                    }

                }

            }

            @Override
            public void onFailure(Call<Verifyv1Response> call, Throwable t) {
                progDialog.dismiss();
                CCTDialog(getString(R.string.apierror));

            }
        });

    }
    /**
     * Handles texts marked "code=01" through the CCTAPIBase_new client. The request fields, status
     * mapping, error codes and 401 re-login match verifyaaru.
     */
    private void verifynew(String result) {
        CCTAPIBase_new base = new CCTAPIBase_new(this, "url");
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        final String ipAddress = Formatter.formatIpAddress(ip);
        Verifyv1 verifyv1 = new Verifyv1();
        verifyv1.documentQRCode = result;
        verifyv1.documentCode = "";
        verifyv1.orgCode = "";
        verifyv1.location = locationstring;
        verifyv1.ipAddress = ipAddress;
        progDialog = new ProgressDialog(Home.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqr(verifyv1).enqueue(new Callback<Verifyv1Response>() {
            @Override
            public void onResponse(Call<Verifyv1Response> call, Response<Verifyv1Response> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {

                    Verifyv1Response res = response.body();
                    if (res.success) {

                        {
                            if (res.result.status== 0) {

                                Intent intent = new Intent(Home.this, DocumentInfo.class);
                                intent.putExtra("qr", res);
                                intent.putExtra("code", result);
                                intent.putExtra("orgcod", "");
                                intent.putExtra("ed", "1");
                                startActivity(intent);
                            } else if (res.result.status == 1) {

                                CCTDialog(getResources().getString(R.string.incorrectd));

                            } else if (res.result.status == 2) {
                                CCTDialog(getResources().getString(R.string.incorrectd));

                            } else if (res.result.status == 3) {
                                CCTDialog(getResources().getString(R.string.expired) + "  "+res.result.expiredDate);

                            } else if (res.result.status == 4) {
                                CCTDialog(getResources().getString(R.string.deleted));

                            } else if (res.result.status == 5) {
                                CCTDialog(getResources().getString(R.string.inactiv));

                            }

                        }
                    } else {

                        int code = res.errors.get(0).code;
                        if (code == 105) {

                            CCTDialog(getResources().getString(R.string.incorrectd));
                        } else if (code == 104) {

                            CCTDialog(getResources().getString(R.string.requirdoccod));
                        } else if (code == 103) {

                            CCTDialog(getResources().getString(R.string.notfounddoc));
                        } else if (code == 102) {

                            CCTDialog(getResources().getString(R.string.corrupted));
                        } else {

                            CCTDialog(getResources().getString(R.string.apierror));

                        }

                    }
                } else {
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));
                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));
                    }
                    else if (response.code() == 401) {
                        String udemail = prefs.getString("u_name", null);
                        String pass = PasswordCipher.decrypt(prefs.getString("pass", null));
                        LoginFunction1(udemail,pass,result);

                    }
                    else{
                        CCTDialog(getString(R.string.apierror));
                    }

                }

            }

            @Override
            public void onFailure(Call<Verifyv1Response> call, Throwable t) {
                progDialog.dismiss();
                CCTDialog(getString(R.string.apierror));

            }
        });

    }
    /**
     * Has the public View-argument signature Android uses for XML onClick handlers. It checks for
     * a connection, then starts the ZXing scanner, whose result comes back through
     * onActivityResult.
     */
    public void virefy(View view) {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr != null ? conMgr.getActiveNetworkInfo() : null;
        if (netInfo == null)
            new AlertDialog.Builder(Home.this).setMessage(getResources().getString(R.string.internet_error)).setPositiveButton(getString(R.string.ok), null).show();

        else {
            IntentIntegrator integrator = new IntentIntegrator(Home.this);
            // Any barcode format is accepted, camera 0 is used, and a beep marks a read. No image
            // of the barcode is returned with the result.
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            integrator.setPrompt("Scane ACQR");
            integrator.setCameraId(0);
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(false);
            integrator.initiateScan();
        }
    }
    /**
     * Handles scanned text with none of the known markers, using the code-only Verifydocument
     * reply, whose status numbers mean something different from the Verifyv1 ones. Here 5 is valid
     * and opens DocumentInfo, 3 is retried once, 2 reports deactivation, 4 and 6 have their own
     * messages, and anything else shows "not valid".
     */
    public void verifycode(final String result) {
        progDialog = new ProgressDialog(Home.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqr(result).enqueue(new Callback<Verifydocument>() {
            @Override
            public void onResponse(Call<Verifydocument> call, Response<Verifydocument> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {

                    Verifydocument res = response.body();

                    {
                        // The Verifydocument object itself goes under "qr", with the scanned text
                        // as "code" and "ed" set to "1", matching the other QR paths.
                        if (res.status== 5) {

                            Intent intent = new Intent(Home.this, DocumentInfo.class);
                            intent.putExtra("qr", res);
                            intent.putExtra("code", result);
                            intent.putExtra("orgcod", "");
                            intent.putExtra("ed", "1");
                            startActivity(intent);
                        } else if (res.status == 3) {
                            // The first status 3 sends the same text again and builds a new
                            // progress dialog. A second status 3 in a row shows "not valid",
                            // because codeRetries is already 1.
                            if (codeRetries == 0) {
                                codeRetries++;
                                verifycode(result);
                            } else {
                                CCTDialog(getString(R.string.notvalid));
                            }
                        } else if (res.status == 2) {
                            // The reason is appended only when it has more than one character;
                            // otherwise only the date follows the deactivation text.
                            if (res.deactiveReason.length()>1)
                                CCTDialog(getResources().getString(R.string.Deactivated)+"  "+res.dateTime+ getResources().getString(R.string.reason)+res.deactiveReason);
                            else
                                CCTDialog(getResources().getString(R.string.Deactivated)+"  "+res.dateTime);
                        } else if (res.status == 4) {
                            CCTDialog(getString(R.string.reterntoisuu));
                        } else if (res.status == 6) {
                            CCTDialog(getResources().getString(R.string.expired)+" "+res.dateTime);
                        } else {

                            CCTDialog(getResources().getString(R.string.notvalid));

                        }

                    }
                } else {
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));
                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));
                    }
                    else if (response.code() == 401) {
                        // As on the other QR paths, a 401 logs in again with the stored
                        // credentials. A successful login then calls verify, which resets
                        // codeRetries and re-sends this text.
                        String udemail = prefs.getString("u_name", null);
                        String pass = PasswordCipher.decrypt(prefs.getString("pass", null));
                        LoginFunction1(udemail,pass,result);

                    }
                    else{
                        CCTDialog(getString(R.string.apierror));
                    }

                }

            }

            @Override
            public void onFailure(Call<Verifydocument> call, Throwable t) {
                progDialog.dismiss();
                CCTDialog(getString(R.string.apierror));

            }
        });
    }
    /**
     * Shows a one-button message dialog and keeps it in responsDialog so its OK handler can
     * dismiss it. Almost every callback in the class reports results to the user through this
     * method.
     */
    public void CCTDialog(String message) {
        responsDialog = new AlertDialog.Builder(Home.this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {@Override
                public void onClick(DialogInterface dialog, int which) {

                    responsDialog.dismiss();
                }
                })

                .show();
    }
    /**
     * Verifies a typed code against the organisation chosen in the spinner through the
     * Verifyqrfree call. Status 5 opens DocumentInfo with the code, the org key and "ed" set to
     * "0". Statuses 4, 6, 3 and 2 map to messages, with 3 retried once, and other statuses show
     * nothing. Unlike the QR paths, a 401 here ends the session instead of logging in again, and a
     * transport failure shows a toast instead of a dialog.
     */
    public void verifyhex() {
        if(hex.getText()==null){
            return;
        }
        VerifydocumentFree verifydocumentFree = new VerifydocumentFree();
        // The code is trimmed before sending, although the length checks that enabled the button
        // counted the untrimmed text.
        verifydocumentFree.code = hex.getText().toString().trim();
        // The spinner position is shifted by one to skip the placeholder row; for example,
        // position 2 selects companies.get(1). Position 0 would give index -1, which List.get
        // rejects with an exception.
        verifydocumentFree.orgCode = companies.get(spinner.getSelectedItemPosition()-1).key;
        progDialog = new ProgressDialog(Home.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqrfree(verifydocumentFree).enqueue(new Callback<Verifydocument>() {
            @Override
            public void onResponse(Call<Verifydocument> call, Response<Verifydocument> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    Verifydocument verifydocument1 = response.body();
                    // Only status 5 counts as valid. The code and org key are read back from the
                    // request object, so DocumentInfo gets exactly what was sent.
                    if (verifydocument1.status== 5) {


                        Intent intent = new Intent(Home.this, DocumentInfo.class);
                        intent.putExtra("qr", verifydocument1);
                        intent.putExtra("code", verifydocumentFree.code);
                        intent.putExtra("orgcod", verifydocumentFree.orgCode);
                        intent.putExtra("ed", "0");
                        startActivity(intent);
                    } else if (verifydocument1.status == 4) {
                        CCTDialog(getString(R.string.reterntoisuu));
                } else if (verifydocument1.status == 6) {
                        CCTDialog(getResources().getString(R.string.expired)+" "+verifydocument1.dateTime);
                    }else if (verifydocument1.status == 3) {
                    // The repeat calls verifyhex again, which re-reads the field and the spinner
                    // as they are at that moment. A second status 3 shows "not valid" instead.
                    if (hexRetries == 0) {
                        hexRetries++;
                        verifyhex();
                    } else {
                        CCTDialog(getString(R.string.notvalid));

                    }
                }else if (verifydocument1.status == 2) {
                    if (verifydocument1.deactiveReason.length()>1)
                        CCTDialog(getResources().getString(R.string.Deactivated)+"  "+verifydocument1.dateTime+ getResources().getString(R.string.reason)+verifydocument1.deactiveReason);
                    else
                        CCTDialog(getResources().getString(R.string.Deactivated)+"  "+verifydocument1.dateTime);
                }

                } else
                 {
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));
                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));
                    }
                    else if (response.code() == 401) {
                        // Any 401 here wipes both preference stores and sends the user to Login in
                        // a cleared task; no silent re-login is tried on this path.
                        SharedPreferences.Editor editor = getSharedPreferences("CCTDc", MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                        getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().remove("token").remove("cookie").remove("name").remove("u_name").remove("pass").apply();
                        Intent intent = new Intent(Home.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        CCTDialog(getString(R.string.apierror));
                    }

                }

            }

            @Override
            public void onFailure(Call<Verifydocument> call, Throwable t) {
                progDialog.dismiss();
                // A toast is used instead of CCTDialog, so transport failures on this path need no
                // tap to close.
                Toast.makeText(Home.this, getResources().getString(R.string.apierror), Toast.LENGTH_LONG).show();

            }
        });
    }
    /**
     * Fills the organisation spinner. A placeholder row comes first, then one row per company in
     * response order, all with the same icon, so row i+1 shows companies.get(i). A 401 ends the
     * session, other HTTP errors leave the spinner unchanged, and transport failures show the
     * generic dialog.
     */
    public void loadCompanies() {
        base.Companies().enqueue(new Callback<List<Companies>>() {
            @Override
            public void onResponse(Call<List<Companies>> call, Response<List<Companies>> response) {
                if (response.isSuccessful()) {
                    companies = response.body();
                    // The placeholder is added before the loop, which is why every other part of
                    // the class subtracts one from the spinner position.
                    ArrayList<Country> rowItems = new ArrayList<>();
                    rowItems.add(new Country(getString(R.string.selectbank), R.drawable.ccr));

                    for (int i = 0; i <companies.size(); i++) {
                        rowItems.add(new Country(companies.get(i).name, R.drawable.ccr));
                    }
                    MySpinnerAdapter adapter = new MySpinnerAdapter(getApplicationContext(), rowItems);
                    // Looked up again here, so filling the spinner does not depend on onCreate
                    // having assigned the field before this callback runs.
                    spinner = findViewById(R.id.ssp2);
                    spinner.setAdapter(adapter);
                } else if (response.code() == 401) {
                    SharedPreferences.Editor editor = getSharedPreferences("CCTDc", MODE_PRIVATE).edit();
                    editor.clear();
                    editor.apply();
                    getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().remove("token").remove("cookie").remove("name").remove("u_name").remove("pass").apply();
                    Intent intent = new Intent(Home.this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<Companies>> call, Throwable t) {
                // Only transport failures reach this dialog; an unsuccessful HTTP code other than
                // 401 is not reported.
                CCTDialog(getString(R.string.apierror));
            }
        });
    }
    /**
     * Opens the profile screen. It has the public View-argument form used for XML click handlers.
     */
    public void Userprofile(View view) {
        Intent intent = new Intent(this, Userprofile.class);
       startActivity(intent);
    }
    /**
     * Fetches the profile and shows the first and last name joined by one space; for example
     * "first" and "last" become "first last". A 401 ends the session and other HTTP errors show
     * the generic dialog. Transport failures are ignored, so the name shown before stays as it is.
     */
    public void getuserprofile() {
        base.getuserprofile().enqueue(new Callback<UserprofileM>() {
            @Override
            public void onResponse(Call<UserprofileM> call, Response<UserprofileM> response) {
                if (response.isSuccessful()) {
                    UserprofileM res = response.body();
                    // The TextView was looked up in onResume just before this request, so it is
                    // bound when the callback runs.
                    username.setText(String.format("%s %s", res.firstName, res.lastName));
                } else if (response.code() == 401) {
                    SharedPreferences.Editor editor = getSharedPreferences("CCTDc", MODE_PRIVATE).edit();
                    editor.clear();
                    editor.apply();
                    getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().remove("token").remove("cookie").remove("name").remove("u_name").remove("pass").apply();
                    Intent intent = new Intent(Home.this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }else {
                    CCTDialog(getString(R.string.apierror));
                }
            }

            @Override
            public void onFailure(Call<UserprofileM> call, Throwable t) {


            }
        });
    }
    /**
     * Shows the same logout prompt as the back key, for a click on a view. Yes clears the session
     * and opens Login in a cleared task.
     */
    public void Userprofile1(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setPositiveButton(R.string.yes, null);
        builder.setNegativeButton(R.string.no, null);
        builder.setCancelable(false);
        builder.setTitle(R.string.Logout);
        final AlertDialog mAlertDialog = builder.create();
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button positiveButton = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        SharedPreferences.Editor editor = getSharedPreferences("CCTDc", MODE_PRIVATE).edit();
                        editor.clear();
                        editor.apply();
                        getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().remove("token").remove("cookie").remove("name").remove("u_name").remove("pass").apply();
                        Intent intent = new Intent(Home.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                Button negativeButton = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        mAlertDialog.show();

    }
    /**
     * Decodes one barcode from a bitmap without the camera. It copies the pixels into an int
     * array, wraps them as a luminance source, binarizes them with HybridBinarizer and lets
     * MultiFormatReader try every format it supports. The array holds width times height ints, so
     * a 4000 by 3000 image needs 12,000,000 ints, about 48 MB. The method is static and touches no
     * activity state.
     */
    public static String scanQRImage(Bitmap bMap) {
        String contents = "";
        int[] intArray = new int[bMap.getWidth()*bMap.getHeight()];

        // Offset 0 and a stride equal to the width copy every row of the whole image, in order,
        // into the array.
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());

        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        Reader reader = new MultiFormatReader();
        try {
            // Any exception, including the one thrown when no barcode is found, turns the result
            // into null. The initial empty string is therefore never returned.
            contents = reader.decode(bitmap).getText();

        } catch (Exception e) {
            Log.e("QrTest", "Error decoding barcode", e);
            contents = null;
        }
        return contents;
    }
    /**
     * Opens the system image picker with request code 1. The choice comes back through the else
     * branch of onActivityResult, because that code is not the scanner's.
     */
    public void verify(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }
   /**
    * Logs in with the given credentials and then reruns verification of the qr text. Success
    * stores the new token, the Set-Cookie header value, the user name and the re-encrypted
    * password before calling verify. Any unsuccessful HTTP code clears the session and goes to
    * Login, and a transport failure only shows the generic error.
    */
   public void LoginFunction1(String username, String password,final String qr) {
        progDialog = new ProgressDialog(Home.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.login(username, password).enqueue(new Callback<LoginRespons>() {
            @Override
            public void onResponse(Call<LoginRespons> call, Response<LoginRespons> response) {
                if (response.isSuccessful()) {
                    LoginRespons loginmodel = response.body();
                    // Dismissed before verify runs, because the verification it starts shows its
                    // own progress dialog through the same field.
                    progDialog.dismiss();
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    editor.putString("token",loginmodel.accessToken);
                    // Headers.get returns a single value, so when the server sends several
                    // Set-Cookie headers only one of them is stored.
                    editor.putString("cookie",  response.headers().get("Set-Cookie"));
                    editor.putString("u_name",username);
                    editor.putString("pass",PasswordCipher.encrypt(password));
                    editor.apply();
                    // verify routes the text by its marker again and resets codeRetries, so the
                    // repeated request behaves like a fresh scan.
                    verify(qr);
                } else {
                    SharedPreferences.Editor editor = getSharedPreferences("CCTDc", MODE_PRIVATE).edit();
                    editor.clear();
                    editor.apply();
                    getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().remove("token").remove("cookie").remove("name").remove("u_name").remove("pass").apply();
                    Intent intent = new Intent(Home.this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<LoginRespons> call, Throwable t) {
                // The error dialog is shown before the progress dialog is dismissed; both calls
                // run on the main thread in this order.
                CCTDialog(getString(R.string.apierror ));
                progDialog.dismiss();
            }
        });
    }
    /**
     * Chooses the client by substring, testing the markers in a fixed order, and the first match
     * wins. For example "x?code=05&y" goes to verifyaaru, and a text containing both "code=01" and
     * "code=10" goes to verifynew. Text with none of the four markers goes to verifycode.
     * codeRetries is reset first, so each routed request starts with its one retry available.
     */
    private void verify(String result) {
        codeRetries = 0;
        // contains also matches longer codes that start with the same digits; for example
        // "code=012" is sent to verifynew.
        if(result.contains("code=01")){
            verifynew(result);
        }
        else if(result.contains("code=02")){
            verifyirbid(result);
        }
        else if(result.contains("code=05")) {
            verifyaaru(result);
        }
        else if(result.contains("code=10"))
            Verification(result);

        else
            verifycode(result);

    }


}
