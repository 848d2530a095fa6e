/*
 * Shows a login form, checks the input locally, and sends the credentials as a JSON body to a
 * token endpoint on a background task. The login click builds the JSON and starts TaskWebLogin.
 * Its background step stores the raw reply in result_api and publishes it, so the reply is parsed
 * in onProgressUpdate on the main thread. A reply with value 2 shows the server's message in a
 * BoxMessage. Any other value saves the session fields to default SharedPreferences, sets
 * RESULT_OK, opens DashBoardActivity and closes this screen. Replies that cannot be parsed, or
 * that lack a key, show a generic error box.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class Loginuser extends AppCompatActivity {
    EditText username, password ;
    TextView support ;
    TextInputLayout layusername , laypassword ;
    /**
     * result_api is written by the background thread, and its value reaches the UI through
     * publishProgress, not through the task's return value.
     */
    String result_api = "";Context context ; Context activity ;
    CustomProgressBar loading ;
    /**
     * editor is taken once from the default preferences and reused for every save in this
     * activity.
     */
    Button login , register ;SharedPreferences.Editor editor;SharedPreferences sp ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginuser);
        getSupportActionBar().hide();
        context = getApplicationContext() ;activity = this ;sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        layusername = findViewById(R.id.layoutUser);
        laypassword = findViewById(R.id.layoutPass);
        username = findViewById(R.id.Login_EDUesr);
        password = findViewById(R.id.Login_EdPass);
        support = findViewById(R.id.LoginTextVSupport);

        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Insupport = new Intent(getBaseContext(), SupportcallActivity.class);
                startActivity(Insupport);
            }
        });

        login = findViewById(R.id.Login_bulogin) ;
        register = findViewById(R.id.Login_buregister) ;
        // The helper text stays visible until the first press of login, which clears it.
        layusername.setHelperText("يمكنك الاتصال بوكيلك للحصول عليه");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both errors are cleared first, so only the check that fails on this press shows
                // a message.
                layusername.setErrorEnabled(false);laypassword.setErrorEnabled(false);layusername.setHelperText("");
                // Input is trimmed before counting, so "  abc " (3 characters) is rejected and
                // "abcd" passes. Because of the else-if chain, only the username error shows when
                // both fields are wrong.
                if (username.getText().toString().trim().length() < 4) {

                    layusername.setError("الرجاء ادخال اسم المستخدم");
                    layusername.setErrorEnabled(true);

                } else if (password.getText().toString().trim().length() < 1 ) {
                    laypassword.setError("الرجاء ادخال كلمة المرور");
                    laypassword.setErrorEnabled(true);
                }else {
                    layusername.setErrorEnabled(false);
                    laypassword.setErrorEnabled(false);
                    // JSONObject.put with a non-null key and a String value does not throw, so the
                    // empty catch is not reached for these two fields.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("username",username.getText().toString().trim());
                        obj.put("password",password.getText().toString().trim());
                    }catch (Exception ex){ }
                    // AsyncTask.execute takes varargs, so the single object is wrapped in an array
                    // and read back as obje[0].
                    JSONObject[] myobje = {obj};



                    // A new task is created on each click because an AsyncTask instance can be
                    // executed only once.
                    TaskWebLogin taskweb = new TaskWebLogin();
                    taskweb.execute(myobje);

                }
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Inregister = new Intent(getBaseContext(), OurAgentsActivity.class);
                startActivity(Inregister);
            }
        });

    }
    class TaskWebLogin extends AsyncTask< JSONObject, String, String > {
        @Override
        protected String doInBackground(JSONObject... obje) {
            JSONObject jobj1 = obje[0] ;
            APIurlPost apilogin = new APIurlPost("https://user.provider.example/token.php", jobj1.toString());
            // RunPross runs on the background thread, and its string result is passed on
            // unchanged.
            result_api = apilogin. RunPross();
            publishProgress(result_api);
            // The return value is unused; onPostExecute only closes the dialog.
            return null;
        }
        @Override
        protected void onPreExecute() {
            // The dialog opens on the main thread before the request starts and is closed in
            // onPostExecute.
            loading = new CustomProgressBar(Loginuser.this,"جاري تسجيل الدخول");
            loading.show();
        }
        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            loading.cancel();
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                JSONObject jsonObjectResult = new JSONObject(values[0]);
                // getInt and getJSONObject throw JSONException when a key is missing or has the
                // wrong type, which leads to the error box below.
                int value = jsonObjectResult.getInt("value");
                JSONObject jsonObjectData = jsonObjectResult.getJSONObject("result");
                // value 2 means the server rejected the login
                if (value == 2){

                    BoxMessage boxMessage = new BoxMessage(activity, jsonObjectData.getString("message"), R.raw.unapprovedcross);
                    boxMessage.show();
                }else {
                    // Any value other than 2 counts as success, and limited is reset to 0 along
                    // with the new session data.
                    editor.putInt("limited",0);
                    editor.putString("token", jsonObjectData.getString("token"));
                    editor.putLong("timesystem", jsonObjectData.getLong("systemtime"));
                    editor.putString("newticket", jsonObjectData.getString("newticket"));
                    editor.putString("username_app", jsonObjectData.getString("username"));
                    editor.putInt("active_username", jsonObjectData.getInt("active"));
                    editor.putString("expire_date_username_string", jsonObjectData.getString("expire_date"));
                    editor.putLong("time_alert_pay", jsonObjectData.getLong("time_alert_pay"));
                    editor.putString("ipdevicerecive", jsonObjectData.getString("ip_address"));
                    editor.putString("userdevicerecive", jsonObjectData.getString("user_device"));
                    editor.putString("passdevicerecive", jsonObjectData.getString("pass_device"));
                    // apply writes the batch asynchronously; it is not reached if any get call
                    // above throws.
                    editor.apply();
                    Toast.makeText(getApplicationContext(),jsonObjectData.getString("message"),Toast.LENGTH_LONG).show();
                    Intent i = new Intent();
                    i.putExtra("mes", "sd");
                    // The result reaches only a caller that started this activity for a result. It
                    // is set before finish so that it is delivered.
                    setResult( RESULT_OK, i);
                    Intent loginin = new Intent(context, DashBoardActivity.class);
                    startActivity(loginin);
                    finish();

                }

            }catch (JSONException e){
                // This is also reached when the reply is not JSON at all, such as an empty body or
                // an error page.
                BoxMessage boxMessage = new BoxMessage(activity, "حدث خطأ غير معروف!!\nالرجاء اعد المحاولة", R.raw.clouddisconnection);
                boxMessage.show();

            }
        }
    }

}
