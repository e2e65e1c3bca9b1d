/*
 * Shows two live order lists, ready and pending, on one screen and refreshes them from a web
 * service every ten seconds. onCreate builds the request queue and runs a first load. onStart then
 * posts a self-repeating timer that empties the six parallel lists, reopens the request gate and
 * calls loadData again. loadData sends one POST with stored login details and appends each
 * returned order's ID, Paid and ClientPhone to the matching lists. The first parsed response
 * builds both adapters, and later ones only notify them. onStop cancels the timer and onDestroy
 * stops the queue.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.adapters.ScreenPendingOrdersListAdapter;
import com.zallevio.penguAdmin.adapters.ScreenReadyOrdersListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenActivity extends AppCompatActivity {

    /**
     * Holds the timer task once it has run, so it can post itself again.
     */
    Runnable runnable;
    public ListView listview1;
    public ListView listview2;
    Context context = this;
    Activity activity = this;

    RequestQueue queue;

    /**
     * Counts timer ticks; once it passes 120 the activity relaunches itself.
     */
    int times = 0;

    /**
     * Parallel lists: index i of the ID, Paid and ClientPhone lists together describe one ready
     * order.
     */
    private ArrayList<String> ReadyOrderID = new ArrayList<String>();
    private ArrayList<String> ReadyPaid = new ArrayList<String>();
    private ArrayList<String> ReadyClientPhone = new ArrayList<String>();

    /**
     * Same parallel layout for pending orders, shown in listview2.
     */
    private ArrayList<String> PendingOrderID = new ArrayList<String>();
    private ArrayList<String> PendingPaid = new ArrayList<String>();
    private ArrayList<String> PendingClientPhone = new ArrayList<String>();

    /**
     * Set to 1 before each load but never read.
     */
    public int ClearData = 0 ;
    /**
     * Request gate: loadData sends only while this is 0 and then sets it to 1; only the timer
     * resets it, so at most one request starts per tick.
     */
    public int VolleyCurrentConnection = 0 ;
    /**
     * False until the first parsed response has built both adapters; it decides between creating
     * and notifying adapters, and whether the timer empties the lists.
     */
    public Boolean setAdapterStatus = false ;

    ScreenPendingOrdersListAdapter screenPendingOrdersListAdapter;
    ScreenReadyOrdersListAdapter screenReadyOrdersListAdapter;

    /**
     * Refresh period; with 120 ticks allowed, the relaunch comes on tick 121, about 1210 seconds
     * after onStart.
     */
    int delay = 10000; //milliseconds
    Handler h = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        listview1 = (ListView) findViewById(R.id.listview1);
        listview2 = (ListView) findViewById(R.id.listview2);

        queue = Volley.newRequestQueue(this);
        // Clear the queue cache whenever a request finishes
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
            }
        });

        ClearData = 1 ;
        loadData();
    }

    @Override
    protected void onStart() {

        // The first run waits a full period, since onCreate has just loaded.
        h.postDelayed(new Runnable(){
            public void run(){
                ClearData = 1 ;

                // The adapters are null until the first response builds them, so the lists are
                // emptied only after that; before it, new rows are appended to the existing ones.
                if (setAdapterStatus){
                    ReadyOrderID.clear();
                    ReadyPaid.clear();
                    ReadyClientPhone.clear();
                    PendingOrderID.clear();
                    PendingPaid.clear();
                    PendingClientPhone.clear();
                    screenPendingOrdersListAdapter.clear();
                    screenReadyOrdersListAdapter.clear();
                }

                // Reopens the gate even if the previous request has not answered, so each tick can
                // send a fresh request.
                VolleyCurrentConnection = 0 ;

                /********** Call Webservice **********/
                loadData();
                times = times + 1 ;
                if (times > 120){
                    // On tick 121 a fresh instance is started and this one finished; the tick
                    // reposted below is then dropped by onStop.
                    Intent screenIntent = new Intent(context, ScreenActivity.class);
                    startActivity(screenIntent);
                    ScreenActivity.this.finish();
                }


                runnable=this;

                //runs the refresh again after the delay
                h.postDelayed(runnable, delay);
            }
        }, delay);

        super.onStart();
    }

    @Override
    public void onStop() {
        /* the above code will stop executing when your activity will stop */
        h.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further requests are handled after the activity is
        // gone.
        queue.stop();
        super.onDestroy();
    }


    public void loadData() {
        Log.d("loadData","loadData");
        // Returns without doing anything when a request from this tick is already out.
        if (VolleyCurrentConnection == 0) {
            VolleyCurrentConnection = 1 ;
            Log.d("responser","https://www.orders-host.example/include/webService.php?json=true&do=GetScreenOrders");
            try {
                StringRequest getRequest = new StringRequest(Request.Method.POST, "https://www.orders-host.example/include/webService.php?json=true&do=GetScreenOrders",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("response252525", response);
                                try {

                                    // An empty body leaves the lists and adapters untouched.
                                    if(response.length() > 0) {

                                        JSONObject jsonObject = new JSONObject(response);

                                        String JSONPendingOrders = jsonObject.getString("PendingOrders");
                                        String JSONReadyOrders = jsonObject.getString("ReadyOrders");

                                        // A value of five or fewer characters, such as "[]",
                                        // counts as no orders and is not parsed.
                                        if(JSONPendingOrders.length()>5) {

                                            JSONArray Array = new JSONArray(JSONPendingOrders);
                                            for (int i = 0; i < Array.length(); i++) {
                                                JSONObject orderObject = Array.getJSONObject(i);
                                                // getString throws when a field is missing, which
                                                // ends the parse for this response; rows added
                                                // before that stay in the lists, but the adapters
                                                // are not notified.
                                                PendingOrderID.add(orderObject.getString("ID"));
                                                PendingPaid.add(orderObject.getString("Paid"));
                                                PendingClientPhone.add(orderObject.getString("ClientPhone"));
                                            }
                                        }


                                        if(JSONReadyOrders.length()>5) {

                                            JSONArray Array = new JSONArray(JSONReadyOrders);
                                            for (int i = 0; i < Array.length(); i++) {
                                                JSONObject orderObject = Array.getJSONObject(i);
                                                ReadyOrderID.add(orderObject.getString("ID"));
                                                ReadyPaid.add(orderObject.getString("Paid"));
                                                ReadyClientPhone.add(orderObject.getString("ClientPhone"));
                                            }

                                        }

                                        try {
                                            if(!setAdapterStatus) {
                                                // The adapters receive the same list objects that
                                                // the timer later clears and refills; listview2
                                                // shows pending orders and listview1 ready ones.
                                                screenPendingOrdersListAdapter = new ScreenPendingOrdersListAdapter(activity, PendingOrderID,PendingPaid,PendingClientPhone);
                                                listview2.setAdapter(screenPendingOrdersListAdapter);
                                                screenReadyOrdersListAdapter = new ScreenReadyOrdersListAdapter(activity, ReadyOrderID,ReadyPaid,ReadyClientPhone);
                                                listview1.setAdapter(screenReadyOrdersListAdapter);
                                                setAdapterStatus = true ;
                                            }else{
                                                // Later responses have refilled the same lists, so
                                                // the existing adapters are only told that their
                                                // data changed.
                                                screenPendingOrdersListAdapter.notifyDataSetChanged();
                                                screenReadyOrdersListAdapter.notifyDataSetChanged();
                                                Log.d("responser","notifyDataSetChanged");
                                            }

                                        }catch (Exception e){

                                        }
                                    }
                                } catch (JSONException e) {
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                )

                {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> jsonparams = new HashMap<String, String>();

                        jsonparams.put("json_email", Config.getJsonEmail(context));
                        jsonparams.put("json_password", Config.getJsonPassword(context));

                        Log.d("json",jsonparams.keySet().toString());

                        return jsonparams;
                    }

                }

                        ;


                // A 1000 ms timeout, no retries and no backoff, so a slow answer fails once and
                // the next tick tries again.
                getRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 0,0));
                // Caching is off for this request, and the queue cache is also cleared after each
                // request, so every tick goes to the server.
                getRequest.setShouldCache(false);
                queue.add(getRequest);


            } catch (Exception e) {

            }
        }

    }


}
