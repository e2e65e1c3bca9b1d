/*
 * Shows one restaurant's rating and its customers' comments in a sliding screen, paging the
 * comments in from a web service. init reads the restaurant's details from the launching Intent,
 * starts the header image download on a worker thread, fills the rating views and asks for the
 * first page. A scroll listener asks for further pages when the list nears its end. loadData posts
 * one Volley request at a time, guarded by VolleyCurrentConnection, and each response appends the
 * comments' fields to five parallel lists that back CommentsListAdapter. A failed request is
 * retried after a three second wait, and the request queue is stopped in onDestroy.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.Helpers.MyFirebaseMessagingService;
import com.zallevio.penguAdmin.adapters.CommentsListAdapter;
import com.klinker.android.sliding.MultiShrinkScroller;
import com.klinker.android.sliding.SlidingActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comments extends SlidingActivity {
    SwipeRefreshLayout swipeRefreshLayout;
    CommentsListAdapter adapter;
    /**
     * Kept so the anonymous listener and request classes below can pass this screen as a Context
     * and an Activity.
     */
    Context context = this;
    Activity activity = this;
    public TextView no_data;
    ProgressBar loadProgress;

    View footerView;
    public ListView listView;
    /**
     * Offset of the next page; it moves up by LimitPerRequest only after a page that holds at
     * least one comment, e.g. 0, 5, 10.
     */
    public int StartFrom = 0;
    public int LastStartFrom = 0;
    /**
     * 1 while a page request is in flight and 0 otherwise; loadData does nothing while it is 1, so
     * repeated idle scroll events cannot fetch the same page twice. It is reset only after a
     * non-empty page, after the error delay, or when building the request throws.
     */
    public int VolleyCurrentConnection = 0;
    public int LimitPerRequest = 5;
    RequestQueue queue;
    /**
     * Stays false until the first non-empty page creates the adapter; from then on pages only
     * notify it.
     */
    public Boolean setAdapterStatus = false;

    String RestaurantID,RestaurantName,RestaurantPhoto,RestaurantRate,RestaurantCount;


    /**
     * Parallel lists: the same index in all five is one comment, and each response adds to all
     * five in the same loop step.
     */
    private ArrayList<String> ID = new ArrayList<>();
    private ArrayList<String> Name = new ArrayList<>();
    private ArrayList<String> Rate = new ArrayList<>();
    private ArrayList<String> Comment = new ArrayList<>();
    private ArrayList<String> AddDate = new ArrayList<>();

    /**
     * setNestedScrollingEnabled below is an API 21 method, hence the Lollipop requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void init(Bundle savedInstanceState) {
        Intent myIntent = getIntent();
        RestaurantID = myIntent.getStringExtra("RestaurantID");
        RestaurantName = myIntent.getStringExtra("RestaurantName");
        RestaurantPhoto = myIntent.getStringExtra("RestaurantPhoto");
        RestaurantRate = myIntent.getStringExtra("RestaurantRate");
        RestaurantCount = myIntent.getStringExtra("RestaurantCount");


        setTitle(RestaurantName);
        // The header image is read on its own thread, as the main thread may not use the network,
        // and set on the main thread when it arrives; a failed read leaves no image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap header = MyFirebaseMessagingService.getBitmapFromURL("http://www.restaurant.example/uploads/"+RestaurantPhoto);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setImage(header);
                    }
                });
            }
        }).start();
        setPrimaryColors(
                getResources().getColor(R.color.AppColorBg),
                getResources().getColor(R.color.AppColorBg)
        );
        setContent(R.layout.activity_comments);
        final RatingBar rate  = (RatingBar) findViewById(R.id.rate);
        final TextView rateCount = (TextView) findViewById(R.id.rate_count);
        // RestaurantRate must be a decimal string such as "4.5"; a missing extra or non-numeric
        // text makes parseFloat throw here, and init stops with an exception.
        rate.setRating(Float.parseFloat(RestaurantRate));
        rate.setIsIndicator(true);
        // The count text is shown as received with a fixed trailing label; it is never parsed.
        rateCount.setText(RestaurantCount + " تقييم");

        listView = (ListView) findViewById(R.id.listview);
        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent and reused: loadData adds it for each request, and the
        // response or the retry removes it.
        footerView = inflater.inflate(R.layout.loading_footer,null,false);

        listView.setVisibility(View.VISIBLE);
        // Lets the list report its scrolls to a nested-scrolling parent.
        listView.setNestedScrollingEnabled(true);

        // One queue for the screen's whole life; every page request goes through it.
        queue = Volley.newRequestQueue(context);
        loadData();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("lastItem", String.valueOf(visibleItemCount));
            }
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page when scrolling stops near the end of the list
                if(scrollState == SCROLL_STATE_IDLE) {
                    // Header and footer rows are taken off the last visible position so it
                    // compares with adapter rows; loading starts once within 3 rows of the end.
                    // adapter stays null until the first non-empty page arrives; until then no
                    // page is asked for here.
                    if (adapter != null && listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() >= (adapter.getCount() - 3))
                    {
                        // Example: with 10 comments and the footer removed, a last visible
                        // position of 7 gives 7 >= 10 - 3, so the next page is asked for.
                        loadData();
                    }
                }
                Log.d("Scroll", String.valueOf(listView.getLastVisiblePosition()));
            }
        });


    }

    @Override
    protected void configureScroller(MultiShrinkScroller scroller) {
        super.configureScroller(scroller);
        // Applied after the library's default setup so this ratio overrides it.
        scroller.setIntermediateHeaderHeightRatio(0.7f);
    }

    /**
     * Reads the URL's content on the calling thread, so it must not run on the main thread; any
     * failure, including content that is not a stream, gives null.
     */
    public Drawable loadImageFromURL(String url, String srcName){
        try {
            InputStream is = (InputStream) new URL(url).getContent();
            return Drawable.createFromStream(is, srcName);
        } catch (Exception e) {
            return null;
        }
    }
    public void loadData(){
        Log.d("loadData","loadData");
        if(VolleyCurrentConnection == 0) {
            VolleyCurrentConnection = 1;
                // start is the offset and end carries the page size, not an end index; for
                // example, the third page sends start=10&end=5.
                String url = "https://www.restaurant.example/include/webService.php?json=true&do=GetComments&start=" + StartFrom + "&end=" + LimitPerRequest;
                Log.d("responser", url);
                // Shown as a loading row until the response or the error retry removes it.
                listView.addFooterView(footerView);

                try {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("response",response);
                            // hide the loading footer and show the list
                            listView.removeFooterView(footerView);
                            listView.setVisibility(View.VISIBLE);
                            try {
                                // A body that is not a JSON array goes to the JSONException
                                // handler and leaves the flag at 1.
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() > 0) {
                                    // An empty array leaves the flag at 1 and StartFrom unchanged,
                                    // so no later scroll starts another request.
                                    VolleyCurrentConnection = 0;
                                    StartFrom = StartFrom + LimitPerRequest;
                                    LastStartFrom = StartFrom;

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject comment = jsonArray.getJSONObject(i);

                                        // getString throws if a key is missing, which ends the
                                        // loop. Rows added before that stay in the lists while
                                        // StartFrom has already moved on, and the adapter is
                                        // neither created nor notified for that page.
                                        ID.add(comment.getString("ID"));
                                        Name.add(comment.getString("Name"));
                                        Rate.add(comment.getString("Rate"));
                                        Comment.add(comment.getString("notes"));
                                        AddDate.add(comment.getString("add_date"));
                                    }


                                    try {
                                        if (!setAdapterStatus) {
                                            // Created only once, with the lists that later pages
                                            // append to; later pages just call
                                            // notifyDataSetChanged.
                                            adapter = new CommentsListAdapter(activity, ID, Name, AddDate, Comment, Rate);
                                            listView.setAdapter(adapter);
                                            setAdapterStatus = true;
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception ex) {
                                    }
                                }

                            } catch (JSONException x) {
                                Log.d("ffffff",x.getMessage());

                                x.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // retry after a short delay
                            new CountDownTimer(3000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    // Clearing the flag first lets the recursive loadData run, and
                                    // the footer is removed because loadData adds it again.
                                    VolleyCurrentConnection = 0;
                                    listView.removeFooterView(footerView);
                                    loadData();


                                }
                            }.start();

                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {

                            // Sent as the POST form body: the stored credentials from Config plus
                            // the restaurant id, which the URL does not carry.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("json_email", Config.getJsonEmail(context));
                            params.put("json_password", Config.getJsonPassword(context));
                            params.put("RestaurantID",RestaurantID);
                            return params;
                        }
                    };
                    // 10 second timeout with Volley's default retry count. Volley adds timeout
                    // times multiplier on each retry, so a multiplier of 1 turns 10 s into 20 s
                    // for the retry.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                            10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));

                    // The screen's one request queue, stopped when the screen is destroyed.
                    queue.add(stringRequest);
                } catch (Exception x) {
                    // Any exception while building or queuing the request clears the flag and
                    // tries again at once, with no delay and with the footer from this attempt
                    // still added.
                    VolleyCurrentConnection = 0;
                    loadData();
                }
            }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down.
        queue.stop();
        super.onDestroy();
    }
}
