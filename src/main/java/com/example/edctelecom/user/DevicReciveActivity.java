/*
 * Shows the live status of a signal-receiving device reached over SSH and lets the user reboot it.
 * onCreate reads the login token and the device's address and SSH credentials from default shared
 * preferences, sends the user to login when there is no token or to Wi-Fi settings when no network
 * is connected, then wires the views. onResume starts two background loops when an address is
 * stored: one runs a signal script every second (every five while offline), the other builds a
 * device-details object every 45 seconds. Both loops feed the same bar, label and fields on the UI
 * thread and end when the shared stoploop flag is set or when onPause, onStop or back cancels
 * them. When launched with isInYourLocation set to 1, the screen also gathers a GPS fix and saves
 * it to preferences.
 */
package com.example.edctelecom.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class DevicReciveActivity extends AppCompatActivity {

    AlertDialog.Builder builder;
    private Context context;
    /**
     * ipAddress is the device address from preferences; when it is empty, onResume starts no
     * polling.
     */
    private String token,ipAddress = "";
    /**
     * SSH credentials for the device, re-read from preferences in both onCreate and onResume.
     */
    private String usernamede = "", passwordde = "";
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Set from the isInYourLocation intent extra; only the value 1 starts location gathering in
     * onCreate.
     */
    private int isYourLocation = 0;
    /**
     * Marked volatile because getlocation writes these on the UI thread while TaskLocation reads
     * them on its background thread.
     */
    private volatile double accuracy, lat, lon;
    /**
     * Set by TaskLocation once a fix is accepted or it gives up.
     */
    private boolean okgps = false;
    /**
     * getlocation is called over and over, so this counter makes sure only the first call starts a
     * TaskLocation.
     */
    private int countgetgps = 0;
    DataOfApplication maindata =new DataOfApplication(this.cont);


    public GPStracker gpstracker;

    /**
     * valuepossignal is the signal plus 100 and is the bar position. With a maximum of 47, -53 dBm
     * fills the bar.
     */
    int valuepossignal = 0, valuesignal = 100, maxprogress = 47;
    int valueforcolorprogress = 0;
    /**
     * Label text shared by both polling tasks and written to textprogress at the end of each
     * update.
     */
    String textsignal = "انتظر قليلاً";

    ProgressBar pb;
    TextView textprogress;

    TextView versiontextview, modeltextview, uptimetextview, distincetextview, pppoetextview;
    CardView infocard, waitcard;
    Button reboot;

    TaskSSH taskssh;
    TaskSSHSignal tasksignal;
    /**
     * Shared stop flag read by both polling loops; lifecycle callbacks set it to true.
     */
    private boolean stoploop = false;


    /**
     * Blocking dialog shown while the device cannot be reached, cancelled as soon as a task
     * reports connection state "1".
     */
    CustomProgressBar loading = new CustomProgressBar(DevicReciveActivity.this, "جاري الاتصال بالجهاز", true);
    /**
     * Results handed from the background loops to onProgressUpdate; both tasks write signal, so
     * the last update to run decides the display.
     */
    String result_api = "", result_api2 = "";
    int signal = 0;
    int uptime = 0;
    int uptime2 = 0;
    int devdistence = 0;
    String version = "";
    String fwprefix = "";
    String devmodel = "", stringdistince = "", stringuptime = "";
    String namedevice = "";
    String s, s2, conn, sconn, conn2, sconn2;
    int resorse;
    boolean networkavailable = false;
    Context cont, cont2;


    @Override
    public void onPause() {
        super.onPause();
        // Sets the flag and cancels both tasks. cancel(true) interrupts their sleep, so each loop
        // sees isCancelled on its next check and exits.
        stoploop = true;
        loading.cancel();
        if (taskssh != null) {
            taskssh.cancel(true);
        }
        if (tasksignal != null) {
            tasksignal.cancel(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the flag so the tasks that onResume starts next are not stopped at once.
        stoploop = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        sp = PreferenceManager.getDefaultSharedPreferences(DevicReciveActivity.this);
        editor = sp.edit();
        this.token = sp.getString("token", "");
        this.ipAddress = sp.getString("ipdevicerecive", "");
        this.usernamede = sp.getString("userdevicerecive", "");
        this.passwordde = sp.getString("passdevicerecive", "");
        // Tasks are recreated on every resume because onPause cancelled the previous ones; with no
        // address, no SSH attempt is made.
        if(!ipAddress.isEmpty()) {
            stoploop = false;
            startasynctask();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stoploop = true;
        loading.cancel();
        if (taskssh != null) {
            taskssh.cancel(true);
        }
        if (tasksignal != null) {
            tasksignal.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same teardown as onPause and onStop, so no loop keeps polling after the user leaves.
        stoploop = true;
        loading.cancel();
        if (taskssh != null) {
            taskssh.cancel(true);
        }
        if (tasksignal != null) {
            tasksignal.cancel(true);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onStart runs after this and clears the flag again, and onResume then starts fresh tasks.
        stoploop = true;
        loading.cancel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_devic_recive);
        getSupportActionBar().setTitle("جهاز استلام الاشارة");

        sp = PreferenceManager.getDefaultSharedPreferences(DevicReciveActivity.this);
        editor = sp.edit();
        this.token = sp.getString("token", "");
        this.ipAddress = sp.getString("ipdevicerecive", "");
        this.usernamede = sp.getString("userdevicerecive", "");
        this.passwordde = sp.getString("passdevicerecive", "");
        // Defaults to 0, so location gathering is off unless the caller asks for it.
        isYourLocation = getIntent().getIntExtra("isInYourLocation", 0);

        // =======================================================================================================================
        // Check Location Permission
        // =======================================================================================================================

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);

        // cont is the activity context, used for the network check and the GPS tracker; context is
        // the application context, used for system services and UbntSSHDetalis.
        cont = DevicReciveActivity.this;
        context=getApplicationContext();

        // =======================================================================================================================
        // Open Login Window
        // =======================================================================================================================

        if (token.isEmpty()) {
            stoploop = true;
            Toast.makeText(getApplicationContext(), "يتطلب تسجيل الدخول", Toast.LENGTH_LONG).show();
            Intent loginintent = new Intent(getApplicationContext(), Loginuser.class);
            startActivity(loginintent);
            finish();
        } else if (!isWifiAvailable(cont)) {
            stoploop = true;
            Intent wifiSettingsIntent = new Intent(
                    android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(wifiSettingsIntent);
            finish();
        }

        gpstracker = new GPStracker(cont);
        cont2 = getApplicationContext();

        resorse = R.layout.item_our_agent;

        versiontextview = findViewById(R.id.DeviceVersion);
        modeltextview = findViewById(R.id.DeviceModel);
        uptimetextview = findViewById(R.id.DeviceUpTime);
        distincetextview = findViewById(R.id.DeviceDistince);
        pppoetextview = findViewById(R.id.DevicePPPOE);
        infocard = findViewById(R.id.DeviceCardInfo);
        waitcard= findViewById(R.id.DeviceCardWait);

        reboot = findViewById(R.id.DeviceReboot);
        // Stays disabled until a task reports connection state "1".
        reboot.setEnabled(false);
        reboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder = new AlertDialog.Builder(DevicReciveActivity.this);

                builder.setTitle("سيم اعادة تشغيل جهاز الاستقبال");
                builder.setMessage("هل انت متأكد من انك تريد اعادة تشغيل جهاز الاستقبال الخاص بك ؟");

                builder.setPositiveButton("نعم اعد تشغيل الجهاز", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Send the reboot command over SSH, then restart this screen
                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        // Runs on its own thread because the SSH call blocks. Once
                                        // RunCode returns, the screen closes and opens a fresh
                                        // copy of itself so polling starts again.
                                        ConnectionSSH sshc = new ConnectionSSH(ipAddress, 22, usernamede, passwordde);
                                        sshc.lists.add("reboot");
                                        sshc.RunCode();
                                        finish();
                                        Intent intt = new Intent(getApplicationContext(), DevicReciveActivity.class);
                                        startActivity(intt);
                                    }
                                };

                                thread.start();

                                // Disabled right away so a second reboot cannot be sent before the
                                // screen restarts.
                                reboot.setEnabled(false);

                                dialog.cancel();
                                Toast.makeText(getBaseContext(), "يرجى الانتظار قليلاً", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton("لا اريد ذلك", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.cancel();
                            }
                        });

                //Creating dialog box
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();

                alertDialog.show();

            }
        });

        textprogress = findViewById(R.id.DeviTextSignal);
        pb = findViewById(R.id.progressBarToday);
        // Bar range is 0 to 47, starting at position 0.
        pb.setMax(maxprogress);
        pb.setProgress(valuepossignal);
        textprogress.setTextColor(getResources().getColor(R.color.blue));
        textprogress.setText(textsignal);

        if(isYourLocation == 1){
            getlocation();
        }
    }

    private void startasynctask(){
        taskssh = new TaskSSH();
        // Both tasks loop until stoploop is set or they are cancelled. The thread pool lets them run
        // side by side, where the default serial executor would never start the second one.
        taskssh.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        tasksignal = new TaskSSHSignal();
        tasksignal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network reports CONNECTED. A null
     * NetworkInfo, meaning that type is absent, counts as not connected.
     */
    public static boolean isWifiAvailable(Context ctx)
    {

        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))
        {return true;}else {return  false;}
    }

    /**
     * Reads the tracker's current fix into lat, lon and accuracy for TaskLocation. If the tracker
     * has set gpsstop, it stops updates and finishes the activity. Otherwise it starts
     * TaskLocation on the first call only.
     */
    public void getlocation(){
        Location l = gpstracker.getLocation();
        if(gpstracker.gpsstop == true) {
            gpstracker.stopgetlocation();
            finish();
        }else if(countgetgps == 0){
            TaskLocation taskweb = new TaskLocation();
            taskweb.execute();
            countgetgps=1;
        }
        // A null fix leaves the previous values in place, and they start at 0, which TaskLocation
        // treats as no fix.
        if (l != null) {
            lat = l.getLatitude();
            lon = l.getLongitude();
            accuracy = l.getAccuracy();
        }
    }

    /**
     * Checks the shared fix fields every 4 seconds and asks the UI thread to refresh them through
     * getlocation, until it accepts a fix or gives up. It then reports "okgps" so the fix is
     * saved.
     */
    class TaskLocation extends AsyncTask<JSONObject, String, String> {

        private String result_api = "";

        @Override
        protected String doInBackground(JSONObject... obje) {
            int count_try_getlocation = 1;
            // The loop runs while okgps is false or fewer than six passes have run. If a good fix
            // arrives on pass 1, passes 2 to 5 repeat the accept branch without sleeping.
            while (okgps != true || count_try_getlocation < 6) {
                try {
                    // Accepts a fix accurate to 21 metres or better with a non-zero latitude and
                    // stores it in maindata.
                    if (accuracy > 0 && accuracy <= 21 && lat != 0) {
                        Location loc1 = new Location("");
                        loc1.setLatitude(lat);
                        loc1.setLongitude(lon);
                        maindata.setLocation_user(loc1);
                        okgps = true;
                    } else if (accuracy > 21 && lat != 0){
                        // A poor-accuracy fix asks the user to move the phone and retries for up
                        // to 10 passes. The 11th pass gives up.
                        if (count_try_getlocation <= 10) {
                            publishProgress("message", "الرجاء قم بتحريك او تغيير موقع هاتفك للحصول على افضل دقة للموقع");
                            Thread.sleep(4000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getlocation();
                                }
                            });
                        }else {
                            publishProgress("message", "لم يتمكن من تحديد الموقع الجغرافي");
                            okgps = true;
                        }
                    }else {
                        // No fix at all, meaning zero latitude or zero accuracy. Passes 1 to 8
                        // wait 4 seconds each and refresh; pass 9 shows a failure message and sets
                        // okgps, so the loop ends with the count at 10.
                        if(count_try_getlocation >= 9) {
                            publishProgress("message", "لم يتمكن من تحديد الموقع الجغرافي");
                            okgps = true;
                        }else {
                            Thread.sleep(4000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getlocation();
                                }
                            });
                        }
                    }

                    count_try_getlocation += 1;

                } catch (InterruptedException e) {
                }
            }
            // The "okgps" update runs on the UI thread and saves the fix. Location updates are
            // then stopped from this background thread.
            publishProgress("okgps");
            gpstracker.stopgetlocation();

            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                if (values[0].equals("message")) {
                    Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
                } else if (values[0].equals("okgps")) {
                    // Saves only when both coordinates are non-zero, so a give-up with no fix
                    // writes nothing. Coordinates are stored as strings, and newRealLocation 1
                    // marks them as fresh.
                    if(!(lon==0)&&!(lat==0)){
                        editor.putString("LongLocationRealUser", Double.toString(lon));
                        editor.putString("LatiLocationRealUser", Double.toString(lat));
                        editor.putInt("newRealLocation", 1);
                        editor.apply();
                    }
                }
            }catch (Exception ex){
            }
        }

    }

    /**
     * Polls the device's signal script over SSH and turns the output into the signal label and
     * bar, the connection flags and the loading dialog.
     */
    class TaskSSHSignal extends AsyncTask<JSONObject, String, String> {
        @Override
        protected String doInBackground(JSONObject... obje) {
            // Each task clears the flag as it starts. The lifecycle callbacks set it, and cancel the
            // tasks, to end both loops.
            stoploop = false;
            while (stoploop == false && !isCancelled()) {

                // A new SSH connection is opened on every pass; nothing is kept between passes.
                ConnectionSSH sshc2 = new ConnectionSSH(ipAddress, 22, usernamede, passwordde);
                sshc2.lists.add("/usr/www/signal.cgi");
                sshc2.RunCode();
                s2 = sshc2.getResult();
                // Connection state as text, where "1" means connected. sconn2 carries the done
                // marker, which "fild" marks as failed.
                sconn = String.valueOf(sshc2.getStateconnection());
                sconn2 = sshc2.getDone();
                // Drop the first line of the command output
                s2 = s2.substring(s2.indexOf(System.getProperty("line.separator")) + 1);
                result_api2 = s2;
                long waittime = 1000;

                // Checked after the SSH call. When offline, the state is forced to "2" and the
                // next pass waits 5 seconds instead of 1.
                networkavailable = isWifiAvailable(getBaseContext());
                if(networkavailable != true){
                    sconn = "2";
                    waittime = 5000;
                }

                publishProgress(result_api2,sconn,sconn2);
                try {
                    Thread.sleep(waittime);
                } catch (InterruptedException e) {
                }
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                // Starts at 0 and is set to -200 on every failure branch. The cases are checked in
                // order: state "1", state "2", done marker "fild", then anything else.
                signal = 0;
                if(values[1].equals("1")){
                    reboot.setEnabled(true);
                    loading.cancel();
                    // Records the BSSID of the current Wi-Fi access point and marks the device as
                    // connected whenever a connected update arrives.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
                    wifiManager.getDhcpInfo();
                    String macaddress = wifiManager.getConnectionInfo().getBSSID();
                    editor.putString("lastmacrouter",macaddress);
                    editor.putInt("isConnectUbntDevice", 1);
                    editor.apply();
                    // Each connected update also refreshes the GPS fields. If the tracker has set
                    // gpsstop, this call finishes the activity.
                    getlocation();
                    try {
                        // Expects JSON output with an integer "signal", which is kept in
                        // preferences as the last reading.
                        JSONObject objsignal = new JSONObject(values[0]);
                        signal = objsignal.getInt("signal");
                        editor.putInt("lastsignaldevicerecive", signal);
                        editor.apply();

                    } catch (Exception e) {
                        // Fallback for output that is not JSON: strip all whitespace, split on ';'
                        // and look for the exact token signal=-96. For example, "a=1; signal=-96;"
                        // gives {a=1, signal=-96}, which matches and switches to the wait card.
                        // Any other output leaves the signal at -200.
                        signal = -200;
                        String keyword = "signal=-96";

                        Set<String> words = new HashSet<>(Arrays.asList(values[0].replaceAll("\\s+","").split(";")));
                        if(words.contains(keyword)){
                            signal = -96;
                            infocard.setVisibility(View.GONE);
                            waitcard.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(values[1].equals("2")) {
                    // State "2" comes from the offline override in doInBackground.
                    Toast.makeText(getApplicationContext(), "تاكد من اتصالك بشبكة WIFI", Toast.LENGTH_SHORT).show();
                    if (loading.alertDialog.isShowing() != true) {
                        loading.show();
                    }
                    signal = -200;
                }else if(values[2].equals("fild")){
                    // A failed SSH attempt clears the connected flag that the state-"1" branch
                    // set.
                    editor.putInt("isConnectUbntDevice", 0);
                    editor.apply();
                    Toast.makeText(getApplicationContext(), "فشل الاتصال بالجهاز", Toast.LENGTH_SHORT).show();
                    if (loading.alertDialog.isShowing() != true) {
                        loading.show();
                    }
                    signal = -200;
                }else {
                    Toast.makeText(getApplicationContext(), "تأكد من اتصالك بالجهاز", Toast.LENGTH_SHORT).show();
                    if (loading.alertDialog.isShowing() != true) {
                        loading.show();
                    }
                    textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));
                    textprogress.setText("انتظر قليلاً");
                    signal = -200;

                }

                // -200 means no usable reading and shows the wait text. -96 or lower means no
                // signal. Anything higher shows the number with a colour band.
                if (signal == -200) {
                    textsignal = "انتظر قليلاً";
                    pb.setVisibility(View.GONE);
                    textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));
                } else if (signal <= -96) {
                    textsignal = "لاتوجد اشارة";
                    pb.setVisibility(View.GONE);
                    textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.orange));
                } else if (signal > -96) {
                    // Only a real reading above -96 hides the loading dialog and swaps the wait
                    // card for the info card.
                    loading.cancel();
                    infocard.setVisibility(View.VISIBLE);
                    waitcard.setVisibility(View.GONE);
                    textsignal = Integer.toString(signal);
                    pb.setVisibility(View.VISIBLE);
                    valuepossignal = signal + 100;
                    // Maps signal in dBm onto a 0–100 scale against a bar of 47 steps. For
                    // example, -60 gives 40 on the bar and round(100 / 47 * 40) = 85. Colour
                    // bands: -52 and up is over 100 (green), -64 to -53 is 77–100 (blue), -69 to
                    // -65 is 66–75 (yellow), -73 to -70 is 56–65 (orange), and -74 and below is 55
                    // or less (red).
                    valueforcolorprogress = (int) Math.round((100 / (double) maxprogress) * valuepossignal);

                    if (valueforcolorprogress > 100) {
                        textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.green));
                    } else if (valueforcolorprogress <= 100) {
                        textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));

                        if (valueforcolorprogress <= 55) {
                            textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.red));
                        } else if (valueforcolorprogress <= 65) {
                            textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.orange));
                        } else if (valueforcolorprogress <= 75) {
                            textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.yellow));
                        }
                    }
                } else {
                    pb.setVisibility(View.GONE);
                    textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));
                }


                // The -200 and no-signal branches do not update valuepossignal, so the hidden bar
                // keeps its last position.
                pb.setProgress(valuepossignal);
                textprogress.setText(textsignal);

            } catch (Exception ex) { }

        }

    }

    /**
     * Every 45 seconds, builds a UbntSSHDetalis on the background thread from the address,
     * credentials and application context, and hands it to the UI thread to fill the details card.
     */
    class TaskSSH extends AsyncTask<JSONObject, UbntSSHDetalis, String> {
        @Override
        protected String doInBackground(JSONObject... obje) {
            stoploop = false;
            while (stoploop == false && !isCancelled()) {
                UbntSSHDetalis sshc = new UbntSSHDetalis( ipAddress, usernamede, passwordde,context);
                publishProgress(sshc);
                try {
                    // cancel(true) interrupts this sleep, so a stop takes effect without waiting
                    // the full 45 seconds.
                    Thread.sleep(45000);
                } catch (InterruptedException e) {

                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the first pass. It hides the bar, shows the wait text
            // and opens the loading dialog until a connected update arrives.
            pb.setVisibility(View.GONE);
            textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));
            textprogress.setText("انتظر قليلاً");
            loading.show();
        }

        @Override
        protected void onPostExecute(String str) {
            // AsyncTask calls this only when the loop ends without cancellation, such as when
            // stoploop is set; a cancelled task goes to onCancelled instead.
            super.onPostExecute(str);
            loading.cancel();
        }

        @Override
        protected void onProgressUpdate(UbntSSHDetalis... values) {
            super.onProgressUpdate(values);
            try {
                // Overwrites the signal field that TaskSSHSignal also writes, so the display shows
                // whichever task updated last.
                signal = values[0].signal;
                uptime = values[0].uptime;
                uptime2 = values[0].uptime2;
                devdistence = values[0].devdistence;
                // This local version hides the field of the same name; the text view below uses
                // the local value.
                String version = values[0].version;
                fwprefix = values[0].fwprefix;
                devmodel = values[0].devmodel;
                stringdistince = values[0].stringdistince;
                stringuptime = values[0].stringuptime;
                namedevice = values[0].namedevice;
                int isplugedpppoe = values[0].isplugedpppoe;
                String Stringplugedpppoe = values[0].Stringplugedpppoe;


                // Unlike the signal task, the "2" and "fild" branches do not reset the signal, so
                // the display follows the value carried by the details object.
                if (values[0].conn.equals("1")) {
                    reboot.setEnabled(true);
                    loading.cancel();
                } else if (values[0].conn.equals("2")) {

                    if (loading.alertDialog.isShowing() != true) {
                        loading.show();
                    }
                }else if(values[0].conn2.equals("fild")){

                    if (loading.alertDialog.isShowing() != true) {
                        loading.show();
                    }

                }
                else {
                    textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));
                    textprogress.setText("انتظر قليلاً");

                    if (loading.alertDialog.isShowing() != true) {
                        loading.show();
                    }
                }

                // Same banding as the signal task, but here neither the cards nor the loading
                // dialog are changed.
                if (signal == -200) {
                    textsignal = "انتظر قليلاً";
                    pb.setVisibility(View.GONE);
                    textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));
                } else if (signal <= -96) {
                    textsignal = "لاتوجد اشارة";
                    pb.setVisibility(View.GONE);
                    textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.orange));
                } else if (signal > -96) {
                    textsignal = Integer.toString(signal);
                    pb.setVisibility(View.VISIBLE);
                    valuepossignal = signal + 100;
                    valueforcolorprogress = (int) Math.round((100 / (double) maxprogress) * valuepossignal);

                    if (valueforcolorprogress > 100) {
                        textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.green));
                    } else if (valueforcolorprogress <= 100) {
                        textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));

                        if (valueforcolorprogress <= 55) {
                            textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.red));
                        } else if (valueforcolorprogress <= 65) {
                            textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.orange));
                        } else if (valueforcolorprogress <= 75) {
                            textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.yellow));
                        }

                    }

                } else {

                    pb.setVisibility(View.GONE);
                    textprogress.setTextColor(getBaseContext().getResources().getColor(R.color.blue));

                }


                pb.setProgress(valuepossignal);
                textprogress.setText(textsignal);

                modeltextview.setText(devmodel);
                // Version and firmware prefix are joined with a single space.
                versiontextview.setText(version + " " + fwprefix);
                uptimetextview.setText(stringuptime);
                distincetextview.setText(stringdistince);
                pppoetextview.setText(Stringplugedpppoe);
                // A PPPoE value of 1 shows green; any other value shows red.
                if (isplugedpppoe == 1) {
                    pppoetextview.setTextColor(getBaseContext().getResources().getColor(R.color.green));
                } else {
                    pppoetextview.setTextColor(getBaseContext().getResources().getColor(R.color.red));
                }
            } catch (Exception ex) {
            }

        }

    }

}
