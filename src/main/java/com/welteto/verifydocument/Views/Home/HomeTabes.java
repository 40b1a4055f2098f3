/*
 * Builds a two-tab screen whose tabs run the Home and Historyverify activities, then, on API 23
 * and above, asks for external storage read access at startup. The tabs are set up before the
 * permission check, so they are already shown while the request is pending. A permission result
 * that is not a grant closes the activity.
 */
package com.welteto.verifydocument.Views.Home;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.History.Historyverify;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class HomeTabes extends TabActivity {
    private static final int REQUEST_STORAGE_PERMISSION = 200;
    TabHost tabHost;
    /**
     * Set only from the result of REQUEST_STORAGE_PERMISSION. It starts false, so a permission
     * result carrying any other request code also reaches finish() below.
     */
    boolean permissionAccepted = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // an interrupted request delivers empty result arrays
            permissionAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        if (!permissionAccepted) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tabes);
        tabHost = getTabHost();
        setTabs();
        tabHost.setCurrentTab(4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request is made only when access is missing and the system reports that no
                // rationale is needed. When a rationale should be shown, no request is made, and
                // the activity stays open without the permission.
                if (!shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);

                }
            }
        }
    }

    private void setTabs() {
        addTab(getString(R.string.verifya), R.drawable.tabselector, Home.class);
        addTab(getString(R.string.history), R.drawable.tabselector3, Historyverify.class);
    }

    /**
     * Each tab's content is an Intent for the given activity class, so the TabHost runs that
     * activity inside the tab. The tab tag is "tab" plus the label text, so two tabs with the same
     * label get the same tag.
     */
    private void addTab(String labelId, int drawableId, Class<?> c) {
        Intent intent = new Intent(this, c);
        TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
        // The indicator is inflated against the tab widget for its layout params but not attached
        // (false), because tabHost.addTab attaches it through the spec.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
        TextView title = tabIndicator.findViewById(R.id.title);
        title.setTextSize(8);
        title.setText(labelId);
        ImageView icon = tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        spec.setIndicator(tabIndicator);
        spec.setContent(intent);
        tabHost.addTab(spec);
    }
}
