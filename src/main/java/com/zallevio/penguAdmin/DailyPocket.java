/*
 * Shows a daily sales and collections summary fetched from a web service. onCreate binds the
 * layout's labels, then sends a POST carrying the stored credentials, and the response listener
 * writes the server's strings into those labels and into a per-user list. Two panels share the
 * screen: l1 holds the online-branch, online-delivery and branch figures, and l2 holds the totals.
 * ShowData switches which panel is visible, restyles the two selector buttons and fetches again.
 * Every request goes through one Volley queue, which is created in onCreate and stopped in
 * onDestroy.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.adapters.UsersListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no figures of its own beyond what the last reply wrote into its views; each label shows
 * the server's string exactly as sent, with no parsing or arithmetic.
 */
public class DailyPocket extends AppCompatActivity{

    //date
    String DayDate,Name;
    //lin buttons
    LinearLayout l1,l2;
    /**
     * The panel selectors; ShowData tells them apart only by comparing the passed view's id with
     * their ids.
     */
    TextView l1_button,l2_button;
    //listview users
    ListView listview;
    //user data
    TextView name,dayDate,
            //l1
            onlineBranchCurrentCount,onlineBranchCurrentTotal,
            onlineBranchDoneCount,onlineBranchDoneTotal,
            onlineDeliveryCurrentCount,onlineDeliveryCurrentTotal,
            onlineDeliveryDoneCount,onlineDeliveryDoneTotal,
            branchCurrentCount,branchCurrentTotal,
            branchDoneCount,branchDoneTotal,
            //l2
            totalCurrentCount,totalCurrentAmount,
            totalDoneCount,totalDoneAmount,
            totalCount,totalAmount
            ,TotalCollectedVisa,TotalCollectedCash;
    public Toolbar toolbar;
    /**
     * Field initialisers run at construction, so context and activity both refer to this activity:
     * context serves resources and Config lookups, and activity is handed to the list adapter.
     */
    Context context = this;
    /**
     * Created in onCreate; GetSalesIncome adds to it without a null check, so it must not be
     * called before onCreate.
     */
    RequestQueue requestQueue;
    Activity activity = this;
    //int
    //l1
    public int OnlineBranchCurrentCount=0,OnlineBranchCurrentTotal=0
            ,OnlineBranchDoneCount=0,OnlineBranchDoneTotal=0
            ,OnlineDeliveryCurrentCount=0,OnlineDeliveryCurrentTotal=0
            ,OnlineDeliveryDoneCount=0,OnlineDeliveryDoneTotal=0
            ,BranchCurrentCount=0,BranchCurrentTotal=0
            ,BranchDoneCount=0,BranchDoneTotal=0;
    //l2
    public int TotalCurrentCount=0,TotalCurrentAmount=0
            ,TotalDoneCount=0,TotalDoneAmount=0
            ,TotalCount=0,TotalAmount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_pocket_table);
        // Must exist before the fetch at the end of onCreate, because every call to GetSalesIncome
        // adds to this queue.
        requestQueue = Volley.newRequestQueue(this);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The panels and both selector buttons must be bound before ShowData runs at the end of
        // onCreate, since it dereferences all four.
        l1 = (LinearLayout) findViewById(R.id.l1);
        l2 = (LinearLayout) findViewById(R.id.l2);
        l1_button = (TextView) findViewById(R.id.l1_button);
        l2_button = (TextView) findViewById(R.id.l2_button);
        listview = (ListView) findViewById(R.id.listview);

        //UserData
        name = (TextView) findViewById(R.id.name);
        // Each id must exist in daily_pocket_table, because the response listener calls setText on
        // every one of these fields without a null check.
        dayDate = (TextView) findViewById(R.id.dayDate);

        onlineBranchCurrentCount = (TextView) findViewById(R.id.onlineBranchCurrentCount);
        onlineBranchCurrentTotal = (TextView) findViewById(R.id.onlineBranchCurrentTotal);
        onlineBranchDoneCount = (TextView) findViewById(R.id.onlineBranchDoneCount);
        onlineBranchDoneTotal = (TextView) findViewById(R.id.onlineBranchDoneTotal);
        onlineDeliveryCurrentCount = (TextView) findViewById(R.id.onlineDeliveryCurrentCount);
        onlineDeliveryCurrentTotal = (TextView) findViewById(R.id.onlineDeliveryCurrentTotal);
        onlineDeliveryDoneCount = (TextView) findViewById(R.id.onlineDeliveryDoneCount);
        onlineDeliveryDoneTotal = (TextView) findViewById(R.id.onlineDeliveryDoneTotal);
        branchCurrentCount = (TextView) findViewById(R.id.branchCurrentCount);
        branchCurrentTotal = (TextView) findViewById(R.id.branchCurrentTotal);
        branchDoneCount = (TextView) findViewById(R.id.branchDoneCount);
        branchDoneTotal = (TextView) findViewById(R.id.branchDoneTotal);

        totalCurrentCount = (TextView) findViewById(R.id.totalCurrentCount);
        totalCurrentAmount = (TextView) findViewById(R.id.totalCurrentAmount);

        totalDoneCount = (TextView) findViewById(R.id.totalDoneCount);
        totalDoneAmount = (TextView) findViewById(R.id.totalDoneAmount);

        totalCount = (TextView) findViewById(R.id.totalCount);
        totalAmount = (TextView) findViewById(R.id.totalAmount);

        TotalCollectedVisa = (TextView) findViewById(R.id.TotalCollectedVisa);
        TotalCollectedCash = (TextView) findViewById(R.id.TotalCollectedCash);



        // The up arrow appears only when an action bar exists; onOptionsItemSelected routes its
        // press to onBackPressed.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

        }





        // Volley delivers the reply on the main thread after onCreate has returned, and by then
        // every view above is bound.
        GetSalesIncome();
        // Passing the l1 button as the view selects the first panel on start. ShowData then calls
        // GetSalesIncome again, so opening the screen sends two identical requests.
        ShowData(l1_button);

    }


    /**
     * Builds one POST and queues it, then returns at once; results reach the screen only through
     * the listener, and only on a successful, well-formed reply. Each call fills the same views,
     * so whichever reply is delivered last is what stays shown.
     */
    public void GetSalesIncome() {


        // The action goes out twice: as do=SalesIncome in the query string and again in the POST
        // body from getParams.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.shop-admin.example/include/webService.php?json=true&do=SalesIncome",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            // The whole body must be a JSON object; anything else throws
                            // JSONException, and the catch below leaves the screen unchanged.
                            JSONObject json= new JSONObject(response);
                            // A reply without Name is ignored entirely, so every view keeps its
                            // previous value.
                            if (json.has("Name")){

                                // getString throws for any absent key, which stops the updates at
                                // that point: labels set before the missing field show new values,
                                // and those after it keep the old ones.
                                name.setText(json.getString("Name"));
                                dayDate.setText(json.getString("DayDate"));

                                onlineBranchCurrentCount.setText(json.getString("OnlineBranchCurrentCount"));
                                onlineBranchCurrentTotal.setText(json.getString("OnlineBranchCurrentTotal"));
                                onlineBranchDoneCount.setText(json.getString("OnlineBranchDoneCount"));
                                onlineBranchDoneTotal.setText(json.getString("OnlineBranchDoneTotal"));
                                onlineDeliveryCurrentCount.setText(json.getString("OnlineDeliveryCurrentCount"));
                                onlineDeliveryCurrentTotal.setText(json.getString("OnlineDeliveryCurrentTotal"));
                                onlineDeliveryDoneCount.setText(json.getString("OnlineDeliveryDoneCount"));
                                onlineDeliveryDoneTotal.setText(json.getString("OnlineDeliveryDoneTotal"));
                                branchCurrentCount.setText(json.getString("BranchCurrentCount"));
                                branchCurrentTotal.setText(json.getString("BranchCurrentTotal"));
                                branchDoneCount.setText(json.getString("BranchDoneCount"));
                                branchDoneTotal.setText(json.getString("BranchDoneTotal"));

                                totalCurrentCount.setText(json.getString("TotalCurrentCount"));
                                totalCurrentAmount.setText(json.getString("TotalCurrentAmount"));
                                totalDoneCount.setText(json.getString("TotalDoneCount"));
                                totalDoneAmount.setText(json.getString("TotalDoneAmount"));
                                totalCount.setText(json.getString("TotalCount"));
                                totalAmount.setText(json.getString("TotalAmount"));

                                TotalCollectedVisa.setText(json.getString("TotalCollectedVisa"));
                                TotalCollectedCash.setText(json.getString("TotalCollectedCash"));



                                // ListUsers is read as a string and then parsed, so it may arrive
                                // as a JSON array or as a string holding one. An empty array still
                                // becomes the two-character string [], so the list is shown with
                                // no rows rather than hidden.
                                if (json.getString("ListUsers").length()>0){


                                    // Four parallel lists in which index i describes the same
                                    // user; they stay aligned because each loop pass adds to all
                                    // four.
                                    final ArrayList<String> UserName = new ArrayList<>();
                                    final ArrayList<String> Type = new ArrayList<>();
                                    final ArrayList<String> Visa = new ArrayList<>();
                                    final ArrayList<String> Cash = new ArrayList<>();


                                    JSONArray ListUsers = new JSONArray(json.getString("ListUsers"));
                                    for (int i = 0; i < ListUsers.length(); i++) {

                                        // Each element must be an object with Name, Type, Cash and
                                        // Visa. A missing key throws and aborts the list, leaving
                                        // the previous adapter in place.
                                        JSONObject Json = ListUsers.getJSONObject(i);

                                        UserName.add(Json.getString("Name"));
                                        Type.add(Json.getString("Type"));
                                        Cash.add(Json.getString("Cash"));
                                        Visa.add(Json.getString("Visa"));

                                    }

                                    // The adapter takes the lists in the order name, type, visa,
                                    // cash; only this argument order matters, not the order of the
                                    // adds in the loop. A fresh adapter replaces the old one on
                                    // each good reply, so rows never pile up across refreshes.
                                    UsersListAdapter adapter = new UsersListAdapter(activity,
                                            UserName,Type,Visa,Cash
                                    );

                                    listview.setAdapter(adapter);



                                    listview.setVisibility(View.VISIBLE);


                                } else {

                                    // Only an empty ListUsers string collapses the list, so it
                                    // takes no space.
                                    listview.setVisibility(View.GONE);
                                }



                            }

                        } catch (JSONException e) {

                        }


                    }
                },
                new Response.ErrorListener() {
                    // Network and HTTP failures end here and change nothing on screen.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }){
            @Override
            protected Map<String,String> getParams(){

                // The credentials are read from Config on every call, so stored changes apply to
                // the next fetch.
                Map<String,String> params = new HashMap<>();
                params.put("do", "SalesIncome");
                params.put("json_email", Config.getJsonEmail(context));
                params.put("json_password", Config.getJsonPassword(context));
                //returning parameters
                return params;
            }
        };

        // 20 seconds is 20000 ms for the first attempt. With Volley's default single retry and
        // backoff multiplier of 1, the retry waits 40000 ms before the error listener runs.
        int SocketTimeout = (int) TimeUnit.SECONDS.toMillis(20);
        RetryPolicy policy = new DefaultRetryPolicy(SocketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);


        // The screen's one request queue, stopped when the screen is destroyed.

        //Adding request to the queue
        requestQueue.add(stringRequest);


    }



    /**
     * Intercepts only the back key; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and not passed on, so back handling runs once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only defers to the default, which finishes this activity; both the back key and the up arrow
     * end up here.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }



    /**
     * The up arrow acts as back and finishes this screen; any other item falls through to the
     * default.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The chosen panel becomes visible with the button_radius3 background and AppColorBg text,
     * while the other collapses with button_radius2 and white text. A view matching neither id
     * changes no styling but still triggers a fetch.
     */
    public void ShowData(View view) {
        if (R.id.l1_button == view.getId()) {

            l1.setVisibility(View.VISIBLE);
            l1_button.setBackground(context.getResources().getDrawable(R.drawable.button_radius3));
            l1_button.setTextColor(context.getResources().getColor(R.color.AppColorBg));

            // GONE rather than INVISIBLE, so the hidden panel gives up its space in the layout.
            l2.setVisibility(View.GONE);
            l2_button.setBackground(context.getResources().getDrawable(R.drawable.button_radius2));
            l2_button.setTextColor(context.getResources().getColor(R.color.white));

        } else if (R.id.l2_button == view.getId()) {

            l2.setVisibility(View.VISIBLE);
            l2_button.setBackground(context.getResources().getDrawable(R.drawable.button_radius3));
            l2_button.setTextColor(context.getResources().getColor(R.color.AppColorBg));

            l1.setVisibility(View.GONE);
            l1_button.setBackground(context.getResources().getDrawable(R.drawable.button_radius2));
            l1_button.setTextColor(context.getResources().getColor(R.color.white));


        }

        // Every switch fetches again, so both panels end up showing the same, latest reply.
        GetSalesIncome();

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads, which Volley.newRequestQueue started; without
        // this, each visit to the screen would leave its own threads running.
        requestQueue.stop();
        super.onDestroy();
    }
}
