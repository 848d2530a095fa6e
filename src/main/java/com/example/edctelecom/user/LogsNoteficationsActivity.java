/*
 * Displays a stored notification log as a list, newest first. onCreate resets the unread counter
 * and calls generateListContent. That method reads a JSON array from default SharedPreferences,
 * sorts it by its numeric date field with sortJsonArray, formats each date for display and fills
 * data with PostItemRep rows. The same pass builds a trimmed copy of the entries, and a successful
 * pass saves back only the entries it shows. MyListAdaper binds each row through a ViewHolder, and
 * a tap opens the row's url in a viewer activity when the url is not empty.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogsNoteficationsActivity extends AppCompatActivity {

    /**
     * resorse holds the row layout that generateListContent passes to the adapter.
     */
    int resorse ;
    Context cont ;SharedPreferences.Editor editor;SharedPreferences sp;
    /**
     * data is the adapter's backing list. It is filled once in generateListContent, before the
     * adapter is created.
     */
    private ArrayList<PostItemRep > data = new ArrayList<>();



    /**
     * One list row: the message text, its date already formatted for display, and an optional
     * link.
     */
    public class PostItemRep {

        private String text;
        private String date;
        private String url ;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    /**
     * Caches a row's views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public class ViewHolder {
        TextView text ;
        TextView date ;
        LinearLayout lincolor ;
    }
    /**
     * The adapter works directly over the list passed in, so its rows reflect data; layout is the
     * row resource inflated for new rows.
     */
    private class MyListAdaper extends ArrayAdapter<PostItemRep> {
        private List<PostItemRep> mObjects;
        private int layout;
        private MyListAdaper(Context context, int resource, List<PostItemRep> objects) {
            super(context, resource, objects);
            this.mObjects = objects;
            this.layout = resource;
        }
        /**
         * Indexes straight into the backing list, giving the same item getItem would return for
         * this adapter.
         */
        PostItemRep getItem2(int position) {
            return mObjects.get(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows arrive with a ViewHolder already in their tag, so only new rows are
            // inflated and tagged.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layout, parent, false);
                LogsNoteficationsActivity.ViewHolder viewHolder = new LogsNoteficationsActivity.ViewHolder();
                viewHolder.text = convertView.findViewById(R.id.Item_Note_text);
                viewHolder.date = convertView.findViewById(R.id.Item_Note_Date);
                viewHolder.lincolor = convertView.findViewById(R.id.item_log_linear);
                convertView.setTag(viewHolder);
            }
            LogsNoteficationsActivity.ViewHolder mainViewholder = (LogsNoteficationsActivity.ViewHolder) convertView.getTag();
            final LogsNoteficationsActivity.PostItemRep item = mObjects.get(position);
            mainViewholder.text.setText(item.getText());
            mainViewholder.date.setText(item.date);
            // The listener is replaced on every bind, so a recycled row always opens the url of
            // the item it now shows.
            mainViewholder.lincolor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty url a tap does nothing; any other string is parsed as a Uri
                    // and sent with ACTION_VIEW.
                    if (!item.getUrl().isEmpty())
                    {
                    Intent startActivityIntent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(item.getUrl()));
                    // cont is the activity itself, so startActivity needs no new-task flag.
                    cont.startActivity(startActivityIntent);
                    }
                }
            });
            return convertView;
        }
    }

    private ListView mList;
    Intent inte ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs_notefications);
        getSupportActionBar().setTitle("سجل التنبيهات");
        sp=PreferenceManager.getDefaultSharedPreferences(this);
        editor=sp.edit();
        cont = this ;
        resorse =  R.layout.item_logs_notefications;
        // Opening the log marks all notifications as read by setting the stored unread count to
        // zero.
        editor.putInt("countsnnewnotifilogs", 0).apply();
        inte = new Intent(getApplicationContext(), OpsErrorActivity.class);
         mList = findViewById(R.id.itemViewLogsNotefications);
        generateListContent();

    }
    private void generateListContent() {
        // A log that was never saved reads as an empty array, which gives an empty list.
        String array = sp.getString("JSONarrayLogsNotificatons", "[]");
        JSONArray jsonArrayNotifications = null;
        try {
            jsonArrayNotifications = new JSONArray(array);
        }catch (JSONException e){
        }
        int getarray = 1 ;
        try {
            if (getarray == 1 ){        }
            else {
                JSONObject jsonObject = new JSONObject() ;
                jsonObject.put("text", "سينتهي اشتراكك بالانترنت بعد اقل من 24 ساعة");
                jsonObject.put("date", "3243623234232");
                jsonObject.put("url", "");
                jsonArrayNotifications.put(jsonObject);

                jsonObject = new JSONObject() ;
                jsonObject.put("text", "تم تفعيل اشتراكك بالانترنت حيث سينتهي بتاريخ 2020/05/17 10:19 PM , شكرا لاختيارك خدمة NetLink مرة اخرى");
                jsonObject.put("date", "236236322362362236");
                jsonObject.put("url", "");
                jsonArrayNotifications.put(jsonObject);

                jsonObject = new JSONObject() ;
                jsonObject.put("text", "سينتهي الاشتراك3");
                jsonObject.put("date", "2020/05/18 05:18 PM");
                jsonObject.put("url", "");
                jsonArrayNotifications.put(jsonObject);

                jsonObject = new JSONObject() ;
                jsonObject.put("text", "سينتهي الاشتراك4");
                jsonObject.put("date", "2020/05/18 05:18 PM");
                jsonObject.put("url", "");
                jsonArrayNotifications.put(jsonObject);

            }


            // Descending order puts the newest entry at index 0, and the limit below depends on
            // that.
            jsonArrayNotifications = sortJsonArray(jsonArrayNotifications,"date", false);

            JSONArray jsonArraynewSave = new JSONArray();

            // The pattern puts the AM/PM marker first: 17:18 on 18 May 2020 prints as "PM 05:18
            // 2020/05/18" in an English locale. The marker text and the time zone follow the
            // device defaults.
            SimpleDateFormat sdf = new SimpleDateFormat("a hh:mm yyyy/MM/dd", Locale.getDefault());

            // keep only the newest entries, both for display and for the saved log
            for (int i = 0; i< jsonArrayNotifications.length(); i++) {
                JSONObject jsonObjectReturn = jsonArrayNotifications.getJSONObject(i);
                // Indexes 0 through 15 pass, so at most 16 entries are shown and saved, and older
                // ones are dropped from storage.
                if (i <= 15 ){
                    PostItemRep postite = new PostItemRep();
                    postite.setText(jsonObjectReturn.getString("text"));
                    // The date is stored as epoch milliseconds inside a string, and
                    // SimpleDateFormat.format accepts the parsed Long as a Number. A date that is
                    // not numeric throws NumberFormatException and ends the loop.
                    String currentDateandTime = sdf.format(Long.parseLong(jsonObjectReturn.getString("date")));
                    postite.setDate(currentDateandTime);
                    postite.setUrl(jsonObjectReturn.getString("url"));
                    data.add(postite);

                    // A fresh object holding only text, date and url is saved, so any other keys
                    // on stored entries are dropped.
                    JSONObject savedObject = new JSONObject();
                    savedObject.put("text", jsonObjectReturn.getString("text"));
                    savedObject.put("date", jsonObjectReturn.getString("date"));
                    savedObject.put("url", jsonObjectReturn.getString("url"));
                    jsonArraynewSave.put(savedObject);
                }
            }
            // Runs only if the whole loop succeeded. A JSONException or a date that is not a number
            // leaves the stored log unchanged, while rows already added to data are still displayed.
            editor.putString("JSONarrayLogsNotificatons", jsonArraynewSave.toString()).apply();

        }catch (JSONException | NumberFormatException e){
        }


        // The adapter is built even after a parse failure and shows whatever rows were added
        // before it.
        MyListAdaper mAdapter = new MyListAdaper(cont,resorse, data);
        mList.setAdapter(mAdapter);


    }
    /**
     * Sorts JSON objects by a numeric field, lowest first when ascending is true. Elements that are not
     * objects are dropped. A value that does not parse compares as 0, so such entries end up last
     * in descending order.
     */
    public static JSONArray sortJsonArray(JSONArray array, String byparametr , Boolean ascending) {
        List<JSONObject> jsons = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            try {
            jsons.add(array.getJSONObject(i));
            }catch (Exception ex){}
    }
        // Collections.sort is stable, so entries with equal dates keep their stored order.
        Collections.sort(jsons, new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject lhs, JSONObject rhs) {
            // Both values are parsed again on every comparison. A missing key leaves that side at
            // 0, just as a non-numeric value does.
            long lid = 0;
            long rid = 0;
        try {
            lid = Long.parseLong(lhs.getString(byparametr));
        }catch (Exception ex){}
        try {
            rid = Long.parseLong(rhs.getString(byparametr));
        }catch (Exception ex){}
            if (ascending){
                return Long.compare(lid, rid);
            }else {
                return Long.compare(rid, lid);
            }
    }
    });
        // A new array is returned, and the input array keeps its order.
        return new JSONArray(jsons);
}
}
