/*
 * Collects a new-subscription request form and posts it, together with the stored login token, as
 * JSON to a server endpoint, then shows the server's message in a message box. onCreate wires the
 * views, sends the user to Loginuser when no token is stored, fills two single-item location
 * spinners and shows an information dialog. Pressing the send button builds the JSON and starts
 * TaskWebLogin. That task shows a progress bar, runs the blocking request off the main thread, and
 * hands the raw reply back to the UI thread through publishProgress. On a success reply the screen
 * closes itself after a delay.
 */
package com.example.edctelecom.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.dev.materialspinner.MaterialSpinner;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqiserUserActivity extends AppCompatActivity {
    EditText fullname;
    EditText phone;
    EditText site;
    EditText nearbysite;
    EditText notes;
    Context context;
    Context activitycontext;
    Button registe_send;
    /**
     * Raw reply text, written on the background thread just before it is published to
     * onProgressUpdate.
     */
    String result_api="";
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    String token;
    /**
     * Created in onPreExecute and cancelled in onPostExecute, so it is only non-null once a send
     * has started.
     */
    CustomProgressBar loading;
    MaterialSpinner spinnerMoh;
    MaterialSpinner spinnerMoh_dist;
    AlertDialog.Builder builder;
    TextInputLayout layInpnotes;
    View info_re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reqiser_user);
        getSupportActionBar().setTitle("ارسال طلب اشتراك جديد");
        layInpnotes = findViewById(R.id.ReglayoutNotes);
        layInpnotes.setHelperText("اتركه فارغ اذا لم تكن لديك ملاحظات");
        fullname = findViewById(R.id.RegInName);
        phone = findViewById(R.id.RegInPhone);
        site = findViewById(R.id.RegInSite);
        nearbysite = findViewById(R.id.RegInNearSite);
        notes = findViewById(R.id.RegInNotes);

        // activitycontext is the activity itself, not the application context. The message boxes
        // in the task are built with it.
        context = getApplicationContext();
        activitycontext = this;
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // An empty string is the default when no login has stored a token, and an empty token
        // sends the user to the login screen.
        token = sp.getString("token","");
        if(token.isEmpty()){
            Toast.makeText(getApplicationContext(),"يتطلب تسجيل الدخول",Toast.LENGTH_LONG).show();
            Intent loginintent = new Intent(getApplicationContext(), Loginuser.class);
            startActivity(loginintent);
            finish();
        }
        registe_send = findViewById(R.id.Regbusend);
        registe_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new request body is built on every click from whatever the fields hold at that
                // moment, so empty fields are sent as empty strings.
                JSONObject obj  = new JSONObject();
                try {

                    obj.put("token",token);
                    obj.put("fullname",fullname.getText().toString());
                    obj.put("phone",phone.getText().toString());
                    obj.put("site",site.getText().toString());
                    obj.put("nearbysite",nearbysite.getText().toString());
                    obj.put("notes",notes.getText().toString());

                }catch (Exception e){

                }

                // AsyncTask.execute takes varargs, so the object is wrapped in an array;
                // doInBackground reads only element 0.
                JSONObject myobje[]  = {obj};
                TaskWebLogin taskweb = new TaskWebLogin();
                taskweb.execute(myobje);


            }
        });


        spinnerMoh = findViewById(R.id.Regis_Spinner_Moha);
        spinnerMoh_dist = findViewById(R.id.Regis_Spinner_Moha_dist);

        String[] COUNTIES = {"ذي قار"};
        String[] COUNTIES_dist = {"قضاء الدوايه"};

        ArrayAdapter<String> adaptermohaf = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, COUNTIES);

        ArrayAdapter<String> adaptermohaf_dist = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, COUNTIES_dist);

        spinnerMoh.setAdapter(adaptermohaf);
        spinnerMoh_dist.setAdapter(adaptermohaf_dist);


        spinnerMoh.setLabel("المحافظة");
        spinnerMoh_dist.setLabel("القضاء");



        // Because this runs in onCreate, the notice appears every time the activity is created,
        // including after a configuration change recreates it.
        builder = new AlertDialog.Builder(this);
        builder.setTitle("تنبيه");
        builder.setMessage("في حال تم ملئ النموذج التالي وارساله, سيتم الاتصال بالمشترك على رقم الهاتف المرسل باسرع وقت" +
                " لاتمام الطلب واكمال اجراءات التفعيل للاستمتاع بخدماتنا المميزة .");
        builder.setPositiveButton("فهمت",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    class TaskWebLogin extends AsyncTask<JSONObject,String, String> {
        @Override
        protected String doInBackground(JSONObject... obje) {
            // Runs on a worker thread, so the blocking RunPross call does not freeze the UI.
            JSONObject jobj1 = obje[0];
            APIurlPost apirequest = new APIurlPost("https://user.telecom-service.example/request_new_user.php", jobj1.toString());

            result_api =  apirequest.RunPross();
            // Dialogs cannot be shown from the worker thread, so the reply is pushed to
            // onProgressUpdate, which runs on the UI thread. The null return value is only passed
            // on to onPostExecute, which ignores it.
            publishProgress(result_api);

            return null;
        }
        @Override
        protected void onPreExecute(){
            loading = new CustomProgressBar(ReqiserUserActivity.this,"جاري ارسال الطلب");
            loading.show();

        }
        @Override
        protected void onPostExecute(String str){
            super.onPostExecute(str);
            // Dismisses the progress bar once the request has finished, whatever the outcome.
            loading.cancel();

        }
        @Override
        protected void onProgressUpdate(String... values){
            super.onProgressUpdate(values);
            try {
            // Expected reply shape, e.g. {"value":2,"result":{"message":"..."}}; the message
            // string is shown as is.
            JSONObject jsonObjectResult = new JSONObject(values[0]);
            int value = jsonObjectResult.getInt("value");
            JSONObject jsonObjectData = jsonObjectResult.getJSONObject("result");
                // Only value 2 takes the failure icon. Any other number, such as 0 or 1, is
                // treated as success and closes the screen.
                if (value == 2) {
                    BoxMessage boxMessage = new BoxMessage(activitycontext,
                            jsonObjectData.getString("message"), R.raw.unapprovedcross);
                    boxMessage.show();
                } else {
                    BoxMessage boxMessage = new BoxMessage(activitycontext,
                            jsonObjectData.getString("message"), R.raw.loadingsuccess);
                    boxMessage.show();

                    // Close the screen after the success message has been visible for a while
                    Handler handler = new Handler();
                    Runnable r = new Runnable()
                    {
                        public void run()
                        {
                            finish();

                        }
                    };
                    // The no-argument Handler binds to the looper of the current thread, which is
                    // the main thread here. 10000 ms gives the user 10 seconds to read the message
                    // before finish() runs.
                    handler.postDelayed(r, 10000);
                }
            }catch (JSONException e) {
                BoxMessage boxMessage = new BoxMessage(activitycontext,
                        "حدث خطأ غير معروف!!\n" +
                                "الرجاء اعد المحاولة",
                        R.raw.clouddisconnection);
                boxMessage.show();

            }


        }
    }
}
