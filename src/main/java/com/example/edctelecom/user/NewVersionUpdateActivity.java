/*
 * Screen offered when a newer app version exists. The "now" card opens the update URL passed in
 * the starting intent. The "later" card returns to the dashboard, and it is hidden when the
 * intent's action extra is 2.
 */
package com.example.edctelecom.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class NewVersionUpdateActivity extends AppCompatActivity {

    CardView cardViewUpdateNow, cardViewUpdateLater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version_update);
        getSupportActionBar().hide();

        cardViewUpdateNow = findViewById(R.id.UpdateNow);
        cardViewUpdateLater = findViewById(R.id.UpdateLater);

        // A missing action extra defaults to 1, which keeps both choices. A value of 2 leaves only
        // the update button.
        final int action =getIntent().getIntExtra("action",1);
        final String  urlUpdate =getIntent().getStringExtra("urlUpdate");
        if (action == 2){
            cardViewUpdateLater.setVisibility(View.GONE);
        }
        cardViewUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent web = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(urlUpdate));
                startActivity(web);
                }
        });
        cardViewUpdateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes this screen, so pressing back from the dashboard does not return
                // here.
                Intent laterint = new Intent(getApplicationContext(), DashBoardActivity.class);
                startActivity(laterint);
                finish();
            }
        });
    }

}
