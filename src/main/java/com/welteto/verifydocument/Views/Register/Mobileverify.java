/*
 * Checks that a code was typed, then posts it with the id and mobile this screen was started with.
 * On success it opens Desplayname with the same mobile and finishes itself, so back does not
 * return here. A refused or failed request shows a dialog and leaves the screen ready for another
 * try.
 */
package com.welteto.verifydocument.Views.Register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.welteto.verifydocument.Models.Register.VerifyMobileVerifcation;
import com.welteto.verifydocument.Models.Register.Verifymobilerespons;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the code sent to the phone given by MobileRegestration ("id" and "mobile" extras) and,
 * once the server accepts it, goes on to Desplayname with the same "mobile".
 */
public class Mobileverify extends Activity {
    CCTAPIBase base = new CCTAPIBase(this);
    AppCompatEditText pincode;
    Button verifycode;
    ProgressDialog progDialog = null;
    /**
     * Holds the latest error dialog so that its OK handler can dismiss it; a second error replaces
     * the reference.
     */
    public AlertDialog responsDialog = null;
    int id;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileverify);
        // This is 0 when the extra is missing, and it is still sent with the code.
        id = getIntent().getIntExtra("id", 0);
        mobile = getIntent().getStringExtra("mobile");
        pincode = findViewById(R.id.pincode);
        verifycode = findViewById(R.id.verifycode);
        verifycode.setOnClickListener(v -> {
            // getText is checked for null before trimming. A blank code sets the required error
            // and stops.
            if (pincode.getText() == null || pincode.getText().toString().trim().length() == 0) {
                pincode.setError(getString(R.string.required));
                return;
            }
            // Once input is present, this clears an error left from an earlier empty attempt.
            pincode.setError(null);
            verifypincode(pincode.getText().toString().trim());
        });
    }

    public void verifypincode(String code) {
        VerifyMobileVerifcation verify = new VerifyMobileVerifcation();
        verify.id = id;
        verify.mobile = mobile;
        verify.code = code;
        progDialog = new ProgressDialog(this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        base.verifypincode(verify).enqueue(new Callback<Verifymobilerespons>() {
            @Override
            public void onResponse(Call<Verifymobilerespons> call, Response<Verifymobilerespons> response) {
                // The dialog is dismissed in both callbacks before any other screen or dialog
                // appears.
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    Intent intent = new Intent(Mobileverify.this, Desplayname.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                    // Finishing here takes the code screen off the back stack.
                    finish();
                } else {
                    // Any non-2xx answer, such as a wrong code, shows the same generic error.
                    CCTDialog(getString(R.string.apierror));
                }
            }

            @Override
            public void onFailure(Call<Verifymobilerespons> call, Throwable t) {
                progDialog.dismiss();
                CCTDialog(getString(R.string.apierror));
            }
        });
    }

    public void CCTDialog(String txt) {
        responsDialog = new AlertDialog.Builder(this)
                .setMessage(txt)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> responsDialog.dismiss())
                .show();
    }
}
