/*
 * Shows the agents sorted by distance from the phone and lets the user rate the service. onCreate
 * asks for location and calls getlocation, which starts Taskloadweb once. Its background loop
 * waits for a fix accurate to 25 m or gives up, then posts the user token and passes the response
 * to sortdata on the UI thread through onProgressUpdate. sortdata adds distances, sorts, fills the
 * list and caches the raw response in shared preferences, and that cache is used when a later
 * response cannot be parsed. Tapping one of five star images sends a vote through TaskVloit, and
 * tapping an agent offers navigation or a phone call.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OurAgentsActivity extends AppCompatActivity {

    /**
     * Card holding the five vote images; sortdata shows it only for live server data, and any
     * parsed vote reply hides it.
     */
    public CardView cardvoit;
    public LinearLayout linearvoit;
    DataOfUserPersonal datauser = new DataOfUserPersonal();
    Context cont2;
    Intent inte;
    private ListView mList;
    private ArrayList<PostItemRep> data = new ArrayList<PostItemRep>();
    int resorse;
    public GPStracker gpstracker;
    /**
     * Written on the UI thread by getlocation and read by the Taskloadweb background loop, hence
     * volatile; a lat of 0 counts as having no fix yet.
     */
    private volatile double lat, lon, accuracy;
    CustomProgressBar loading;
    /**
     * Holds the user location stored by the background loop and computes the agent distances in
     * sortdata.
     */
    DataOfApplication maindata = new DataOfApplication(this.cont);
    /**
     * Set when a good fix is found or the search gives up; together with count_try_getlocation it
     * ends the wait loop in Taskloadweb.
     */
    private boolean okgps;
    public JSONArray agents = null;
    public JSONObject info_user = null, obj, jsonObj;
    /**
     * countgetgps is 0 until getlocation first runs, so the task is executed once, since an
     * AsyncTask throws if executed twice. count_try_getlocation counts wait-loop passes from 1,
     * and getlocation raises it to 15 when the tracker reports it stopped.
     */
    private int countgetgps, count_try_getlocation = 1;
    SharedPreferences.Editor editor;
    /**
     * Last response that sortdata parsed in full, read from preferences under agents; the default
     * {} has no para array, so using it opens the error screen.
     */
    public String arraysaving;
    SharedPreferences sp;
    Context cont;
    Taskloadweb taskweb;
    TextView textpin;
    public LottieAnimationView lottieAnimationView;
    BoxMessage boxMessage;
    /**
     * Vote value from 1 to 5, set by voittopoint and read by TaskVloit to build its query.
     */
    public String numvoit = "1";
    public AlertDialog.Builder alertdialogbuilder;
    /**
     * True only when a live response had userinfo value 0 or 1; cached data leaves it false, so
     * the vote card is never shown from the cache.
     */
    public boolean loadnet = false;
    public String[] value;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background thread. AsyncTask delivers no progress updates
        // after a cancel, so a late response never reaches sortdata. A load that is still running
        // when the screen only stops goes on and fills the list for when it comes back.
        taskweb.cancel(true);
    }


    /**
     * Binds the views, loads preferences, wires the five vote images to values 1 to 5 and starts
     * the location search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_agents);
        getSupportActionBar().setTitle("وكلائنا");

        countgetgps = 0;
        cardvoit = findViewById(R.id.OurAgentsCardViewVoit);
        linearvoit = findViewById(R.id.Linearvoit);

        lottieAnimationView = findViewById(R.id.loadvoit);
        textpin = findViewById(R.id.OurAgentsPinText);

        // Asks for fine location with request code 123; getlocation runs at the end of onCreate
        // without waiting for the answer.
        ActivityCompat.requestPermissions(OurAgentsActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        arraysaving = sp.getString("agents", "{}");
        // The token, or 0 when none is stored, is set on datauser, whose JSON is the body of both
        // POST requests.
        datauser.setToken(sp.getString("token", "0"));
        taskweb = new Taskloadweb();

        cont = this;
        gpstracker = new GPStracker(this);
        cont2 = getApplicationContext();
        resorse = R.layout.item_our_agent;
        inte = new Intent(getApplicationContext(), OpsErrorActivity.class);
        mList = findViewById(R.id.OurAgentsListView);

        ImageView voit1 = findViewById(R.id.OurAgentsVoit1);
        ImageView voit2 = findViewById(R.id.OurAgentsVoit2);
        ImageView voit3 = findViewById(R.id.OurAgentsVoit3);
        ImageView voit4 = findViewById(R.id.OurAgentsVoit4);
        ImageView voit5 = findViewById(R.id.OurAgentsVoit5);

        voit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voittopoint(1);
            }
        });
        voit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voittopoint(2);
            }
        });
        voit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voittopoint(3);
            }
        });
        voit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voittopoint(4);
            }
        });
        voit5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voittopoint(5);
            }
        });
        getlocation();

    }

    /**
     * Copies the tracker's current location into lat, lon and accuracy for the background loop.
     * When the tracker reports gpsstop, it ends the loop at once by setting okgps and raising the
     * try count to 15. It runs from onCreate and again on the UI thread after each 4-second wait
     * in Taskloadweb.
     */
    public void getlocation() {
        Location l = gpstracker.getLocation();
        if (gpstracker.gpsstop) {
            gpstracker.stopgetlocation();
            okgps = true;
            count_try_getlocation = 15;
        }
        // the loading task is started only on the first call
        if (countgetgps != 1) {
            taskweb.execute();
        }
        countgetgps = 1;
        // A null location keeps the previous values, so the loop keeps waiting.
        if (l != null) {
            lat = l.getLatitude();
            lon = l.getLongitude();
            accuracy = l.getAccuracy();
        }
    }

    /**
     * Turns a response string into the list. The JSON needs a para array of agents and a userinfo
     * array whose first object has pinturn and value, plus voited when value is 1. A missing key
     * or bad JSON lands in the catch, which opens the error screen and closes this one. The string
     * is cached only after every step has succeeded.
     */
    public void sortdata(String arrayfu) {
        try {
            jsonObj = new JSONObject(arrayfu);
            agents = jsonObj.getJSONArray("para");
            int dist_cal = 0;
            // Distances are added only when a user latitude has been stored; otherwise each agent
            // must already carry distancem and distance_string, or the later getString and getInt
            // calls throw.
            if (maindata.getLocation_user().getLatitude() != 0) {
                for (int i = 0; i < agents.length(); i++) {
                    obj = agents.getJSONObject(i);
                    dist_cal = maindata.calc_distance(obj.get("latitude").toString(), obj.get("longitude").toString());
                    obj.put("distancem", dist_cal);
                    String distance_string = Integer.toString(dist_cal) + " متر";
                    // Integer division splits the metres: 2345 gives kilometers 2 and tenths 345 /
                    // 100 = 3, shown as 2.3 كم. The tenth is truncated, not rounded, and 999 stays
                    // 999 متر.
                    if (dist_cal >= 1000) {
                        double kilometers, tenths;
                        kilometers = dist_cal / 1000;
                        tenths = (dist_cal % 1000) / 100;
                        distance_string = Integer.toString((int) kilometers) + "." + Integer.toString((int) tenths) + " كم";
                    }
                    obj.put("distance_string", distance_string);
                    agents.put(i, obj);
                }

            }
            agents = sortJsonArray(agents, "distancem", true);

            info_user = jsonObj.getJSONArray("userinfo").getJSONObject(0);
            long pintu = info_user.getLong("pinturn");
            // A zero or negative pinturn clears the pin text.
            if (pintu > 0) {
                textpin.setText(Long.toString(pintu));
            } else {
                textpin.setText("");
            }
            // Only value 1 touches the card: voited 0 shows it for live data, and any other voited
            // hides it; other values leave the card as it is.
            if (info_user.getInt("value") == 1) {
                if (info_user.getInt("voited") == 0) {
                    if (loadnet)
                        cardvoit.setVisibility(View.VISIBLE);
                } else
                    cardvoit.setVisibility(View.GONE);
            }
            PostItemRep postite;

            obj = null;
            // Items are appended to data, which is not cleared, and a new adapter is set over the
            // whole list.
            for (int i = 0; i < agents.length(); i++) {
                obj = agents.getJSONObject(i);
                postite = new PostItemRep();
                postite.setTitle(obj.getString("title"));
                postite.setFullname(obj.getString("fullname"));
                postite.setDestweb(obj.getString("dest"));
                postite.setDestancestring(obj.getString("distance_string"));
                postite.setPhone(obj.getString("phone"));
                postite.setDistancenumber(obj.getInt("distancem"));
                postite.setIstower(obj.getInt("istower"));
                postite.setLatitude(obj.get("latitude").toString());
                postite.setLongitude(obj.get("longitude").toString());
                postite.setVooften(obj.getDouble("vooften"));
                data.add(postite);
            }
            mList.setAdapter(new MyListAdaper(cont, resorse, data));
            editor.putString("agents", arrayfu).apply();

        } catch (Exception e) {
            Intent inte = new Intent(cont, OpsErrorActivity.class);
            startActivity(inte);
            finish();
        }
    }

    /**
     * Returns a new array of the entries that are JSON objects, ordered by the integer under
     * byparametr; entries that are not objects are dropped. Collections.sort is stable, so equal
     * distances keep the server order.
     */
    public static JSONArray sortJsonArray(JSONArray array, String byparametr, Boolean ascending) {

        List<JSONObject> jsons = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            try {
                jsons.add(array.getJSONObject(i));
            } catch (Exception e) {
            }
        }
        Collections.sort(jsons, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
                int lid = 0;
                int rid = 0;
                // If a read fails, the side not yet read stays 0: a missing key on the left
                // compares equal to anything, and on the right it acts as 0.
                try {
                    lid = lhs.getInt(byparametr);
                    rid = rhs.getInt(byparametr);
                } catch (Exception e) {
                }
                if (ascending) {
                    return Integer.compare(lid, rid);
                } else {
                    return Integer.compare(rid, lid);
                }
            }
        });
        return new JSONArray(jsons);

    }

    /**
     * Each tap makes a new task because an AsyncTask runs only once; numvoit is set first so the
     * background thread reads the new value.
     */
    public void voittopoint(int voitvalue) {
        numvoit = Integer.toString(voitvalue);
        TaskVloit taskvloit = new TaskVloit();
        taskvloit.execute();
    }

    /**
     * One agent row built from a para entry; vooften feeds the rating bar and istower 1 selects
     * the tower icon.
     */
    public class PostItemRep {
        String phone, fullname, destancestring, destweb, latitude, longitude, title;
        Double vooften;
        int distancenumber, istower;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getDestancestring() {
            return destancestring;
        }

        public void setDestancestring(String destancestring) {
            this.destancestring = destancestring;
        }

        public String getDestweb() {
            return destweb;
        }

        public void setDestweb(String destweb) {
            this.destweb = destweb;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getDistancenumber() {
            return distancenumber;
        }

        public void setDistancenumber(int distancenumber) {
            this.distancenumber = distancenumber;
        }

        public int getIstower() {
            return istower;
        }

        public void setIstower(int istower) {
            this.istower = istower;
        }

        public Double getVooften() {
            return vooften;
        }

        public void setVooften(Double vooften) {
            this.vooften = vooften;
        }
    }

    /**
     * Binds PostItemRep rows to the item layout and reuses recycled rows through a ViewHolder kept
     * in the view tag.
     */
    private class MyListAdaper extends ArrayAdapter<PostItemRep> {
        private int layout;
        private List<PostItemRep> mObjects;

        private MyListAdaper(Context context, int resource, List<PostItemRep> objects) {
            super(context, resource, objects);
            mObjects = objects;
            layout = resource;
        }

        PostItemRep getItem2(int position) {
            return mObjects.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder mainViewholder;
            // Views are looked up only when a row is first inflated.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layout, parent, false);
                ViewHolder viewHolder = new ViewHolder();

                viewHolder.itemcardview = convertView.findViewById(R.id.ItemOurAgent_cardview);
                viewHolder.imageicon = convertView.findViewById(R.id.ItemOurAgent_icon);
                viewHolder.title = convertView.findViewById(R.id.ItemOurAgent_title);
                viewHolder.fullname = convertView.findViewById(R.id.ItemOurAgent_fullname);
                viewHolder.ratingBar = convertView.findViewById(R.id.ItemOurAgent_Ratebar);
                viewHolder.destweb = convertView.findViewById(R.id.ItemOurAgent_locationstring);
                viewHolder.destancestring = convertView.findViewById(R.id.ItemOurAgent_destance_string);
                convertView.setTag(viewHolder);
            }
            mainViewholder = (ViewHolder) convertView.getTag();
            final PostItemRep item = mObjects.get(position);
            mainViewholder.title.setText(item.getTitle());
            mainViewholder.destweb.setText(item.getDestweb());
            mainViewholder.fullname.setText(item.getFullname());
            mainViewholder.destancestring.setText(item.getDestancestring());

            // The listener is set again on every bind so that a recycled card opens the dialog for
            // its current item.
            mainViewholder.itemcardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    value = new String[]{
                            "اعرف الطريق للوكيل",
                            "اتصل بالوكيل : " + item.getPhone()
                    };
                    alertdialogbuilder = new AlertDialog.Builder(OurAgentsActivity.this);
                    alertdialogbuilder.setItems(value, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Choice 0 starts navigation to the agent's coordinates in the maps
                            // app; choice 1 opens the dialer with the number filled in, which
                            // needs no call permission.
                            if (which == 0) {
                                Uri gmmIntentUri = Uri.parse("google.navigation:q=" + item.getLatitude() + "," + item.getLongitude() + "&mode=a");
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapIntent);
                            } else if (which == 1) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + item.getPhone()));
                                startActivity(intent);
                            }
                        }
                    });

                    AlertDialog dialog = alertdialogbuilder.create();
                    dialog.show();
                }
            });
            // The default icon is set first because a recycled row may still show the tower icon.
            mainViewholder.imageicon.setImageResource(R.drawable.iconpointagent);
            if (item.getIstower() == 1)
                mainViewholder.imageicon.setImageResource(R.drawable.icontoweragent);
            // The Double goes through its string form to become the float the rating bar takes, so
            // 3.5 becomes 3.5f.
            mainViewholder.ratingBar.setRating(Float.parseFloat(Double.toString(item.getVooften())));
            return convertView;
        }
    }

    public class ViewHolder {
        ImageView imageicon;
        TextView title, fullname, destweb, destancestring;
        RatingBar ratingBar;
        CardView itemcardview;
    }


    /**
     * Waits for a location, posts the token to the agents endpoint and delivers the response
     * through onProgressUpdate, so it reaches sortdata on the UI thread while the task is still
     * running.
     */
    class Taskloadweb extends AsyncTask<JSONObject, String, String> {
        private String result_api = "";

        @Override
        protected String doInBackground(JSONObject... obje) {
            // wait for an accurate enough location before loading the agents
            while (!okgps || count_try_getlocation < 6) {

                try {

                    // A fix within 25 m is stored for the distance work. The loop still runs until
                    // the count passes 5 and re-checks without sleeping, so a good fix on the
                    // first pass exits after five passes, at count 6.
                    if (accuracy > 0 && accuracy <= 25 && lat != 0) {
                        Location loc1 = new Location("");
                        loc1.setLatitude(lat);
                        loc1.setLongitude(lon);
                        maindata.setLocation_user(loc1);
                        okgps = true;
                    } else if (accuracy > 25 && lat != 0) {
                        if (count_try_getlocation <= 7) {
                            publishProgress("message", "الرجاء قم بتحريك او تغيير موقع هاتفك للحصول على افضل دقة للموقع");
                            Thread.sleep(4000);
                            // getlocation touches the tracker, so it runs on the UI thread; it
                            // does not restart the task because countgetgps is already 1.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    getlocation();
                                }
                            });
                        } else {
                            publishProgress("message", "لم يتمكن من تحديد الموقع الجغرافي");
                            okgps = true;
                        }
                    } else if (count_try_getlocation >= 6) {
                        publishProgress("message", "لم يتمكن من تحديد الموقع الجغرافي");
                        okgps = true;
                    } else {
                        Thread.sleep(4000);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                getlocation();
                            }
                        });
                    }

                    count_try_getlocation = count_try_getlocation + 1;

                } catch (InterruptedException e) {
                    return null;
                }
            }
            // Switches the progress dialog from the location message to the loading message.
            publishProgress("okgps");

            gpstracker.stopgetlocation();
            APIurlPost apiagents = new APIurlPost("https://api.agentsapp.example/ouragents.php", datauser.getJsonobject().toString());
            // The response string is sent as a progress value, so onProgressUpdate handles it
            // rather than onPostExecute.
            publishProgress(result_api = apiagents.RunPross());
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = new CustomProgressBar(OurAgentsActivity.this, "جاري تحديث الموقع");
            loading.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.cancel();
        }

        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Progress values are tagged: message carries toast text in values[1], okgps swaps the
            // dialog, and anything else is the server response.
            if (values[0].equals("message")) {
                Toast.makeText(getApplicationContext(), values[1], Toast.LENGTH_LONG).show();
            } else if (values[0].equals("okgps")) {
                loading.cancel();
                loading = new CustomProgressBar(OurAgentsActivity.this, "جاري التحميل", true);
                loading.show();
            } else {
                try {
                    // The live response is used when its userinfo parses; otherwise the cached
                    // string from onCreate is shown, and a cache that also fails ends on the error
                    // screen.
                    JSONArray userinfo = new JSONObject(values[0]).getJSONArray("userinfo");
                    JSONObject obj = userinfo.getJSONObject(0);
                    if (obj.getInt("value") == 0 || obj.getInt("value") == 1)
                        loadnet = true;
                    sortdata(values[0]);
                } catch (Exception e) {
                    loadnet = false;
                    sortdata(arraysaving);
                }
            }
        }
    }


    /**
     * Sends the chosen vote with the user's JSON and shows the reply in a message box; the
     * animation replaces the vote images until the task ends.
     */
    class TaskVloit extends AsyncTask<JSONObject, String, String> {
        private String result_api = "";

        @Override
        protected String doInBackground(JSONObject... obje) {
            APIurlPost apivoit = new APIurlPost("https://api.agentsapp.example/voit_user.php?voit=" + numvoit, datauser.getJsonobject().toString());
            publishProgress(result_api = apivoit.RunPross());
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lottieAnimationView.setVisibility(View.VISIBLE);
            linearvoit.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            lottieAnimationView.setVisibility(View.GONE);
            linearvoit.setVisibility(View.VISIBLE);
        }

        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            try {
                // The reply needs para[0] with sucess and message. Either result hides the vote
                // card, with a star icon for 1 and a warning icon otherwise; a reply that fails to
                // parse leaves the card visible and shows a generic error box.
                JSONArray para = new JSONObject(values[0]).getJSONArray("para");
                JSONObject obj = para.getJSONObject(0);
                int sucess = obj.getInt("sucess");
                String mess = obj.getString("message");

                if (sucess == 1) {
                    cardvoit.setVisibility(View.GONE);
                    boxMessage = new BoxMessage(cont, mess, R.raw.iconstar);
                    boxMessage.show();
                } else {
                    cardvoit.setVisibility(View.GONE);
                    boxMessage = new BoxMessage(cont, mess, R.raw.warningsign);
                    boxMessage.show();
                }
            } catch (Exception e) {
                boxMessage = new BoxMessage(cont, "حدث خطأ اعد المحاولة", R.raw.unapprovedcross);
                boxMessage.show();
            }
        }
    }

}
