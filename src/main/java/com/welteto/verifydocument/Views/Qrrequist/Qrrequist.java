/*
 * Shows a QR image and a caption handed over by the caller: the bitmap comes from the
 * "BitmapImage" parcelable extra and the text from the "D" string extra.
 */
package com.welteto.verifydocument.Views.Qrrequist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welteto.verifydocument.R;

public class Qrrequist extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrrequist);
		((ImageView) findViewById(R.id.qrimage)).setImageBitmap(getIntent().getParcelableExtra("BitmapImage"));
		((TextView) findViewById(R.id.qrname)).setText(getIntent().getStringExtra("D"));
	}

}
