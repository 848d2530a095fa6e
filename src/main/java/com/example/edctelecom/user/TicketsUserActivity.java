/*
 * Shows the signed-in user's tickets as a paged list with pull-to-refresh. onCreate reads the
 * saved token and sends the user to Loginuser when there is none. Otherwise doApiCall posts the
 * token, page size and page number through a TaskTickets AsyncTask. The task hands the raw reply
 * to onProgressUpdate on the UI thread, which parses it, caches page 1 for offline use and appends
 * the tickets to the adapter. The scroll listener and onRefresh share currentPage, isLoading and
 * isLastPage with the task.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketsUserActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener  {

    RecyclerView recyclerView;
    /**
     * inte opens the error screen after parse or request failures; loginintent is used when the
     * token is missing or the server rejects it.
     */
    Intent inte,loginintent;
    CustomProgressBar loading;
    public Context cont;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Holds the displayed tickets: cleared on refresh, and on each page fed through addItems plus
     * the addLoading/removeLoading footer.
     */
    private PostRecyclerTicketAdapter adapter;
    private String token;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    //used for pagination.
    private int currentPage = 1;
    /**
     * Set once currentPage reaches totalPage and read by the scroll listener to stop further
     * loads; only onRefresh clears it.
     */
    private boolean isLastPage = false;
    /**
     * Taken from the reply's "totalpage", or forced to 1 when the cached page is shown instead.
     */
    private int totalPage = 1;
    /**
     * Sent as "listitem", the number of tickets requested per page.
     */
    private int itemInPage = 5;
    /**
     * Raised before a next-page request and cleared at the end of onProgressUpdate, so further
     * scroll events do not request the same page twice.
     */
    private boolean isLoading = false;
    private static final String TAG="TicketsUserActivity";
    int itemCount=0;
    public int retryrefrish = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets_user);
        getSupportActionBar().setTitle("التكتات");
        ButterKnife.bind(this);
        recyclerView = findViewById(R.id.recyclerView);
        inte = new Intent(getApplicationContext(), OpsErrorActivity.class);
        loginintent = new Intent(getApplicationContext(), Loginuser.class);
        cont = TicketsUserActivity.this;

        // Default preferences hold both the token and the cached first-page reply under
        // "array_tickets".
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        token = sp.getString("token", "");
        //يتم تشغيل الدالة عند عمل سحب وتحميل البيانات وتتم في الfunction on refresh
        swipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter=new PostRecyclerTicketAdapter(new ArrayList<>(),cont);
        mRecyclerView.setAdapter(adapter);

        if (token.isEmpty()){
            Toast.makeText(getApplicationContext(),"يتطلب تسجيل الدخول",Toast.LENGTH_LONG).show();
            startActivity(loginintent);
            finish();
        }
        else {
            doApiCall();
        }

        //بعملية تشتغل عند وصولنا لاخر عنصر من العناصرالما جودة في الrecyler ويتم ذلك من خلال كلاس
        // pagination
        //في حال الوصول الى اخر عنصر نقوم بعملية سحب الصفحة التالية
        mRecyclerView.addOnScrollListener(new PaginationListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // Order matters: the flag comes first to block repeat triggers, and currentPage is
                // raised before doApiCall because both the request body and the task's page field
                // read it. With totalPage 3, reaching the bottom of page 1 requests page 2.
                isLoading = true;
                currentPage += 1;
                doApiCall();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

    }



    /**
     * Builds a fresh request from the current fields and runs a new task each time, since an
     * AsyncTask instance can be executed only once.
     */
    private void doApiCall(){
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("token", token);
            jobj1.put("listitem",itemInPage);
            jobj1.put("pageresponsed",currentPage);
        } catch (JSONException e) {
            startActivity(inte);
            finish();
        }
        JSONObject[] myobje = {jobj1};
        TaskTickets taskweb = new TaskTickets();
        taskweb.execute(myobje);
    }

    @Override
    public void onRefresh() {
        // Resets every paging field and empties the adapter before requesting page 1 again, so the
        // list rebuilds from the start.
        itemCount=0;
        currentPage=1;
        isLastPage=false;
        adapter.clear();
        doApiCall();

    }

    class TaskTickets extends AsyncTask<JSONObject, String, String> {
        private String result_api="";
        /**
         * Tickets parsed from one reply, handed to the adapter in a single addItems call.
         */
        final ArrayList<PostItemTickets> items = new ArrayList<>();
        // The page this task asked for. A reply to a page that a refresh has since replaced is
        // dropped.
        final int page = currentPage;
        @Override
        protected String doInBackground(JSONObject... obje) {
            JSONObject jobj1 = obje[0];

            // The blocking POST runs on the background thread. Its reply goes through
            // publishProgress so that parsing and view changes happen on the UI thread; the null
            // return value is not used.
            APIurlPost apitickets = new APIurlPost("https://user.company.example/tickets.php", jobj1.toString());
            result_api = apitickets.RunPross();
            publishProgress(result_api);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The full-screen spinner is only for the first page; later pages show the adapter's
            // loading footer instead.
            if (currentPage==1) {
                loading = new CustomProgressBar(TicketsUserActivity.this, "جاري التحميل", true);
                loading.show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Compares the captured page, matching the spinner that onPreExecute created for a
            // page-1 request.
            if (page==1) {
                loading.cancel();
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (page != currentPage) return;
            recyclerView.setVisibility(View.VISIBLE);
            JSONArray c = null;
            try {
                JSONObject jsonObj = new JSONObject(values[0]);
                //check if not user token
                if (jsonObj.getJSONObject("user_token").getInt("success") == 2) {
                    editor.putString("token", "");
                    editor.apply();
                    recyclerView.setVisibility(View.GONE);
                    startActivity(loginintent);
                    finish();
                }


                c = jsonObj.getJSONArray("para");
                totalPage= jsonObj.getInt("totalpage");
                    // Only page 1 is cached, so the offline fallback can show at most one page.
                    if (currentPage==1) {
                        editor.putString("array_tickets", values[0]);
                        editor.apply();
                    }

            } catch (final Exception e) {
                // When page 1 fails, a toast is shown unless the token branch has hidden the list,
                // and the cached reply is used. With no cache, "{}" has no "para" key, so
                // getJSONArray throws into the inner catch and the error screen opens. totalPage 1
                // marks the fallback as the last page.
                try {
                    if (currentPage==1) {
                        if (recyclerView.getVisibility() != View.GONE){
                            Toast.makeText(getApplicationContext(), "لم يتم تحميلها من الانترنت", Toast.LENGTH_LONG).show();
                        }
                        //قراءة البيانات من الشيرد المخزنة.
                        JSONObject jsonObj = new JSONObject(sp.getString("array_tickets", "{}"));
                        c = jsonObj.getJSONArray("para");
                        totalPage=1;
                }
                }catch (Exception d){
                    startActivity(inte);
                    finish();
                    // no items to add after the cached data failed to load
                    c = new JSONArray();
                }

            }

            try {
                // Each element becomes a PostItemTickets; a missing or mistyped field throws and
                // leads to the error screen.
                for (int i = 0; i < c.length(); i++) {
                    JSONObject obj = c.getJSONObject(i);
                    itemCount++;
                    PostItemTickets postItem = new PostItemTickets();
                    postItem.setByname(obj.getString("byname"));
                    postItem.setIdticket(obj.getString("idtik"));
                    postItem.setDescription(obj.getString("dest"));
                    postItem.setTime(obj.getString("time"));
                    postItem.setStateticket(obj.getString("state"));
                    postItem.setColorstateticket(obj.getString("colorstate"));
                    postItem.setImageprofile(obj.getInt("imageprofile"));
                    postItem.setCoreply(obj.getInt("coreply"));
                    items.add(postItem);
                }
            }catch (Exception c1){
                startActivity(inte);
                finish();
            }
            // For pages after the first, the footer added at the end of the previous page is
            // removed before the new items are appended.
            if (currentPage!=1) {
                adapter.removeLoading();
            }
            adapter.addItems(items);

            swipeRefresh.setRefreshing(false);
            // With totalPage 3, pages 1 and 2 end with a loading footer; page 3 sets isLastPage
            // and adds none.
            if(currentPage < totalPage){
                adapter.addLoading();
            }
            else{
                isLastPage=true;
            }
            isLoading=false;

        }
    }
}
