/*
 * Starts loading the current names as soon as the screen is created and fills the two fields when
 * the answer arrives. Saving checks both fields, sends the trimmed names and shows one dialog for
 * either outcome. The change-password button only opens Changepass.
 */
package com.welteto.verifydocument.Views.userprofile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.welteto.verifydocument.Models.Userclass.UserprofileM;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.Views.changepass.Changepass;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's first and last name from getuser, saves changes with updateuser and opens
 * Changepass.
 */
public class Userprofile extends Activity {
    CCTAPIBase base = new CCTAPIBase(this);
    AppCompatEditText fname, lname;
    Button saveprofile, changepassword;
    ProgressDialog progDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile);
        fname = findViewById(R.id.fname);
        lname = findViewById(R.id.lname);
        saveprofile = findViewById(R.id.saveprofile);
        changepassword = findViewById(R.id.changepassword);
        changepassword.setOnClickListener(v -> startActivity(new Intent(this, Changepass.class)));
        saveprofile.setOnClickListener(v -> {
            // First name is checked before last name, so with both blank only the first field
            // shows the error until it is filled.
            if (fname.getText().toString().trim().length() == 0) {
                fname.setError(getString(R.string.required));
                return;
            }
            if (lname.getText().toString().trim().length() == 0) {
                lname.setError(getString(R.string.required));
                return;
            }
            saveprofile();
        });
        // The load is asynchronous: the fields keep their laid-out content until the answer
        // arrives, and setText then replaces whatever is in them.
        base.getuserprofile().enqueue(new Callback<UserprofileM>() {
            @Override
            public void onResponse(Call<UserprofileM> call, Response<UserprofileM> response) {
                if (response.isSuccessful()) {
                    // Both names come from the same body. A null firstName or lastName leaves that
                    // field empty.
                    fname.setText(response.body().firstName);
                    lname.setText(response.body().lastName);
                } else {
                    CCTDialog(getString(R.string.apierror));
                }
            }

            @Override
            public void onFailure(Call<UserprofileM> call, Throwable t) {
                // A network or parse failure of the load gets the same generic dialog as a non-2xx
                // status.
                CCTDialog(getString(R.string.apierror));
            }
        });
    }

    public void saveprofile() {
        UserprofileM profile = new UserprofileM();
        profile.firstName = fname.getText().toString().trim();
        profile.lastName = lname.getText().toString().trim();
        // A new progress dialog is made for each save and closed in both callbacks.
        progDialog = new ProgressDialog(this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        // The answer body is never read, so a raw ResponseBody is enough; only the status decides
        // the outcome.
        base.postuserprofile(profile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progDialog.dismiss();
                // Success shows profilesaved and any other status shows apierror, in the same
                // closable dialog.
                CCTDialog(getString(response.isSuccessful() ? R.string.profilesaved : R.string.apierror));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progDialog.dismiss();
                CCTDialog(getString(R.string.apierror));
            }
        });
    }

    public void CCTDialog(String txt) {
        new AlertDialog.Builder(this)
                .setMessage(txt)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }
}
