/*
 * Shows one ticket and its replies. onCreate fills a header card entirely from intent extras, and
 * when the reply count is not zero, generateListContent sends the stored token to the ticket
 * endpoint on a TaskReplays background task. The response is parsed on the UI thread into
 * PostItemRep objects held in data, which MyListAdaper renders through ViewHolder rows. A failure
 * while building the request or parsing the reply opens OpsErrorActivity and closes this screen
 * through the shared inte intent.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTickitActivity extends AppCompatActivity {
    Context cont;
    private ListView mList;
    private ArrayList<PostItemRep> data=new ArrayList<>();
    int resorse;
    private DataOfUserPersonal dataOfUserPersonal=new DataOfUserPersonal();
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    Intent inte;
    CustomProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tickit);
        getSupportActionBar().setTitle("التكت : "+getIntent().getStringExtra("Idt"));
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // The token comes from default shared preferences and is an empty string when none is
        // stored; it is the only value sent in the request body.
        dataOfUserPersonal.setToken((sp.getString("token","")));
        cont=this;
        resorse=R.layout.item_reply;
        // Built once here and reused by both failure paths, in generateListContent and
        // onProgressUpdate.
        inte =new Intent(getApplicationContext(), OpsErrorActivity.class);

        LinearLayout linearLayoutticketitem=findViewById(R.id.itemViewTicketInflate);
        View itemticket=getLayoutInflater().inflate(R.layout.ticket_card_recy,null);

        ImageView imagebyname=itemticket.findViewById(R.id.imageviewTickets);
        // Falls back to the support icon when the caller passes no image extra.
        imagebyname.setImageResource(getIntent().getIntExtra("imagetickby",R.drawable.supporticon));

        TextView byname=itemticket.findViewById(R.id.textViewbyname);
        byname.setText(getIntent().getStringExtra("By"));

        TextView destr=itemticket.findViewById(R.id.textViewDescription);
        destr.setText(getIntent().getStringExtra("Description"));

        TextView Idt=itemticket.findViewById(R.id.textViewIdTicket);
        Idt.setText(getIntent().getStringExtra("Idt"));

        TextView timev=itemticket.findViewById(R.id.textViewTime);
        timev.setText(getIntent().getStringExtra("Time"));

        // Green is the default for any "colorstate" value other than red, orange or blue.
        int colortextstate=R.color.green;
        String colortext=(getIntent().getStringExtra("colorstate"));
        if (colortext.equals("red")){
            colortextstate=R.color.red;
        }else if (colortext.equals("orange")){
            colortextstate=R.color.orange;
        }else if (colortext.equals("blue")){
            colortextstate=R.color.blue;
        }

        TextView tstate=itemticket.findViewById(R.id.textviewStateTicket);
        tstate.setText(getIntent().getStringExtra("state"));
        tstate.setTextColor(itemticket.getResources().getColor(colortextstate));

        TextView coureply=itemticket.findViewById(R.id.textviewCouReply);
        coureply.setText(getIntent().getStringExtra("coreply"));
        linearLayoutticketitem.addView(itemticket);
        mList=findViewById(R.id.itemViewTicketListView);
        // The reply count arrives as a string and must parse as an integer; "0" skips the request,
        // leaving the list empty and showing no loading dialog.
        if (Integer.parseInt(getIntent().getStringExtra("coreply"))!=0) {
            generateListContent();
        }

    }

    private void  generateListContent(){
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("token", dataOfUserPersonal.getToken());
        } catch (JSONException e){
            startActivity(inte);
            finish();
        }
        // AsyncTask.execute takes varargs, so the request object is wrapped in a one-element array
        // that doInBackground reads back as obje[0].
        JSONObject[] myobje = { jobj1 };
        TaskReplays taskReplays = new TaskReplays();
        taskReplays.execute(myobje);

    }

    private class MyListAdaper extends ArrayAdapter<PostItemRep> {
        private List<PostItemRep> mObjects;
        private int layout;
        /**
         * Keeps its own reference to the same list passed to the superclass, and getView reads
         * rows from that reference.
         */
        private MyListAdaper(Context context, int resource, List<PostItemRep> objects){
            super(context, resource, objects);
            mObjects=objects;
            layout=resource;
        }
        PostItemRep getItem2(int position){
            return  mObjects.get(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated and its four child views looked up only when no recycled view
            // is given; the holder is stored as the view's tag so recycled rows skip the lookups.
            if (convertView ==null){
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layout, parent, false);
                ViewHolder viewHolder =new  ViewHolder();
                viewHolder.imageby=convertView.findViewById(R.id.imageViewitemReply);
                viewHolder.textrepley=convertView.findViewById(R.id.textViewTextritemReply);
                viewHolder.bynamere=convertView.findViewById(R.id.textViewitemReply);
                viewHolder.timere=convertView.findViewById(R.id.textViewTimeitemReply);
                convertView.setTag(viewHolder);
            }
            ViewHolder mainViewholder=(ViewHolder) convertView.getTag();
            PostItemRep item=mObjects.get(position);

            mainViewholder.textrepley.setText(item.getTextre());
            mainViewholder.bynamere.setText(item.getByname());
            mainViewholder.timere.setText(item.getTimere());
            // The integer from "byimage" is handed to ResultImageProfile, and the resource id it
            // returns becomes the row image.
            ResultImageProfile resultImageProfile=new ResultImageProfile(item.getImageby());
            mainViewholder.imageby.setImageResource(resultImageProfile.getResurse());

            return convertView;
        }
    }

    public class ViewHolder{
        ImageView imageby;
        TextView textrepley;
        TextView bynamere;
        TextView timere;
    }

    /**
     * The network call runs in doInBackground off the UI thread; the response goes through
     * publishProgress so parsing and setting the adapter happen on the UI thread, and the return
     * value is null because onPostExecute only dismisses the dialog.
     */
    class TaskReplays extends AsyncTask<JSONObject, String, String> {
        private String result_api="";

        @Override
        protected String doInBackground(JSONObject... obje) {
            JSONObject jobj1 = obje[0];
            // The ticket id from the "Idt" extra goes in the query string while the token goes in
            // the POST body.
            APIurlPost apireplies=new APIurlPost("https://api.ticketing.example/ticketitem.php?idt="+getIntent().getStringExtra("Idt"),jobj1.toString());
            result_api=apireplies.RunPross();
            publishProgress(result_api);
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request starts and cancelled in onPostExecute once the task
            // finishes.
            loading = new CustomProgressBar(ViewTickitActivity.this, "جاري تحميل الردود",true);
            loading.show();

        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.cancel();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            String s = values[0];
            try {
                JSONObject jsonObj = new JSONObject(s);
                JSONArray c = jsonObj.getJSONArray("para");
                // Each element must have "text", "byname", "time" and an integer "byimage"; a
                // missing or mistyped key throws, and entries added before it remain in data while
                // the error screen opens.
                for (int i = 0; i < c.length(); i++) {
                    JSONObject obj=c.getJSONObject(i);
                    PostItemRep postite= new PostItemRep();
                    postite.setTextre(obj.getString("text"));
                    postite.setByname(obj.getString("byname"));
                    postite.setImageby(obj.getInt("byimage"));
                    postite.setTimere(obj.getString("time"));
                    data.add(postite);
                }

                // The adapter is set only after the loop, so the list shows nothing unless every
                // entry parsed.
                mList.setAdapter(new MyListAdaper(cont,resorse,data));
            } catch (Exception e) {
                startActivity(inte);
               finish();

            }
        }
    }




    /**
     * Holds one reply; the setters are called in onProgressUpdate and the getters in getView.
     */
    public class PostItemRep{
        String textre;
        String byname;
        String timere;
        int imageby;

        public String getByname() {
            return byname;
        }

        public void setByname(String byname) {
            this.byname = byname;
        }

        public String getTextre() {
            return textre;
        }

        public void setTextre(String textre) {
            this.textre = textre;
        }

        public String getTimere() {
            return timere;
        }

        public void setTimere(String timere) {
            this.timere = timere;
        }

        public int getImageby() {
            return imageby;
        }

        public void setImageby(int imageby) {
            this.imageby = imageby;
        }
    }
}
