/*
 * Shows a payment option card built from the shared refill card layout, with its icon hidden and a
 * custom background, above a download card that opens the payment app's store listing. Everything
 * is set up in onCreate; the only interaction is the download card's click.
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

public class ZainCashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zain_cash);
        getSupportActionBar().setTitle("زين كاش");
        LinearLayout linearLayoutrefillitem=findViewById(R.id.ZaincashLinearZainCash);
        View itemrefill=getLayoutInflater().inflate(R.layout.cardview_refill_choose,null);
        TextView id=itemrefill.findViewById(R.id.cardvies_refill_idtext);
        TextView title=itemrefill.findViewById(R.id.cardvies_refill_textchoose);
        ImageView icon=itemrefill.findViewById(R.id.cardvies_refill_imageicon);
        // Fixed text values fill the reused card's id and title fields.
        id.setText("3");
        title.setText("زين كاش");
        icon.setVisibility(View.GONE);
        LinearLayout linearback=itemrefill.findViewById(R.id.cardvies_refill_linearback);
        linearback.setBackground(getResources().getDrawable(R.drawable.zaincashcardview));
        linearLayoutrefillitem.addView(itemrefill);
        CardView downloadcard=findViewById(R.id.ZaincashCardDownloadapp);
        downloadcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose which installed app opens the store link,
                // such as the Play Store or a browser.
                Intent web=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mobi.foo.zaincash"));
                startActivity(web);
            }
        });
    }
}
