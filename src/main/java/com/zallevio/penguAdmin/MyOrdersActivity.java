/*
 * Shows a paged grid of orders loaded from a web service, with page size, column count and a
 * 10-second auto reload. The intent extras pick a DataType, then getOrders resets the offset and
 * the lists and calls loadData. loadData posts one request at a time, and each non-empty JSON page
 * is appended to 23 parallel lists that feed the adapter and the detail screen. Scrolling to a
 * stop fetches the next page. A pull-to-refresh or the timer, which runs only while the first row
 * is visible, reloads from offset 0. The column choice is stored in the "NumOfCol" preferences and
 * cycles on each tap of the grid button.
 */
package com.zallevio.penguAdmin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.adapters.MyOrdersListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersActivity extends AppCompatActivity {
    /**
     * Both fields hold this activity, so the anonymous listeners below can reach it where this
     * would mean the listener itself.
     */
    Context context = this;
    Activity activity = this;
    /**
     * A GridView used as a list; its column count of 1, 2 or 3 comes from the saved preference or
     * the grid button.
     */
    public GridView listView;
    public TextView no_data;
    ProgressBar loadProgress;
    RequestQueue queue;
    View footerView;
    SwipeRefreshLayout swipeRefreshLayout;
    MyOrdersListAdapter adapter;
    /**
     * Set to 1 by the periodic reload so that the next successful response counts its page from
     * offset 0.
     */
    public int ClearData = 0;
    /**
     * Offset sent as start on the next request. Every reload path sets it to 0, and each non-empty
     * page adds LimitPerRequest to it.
     */
    public int StartFrom = 0;
    public int LastStartFrom = 0;
    /**
     * In-flight guard for loadData: 1 while a request is pending. Only a non-empty response, a
     * pull-to-refresh, a periodic reload or getOrders puts it back to 0.
     */
    public int VolleyCurrentConnection = 0;
    /**
     * Page size. It is sent as the end parameter unchanged on every request while start moves, for
     * example start=0&end=100, then start=100&end=100.
     */
    public int LimitPerRequest = 100;
    public TextView title;
    ImageView GridImageChange;
    String Title;
    /**
     * 1 while the grid's first visible position is 0. The timer reloads only then. It starts at 1,
     * so the first tick reloads before any scroll.
     */
    int refresh = 1;
    /**
     * Counts the timer reloads that actually ran; onStart's runnable restarts the screen once it
     * passes 100.
     */
    int times = 0;
    /**
     * True once the first non-empty page has created the adapter; every clear block checks it
     * because adapter is null until then.
     */
    public Boolean setAdapterStatus = false;
    /**
     * These 23 lists are parallel: the response loop appends one entry to each per order, so index
     * i in every list is the same order, which the item click relies on.
     */
    private ArrayList<String> OrderID = new ArrayList<String>();
    private ArrayList<String> OrderName = new ArrayList<String>();
    private ArrayList<String> AddDate = new ArrayList<String>();
    private ArrayList<String> PreparationsDiff = new ArrayList<String>();
    private ArrayList<String> OrderStatus = new ArrayList<String>();
    private ArrayList<String> RestaurantID = new ArrayList<String>();
    private ArrayList<String> RestaurantName = new ArrayList<String>();
    private ArrayList<String> RestaurantPhoto = new ArrayList<String>();
    private ArrayList<String> Items = new ArrayList<String>();
    private ArrayList<String> Rated = new ArrayList<String>();
    private ArrayList<String>OrderNotes = new ArrayList<String>();
    private ArrayList<String> TotalCost = new ArrayList<String>();
    private ArrayList<String> Discount = new ArrayList<String>();
    private ArrayList<String> shippingCost = new ArrayList<String>();
    private ArrayList<String> Net = new ArrayList<String>();
    private ArrayList<String> Delivery = new ArrayList<String>();
    private ArrayList<String> Paid = new ArrayList<String>();
    private ArrayList<String> ClientName = new ArrayList<String>();
    private ArrayList<String> DriverName = new ArrayList<String>();
    private ArrayList<String> ClientPhone = new ArrayList<String>();
    private ArrayList<String> OrderHistory = new ArrayList<String>();
    private ArrayList<String> inOven = new ArrayList<String>();
    private ArrayList<String> Address = new ArrayList<String>();

    /**
     * type comes from the intent extra, DataType is set by getOrders from type, and orderID and
     * custPhone stay empty unless type is "search".
     */
    String type = "" , DataType , orderID = "" , custPhone = "";
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        queue = Volley.newRequestQueue(this);
        // Together with setShouldCache(false) on each request, emptying the cache after every
        // finished request means no response is served from or kept in Volley's cache.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
            }
        });

        title = findViewById(R.id.title);
        Intent mIntent = getIntent();
        Title = mIntent.getStringExtra("Title");
        type = mIntent.getStringExtra("type");
        if(type.equals("search")){
            orderID = mIntent.getStringExtra("orderID");
            custPhone = mIntent.getStringExtra("custPhone");
        }

        title.setText(Title);

        listView = (GridView) findViewById(R.id.listview);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.loading_footer, null, false);
        no_data = (TextView) findViewById(R.id.no_data);
        listView.setVisibility(View.VISIBLE);
        GridImageChange = (ImageView) findViewById(R.id.grid_col_id);
        SharedPreferences sharedpreferences = getSharedPreferences("NumOfCol", Context.MODE_PRIVATE);//get num of col
        // The default " " matches none of the branches below. The button then keeps its layout's
        // tag "img2", one column, which its first click moves on from.
        String columns = sharedpreferences.getString("num", " ");
        if (columns.equals("col2")) {
            GridImageChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_grid_4));
            GridImageChange.setTag("img1");
            listView.setNumColumns(2);
        } else if (columns.equals("col3")) {
            GridImageChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_grid_3));
            GridImageChange.setTag("img3");
            listView.setNumColumns(3);
        } else if (columns.equals("col1")) {
            GridImageChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_grid_2));
            GridImageChange.setTag("img2");
            listView.setNumColumns(1);
        }
        GridImageChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is read once before the three checks, so exactly one branch runs per
                // click even though each branch changes the tag; the columns cycle 1 to 2 to 3 to
                // 1.
                String tag = String.valueOf(GridImageChange.getTag());
                SharedPreferences mSettings = getSharedPreferences("NumOfCol", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSettings.edit();
                if (tag.equals("img2")) {
                    editor.putString("num", "col2");
                    GridImageChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_grid_4));
                    GridImageChange.setTag("img1");
                    listView.setNumColumns(2);
                }
                if (tag.equals("img1")) {
                    editor.putString("num", "col3");
                    GridImageChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_grid_3));
                    GridImageChange.setTag("img3");
                    listView.setNumColumns(3);
                }
                if (tag.equals("img3")) {
                    editor.putString("num", "col1");
                    GridImageChange.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_grid_2));
                    GridImageChange.setTag("img2");
                    listView.setNumColumns(1);
                }
                // commit writes the choice at once, so the next onCreate reads the new "num"
                // value.
                editor.commit();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // The spinner shows until loadData's response or error listener turns it off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The clear is skipped before the first page, when adapter is still null.
                if (setAdapterStatus == true) {
                    OrderID.clear();
                    OrderName.clear();
                    AddDate.clear();
                    PreparationsDiff.clear();
                    RestaurantID.clear();
                    RestaurantName.clear();
                    RestaurantPhoto.clear();
                    Items.clear();
                    Rated.clear();
                    OrderStatus.clear();
                    TotalCost.clear();
                    Discount.clear();
                    shippingCost.clear();
                    Net.clear();
                    adapter.clear();
                    Delivery.clear();
                    Paid.clear();
                    ClientName.clear();
                    DriverName.clear();
                    ClientPhone.clear();
                    OrderHistory.clear();
                    inOven.clear();
                    Address.clear();
                    OrderNotes.clear();
                }
                // The grid stays hidden until the next response makes it visible again.
                listView.setVisibility(View.GONE);
                VolleyCurrentConnection = 0;
                StartFrom = 0;
                loadData();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;
                Log.d("lastItem", String.valueOf(lastItem));

                // Equal only when firstVisibleItem is 0. For example, first 0 and 8 visible gives
                // 8 == 8, so refresh is 1; first 3 gives 11 != 8, so it is 0.
                if (lastItem == visibleItemCount) {
                    refresh = 1;
                }else {
                    refresh = 0;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Another page is requested each time scrolling stops. The in-flight guard drops
                // the call while one is pending.
                if (scrollState == SCROLL_STATE_IDLE) {
                    loadData();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes every parallel list, so all 23 values of the tapped order go
                // to OrderDetails as extras.
                Intent n = new Intent(context, OrderDetails.class);
                n.putExtra("OrderID", OrderID.get(i));
                n.putExtra("OrderName", OrderName.get(i));
                n.putExtra("AddDate", AddDate.get(i));
                n.putExtra("PreparationsDiff", PreparationsDiff.get(i));
                n.putExtra("RestaurantID", RestaurantID.get(i));
                n.putExtra("RestaurantPhoto", RestaurantPhoto.get(i));
                n.putExtra("RestaurantName", RestaurantName.get(i));
                n.putExtra("Items", Items.get(i));
                n.putExtra("Rated", Rated.get(i));
                n.putExtra("OrderStatus", OrderStatus.get(i));
                n.putExtra("TotalCost", TotalCost.get(i));
                n.putExtra("Discount", Discount.get(i));
                n.putExtra("shippingCost", shippingCost.get(i));
                n.putExtra("Net", Net.get(i));
                n.putExtra("Delivery", Delivery.get(i));
                n.putExtra("Paid", Paid.get(i));
                n.putExtra("ClientName", ClientName.get(i));
                n.putExtra("DriverName", DriverName.get(i));
                n.putExtra("ClientPhone", ClientPhone.get(i));
                n.putExtra("OrderHistory", OrderHistory.get(i));
                n.putExtra("inOven", inOven.get(i));
                n.putExtra("Address", Address.get(i));
                n.putExtra("OrderNotes", OrderNotes.get(i));
                startActivity(n);
            }
        });

        getOrders();

    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void getOrders(){
        // Only "new", "old" and "search" set DataType; "search" sends it empty and relies on
        // orderID and custPhone instead.
        if (type.equals("new")) {
            DataType = "newOrders";
        }else if (type.equals("old")) {
            DataType = "oldOrders";
        }else if (type.equals("search")) {
            DataType = "";
        }

        swipeRefreshLayout.setRefreshing(true);
        if (setAdapterStatus == true){
            OrderID.clear();
            OrderName.clear();
            AddDate.clear();
            PreparationsDiff.clear();
            RestaurantID.clear();
            RestaurantName.clear();
            RestaurantPhoto.clear();
            Items.clear();
            Rated.clear();
            OrderStatus.clear();
            TotalCost.clear();
            Discount.clear();
            shippingCost.clear();
            Net.clear();
            Delivery.clear();
            Paid.clear();
            ClientName.clear();
            DriverName.clear();
            ClientPhone.clear();
            OrderHistory.clear();
            inOven.clear();
            Address.clear();
            OrderNotes.clear();
            adapter.clear();
        }
        // This does the same reset as a pull-to-refresh: hide the grid, drop the in-flight guard,
        // return to offset 0, then load.
        listView.setVisibility(View.GONE);
        VolleyCurrentConnection = 0;
        StartFrom = 0;
        loadData();
    }
    /**
     * Reports a connection whenever the system has an active network entry, without checking that
     * it can reach the server.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }
    public void loadData() {
        if (isNetworkConnected()) {
            String responseURL;
            try {
                Log.d("loadData", "loadData");
                // A second call while a request is pending returns here without sending anything.
                if (VolleyCurrentConnection != 0) {
                    return;
                }
                VolleyCurrentConnection = 1;
                // The URL carries the paging values; the filter values and credentials go in the
                // POST body from getParams.
                responseURL = "https://www.orders-backend.example/include/webService.php?json=true&do=GetBranchOrders&start=" + StartFrom + "&end=" + LimitPerRequest;
                Log.d("responser", responseURL);
            } catch (Exception ignored) {
                Toast.makeText(context, "crash", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, responseURL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("responser", response);

                        // Every reply, even an empty or unparsable one, shows the grid and stops
                        // the spinner.
                        listView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            int length = jsonarray.length();
                            // An empty array appends nothing and leaves StartFrom where it was.
                            if (length > 0) {
                                VolleyCurrentConnection = 0;
                                // A periodic reload (ClearData == 1) starts from 0, then the
                                // offset advances by one page, for example 0 to 100.
                                if (ClearData == 1) {
                                    ClearData = 0;
                                    StartFrom = 0;
                                }
                                StartFrom = StartFrom + LimitPerRequest;
                                LastStartFrom = StartFrom;
                                for (int i = 0; i < length; i++) {
                                    // getString needs every key in each object; a missing one
                                    // throws and ends parsing in the outer JSONException catch.
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                                    OrderID.add(jsonobject.getString("ID"));
                                    OrderName.add(jsonobject.getString("OrderName"));
                                    AddDate.add(jsonobject.getString("add_date"));
                                    PreparationsDiff.add(jsonobject.getString("PreparationsDiff"));
                                    RestaurantName.add(jsonobject.getString("RestaurantName"));
                                    RestaurantID.add(jsonobject.getString("RestaurantID"));
                                    RestaurantPhoto.add(jsonobject.getString("RestaurantPhoto"));
                                    Items.add(jsonobject.getString("items"));
                                    Rated.add(jsonobject.getString("Rated"));
                                    OrderStatus.add(jsonobject.getString("status"));
                                    TotalCost.add(jsonobject.getString("total"));
                                    Discount.add(jsonobject.getString("Discount"));
                                    shippingCost.add(jsonobject.getString("shippingCost"));
                                    Net.add(jsonobject.getString("net"));
                                    Delivery.add(jsonobject.getString("DeliveryMethod"));
                                    Paid.add(jsonobject.getString("Paid"));
                                    ClientName.add(jsonobject.getString("ClientName"));
                                    DriverName.add(jsonobject.getString("DriverName"));
                                    ClientPhone.add(jsonobject.getString("ClientPhone"));
                                    OrderHistory.add(jsonobject.getString("History"));
                                    inOven.add(jsonobject.getString("inOven"));
                                    Address.add(jsonobject.getString("Address"));
                                    OrderNotes.add(jsonobject.getString("Notes"));
                                    // This publishes this activity's own PreparationsDiff list
                                    // object to the static Config field, so later clears here act
                                    // on the same object.
                                    Config.PreparationsDiff = PreparationsDiff;
                                }
                                try {
                                    // The adapter is built once from 12 of the lists; later pages
                                    // are appended to those lists and only notifyDataSetChanged is
                                    // called.
                                    if (setAdapterStatus == false) {
                                        adapter = new MyOrdersListAdapter(activity, OrderID, OrderName, OrderStatus, AddDate, RestaurantName
                                                , RestaurantPhoto, Net, Paid, ClientName, ClientPhone, Delivery, OrderNotes);
                                        listView.setAdapter(adapter);
                                        setAdapterStatus = true;
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception ignored) {

                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only stops the spinner; the grid visibility and the
                        // offset stay as they were.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        // The login values come from Config. The three filter values are sent on
                        // every request, empty where unused.
                        params.put("json_email", Config.getJsonEmail(context));
                        params.put("json_password", Config.getJsonPassword(context));
                        params.put("DataType", DataType);
                        params.put("orderID", orderID);
                        params.put("custPhone", custPhone);
                        // dos holds the HashMap's toString text of the five entries put before it.
                        params.put("dos", params.toString());
                        return params;
                    }
                };
                // A 4000 ms timeout with no retries and no backoff, so a slow reply reaches the
                // error listener after one attempt.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 0
                        , 0));

                stringRequest.setShouldCache(false);
                queue.add(stringRequest);
            } catch (Exception ignored) {
            }
        } else {
            Toast.makeText(context, "Internet error", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always opens Splash and finishes this screen, whether it comes from the key or the
        // toolbar's up arrow.
        Intent n = new Intent(context, Splash.class);
        startActivity(n);
        finish();
    }
    Handler h = new Handler( );
    Runnable runnable;
    /**
     * 10 000 ms, both before the first timer tick and between ticks.
     */
    int delay = 10*1000;
    @Override
    protected void onStart() {
        // Each onStart schedules a new self-repeating runnable, and onStop removes it, so only one
        // timer runs while the screen is visible.
        h.postDelayed(new Runnable( ) {
            @Override
            public void run() {
                if(refresh == 1) {
                    if (setAdapterStatus == true) {
                        OrderID.clear();
                        OrderName.clear();
                        AddDate.clear();
                        PreparationsDiff.clear();
                        RestaurantID.clear();
                        RestaurantName.clear();
                        RestaurantPhoto.clear();
                        Items.clear();
                        Rated.clear();
                        OrderStatus.clear();
                        TotalCost.clear();
                        Discount.clear();
                        shippingCost.clear();
                        Net.clear();
                        Delivery.clear();
                        Paid.clear();
                        ClientName.clear();
                        DriverName.clear();
                        ClientPhone.clear();
                        OrderHistory.clear();
                        inOven.clear();
                        Address.clear();
                        OrderNotes.clear();
                        adapter.clear();
                    }
                    // Marks this as a reload from the first page; the in-flight flag is dropped
                    // as a pull-to-refresh drops it, so the cleared list is loaded again.
                    ClearData = 1;
                    StartFrom = 0;
                    VolleyCurrentConnection = 0;
                    loadData();

                    // The counter only rises on ticks where refresh was 1; the 101st such reload,
                    // at least about 1010 seconds after start, triggers the restart.
                    times += 1;
                    if(times > 100){
                        // Restarts this screen with the same type, Title and search extras and
                        // closes the task's activities.
                        Intent n = new Intent(context, MyOrdersActivity.class);
                        n.putExtra("type", type);
                        n.putExtra("Title", Title);
                        n.putExtra("orderID", orderID);
                        n.putExtra("custPhone", custPhone);
                        startActivity(n);
                        finishAffinity();
                    }
                }
                // The runnable posts itself again after every tick, whether or not it reloaded,
                // until onStop removes it.
                runnable = this;
                h.postDelayed(runnable, delay);
            }
        }, delay);

        super.onStart();
    }
    @Override
    public void onStop() {
        // A null token removes every pending callback and message on h, which stops the timer.
        h.removeCallbacksAndMessages( null );
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // This stops the request queue's dispatchers when the activity is destroyed.
        queue.stop();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent mEvent) {
        // Back goes to Splash here, once; super.onKeyDown is skipped for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, mEvent);
    }
}
