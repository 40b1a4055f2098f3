/*
 * Stand-in for the KAlertDialog library, which no registry here serves: only the members this
 * app calls (Login, Desplayname, Verifyfree), built on Android's AlertDialog.
 */
package com.kinda.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

public class KAlertDialog extends AlertDialog {

    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final ProgressHelper progressHelper;
    private OnSweetClickListener confirmClickListener;

    public interface OnSweetClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    /** Colours the progress bar of a PROGRESS_TYPE dialog. */
    public static class ProgressHelper {
        private final ProgressBar progressBar;

        ProgressHelper(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setBarColor(int color) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public KAlertDialog(Context context, int alertType) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressHelper = new ProgressHelper(progressBar);
        if (alertType == PROGRESS_TYPE) {
            // A progress dialog shows the bar and has no confirm button.
            setView(progressBar);
        } else {
            // Types 1 (error) and 3 (warning) show the alert icon, 2 (success) the info icon.
            setIcon(alertType == SUCCESS_TYPE ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pressing confirm runs the listener, which decides whether to dismiss; without one the
        // dialog just closes. (A progress dialog's button stays hidden.)
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(KAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        setButton(BUTTON_POSITIVE, text, (OnClickListener) null);
        return this;
    }

    public KAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }
}
