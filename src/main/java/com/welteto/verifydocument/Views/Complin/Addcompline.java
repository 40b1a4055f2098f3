/*
 * Checks that the complaint text is not blank, then posts it with the product id from the
 * launching intent and reports the outcome in a dialog. On success the only way out of that dialog
 * is OK, which closes the screen.
 */
package com.welteto.verifydocument.Views.Complin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.welteto.verifydocument.Models.Compline.Addcomplins;
import com.welteto.verifydocument.Models.Register.Verifymobilerespons;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Complaint about the product whose acqrCode comes as the "id" extra, sent to Complains/Add.
 */
public class Addcompline extends Activity {
    CCTAPIBase base = new CCTAPIBase(this);
    AppCompatEditText complaint;
    Button sendcomplaint;
    ProgressDialog progDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcompline);
        complaint = findViewById(R.id.complaint);
        sendcomplaint = findViewById(R.id.sendcomplaint);
        sendcomplaint.setOnClickListener(v -> {
            // Text that is blank or only spaces counts as empty: the field shows the required
            // error and nothing is sent.
            if (complaint.getText().toString().trim().length() == 0) {
                complaint.setError(getString(R.string.required));
                return;
            }
            Addcomplins(complaint.getText().toString().trim());
        });
    }

    public void Addcomplins(String description) {
        Addcomplins addcomplins = new Addcomplins();
        addcomplins.description = description;
        // Read at send time. getStringExtra gives null when the intent has no "id" extra, and the
        // request is still sent.
        addcomplins.acqrCodeId = getIntent().getStringExtra("id");
        progDialog = new ProgressDialog(this);
        progDialog.setMessage(getString(R.string.pleasewait));
        // Touches outside the progress dialog don't close it, so the user waits until a callback
        // dismisses it.
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        base.Addcomplins(addcomplins).enqueue(new Callback<Verifymobilerespons>() {
            @Override
            public void onResponse(Call<Verifymobilerespons> call, Response<Verifymobilerespons> response) {
                progDialog.dismiss();
                if (response.isSuccessful()) {
                    // The dialog is not cancelable, so back does not dismiss it and the screen
                    // closes only through OK.
                    new AlertDialog.Builder(Addcompline.this)
                            .setMessage(getString(R.string.commentsend))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), (dialog, which) -> finish())
                            .show();
                } else {
                    // Any non-2xx status, 401 included, gets the same generic error, and the
                    // screen stays open for another try.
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
        new AlertDialog.Builder(this)
                .setMessage(txt)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }
}
