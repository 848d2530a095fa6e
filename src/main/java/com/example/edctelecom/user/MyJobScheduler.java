/*
 * Background job that syncs the user's account with the server and posts notifications. onStartJob
 * loads saved values from the default SharedPreferences into fields and runs an AsyncTask that
 * posts them as JSON. It then checks, without waiting for the reply, whether the stored expiry
 * date falls within a reminder tier. The reply is parsed in onProgressUpdate on the main thread.
 * That method stores updated values, shows notifications through NewMessageNotification and
 * appends entries to the shared log array. Every write goes through the one shared editor, so each
 * apply() also commits any edits still pending on it.
 */
package com.example.edctelecom.user;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJobScheduler extends JobService {
    private static final String TAG = "MyJobScheduler";
    public static final String EXTRA_DATA="";
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * In-memory copy of the stored notification log. Both the server reply and the expiry reminder
     * append to it, and each time the whole array is written back under JSONarrayLogsNotificatons.
     */
    JSONArray jsonArraynewSave;
    String arrayLogs;
    /**
     * Counters and flags read from preferences at job start. The reply handler compares against
     * these saved values and updates them.
     */
    int limited,counNotiLogs,counNotiNews,newtickets,lastsignaldevicerecive,dorefrishinforouterwithmang;
    /**
     * Time the job started, in milliseconds. It is the reference for the expiry countdown and the
     * "date" of every log entry added in this run.
     */
    public long timeInMiliSecond;
    String token,username,expire_date_username;
    String textSSID;
    String textKey;
    String macaddress;
    String longLocationRealUser,latiLocationRealUser;
    String lastmac;
    String ssid;
    long timesystem;
    /**
     * Per-tier reminder flags. A flag set to 1 means that tier's reminder was already shown for
     * the current expiry date.
     */
    int noti6Hours,noti12Hours,noti24Hours,noti48Hours;
    @SuppressLint("StaticFieldLeak")
    @Override
    public boolean onStartJob(final JobParameters params) {
        // Called by the system when the scheduled job runs
        Locale.setDefault(Locale.ENGLISH);

        timeInMiliSecond = new Date().getTime();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        token =sp.getString("token", "");
        username =sp.getString("username_app", "");
        limited = sp.getInt("limited",0);
        counNotiLogs = sp.getInt("countsnnewnotifilogs",0);
        counNotiNews = sp.getInt("countsnnewnotifinews",0);
        newtickets = sp.getInt("newtickets",0);
        lastsignaldevicerecive = sp.getInt("lastsignaldevicerecive",0);

        expire_date_username = sp.getString("expire_date_username_string","");
        lastmac = sp.getString("lastmacrouter","");
        dorefrishinforouterwithmang= sp.getInt("dorefrishinforouterwithmang",1);
        textSSID = sp.getString("lates_WiFi_SSID","");
        textKey = sp.getString("lates_WiFi_Key","");
        longLocationRealUser= sp.getString("LongLocationRealUser","");
        latiLocationRealUser= sp.getString("LatiLocationRealUser","");

        // With no saved value, lasttime defaults to one hour before now (3600000 ms). Later runs
        // send the server's own time_system value from the previous reply.
        timesystem = sp.getLong("timesystem",timeInMiliSecond-3600000);

        //// get json of notifications saved from earlier server replies
        arrayLogs=sp.getString("JSONarrayLogsNotificatons","[]");
        try {
            jsonArraynewSave = new JSONArray(arrayLogs);
        } catch (JSONException ignored) {

        }

        AsyncTask<JobParameters, String, String> task = new AsyncTask<JobParameters, String, String>() {
            @Override
            protected String doInBackground(final JobParameters... params) {

                // The single JobParameters passed to execute(params), kept so the job can be
                // finished from this thread.
                final JobParameters jobParameters = params[0];

                JSONObject jobj1 = new JSONObject();
                try {
                    jobj1.put("token", token);
                    jobj1.put("lasttime", timesystem);
                    // The Wi-Fi name and key are sent only while the flag is 0. The flag is set
                    // back to 1 at once, so they go out once per change that resets it.
                    if (dorefrishinforouterwithmang == 0){
                        jobj1.put("ssidwifi", textSSID);
                        jobj1.put("keywifi", textKey);
                        editor.putInt("dorefrishinforouterwithmang",1);
                        editor.apply();
                    }
                    jobj1.put("lastsignaldevicerecive", lastsignaldevicerecive);
                    // GPS coordinates are added only while newRealLocation is 1. This code does
                    // not clear that flag.
                    if (sp.getInt("newRealLocation",0) == 1){
                        jobj1.put("longgps",longLocationRealUser);
                        jobj1.put("latgps",latiLocationRealUser);
                    }

                } catch (Exception ignored) {

                }
                // The JSON body holds the token, lasttime and lastsignaldevicerecive, plus the
                // optional fields above.
                APIurlPost apinotifications = new APIurlPost("https://user.isp-portal.example/notifications.php",jobj1.toString());

                // The string returned by RunPross reaches onProgressUpdate as output[0] on the
                // main thread, where notifications and the toast are shown.
                publishProgress(apinotifications.RunPross());
                jobFinished(jobParameters, false);

                return null;
            }

            @Override
            protected void onProgressUpdate(String... output) {
                super.onProgressUpdate(output);
                try {
                    // Any missing key in this inner block jumps to the toast and skips the rest of
                    // the block. For example, without newtickets the time_system, expire_date and
                    // updateapp values are not stored. The "para" loop below still runs, because
                    // it sits outside this try.
                    JSONObject jsonObj = new JSONObject(output[0]);
                    try {
                        // A success value of 2 clears the saved token. The next run then sends an
                        // empty token and skips the expiry check below.
                        int success_token = jsonObj.getJSONObject("user_token").getInt("success");
                        int limit = jsonObj.getInt("limit");
                        if (success_token == 2) {
                            editor.putString("token", "");
                            editor.apply();
                        }
                        if (limit==1){
                            editor.putInt("limited", 1);
                            editor.apply();
                        }
                        int newtiketonline = jsonObj.getInt("newtickets");
                        // The server's ticket count is compared with the count loaded at job
                        // start. Any difference, up or down, posts the fixed id 9123 notification
                        // of type 9, which opens the tickets screen, and stores the new count.
                        if (newtickets !=newtiketonline){
                            String textmessagetickets="لديك حدث جديد في التكتات";
                            NewMessageNotification notification = new NewMessageNotification();
                            notification.setNotifaction_id(9123);
                            notification.showNotification(getApplicationContext(),
                                    textmessagetickets,
                                    "اضغط لمعرفة التفاصيل",
                                    "التكتات" ,
                                    9,
                                    "");

                            editor.putInt("newtickets", jsonObj.getInt("newtickets"));
                            editor.apply();
                        }

                        long time_system = jsonObj.getLong("time_system");
                        // Committed by the next apply() on the shared editor. The next run sends
                        // it as lasttime.
                        editor.putLong("timesystem",time_system);
                        try{
                            String expire_date_username_online = jsonObj.getString("expire_date");
                            // A changed expiry date is stored even when empty. Only a non-empty
                            // new date resets all four reminder flags, so each tier can fire again
                            // for that date.
                            if (!expire_date_username_online.equals(expire_date_username)) {
                                editor.putString("expire_date_username_string",expire_date_username_online);
                                if (!expire_date_username_online.isEmpty()){
                                    editor.putInt("noti6Hours",0);
                                    editor.putInt("noti12Hours",0);
                                    editor.putInt("noti24Hours",0);
                                    editor.putInt("noti48Hours",0);
                                    noti6Hours=0;
                                    noti12Hours=0;
                                    noti24Hours=0;
                                    noti48Hours=0;
                                }
                                editor.apply();
                            }
                        }catch (Exception ignored){

                        }
                        editor.putInt("LastVersionUpdate",jsonObj.getJSONObject("updateapp").getInt("lastversion"));
                        editor.putInt("MinVersionActive",jsonObj.getJSONObject("updateapp").getInt("minversion"));
                        editor.putString("urlLastUpdate",jsonObj.getJSONObject("updateapp").getString("urllastversion"));
                        editor.apply();

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                    }
                    // Each entry is posted with its own idnotifi, so entries with distinct ids
                    // stay side by side. If any entry lacks a key, the outer catch ends the loop.
                    // Counters already applied stay saved, but the log array entries added so far
                    // are not written, because that write happens only after the loop.
                    JSONArray c = jsonObj.getJSONArray("para");
                    for (int i = 0; i < c.length(); i++) {
                        JSONObject obj = c.getJSONObject(i);
                        String title = obj.getString("title");
                        String message = obj.getString("message");
                        String url = obj.getString("url");
                        int typeid = obj.getInt("typeid");
                        int idnotifi = obj.getInt("idnotifi");
                        String channeltext = obj.getString("channeltext");
                        NewMessageNotification notification = new NewMessageNotification();
                        notification.setNotifaction_id(idnotifi);
                        notification.showNotification(getApplicationContext(),
                           title,
                            message ,
                        channeltext,
                        typeid,
                            url);

                        // Entries flagged savenotification == 1 go to the log and raise the log
                        // counter. All other entries raise only the news counter.
                        if(obj.getInt("savenotification") == 1){
                            try {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("text", message);
                                // The job start time is stored, not the time the reply arrived.
                                jsonObject1.put("date", Long.toString(timeInMiliSecond));
                                jsonObject1.put("url", url);
                                jsonArraynewSave.put(jsonObject1);
                                counNotiLogs ++;
                                editor.putInt("countsnnewnotifilogs", counNotiLogs);
                                editor.apply();

                            } catch (JSONException ignored) {

                            }
                        }else{
                            counNotiNews++;
                            editor.putInt("countsnnewnotifinews", counNotiNews);
                            editor.apply();

                        }

                    }
                    editor.putString("JSONarrayLogsNotificatons", jsonArraynewSave.toString());
                    editor.apply();
                } catch (Exception ignored) {

                }

            }

        };

        // execute returns at once, so the expiry check below reads the stored expiry date and
        // flags from before this reply. Reply changes take effect on the next run.
        task.execute(params);
        // Returning here still leaves the request running. Only the expiry reminder is skipped
        // when there is no token or no stored expiry date.
        if (token.isEmpty() || expire_date_username.isEmpty()) {
            return true;
        }
        noti6Hours = sp.getInt("noti6Hours",0);
        noti12Hours = sp.getInt("noti12Hours",0);
        noti24Hours = sp.getInt("noti24Hours",0);
        noti48Hours = sp.getInt("noti48Hours",0);

        // Durations are in seconds: an hour is 3600 and a day is 86400.
        final long instanse_hour = 3600;
        final long instanse_day= instanse_hour*24;
        long durutiontimeforexpiry =0;
        try {

            // The pattern uses a 12-hour clock with an AM/PM marker. It is parsed with the default
            // locale, which was set to English at the start of onStartJob. If parsing fails, the
            // duration stays 0 and no reminder is sent.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            Date currnetdddate = dateFormat.parse(expire_date_username);
            // Example: an expiry 5 h 30 min ahead gives 19800 seconds. That is 5 whole hours,
            // which falls in the 6-hour tier.
            durutiontimeforexpiry = (currnetdddate.getTime() - timeInMiliSecond)/1000;

        } catch (ParseException ignored) {

        }

        int durutiontimeforexpiry_inHours = (int) (durutiontimeforexpiry / instanse_hour);
        /// check time for expired
        boolean send_notifi=false;
        // A zero or past expiry sends nothing. The chain checks only the narrowest tier the time
        // falls in, so at 10 hours left just the 12-hour flag is checked. Unlike the other tiers,
        // the 24-hour tier has no settings switch.
        if (durutiontimeforexpiry > 0){
            if (durutiontimeforexpiry_inHours <= 6){
                if (sp.getBoolean("Setting_switch_note_before_6hours",true)){
                    if (noti6Hours == 0){
                        send_notifi=true;
                        editor.putInt("noti6Hours",1);
                        editor.apply();
                    }
                }
            }else if (durutiontimeforexpiry_inHours <= 12){
                if (sp.getBoolean("Setting_switch_note_before_12hours",true)){
                    if (noti12Hours == 0) {
                        send_notifi = true;
                        editor.putInt("noti12Hours",1);
                        editor.apply();
                    }
                }
            }else if (durutiontimeforexpiry_inHours <= 24){
                if (noti24Hours == 0) {
                    send_notifi = true;
                    editor.putInt("noti24Hours",1);
                    editor.apply();
                }
            }
            else if (durutiontimeforexpiry_inHours <= 48){
                if (sp.getBoolean("Setting_switch_note_before_48hours",true)){
                    if (noti48Hours == 0) {
                        send_notifi = true;
                        editor.putInt("noti48Hours",1);
                        editor.apply();
                    }
                }
            }
        }

        // Type 3 opens the user info screen. The message says "less than" the truncated hour
        // count plus one, e.g. 6.8 hours gives 7. The log entry added here does not increase the
        // log counter.
        if (send_notifi){
            NewMessageNotification notification = new NewMessageNotification();
            notification.setNotifaction_id(9106);
            notification.showNotification(getApplicationContext(),
                    "سينتهي اشتراكك قريباً !!",
                    "سينتهي اشتراكك بالانترنت بعد اقل من "+Integer.toString(durutiontimeforexpiry_inHours + 1)+" ساعة",
                    "انتهاء الاشتراك" ,
                    3,
                    "");
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("text","سينتهي اشتراكك بالانترنت بعد اقل من "+Integer.toString(durutiontimeforexpiry_inHours + 1)+" ساعة");
                jsonObject1.put("date", Long.toString(timeInMiliSecond));
                jsonObject1.put("url","");
                jsonArraynewSave.put(jsonObject1);

                // Writes the whole array. The reply handler runs later on the main thread and
                // writes the array again, so this entry is kept in that write too.
                editor.putString("JSONarrayLogsNotificatons", jsonArraynewSave.toString());
                editor.apply();

            } catch (Exception ignored) {

            }
        }
        // Returning true tells the system the work goes on. The background task calls jobFinished
        // with no reschedule once the request returns.
        return true;
    }
    /**
     * Returning true asks the system to reschedule the job if it is stopped early.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // Called if the job is stopped before it has finished its task
        return true;
    }
}
