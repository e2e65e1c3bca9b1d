/*
 * Shows a restaurant order for review, looks up or collects the client, and submits the order to
 * the web service. onCreate turns the shared cart entry for the intent's restaurant into JSON and
 * calls PlaceOrder(false), whose reply fills in the totals, header photo and item list. Both
 * Search and Buy go through CheckUser. Buy first sets confirming, so the lookup reply calls
 * PlaceOrder(true) with either the client it found or the typed new-client fields. A reply with an
 * OrderID clears the shared cart state in Config and opens OrderDone, while a network error on
 * either request leaves the screen through onBackPressed.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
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
import com.zallevio.penguAdmin.adapters.ConfirmItemsAdapter;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrder extends AppCompatActivity {
    /**
     * Both fields point at this activity, so the anonymous listeners below can reach it where
     * their own this would mean the listener.
     */
    Context context = this;
    Activity activity = this;

    /**
     * Comes from the intent extra, is parsed to an int in onCreate to pick the cart entry, and is
     * also sent unchanged as a PlaceOrder parameter.
     */
    String RestaurantID;
    /**
     * Set only by a CheckUser reply with a positive ID; PlaceOrder sends them only on confirm,
     * while the current-client panel is showing and client_name is non-null.
     */
    String client_id, client_phone, client_name;
    RequestQueue requestQueue;
    /** Set by Buy: the next lookup reply confirms the order with the client it finds. */
    boolean confirming = false;
    /**
     * PayType is "1" for cash and "2" for card, as set by payMethod or restored from
     * Config.OldPayType; FloorLabel follows the address-type spinner.
     */
    String PayType="1", OrderType, FloorLabel, Address;
    public TextView CouponText, CouponVal, shipping, totalCost, net;
    public LinearLayout Coupon;
    LinearLayout  new_client_linear,current_client_linear;
    LinearLayout clint_all, name_phone, name_area;
    LinearLayout return_current_client;
    public LinearLayout buy;
    TextView name_clint, new_client_txt;
    EditText new_client_name, new_client_phone, clint_phone,clint_code;

    Spinner address_type;

    EditText address;
     EditText floor, instructions, notes;
    // ORDER
    String orders;

    ImageView photo;

    TextView toolbar_title;
    TextView floor_label;
    ListView listview;
    ConfirmItemsAdapter adapter;
    /**
     * LProgressBar is the full-screen loader that stays until the first PlaceOrder reply, which
     * then shows activity_container.
     */
    LinearLayout address_area, activity_container, address_clint,LProgressBar;
    LinearLayout getCoupon,Confirm,adress;
    TextView search_clint;
    /**
     * prograss_search marks a running client lookup; progressBar marks a Buy that is waiting on
     * lookup and confirm.
     */
    ProgressBar prograss_search, progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order1);
        requestQueue = Volley.newRequestQueue(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Both values are read once here; PlaceOrder still reads the order type from Config again
        // for each request it sends.
        Address = Config.GetUserAddress(context);
        OrderType = Config.GetOrderType(context);

        photo = (ImageView) findViewById(R.id.photo);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        floor_label = (TextView) findViewById(R.id.floor_label);

        listview = (ListView) findViewById(R.id.listview);
        LProgressBar = (LinearLayout) findViewById(R.id.ProgressBar);
        new_client_linear = (LinearLayout) findViewById(R.id.new_client_linear);
        current_client_linear = (LinearLayout) findViewById(R.id.current_client_linear);
        return_current_client = (LinearLayout) findViewById(R.id.return_current_area);
        new_client_txt = (TextView) findViewById(R.id.new_client_text);
        clint_all = (LinearLayout) findViewById(R.id.clint_all);
        name_area = (LinearLayout) findViewById(R.id.name_area);
        activity_container = (LinearLayout) findViewById(R.id.activity_container);
        Coupon = (LinearLayout) findViewById(R.id.Coupon);
        shipping = (TextView) findViewById(R.id.shipping);
        name_clint = (TextView) findViewById(R.id.name_clint);
        net = (TextView) findViewById(R.id.net);

        CouponVal = (TextView) findViewById(R.id.CouponVal);
        search_clint = (TextView) findViewById(R.id.search_clint);
        totalCost = (TextView) findViewById(R.id.totalCost);
        clint_phone = (EditText) findViewById(R.id.clint_phone);
        clint_code = (EditText) findViewById(R.id.clint_code);
        new_client_name = (EditText) findViewById(R.id.clint_name);
        new_client_phone = (EditText) findViewById(R.id.phone_clint);

        Log.d("mapcom", Config.RestaurantOrder.toString());
        Log.d("mapcom", Config.RestaurantOrderPrices.toString());
        Log.d("mapcom", Config.ItemsNames.toString());

        address_type = (Spinner) findViewById(R.id.address_type);
        floor = (EditText) findViewById(R.id.floor);
        instructions = (EditText) findViewById(R.id.instructions);
        notes = (EditText) findViewById(R.id.notes);
        address_area = (LinearLayout) findViewById(R.id.address_area);
        address_clint = (LinearLayout) findViewById(R.id.address_clint);

        address = (EditText) findViewById(R.id.address);
        buy = (LinearLayout) findViewById(R.id.buy);
        name_phone = (LinearLayout) findViewById(R.id.name_phone);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        prograss_search = (ProgressBar) findViewById(R.id.prograss_search);

        // Search Client Code or Phone
        search_clint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either field on its own is enough to search; the error appears only when both
                // are empty and is shown on the phone field.
                if (clint_phone.getText().toString().isEmpty() && clint_code.getText().toString().isEmpty()) {
                    clint_phone.setError("من فضلك ادخل رقم التليفون");
                } else {
                    prograss_search.setVisibility(View.VISIBLE);
                    search_clint.setVisibility(View.VISIBLE);

                    CheckUser();
                }
            }
        });

        //New Client
        new_client_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches to new-client entry. current_client_linear's visibility is the flag
                // that CheckUser and PlaceOrder later read to tell which client mode is active.
                current_client_linear.setVisibility(View.GONE);
                new_client_txt.setVisibility(View.GONE);
                name_phone.setVisibility(View.VISIBLE);
                name_area.setVisibility(View.VISIBLE);
                name_clint.setText("اسم العميل");
                return_current_client.setVisibility(View.VISIBLE);
                buy.setVisibility(View.VISIBLE);
            }
        });

        //Return to current Client
        return_current_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reverses the new-client switch and hides Buy again until a lookup shows it.
                current_client_linear.setVisibility(View.VISIBLE);
                new_client_txt.setVisibility(View.VISIBLE);
                name_phone.setVisibility(View.GONE);
                name_area.setVisibility(View.GONE);
                return_current_client.setVisibility(View.GONE);
                buy.setVisibility(View.GONE);
            }
        });

        RestaurantID = getIntent().getStringExtra("RestaurantID");

        Gson gson = new Gson();
        // parseInt throws if the extra is missing or not a number, for example "12" gives 12,
        // which then selects the cart entry sent as orders.
        int res_id = Integer.parseInt(RestaurantID);
        // orders is built only once here, so cart changes made in Config after onCreate are not
        // sent; Gson writes the text "null" when the lookup finds nothing.
        orders = gson.toJson(Config.RestaurantOrder.get(res_id));
        // Preview request: the server returns totals and items for display, and no client fields
        // are sent.
        PlaceOrder(false);

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client is looked up again just before confirming, using the current phone
                // and code fields; the lookup's reply places the order with that client.
                confirming = true;
                CheckUser();
                // Hiding Buy blocks a second tap while the lookup and confirm run; the CheckUser
                // and PlaceOrder reply paths show it again when no order is placed.
                buy.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        address.setText(Address);


        // Only the Delivery type shows the address block; other types leave it as the layout sets
        // it.
        if (OrderType.equals("Delivery")) {
            address_clint.setVisibility(View.VISIBLE);

        }

        address_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 1 and 2 choose the apartment, house and office labels; any other
                // position keeps the previous label, and PlaceOrder sends the raw position as
                // AddressType.
                if (position == 0) {
                    FloorLabel = "رقم الشقة";

                } else if (position == 1) {
                    FloorLabel = "رقم المنزل";
                } else if (position == 2) {
                    FloorLabel = "رقم المكتب";
                }

                floor_label.setText(FloorLabel);
                floor.setHint(FloorLabel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // An earlier order is being reopened: the old notes and payment type are restored, and the
        // old client ID is placed in the code field so the lookup below fills in the client.
        if (Config.OldClientID.length() > 0) {
            notes.setText(Config.OldNotes);
            // For "1" only the radio is checked, because PayType already defaults to "1"; a value
            // other than "1" or "2" leaves both defaults as they are.
            if (Config.OldPayType.equals("1")) {
                RadioButton button = (RadioButton) findViewById(R.id.pay_cash);
                button.setChecked(true);
            } else {
                if (Config.OldPayType.equals("2")) {

                    RadioButton button = (RadioButton) findViewById(R.id.pay_visa);
                    button.setChecked(true);
                    PayType = "2";
                }
            }
            clint_code.setText(Config.OldClientID);
            CheckUser();
        }

    }

    /**
     * Posts the phone and code fields to the lookup service, which uses Volley's default retry
     * policy. The reply either fills in a found client, opens new-client entry, or, when
     * confirming was set, goes straight on to PlaceOrder(true).
     */
    private void CheckUser() {
        // Without a network only a toast is shown and no request is queued.
        if (isNetworkConnected()) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop-backend.example/include/webService.php?json=true&do=CheckUser",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("response44444444", response);
                            // The flag is copied and cleared before parsing, so a later plain
                            // search is never taken as a confirm, even if this reply fails to
                            // parse.
                            boolean confirm = confirming;
                            confirming = false;
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.has("ID")) {
                                    int id = object.getInt("ID");
                                    // A positive ID means an existing client, for example
                                    // {"ID":7,"phone":"...","name":"..."}; org.json's getInt also
                                    // accepts a numeric string such as "7".
                                    if (id > 0) {
                                        clint_phone.setText(object.getString("phone"));
                                        name_clint.setText(object.getString("name"));
                                        client_id = object.getString("ID");
                                        client_phone = object.getString("phone");
                                        client_name = object.getString("name");
                                        prograss_search.setVisibility(View.GONE);
                                        name_area.setVisibility(View.VISIBLE);
                                        // Returning skips the cleanup at the end, so progressBar
                                        // stays visible until PlaceOrder's reply hides it.
                                        if (confirm) {
                                            PlaceOrder(true);
                                            return;
                                        }
                                        buy.setVisibility(View.VISIBLE);

                                    } else {
                                        // A new client already typed in is confirmed as typed.
                                        if (confirm && current_client_linear.getVisibility() == View.GONE) {
                                            PlaceOrder(true);
                                            return;
                                        }
                                        // Opens new-client entry without showing the return link,
                                        // and turns the search inputs back on.
                                        current_client_linear.setVisibility(View.GONE);
                                        name_phone.setVisibility(View.VISIBLE);
                                        name_area.setVisibility(View.VISIBLE);
                                        prograss_search.setVisibility(View.GONE);
                                        search_clint.setEnabled(true);
                                        clint_phone.setEnabled(true);
                                        clint_code.setEnabled(true);

                                        buy.setVisibility(View.VISIBLE);


                                    }

                                } else {


                                    int Phone = Integer.parseInt(object.getString("Phone"));
                                    int UserCode = Integer.parseInt(object.getString("UserCode"));
                                }

                            } catch (JSONException | NumberFormatException e) {
                                // A reply that is not JSON, or whose fields cannot be read, shows
                                // the search and name areas again.
                                search_clint.setVisibility(View.VISIBLE);
                                name_area.setVisibility(View.VISIBLE);
                            }
                            // No order was placed: Buy comes back.
                            progressBar.setVisibility(View.GONE);
                            if (confirm) {
                                buy.setVisibility(View.VISIBLE);
                            }
                        }
                    }, new Response.ErrorListener() {
                // Any network or server error closes the screen through onBackPressed, and this
                // also happens during a confirm.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    onBackPressed();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the body, so the phone and code are read as
                    // they are then; a blank field is sent as an empty string.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("do", "post");
                    params.put("json_email", Config.getJsonEmail(context));
                    params.put("json_password", Config.getJsonPassword(context));
                    params.put("Phone", clint_phone.getText().toString());
                    params.put("UserCode", clint_code.getText().toString());
                    // Keep the password out of the log
                    Map<String, String> logged = new HashMap<String, String>(params);
                    logged.remove("json_password");
                    Log.e("map", logged.toString());
                    return params;
                }
            };
            // The activity's one request queue, stopped when the activity is destroyed.
            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(context, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the cart, address, payment and coupon to the order service. With state false the reply
     * only refreshes the summary; with state true the server is asked to place the order and the
     * client fields are added. One handler serves both modes, and the presence of OrderID in the
     * reply decides which branch runs.
     */
    public void PlaceOrder(final boolean state) {

        if (isNetworkConnected()) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop-backend.example/include/webService.php?json=true&do=PlaceOrder",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d("response252552", response);
                            // Each reply, in either mode, removes the first-load overlay and the
                            // Buy spinner and turns the notes and address fields back on.
                            LProgressBar.setVisibility(View.GONE);
                            activity_container.setVisibility(View.VISIBLE);

                            notes.setEnabled(true);
                            address.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject object = new JSONObject(response);

                                // OrderID marks a placed order. The shared cart collections, the
                                // stored coupon and the saved orders are reset before OrderDone
                                // opens, and finish removes this screen from the back stack.
                                if(object.has("OrderID")) {
                                    Intent intent = new Intent(context, OrderDone.class);
                                    Config.RestaurantOrder.clear();
                                    Config.RestaurantOrderPrices.clear();
                                    Config.ItemsNames.clear();
                                    Config.SetCoupon(context, 0, 0);
                                    Config.ClearOrders(context);
                                    // Every listed key must be in the reply, otherwise getString
                                    // throws and the catch below runs before OrderDone is started.
                                    intent.putExtra("OrderID", object.getString("OrderID"));
                                    intent.putExtra("Total", object.getString("Total"));
                                    intent.putExtra("Net", object.getString("Net"));
                                    intent.putExtra("items", object.getString("items"));
                                    intent.putExtra("RestaurantID", object.getString("RestaurantID"));
                                    intent.putExtra("RestaurantName", object.getString("RestaurantName"));
                                    intent.putExtra("RestaurantPhoto", object.getString("RestaurantPhoto"));
                                    intent.putExtra("Discount", object.getString("Discount"));
                                    intent.putExtra("Shipping", object.getString("Shipping"));
                                    intent.putExtra("AddDate", object.getString("AddDate"));
                                    startActivity(intent);
                                    finish();
                                }else{
                                    //Update your data
                                    String RestaurantName = object.getString("RestaurantName");
                                    String RestaurantPhoto = object.getString("RestaurantPhoto");
                                    String itemsarray = object.getString("items");

                                    // Amounts arrive as strings and are parsed, for example
                                    // "Total":"150.5" becomes 150.5 and is shown as "150.5 EGP".
                                    int CouponAmount = Integer.parseInt(object.getString("CouponAmount"));
                                    Float Total = Float.parseFloat(object.getString("Total"));
                                    Float Discount = Float.parseFloat(object.getString("Discount"));
                                    Float Shipping = Float.parseFloat(object.getString("Shipping"));
                                    Float Net = Float.parseFloat(object.getString("Net"));

                                    // Discount above zero shows the coupon row with its amount;
                                    // zero or less hides it.
                                    if(Discount>0){
                                        Coupon.setVisibility(View.VISIBLE);
                                        CouponVal.setText(Discount+" EGP");
                                    }else{Coupon.setVisibility(View.GONE); }
                                    // A Total of zero or less leaves both totalCost and net as
                                    // they were; net is written only together with Total.
                                    if(Total>0){
                                        totalCost.setText(Total+" EGP");
                                        net.setText(Net+" EGP");
                                    }

                                    toolbar_title.setText(RestaurantName);
                                   // The image path is the host plus "/uploads/" plus the reply's
                                   // file name, resized to 360 by 250 and then center-cropped into
                                   // the header.
                                   Picasso.with(context).load("http://www.shop-backend.example"+"/uploads/" + RestaurantPhoto).resize(360, 250)
                                            .centerCrop().into(photo);

                                    // Each element must have ItemName, SubItemsNames, Amount and
                                    // totalPrice, or a JSONException ends parsing; an empty array
                                    // keeps whatever adapter was set before.
                                    JSONArray ja =  new JSONArray(itemsarray);
                                    if (ja.length()>0) {
                                        ArrayList<String> items = new ArrayList<>();
                                        ArrayList<String> itemsDescription = new ArrayList<>();
                                        ArrayList<String> amount = new ArrayList<>();
                                        ArrayList<String> prices = new ArrayList<>();
                                        JSONObject jo;
                                        for (int i = 0; i < ja.length(); i++) {
                                            jo = ja.getJSONObject(i);
                                            items.add(jo.getString("ItemName"));
                                            itemsDescription.add(jo.getString("SubItemsNames"));
                                            amount.add(jo.getString("Amount"));
                                            prices.add(jo.getString("totalPrice"));
                                        }

                                        Log.d("objectobject", items.toString());
                                        // List View
                                        adapter = new ConfirmItemsAdapter(activity, items, itemsDescription, amount, prices);
                                        listview.setAdapter(adapter);
                                    }
                                }

                            } catch (
                                    JSONException e
                                    )

                            {
                                // On a preview only the stack trace is printed; on a confirm, Buy
                                // is shown again.
                                e.printStackTrace();
                                // An unreadable confirm reply leaves the order to be tried again.
                                if (state) {
                                    buy.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                // As in CheckUser, any network or server error leaves the screen.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    onBackPressed();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Read when Volley builds the body, so the current text of the address, floor,
                    // instructions and notes fields is sent.
                    Map<String, String> params = new HashMap<>();

                    params.put("do", "get");
                    params.put("json_email", Config.getJsonEmail(context));
                    params.put("json_password", Config.getJsonPassword(context));
                    // Sent as the string "true" or "false", which separates placing the order from
                    // a preview.
                    params.put("confirm", String.valueOf(state));
                    params.put("address", address.getText().toString());
                    params.put("AddressType", String.valueOf(address_type.getSelectedItemPosition()));
                    params.put("DeliveryMethod", Config.GetOrderType(context));
                    params.put("floor", floor.getText().toString());
                    params.put("instructions", instructions.getText().toString());
                    params.put("notes", notes.getText().toString());
                    params.put("orders", orders);

                    params.put("UserLocation", Config.GetUserLocation(context));
                    params.put("RestaurantID", RestaurantID);
                    params.put("Pay", PayType);


                    params.put("OldOrderID", Config.OldOrderID);


                    // The coupon ID is read from Config each time, so the reset done after a
                    // placed order is seen by later requests.
                    params.put("CouponID", String.valueOf(Config.GetCouponID(context)));
                    // Client fields are sent only on confirm. In current-client mode they are sent
                    // only after a successful lookup has set client_name, and otherwise no client
                    // is sent; in new-client mode the typed fields are sent even when empty.
                    if (state) {

                        if (current_client_linear.getVisibility() == View.VISIBLE) {
                            if (client_name != null) {
                                params.put("ClientID", client_id);
                                params.put("ClientName", client_name);
                                params.put("ClientPhone", client_phone);
                            }
                        } else {
                            params.put("ClientName", new_client_name.getText().toString());
                            params.put("ClientPhone", new_client_phone.getText().toString());
                        }
                    }
                    // Keep the password out of the log
                    Map<String, String> logged = new HashMap<>(params);
                    logged.remove("json_password");
                    Log.d("mapcom1", logged.toString());
                    return params;
                }
            }

                    ;
            // 9 seconds, that is 9000 milliseconds.
            int DEFAULT_TIMEOUT = (int) TimeUnit.SECONDS.toMillis(9);

            // With zero retries Volley sends the request once, so a confirm that times out is not
            // posted again and goes to the error listener; the backoff multiplier has no effect
            // without retries.
            stringRequest.setRetryPolicy(
                    new DefaultRetryPolicy(

                            DEFAULT_TIMEOUT,

                            0,

                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(stringRequest);
        } else {
            Toast.makeText(context, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Returns true whenever the system reports an active network; both request methods check it
     * before queuing.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through onBackPressed, so both back paths share
        // one exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            // The action bar's up arrow, turned on in onCreate, leaves the same way as the back
            // key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Public and taking a View, which matches a layout onClick binding; clicks from any id other
     * than the two radios leave PayType unchanged.
     */
    public void payMethod(View v) {
        // Check which radio button was clicked
        switch (v.getId()) {
            case R.id.pay_cash:
                PayType = "1";
                break;
            case R.id.pay_visa:
                PayType = "2";
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate, which both request methods use, before the activity
        // is torn down.
        requestQueue.stop();
        super.onDestroy();
    }
}
