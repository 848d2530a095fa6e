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

/**
 * Shows a single Zain Cash card and a card that opens the app's store listing.
 */
public class ZainCashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zain_cash);
        getSupportActionBar().setTitle("زين كاش");
        LinearLayout linearLayoutticketitem3=(LinearLayout)findViewById(R.id.ZaincashLinearZainCash);
        // Inflated with no parent, so layout params from the card's root are not applied. addView
        // uses the container's default params.
        View itemtchoose3=getLayoutInflater().inflate(R.layout.cardview_refill_choose,null);
        TextView id3=(TextView) itemtchoose3.findViewById(R.id.cardvies_refill_idtext);
        TextView title3=(TextView) itemtchoose3.findViewById(R.id.cardvies_refill_textchoose);
        ImageView icon3=(ImageView)itemtchoose3.findViewById(R.id.cardvies_refill_imageicon);
        id3.setText("3");
        title3.setText("زين كاش");
        icon3.setVisibility(View.GONE);
        LinearLayout leanback3=(LinearLayout)itemtchoose3.findViewById(R.id.cardvies_refill_linearback);
        leanback3.setBackground(getResources().getDrawable(R.drawable.zaincashcardview));
        linearLayoutticketitem3.addView(itemtchoose3);
        CardView downloadcard=(CardView)findViewById(R.id.ZaincashCardDownloadapp);
        downloadcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the listing with ACTION_VIEW. If no installed app can handle the link,
                // startActivity throws ActivityNotFoundException.
                Intent web=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=mobi.foo.zaincash"));
                startActivity(web);
            }
        });
    }
}
