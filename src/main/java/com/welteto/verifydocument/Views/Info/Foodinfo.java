/*
 * Shows the details of a scanned product. The details arrive as the serializable extra "qr", a
 * Verifcationroot whose productInfo fills each text field. When the "ed" extra is "1" the ww
 * section is shown, and any other value hides it; the extra must be present, because equals is
 * called on it directly. The three dates go through SplitDateTime, and only their date part is
 * shown. Tapping the comment icon opens Addcompline with the product's acqrCode as "id".
 */
package com.welteto.verifydocument.Views.Info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welteto.verifydocument.Helper.SplitDateTime;
import com.welteto.verifydocument.Models.Verify.Verifcationroot;
import com.welteto.verifydocument.R;
import com.welteto.verifydocument.Views.Complin.Addcompline;

import de.hdodenhof.circleimageview.CircleImageView;

public class Foodinfo extends Activity {
    TextView pName, pDescription, pprimit, pstuts, pcuntry, dat1, dat2, company, psize, licenseExpirationDate;
    CircleImageView pimag;
    ImageView comment;
    Verifcationroot verifcationroot;
    LinearLayout ww;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodinfo);
        verifcationroot = (Verifcationroot) getIntent().getSerializableExtra("qr");
        ww = findViewById(R.id.ww);
        String ed = getIntent().getStringExtra("ed");
        if (ed.equals("1")) {
            ww.setVisibility(View.VISIBLE);
        } else {
            ww.setVisibility(View.GONE);
        }
        pName = findViewById(R.id.pName);
        licenseExpirationDate = findViewById(R.id.licenseExpirationDate);
        SplitDateTime d = new SplitDateTime(verifcationroot.productInfo.licenseExpirationDate);
        licenseExpirationDate.setText(d.getDate());
        company = findViewById(R.id.company);
        company.setText(verifcationroot.productInfo.companyName);
        pName.setText(verifcationroot.productInfo.productName);
        pDescription = findViewById(R.id.pDescription);
        // Description and packaging are joined by two spaces.
        pDescription.setText(String.format("%s  %s", verifcationroot.productInfo.productDescription, verifcationroot.productInfo.packaging));
        pprimit = findViewById(R.id.pprimit);
        pprimit.setText(verifcationroot.productInfo.licenseNO);
        pstuts = findViewById(R.id.pstuts);
        // The price is shown with a TRY suffix, so 12.5 becomes "12.5 TRY".
        pstuts.setText(String.format("%s TRY", verifcationroot.productInfo.price));
        dat1 = findViewById(R.id.dat1);
        SplitDateTime d1 = new SplitDateTime(verifcationroot.productInfo.productionDate);
        dat1.setText(d1.getDate());
        dat2 = findViewById(R.id.dat2);
        SplitDateTime d2 = new SplitDateTime(verifcationroot.productInfo.expirationDate);
        dat2.setText(d2.getDate());
        pcuntry = findViewById(R.id.pcuntry);
        pcuntry.setText(verifcationroot.productInfo.madeIn);
        psize = findViewById(R.id.psize);
        psize.setText(verifcationroot.productInfo.size);

        pimag = findViewById(R.id.ivProfile);
        // Picasso is asked to load the photo only when its URL is non-null and non-empty;
        // otherwise the layout's own image stays.
        if (verifcationroot.productInfo.productPhoto != null && !verifcationroot.productInfo.productPhoto.equals(""))
            Picasso.get().load(verifcationroot.productInfo.productPhoto).into(pimag);

        comment = findViewById(R.id.comment);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Foodinfo.this, Addcompline.class);
                intent.putExtra("id", verifcationroot.productInfo.acqrCode);
                startActivity(intent);
            }
        });
    }
}
