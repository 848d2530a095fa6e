/*
 * Shows the subscriber's account details, fetched from a portal endpoint with the saved token, and
 * falls back to the last saved reply when the request or parsing fails. onCreate sends the user to
 * login when no token is stored, prepares the plan card view and starts TaskInfo. Its background
 * step passes the raw reply through publishProgress, so parsing and all view updates happen on the
 * UI thread in onProgressUpdate. Fresh data is written back to shared preferences. A token result
 * of 2 clears the stored token and reopens login.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoUserActivity extends AppCompatActivity {


    public Context cont;
    TextView textusername, textfullname, textphone, textstate,
            textstateconnect, textdate, textdatestring, textbrage, textpinturn, textpoint, textbalance;
    CardView  cardinfowithnonet;
    LottieAnimationView lottieload;
    LinearLayout linearinfo, linearbalance;
    private String token;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    Intent loginintent;
    CustomProgressBar loading;
    /**
     * Inflated once in onCreate and filled and attached only after the data arrives.
     */
    private View itemtypecard;
    LinearLayout linearLayouttypecard;


    TextView texttest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_user);

        // تعيين العنوان للـ Toolbar أو الـ ActionBar
        getSupportActionBar().setTitle("معلومات الاشتراك");

        // تهيئة Intent لتسجيل الدخول
        loginintent = new Intent(getApplicationContext(), Loginuser.class);

        cont = this;

        // جلب التفضيلات المشركة من التطبيق
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // An empty string when no token is stored, which triggers the login redirect below.
        token = sp.getString("token", "");

        // تعريف وتهيئة مكونات الواجهة
        lottieload = findViewById(R.id.InfoLottieload);
        linearinfo = findViewById(R.id.InfoLinearInfo);
        linearbalance = findViewById(R.id.InfoLinearBalance);
        cardinfowithnonet = findViewById(R.id.InfoWithNoNet);
        textusername = findViewById(R.id.InfoUsername);
        textfullname = findViewById(R.id.InfoFullname);
        textphone = findViewById(R.id.InfoPhone);
        textstate = findViewById(R.id.InfoState);
        textstateconnect = findViewById(R.id.InfoStateConnect);
        textdate = findViewById(R.id.InfoDate);
        textdatestring = findViewById(R.id.InfoDateString);
        textbrage = findViewById(R.id.InfoBridge);
        textpoint = findViewById(R.id.InfoPoint);
        textbalance = findViewById(R.id.InfoBalance);
        textpinturn = findViewById(R.id.InfoTurn);


        // التحقق من توفر رمز مميز للدخول وإلا يتم إعادة المستخدم إلى شاشة تسجيل الدخول
        if (token.isEmpty()) {
            Toast.makeText(getApplicationContext(), "يتطلب تسجيل الدخول", Toast.LENGTH_LONG).show();

            startActivity(loginintent);
            finish();
            // finish does not end onCreate, so this return keeps the views after it from being set
            // up.
            return;
        }

        // تهيئة بطاقة الباقة (plan card) في واجهة المستخدم
        linearLayouttypecard = findViewById(R.id.InfoTypeCard);
        // Inflated with no parent; it becomes visible only through addView in onProgressUpdate.
        itemtypecard = getLayoutInflater().inflate(R.layout.item_type_card_view, null);

        // إضافة مستمع لحدث النقر على بطاقة الباقة
        linearLayouttypecard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // عند النقر، يتم فتح نشاط أنواع الباقات (TypeCardsActivity)
                Intent intcards = new Intent(getApplicationContext(), TypeCardsActivity.class);
                startActivity(intcards);
            }
        });

        // تغيير لون بطاقة الباقة (item) باستخدام اللون المخصص
        LinearLayout color = itemtypecard.findViewById(R.id.linnercolorcard);
        // Tints the card's inner layout with R.color.lightplus before it is shown.
        color.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.lightplus));



        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("token", token);

        } catch (JSONException e1) {
            finish();

        }
        // Wrapped in an array for execute's varargs; doInBackground reads only the first element.
        JSONObject[] myobje = {jobj1};
        TaskInfo taskweb = new TaskInfo();
        // The result arrives in onProgressUpdate, not onPostExecute, because doInBackground always
        // returns null.
        taskweb.execute(myobje);
    }


    /**
     * Network work runs off the UI thread; onPostExecute only hides the loader, and all parsing
     * sits in onProgressUpdate.
     */
    class TaskInfo extends AsyncTask<JSONObject, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader stays visible and the details stay hidden until onProgressUpdate shows
            // linearinfo and onPostExecute removes the loader.
            lottieload.setVisibility(View.VISIBLE);
            linearinfo.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(JSONObject... obje) {
            JSONObject obtask = obje[0];
            // Posts the token JSON as the request body; RunPross's returned text is passed on
            // unchanged, so an error or empty reply is handled by the cache fallback.
            APIurlPost apiinfo = new APIurlPost("https://user.isp-portal.example/infousersession.php?info=1&online=1", obtask.toString());
            String result_api=apiinfo.RunPross();
            // Hands the reply to onProgressUpdate, which runs on the UI thread where views may be
            // changed.
            publishProgress(result_api);

        return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            lottieload.setVisibility(View.GONE);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);


            JSONObject jsonObj;
            JSONObject infojson;
            // 1 when the data came from the saved copy; the live status views are then left
            // untouched.
            int fromcache=0;
            try {
                jsonObj = new JSONObject(values[0]);

                // A reply that is not JSON or has no user_token throws here and falls through to
                // the saved copy.
                int success_token = jsonObj.getJSONObject("user_token").getInt("success");
                // Code 2 clears the saved token as well, so opening this screen again also
                // redirects to login.
                if (success_token == 2) {
                    editor.putString("token", "");
                    editor.apply();
                    startActivity(loginintent);
                    finish();
                    return;
                }

                infojson = jsonObj.getJSONObject("user_info");
                // The raw reply is saved only after user_info has parsed, so the cache always
                // holds a reply that contains user_info.
                editor.putString("array_user_info",values[0]);
                editor.apply();


            } catch (Exception e) {
                try {
                    // The default "{}" has no user_info, so with no cache getJSONObject throws and
                    // the screen closes.
                    jsonObj = new JSONObject(sp.getString("array_user_info","{}"));
                    infojson = jsonObj.getJSONObject("user_info");
                    // Shows the card that tells the user the data is offline.
                    cardinfowithnonet.setVisibility(View.VISIBLE);
                    fromcache=1;
                } catch (Exception ex) {

                    finish();
                    return;
                }
            }




            try {
                linearinfo.setVisibility(View.VISIBLE);
                textusername.setText(infojson.getString("username"));
                textfullname.setText(infojson.getString("fullname"));
                textphone.setText(infojson.getString("phone"));
                textpinturn.setText(Integer.toString(infojson.getInt("pinturn")));
                // Only for fresh data; with cached data these views keep their layout text, though
                // textdatestring is still recoloured below.
                if(fromcache==0){
                textstate.setText(infojson.getString("status_user"));
                textdatestring.setText(infojson.getString("expiry_date_string"));
                textstateconnect.setText(infojson.getString("text_online"));
                textstate.setTextColor(getResources().getColor(rtuencolorbytext(infojson.getString("color_status_user"))));
                textstateconnect.setTextColor(getResources().getColor(rtuencolorbytext(infojson.getString("color_online"))));}
                textdate.setText(infojson.getString("expiry_date"));
                textdate.setTextColor(getResources().getColor(rtuencolorbytext(infojson.getString("color_status_user"))));
                textdatestring.setTextColor(getResources().getColor(rtuencolorbytext(infojson.getString("color_status_user"))));
                textbrage.setText(infojson.getString("title_brage"));
                textpoint.setText(infojson.getString("agentpoint"));
                // 0 hides the balance row, 1 colours it red, 2 green; any other nonzero value
                // shows the balance in the default colour.
                if (infojson.getInt("found_balance") != 0) {
                    linearbalance.setVisibility(View.VISIBLE);
                    if (infojson.getInt("found_balance") == 1)
                        textbalance.setTextColor(getResources().getColor(rtuencolorbytext("red")));
                    else if (infojson.getInt("found_balance") == 2)
                        textbalance.setTextColor(getResources().getColor(rtuencolorbytext("green")));
                    textbalance.setText(infojson.getString("balance"));
                } else {
                    linearbalance.setVisibility(View.GONE);
                }

                    linearLayouttypecard.setVisibility(View.VISIBLE);
                    TextView text_type_card_ar = itemtypecard.findViewById(R.id.textviewartypecard);
                    TextView text_type_card_en = itemtypecard.findViewById(R.id.textviewentypecard);
                    TextView text_coudevices_card = itemtypecard.findViewById(R.id.textviewcoudevicescard);
                    TextView text_speed_card = itemtypecard.findViewById(R.id.textviewspeedcard);
                    TextView text_price_card = itemtypecard.findViewById(R.id.textviewpricecard);
                    text_type_card_ar.setText(infojson.getString("type_card"));
                    text_type_card_en.setText(infojson.getString("type_card_en"));
                    text_coudevices_card.setText(infojson.getString("devices_card"));
                    text_speed_card.setText(infojson.getString("speed_card"));
                    text_price_card.setText(infojson.getString("price_card"));
                    // itemtypecard has no parent until this line, and this runs once per TaskInfo
                    // started from onCreate.
                    linearLayouttypecard.addView(itemtypecard);

                // Stored even for cached data, which simply writes the same values back.
                int limited = infojson.getInt("limited");

                editor.putInt("limited", limited);
                editor.putLong("timesystem", infojson.getLong("timesystem"));
                editor.putLong("time_alert_pay", infojson.getLong("time_alert_pay"));
                editor.putString("username_app", infojson.getString("username"));
                editor.putString("expire_date_username_string", infojson.getString("expiry_date_long"));

                // The receiving device's address and login from the reply are kept under these
                // preference keys.
                editor.putString("ipdevicerecive", infojson.getString("ip_address"));
                editor.putString("userdevicerecive", infojson.getString("user_device"));
                editor.putString("passdevicerecive", infojson.getString("pass_device"));
                editor.apply();
            }catch (Exception e){
                // A missing or mistyped key anywhere above closes the screen; views set before the
                // failure stay as they were.
                finish();

            }



        }
    }

    /**
     * Maps a colour name from the server to a colour resource id. Any unlisted name falls back to
     * R.color.red, so "purple" gives red; "maron" matches only with that exact spelling.
     */
    public int rtuencolorbytext(String textcolor) {
        int color = 0;
        switch (textcolor) {
            case "green":
                color = R.color.green;
                break;
            case  "orange":
                color = R.color.orange;
                break;
            case "yellow":
                color = R.color.yellow;
                break;
            case "black":
                color = R.color.black;
                break;
            case "blue":
                color = R.color.blue;
                break;
            case "maron":
                color = R.color.maron;
                break;
            default:
                color = R.color.red;
                break;
        }
        return color;
    }


}
