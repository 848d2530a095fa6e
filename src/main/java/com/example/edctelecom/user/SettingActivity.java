/*
 * Settings screen that mirrors five boolean preferences onto switches and offers a logout that
 * clears the stored session. Each switch is initialised from its preference key and writes its new
 * state back under the same key as soon as it is clicked, through one shared editor. The logout
 * button is hidden when no token is stored. Confirming logout blanks the token and related values,
 * sets an OK result, opens DashBoardActivity and finishes this screen.
 */
package com.example.edctelecom.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class SettingActivity extends AppCompatActivity {

    Switch switch_problem_public;
    Switch switch_conn;
    Switch switch_note_before_48hours;
    Switch switch_note_before_12hours;
    Switch switch_note_before_6hours;
    Button logout;
    /**
     * These booleans only carry the stored value into setChecked at startup; clicks write to
     * preferences directly and do not update them.
     */
    private boolean problem_public;
    private boolean problem_connection;
    private boolean note_before_48hours;
    private boolean note_before_12hours;
    private boolean note_before_6hours;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    AlertDialog.Builder builder;

   private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setTitle("اعدادات التطبيق");
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        token = sp.getString("token","");
        // A missing key defaults to true, so on first run every notification switch starts
        // switched on.
        problem_public = sp.getBoolean("Setting_problem_public",true);
        switch_problem_public =  findViewById(R.id.Setting_switch_public_problem);
        switch_problem_public.setChecked(problem_public);
        switch_problem_public.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already toggled when the click listener runs, so isChecked()
                // returns the new state. The key written must match the one read above, or the
                // choice would not be restored next time.
                editor.putBoolean("Setting_problem_public",switch_problem_public.isChecked());
                // apply() updates the in-memory preferences immediately and writes to disk in the
                // background, so the click never waits on storage.
                editor.apply();

            }
        });


        problem_connection = sp.getBoolean("Setting_problem_connection",true);
        switch_conn =  findViewById(R.id.Setting_switch_disconnect);
        switch_conn.setChecked(problem_connection);
        switch_conn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("Setting_problem_connection",switch_conn.isChecked());
                editor.apply();

            }
        });



        note_before_48hours = sp.getBoolean("Setting_switch_note_before_48hours",true);
        switch_note_before_48hours =  findViewById(R.id.Setting_switch_48hours);
        switch_note_before_48hours.setChecked(note_before_48hours);
        switch_note_before_48hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("Setting_switch_note_before_48hours",switch_note_before_48hours.isChecked());
                editor.apply();

            }
        });





        note_before_12hours = sp.getBoolean("Setting_switch_note_before_12hours",true);
        switch_note_before_12hours =  findViewById(R.id.Setting_switch_12hours);
        switch_note_before_12hours.setChecked(note_before_12hours);
        switch_note_before_12hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("Setting_switch_note_before_12hours",switch_note_before_12hours.isChecked());
                editor.apply();

            }
        });






        note_before_6hours = sp.getBoolean("Setting_switch_note_before_6hours",true);
        switch_note_before_6hours =  findViewById(R.id.Setting_switch_6hours);
        switch_note_before_6hours.setChecked(note_before_6hours);
        switch_note_before_6hours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("Setting_switch_note_before_6hours",switch_note_before_6hours.isChecked());
                editor.apply();

            }
        });

logout = findViewById(R.id.SettingLogout);
// With no stored token there is no session to end, so the button is removed from the layout rather
// than just disabled.
if(token.isEmpty()){
logout.setVisibility(View.GONE);
}
logout.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        builder = new AlertDialog.Builder(SettingActivity.this);
        builder.setTitle("سيم تسجيل الخروج");
        builder.setMessage("اذا كنت متأكد من انك تريد حقاً تسجيل خروج اشتراكك من التطبيق اضغط موافق");
        builder.setPositiveButton("موافق",new DialogInterface.OnClickListener(){
        public void onClick(DialogInterface dialog, int which) {

            // Clear the stored session and location data
            editor.putString("token","");
            editor.putString("expire_date_username_string","");
            editor.putInt("limited",0);
            editor.putString("LongLocationRealUser","0");
            editor.putString("LatiLocationRealUser","0");
            editor.putInt("newRealLocation",0);
            editor.apply();
            Intent i = new Intent();
            i.putExtra("mes","sd");
            // The result only reaches the caller if this screen was started for a result; the
            // extra "mes" travels with it.
            setResult(RESULT_OK,i);

            // The dashboard is opened before finish(), so the user lands there instead of
            // returning to the previous screen.
            Intent dashboardintent = new Intent(getApplicationContext(),DashBoardActivity.class);
            startActivity(dashboardintent);
            finish();
        }
    }).setNegativeButton("لا اريد ذلك", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
            // Cancelling closes only the dialog and leaves every stored value unchanged.
            dialog.cancel();
        }
    });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
});


    }
}
