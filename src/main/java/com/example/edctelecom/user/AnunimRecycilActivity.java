/*
 * Shows a paged list of posts from a remote endpoint, with pull-to-refresh and more pages loaded
 * as the user scrolls. onCreate sets up the adapter and scroll listener and asks for page 1. Each
 * request builds a JSON body from the stored token, the page size and currentPage, then runs a
 * TaskNews in the background. The task passes the raw reply to onProgressUpdate, which turns it
 * into PostItems and appends them to the adapter. A good first-page reply is cached in preferences
 * and shown again if a later first-page load fails. The paging fields are shared by the scroll
 * listener, onRefresh and the task.
 */
package com.example.edctelecom.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class AnunimRecycilActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MainActivity";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView( R.id.swipeRefresh )
    SwipeRefreshLayout swipeRefresh;
    private PostRecyclerAdapter adapter;
    /**
     * currentPage is 1-based and is sent as pageresponsed. itemInPage is the page size, sent as
     * listitem. totalPage is overwritten by each reply's totalpage.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private int totalPage = 1;
    private int itemInPage = 5;
    /**
     * The scroll listener sets this flag and each reply clears it, so only one page request is
     * pending from scrolling at a time.
     */
    private boolean isLoading = false;
    /**
     * Counts the rows added since the last refresh and is reset by onRefresh.
     */
    int itemCount = 0;
    SharedPreferences sp;
    public Context cont;
    public int retryrefrish = 0;
    Intent inte;
    private String token;
    SharedPreferences.Editor editor;
    CustomProgressBar loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anunim_recycil);
        getSupportActionBar().setTitle("اعلانات الخدمة");
        ButterKnife.bind(this);
        inte = new Intent(getApplicationContext(), OpsErrorActivity.class);
        cont=this;
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // An empty token is used when none is stored, and it is sent unchanged.
        token= sp.getString("token", "");
        swipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize( true );
        LinearLayoutManager layoutManager = new LinearLayoutManager( this );
        mRecyclerView.setLayoutManager( layoutManager );

        // row layout adapter
        adapter = new PostRecyclerAdapter( new ArrayList<PostItem>() , cont );
        mRecyclerView.setAdapter( adapter );

        // The first page is requested before the scroll listener is attached.
        doApiCall();

        // The listener reads isLastPage and isLoading through these overrides. loadMoreItems
        // advances currentPage before the request, so the body carries the next page number.
        mRecyclerView.addOnScrollListener(new PaginationListener(layoutManager) {
            @Override
            protected void loadMoreItems() {

                isLoading = true;
                currentPage++;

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
        } );

    }




    /**
     * The body is built from the current fields, so a caller must set currentPage before calling
     * this.
     */
    private void doApiCall() {
        JSONObject jobj1 = new JSONObject();
        try {
            jobj1.put("token",token );
            jobj1.put("listitem", itemInPage);
            jobj1.put("pageresponsed", currentPage);

        } catch (JSONException e) {
            startActivity(inte);
            finish();
        }
        // The body is wrapped as the single varargs argument that doInBackground reads as obje[0].
        JSONObject[] myobje = new JSONObject[]{jobj1};
        TaskNews taskweb = new TaskNews();
        taskweb.execute(myobje);
    }

    @Override
    public void onRefresh() {
        itemCount = 0;
        currentPage = 1;
        isLastPage = false;
        adapter.clear();
        doApiCall();
    }
    class TaskNews extends AsyncTask<JSONObject, String, String> {

        private String result_api = "";
        final ArrayList<PostItem> items = new ArrayList<>();
        // The page this task asked for. A reply to a page that a refresh has since replaced is
        // dropped.
        final int page = currentPage;

        @Override
        protected String doInBackground(JSONObject... obje) {
            JSONObject jobj1 = obje[0];
            APIurlPost apinews = new APIurlPost("https://host.example/news.php",jobj1.toString());
            result_api= apinews.RunPross();
            // The reply goes to the main thread, where all parsing and view updates happen.
            // Returning null leaves onPostExecute only the job of closing the dialog.
            publishProgress(result_api);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only the first page shows the blocking progress dialog. Later pages use the
            // adapter's loading row instead.
            if(currentPage==1) {
                loading = new CustomProgressBar(AnunimRecycilActivity.this, "جاري التحميل", true);
                loading.show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The captured page is checked instead of currentPage, which may have moved since.
            // This closes exactly the dialog that onPreExecute opened.
            if(page==1) {
                loading.cancel();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (page != currentPage) return;
            JSONArray c=null;
            JSONObject jsonObj;
            // set when neither the response nor the cached copy could be read
            boolean failed = false;
            try {
                jsonObj = new JSONObject(values[0]);
                c = jsonObj.getJSONArray("para");
                // A reply without totalpage also falls into the catch, even when para was read.
                totalPage=jsonObj.getInt("totalpage");
                // Only a first-page reply is cached, and it replaces the earlier copy.
                if(currentPage==1) {
                    editor.putString("array_anuni", values[0]);
                    editor.apply();
                }
            }catch (Exception ex){
                // fall back to the cached first page
                try {
                    if (currentPage == 1) {
                        Toast.makeText(getApplicationContext(), "لم يتم تحميلها من الانترنت", Toast.LENGTH_LONG).show();
                        // When nothing is cached, the default object has no para, so the read
                        // throws and the error screen opens. totalPage is set to 1 so the cached
                        // page counts as the last.
                        jsonObj = new JSONObject(sp.getString("array_anuni", "{}"));
                        c = jsonObj.getJSONArray("para");
                        totalPage = 1;
                    }
                }catch (Exception exx){
                    failed = true;
                    startActivity(inte);
                    finish();
                }
            }
            if (!failed) {
                try {
                    // Every entry must have all six string keys. A missing key stops the loop and
                    // opens the error screen, but the entries read so far are still added below.
                    for (int i = 0; i < c.length(); i++) {
                        JSONObject obj = c.getJSONObject(i);
                        itemCount++;
                        PostItem postItem = new PostItem();
                        postItem.setTitle( obj.getString( "title" ) );
                        postItem.setDescription( obj.getString( "dest" ) );
                        postItem.setUnder_title(obj.getString("undertitle"));
                        postItem.setUrlstring(obj.getString("url"));
                        postItem.setTexturlstring(obj.getString("texturl"));
                        postItem.setUrlimage(obj.getString("urlimage"));

                        items.add( postItem );
                        // The stored notification counter is set to zero as items are shown.
                        editor.putInt("countsnnewnotifinews",0);
                        editor.apply();
                    }
                }catch (Exception ex){
                    startActivity(inte);
                    finish();}
            }
            // A later page is preceded by the loading row that the previous reply added, so that
            // row is removed before appending.
            if (currentPage != 1) adapter.removeLoading();
            adapter.addItems( items );
            swipeRefresh.setRefreshing( false );
            // With totalpage 3, pages 1 and 2 each end with a loading row. Page 3 sets isLastPage,
            // so the listener stops asking for more.
            if (currentPage < totalPage) {
                adapter.addLoading();
            } else {
                isLastPage = true;
            }
            isLoading = false;
        }
    }


}
