/*
 * Shows a finished order. onCreate reads the order's details as string extras from the launching
 * intent, prints the net amount and the order id, and turns the JSON text in the "items" extra
 * into five parallel lists that back the item list. Three tappable layouts each start another
 * screen, and only the receipt one passes data along. The toolbar home button goes through
 * onBackPressed to Splash, while the hardware back key is caught in onKeyDown and goes to
 * MyOrdersActivity; both finish this activity.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevio.penguAdmin.adapters.OrderItemsListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDone extends AppCompatActivity {
    Activity activity = this;
    Context context = this;
    /**
     * Set once in onCreate from intent extras of the same names; getStringExtra gives null for any
     * extra the sender did not put.
     */
    String Net, OrderID, items, RestaurantID, RestaurantName, RestaurantPhoto, Discount, Shipping, Total, AddDate;

    LinearLayout share, follow, print_receipt;

    TextView content, order_id, net;

    ListView listview;
    OrderItemsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_done);

        Intent extras = getIntent();
        Net = extras.getStringExtra("Net");
        OrderID = extras.getStringExtra("OrderID");
        items = extras.getStringExtra("items");
        RestaurantID = extras.getStringExtra("RestaurantID");
        RestaurantName = extras.getStringExtra("RestaurantName");
        RestaurantPhoto = extras.getStringExtra("RestaurantPhoto");
        Discount = extras.getStringExtra("Discount");
        Shipping = extras.getStringExtra("Shipping");
        Total = extras.getStringExtra("Total");
        AddDate = extras.getStringExtra("AddDate");

        order_id = (TextView) findViewById(R.id.order_id);
        net = (TextView) findViewById(R.id.net);
        listview = (ListView) findViewById(R.id.listview);
        share = (LinearLayout) findViewById(R.id.share);
        follow = (LinearLayout) findViewById(R.id.follow);
        print_receipt = (LinearLayout) findViewById(R.id.print_receipt);
        // String concatenation turns a missing Net into the text "null EGP"; for example, Net
        // "150" shows "150 EGP".
        net.setText(Net+" EGP");
        order_id.setText(OrderID);

        // These lists are kept in step by index, with one entry per order item, so row i of the
        // adapter takes element i of each list.
        ArrayList<String> ItemName = new ArrayList<>();
        ArrayList<String> MainItemPhoto = new ArrayList<>();
        ArrayList<String> SubItemsNames = new ArrayList<>();
        ArrayList<String> Amount = new ArrayList<>();
        ArrayList<String> totalPrice = new ArrayList<>();
        JSONArray array = null;
        try {
            array = new JSONArray(items);
            // For example,
            // [{"ItemName":"Pizza","MainItemPhoto":"p.jpg","SubItemsNames":"Cheese","Amount":"2","totalPrice":"90"}]
            // gives one row; getString also turns number values into text.
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemjson = array.getJSONObject(i);

                ItemName.add(itemjson.getString("ItemName"));
                MainItemPhoto.add(itemjson.getString("MainItemPhoto"));
                SubItemsNames.add(itemjson.getString("SubItemsNames"));
                Amount.add(itemjson.getString("Amount"));
                totalPrice.add(itemjson.getString("totalPrice"));
            }
            // The adapter is built only after every element parses. A malformed array, or an
            // element missing any of the five keys, throws JSONException first, so no adapter is
            // set and the list stays empty.
            adapter = new OrderItemsListAdapter(activity, ItemName, MainItemPhoto, SubItemsNames, Amount, totalPrice);
            listview.setAdapter(adapter);
        }catch (JSONException e) {
            e.printStackTrace();
        }


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context , FoodMenu.class);
                startActivity(intent);
            }
        });

        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context , Splash.class);
                startActivity(intent);
            }
        });

        print_receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order id is the only data carried to the next screen.
                Intent intent = new Intent(context , printWebView.class);
                intent.putExtra("OrderID", OrderID);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onBackPressed(){
        // This is reached from the toolbar home button through onOptionsItemSelected. Finishing
        // removes this screen from the back stack.
        startActivity(new Intent(context , Splash.class));
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:{
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key opens the orders list
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToCurrentOrders();
            // Not passed on, so the superclass does not also call onBackPressed.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Opens the orders screen with type "new" and a fixed title, then finishes so this screen does
     * not stay in the back stack under it.
     */
    public void backToCurrentOrders() {
        Intent intent = new Intent(context, MyOrdersActivity.class);
        intent.putExtra("type", "new");
        intent.putExtra("Title", "الطلبات الحالية");
        startActivity(intent);

        finish();
    }
}
