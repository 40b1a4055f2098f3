/*
 * This screen lets a user verify a document in three ways: a camera scan started in virefy, a
 * gallery image picked in verify(View) and decoded by scanQRImage, or a 16-character code typed
 * into the field with an entry chosen in the spinner. Scanned and decoded text goes to
 * onActivityResult, then verify(String), which picks one of five request methods by a marker in
 * the text. The typed code goes through verifyhex instead. Each request shows a progress dialog
 * held in progDialog and ends in a message through CCTDialog or a DocumentInfo screen. The state
 * they share is the location text filled in by onCreate's last-location lookup, the companies list
 * that loadCompanies fills and that spinner positions index, and two retry counters.
 */
package com.welteto.verifydocument.Views.Verifyfree;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.kinda.alert.KAlertDialog;
import com.welteto.verifydocument.Helper.MySpinnerAdapter;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Verifyfree extends Activity {
    /**
     * Set from the result for request code 201, the camera request made at the end of onCreate.
     */
    boolean permissionAccepted = false;

    /**
     * Written only by the last-location success listener in onCreate, so it stays 0.0 until a
     * location arrives.
     */
    double longitude;
    double latitude;
    /**
     * Text sent as the location field by the four Verifyv1 request methods. For latitude 31.5 and
     * longitude 35.25 it becomes "31.5,35.25". It stays empty if no permission was granted, no
     * location was known, or a request goes out before the listener runs.
     */
    String locationstring="";

    /**
     * One client built with this activity and used for both the company list and the Verifyqrfree
     * calls of the scan and typed-code flows. The four Verifyv1 methods each build their own
     * client instead.
     */
    CCTAPIBase base = new CCTAPIBase(this);
    Spinner spinner;
    /**
     * Used together with the length of the hex field to decide whether the verify button is
     * enabled.
     */
    int selectedCompany;
    /**
     * Retry counter for the status-3 response in Verifydocument. It is cleared at the start of
     * verify(String).
     */
    int retryCount=0;
    /**
     * Stays null until loadCompanies gets a successful response. After that it backs the spinner
     * entries that follow the placeholder.
     */
    List<Companies> companies;
    /**
     * Replaced by each request method just before it enqueues its call. The call's callbacks
     * dismiss whatever this field holds when they run.
     */
    ProgressDialog progDialog = null;

    AppCompatEditText hex;
    Button verifyhex;
    /**
     * Holds the dialog most recently built by CCTDialog. That dialog's OK handler dismisses
     * through this field.
     */
    public AlertDialog responsDialog = null;
    /**
     * Retry counter for status 3 in verifyhex. The verify button's click handler sets it to 0
     * before each manual request.
     */
    int hexRetryCount=0;

    /**
     * Built and shown by pDialog() as a progress dialog the user can't cancel.
     */
    KAlertDialog pDialog;



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 201 is the request code onCreate passes with its camera permission request.
        if (requestCode == 201) {
            // Only one permission is requested with code 201, so index 0 is the camera result; an
            // interrupted request gives no result at all.
            permissionAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        }
    }
    /**
     * Sets up the screen in order: layout and views, a prompt when no location provider is
     * enabled, an asynchronous last-location lookup, the company list request, the text and
     * spinner listeners that enable the verify button, and finally the camera permission request.
     * None of these asynchronous steps waits for another, so the spinner may be empty while the
     * rest of the screen is already usable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifyfree);
        spinner = findViewById(R.id.ssp2);
        verifyhex = findViewById(R.id.verifyhex);
        // The button starts in the color that the listeners below pair with setClickable(false).
        // Setting an OnClickListener on a view makes it clickable, so before any text or spinner
        // event the click handler's own length check is what stops a short code.
        verifyhex.setBackgroundColor(Color.parseColor("#acacac"));
        // This setting is a comma-separated list of enabled location providers, so null or empty
        // means none is on and the user is offered the settings screen.
        String allowedLocationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (allowedLocationProviders == null || allowedLocationProviders.equals("")) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(getString(R.string.location));
            // The OK button opens the system location settings. The dialog does not block, so
            // onCreate carries on while it is showing.
            dialog.setButton(
                    AlertDialog.BUTTON_NEUTRAL,
                    getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Only the location lookup needs the permission; the rest of the screen is set up regardless
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastLocation gives the cached fix without starting a new one, and it can succeed
            // with a null location when none is cached. Because the listener is registered with
            // this activity, Play services removes it when the activity stops.
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                longitude=location.getLongitude();
                                latitude=location.getLatitude();
                                locationstring=latitude+","+longitude;

                            }
                        }
                    });
        }
        // The request is asynchronous, so the spinner gets its adapter only when the response
        // comes back.
        loadCompanies();

        hex=findViewById(R.id.hex);
        // All three callbacks apply the same rule: a 16-character code plus a non-placeholder
        // spinner position gives the enabled color and clickable state, and anything else gives
        // the other. The first two callbacks test count, which is the size of the edit, not the
        // text length. afterTextChanged runs last on each edit with the full length, so its result
        // is the one that stays.
        hex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                // Here count is how many existing characters are about to be replaced. Only
                // selecting exactly 16 characters and typing over them makes it 16.
                if(count==16&&selectedCompany!=0){
                    verifyhex.setClickable(true);
                    verifyhex.setBackgroundColor(Color.parseColor("#5a8da4"));
                }
                else {
                    verifyhex.setClickable(false);
                    verifyhex.setBackgroundColor(Color.parseColor("#acacac"));

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Here count is how many characters were just inserted. Pasting a 16-character
                // code in one step makes it 16, while typing one key gives 1.
                if(count==16&&selectedCompany!=0){
                    verifyhex.setClickable(true);
                    verifyhex.setBackgroundColor(Color.parseColor("#5a8da4"));
                }
                else {
                    verifyhex.setClickable(false);
                    verifyhex.setBackgroundColor(Color.parseColor("#acacac"));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks the whole text after the edit. Typing the 16th character gives
                // length 16 and enables the button if an entry is already chosen, while a 17th
                // character disables it again.
                if(s.length()==16&&selectedCompany!=0){
                    verifyhex.setClickable(true);
                    verifyhex.setBackgroundColor(Color.parseColor("#5a8da4"));
                }
                else {
                    verifyhex.setClickable(false);
                    verifyhex.setBackgroundColor(Color.parseColor("#acacac"));

                }
            }
        });

        // Applies the same enable rule when the selection changes, so the button turns on whether
        // the user fills the field first or picks the entry first.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l){
                // getSelectedItem is null while the spinner has no adapter or no items, which is
                // the case before loadCompanies succeeds.
                if (spinner.getSelectedItem() != null){

                    // The field holds the spinner position, not a company id. 0 means the
                    // placeholder is selected.
                    selectedCompany = spinner.getSelectedItemPosition();
                    if(hex.getText()!=null) {
                        if (selectedCompany != 0 && hex.getText().toString().length() == 16) {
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

        // Checks the length again, checks connectivity, then sends the typed code through
        // verifyhex. A field of the wrong length gets an inline error and no request is sent.
        verifyhex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hex.getText()!=null){
                    if(hex.getText().toString().length()==16){
                        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        // A null ConnectivityManager is treated the same as no active network, so
                        // the no-internet dialog shows and no request is made.
                        NetworkInfo activeNetwork = connec != null ? connec.getActiveNetworkInfo() : null;
                        if (activeNetwork == null) {
                            new AlertDialog.Builder(Verifyfree.this)
                                    .setMessage(getResources().getString(R.string.internet_error))
                                    .setPositiveButton(getString(R.string.ok), null)
                                    .show();
                        } else {
                            // Clearing the counter here gives each click its own single automatic
                            // retry on status 3.
                            hexRetryCount = 0;
                            verifyhex();
                        }
                    }
                    else{
                        // setError puts the message on the field itself and shows its error icon.
                        hex.setError(getResources().getString(R.string.invalidData));

                    }

                }


            }
        });

        // Runtime permission requests exist only from API 23 (M). On older versions the camera
        // permission comes from the manifest at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // After the user has denied the request once, the system reports that a rationale
                // should be shown. In that case no request is made here and nothing is shown
                // either.
                if (!shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 201);
                }
            }
        }


    }

    /**
     * Runs for every touch on the window before any child view gets it, so each touch hides the
     * keyboard, even one on the focused field. The event is still passed on afterward.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Vérifiez si une vue a le focus
        if (getCurrentFocus() != null) {
            // Cachez le clavier virtuel
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

        // Appelle la méthode dispatchTouchEvent de la classe parent pour le traitement
        return super.dispatchTouchEvent(event);
    }
    /**
     * Handles two kinds of result. IntentIntegrator.parseActivityResult returns non-null only for
     * its own scanner request code, so a scan goes down the first branch. Every other result,
     * including the gallery pick started by verify(View) with code 1, goes down the else branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Contents are null when the user leaves the scanner without reading a code, so only a
            // log line is written.
            if (result.getContents() == null) {
                Log.d("D", "nodata");
            } else {
                ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connec != null ? connec.getActiveNetworkInfo() : null;
                if (activeNetwork == null) {
                    new AlertDialog.Builder(Verifyfree.this)
                            .setMessage(getResources().getString(R.string.internet_error))
                            .setPositiveButton(getString(R.string.ok), null)
                            .show();
                } else {

                    // Hands the raw scanned text to verify(String), which picks the backend.
                    verify(result.getContents());
                }
            }
        } else {
            // A decoded gallery image goes by its text, as a camera scan does.
            super.onActivityResult(requestCode, resultCode, intent);
            // The request code is not compared here. Any OK result in this branch is read as
            // carrying an image URI from the picker.
            if (resultCode == RESULT_OK ) {

                Uri imageUri = intent.getData();
                try {
                    // Loads the full image through the content resolver. An unreadable URI throws
                    // IOException, which the catch below turns into the same dialog as an image
                    // with no code.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    // Stored in the decoded field as well as passed on to verify(String).
                    decoded = scanQRImage(bitmap);
                    if(decoded==null){
                        // scanQRImage returns null when ZXing found no readable code in the image.
                        CCTDialog("No ACQR");
                    } else{
                        verify(decoded);
                    }
                } catch (IOException e) {
                    // An image that can't be loaded has no readable code either; nothing is sent.
                    e.printStackTrace();
                    CCTDialog("No ACQR");
                }

            }

        }
    }
    /**
     * Checks for a network before the scan, then starts the ZXing scanner activity. The scanned
     * text comes back through onActivityResult.
     */
    public void virefy(View view) {
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        // Check internet connection.
        if (activeNetwork == null) {
            new AlertDialog.Builder(Verifyfree.this)
                    .setMessage(getResources().getString(R.string.internet_error))
                    .setPositiveButton(getString(R.string.ok), null)
                    .show();
        } else {
            IntentIntegrator integrator = new IntentIntegrator(this);
            // ALL_CODE_TYPES lets the scanner accept any barcode format ZXing supports, not only
            // QR. Camera id 0 is chosen, a beep plays on a read, and no barcode image is attached
            // to the result.
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            integrator.setPrompt("Scan Now To Show");
            integrator.setCameraId(0);
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(false);
            integrator.initiateScan();
        }
    }

    /**
     * Creates a new progress dialog each call and replaces the previous one in the field. The user
     * can't cancel it with back or by touching outside.
     */
    public void pDialog(){
        pDialog = new KAlertDialog(Verifyfree.this, KAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getString(R.string.pleasewait));
        pDialog.setCancelable(false);
        pDialog.show();
    }
    /**
     * Text of the last code read from a gallery image.
     */
    String decoded;

    /**
     * Default route for scanned text that carries none of the markers verify(String) checks. It
     * sends the code with an empty org code to Verifyqrfree and turns the returned status into a
     * message, a retry, or the DocumentInfo screen.
     */
    public void Verifydocument(String code) {
        VerifydocumentFree verifydocument = new VerifydocumentFree();
        verifydocument.code = code;
        // Scanned codes are sent without an organisation, unlike the typed code, which takes its
        // org code from the spinner.
        verifydocument.orgCode ="";
        progDialog = new ProgressDialog(Verifyfree.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        // Touching outside can't dismiss the dialog, but back can. Dismissing only closes the
        // dialog, because the call is not cancelled and its callback still runs.
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqrfree(verifydocument).enqueue(new Callback<Verifydocument>() {
            @Override
            public void onResponse(Call<Verifydocument> call, Response<Verifydocument> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    Verifydocument verifydocument = response.body();
                    // Each status gets its own branch. A status not listed here shows nothing.
                    if (verifydocument.status==6){

                        // The returned dateTime is appended after a single space.
                        CCTDialog(getResources().getString(R.string.expired) +" " + verifydocument.dateTime);
                    }
                    else if (verifydocument.status == 4) {
                        CCTDialog(getString(R.string.reterntoisuu));
                    }
                    else if (verifydocument.status == 3) {
                        // The counter is reset for each new scan in verify, so each scanned code
                        // gets one automatic retry on status 3. After that, status 3 shows the
                        // notvalid message.
                        if (retryCount == 0) {
                            retryCount++;
                            // Sends the same code again. That replaces progDialog with a new
                            // dialog, and its callback comes back through this same handler, now
                            // with retryCount 1.
                            Verifydocument(code);
                        } else{
                            CCTDialog(getString(R.string.notvalid));

                        }
                    } else if (verifydocument.status == 2) {
                        // A reason of one character or less, including an empty one, is left out.
                        // For example, "X" gives only the deactivated message and date, while
                        // "Lost" adds the reason text.
                        if (verifydocument.deactiveReason.length()>1){
                            CCTDialog(getResources().getString(R.string.Deactivated)+"  " + verifydocument.dateTime+ getResources().getString(R.string.reason)+ verifydocument.deactiveReason);

                        }else{
                            CCTDialog(getResources().getString(R.string.Deactivated)+"  " + verifydocument.dateTime);

                        }

                    } else if (verifydocument.status == 5) {
                        // Status 5 opens DocumentInfo with the response under "qr", the scanned
                        // text under "code", and an empty "orgcod". "ed" is "0" here, while the
                        // Verifyv1 methods pass "1" with a different object type under "qr".
                        Intent intent = new Intent(Verifyfree.this, DocumentInfo.class);
                        intent.putExtra("qr", verifydocument);
                        intent.putExtra("code", code);
                        intent.putExtra("orgcod", "");
                        intent.putExtra("ed", "0");

                        startActivity(intent);
                    }
                } else {
                    // Only 404 and 500 show a dialog. Any other error code closes the progress
                    // dialog and shows nothing.
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));

                    }
                    if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));

                    }

                }
            }

            @Override
            public void onFailure(Call<Verifydocument> call, Throwable t) {
                progDialog.dismiss();
                // Reached on a network error or a body that could not be parsed, and shows the
                // warning string instead of the API error used by the other flows.
                CCTDialog(getString(R.string.warning));

            }
        });
    }

    /**
     * Every result message on this screen goes through here as a dialog with an OK button. The new
     * dialog replaces the previous one in responsDialog.
     */
    public void CCTDialog(String text) {
        responsDialog = new AlertDialog.Builder(Verifyfree.this)
                .setMessage(text)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        responsDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends the typed code together with the org key of the chosen spinner entry to the same
     * Verifyqrfree endpoint as Verifydocument. It handles statuses and HTTP errors more fully than
     * that method: unknown statuses and unlisted error codes each get a message.
     */
    public void verifyhex() {
        VerifydocumentFree verifydocument = new VerifydocumentFree();
        // Returns before any dialog is shown or request is made.
        if (hex.getText() == null)
            return;
        // The 16-character check in the click handler counts the untrimmed text, so a code with
        // spaces at either end is sent shorter than 16 characters.
        verifydocument.code = hex.getText().toString().trim();
        // Position 0 of the spinner is the placeholder entry added first in loadCompanies, so
        // company i sits at position i + 1. For example, position 3 sends companies.get(2).key.
        // This relies on a non-zero selection and on companies having been loaded.
        verifydocument.orgCode =companies.get(spinner.getSelectedItemPosition() - 1).key;
        // Copied into final locals so the callback can use exactly the values that were sent.
        final String code = verifydocument.code, orgCode = verifydocument.orgCode;
        progDialog = new ProgressDialog(Verifyfree.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqrfree(verifydocument).enqueue(new Callback<Verifydocument>() {
            @Override
            public void onResponse(Call<Verifydocument> call, Response<Verifydocument> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {

                    Verifydocument verifydocument = response.body();
                    // Status branches match Verifydocument, except that this one has a final else
                    // for any other status.
                    if(verifydocument.status==6){
                        CCTDialog(getResources().getString(R.string.expired) +" " + verifydocument.dateTime);
                    }
                    else if (verifydocument.status == 4) {
                        CCTDialog(getString(R.string.reterntoisuu));

                    }
                    else if (verifydocument.status == 3) {
                        // A separate counter from retryCount, so the manual-code flow gets its own
                        // single retry, reset on each click of the verify button.
                        if (hexRetryCount == 0) {
                            hexRetryCount++;
                            // The retry calls verifyhex again, which reads the field and spinner
                            // as they are at that moment rather than the captured code and
                            // orgCode.
                            verifyhex();
                        }else{
                            CCTDialog(getResources().getString(R.string.notvalid));

                        }
                    } else if (verifydocument.status == 2) {
                        if (verifydocument.deactiveReason.length()>1){
                            CCTDialog(getResources().getString(R.string.Deactivated)+"  " + verifydocument.dateTime+ getResources().getString(R.string.reason)+ verifydocument.deactiveReason);

                        }else{
                            CCTDialog(getResources().getString(R.string.Deactivated)+"  " + verifydocument.dateTime);

                        }

                    } else if (verifydocument.status == 5) {
                        Intent intent = new Intent(Verifyfree.this, DocumentInfo.class);
                        intent.putExtra("qr", verifydocument);
                        // The code and org code that were sent, whatever the field and spinner
                        // show by now.
                        intent.putExtra("code", code);
                        intent.putExtra("orgcod", orgCode);
                        intent.putExtra("ed", "0");

                        startActivity(intent);
                    } else {
                        CCTDialog(getResources().getString(R.string.notvalid));


                    }
                } else {
                    // 404 and 400 show the not-found message. Every other error code, including
                    // 500, shows the API error.
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));


                    }
                    else if (response.code() == 400) {
                        CCTDialog(getString(R.string.notfound));

                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));

                    }
                    else {
                        CCTDialog(getString(R.string.apierror));

                    }
                }
            }


            @Override
            public void onFailure(Call<Verifydocument> call, Throwable t) {
                progDialog.dismiss();
                // Any transport or parsing failure shows the API error.
                CCTDialog(getString(R.string.apierror));


            }
        });
    }

    /**
     * Called once from onCreate. On success it builds the spinner list with a placeholder entry
     * first and then one entry per company, in the order the server returned them.
     */
    public void loadCompanies() {
        base.Companies().enqueue(new Callback<List<Companies>>() {
            @Override
            public void onResponse(Call<List<Companies>> call, Response<List<Companies>> response) {
                if (response.isSuccessful()) {
                    // companies stays null until this succeeds. On failure the spinner keeps no
                    // adapter, verifyhex has nothing to index, and the user is told.
                    companies = response.body();
                    ArrayList<Country> list = new ArrayList<>();
                    // This placeholder is position 0, the position the enable rule and verifyhex
                    // treat as no selection.
                    list.add(new Country(getString(R.string.selectbank), R.drawable.ccr));
                    for (int i = 0; i < companies.size(); i++) {
                        list.add(new Country(companies.get(i).name, R.drawable.ccr));
                    }
                    // The adapter is built with the application context rather than the activity.
                    MySpinnerAdapter adapter = new MySpinnerAdapter(getApplicationContext(), list);
                    // Looks up the same view id onCreate used, so the listener set there stays
                    // attached.
                    spinner = findViewById(R.id.ssp2);
                    spinner.setAdapter(adapter);
                } else {
                    Log.d(";", "lll");
                    // An unsuccessful HTTP response leaves the spinner with no adapter and shows
                    // the API error.
                    CCTDialog(getString(R.string.apierror));
                }

            }

            @Override
            public void onFailure(Call<List<Companies>> call, Throwable t) {
                Log.d(";", "lll");
                CCTDialog(getString(R.string.apierror));


            }
        });
    }

    /**
     * Opens the image picker with request code 1. The chosen image is handled in the else branch
     * of onActivityResult.
     */
    public void verify(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }
    /**
     * Converts the bitmap into ZXing input and returns the decoded text, or null when decoding
     * throws for any reason. A 1000×800 image gives an array of 800,000 packed ARGB ints.
     * RGBLuminanceSource turns them into grey values, and HybridBinarizer thresholds them in local
     * blocks before MultiFormatReader tries every supported format.
     */
    public static String scanQRImage(Bitmap bMap) {
        String contents = null;

        int[] intArray = new int[bMap.getWidth() * bMap.getHeight()];
        // A stride equal to the width packs rows one after another with no gap, which is the
        // layout RGBLuminanceSource expects.
        bMap.getPixels(intArray, 0, bMap.getWidth(), 0, 0, bMap.getWidth(), bMap.getHeight());

        LuminanceSource source = new RGBLuminanceSource(bMap.getWidth(), bMap.getHeight(), intArray);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));

        Reader reader = new MultiFormatReader();
        try {

            // decode throws NotFoundException when no code is found. The catch below turns it, and
            // any other exception, into a null result.
            contents = reader.decode(bitmap).getText();
        } catch (Exception e) {
            Log.e("QrTest", "Error decoding barcode", e);
        }
        return contents;
    }

    /**
     * Route for scanned text containing "code=05". It builds a Verifyv1 body with the whole
     * scanned text as documentQRCode, empty document and org codes, the current locationstring and
     * the Wi-Fi IP, and then maps the reply.
     */
    private void verifyaaru(String qr) {
        CCTAPIBase_aaru base = new CCTAPIBase_aaru(this,"url");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipAddress = Formatter.formatIpAddress(ip);
        Verifyv1 verifyv1 = new Verifyv1();
        verifyv1.documentQRCode = qr;
        verifyv1.documentCode = "";
        verifyv1.orgCode ="";
        verifyv1.location =locationstring;
        verifyv1.ipAddress = ipAddress;
        progDialog = new ProgressDialog(Verifyfree.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqr(verifyv1).enqueue(new Callback<Verifyv1Response>() {
            @Override
            public void onResponse(Call<Verifyv1Response> call, Response<Verifyv1Response> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    Verifyv1Response verifyv1Response = response.body();
                    // A true success flag means result.status decides the outcome. Otherwise the
                    // errors list does.
                    if (verifyv1Response.success) {
                        // Status 0 opens DocumentInfo with "ed" set to "1". Statuses 1 and 2 share
                        // the incorrect-data message, and a status outside 0 to 5 shows nothing.
                        if(verifyv1Response.result.status==0){
                            Intent intent = new Intent(Verifyfree.this, DocumentInfo.class);
                            intent.putExtra("qr", verifyv1Response);
                            intent.putExtra("code", qr);
                            intent.putExtra("orgcod",  "");
                            intent.putExtra("ed", "1");

                            startActivity(intent);
                        }
                        else if(verifyv1Response.result.status==1){
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        }
                        else if(verifyv1Response.result.status==2){
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        }
                        else if(verifyv1Response.result.status==3){
                            CCTDialog(getResources().getString(R.string.expired)+"  "+verifyv1Response.result.expiredDate);
                        }
                        else if(verifyv1Response.result.status==4){
                            CCTDialog(getResources().getString(R.string.deleted));

                        }
                        else if(verifyv1Response.result.status==5){
                            CCTDialog(getResources().getString(R.string.inactiv));
                        }
                    }  else {
                        // Only the first entry of the errors list is checked. Codes other than 102
                        // to 105 show the API error.
                        if(verifyv1Response.errors.get(0).code==105){
                            CCTDialog(getResources().getString(R.string.incorrectd));

                        } else  if(verifyv1Response.errors.get(0).code==104){
                            CCTDialog(getResources().getString(R.string.requirdoccod));

                        } else  if(verifyv1Response.errors.get(0).code==103){
                            CCTDialog(getResources().getString(R.string.notfounddoc));

                        }
                        else  if(verifyv1Response.errors.get(0).code==102){
                            CCTDialog(getResources().getString(R.string.corrupted));

                        }
                        else{
                            CCTDialog(getResources().getString(R.string.apierror));

                        }
                    }
                } else {
                    // Every unsuccessful HTTP code other than 404 shows the API error. The 500 and
                    // 401 branches give the same message as the final else.
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));

                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));

                    }

                   else if (response.code() == 401) {
                        CCTDialog(getString(R.string.apierror));

                    }
                    else {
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
     * Route for scanned text containing "code=02". The body, the status mapping and the error
     * mapping are the same as in verifyaaru, and only the client class differs.
     */
    private void verifyirbid(String qr) {
        CCTAPIBase_irbid base = new CCTAPIBase_irbid(this,"url");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipAddress = Formatter.formatIpAddress(ip);
        Verifyv1 verifyv1 = new Verifyv1();
        verifyv1.documentQRCode = qr;
        verifyv1.documentCode = "";
        verifyv1.orgCode ="";
        verifyv1.location =locationstring;
        verifyv1.ipAddress = ipAddress;
        progDialog = new ProgressDialog(Verifyfree.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqr(verifyv1).enqueue(new Callback<Verifyv1Response>() {
            @Override
            public void onResponse(Call<Verifyv1Response> call, Response<Verifyv1Response> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    Verifyv1Response verifyv1Response = response.body();
                    if (verifyv1Response.success) {
                        if(verifyv1Response.result.status==0){
                            Intent intent = new Intent(Verifyfree.this, DocumentInfo.class);
                            intent.putExtra("qr", verifyv1Response);
                            intent.putExtra("code", qr);
                            intent.putExtra("orgcod",  "");
                            intent.putExtra("ed", "1");

                            startActivity(intent);
                        }
                        else if(verifyv1Response.result.status==1){
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        }
                        else if(verifyv1Response.result.status==2){
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        }
                        else if(verifyv1Response.result.status==3){
                            CCTDialog(getResources().getString(R.string.expired)+"  "+verifyv1Response.result.expiredDate);
                        }
                        else if(verifyv1Response.result.status==4){
                            CCTDialog(getResources().getString(R.string.deleted));

                        }
                        else if(verifyv1Response.result.status==5){
                            CCTDialog(getResources().getString(R.string.inactiv));
                        }
                    }  else {
                        if(verifyv1Response.errors.get(0).code==105){
                            CCTDialog(getResources().getString(R.string.incorrectd));

                        } else  if(verifyv1Response.errors.get(0).code==104){
                            CCTDialog(getResources().getString(R.string.requirdoccod));

                        } else  if(verifyv1Response.errors.get(0).code==103){
                            CCTDialog(getResources().getString(R.string.notfounddoc));

                        }
                        else  if(verifyv1Response.errors.get(0).code==102){
                            CCTDialog(getResources().getString(R.string.corrupted));

                        }
                        else{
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
                        CCTDialog(getString(R.string.apierror));

                    }
                    else {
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
     * Route for scanned text containing "code=01". The request and all mappings are the same as in
     * verifyaaru, sent through the CCTAPIBase_new client.
     */
    private void verifynew(String qr) {
        CCTAPIBase_new base = new CCTAPIBase_new(this,"url");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipAddress = Formatter.formatIpAddress(ip);
        Verifyv1 verifyv1 = new Verifyv1();
        verifyv1.documentQRCode = qr;
        verifyv1.documentCode = "";
        verifyv1.orgCode ="";
        verifyv1.location =locationstring;
        verifyv1.ipAddress = ipAddress;
        progDialog = new ProgressDialog(Verifyfree.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqr(verifyv1).enqueue(new Callback<Verifyv1Response>() {
            @Override
            public void onResponse(Call<Verifyv1Response> call, Response<Verifyv1Response> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    Verifyv1Response verifyv1Response = response.body();
                    if (verifyv1Response.success) {
                        if(verifyv1Response.result.status==0){
                            Intent intent = new Intent(Verifyfree.this, DocumentInfo.class);
                            intent.putExtra("qr", verifyv1Response);
                            intent.putExtra("code", qr);
                            intent.putExtra("orgcod",  "");
                            intent.putExtra("ed", "1");

                            startActivity(intent);
                        }
                        else if(verifyv1Response.result.status==1){
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        }
                        else if(verifyv1Response.result.status==2){
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        }
                        else if(verifyv1Response.result.status==3){
                            CCTDialog(getResources().getString(R.string.expired)+"  "+verifyv1Response.result.expiredDate);
                        }
                        else if(verifyv1Response.result.status==4){
                            CCTDialog(getResources().getString(R.string.deleted));

                        }
                        else if(verifyv1Response.result.status==5){
                            CCTDialog(getResources().getString(R.string.inactiv));
                        }
                    }  else {
                        if(verifyv1Response.errors.get(0).code==105){
                            CCTDialog(getResources().getString(R.string.incorrectd));

                        } else  if(verifyv1Response.errors.get(0).code==104){
                            CCTDialog(getResources().getString(R.string.requirdoccod));

                        } else  if(verifyv1Response.errors.get(0).code==103){
                            CCTDialog(getResources().getString(R.string.notfounddoc));

                        }
                        else  if(verifyv1Response.errors.get(0).code==102){
                            CCTDialog(getResources().getString(R.string.corrupted));

                        }
                        else{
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
                        CCTDialog(getString(R.string.apierror));

                    }
                    else {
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
     * Picks the backend by substring, and the first marker that matches wins. Text containing both
     * "code=01" and "code=10" goes to verifynew. "code=100" also contains "code=10", and
     * "id=7&code=05" goes to verifyaaru. Text with no marker goes to Verifydocument. Clearing
     * retryCount first gives each scan one status-3 retry in Verifydocument.
     */
    private void verify(String contents) {
        retryCount = 0;
        if (contents.contains("code=01")){
            verifynew(contents);
        }
        else if(contents.contains("code=02")){
            verifyirbid(contents);
        }
        else if(contents.contains("code=05")){
            verifyaaru(contents);
        }
        else if(contents.contains("code=10")){
            Verification(contents);
        }
        else{
            Verifydocument(contents);
        }
    }

    /**
     * Route for scanned text containing "code=10". It sends the same kind of Verifyv1 body through
     * APIBase.Verify rather than Verifyqr, and maps the reply as verifyaaru does. The HTTP error
     * branches have no separate 401 case, which makes no difference because 401 falls to the same
     * API error message.
     */
    private void Verification(String qr) {
        APIBase base = new APIBase(this,"url");
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipAddress = Formatter.formatIpAddress(ip);
        Verifyv1 verifyv1 = new Verifyv1();
        verifyv1.documentQRCode = qr;
        verifyv1.documentCode = "";
        verifyv1.orgCode ="";
        verifyv1.location =locationstring;
        verifyv1.ipAddress = ipAddress;
        progDialog = new ProgressDialog(Verifyfree.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verify(verifyv1).enqueue(new Callback<Verifyv1Response>() {
            @Override
            public void onResponse(Call<Verifyv1Response> call, Response<Verifyv1Response> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    Verifyv1Response verifyv1Response = response.body();
                    if (verifyv1Response.success) {
                        if(verifyv1Response.result.status==0){
                            Intent intent = new Intent(Verifyfree.this, DocumentInfo.class);
                            intent.putExtra("qr", verifyv1Response);
                            intent.putExtra("code", qr);
                            intent.putExtra("orgcod",  "");
                            intent.putExtra("ed", "1");

                            startActivity(intent);
                        }
                        else if(verifyv1Response.result.status==1){
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        }
                        else if(verifyv1Response.result.status==2){
                            CCTDialog(getResources().getString(R.string.incorrectd));
                        }
                        else if(verifyv1Response.result.status==3){
                            CCTDialog(getResources().getString(R.string.expired)+"  "+verifyv1Response.result.expiredDate);
                        }
                        else if(verifyv1Response.result.status==4){
                            CCTDialog(getResources().getString(R.string.deleted));

                        }
                        else if(verifyv1Response.result.status==5){
                            CCTDialog(getResources().getString(R.string.inactiv));
                        }
                    }  else {
                        if(verifyv1Response.errors.get(0).code==105){
                            CCTDialog(getResources().getString(R.string.incorrectd));

                        } else  if(verifyv1Response.errors.get(0).code==104){
                            CCTDialog(getResources().getString(R.string.requirdoccod));

                        } else  if(verifyv1Response.errors.get(0).code==103){
                            CCTDialog(getResources().getString(R.string.notfounddoc));

                        }
                        else  if(verifyv1Response.errors.get(0).code==102){
                            CCTDialog(getResources().getString(R.string.corrupted));

                        }
                        else{
                            CCTDialog(getResources().getString(R.string.apierror));

                        }

                    }
                } else {
                    // 404 shows not-found, and every other unsuccessful code shows the API error.
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));

                    }
                    else if (response.code() == 500) {
                        CCTDialog(getString(R.string.apierror));

                    }

                    else {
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
}
