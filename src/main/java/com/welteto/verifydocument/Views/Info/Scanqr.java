/*
 * Scans barcodes and QR codes with a ZXing camera view and sends the first scanned text to the
 * free verification API. The flash, autofocus and camera choices are stored in AppPreference and
 * applied again each time the scanner starts in onResume; onPause stops the camera. Every scan is
 * appended to a stored result list, but verifyStarted lets only the first one start a request. The
 * response status becomes either a message dialog, whose OK button closes the activity, or a jump
 * to DocumentInfo with the result.
 */
package com.welteto.verifydocument.Views.Info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.welteto.verifydocument.Models.VerificationD.Verifydocument;
import com.welteto.verifydocument.Models.VerificationD.VerifydocumentFree;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Servece.CCTAPIBase;
import com.welteto.verifydocument.data.preference.AppPreference;
import com.welteto.verifydocument.data.preference.PrefKey;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Scanqr extends Activity {
    private ZXingScannerView zXingScannerView;
    private FloatingActionButton flash, focus, camera;

    /**
     * Both flags mirror the FLASH and FOCUS preferences and are written back on every toggle.
     */
    private boolean isFlash;
    private boolean isAutoFocus;

    /**
     * rearCamId and frontCamId stay 0 unless loadCams finds a camera facing that way.
     */
    private int camId;
    private int rearCamId;
    private int frontCamId;
    private ViewGroup contentFrame;
    private ArrayList<Integer> mSelectedIndices;
    private Context mContext;
    /**
     * Set to 1 on the first scan and never reset here, so each activity instance sends at most one
     * verification.
     */
    int verifyStarted = 0;
    CCTAPIBase base = new CCTAPIBase(this);
    ProgressDialog progDialog = null;

    /**
     * Non-null while a result dialog exists; CCTDialog does nothing while it is set, so only the
     * first message is shown.
     */
    AlertDialog responsDialogQ = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanqr);
        mContext = getApplicationContext();

        zXingScannerView = new ZXingScannerView(this);
        // The scanner view must exist before this call, since setupFormats applies the format list
        // only to a non-null view.
        setupFormats();
        // The stored flags are read before initView, whose icons show them.
        isFlash = AppPreference.getInstance(this).getBoolean(PrefKey.FLASH, false);
        isAutoFocus = AppPreference.getInstance(this).getBoolean(PrefKey.FOCUS, true);
        initView();
        initListener();
        camId = AppPreference.getInstance(this).getInteger(PrefKey.CAM_ID);
        // loadCams fills rearCamId and frontCamId, which the fallback below needs, and writes
        // rearCamId back to "cam_id", so the stored camera is overwritten on every launch.
        loadCams();
        if (camId == -1) {
            camId = rearCamId;
        }
    }

    private void initView() {
        contentFrame = findViewById(R.id.content_frame);
        flash = findViewById(R.id.flash);
        focus = findViewById(R.id.focus);
        camera = findViewById(R.id.camera);
        initConfigs();
    }

    private void initListener() {
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlash();
            }
        });
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocus();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCamera();
            }
        });

        zXingScannerView.setResultHandler(new ZXingScannerView.ResultHandler() {
            @Override
            public void handleResult(Result result) {
                String selected = result.getText();
                // Every scan is appended, repeats included, so the stored list keeps duplicates.
                ArrayList<String> selectedList = AppPreference.getInstance(mContext).getStringArray(PrefKey.RESULT_LIST);
                selectedList.add(selected);
                AppPreference.getInstance(mContext).setStringArray(PrefKey.RESULT_LIST, selectedList);
                // The scanner stops after delivering a result; resuming it lets scanning continue
                // while a request runs, but later codes are only stored.
                zXingScannerView.resumeCameraPreview(this);
                if (selected == null) {
                    Log.d("d", "d");
                } else {

                    // only the first scanned code starts a verification
                    if (verifyStarted == 0) {
                        verifyStarted = 1;
                        Verifydocument(selected);
                    }

                }
            }
        });

    }

    /**
     * A view can have only one parent, and onResume may call this many times, so the scanner is
     * detached before it is added to contentFrame; the camera is then restarted with camId and the
     * saved flash and focus states.
     */
    private void activateScanner() {
        if (zXingScannerView != null) {
            if (zXingScannerView.getParent() != null)
                ((ViewGroup) zXingScannerView.getParent()).removeView(zXingScannerView);
            contentFrame.addView(zXingScannerView);
            if (zXingScannerView.isActivated())
                zXingScannerView.stopCamera();
            zXingScannerView.startCamera(camId);
            zXingScannerView.setFlash(isFlash);
            zXingScannerView.setAutoFocus(isAutoFocus);
        }
    }

    /**
     * An empty or missing selection means every format in ALL_FORMATS; otherwise each stored index
     * picks one entry from that list.
     */
    public void setupFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();

        if (mSelectedIndices == null || mSelectedIndices.isEmpty()) {
            mSelectedIndices = new ArrayList<>();
            for (int i = 0; i < ZXingScannerView.ALL_FORMATS.size(); i++) {
                mSelectedIndices.add(i);
            }

        }

        for (int index : mSelectedIndices) {
            formats.add(ZXingScannerView.ALL_FORMATS.get(index));
        }
        if (zXingScannerView != null) {
            zXingScannerView.setFormats(formats);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activateScanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (zXingScannerView != null) {
            zXingScannerView.stopCamera();
        }
    }

    private void toggleFlash() {
        // The icon shows the action the next tap performs: with flash on, the "off" icon is shown.
        if (isFlash) {
            isFlash = false;
            flash.setImageResource(R.drawable.ic_flash_on);
        } else {
            isFlash = true;
            flash.setImageResource(R.drawable.ic_flash_off);
        }
        AppPreference.getInstance(mContext).setBoolean(PrefKey.FLASH, isFlash);
        zXingScannerView.setFlash(isFlash);
    }

    private void toggleFocus() {
        if (isAutoFocus) {
            isAutoFocus = false;
            focus.setImageResource(R.drawable.ic_focus_on);
        } else {
            isAutoFocus = true;
            focus.setImageResource(R.drawable.ic_focus_off);
        }
        AppPreference.getInstance(mContext).setBoolean(PrefKey.FOCUS, isAutoFocus);
        zXingScannerView.setAutoFocus(isAutoFocus);
    }

    private void toggleCamera() {
        // Any camId other than the rear one switches to rear; with rear 0 and front 1, taps go 0,
        // 1, 0. The camera must be restarted for the new id to take effect.
        if (camId == rearCamId) {
            camId = frontCamId;
        } else {
            camId = rearCamId;
        }
        AppPreference.getInstance(mContext).setInteger(PrefKey.CAM_ID, camId);
        zXingScannerView.stopCamera();
        zXingScannerView.startCamera(camId);
    }

    /**
     * Sets the same icon pairing the toggles use, so the icons match the stored flags at start-up.
     */
    private void initConfigs() {
        if (isFlash) {
            flash.setImageResource(R.drawable.ic_flash_off);
        } else {
            flash.setImageResource(R.drawable.ic_flash_on);
        }

        if (isAutoFocus) {
            focus.setImageResource(R.drawable.ic_focus_off);
        } else {
            focus.setImageResource(R.drawable.ic_focus_on);
        }
    }

    private void loadCams() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Later cameras overwrite earlier ones with the same facing, so with back 0, front 1, back
        // 2 this gives rear 2 and front 1.
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCamId = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rearCamId = i;
            }
        }
        AppPreference.getInstance(mContext).setInteger(PrefKey.CAM_ID, rearCamId);
    }

    public void Verifydocument(String qr) {
        // The request carries the scanned text as code and an empty orgCode; Retrofit delivers
        // both callbacks on the main thread, so they can touch dialogs and start activities.
        VerifydocumentFree verifydocumentFree = new VerifydocumentFree();
        verifydocumentFree.code = qr;
        verifydocumentFree.orgCode = "";


        progDialog = new ProgressDialog(this);
        progDialog.setMessage(getString(R.string.pleasewait));
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
        progDialog.setCancelable(true);
        base.Verifyqrfree(verifydocumentFree).enqueue(new Callback<Verifydocument>() {
            @Override
            public void onResponse(Call<Verifydocument> call, final Response<Verifydocument> response) {
                progDialog.dismiss();

                if (response.isSuccessful()) {

                    Verifydocument resdoc = response.body();
                    // 6, 4, 3 and 2 each show a message dialog, and 5 opens DocumentInfo. Any
                    // other status shows the not-valid message.
                    if (resdoc.status == 6) {
                        CCTDialog(getResources().getString(R.string.expired) + " " + resdoc.dateTime);
                    } else if (resdoc.status == 4) {
                        CCTDialog(getString(R.string.Productcodeisexpired));
                    } else if (resdoc.status == 3) {
                        CCTDialog(getString(R.string.invalidproductcode));
                    } else if (resdoc.status == 2) {
                        // The reason is appended only when it has more than one character;
                        // otherwise just the date is shown.
                        if (resdoc.deactiveReason.length() > 1) {
                            CCTDialog(getResources().getString(R.string.Deactivated) + "  " + resdoc.dateTime + getResources().getString(R.string.reason) + resdoc.deactiveReason);
                        } else {
                            CCTDialog(getResources().getString(R.string.Deactivated) + "  " + resdoc.dateTime);
                        }
                    } else if (resdoc.status == 5) {
                        // The whole response object is passed on with the code, an empty "orgcod"
                        // and "ed" set to "0"; finish removes the scanner from the back stack.
                        Intent intent = new Intent(Scanqr.this, DocumentInfo.class);
                        intent.putExtra("qr", resdoc);

                        intent.putExtra("code", qr);
                        intent.putExtra("orgcod", "");
                        intent.putExtra("ed", "0");
                        startActivity(intent);
                        finish();
                    } else {
                        CCTDialog(getString(R.string.notvalid));
                    }
                } else {
                    // 404 shows the not-found message; every other error code the API error.
                    if (response.code() == 404) {
                        CCTDialog(getString(R.string.notfound));
                    } else {
                        CCTDialog(getString(R.string.apierror));
                    }

                }
            }

            @Override
            public void onFailure(Call<Verifydocument> call, Throwable t) {
                // On a network failure the activity closes without showing any message.
                progDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * The dialog cannot be dismissed by Back; its OK button closes it and ends the activity,
     * returning to the previous screen.
     */
    public void CCTDialog(String msg) {
        if (responsDialogQ == null) {
            responsDialogQ = new AlertDialog.Builder(Scanqr.this).setCancelable(false).setMessage(msg).setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (responsDialogQ != null && responsDialogQ.isShowing()) {
                        responsDialogQ.dismiss();
                    }
                    finish();
                }
            }).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing and clearing the reference here lets a later CCTDialog call build a new
        // dialog.
        if (responsDialogQ != null) {
            responsDialogQ.dismiss();
            responsDialogQ = null;
        }
    }
}
