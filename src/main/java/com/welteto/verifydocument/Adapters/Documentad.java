/*
 * Adapter for label/value rows. getView inflates a new R.layout.custom row for each position and
 * fills it from the key and value entries at that index. The superclass gets only the key list, so
 * key sets the row count, and value must be at least as long or value.get throws. A yes/no dialog
 * is built and shown from inside getView, and its yes button starts Pdfviewer with that row's
 * value.
 */
package com.welteto.verifydocument.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.pdfviewerr.Pdfviewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows key and value lists side by side, pairing them by position, with alternating row colours.
 * A "watch video" row offers to open its value in Pdfviewer.
 */
public class Documentad extends ArrayAdapter<String> {

    private final Activity context;
    private List<String> key;
    private List<String> value;

    /**
     * Null until the first "watch video" row is bound and never cleared after that, so this
     * adapter shows the dialog at most once, for the position that first triggered it.
     */
    private android.app.AlertDialog.Builder sayWindows = null;


    public Documentad(Activity context, ArrayList<String> key, ArrayList<String> value ) {
        super(context, R.layout. custom, key);
        this.context = context;
        this.key = key;
        this.value =value;

    }

    @Override
    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The recycled view passed in is ignored, so every call inflates a fresh row.
        View rowView= inflater.inflate(R.layout. custom, null,true);

        TextView keyText = rowView.findViewById(R.id.key);
        TextView valueText = rowView.findViewById(R.id.value);
        CardView linear=rowView.findViewById(R.id.LinearLa);

        // Example: key "Issuer" with value "Ministry" renders as "Issuer  :" and " Ministry".
        keyText.setText(String.format("%s  :", key.get(position)));

        valueText.setText(String.format(" %s", value.get(position)));
        if(position%2==0)
        {
            linear.setBackgroundColor(Color.parseColor("#e9f5fa"));
        }
        else {
            linear.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
        // equals is case-sensitive, so only this exact lowercase label triggers the dialog.
        if(key.get(position).equals("watch video"))
        {
            // Ask only once whether the video should be opened
            if (sayWindows == null) {
                sayWindows = new android.app.AlertDialog.Builder(context);
                sayWindows.setPositiveButton(R.string.yes, null);
                sayWindows.setNegativeButton(R.string.no, null);
                sayWindows.setCancelable(false);
                sayWindows.setTitle(R.string.showved);
                final android.app.AlertDialog mAlertDialog = sayWindows.create();
                // The buttons are attached in onShow because getButton gives no button before the
                // dialog is shown; the null listeners above only create the buttons.
                mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(final DialogInterface dialog) {

                        // position is captured from this getView call, so the value opened belongs
                        // to the row that built the dialog.
                        mAlertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                dialog.dismiss();
                                Intent v = new Intent(context, Pdfviewer.class);
                                // The parameter is appended as is, so a value v is sent as v +
                                // "?start=68" under the extra "url".
                                v.putExtra("url", value.get(position)+"?start=68" );
                                context.startActivity(v);

                            }
                        });
                        mAlertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                dialog.dismiss();

                            }
                        });
                    }
                });
                mAlertDialog.show();
            }




        }

        return rowView;

    };
}
