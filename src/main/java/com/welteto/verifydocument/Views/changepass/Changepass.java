/*
 * Screen for changing a password: the button handler checks that all three fields are filled and
 * that the new password and its confirmation match, then changePassword sends the trimmed values
 * through base without blocking. While the request runs, a wait dialog is shown. The callback
 * replaces it with a success dialog that closes the screen, an error dialog chosen by status code,
 * or a toast when the call fails outright. The progDialog and responsDialog fields hold the
 * dialogs most recently shown so that callbacks and OK buttons can dismiss them.
 */
package com.welteto.verifydocument.Views.changepass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.welteto.verifydocument.Models.Changpassmodel;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Changepass extends Activity {

    AppCompatEditText old,newpas,conpass;
    Button changpass;
    CCTAPIBase base=new CCTAPIBase(this);
    ProgressDialog progDialog = null;
    SharedPreferences prefs;
    /**
     * The OK handlers dismiss through this field, so it always refers to the last dialog built by
     * CCTDialog or CCTSuccessDialog.
     */
    public AlertDialog responsDialog = null;
    public static final String MY_PREFS_NAME = "CCT";


    @Override
    public void onBackPressed() {  super.onBackPressed();finish();  }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        changpass=findViewById(R.id.changpass);
        old=findViewById(R.id.pincode);
        newpas=findViewById(R.id.username);
        conpass=findViewById(R.id.npass);

        changpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order old, new, confirm, and the first empty field stops the
                // handler. Trimming makes a field of only spaces count as empty.
                if (old.getText().toString().trim().length() == 0) {
                    old.setError(getString(R.string.required));
                    return;
                } else {
                    old.setError(null);
                }

                if (newpas.getText().toString().trim().length() == 0) {
                    newpas.setError(getString(R.string.required));
                    return;

                } else {
                    newpas.setError(null);
                }

                if (conpass.getText().toString().trim().length() == 0) {
                    conpass.setError(getString(R.string.required));
                    return;

                } else {
                    conpass.setError(null);
                }
                // Both sides are trimmed before comparing, so "abc " and "abc" match. On a
                // mismatch both fields are marked and no request is sent.
                if (conpass.getText().toString().trim().equals(newpas.getText().toString().trim())) {
                    conpass.setError(null);
                    newpas.setError(null);
                    changePassword();
                }else {
                    conpass.setError(getString(R.string.notmach));
                    newpas.setError(getString(R.string.notmach));

                }

                old.setError(null);
            }
        });

    }

    /**
     * Sends the same trimmed values that the click handler validated, including the confirmation.
     */
    public void changePassword(){
        Changpassmodel changpassmodel = new Changpassmodel();
        changpassmodel.oldPassword =old.getText().toString().trim();
        changpassmodel.newPassword = newpas.getText().toString().trim();
        changpassmodel.confirmPassword= conpass.getText().toString().trim();

        // A new wait dialog is created for each attempt and stored in progDialog, which both
        // callbacks dismiss.
        progDialog = new ProgressDialog(this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        // Back can close the wait dialog but an outside touch cannot; closing it does not stop the
        // request, whose answer is dropped if the screen has been left by then.
        progDialog.setCancelable(true);

        base.changepassword(changpassmodel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse( Call<ResponseBody> call,  Response<ResponseBody> response) {
                // The user may have left the screen meanwhile; a dialog can't be shown on it then.
                if (isFinishing() || isDestroyed()) return;
                if (response.isSuccessful()) {
                    // The success dialog's OK button finishes the screen, so a successful change
                    // always returns to the previous screen.
                    CCTSuccessDialog(getString(R.string.donchangpass));
                    progDialog.dismiss();
                } else {

                    // Only 400, 404 and 500 get a message. Any other unsuccessful code just closes
                    // the wait dialog silently.
                    if (response.code() == 400) {
                        CCTDialog(getResources().getString(R.string.invalidData));
                    }
                    if (response.code() == 404) {
                        CCTDialog(getResources().getString(R.string.notfound));

                    }
                    if (response.code() == 500) {
                        CCTDialog(getResources().getString(R.string.apierror));

                    }

                }
                progDialog.dismiss();
            }

            @Override
            public void onFailure( Call<ResponseBody> call, Throwable t) {
                Toast.makeText(Changepass.this, getResources().getString(R.string.apierror), Toast.LENGTH_LONG).show();
                progDialog.dismiss();

            }
        });




    }

    /**
     * Error dialog whose OK only closes it, leaving the screen open so the user can correct the
     * fields and retry.
     */
    public void CCTDialog(String message){

        responsDialog = new AlertDialog.Builder(Changepass.this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        responsDialog.dismiss();
                    }
                }).show();



    }
    /**
     * Unlike CCTDialog, OK here also finishes the activity before dismissing the dialog.
     */
    public void CCTSuccessDialog(String message){

        responsDialog = new AlertDialog.Builder(Changepass.this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        responsDialog.dismiss();
                    }
                }).show();



    }
    /**
     * Takes a View so it can serve as a click handler; it just closes the screen.
     */
    public void back(View view) {
        finish();
    }

}
