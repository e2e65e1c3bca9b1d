/*
 * Shows one restaurant's pending order as a priced list with subtotal, shipping, coupon discount
 * and net total, then checks the saved login with a server before moving on to order confirmation.
 * onCreate binds the views into static fields, reads the restaurant ID and shipping cost from the
 * launching intent and calls the static UpdateItemsList. UpdateItemsList walks
 * Config.RestaurantOrder for that restaurant, prices every entry, fills the list adapter and
 * writes the totals. Because it uses the static views and context, it works only after onCreate
 * has run and acts on the most recently created instance. Tapping Confirm posts the saved email
 * and password; a reply with an ID opens ConfirmOrder, otherwise a login-or-register dialog
 * appears.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.adapters.SelectedItemsAdapterAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTotalItems extends AppCompatActivity {
    Button Confirm;
    LinearLayout OrderDetails,buttons,Back,getCoupon;
    /**
     * Static so the static UpdateItemsList can reach a context and activity; onCreate overwrites
     * them with the newest instance.
     */
    static Context context;
    RequestQueue requestQueue;
    static Activity activity;

    static ListView listView ;
    static SelectedItemsAdapterAll adapter;
    /**
     * Public and static so UpdateItemsList can write totals without an instance; CouponText is not
     * bound in onCreate, which is why its use below is null-checked.
     */
    public static TextView totalCost,shipping,net,CouponText,CouponVal; public static LinearLayout Coupon;
    /**
     * Key into Config.RestaurantOrder and Config.RestaurantOrderPrices, and passed on to the
     * adapter and ConfirmOrder.
     */
    static Integer RestaurantID;
    static Float ShippingCost;
    public ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_total_items);
        // Owned by this activity and stopped in onDestroy, so replies that arrive after the screen
        // closes are not handled.
        requestQueue = Volley.newRequestQueue(this);
        //Activity Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Must be set before UpdateItemsList runs, since it builds the adapter from activity and
        // reads the coupon through context.
        activity = this;
        context = this;
        Confirm = (Button)findViewById(R.id.Confirm);
        progressBar =  (ProgressBar)findViewById(R.id.progressBar);
        OrderDetails = (LinearLayout)findViewById(R.id.OrderDetails);
        Coupon = (LinearLayout)findViewById(R.id.Coupon);
        totalCost = (TextView)findViewById(R.id.totalCost);
        shipping = (TextView)findViewById(R.id.shipping);
        net = (TextView)findViewById(R.id.net);
        CouponVal = (TextView)findViewById(R.id.CouponVal);
        listView = (ListView)findViewById(R.id.listview);


            // The ID arrives as a string extra and is parsed here; the shipping cost below is
            // parsed the same way but falls back to zero when absent.
            RestaurantID = Integer.parseInt(getIntent().getStringExtra("RestaurantID"));

        if(getIntent().hasExtra("ShippingCost"))
            ShippingCost =  Float.parseFloat(getIntent().getStringExtra("ShippingCost"));
        else
            ShippingCost =  0.0f;

        // A zero shipping cost hides the whole shipping row; its text is still filled in by
        // UpdateItemsList.
        if(ShippingCost==0){
            findViewById(R.id.shippingLinearLayout).setVisibility(View.GONE);
        }

        // Runs after all views are bound and both extras are read, because UpdateItemsList uses
        // every one of them.
        UpdateItemsList();
        Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials saved by an earlier successful login are resent so the server can
                // confirm them before checkout.
                SharedPreferences LoginSharedPreferences = getSharedPreferences("Login",MODE_PRIVATE);
                String email = LoginSharedPreferences.getString("email"," ");
                String password = LoginSharedPreferences.getString("password"," ");
                Login(email,password);

            }
        });
    }

    /**
     * Counts any active network as connected; it does not test whether the server can be reached.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
    /**
     * Rebuilds the list and totals from the shared order state, then saves orders; a cost of zero
     * or less closes the screen instead of showing totals.
     */
    public  static void UpdateItemsList(){
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<Integer> ItemPosition = new ArrayList<>();
        ArrayList<Integer> ItemIDs = new ArrayList<>();
        ArrayList<String> ItemsNames = new ArrayList<>();
        ArrayList<String> Details = new ArrayList<>();
        ArrayList<String> Prices = new ArrayList<>();
        ArrayList<String> Quantities = new ArrayList<>();
        // Maps each item ID to its entries; each entry is a list of strings holding quantity, base
        // price and then JSON option strings.
        Map<Integer,ArrayList<ArrayList<String>>> myMap = Config.RestaurantOrder.get(RestaurantID);
        for (Map.Entry<Integer, ArrayList<ArrayList<String>>> entry : myMap.entrySet()) {
           Integer key = entry.getKey();
            ArrayList<ArrayList<String>> value = entry.getValue();
            Log.d("tttttttKey1", key+"***"+value.toString()+"****"+value.size());
            if(value.size()>0){
                // Every entry becomes its own row, so one item ID can fill several rows, told
                // apart by ItemPosition.
                for (int itemPosition = 0; itemPosition < value.size(); itemPosition++) {
                    ArrayList<String> json = value.get(itemPosition);
                    Float price = 0.0f;
                    // Index 0 is the quantity and index 1 the base price; any index from 2 on is a
                    // JSON option with Price and Name.
                    int itemQuantity =Integer.parseInt(json.get(0)) ;
                    Float itemPrice = Float.parseFloat(json.get(1));
                    String details = "";
                    for (int itemDetails = 2; itemDetails < json.size(); itemDetails++) {
                        String item = json.get(itemDetails);
                        try {
                            JSONObject jsonObject = new JSONObject(item);
                            Log.d("sssss",jsonObject.toString());
                            Float detailsPrice = Float.parseFloat(jsonObject.getString("Price"));
                            String detailsName = jsonObject.getString("Name");

                            // Options are multiplied by the quantity too: quantity 2, base 30 and
                            // options priced 5 and 3 give 2*5 + 2*3 + 2*30 = 76.
                            price += itemQuantity * detailsPrice;
                            // An option with an empty name is still priced but adds no label;
                            // named options are joined with " , ", such as "Cheese , Sauce".
                            if (detailsName.length() > 0) {
                                if (details.length() > 0)
                                    details = details + " , ";
                                details += detailsName;
                            }
                        } catch (Exception e) {
                            // A malformed option is logged and skipped; both fields are parsed
                            // before the price is added, so it adds nothing.
                            Log.d("RestaurantOrder", e.getMessage());

                        }
                    }
                    // Only a positive base price is counted, so a zero base leaves the row priced
                    // by its options alone.
                    if (itemPrice > 0.0f)
                        price += itemQuantity * itemPrice;

                    // These lists are parallel: the same index in each describes one row for the
                    // adapter.
                    keys.add(String.valueOf(key));
                    ItemIDs.add(key);
                    ItemPosition.add(itemPosition);
                    ItemsNames.add(Config.ItemsNames.get(key));
                    Details.add(details);
                    Prices.add(String.valueOf(price));
                    Quantities.add(String.valueOf(itemQuantity));


                }
            }

             // The adapter is rebuilt and set on each map entry, so after the loop it holds every
             // row; an empty map sets no adapter at all.
             adapter = new SelectedItemsAdapterAll(activity,keys, ItemPosition,ItemsNames, ItemIDs, RestaurantID, Details, Prices, Quantities);
            listView.setAdapter(adapter);

        }

        // Cost is read from Config.RestaurantOrderPrices only after OrderItem.UpdateAllCost runs
        // for the same restaurant.
        OrderItem.UpdateAllCost(RestaurantID);
        Float Cost = Config.RestaurantOrderPrices.get(RestaurantID);
        int Coupon = Config.GetCoupon(context);
        // The coupon is capped at the whole-number part of the cost: cost 37.5 with coupon 50
        // gives coupon 37.
        if(Cost<Coupon)
            Coupon = Cost.intValue();
            // Rounds to two places: 12.3456 becomes 1234.56, rounds to 1235, giving 12.35; with
            // cost 37.5, shipping 10 and coupon 37 the net is 10.5.
            Double RoundedCost = Math.round(Cost * 100) / 100.0;
            Double NetCost = Math.round((RoundedCost + ShippingCost - Coupon) * 100) / 100.0;


        // The coupon row shows only for a positive discount; its label shows the uncapped coupon
        // from Config.GetCoupon.
        if(Coupon>0){
            OrderTotalItems.Coupon.setVisibility(View.VISIBLE);
            OrderTotalItems.CouponVal.setText(Coupon+" EGP");
            if (OrderTotalItems.CouponText != null)
                OrderTotalItems.CouponText.setText("خصم يصل\nالى "+Config.GetCoupon(context)+" جنية");
        }else {
            OrderTotalItems.Coupon.setVisibility(View.GONE);
        }
        // An empty order, cost zero or less, closes the screen.
        if (Cost<=0) {
            activity.finish();
        } else {
            totalCost.setText(RoundedCost + " EGP");
            shipping.setText(ShippingCost + " EGP");
            net.setText(NetCost + " EGP");

        }

        // Runs last, after the list and totals reflect the current order.
        Config.SaveOrders(context);
    }

    /**
     * Posts the credentials to the login endpoint and routes to ConfirmOrder on success or to a
     * login-or-register dialog otherwise.
     */
    public void Login(final String user_email , final String user_password){

        if(isNetworkConnected()) {
            // While the request is in flight the button is hidden, so a second tap cannot send
            // another request; every reply path shows it again.
            Confirm.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/include/pages/CasherLogin.php?json=true",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("response",response);
                            try {
                                JSONObject Login_jsonObj = new JSONObject(response);
                                // A reply with an ID counts as a successful login; any other valid
                                // JSON leads to the dialog branch.
                                if(Login_jsonObj.has("ID")) {
                                    SharedPreferences LoginSharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = LoginSharedPreferences.edit();
                                    editor.putString("ID", Login_jsonObj.getString("ID"));
                                    editor.putString("name", Login_jsonObj.getString("name"));
                                    editor.putString("email", Login_jsonObj.getString("email"));
                                    editor.putString("phone", Login_jsonObj.getString("phone"));
                                    editor.putString("photo", Login_jsonObj.getString("photo"));
                                    // The typed password is kept alongside the server's
                                    // json_password field, so the next Confirm can resend it.
                                    editor.putString("password", user_password);
                                    editor.putString("json_password", Login_jsonObj.getString("password"));
                                    // commit writes synchronously, so the new profile is stored
                                    // before ConfirmOrder starts.
                                    editor.commit();

                                    Confirm.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);

                                    Intent intent = new Intent(context,ConfirmOrder.class);
                                    intent.putExtra("RestaurantID",String.valueOf(RestaurantID));
                                    // RestaurantID goes as a string extra, while ShippingCost goes
                                    // as a Float extra.
                                    intent.putExtra("ShippingCost",ShippingCost);
                                    startActivity(intent);

                                }else {
                                    Confirm.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);


                                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.CustomDialog);
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    View dialogView = inflater.inflate(R.layout.login_register, null);
                                    builder.setView(dialogView);
                                    final Dialog dialog = builder.create();
                                    dialog.show();
                                    LinearLayout login = (LinearLayout) dialogView.findViewById(R.id.login);
                                    LinearLayout register = (LinearLayout) dialogView.findViewById(R.id.register);
                                    login.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            SharedPreferences LoginSharedPreferences = getSharedPreferences("Login",MODE_PRIVATE);
                                            SharedPreferences.Editor editor = LoginSharedPreferences.edit();
                                            // Both dialog buttons record the restaurant ID before
                                            // leaving, under the key LastRestaurantID.
                                            editor.putInt("LastRestaurantID", RestaurantID);
                                            editor.commit();
                                            dialog.hide();
                                            Intent intent = new Intent(context, LoginActivity.class);
                                            startActivity(intent);

                                        }
                                    });
                                    register.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            SharedPreferences LoginSharedPreferences = getSharedPreferences("Login",MODE_PRIVATE);
                                            SharedPreferences.Editor editor = LoginSharedPreferences.edit();
                                            editor.putInt("LastRestaurantID", RestaurantID);
                                            editor.commit();

                                            dialog.hide();
                                            Intent intent = new Intent(context, RegisterActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON just restores the button, with no
                                // message.
                                Confirm.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Confirm.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            // Network or server errors restore the button and show a short toast.
                            Toast.makeText(context, "Internet error", Toast.LENGTH_SHORT).show();

                        }
                    }) {
                // Volley sends these as the POST form body; do=log and the Firebase instance ID go
                // along with the credentials.
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("do", "log"); map.put("android_key", Config.getFirebaseInstanceId());
                    map.put("email", user_email);
                    map.put("password", user_password);
                    // Keep the password out of the log
                    Map<String, String> logMap = new HashMap<String, String>(map);
                    logMap.remove("password");
                    Log.d("map",logMap.toString());
                    return map;
                }

            };
            requestQueue.add(stringRequest);
        }else {
            Toast.makeText(context, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button acts exactly like Back.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed and reported as handled; other keys keep their
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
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
    protected void onDestroy() {
        // Stopping the queue before the activity is torn down keeps pending Login callbacks from
        // touching its views.
        requestQueue.stop();
        super.onDestroy();
    }
}
