/*
 * Second registration step: collects first name, last name, email, country and a password typed
 * twice, checks them locally, then posts a registration request. A successful registration goes
 * straight into a login with the same email and password. That login's token and credentials are
 * saved to shared preferences before the home screen opens with a cleared task. Register validates
 * and calls RegistrationFunction, which on success calls LoginFunction1, and each network step
 * shows its own progress dialog and dismisses it in both callbacks. The back key asks for
 * confirmation before returning to the login screen.
 */
package com.welteto.verifydocument.Views.Register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.kinda.alert.KAlertDialog;
import com.rilixtech.CountryCodePicker;
import com.welteto.verifydocument.Models.Login.LoginRespons;
import com.welteto.verifydocument.Models.Register.RgisterRequest;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.Views.Home.HomeTabes;
import com.welteto.verifydocument.Views.Login.Login;
import com.welteto.verifydocument.data.preference.PasswordCipher;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Desplayname extends Activity {
	AppCompatEditText      u_name,email,lname,pass,npass;
	TextView      username;
	CCTAPIBase     base = new CCTAPIBase(this);
	CountryCodePicker    ccp;
	/**
	 * Name of the main preference file written after login; LoginFunction1 also writes a second
	 * file named "CCTDc".
	 */
	public static final String MY_PREFS_NAME = "CCTDoc";
    /**
     * Progress dialog for the registration call, replaced on every pDialog call, so the callbacks
     * dismiss the most recent one.
     */
    KAlertDialog pDialog;
    /**
     * Progress dialog for the follow-up login call, created anew in LoginFunction1.
     */
    ProgressDialog progDialog = null;

    @Override
    public void onBackPressed() {
        // Asks before leaving registration; confirming opens Login with a cleared task, so this
        // screen and any earlier ones are dropped from the back stack.
        final AlertDialog.Builder builder = new AlertDialog.Builder(Desplayname.this);
        builder.setPositiveButton(R.string.yes, null);
        builder.setNegativeButton(R.string.no, null);
        builder.setCancelable(false);
        builder.setTitle(R.string.exsitreg);
        final AlertDialog mAlertDialog = builder.create();
        // Button listeners are attached in onShow because getButton only returns the buttons once
        // the dialog has been created and shown. Replacing a button's own listener also stops the
        // automatic dismiss, which is why each handler calls dismiss itself.
        mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(Desplayname.this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
                mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        mAlertDialog.show();
    }
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * True only for a non-empty string that fully matches the platform email pattern.
	 */
	private static boolean isValidEmail(String email) {
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	/**
	 * Click handler for the register button. Fields are checked for emptiness in the order email,
	 * first name, last name, password, confirmation. The first empty one gets a required error and
	 * the method returns, so later fields keep whatever error they showed before.
	 */
	public void Register(View view) {

		if (email.getText()!= null) {
			if (email.getText().toString().length() == 0) {
				email.setError(getResources().getString(R.string.required));
				return;
			} else {
				email.setError(null);
			}
		}

		if (u_name.getText()!= null) {
			if (u_name.getText().toString().length() == 0) {
				u_name.setError(getResources().getString(R.string.required));
				return;
			} else {
				u_name.setError(null);
			}
		}

		if (lname.getText()!= null) {
			if (lname.getText().toString().length() == 0) {
				lname.setError(getResources().getString(R.string.required));
				return;
			} else {
				lname.setError(null);
			}
		}
		if (pass.getText()!= null) {
			if (pass.getText().toString().length() == 0) {
				pass.setError(getResources().getString(R.string.required));
				return;
			} else {
				pass.setError(null);
			}
		}
		if (npass.getText()!= null) {
			if (npass.getText().toString().length() == 0) {
				npass.setError(getResources().getString(R.string.required));
				return;
			} else {
				npass.setError(null);
			}
		}
		// Format checks are nested: each runs only when the previous one passed, and only the
		// failing field gets an error. For example, a valid email with first name "Sara1" stops at
		// the first-name check and shows invalidData there.
		if(isValidEmail(email.getText().toString())){
			email.setError(null);
			// The trimmed name must start with a Latin letter, a space or a character from the
			// Arabic block ranges, which skip the Arabic-Indic digit runs 0660-0669 and 06F0-06F9.
			// The rest may use the same characters plus the few extra symbols in the second class.
			if(u_name.getText().toString().trim().matches("^[\\u0600-\\u065F\\u066A-\\u06EF\\u06FA-\\u06FFa-zA-Z ]+[\\u0600-\\u065F\\u066A-\\u06EF\\u06FA-\\u06FFa-zA-Z-_ ]*$")){
				u_name.setError(null);
				if(lname.getText().toString().trim().matches("^[\\u0600-\\u065F\\u066A-\\u06EF\\u06FA-\\u06FFa-zA-Z ]+[\\u0600-\\u065F\\u066A-\\u06EF\\u06FA-\\u06FFa-zA-Z-_ ]*$")){
					lname.setError(null);
					// Password and confirmation are compared after trimming; on a mismatch the
					// error goes on the confirmation field.
					if(pass.getText().toString().trim().equals(npass.getText().toString().trim())){
						npass.setError(null);

						RegistrationFunction();

					}else {
						npass.setError(getResources().getString(R.string.notmatch));
					}

				}else {
					lname.setError(getResources().getString(R.string.invalidData));
				}
			}else {
				u_name.setError(getResources().getString(R.string.invalidData));
			}
		}else {
			email.setError(getResources().getString(R.string.invalidData));
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.desplayname);
		u_name   = findViewById(R.id.u_name);
		email   = findViewById(R.id.email);
		ccp   = findViewById(R.id.ccp);
		username   = findViewById(R.id.username);
		username.setText(String.format("%s   %s",getResources().getString(R.string.usser), getIntent().getStringExtra("mobile")));
		lname   = findViewById(R.id.lname);
		pass   = findViewById(R.id.pass);
		npass   = findViewById(R.id.npass);
	}


	/**
	 * Shows a non-cancelable progress dialog and keeps it in pDialog so the registration callbacks
	 * can dismiss it.
	 */
	public void pDialog() {
		pDialog = new KAlertDialog(this, KAlertDialog.PROGRESS_TYPE);
		pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
		pDialog.setTitleText(getString(R.string.pleasewait));
		pDialog.setCancelable(false);
		pDialog.show();
	}

	/**
	 * Builds the request from the current field text, using an empty string for any null text,
	 * plus the selected country's name code from the picker. It then shows the progress dialog and
	 * sends the request asynchronously.
	 */
	public void RegistrationFunction() {

		RgisterRequest registerRequest = new RgisterRequest();
		registerRequest.password = pass.getText() != null ? pass.getText().toString() : "";
		registerRequest.confirmPassword = npass.getText() != null ? npass.getText().toString() : "";
		registerRequest.firstName = u_name.getText() != null ? u_name.getText().toString() : "";
		registerRequest.lastName = lname.getText() != null ? lname.getText().toString() : "";
		registerRequest.email = email.getText() != null ? email.getText().toString() : "";
		registerRequest.country = ccp.getSelectedCountryNameCode();
		pDialog();

		base.Register(registerRequest).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				// On success the user is logged in with the email as user name and the same
				// password. Any other status shows an error: 404 maps to notfound and every other
				// code to apierror.
				if (response.isSuccessful()) {
					LoginFunction1(  email.getText().toString(),pass.getText().toString());
				} else {
					if (response.code() == 404) {
						CCTDialog(getString(R.string.notfound));
					} else if (response.code() == 500) {
						CCTDialog(getString(R.string.apierror));
					} else {
						CCTDialog(getString(R.string.apierror));
					}
				}
				// Dismissed after either branch, so on success this dialog closes while the login
				// call opens its own.
				pDialog.dismiss();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				CCTDialog(getString(R.string.apierror));
				pDialog.dismiss();
			}
		});
	}

	/**
	 * Shows a warning dialog with the given text and one OK button that only closes it.
	 */
	public void CCTDialog(String txt) {
		new KAlertDialog(Desplayname.this, KAlertDialog.WARNING_TYPE)
				.setTitleText("warning")
				.setContentText(txt)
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
	 * Closes this screen without the confirmation that the back key asks for; the View parameter
	 * is unused.
	 */
	public void back(View view) {
		finish();

	}

	/**
	 * Logs in with the given credentials; when called from RegistrationFunction, the first
	 * parameter receives the email. The dialog becomes cancelable only after show, while touches
	 * outside it still do not close it.
	 */
	public void LoginFunction1(final String u_name, final String pass) {
		progDialog = new ProgressDialog(Desplayname.this);
		progDialog.setMessage(getString(R.string.pleasewait));
		progDialog.setCanceledOnTouchOutside(false);
		progDialog.show();
		progDialog.setCancelable(true);
		base.login(u_name, pass).enqueue(new Callback<LoginRespons>() {
			@Override
			public void onResponse(Call<LoginRespons> call, Response<LoginRespons> response) {
				if (response.isSuccessful()) {
					LoginRespons loginRespons = response.body();
					progDialog.dismiss();
					// On success, CCTDoc receives the access token, the Set-Cookie header, the
					// email (as both name and u_name) and the password encrypted by
					// PasswordCipher. The token, email and encrypted password also go to CCTDc,
					// and apply writes both files in the background.
					SharedPreferences.Editor editor = Desplayname.this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
					editor.putString("token", loginRespons.accessToken);
					editor.putString("cookie", response.headers().get("Set-Cookie"));
					editor.putString("name", u_name);
					editor.putString("u_name", u_name);
					editor.putString("pass", PasswordCipher.encrypt(pass));
					editor.apply();
					SharedPreferences.Editor editor1 = Desplayname.this.getSharedPreferences("CCTDc", Context.MODE_PRIVATE).edit();
					editor1.putString("token", loginRespons.accessToken);
					editor1.putString("u_name", u_name);
					editor1.putString("pass", PasswordCipher.encrypt(pass));
					editor1.apply();

					// Opens the home tabs with extra ID 20 and a cleared task, so back does not
					// return to registration.
					Intent intent = new Intent(Desplayname.this, HomeTabes.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("ID", 20);
					startActivity(intent);
					finish();
				} else {
					// Any non-success status is reported as a wrong user name or password.
					progDialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(Desplayname.this);
					builder.setMessage(getResources().getString(R.string.errorpassorusername));
					builder.setCancelable(true);
					builder.setNeutralButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();


								}
							}
					);

					AlertDialog alert = builder.create();
					alert.show();


				}

			}

			@Override
			public void onFailure(Call<LoginRespons> call, Throwable t) {
				// Network or conversion failure: shows the generic API error and closes the
				// progress dialog.
				CCTDialog(getString(R.string.apierror));
				progDialog.dismiss();
			}
		});
	}
}
