/*
 * Runs the main user dashboard: it reads the saved token and the "limited" flag from default
 * shared preferences, builds and animates the card grid, and routes each card either to its screen
 * or to login. A TaskWebDash fetch passes its JSON body to the UI thread. There it fills the
 * header with the account status. When the account matches the saved username, it records the
 * Wi-Fi BSSID, may start a connection check, and starts location sampling. getlocation and
 * TaskLocation share the volatile lat, lon and accuracy fields. The background loop re-calls
 * getlocation on the UI thread until a fix is good enough or its tries run out, then saves the
 * coordinates to preferences.
 */
package com.example.edctelecom.user;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * The token and limited values are read once in onCreate and used by every click listener. A login
 * done elsewhere only takes effect through a new instance, which is why onActivityResult closes
 * this one.
 */
public class DashBoardActivity extends AppCompatActivity {
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    CardView login, support, information, logs, rigster, earth, about, refillcard,typecards,tickets
            ,router,device,cheick,anunim,setting;
    /**
     * Entrance animations for the logo, the card area and the two header lines, loaded in onCreate
     * and attached once.
     */
    Animation animation,animation2,animation3,animation4;
    LinearLayout linearLayoutClass2,linerlogin;
    ImageView logo;
    TextView firsttextheader,secondtextheader,textcard1;
    RelativeLayout louk1,louk2,louk3,louk4,louk5,louk6,relitiNotiLogs,relitiNotiNews;
    /**
     * A value of 0 lets the router and network-check cards open. Any other value makes them show a
     * locked message instead.
     */
    private int limited;
    /**
     * Item labels for the dialog of the earth card. The index of the tapped item picks the URL
     * opened in the browser.
     */
    String[] value = {"عن ايرث لنك","اخبار ايرث لنك","معلومات اشتراكي"};
    AlertDialog.Builder alertdialogbuilder;
    Context context,cont,cont2;
    CustomProgressBar loading;
    private String token;
    int resorse;
    public GPStracker gpstracker;
    /**
     * Written on the UI thread by getlocation and read by the TaskLocation background loop, so
     * they are volatile to keep each thread seeing the other's latest values.
     */
    private volatile double lat,lon;
    /**
     * Set by the TaskLocation loop to tell it to stop sampling. It is one of the two exit
     * conditions checked by its while.
     */
    private boolean okgps=false;
    private volatile double accuracy;
    /**
     * Guard that lets only the first getlocation call start a TaskLocation. Later calls made by
     * that task only refresh the coordinates.
     */
    private int countgetgps=0;
    DataOfApplication maindata = new DataOfApplication(cont);
    ObjectAnimator flip;
    String result_api="";
    /**
     * Becomes 1 once the fetched account's userID matches the stored username, and is passed to
     * the device screen as "isInYourLocation".
     */
    private int realUserConnect=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        getSupportActionBar().hide();
        context=this;
        // Any failure while starting the scheduler service is swallowed, so the dashboard still
        // opens.
        try {
            Intent jobService = new Intent(this, MyJobScheduler.class);
            this.startService(jobService);
        }catch (Exception ex){}

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        token = sp.getString("token","");
        limited = sp.getInt("limited",0);
        // Location permission is requested at most once per install, and only when a token exists.
        // The flag saved right after the request stops later launches from asking again.
        if(sp.getInt("permisstionGPSRqquserappear",0)!=1) {
            if(!token.isEmpty()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION
                        }
                        , 123);
                editor.putInt("permisstionGPSRqquserappear", 1);
                editor.apply();
            }
        }
        cont=this;
        gpstracker=new GPStracker(this, true);
        cont2=getApplicationContext();
        resorse=R.layout.item_our_agent;

        // INTERNET is checked through hasPermissions, which returns false at the first permission
        // not granted.
        int PERMISSION_ALL = 1;
        String[] PERMISSIONS = {Manifest.permission.INTERNET};
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // The account fetch starts before the header views are looked up. Its results still reach
        // those views, because they are applied in onProgressUpdate on the UI thread after
        // onCreate has returned.
        TaskWebDash taskweb = new TaskWebDash();
        taskweb.execute();
        animation = AnimationUtils.loadAnimation(this,R.anim.movefromuptodown);
        animation2 = AnimationUtils.loadAnimation(this,R.anim.moveformodowntoup);
        animation3= AnimationUtils.loadAnimation(this,R.anim.movefromrighttoleft);
        animation4 = AnimationUtils.loadAnimation(this,R.anim.movefromlefttoright);
        firsttextheader = findViewById(R.id.DashtextTop1);
        secondtextheader = findViewById(R.id.DashtextTop2);
        textcard1=findViewById(R.id.DashTextCard1);
        linerlogin = findViewById(R.id.DashLinerLogin);

        support = findViewById(R.id.DashCardSupp);
        login = findViewById(R.id.DashCardLogin);
        information = findViewById(R.id.DashCardInfo);
        rigster=findViewById(R.id.DashCardRegist);
        earth=findViewById(R.id.DashCardEarth);
        about=findViewById(R.id.DashCardAbout);
        router=findViewById(R.id.DashCardRouter);
        device=findViewById(R.id.DashCardDevice);
        cheick=findViewById(R.id.DashCardChick);
        anunim=findViewById(R.id.DashCardAnunim);
        tickets=findViewById(R.id.DashCardTicket);


        typecards=findViewById(R.id.DashCardTyoeCards);
        refillcard=findViewById(R.id.DashCardRefill);
        setting=findViewById(R.id.DashCardSetting);
        logs=findViewById(R.id.DashCardLogs);
        logo=findViewById(R.id.DashLogo);
        linearLayoutClass2 = findViewById(R.id.DashLinearClass2);
        logo.setAnimation(animation);
        linearLayoutClass2.setAnimation(animation2);
        firsttextheader.setAnimation(animation3);
        secondtextheader.setAnimation(animation4);


        // Unread counts stored in preferences decide whether a red badge with the number is added.
        // A count of 0 or less adds none and leaves relitiNotiLogs or relitiNotiNews null.
        int countnotifiLogs = sp.getInt("countsnnewnotifilogs",0);

        if (countnotifiLogs>0){
            relitiNotiLogs=findViewById(R.id.DashRelativeLogNotifi);
            // The badge layout is inflated fresh and attached to its container. For example, a
            // stored count of 3 shows "3".
            View contentrelitiNotiLogs = getLayoutInflater().inflate(R.layout.relativenotificationred, null);
            TextView numberofnotifi = contentrelitiNotiLogs.findViewById(R.id.NumberOfNotifi);
            numberofnotifi.setText(Integer.toString(countnotifiLogs));
            relitiNotiLogs.addView(contentrelitiNotiLogs);
        }
        int countnotifinews = sp.getInt("countsnnewnotifinews",0);

        if (countnotifinews>0){
            relitiNotiNews=findViewById(R.id.DashRelativeLogNews);
            View contentrelitiNotiLogs = getLayoutInflater().inflate(R.layout.relativenotificationred, null);
            TextView numberofnotifi = contentrelitiNotiLogs.findViewById(R.id.NumberOfNotifi);
            numberofnotifi.setText(Integer.toString(countnotifinews));
            relitiNotiNews.addView(contentrelitiNotiLogs);
        }


        // With no token, a lock overlay is added over each of the six gated cards.
        if(token.isEmpty()){
            louk1=findViewById(R.id.DashRelativeLock);
            louk2=findViewById(R.id.DashRelativeLockRouter);
            louk3=findViewById(R.id.DashRelativeLockNotes);
            louk4=findViewById(R.id.DashRelativeLockCheck);
            louk5=findViewById(R.id.DashRelativeLockInfo);
            louk6=findViewById(R.id.DashRelativeLockTickets);

            // Each overlay is inflated separately because a single view can be attached to only
            // one parent.
            View contentlouk1 = getLayoutInflater().inflate(R.layout.relativelockdash, null);
            View contentlouk2 = getLayoutInflater().inflate(R.layout.relativelockdash, null);
            View contentlouk3 = getLayoutInflater().inflate(R.layout.relativelockdash, null);
            View contentlouk4 = getLayoutInflater().inflate(R.layout.relativelockdash, null);
            View contentlouk5 = getLayoutInflater().inflate(R.layout.relativelockdash, null);
            View contentlouk6 = getLayoutInflater().inflate(R.layout.relativelockdash, null);

            louk1.addView(contentlouk1);
            louk2.addView(contentlouk2);
            louk3.addView(contentlouk3);
            louk4.addView(contentlouk4);
            louk5.addView(contentlouk5);
            louk6.addView(contentlouk6);
        }



        // Gated cards follow one pattern: with a token they open their screen, and without one
        // they open login with request code 999.
        information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!token.isEmpty()) {
                    Intent infoin = new Intent(getApplicationContext(),InfoUserActivity.class);
                    startActivity(infoin);
                }else{
                    startActivityForResult(new Intent(getApplicationContext(),Loginuser.class),999);
                }
            }
        });
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent supportin = new Intent(getApplicationContext(),SupportcallActivity.class);
                    startActivity(supportin);
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginin = new Intent(getApplicationContext(),Loginuser.class);
                startActivity(loginin);
            }
        });
        rigster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!token.isEmpty()) {
                    Intent rigsterin = new Intent(getApplicationContext(), ReqiserUserActivity.class);
                    startActivity(rigsterin);
                }else{
                    startActivityForResult(new Intent(getApplicationContext(),Loginuser.class),999);
                }
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutin = new Intent(getApplicationContext(),about_edc.class);
                startActivity(aboutin);
            }
        });
        refillcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent refillin = new Intent(getApplicationContext(),RefillUserActivity.class);
                    startActivity(refillin);
            }
        });
        tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!token.isEmpty()) {
                    Intent ticketsin = new Intent(getApplicationContext(),TicketsUserActivity.class);
                    startActivity(ticketsin);
                }else{
                    startActivityForResult(new Intent(getApplicationContext(),Loginuser.class),999);
                }
            }
        });

        typecards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent typecardsin = new Intent(getApplicationContext(),TypeCardsActivity.class);
                startActivity(typecardsin);
            }
        });

        router.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!token.isEmpty()) {
                    // Router access needs both a token and limited equal to 0. Otherwise a message
                    // box with the lock animation is shown.
                    if (limited==0) {
                        Intent cheickin = new Intent(getApplicationContext(), RouterActivity.class);
                        startActivity(cheickin);
                    } else {
                        BoxMessage boxMessage= new BoxMessage(context,"مر على انتهاء اشتراكك مدة طويلة لذلك لا تستطيع استخدام هذا الامتياز الان", R.raw.lockkeyanimation,true);
                        boxMessage.show();
                    }
                }else{
                    startActivityForResult(new Intent(getApplicationContext(),Loginuser.class),999);
                }
            }
        });

        device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!token.isEmpty()) {
                    Intent devicein = new Intent(getApplicationContext(),DevicReciveActivity.class);
                    // Passes 0 until the account fetch has matched the logged-in user, then 1.
                    devicein.putExtra("isInYourLocation",realUserConnect);
                    startActivity(devicein);
                }else{
                    startActivityForResult(new Intent(getApplicationContext(),Loginuser.class),999);
                }
            }
        });
        logs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // relitiNotiLogs is only assigned when a logs badge was added. With no badge, the
                // null reference throws and the catch skips hiding.
                try {
                    relitiNotiLogs.setVisibility(View.GONE);
                }catch (Exception e){}
                Intent logsin = new Intent(getApplicationContext(),LogsNoteficationsActivity.class);
                startActivity(logsin);
                    }
                });

        cheick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!token.isEmpty()) {
                    if (limited==0) {
                        Intent cheickin = new Intent(getApplicationContext(), ChickNetDevicesActivity.class);
                        startActivity(cheickin);
                    } else {
                        BoxMessage boxMessage= new BoxMessage(context,"مر على انتهاء اشتراكك مدة طويلة لذلك لا تستطيع استخدام هذا الامتياز الان", R.raw.lockkeyanimation,true);
                        boxMessage.show();
                    }
                }else{
                    startActivityForResult(new Intent(getApplicationContext(),Loginuser.class),999);
                }
            }
        });

        anunim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    relitiNotiNews.setVisibility(View.GONE);
                }catch (Exception e){}
                Intent anunimin = new Intent(getApplicationContext(),AnunimRecycilActivity.class);
                startActivity(anunimin);
            }
        });

        earth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialogbuilder=new AlertDialog.Builder(DashBoardActivity.this);
                // The index of the tapped item maps 0, 1 and 2 to three fixed pages. Any other
                // index keeps the default home URL.
                alertdialogbuilder.setItems(value, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String urlearh="http://earthlink.iq";
                        if (which==0){
                            urlearh="https://earthlink.iq/ar/about-us/";
                         }else if(which==1){
                            urlearh="http://earthlink.iq/ar/blog/";
                        }else if (which==2){
                            urlearh="http://user.earthlink.iq";
                        }
                        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(urlearh));
                        startActivity(web);
                    }
                });
                AlertDialog dialog = alertdialogbuilder.create();
                dialog.show();
            }
        });

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings also uses request code 999, so returning from it with RESULT_OK closes
                // the dashboard as well.
                startActivityForResult(new Intent(getApplicationContext(),SettingActivity.class),999);
            }
        });



    }
    /**
     * Fetches the user's account data off the UI thread and hands the raw body to
     * onProgressUpdate, where all view and preference updates happen.
     */
    class TaskWebDash extends AsyncTask<JSONObject,String,String>{
        String datastring;
        @Override
        protected String doInBackground(JSONObject... obje) {
            try{
                // The request uses a 10000 ms (10 s) timeout and accepts any content type, since
                // the body is parsed as JSON later.
                String accountJson = Jsoup.connect(APIurlPost.serverUrl("https://ubapi.earthlink.iq/api/user/GetUserDataAr")).timeout(10000).
                        ignoreContentType(true).method(Connection.Method.GET).header("Authorization", "")
                        .execute().body();
                // Publishing the body sends it to the UI thread. If the request throws, nothing is
                // published and the header keeps its layout text.
                publishProgress(accountJson);
            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The BSSID of the current Wi-Fi connection identifies the router the phone is on. It
            // is stored on a user match and compared in the device check below.
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String macaddress = manager.getConnectionInfo().getBSSID();

            try {
                // Each field is an object holding a "value" string. If any of the first four is
                // missing, the JSONException skips the whole header update, but the device check
                // below still runs.
                JSONObject accountStatus = new JSONObject(values[0]);
                JSONObject oj = accountStatus.getJSONObject("accountStatus");
                String status = oj.getString("value");
                oj = accountStatus.getJSONObject("accountExpirationDate");
                String expirationdate = oj.getString("value");
                oj=accountStatus.getJSONObject("serviceStatusColor");
                String colorstatus=oj.getString("value");
                oj=accountStatus.getJSONObject("userID");
                String userID = oj.getString("value");
                // Only the logged-in user's own account updates the dashboard
                if (userID.equals(sp.getString("username_app",""))){
                    // Starting location here means coordinates are only sampled while the
                    // logged-in user's own account is being served.
                    realUserConnect=1;
                    getlocation();
                    editor.putString("lastmacrouter",macaddress);
                    editor.apply();
                    try {
                        oj = accountStatus.getJSONObject("activeDaysLeft");
                        // Only 1 or 2 remaining days show the expiry warning. For example, "2"
                        // selects the two-day wording, while "0", "3" or an empty value show
                        // nothing. A non-numeric value throws, and the inner catch ignores it.
                        if (!oj.getString("value").isEmpty()) {
                            int activeDaysLeft = Integer.parseInt(oj.getString("value"));
                            if (activeDaysLeft>0 && activeDaysLeft<3) {
                                String textNumber = "يوم واحد";
                                if (activeDaysLeft==2){
                                    textNumber = "يومين";
                                }
                                BoxMessage boxMessage = new BoxMessage(context, "عزيزي المشترك تبقى على انتهاء اشتراكك " + textNumber + " !\n" +
                                        "حيث سينتهي بتاريخ :\n" + expirationdate, R.raw.clouddisconnection, true);
                                boxMessage.show();
                            }
                        }
                    } catch (Exception e) {
                    }

                    if (!status.isEmpty()) {
                        firsttextheader.setText("اشتراكك "+status);
                    }

                    if (!expirationdate.isEmpty()) {
                        secondtextheader.setText(expirationdate);
                    }
                    // Orange turns both header lines yellow and Red turns both red. Any other
                    // color, with a non-empty expiration date, recolors only the date line.
                    if (colorstatus.equals("Orange")) {
                        secondtextheader.setTextColor(context.getResources().getColor(R.color.yellow));
                        firsttextheader.setTextColor(context.getResources().getColor(R.color.yellow));
                    }else if (colorstatus.equals("Red")){
                        secondtextheader.setTextColor(context.getResources().getColor(R.color.red));
                        firsttextheader.setTextColor(context.getResources().getColor(R.color.red));
                    }else if (!expirationdate.isEmpty()) {
                        secondtextheader.setTextColor(context.getResources().getColor(R.color.divider));
                    }
                }
            } catch (JSONException e) {
            }
            try {
                // The check runs only when the stored router BSSID equals the current one, the
                // device-connected flag is 1 and a token exists. After a user match the BSSID was
                // just saved, so the first condition holds.
                if (sp.getString("lastmacrouter", "").equals(macaddress) && sp.getInt("isConnectUbntDevice", 0) == 1 && !token.isEmpty()) {
                    String ipAddress = sp.getString("ipdevicerecive", "");
                    String usernamede = sp.getString("userdevicerecive", "");
                    String passwordde = sp.getString("passdevicerecive", "");
                    // Both notification settings default to true when they were never saved.
                    boolean problemInPublic = sp.getBoolean("Setting_problem_public",true);
                    boolean problemInconnection = sp.getBoolean("Setting_problem_connection",true);
                    ChickStatusConnection chickStatusConnection = new ChickStatusConnection(ipAddress,usernamede,passwordde,context,1,problemInPublic,problemInconnection);
                    chickStatusConnection.execute();
                }
            } catch (Exception ex) {
                }
            }
    }
    /**
     * Reads the tracker's latest fix into the shared fields. It is called from onProgressUpdate
     * and, every 4 s, from TaskLocation through runOnUiThread.
     */
    public void getlocation (){
        Location l=gpstracker.getLocation();

        // When the tracker reports gpsstop, tracking stops and the dashboard itself is closed.
        if(gpstracker.gpsstop==true){
            gpstracker.stopgetlocation();
            finish();
        }else if(countgetgps==0){
            TaskLocation taskweb = new TaskLocation();
            taskweb.execute();
            countgetgps=1;
        }
        // A null fix leaves lat, lon and accuracy at their previous values, so the loop keeps
        // seeing lat 0 until a first fix arrives.
        if(l!=null){
            lat=l.getLatitude();
            lon=l.getLongitude();
            accuracy=l.getAccuracy();
        }

    }
    /**
     * Returns true below API 23 or when context or permissions is null, without checking anything.
     * Otherwise it returns false at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&& context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Samples location in the background until a fix is accurate enough or the try limit is
     * reached, then tells the UI thread to save the coordinates.
     */
    class TaskLocation extends AsyncTask<JSONObject,String,String> {
        private String result_api="";
        @Override
        protected String doInBackground(JSONObject... obje) {
            int count_try_getlocation=1;
            // The loop exits only when okgps is true and the try count has reached 6. For example,
            // an accurate fix from the start still runs tries 1 to 5 and exits once the count
            // becomes 6.
            while(!okgps || count_try_getlocation <6) {
                try {
                    // A fix counts as good when accuracy is above 0 and at most 21 and latitude is
                    // non-zero. It is then handed to maindata.
                    if (accuracy > 0 && accuracy <=21 && lat !=0) {
                        Location loc1 = new Location("");
                        loc1.setLatitude(lat);
                        loc1.setLongitude(lon);
                        maindata.setLocation_user(loc1);
                        okgps=true;
                    }else if(accuracy>21 && lat !=0){
                        if(count_try_getlocation<=10) {
                            Thread.sleep(4000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getlocation();
                                }
                            });
                        }else {
                            okgps=true;
                        }
                    }else if(count_try_getlocation>=9){
                        okgps=true;
                    }else {
                        Thread.sleep(4000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getlocation();
                            }
                        });
                    }
                    count_try_getlocation += 1;
                } catch (InterruptedException ex) {
                }
            }
            // The "okgps" signal is sent whether or not a good fix was found. The tracker is then
            // stopped from this background thread.
            publishProgress("okgps");
            gpstracker.stopgetlocation();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Two-part "message" updates show a toast, but this task itself only publishes
            // "okgps".
            if (values[0].equals("message")){
                Toast.makeText(getApplicationContext(),values[1],Toast.LENGTH_LONG).show();
            }else if(values[0].equals("okgps")){
                // Coordinates are saved only when both are non-zero, and newRealLocation flags
                // them as fresh for other readers of the preferences.
                if (lon!=0 && lat!=0) {
                    editor.putString("LongLocationRealUser", Double.toString(lon));
                    editor.putString("LatiLocationRealUser", Double.toString(lat));
                    editor.putInt("newRealLocation",1);
                    editor.apply();
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen opened with code 999 that returns RESULT_OK closes this dashboard. The cached
        // token and limited values of this instance are then never reused.
        if(requestCode==999 && resultCode==RESULT_OK){
            finish();
        }
    }
}
