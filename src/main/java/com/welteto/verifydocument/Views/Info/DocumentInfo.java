/*
 * Displays a verification result passed in the launching Intent. onCreate chooses the model by the
 * length of the "code" extra: exactly 109 characters reads a Verifyv1Response from "qr", and
 * anything else reads a Verifydocument. Each path fills one of two list views according to the
 * document's language id. It also sets which floating buttons show, from the code length and the
 * "ed" extra. Finally, onCreate either starts DownloadFile for a PDF URL or decides whether btnPdf
 * offers images. The btnPdf click handler repeats the 109-length test, because only the model
 * chosen in onCreate is non-null. feedback forwards the codes to FeedbackActivity, and qrsh turns
 * the code into a QR bitmap for Qrrequist.
 */
package com.welteto.verifydocument.Views.Info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.welteto.verifydocument.Adapters.Documentad;
import com.welteto.verifydocument.Models.VerificationD.Verifydocument;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1Response;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Qrrequist.Qrrequist;
import com.welteto.verifydocument.Views.pdfviewerr.Pdfviewer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public class DocumentInfo extends Activity {
    public static final String token = "";
    /**
     * Exactly one of these two is assigned in onCreate, depending on code.length() == 109. Later
     * code repeats that test to know which one it may read.
     */
    Verifydocument verifyDocument;
    Verifyv1Response verifyV1Document;
    /**
     * The buttons work in pairs by language. floatingActionButton and floatingActionButton3 belong
     * to listView1 (language id 1), while floatingActionButton1 and floatingActionButton2 belong
     * to listView2.
     */
    FloatingActionButton floatingActionButton, floatingActionButton1, floatingActionButton2, floatingActionButton3;
    private Button btnPdf;
    ImageView btnComment;
    TextView tvHeader;
    private ProgressBar mProgressBar;
    File pdfFolder;
    String code, ed;
    /**
     * A non-empty value here starts the background download at the end of onCreate, and that takes
     * priority over Imageurl.
     */
    String PDFurl = null;
    String Imageurl = null;
    ImageView imgProductImage;
    String docName = null;
    /**
     * Each holds the last index at which Logo, ProductPicture or ProductName was found, or -1.
     * They are used to blank those rows before the list is built.
     */
    int logoRow = -1, pictureRow = -1, nameRow = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_info);
        imgProductImage = findViewById(R.id.imgProductImage);
        btnComment = findViewById(R.id.btnENComment);
        tvHeader = findViewById(R.id.header);
        mProgressBar = findViewById(R.id.progressBarEnResult);
        mProgressBar.setIndeterminate(true);
        code = getIntent().getStringExtra("code");
        ed = getIntent().getStringExtra("ed");

        // The "code" extra must be present, since its length is taken here without a null check.
        // The "ed" extra is likewise required by both branches below.
        if (code.length() == 109) {

            verifyV1Document = (Verifyv1Response) getIntent().getSerializableExtra("qr");
            docName = verifyV1Document.result.documentTypeName;

            // listOfKeys and listOfValues are paired by position: entry i of one belongs with
            // entry i of the other, and Documentad receives them as two parallel lists.
            Set<String> keys = verifyV1Document.result.documentMetaData.keySet();
            Collection<String> keysextra = new ArrayList<String>();
            Collection<String> valuesextra = new ArrayList<String>();
            // Each element of extraDocumentData contributes its own metadata map. Its keys and
            // values are collected into the two collections in the same loop.
            for (int i = 0; i < verifyV1Document.result.extraDocumentData.size(); i++) {
                keysextra.addAll(verifyV1Document.result.extraDocumentData.get(i).documentMetaData.keySet());
                valuesextra.addAll(verifyV1Document.result.extraDocumentData.get(i).documentMetaData.values());
            }

            Collection<String> values = verifyV1Document.result.documentMetaData.values();
            ArrayList<String> listOfKeys = new ArrayList<String>(keys);
            ArrayList<String> listOfValues = new ArrayList<String>(values);
            // The metadata of every extra entry is appended after the main entries, in entry order,
            // with keys and values kept in matching order.
            if (keysextra != null) {
                listOfKeys.addAll(keysextra);
                listOfValues.addAll(valuesextra);
            }

            tvHeader.setText(verifyV1Document.result.documentTypeName);

            ListView lv = findViewById(R.id.listView1);
            @SuppressLint("WrongViewCast") ListView lv2 = findViewById(R.id.listView2);
            floatingActionButton = findViewById(R.id.floatingActionButton);
            floatingActionButton1 = findViewById(R.id.floatingActionButton1);
            floatingActionButton2 = findViewById(R.id.floatingActionButton2);
            floatingActionButton3 = findViewById(R.id.floatingActionButton3);
            btnPdf = findViewById(R.id.infoResultPdf);
            // btnPdf starts inactive with the wpdf background. DownloadFile.onPostExecute
            // activates it and makes it visible once the attachment has been fetched.
            btnPdf.setActivated(false);
            btnPdf.setBackgroundResource(R.mipmap.wpdf);
            // Language id 1 uses listView1 and its buttons; every other value uses listView2. Each
            // branch hides the other pair so that only one set is visible.
            if (verifyV1Document.result.langId == 1) {
                lv.setVisibility(View.VISIBLE);
                lv2.setVisibility(View.GONE);

                // In this branch code has 109 characters, so the length test passes and the button
                // is made visible.
                if (code.length() != 16) {
                    floatingActionButton3.setVisibility(View.VISIBLE);
                }
                floatingActionButton2.setVisibility(View.GONE);
                // An "ed" value of "0" hides the edit-side button; any other value shows it.
                if (ed.equals("0")) {
                    floatingActionButton.setVisibility(View.GONE);
                } else {
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
                floatingActionButton1.setVisibility(View.GONE);
                Documentad customList = new Documentad(this, listOfKeys, listOfValues);
                lv.setAdapter(customList);
                // Item taps are accepted but have no effect in this path.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    }
                });
            } else {
                lv2.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                if (code.length() != 16) {
                    floatingActionButton2.setVisibility(View.VISIBLE);
                }
                floatingActionButton3.setVisibility(View.GONE);
                if (ed.equals("0")) {
                    floatingActionButton1.setVisibility(View.GONE);
                } else {
                    floatingActionButton1.setVisibility(View.VISIBLE);
                }
                floatingActionButton.setVisibility(View.GONE);
                Documentad customList = new Documentad(this, listOfKeys, listOfValues);
                lv2.setAdapter(customList);
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                    }
                });
            }

            // Only the first attachment is used. An empty list leaves PDFurl null, and because
            // Imageurl is never set on this path, btnPdf ends up hidden.
            if (verifyV1Document.result.attachements.size() != 0) {
                PDFurl = verifyV1Document.result.attachements.get(0).toString();
            }
        } else {
            // Every code length other than 109 lands here, including 16-character codes. With a
            // 16-character code, the length checks below leave floatingActionButton2 and
            // floatingActionButton3 in their layout state.
            verifyDocument = (Verifydocument) getIntent().getSerializableExtra("qr");
            docName = verifyDocument.result.docName;
            tvHeader.setText(docName);
            // Logo, ProductPicture and ProductName rows are shown as images and header text rather
            // than as list rows. logoRow, pictureRow and nameRow hold the last index at which each
            // key was found, or -1 if it was not found.
            for (int i = 0; i < verifyDocument.result.document.size(); i++) {
                if (verifyDocument.result.document.get(i).key.equals("Logo")) {
                    btnComment.setVisibility(View.VISIBLE);
                    // Picasso loads the logo asynchronously, so the loop continues before the
                    // image arrives.
                    Picasso.get().load(verifyDocument.result.document.get(i).value).into(btnComment);
                    logoRow = i;
                }
                if (verifyDocument.result.document.get(i).key.equals("ProductPicture")) {
                    imgProductImage.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The progress bar is hidden on both success and error, so a failed picture
                    // load does not leave the spinner running.
                    Picasso.get().load(verifyDocument.result.document.get(i).value).into(imgProductImage, new Callback() {
                        @Override
                        public void onSuccess() {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });
                    pictureRow = i;
                }
                if (verifyDocument.result.document.get(i).key.equals("ProductName")) {
                    // A ProductName row overrides the docName header that was set just above.
                    // docName itself is unchanged, so qrsh still passes the original name.
                    tvHeader.setText(verifyDocument.result.document.get(i).value);
                    nameRow = i;
                }
            }
            // The rows are emptied in place and then removed together, so no removal shifts the
            // index of another.
            if (logoRow != -1) {

                verifyDocument.result.document.set(logoRow, null);
            }
            if (pictureRow != -1) {
                verifyDocument.result.document.set(pictureRow, null);
            }
            if (nameRow != -1) {
                verifyDocument.result.document.set(nameRow, null);
            }
            // Every null element goes, including any that were already in the list. Example: a
            // five-row list with Logo at 0 and ProductName at 3 has rows 0 and 3 nulled, then rows
            // 1, 2 and 4 remain as positions 0, 1 and 2.
            verifyDocument.result.document.removeAll(Collections.singleton(null));
            ListView lv = findViewById(R.id.listView1);
            @SuppressLint("WrongViewCast") ListView lv2 = findViewById(R.id.listView2);
            floatingActionButton = findViewById(R.id.floatingActionButton);
            floatingActionButton1 = findViewById(R.id.floatingActionButton1);
            floatingActionButton2 = findViewById(R.id.floatingActionButton2);
            floatingActionButton3 = findViewById(R.id.floatingActionButton3);
            btnPdf = findViewById(R.id.infoResultPdf);
            btnPdf.setActivated(false);
            btnPdf.setBackgroundResource(R.mipmap.wpdf);

            PDFurl = verifyDocument.result.pdf;

            // image is read through toString, so a null image throws here. The exception is caught
            // and Imageurl stays null, which later hides btnPdf when there is no PDF either.
            try {
                Imageurl = verifyDocument.result.image.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Same language split as the 109 path, but rows go through CustomListAdapter over the
            // trimmed document list.
            if (verifyDocument.result.docLang == 1) {
                lv.setVisibility(View.VISIBLE);
                lv2.setVisibility(View.GONE);
                if (code.length() != 16) {
                    floatingActionButton3.setVisibility(View.VISIBLE);
                }
                floatingActionButton2.setVisibility(View.GONE);
                if (ed.equals("0")) {
                    floatingActionButton.setVisibility(View.GONE);
                } else {
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
                floatingActionButton1.setVisibility(View.GONE);
                // The adapter and this listener share the trimmed list, so the click index i
                // matches the adapter position. The adapter's one-time dialog on binding a "watch
                // video" row is separate from the dialog this listener builds on every tap.
                CustomListAdapter customList = new CustomListAdapter(this, verifyDocument.result.document);
                lv.setAdapter(customList);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        if (verifyDocument.result.document.get(i).key.equals("watch video")) {
                            // A new Builder is made per tap, so unlike the adapter's dialog, this
                            // one can appear any number of times.
                            AlertDialog.Builder    sayWindows = new AlertDialog.Builder(DocumentInfo.this);
                            sayWindows.setPositiveButton(R.string.yes, null);
                            sayWindows.setNegativeButton(R.string.no, null);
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
                                            Intent webvi = new Intent(DocumentInfo.this, Pdfviewer.class);
                                            // i is captured when the row is tapped. The URL gets
                                            // the same fixed suffix the adapter uses, e.g. "V"
                                            // becomes "V?start=68".
                                            webvi.putExtra("url", verifyDocument.result.document.get(i).value + "?start=68");
                                            startActivity(webvi);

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
                    }
                });

            } else {
                lv2.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                if (code.length() != 16) {
                    floatingActionButton2.setVisibility(View.VISIBLE);
                }
                floatingActionButton3.setVisibility(View.GONE);
                if (ed.equals("0")) {
                    floatingActionButton1.setVisibility(View.GONE);
                } else {
                    floatingActionButton1.setVisibility(View.VISIBLE);
                }
                floatingActionButton.setVisibility(View.GONE);
                CustomListAdapter customList = new CustomListAdapter(this, verifyDocument.result.document);
                lv2.setAdapter(customList);
                lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                        if (verifyDocument.result.document.get(i).key.equals("watch video")) {
                            // Same tap behaviour as the listView1 listener, applied to listView2.
                            AlertDialog.Builder  sayWindows = new AlertDialog.Builder(DocumentInfo.this);
                            sayWindows.setPositiveButton(R.string.yes, null);
                            sayWindows.setNegativeButton(R.string.no, null);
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
                                            Intent webvi = new Intent(DocumentInfo.this, Pdfviewer.class);
                                            webvi.putExtra("url", verifyDocument.result.document.get(i).value + "?start=68");
                                            startActivity(webvi);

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
                        } else Log.d("D", "elss");
                    }
                });

            }

        }

        // Taps on the logo image have no effect.
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Which model the handler reads depends on code length. On the 109 path it reads
        // attachment 0, and btnPdf is hidden at the end of onCreate when that list is empty.
        btnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (code.length() == 109) {
                    Intent pdfw = new Intent(DocumentInfo.this, Pdfviewer.class);
                    pdfw.putExtra("url", verifyV1Document.result.attachements.get(0).toString());
                    startActivity(pdfw);
                } else {
                    // A null or empty image opens the pdf URL with ACTION_VIEW in whatever app
                    // handles it. Otherwise the images go to InfoResultImage.
                    if (verifyDocument.result.image == null || verifyDocument.result.image.equals("")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(verifyDocument.result.pdf));
                        startActivity(browserIntent);
                    } else {
                        ArrayList<String> image = new ArrayList<>();
                        try {
                            // The image object is used directly when it is a list. If the cast
                            // throws, the catch falls back to a one-element list holding its
                            // string form.
                            image = (ArrayList<String>) verifyDocument.result.image;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            image.add(verifyDocument.result.image.toString());
                        }
                        Intent intent = new Intent(DocumentInfo.this, InfoResultImage.class);
                        intent.putStringArrayListExtra("arrImage", image);
                        startActivity(intent);
                    }
                }
            }
        });


        // A PDF URL takes priority: the spinner stays up until DownloadFile finishes. Without a
        // PDF, btnPdf is shown with the ddssdd background only when an image is present; otherwise
        // it is hidden along with the spinner.
        if (PDFurl != null && !PDFurl.isEmpty()) {
            mProgressBar.setVisibility(View.VISIBLE);
            new DownloadFile().execute(PDFurl, "CCTPdf.pdf");
        } else {
            if (Imageurl != null && !Imageurl.isEmpty()) {
                // Imageurl is only assigned on the Verifydocument path, so verifyDocument is
                // non-null whenever this line runs.
                if (verifyDocument.result.image == null || verifyDocument.result.image == "") {
                    btnPdf.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    btnPdf.setBackground(getResources().getDrawable(R.drawable.ddssdd));
                    btnPdf.setVisibility(View.VISIBLE);
                }
            } else {
                btnPdf.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void feedback(View w) {
        // "orgcod" is read from the Intent when the tap happens and passed on together with the
        // code field.
        String orgcode = getIntent().getStringExtra("orgcod");
        Intent feedback = new Intent(getApplicationContext(), FeedbackActivity.class);
        feedback.putExtra("code", code);
        feedback.putExtra("orgcod", orgcode);
        startActivity(feedback);
    }

    /**
     * The "code" extra is encoded as a 300×300 QR code with UTF-8 text, a one-module margin and
     * error correction level L. The bitmap and docName are passed to Qrrequist. If encoding fails,
     * the exception is printed and nothing is started.
     */
    public void qrsh(View w) {
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET,"UTF-8");
            hintMap.put(EncodeHintType.MARGIN,1);
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            BitMatrix bitMatrix = multiFormatWriter.encode(getIntent().getStringExtra("code"), BarcodeFormat.QR_CODE, 300, 300,hintMap);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            Intent q = new Intent(this,Qrrequist.class);
            q.putExtra("BitmapImage",bitmap);
            q.putExtra("D",docName);
            startActivity(q);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives (url, fileName), writes the file under the "CCTfile" folder at the external storage
     * root, and returns fileName. onPostExecute uses that name to decide whether to enable btnPdf.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            mProgressBar.setVisibility(View.VISIBLE);

            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            pdfFolder = new File(extStorageDirectory, "CCTfile");
            // The mkdir result is ignored, so an existing folder is reused. A failed createNewFile
            // is only printed, and the download is still attempted.
            pdfFolder.mkdir();
            File pdfFile = new File(pdfFolder, fileName);
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return fileName;
        }

        @Override
        protected void onPostExecute(String fileName) {
            super.onPostExecute(fileName);
            // doInBackground returns its second argument unchanged, so with the single call in
            // onCreate this always matches. btnPdf is then activated and shown.
            if (fileName.equals("CCTPdf.pdf")) {
                mProgressBar.setVisibility(View.GONE);
                btnPdf.setActivated(true);
                btnPdf.setVisibility(View.VISIBLE);
            }

        }
    }

}
