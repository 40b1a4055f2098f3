package com.welteto.verifydocument.Views.Qrrequist;

import android.app.Activity;
import android.os.Bundle;

import com.welteto.verifydocument.R;

public class Qrrequist extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrrequist);
	}

}
