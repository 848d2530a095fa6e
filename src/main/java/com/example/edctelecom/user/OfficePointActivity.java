/*
 * Head-office screen. onCreate inflates one refill-style card with a title and background into the
 * main layout. It then wires two cards: one opens a fixed place in the Google Maps app, the other
 * opens the support call screen.
 */
package com.example.edctelecom.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.Locale;

public class OfficePointActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_point);
        getSupportActionBar().setTitle("المقر الرئيسي");
        LinearLayout linearLayoutrefillitem =findViewById(R.id.OfficeinearMain);
        // The card layout is shared with the refill screens. It is filled by hand here rather than
        // from data.
        View itemrefill = getLayoutInflater().inflate(R.layout.cardview_refill_choose, null);
        TextView id = itemrefill.findViewById(R.id.cardvies_refill_idtext);
        TextView title = itemrefill.findViewById(R.id.cardvies_refill_textchoose);
        ImageView icon = itemrefill.findViewById(R.id.cardvies_refill_imageicon);

        // The card's id text is set to a fixed "2". The icon is hidden right after being set, so
        // only the title and background show.
        id.setText("2");
        title.setText("المقر الرئيسي");
        icon.setImageResource(R.drawable.officepoint);
        icon.setVisibility(View.GONE);

        LinearLayout linearback = itemrefill.findViewById(R.id.cardvies_refill_linearback);
        linearback.setBackground(this.getResources().getDrawable(R.drawable.graphprincipalidea));

        linearLayoutrefillitem.addView(itemrefill);

        CardView map =findViewById(R.id.office_cardview_map);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The place address is fixed, so the Locale argument has no placeholders to
                // format.
                String uri = String.format(Locale.ENGLISH,"https://www.google.com/maps/place//data=!4m2!3m1!1s0x3fe7460d8b79f14d:0xde6c233690157a24?utm_source=mstt_1");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                // setPackage limits the view intent to the Google Maps app instead of offering a
                // chooser.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });

        CardView supp =findViewById(R.id.office_cardview_support);
        supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the support screen on top of this one. This screen stays on the back
                // stack.
                Intent intent=new Intent(getApplicationContext(),SupportcallActivity.class);
                startActivity(intent);
            }
        });



    }
}
