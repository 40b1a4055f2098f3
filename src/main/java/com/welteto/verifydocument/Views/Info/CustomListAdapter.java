/*
 * Binds a list of Document entries to rows of R.layout.custom and alternates each row's card
 * colour. It keeps a reference to the same list it hands to ArrayAdapter, so the row count and the
 * rows read in getView come from one list. The Builder field doubles as a latch: its first
 * assignment happens while a "watch video" row is being bound, and from then on the dialog branch
 * is skipped. The dialog's buttons get their real listeners in onShow, and "yes" opens Pdfviewer
 * with the row's value.
 */
package com.welteto.verifydocument.Views.Info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welteto.verifydocument.Models.VerificationD.Document;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.pdfviewerr.Pdfviewer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows Document rows as "key : value" pairs. When a row keyed "watch video" is bound, it asks
 * once whether to open that row's value in Pdfviewer.
 */
public class CustomListAdapter extends ArrayAdapter<Document> {
    /**
     * Null until the first "watch video" row is bound, and never cleared afterwards. That bounds
     * the dialog to one showing per adapter instance, even when scrolling rebinds the row.
     */
    private AlertDialog.Builder sayWindows = null;
    private final Activity context;
    /**
     * This is the same list object passed to super, so the positions ArrayAdapter reports index
     * into it directly.
     */
    private List<Document> documents;


    CustomListAdapter(Activity context,
                      ArrayList<Document> document) {
        super(context, R.layout.custom, document);
        this.context = context;
        this.documents = document;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and the recycled view argument is ignored. The lint
        // warning about this is suppressed.
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.custom, null, true);
        TextView keyText = rowView.findViewById(R.id.key);
        TextView valueText = rowView.findViewById(R.id.value);
        CardView linearLayout = rowView.findViewById(R.id.LinearLa);
        keyText.setText(String.format("%s  :", documents.get(position).key));
        valueText.setText(String.format(" %s", documents.get(position).value));
        // Even positions (0, 2, 4…) get the light blue card and odd positions get white. For
        // example, row 3 is white.
        if (position % 2 == 0) {
            linearLayout.setBackgroundColor(Color.parseColor("#e9f5fa"));
        } else {
            linearLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
        // Every Document bound here needs a non-null key, because equals is called on it for each
        // row.
        if (documents.get(position).key.equals("watch video") && sayWindows == null) {
            sayWindows = new AlertDialog.Builder(context);
            // The buttons start with null listeners. Real handlers are attached in onShow, because
            // getButton only returns the buttons once the dialog is showing.
            sayWindows.setPositiveButton(R.string.yes, null);
            sayWindows.setNegativeButton(R.string.no, null);
            // With cancel disabled, back presses and outside touches leave the dialog open, so
            // only the two buttons dismiss it.
            sayWindows.setCancelable(false);
            sayWindows.setTitle(R.string.showved);
            final AlertDialog mAlertDialog = sayWindows.create();
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    Button b = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent webvi = new Intent(context, Pdfviewer.class);
                            // position is captured when the dialog is built, so the URL comes from
                            // the row that triggered it. A fixed suffix is appended: a value "V"
                            // is sent as "V?start=68".
                            webvi.putExtra("url", documents.get(position).value + "?start=68");
                            context.startActivity(webvi);

                        }
                    });
                    Button c = mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    c.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            mAlertDialog.show();
        }
        return rowView;
    }

}
