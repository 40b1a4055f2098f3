package com.welteto.verifydocument.Views.Register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.rilixtech.CountryCodePicker;
import com.welteto.verifydocument.Helper.NumericKeyBoardTransformationMethod;
import com.welteto.verifydocument.Models.Register.Verifymobile;
import com.welteto.verifydocument.Models.Register.Verifymobilerespons;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.Views.Login.Login;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MobileRegestration extends Activity {
    CountryCodePicker    ccp;
    CCTAPIBase     base = new CCTAPIBase(this);
    Button   goverify;
    TextView goback;
    AppCompatEditText phone_number_edt;
    TextView ihavcod;
    /**
     * Id from the last successful verification request; 0 means none yet, which keeps ihavcod
     * hidden when the screen starts.
     */
    int  verificationId = 0;
    /**
     * Accepts a full number (country code with plus, then local digits) of 10 to 14 characters,
     * unless the whole string is letters only. For example, "+962" plus "791234567" is 13
     * characters and passes, while "+1" plus "5551234" is 9 and fails.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            if (phone.length() < 10 || phone.length() > 14) {
                check = false;
            } else {
                check = true;
            }
        } else {
            check = false;
        }
        return check;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to the views this
        // screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Progress dialog for the verification request, created anew on each send.
     */
    ProgressDialog progDialog = null;
    /**
     * Kept in a field so the OK listener inside CCTDialog can dismiss the dialog it belongs to.
     */
    public AlertDialog responsDialog = null;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_regestration);
        phone_number_edt = findViewById(R.id.phone_number_edt);
        // Number keyboard with password variation. The transformation method is set afterwards
        // because setInputType installs its own one for password variations, and this call
        // replaces it.
        phone_number_edt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        phone_number_edt.setTransformationMethod(new NumericKeyBoardTransformationMethod());
        phone_number_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text reaches exactly seven characters, a length filter is installed: 9
                // for JO (Jordan), 10 otherwise. The limit follows the country selected at that
                // moment, so changing the country later has no effect until the length passes
                // seven again.
                if(s.length()==7){
                    if(ccp.getSelectedCountryNameCode().matches("JO")){
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(9);
                        phone_number_edt.setFilters(FilterArray);
                    }else {
                        InputFilter[] FilterArray = new InputFilter[1];
                        FilterArray[0] = new InputFilter.LengthFilter(10);
                        phone_number_edt.setFilters(FilterArray);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ccp   = findViewById(R.id.ccp);
        goverify   = findViewById(R.id.getverify);
        goverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same string, country code with plus followed by the trimmed digits, is both
                // validated and sent, so the checked length includes the plus sign and the code.
                if (!isValidMobile(ccp.getSelectedCountryCodeWithPlus()+phone_number_edt.getText().toString().trim())){
                    phone_number_edt.setError(getString(R.string.nobilev));
                }else {
                    sendVerification(ccp.getSelectedCountryCodeWithPlus()+phone_number_edt.getText().toString().trim());
                }

            }
        });

        goback   = findViewById(R.id.goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to Login without clearing the task, then closes this screen.
                Intent intent = new Intent(MobileRegestration.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
        ihavcod   = findViewById(R.id.ihavcod);
        // verificationId is still 0 here on a fresh instance, so the link starts hidden.
        if (verificationId == 0) {
            ihavcod.setVisibility(View.GONE);

        } else {
            ihavcod.setVisibility(View.VISIBLE);
        }
        ihavcod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an invalid number the link does nothing and shows no error; otherwise it
                // reopens the verify screen with the stored id without requesting a new code.
                if (!isValidMobile(ccp.getSelectedCountryCodeWithPlus()+phone_number_edt.getText().toString().trim())){
                }else {
                    Intent intent = new Intent(MobileRegestration.this, Mobileverify.class);
                    intent.putExtra("id", verificationId);
                    intent.putExtra("mobile", ccp.getSelectedCountryCodeWithPlus()+phone_number_edt.getText().toString().trim());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Posts the number to the verification endpoint. The progress dialog can be cancelled with
     * back but not by touching outside it.
     */
    public void sendVerification(final String mobile) {
        Verifymobile verifymobile = new Verifymobile();
        verifymobile.mobile = mobile;
        progDialog = new ProgressDialog(MobileRegestration.this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.mobileverify(verifymobile).enqueue(
                new Callback<Verifymobilerespons>() {
                    @Override
                    public void onResponse(Call<Verifymobilerespons> call, Response<Verifymobilerespons> response) {
                        // On success the id is stored for the ihavcod link before the verify
                        // screen opens; this screen stays in the back stack beneath it.
                        if (response.isSuccessful()) {
                            Verifymobilerespons respons = response.body();
                            verificationId = respons.id;
                            ihavcod.setVisibility(View.VISIBLE);
                            progDialog.dismiss();
                            Intent intent = new Intent(MobileRegestration.this, Mobileverify.class);
                            intent.putExtra("id", respons.id);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);

                        } else {
                            // Any non-success status gets the same generic error toast as a
                            // network failure.
                            Toast.makeText(MobileRegestration.this, getString(R.string.apierror), Toast.LENGTH_LONG).show();
                            progDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<Verifymobilerespons> call, Throwable t) {
                        Toast.makeText(MobileRegestration.this, getString(R.string.apierror), Toast.LENGTH_LONG).show();
                        progDialog.dismiss();
                    }
                });
    }
    /**
     * Shows a plain message with a single OK button that dismisses it.
     */
    public void CCTDialog(String txt) {
        responsDialog = new AlertDialog.Builder(this)
                .setMessage(txt)

                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        responsDialog.dismiss();
                    }
                })

                .show();

    }
}
