/*
 * Builds a support screen whose rows open an info dialog, open web links through whatever app
 * handles them, or phone one of two fixed numbers. onCreate wires each row to its listener and, if
 * CALL_PHONE is not yet granted, asks for it through requestCALL, which may show a rationale
 * dialog first. Each call row checks the permission again when tapped. With the permission it
 * places the call through ACTION_CALL; without it, it opens the dialer with the number filled in,
 * so support stays reachable either way. CALL_PRE_CO links the request to
 * onRequestPermissionsResult.
 */
package com.example.edctelecom.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SupportcallActivity extends AppCompatActivity{

    /**
     * Rows looked up once in onCreate; each is a clickable container with a listener attached
     * there.
     */
    LinearLayout waht_supp,telegram, telegramCH, websiteb;
    LinearLayout asia, zain;
    /**
     * Reassigned on every tap of the info row, so it only ever holds the builder of the latest
     * dialog.
     */
    AlertDialog.Builder builder;
    /**
     * Request code passed to requestPermissions and compared in onRequestPermissionsResult; any
     * int works as long as both sides read this same field.
     */
    private int CALL_PRE_CO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supportcall);
        getSupportActionBar().setTitle("الاتصال بالدعم الفني");
        waht_supp = findViewById(R.id.Supp_what_supp);
        waht_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(SupportcallActivity.this);
                builder.setTitle("ماهو الدعم الفني ؟");
                builder.setMessage("الدعم الفني متواجد من الساعة التاسعة صباحاً حتى الساعة الثانية عشر منتصف الليل للاجابة عن استفساراتكم ووضع حلول لمشاكلكم");
                // The only button just cancels; setCancelable(true) below also lets back or an
                // outside tap close the dialog.
                builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


        telegramCH = findViewById(R.id.Supp_Telegram_Channal);
        telegramCH.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An http link with ACTION_VIEW lets the system choose a browser or an app
                // registered for that link.
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://t.me/example_channel"));
                startActivity(web);
            }
        });

        telegram = findViewById(R.id.Supp_Telegram);
        telegram.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://t.me/example_support"));
                startActivity(web);
            }
        });

        websiteb = findViewById(R.id.Supp_WebSite);
        websiteb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example"));
                startActivity(web);
            }
        });

        // Asked once when the screen opens so later taps can call directly; a refusal is tolerated
        // because the call rows fall back to the dialer.
        if( ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestCALL();
        }


        zain = findViewById(R.id.Supp_Call_Zain);
        zain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL requires CALL_PHONE, and starting it without the grant throws
                // SecurityException, hence the check below.
                Intent Intcall = new Intent(Intent.ACTION_CALL);
                Intcall.setData(Uri.parse("tel:07800000001"));
                // Checked at tap time rather than cached, because the user can grant or revoke the
                // permission in system settings while this screen exists.
                if (ContextCompat.checkSelfPermission(SupportcallActivity.this,android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:07800000001"));
                    startActivity(intent);
                }else{
                    startActivity(Intcall);
                }
            }
        });

        asia = findViewById(R.id.Supp_Call_Asia);
        asia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call-or-dial pattern as the zain row, with a different number.
                Intent Intcall = new Intent(Intent.ACTION_CALL);
                Intcall.setData(Uri.parse("tel:07700000002"));
                if (ContextCompat.checkSelfPermission(SupportcallActivity.this,android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:07700000002"));
                    startActivity(intent);
                }else{
                    startActivity(Intcall);
                }
            }
        });

    }


    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial that was not permanent.
     * In that case an explanation dialog comes first and the request is made only if the user
     * accepts. On a first request it is false, so the system prompt appears at once.
     */
    private void requestCALL() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(SupportcallActivity.this,android.Manifest.permission.CALL_PHONE) ){
            new AlertDialog.Builder(this)
                    .setTitle("طلب ترخيص")
                    .setMessage("لتسهيل عملية الاتصال المباشر بارقام الدعم الفني عند القيام بالضغط عليها يحتاج تطبيق اشتراكي الموافقة")
                    .setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SupportcallActivity.this,new String[]{android.Manifest.permission.CALL_PHONE},CALL_PRE_CO);
                        }
                    })
                    .setNegativeButton("ذكرني لاحقاً", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing without a request is harmless: onCreate checks again and
                            // repeats the request the next time the screen opens.
                            dialog.dismiss();
                        }
                    })
                    .create().show();

        }else{
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CALL_PHONE},CALL_PRE_CO);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // No action follows a grant or a denial here, since each call row reads the permission
        // itself when tapped.
        if (requestCode == CALL_PRE_CO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            }
        }
    }

}
