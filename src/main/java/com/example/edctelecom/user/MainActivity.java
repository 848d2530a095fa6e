/*
 * Splash screen that registers a periodic background job and animates the logo and text. After a
 * short delay it opens either the update screen or the dashboard. The choice compares versionAPP
 * with version numbers read from default SharedPreferences, which this code only reads.
 * scheduleJob runs on every launch.
 */
package com.example.edctelecom.user;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

public class MainActivity extends AppCompatActivity {


    Animation animation ;
    ImageView imageView ;
    TextView textView ;
    SharedPreferences sp ;
    SharedPreferences.Editor editor ;
    /**
     * Compared with the stored LastVersionUpdate and MinVersionActive. Both default to 1, so no
     * update screen shows until larger values are saved.
     */
    int versionAPP = 1;
    private static final int OUR_JOB_ID = 100101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        scheduleJob();

        animation = AnimationUtils.loadAnimation(MainActivity.this,R.anim.loopalpha);
        imageView = findViewById(R.id.WelcomeimageView) ;
        textView = findViewById(R.id.WelcometextView) ;
        imageView.setAnimation(animation);
        textView.setAnimation(animation);

        Intent turn ;
        sp=PreferenceManager.getDefaultSharedPreferences(this);
        editor=sp.edit();

        int lastVersion = sp.getInt("LastVersionUpdate", 1);
        int minVersion = sp.getInt("MinVersionActive", 1);
        String urlUpdate = sp.getString("urlLastUpdate", "http://provider.example");

        // With versionAPP at 1: last 3 and min 2 gives action 2, last 3 and min 1 gives action 1,
        // and last 1 opens the dashboard whatever min is.
        if (lastVersion > versionAPP )
        {
            turn = new Intent(getApplicationContext(), NewVersionUpdateActivity.class);
            if (minVersion  > versionAPP ){
                turn.putExtra("action",2 );
                turn.putExtra("urlUpdate", urlUpdate);
            }else {
                turn.putExtra("action",1 );
                turn.putExtra("urlUpdate", urlUpdate);
            }

        }else {
            turn = new Intent(getApplicationContext(), DashBoardActivity.class);
        }

        // The anonymous Runnable can only capture an effectively final variable, so turn is copied
        // into intent.
        final Intent intent = turn;
        Thread thread = new Thread(new Runnable() {
            public int print = 0 ;
            @Override
            public void run() {
                try {
                    // Holds the splash for 1.5 seconds. An interrupt skips both startActivity and
                    // finish.
                    Thread.sleep(1500);
                    startActivity(intent);
                    finish();

                } catch (InterruptedException e) {
                }
            }
        });
        thread.start();
    }

    private void scheduleJob() {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(MyJobScheduler.EXTRA_DATA, "This is any type of data you want to pass it into the job to use it when job is triggered");

        // 15 * 60 * 1000 = 900000 ms, the shortest period JobScheduler allows for periodic jobs.
        long FIFTEEN_MINUTE_INTERVAL = 15 * 60 * 1000L;

        ComponentName componentName = new ComponentName(this, MyJobScheduler.class);
        // The fixed OUR_JOB_ID is reused on every launch, so schedule replaces the earlier job
        // rather than adding another. setPersisted requires the RECEIVE_BOOT_COMPLETED permission.
        JobInfo jobInfo = new JobInfo.Builder(OUR_JOB_ID, componentName)
                .setExtras(extras)
                .setPeriodic(FIFTEEN_MINUTE_INTERVAL)
                .setPersisted(true) // so this job persists after device reboot
                .build();

        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }
}
