/*
 * Sets up a screen offering three subscription-activation options. Each option inflates the shared
 * cardview_refill_choose layout, fills in its number and Arabic title, hides the icon and sets its
 * own background drawable. The card is then added to one of three container layouts from
 * activity_refill_user. A click on a container starts OurAgentsActivity, OfficePointActivity or
 * ZainCashActivity.
 */
package com.example.edctelecom.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.edctelecom.R;

public class RefillUserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refill_user);
        // Assumes the theme supplies an action bar; getSupportActionBar returns null when it does
        // not.
        getSupportActionBar().setTitle("تفعيل الاشتراك");

        LinearLayout linearLayoutrefillitem ;
        linearLayoutrefillitem = findViewById(R.id.RefillLinearPoints);

        // Inflated without a parent, so the layout params on the card's root are dropped; addView
        // later gives it the container's default params.
        View itemrefill = getLayoutInflater().inflate(R.layout.cardview_refill_choose,null);
        TextView id1 = itemrefill.findViewById(R.id.cardvies_refill_idtext);
        TextView title1 =  itemrefill.findViewById(R.id.cardvies_refill_textchoose);
        ImageView icon1 = itemrefill.findViewById(R.id.cardvies_refill_imageicon);

        id1.setText("1");
        title1.setText("وكلائنا");
        icon1.setImageResource(R.drawable.selectedagents);
        // The icon is assigned but hidden with GONE, so it takes no space and only the background
        // drawable shows.
        icon1.setVisibility(View.GONE);
        LinearLayout linearback1 = itemrefill.findViewById(R.id.cardvies_refill_linearback);

        linearback1.setBackground(getResources().getDrawable(R.drawable.graphmorepoints));

        linearLayoutrefillitem.addView(itemrefill);




        // The listener is on the container, not on the inflated card inside it.
        linearLayoutrefillitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OurAgentsActivity.class);
                startActivity(intent);
            }
        });






        LinearLayout linearLayoutrefillitem2 ;
        linearLayoutrefillitem2 = findViewById(R.id.RefillLinearMain);

        // Registering before the card is added makes no difference, because the listener belongs
        // to the container, not to the card.
        linearLayoutrefillitem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OfficePointActivity.class);
                startActivity(intent);
            }
        });

        View itemrefill2 = getLayoutInflater().inflate(R.layout.cardview_refill_choose,null);
        TextView id2 = itemrefill2.findViewById(R.id.cardvies_refill_idtext);
        TextView title2 =  itemrefill2.findViewById(R.id.cardvies_refill_textchoose);
        ImageView icon2 = itemrefill2.findViewById(R.id.cardvies_refill_imageicon);


        id2.setText("2");
        title2.setText("المقر الرئيسي");
        icon2.setImageResource(R.drawable.officepoint);
        icon2.setVisibility(View.GONE);
        LinearLayout linearback2 = itemrefill2.findViewById(R.id.cardvies_refill_linearback);

        linearback2.setBackground(getResources().getDrawable(R.drawable.graphprincipalidea));

        linearLayoutrefillitem2.addView(itemrefill2);
        



        LinearLayout linearLayoutrefillitem3 ;
        linearLayoutrefillitem3 = findViewById(R.id.RefillLinearZainCash);

        View itemrefill3 = getLayoutInflater().inflate(R.layout.cardview_refill_choose,null);
        TextView id3 = itemrefill3.findViewById(R.id.cardvies_refill_idtext);
        TextView title3 =  itemrefill3.findViewById(R.id.cardvies_refill_textchoose);
        ImageView icon3 = itemrefill3.findViewById(R.id.cardvies_refill_imageicon);


        id3.setText("3");
        title3.setText("زين كاش");
        // Unlike the first two options, this card sets no icon image and only hides the icon view.
        icon3.setVisibility(View.GONE);
        LinearLayout linearback3 = itemrefill3.findViewById(R.id.cardvies_refill_linearback);

        linearback3.setBackground(getResources().getDrawable(R.drawable.zaincashcardview));

        linearLayoutrefillitem3.addView(itemrefill3);


        // Opens ZainCashActivity through the application context, like the other two options.
        linearLayoutrefillitem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ZainCashActivity.class);
                startActivity(intent);
            }
        });





    }
}
