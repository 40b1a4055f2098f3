/*
 * Holds app-wide static state and a background task that sends a verifier comment. postcomment
 * shows a progress dialog in onPreExecute, posts a form in doInBackground, then dismisses the
 * progress dialog and shows the outcome in onPostExecute. The constructor writes its context into
 * the shared static mContext, which all three steps read, so a newer task replaces it for any task
 * still running.
 */
package com.welteto.verifydocument.Helper.help;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.welteto.verifydocument.R;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.spec.DESKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class Helper {
    static Context mContext;
    private static HttpClient httpClient;
    private static HttpParams param;
    private static DESKeySpec incKeySpec;
    static String MyPREFERENCES = "";
    static SharedPreferences tokenPrefs, loginPreferences, tokenExpiration, rememberPrefs;
    static SharedPreferences.Editor tokenExpirationEditor, loginPrefsEditor, rememberEditor;
    static Intent loginIntent, intent, enIntent, arIntent, mainIntent;
    static AlertDialog.Builder regDialog;
    static String etUsername, etPassword;
    static AlertDialog responsDialog;
    static ProgressDialog progDialog;
    /**
     * Read from the system property verifydocument.helper.url, with a built-in default when it is
     * not set; it must end with a slash because paths are appended to it directly.
     */
    static String serviceUrl = System.getProperty("verifydocument.helper.url", "https://docs-api.example/");
    static String token = "";



    /**
     * Posts a comment in the background behind a progress dialog, then shows the outcome. Closing
     * the progress dialog cancels the task.
     */
    public static class postcomment extends AsyncTask<String, Void, String> implements DialogInterface.OnDismissListener{
        ProgressDialog commentPregress = null;



        public postcomment(Context context,String url) {
            mContext = context;
        }

        // params: bearer token, comment, code, organisation code
        @Override
        protected String doInBackground(String... params) {
            try {
                HttpParams par = new BasicHttpParams();
                par.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                HttpClient client = new DefaultHttpClient(par);

                HttpPost httpPost = new HttpPost(serviceUrl + "api/verifiercomment/comment");
                httpPost.setHeader(new BasicHeader("Authorization", "Bearer " + params[0]));

                String code = params[2];

                String orgCode = params[3];

                String comment = params[1];



                // The 1 is only an initial capacity; the list grows to hold three fields.
                List<NameValuePair> nameValuePairs = new ArrayList<>(1);

                nameValuePairs.add(new BasicNameValuePair("Comment", comment));

                nameValuePairs.add(new BasicNameValuePair("Code", code));
                nameValuePairs.add(new BasicNameValuePair("OrgCode", orgCode));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(httpPost);

                // 200 or 201 gives the success text, 0 gives the no-internet text, and any other
                // code gives the API error text plus " st " and the code, so 500 ends in " st
                // 500".
                int status = response.getStatusLine().getStatusCode();
                // Only the status is needed, so this task's client closes its connection here.
                client.getConnectionManager().shutdown();
                if (status == 200 || status == 201) {
                    return mContext.getResources().getString(R.string.commentsend);
                } else {
                    if (status == 0) {
                        return mContext.getResources().getString(R.string.noInternet);
                    } else
                        return mContext.getResources().getString(R.string.apierror) + " st " + status;
                }

            } catch (Exception e1) {
                // Any exception, such as a network failure, returns its message, which
                // onPostExecute shows as the dialog text.
                return e1.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // This dismissal also fires onDismiss, and cancel(true) then has no effect because the
            // task has already finished.
            commentPregress.dismiss();
            // The outcome, success or error, is shown with an OK button.
            responsDialog = new AlertDialog.Builder(mContext)
                    .setMessage(response)
                    .setPositiveButton(mContext.getResources().getString(R.string.ok), null).show();

        }

        @Override
        protected void onPreExecute() {
            commentPregress = new ProgressDialog(mContext);
            commentPregress.setMessage(mContext.getResources().getString(R.string.pleaseWait));
            commentPregress.setCanceledOnTouchOutside(false);
            commentPregress.show();
            // Set after show so the back key can dismiss the dialog and, through onDismiss, cancel
            // the task, while outside touches still cannot.
            commentPregress.setCancelable(true);
            commentPregress.setOnDismissListener(this);
        }
        @Override
        public void onDismiss(DialogInterface  dialog) {

            // cancel(true) interrupts the background thread, and AsyncTask then calls onCancelled
            // instead of onPostExecute, so no result dialog appears.
            cancel(true);
        }

    }

}
