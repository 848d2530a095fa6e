/*
 * Error page that OurAgentsActivity opens when agent data fails to parse; it shows its layout with
 * the action bar hidden.
 */
package com.example.edctelecom.user;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OpsErrorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ops_error);
        getSupportActionBar().hide();
    }
}
