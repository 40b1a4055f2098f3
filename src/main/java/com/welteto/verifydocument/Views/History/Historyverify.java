/*
 * Loads the verification history each time the screen comes to the front and shows it through
 * Documentad, built from two parallel lists. A 401 answer drops the saved session from both
 * preference files and restarts at Login in a fresh task. Any other failure shows a generic error
 * dialog.
 */
package com.welteto.verifydocument.Views.History;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.welteto.verifydocument.Adapters.Documentad;
import com.welteto.verifydocument.Helper.SplitDateTime;
import com.welteto.verifydocument.Models.History.Historyfile;
import com.welteto.verifydocument.Models.History.Item;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.Views.Login.Login;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second tab of HomeTabes: the user's verifications, one row each, organisation as the key and
 * verifier, country, date and time as the value.
 */
public class Historyverify extends Activity {
    CCTAPIBase base = new CCTAPIBase(this);
    ListView historylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historyverify);
        historylist = findViewById(R.id.historylist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means that coming back to the tab shows
        // verifications made in the meantime.
        GetHistory();
    }

    public void GetHistory() {
        base.GetHistory().enqueue(new Callback<Historyfile>() {
            @Override
            public void onResponse(Call<Historyfile> call, Response<Historyfile> response) {
                if (response.isSuccessful()) {
                    // keys and values stay the same length: entry i of one belongs to entry i of
                    // the other.
                    ArrayList<String> keys = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    // A null items list still sets an empty adapter, which clears rows left by an
                    // earlier load.
                    if (response.body().items != null) {
                        for (Item item : response.body().items) {
                            SplitDateTime d = new SplitDateTime(item.dateTime);
                            keys.add(item.orgName);
                            // For veriferName "A", veriferCountry "B" and a dateTime split into
                            // date d and time t, the row reads "A - B", then a new line with "d
                            // t".
                            values.add(String.format("%s - %s\n%s %s", item.veriferName, item.veriferCountry, d.getDate(), d.getTime()));
                        }
                    }
                    historylist.setAdapter(new Documentad(Historyverify.this, keys, values));
                } else if (response.code() == 401) {
                    // The whole CCTDc file is cleared. In CCTDoc only the token, cookie and saved
                    // login keys are removed, so its other entries stay.
                    SharedPreferences.Editor editor = getSharedPreferences("CCTDc", MODE_PRIVATE).edit();
                    editor.clear();
                    editor.apply();
                    getSharedPreferences("CCTDoc", MODE_PRIVATE).edit().remove("token").remove("cookie").remove("name").remove("u_name").remove("pass").apply();
                    Intent intent = new Intent(Historyverify.this, Login.class);
                    // NEW_TASK with CLEAR_TASK removes every activity of the task, so back cannot
                    // return to screens that needed the dropped session.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    CCTDialog(getString(R.string.apierror));
                }
            }

            @Override
            public void onFailure(Call<Historyfile> call, Throwable t) {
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
