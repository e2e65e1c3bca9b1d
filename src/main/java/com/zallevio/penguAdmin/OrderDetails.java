/*
 * Shows one order that arrives through Intent extras and lets the branch user move it through its
 * status steps: approve, cancel, edit, take payment, hand it to the client or assign a driver.
 * Each action is a Volley POST to the web service. onCreate copies the extras into String fields,
 * fills the views and builds the item list, then calls UpdateStatus. UpdateStatus is the single
 * place that turns OrderStatus, Paid, inOven and Delivery into view state and rebinds the action
 * listeners. While the screen is started, a Handler runs loadData every delay milliseconds;
 * loadData rewrites the status fields from the server and calls UpdateStatus again. The fields
 * Paid, OrderStatus, OrderID and ClickName are shared between payMethod, the dialogs and the poll,
 * so changes made in one path are seen by the others.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.zallevio.penguAdmin.adapters.DriversAdapter;
import com.zallevio.penguAdmin.adapters.OrderItemsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every piece of order state lives in plain fields on the activity, so the listeners created
 * inside UpdateStatus always read the latest values rather than values captured when they were
 * built.
 */
public class OrderDetails extends AppCompatActivity {

    /**
     * These views are bound in onCreate. name also acts as the main action button: what a click on
     * it does depends on OrderStatus at the moment of the click.
     */
    TextView status, add_date, net,
            name , toolbar_title,
            paid,client_name,
            client_phone,address, discount,shipping,history,nonPaid,
            order_note;
    /**
     * These are copied from Intent extras in onCreate. PreparationsDiff, Rated, OrderStatus and
     * inOven are overwritten by each loadData response. OrderStatus takes codes "1" to "6". Paid
     * is "0" while unpaid; payMethod sets it to "1" or "2".
     */
    String
            RestaurantPhoto, OrderHistory, AddDate, Net,
            OrderID, OrderName, PreparationsDiff, Delivery,
            RestaurantID, RestaurantName, OrderStatus, inOven = "",
            TotalCost, Discount, shippingCost, Paid,
            ClientName, ClientPhone,Rated,DriverName,Address,OrderNote;
    ImageView photo, map;

    /**
     * confirm_pay is reassigned from the freshly inflated payment layout every time that dialog
     * opens.
     */
    Button cancel_order, edit_order,confirm_pay;
    /**
     * Both rows are shown only when their values call for it: the address when it is non-empty,
     * the discount when it is above zero.
     */
    LinearLayout address_l,DiscountLinearLayout;
    ListView listview;
    TextView content, order_id,RateService;

    /**
     * activity and context both refer to this same instance; they are passed to adapters, intents
     * and Config calls.
     */
    Activity activity = OrderDetails.this;
    Context context = this;
    /**
     * Created in onCreate and stopped in onDestroy. Every request made on this screen goes through
     * this one queue.
     */
    RequestQueue requestQueue;

    ImageView RateServiceImg;

    OrderItemsListAdapter adapter;
    /**
     * Static, so one value is shared by all instances; onCreate sets it to the OrderID of the
     * instance created most recently.
     */
    static String rec_order_id;

    /**
     * Made non-cancelable in onCreate and shown only around the EditOrder request.
     */
    ProgressDialog progressDialog;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the "Back" extra when one is present; otherwise it stays as the empty string.
     */
    String Back = "";

    private AlertDialog MyprogressDialog;
    ImageView print_img;


    /**
     * Adapter for the driver picker. It is rebuilt from Driver_name and Driver_id each time the
     * GetDrivers response arrives.
     */
    public DriversAdapter d_adapter;

    /**
     * Parallel lists: position i in Driver_name and position i in Driver_id describe the same
     * driver, so a row click at i selects Driver_id.get(i).
     */
    private ArrayList<String> Driver_name = new ArrayList<>();
    private ArrayList<String> Driver_id = new ArrayList<>();
    public ListView my_driver_list;

    /**
     * StartFrom grows by LimitPerRequest on each non-empty status response, and LastStartFrom is
     * set to match it.
     */
    public int StartFrom = 0;
    public int LastStartFrom = 0;
    /**
     * Busy flag for loadData: 1 while a status request is outstanding, 0 when a new one may start.
     */
    public int VolleyCurrentConnection = 0;

    public int LimitPerRequest = 10;

    /**
     * Set to true when the handover button finds an unpaid order that is not "Delivery". The
     * payment success handler then replays the name click.
     */
    Boolean ClickName = false;

    /**
     * Raw JSON array text from the "Items" extra; onCreate parses it into the item list.
     */
    String items;

    //Set the delay between repeated actions ( 1000 milliseconds = 1 second )
    int delay=5000;

    /**
     * Created in a field initializer while the activity is being constructed on the main thread,
     * so its posts run on the UI thread and may touch views.
     */
    Handler h = new Handler();
    /**
     * The repeating poll task; it stores itself here so it can post itself again.
     */
    Runnable runnable;

    /**
     * Requires API 23 because it calls UpdateStatus, which carries the same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, or those calls return null.
        setContentView(R.layout.activity_order_details);
        requestQueue = Volley.newRequestQueue(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        // The up arrow shown here is handled in onOptionsItemSelected as a back press.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // With cancelable false, a back press cannot dismiss the dialog; only the edit request's
        // response or error hides it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);

        DiscountLinearLayout = (LinearLayout)findViewById(R.id.DiscountLinearLayout);

        address_l = (LinearLayout)findViewById(R.id.address_l);
        cancel_order = (Button) findViewById(R.id.cancel_order);
        edit_order = (Button) findViewById(R.id.edit_order);
        photo = (ImageView) findViewById(R.id.image);
        RateServiceImg = (ImageView) findViewById(R.id.RateServiceImg);


        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        paid = (TextView)findViewById(R.id.Paid);
        client_name = (TextView)findViewById(R.id.client_name);
        client_phone = (TextView)findViewById(R.id.client_phone);
        address = (TextView)findViewById(R.id.address);
        history = (TextView)findViewById(R.id.history);
        nonPaid = (TextView)findViewById(R.id.nonPaid);
        order_note = (TextView)findViewById(R.id.order_note_id);
        print_img = (ImageView) findViewById(R.id.print_id_img);



        // getStringExtra returns null for any missing key. Address, shippingCost, Discount, Paid,
        // OrderStatus and Delivery are dereferenced later, so the caller must supply all of them.
        Intent intent = getIntent();


        Net = intent.getStringExtra("Net");
        OrderID = intent.getStringExtra("OrderID");
        rec_order_id = OrderID;
        OrderName = intent.getStringExtra("OrderName");
        PreparationsDiff = intent.getStringExtra("PreparationsDiff");
        items = intent.getStringExtra("Items");
        AddDate = intent.getStringExtra("AddDate");
        RestaurantID = intent.getStringExtra("RestaurantID");
        RestaurantName = intent.getStringExtra("RestaurantName");
        RestaurantPhoto = intent.getStringExtra("RestaurantPhoto");
        OrderStatus = intent.getStringExtra("OrderStatus");
        TotalCost = intent.getStringExtra("TotalCost");
        Discount = intent.getStringExtra("Discount");
        shippingCost = intent.getStringExtra("shippingCost");
        Rated = intent.getStringExtra("Rated");
        Delivery = intent.getStringExtra("Delivery");
        DriverName = intent.getStringExtra("DriverName");
        ClientName = intent.getStringExtra("ClientName");
        ClientPhone = intent.getStringExtra("ClientPhone");

        OrderHistory = intent.getStringExtra("OrderHistory");
        Paid = intent.getStringExtra("Paid");
        inOven = intent.getStringExtra("inOven");
        Address = intent.getStringExtra("Address");
        OrderNote = intent.getStringExtra("OrderNotes");

        // The address row is shown only for a non-empty address; otherwise its visibility stays as
        // the layout sets it.
        if (Address.length() > 0){
            address.setText(Address);

            address_l.setVisibility(View.VISIBLE);
        }

        // Opens the print screen and finishes this one, so leaving the print screen does not
        // return here.
        print_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,printWebView.class);
                startActivity(intent);
                finish();
            }
        });


        // The key is checked first so that Back keeps its "" default when the extra is absent.
        if (intent.hasExtra("Back")) {
            Back = intent.getStringExtra("Back");
        }


        status = (TextView) findViewById(R.id.status);
        add_date = (TextView) findViewById(R.id.add_date);
        net = (TextView) findViewById(R.id.net);
        name = (TextView) findViewById(R.id.name);
        discount = (TextView) findViewById(R.id.discount);
        shipping = (TextView) findViewById(R.id.shipping);

        listview = (ListView)findViewById(R.id.listview);



        // These three values are shown exactly as received; no later code changes them.
        client_name.setText(ClientName);
        client_phone.setText(ClientPhone);
        order_note.setText(OrderNote);

        // Opens the history screen with the raw OrderHistory extra. The class name is fully
        // qualified because the String field OrderHistory hides the simple name inside this class.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,com.zallevio.penguAdmin.OrderHistory.class);
                intent.putExtra("OrderHistory", OrderHistory);
                startActivity(intent);

            }
        });

        // Opens the payment dialog. The chosen method reaches Paid through payMethod, which
        // receives the clicked view, and confirm_pay then sends it.
        nonPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = getLayoutInflater();

                // Inflate the Layout
                final View dialoglayout = inflater.inflate(R.layout.pay_type, null);

                // Use that layout for the AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetails.this);
                builder.setView(dialoglayout);

                // Now we can work with the AlertDialog itself
                final AlertDialog ad = builder.show();

                final ProgressBar progress = (ProgressBar)dialoglayout.findViewById(R.id.progress);

                final LinearLayout payment = (LinearLayout) dialoglayout.findViewById(R.id.payment);

                confirm_pay = (Button)dialoglayout.findViewById(R.id.confirm_pay);

                confirm_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Paid still being "0" means no method has been picked yet. The toast asks
                        // for one and no request is made.
                        if (Paid.equals("0")){
                            Toast.makeText(OrderDetails.this, "برجاء اختيار طريقة السداد", Toast.LENGTH_SHORT).show();
                        }else{

                            // Swaps the payment form for a spinner so the request cannot be sent
                            // twice from the same dialog.
                            progress.setVisibility(View.VISIBLE);
                            payment.setVisibility(View.GONE);

                            // PayOrder sends OrderID and the chosen Paid code. Any successful
                            // response is treated as paid: the dialog closes and loadData
                            // refreshes the status.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/include/webService.php?json=true&do=PayOrder", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    ad.dismiss();
                                    loadData();

                                    // ClickName is set when the handover button found the order
                                    // unpaid. After payment, the click is replayed so the
                                    // handover dialog opens.
                                    if (ClickName){
                                        name.callOnClick();
                                    }else {




                                        // CountDownTimer is used as a one-shot delay here; onTick
                                        // does nothing. After 1.5 s the user goes to the list of
                                        // current orders and this screen finishes.
                                        new CountDownTimer(1500, 1000) {

                                            public void onTick(long millisUntilFinished) {

                                            }

                                            public void onFinish() {
                                                Config.Come = "new";
                                                Intent intent = new Intent(context, MyOrdersActivity.class);
                                                intent.putExtra("type", "new");
                                                intent.putExtra("Title", "الطلبات الحالية");
                                                startActivity(intent);
                                                finish();
                                            }

                                        }.start();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network error the dialog just closes. Paid keeps the
                                    // method that was picked, so the next dialog starts from it.
                                    ad.dismiss();


                                }
                            }

                            )

                            {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap();

                                    params.put("json_email", Config.getJsonEmail(context));
                                    params.put("json_password", Config.getJsonPassword(context));

                                    params.put("OrderID", OrderID);
                                    params.put("Paid", Paid);

                                    return params;
                                }

                            };



                            requestQueue.add(stringRequest);
                        }
                    }
                });



            }
        });


        // UpdateStatus overwrites this title for status "1".
        toolbar_title.setText("طلب رقم " + OrderName);
        shipping.setText(shippingCost + " جنية");

        // Integer.valueOf throws on null or a non-integer such as "12.5", so shippingCost and
        // Discount must be whole-number strings. For example, "0" hides the shipping row, while
        // "15" shows "15" with the currency word.
        if (Integer.valueOf(shippingCost) == 0){
            findViewById(R.id.shippingLinearLayout).setVisibility(View.GONE);
        }

        // The discount row is shown only for a positive amount, such as "5". For "0" it keeps the
        // layout's visibility.
        if (Integer.valueOf(Discount) > 0) {
            discount.setText(Discount + " جنية");
            DiscountLinearLayout.setVisibility(View.VISIBLE);
        }

        net.setText(Net + " جنية");
        add_date.setText(AddDate);

        // Sets the status labels and binds the action listeners; it must run after all the views
        // above have been found.
        UpdateStatus();


        // These are parallel lists, one entry per ordered item, so index i in each list refers to
        // the same item row in the adapter.
        ArrayList<String> ItemName = new ArrayList<>();
        ArrayList<String> MainItemPhoto = new ArrayList<>();
        ArrayList<String> SubItemsNames = new ArrayList<>();
        ArrayList<String> Amount = new ArrayList<>();

        ArrayList<String> totalPrice = new ArrayList<>();

        try {

            // Each element must have ItemName, MainItemPhoto, SubItemsNames, Amount and
            // totalPrice. If any key is missing, JSONException skips the adapter entirely and the
            // list stays empty. For example, a one-element array yields one row.
            JSONArray jsonarray = new JSONArray(items);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                ItemName.add(jsonobject.getString("ItemName"));
                MainItemPhoto.add(jsonobject.getString("MainItemPhoto"));
                SubItemsNames.add(jsonobject.getString("SubItemsNames"));
                Amount.add(jsonobject.getString("Amount"));
                totalPrice.add(jsonobject.getString("totalPrice"));
            }




            adapter = new OrderItemsListAdapter(
                    activity, ItemName, MainItemPhoto, SubItemsNames,
                    Amount,totalPrice
            );
            listview.setAdapter(adapter);


        } catch (JSONException e) {
            // Parse errors are only logged; the screen still opens, just without items.
            e.printStackTrace();
        }


        UpdateStatus();



        };
    /**
     * Runs from onCreate and once for each element of a loadData response. Each run sets the
     * labels and the status image and binds new click listeners to cancel_order, edit_order and
     * name. Because a view keeps a single click listener, each run replaces the previous ones. The
     * status text gathered in s is applied at the very end.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void UpdateStatus(){

        // The status text shown at the end. It stays "" for any OrderStatus outside "1" to "6",
        // which clears the status view.
        String s = "";

        toolbar_title.setText("طلب رقم " + OrderName);

        // Exactly one of the unpaid prompt and the paid label is visible, chosen by whether Paid
        // is "0".
        if (Paid.equals("0")){
            nonPaid.setVisibility(View.VISIBLE);
            paid.setVisibility(View.GONE);
        }else{
            nonPaid.setVisibility(View.GONE);
            paid.setVisibility(View.VISIBLE);
        }

        // Cancel and edit are offered only while the order is new (status "1") and not marked as
        // in the oven.
        if (!inOven.equals("1") && OrderStatus.equals("1")){
            cancel_order.setVisibility(View.VISIBLE);
            edit_order.setVisibility(View.VISIBLE);
        }else{
            cancel_order.setVisibility(View.GONE);
            edit_order.setVisibility(View.GONE);

        }

        // In this chain status "1" is the new order waiting to be accepted, "2" and "3" show
        // PreparationsDiff as a minute count, "4" is ready, and "5" and "6" follow the handover.
        // Each branch sets its own image and name label.
        if (OrderStatus.equals("1")) {
            status.setTextSize(17);
            s = "جارى\nاستلام\nالطلب";
            photo.setImageResource(R.drawable.s1);
            toolbar_title.setText("جارى استلام الطلب");


            name.setText("جارى استلام الطلب");
            // The name label is styled as a button here because status "1" makes it the approve
            // action in the click handler below.
            name.setBackground(context.getResources().getDrawable(R.drawable.account_button));
            name.setTextColor(context.getResources().getColor(R.color.white));
            name.setGravity(Gravity.CENTER);



        } else if (OrderStatus.equals("2")) {



            // For example, PreparationsDiff "12" gives "12" followed by a line break and the
            // minutes word.
            s = PreparationsDiff + "\nدقائق";
            photo.setImageResource(R.drawable.s3);
            name.setText("جارى التحضير");

            // An inOven value of "1" replaces the preparing label with the in-oven label.
            if (inOven.equals("1")){
                name.setText("فى الفرن");

            }else {
                name.setText("جارى التحضير");
            }

        } else if (OrderStatus.equals("3")) {

            s = PreparationsDiff + "\nدقائق";
            photo.setImageResource(R.drawable.s4);
            name.setText("جارى التجهيز");




        } else if (OrderStatus.equals("4")) {

            // Status "4" shows a large green "ready" text, and the name label becomes the handover
            // button.
            status.setTextSize(30);
            status.setTextColor(Color.parseColor("#4CAF50"));
            s = "جاهز";
            photo.setImageResource(R.drawable.s5);

            // Delivery "Branch" labels the button as a handover to the client; every other value
            // labels it as a handover to a driver. The click handler itself tests for "Delivery",
            // not "Branch".
            if (Delivery.equals("Branch")) {
                name.setText("تسليم للعميل");

            } else {
                name.setText("تسليم للسائق");

            }



            name.setBackground(context.getResources().getDrawable(R.drawable.account_button));
            name.setTextColor(context.getResources().getColor(R.color.white));
            name.setGravity(Gravity.CENTER);



        } else if (OrderStatus.equals("5")) {
            status.setTextSize(17);
            s = "مع\nالسائق";
            photo.setImageResource(R.drawable.s5);

            // DriverName comes from the Intent extras; loadData never refreshes it.
            name.setText(" مع السائق " + DriverName);


        } else if (OrderStatus.equals("6")) {
            status.setTextSize(17);
            s = "تم\nالتسليم";
            photo.setImageResource(R.drawable.s5);

            name.setText("تم التسليم");

        }

        // Cancel asks for confirmation in the shared change_status_item layout, then posts
        // CancelOrder.
        cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                LayoutInflater inflater = getLayoutInflater();

                // Inflate the Layout
                final View dialoglayout = inflater.inflate(R.layout.change_status_item, null);

                // Use that layout for the AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetails.this);
                builder.setView(dialoglayout);

                // Now we can work with the AlertDialog itself
                final AlertDialog ad = builder.show();

                final TextView bu_yes = (TextView) dialoglayout.findViewById(R.id.bu_yes);
                final TextView bu_no = (TextView) dialoglayout.findViewById(R.id.bu_no);
                final TextView status_text = (TextView) dialoglayout.findViewById(R.id.status_text);
                final TextView status_text_2 = (TextView) dialoglayout.findViewById(R.id.status_text_2);

                final LinearLayout first_dia = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_change);
                final LinearLayout second_dia = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_dis);
                final LinearLayout third_dia = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_change_2);

                final ProgressBar loading_data_2 = (ProgressBar) dialoglayout.findViewById(R.id.progress_loading_2);

                // The question text is set at run time because the same layout is also used by the
                // approve dialog.
                status_text.setText("هل تود الغاء الطلب ؟ ");


                bu_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Hides the question and the buttons and shows the spinner while the
                        // request is running.
                        first_dia.setVisibility(View.GONE);
                        second_dia.setVisibility(View.GONE);
                        loading_data_2.setVisibility(View.VISIBLE);

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/include/webService.php?json=true&do=CancelOrder", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                loading_data_2.setVisibility(View.GONE);

                                try {
                                    loading_data_2.setVisibility(View.GONE);
                                    JSONObject jsonResponse = new JSONObject(response);
                                    // The response must carry "ID". An ID of "0" means the server
                                    // refused; any other ID means success. A response without "ID"
                                    // is shown as a general error.
                                    if (jsonResponse.has("ID")) {

                                        if (jsonResponse.getString("ID").equals("0")) {
                                            ad.dismiss();
                                            Toast.makeText(OrderDetails.this, "لا يمكن استلام الطلب لان العميل قام بالغاؤة ", Toast.LENGTH_LONG).show();

                                        } else {
                                            // On success, the third panel replaces the question
                                            // with the result text, and the dialog closes after 2
                                            // s.
                                            first_dia.setVisibility(View.GONE);
                                            second_dia.setVisibility(View.GONE);
                                            third_dia.setVisibility(View.VISIBLE);
                                            status_text_2.setText("تم الغاء الطلب");



                                            new CountDownTimer(2000, 1000) {

                                                public void onTick(long millisUntilFinished) {

                                                }

                                                public void onFinish() {
                                                    try {
                                                        ad.dismiss();
                                                    } catch (Exception e) {
                                                        ad.dismiss();
                                                    }
                                                }

                                            }.start();

                                        }
                                    } else {
                                        ad.dismiss();
                                        Toast.makeText(OrderDetails.this, "حدث خطأ ", Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // This runs for every response that reaches this handler,
                                // including a refusal or a parse failure. After 1.5 s it opens the
                                // current-orders list and finishes this screen.
                                new CountDownTimer(1500, 1000) {

                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {
                                        Config.Come = "new";
                                        Intent intent = new Intent(context, MyOrdersActivity.class);
                                        intent.putExtra("Title", "الطلبات الحالية");
                                        intent.putExtra("type", "new");
                                        startActivity(intent);
                                        finish();
                                    }

                                }.start();
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network error only closes the dialog; the order and the screen
                                // stay as they are.
                                ad.dismiss();


                            }
                        }

                        )

                        {

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap();

                                params.put("json_email", Config.getJsonEmail(context));
                                params.put("json_password", Config.getJsonPassword(context));

                                params.put("OrderID", OrderID);

                                return params;
                            }

                        };



                        requestQueue.add(stringRequest);


                    }

                });

                bu_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.dismiss();


                    }
                });


            }
        });
        // Edit fetches the full order with EditOrder, loads it into Config's static order
        // structures, and opens FoodMenu so the order can be changed there.
        edit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is not cancelable (see onCreate), so the screen stays
                // blocked until a response or an error arrives.
                progressDialog.show();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/include/webService.php?json=true&do=EditOrder", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // hide keeps the dialog object for the next edit click; it is hidden
                        // before the response is parsed so that failures below leave the screen
                        // usable.
                        progressDialog.hide();
                        Log.d("approveresponse",response);

                        // An empty response is ignored, and one without RestaurantID is ignored
                        // further down; in both cases the user stays on this screen.
                        if (response.length() > 0) {


                            try {


                                JSONObject jsonResponse = new JSONObject(response);

                                Log.d("mapcom1",response);

                                if (jsonResponse.has("RestaurantID")) {


                                    // These values go into Config and its static fields, so they
                                    // outlive this activity and can be read by the screens opened
                                    // next.
                                    Config.SetOrderType(context, jsonResponse.getString("DeliveryMethod"));
                                    Config.SetUserLocation(context, jsonResponse.getString("Location"));

                                    Config.OldOrderID = jsonResponse.getString("ID");
                                    Config.OldClientID = jsonResponse.getString("add_by");
                                    Config.OldPayType = jsonResponse.getString("PayType");
                                    Config.OldNotes = jsonResponse.getString("Notes");

                                    // RestaurantOrder for this restaurant is replaced with an
                                    // empty map, so items left from an earlier edit of the same
                                    // restaurant are dropped before the new ones are added.
                                    Config.RestaurantOrderPrices.put(jsonResponse.getInt("RestaurantID"), Float.parseFloat(jsonResponse.getString("total")));
                                    Config.RestaurantOrder.put(jsonResponse.getInt("RestaurantID"), new HashMap<Integer,ArrayList<ArrayList<String>>>());



                                    // ItemsNames is a JSON array of {Item, ItemName}. It fills
                                    // Config.ItemsNames, which maps an item ID to its display
                                    // name.
                                    String ItemsNames = jsonResponse.getString("ItemsNames");


                                    JSONArray jsonArraySub_AllGroups = new JSONArray(ItemsNames);
                                    for (int j = 0; j < jsonArraySub_AllGroups.length(); j++) {


                                        JSONObject jsonObject2 = jsonArraySub_AllGroups.getJSONObject(j);


                                        Config.ItemsNames.put(jsonObject2.getInt("Item"),jsonObject2.getString("ItemName"));

                                    }


                                    // Each RestaurantOrder entry becomes one row: [Amount, Price,
                                    // then one JSON string per option]. For example, Amount "2",
                                    // Price "30" and one option give ["2", "30", "{…ID, Name,
                                    // Price…}"].
                                    String RestaurantOrder = jsonResponse.getString("RestaurantOrder");


                                    JSONArray RestaurantOrderObject = new JSONArray(RestaurantOrder);
                                    for (int k = 0; k < RestaurantOrderObject.length(); k++) {


                                        ArrayList<ArrayList<String>> Item = new ArrayList<>();

                                        JSONObject jsonObject2 = RestaurantOrderObject.getJSONObject(k);


                                        ArrayList<String> array = new ArrayList<String>();


                                        array.add(jsonObject2.getString("Amount"));
                                        array.add(jsonObject2.getString("Price"));


                                        String SubItems = jsonObject2.getString("SubItems");

                                        JSONArray jsonArraySub_AllGroups2 = new JSONArray(SubItems);
                                        for (int l = 0; l < jsonArraySub_AllGroups2.length(); l++) {
                                            JSONObject jsonObject3 = jsonArraySub_AllGroups2.getJSONObject(l);

                                            // Written as OrderItem writes an option, so a quote
                                            // inside Name is escaped.
                                            JSONObject option = new JSONObject();
                                            option.put("ID", jsonObject3.getString("ID"));
                                            option.put("Name", jsonObject3.getString("Name"));
                                            option.put("Price", jsonObject3.getString("Price"));
                                            array.add(option.toString());

                                        }

                                        // Entries that share an Item ID are gathered into one
                                        // list. Two entries for Item 5 leave
                                        // Config.RestaurantOrder.get(rid).get(5) holding two rows,
                                        // in response order.
                                        if (Config.RestaurantOrder.get(jsonResponse.getInt("RestaurantID")).containsKey(jsonObject2.getInt("Item"))){
                                            Item.addAll(Config.RestaurantOrder.get(jsonResponse.getInt("RestaurantID")).get(jsonObject2.getInt("Item")));
                                        }

                                        Item.add(array);
                                        Config.RestaurantOrder.get(jsonResponse.getInt("RestaurantID")).put(jsonObject2.getInt("Item"), Item);

                                    }

                                    // Called only after every row has been added, so the totals
                                    // are computed from the complete order.
                                    OrderItem.UpdateAllCost(jsonResponse.getInt("RestaurantID"));

                                    Log.d("mapcom12",Config.RestaurantOrder.toString());

                                    Intent intent = new Intent(context, FoodMenu.class);

                                    startActivity(intent);


                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the blocking dialog is hidden, so the button can
                        // be pressed again.
                        progressDialog.hide();


                    }
                }

                )

                {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap();

                        params.put("json_email", Config.getJsonEmail(context));
                        params.put("json_password", Config.getJsonPassword(context));

                        // Credentials and OrderID are the only parameters; the server returns the
                        // whole order from these.
                        params.put("OrderID", OrderID);
                        return params;
                    }

                };



                requestQueue.add(stringRequest);
            }
        });
        // The action depends on OrderStatus at click time: "1" opens the approve dialog and "4"
        // opens the handover flow. Every other status does nothing.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (OrderStatus.equals("1")){

                    LayoutInflater inflater = getLayoutInflater();

                    // Inflate the Layout
                    final View dialoglayout = inflater.inflate(R.layout.change_status_item, null);

                    // Use that layout for the AlertDialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetails.this);
                    builder.setView(dialoglayout);

                    // Now we can work with the AlertDialog itself
                    final AlertDialog ad = builder.show();

                    final TextView bu_yes = (TextView) dialoglayout.findViewById(R.id.bu_yes);
                    final TextView bu_no = (TextView) dialoglayout.findViewById(R.id.bu_no);
                    final TextView status_text = (TextView) dialoglayout.findViewById(R.id.status_text);

                    final LinearLayout first_dia = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_change);
                    final LinearLayout second_dia = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_dis);
                    final LinearLayout third_dia = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_change_2);

                    final ProgressBar loading_data_2 = (ProgressBar) dialoglayout.findViewById(R.id.progress_loading_2);

                    // The same layout as the cancel dialog; only the question differs.
                    status_text.setText("هل تود استلام الطلب ؟ ");


                    bu_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            first_dia.setVisibility(View.GONE);
                            second_dia.setVisibility(View.GONE);
                            loading_data_2.setVisibility(View.VISIBLE);


                            // ApproveOrder follows the same ID contract as CancelOrder. On
                            // success, the image and label switch to preparing right away instead
                            // of waiting for the next poll.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/include/webService.php?json=true&do=ApproveOrder", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    loading_data_2.setVisibility(View.GONE);
                                    Log.d("approveresponse",response);
                                    try {
                                        loading_data_2.setVisibility(View.GONE);
                                        JSONObject jsonResponse = new JSONObject(response);
                                        if (jsonResponse.has("ID")) {

                                            if (jsonResponse.getString("ID").equals("0")) {
                                                ad.dismiss();
                                                Toast.makeText(OrderDetails.this, "لا يمكن استلام الطلب لان العميل قام بالغائة", Toast.LENGTH_LONG).show();

                                            } else {
                                                String s = PreparationsDiff + "\nدقائق";
                                                photo.setImageResource(R.drawable.s3);
                                                name.setText("جارى التحضير");

                                                first_dia.setVisibility(View.GONE);
                                                second_dia.setVisibility(View.GONE);
                                                third_dia.setVisibility(View.VISIBLE);


                                                new CountDownTimer(2000, 1000) {

                                                    public void onTick(long millisUntilFinished) {

                                                    }

                                                    public void onFinish() {
                                                        try {
                                                            ad.dismiss();
                                                        } catch (Exception e) {
                                                            ad.dismiss();
                                                        }
                                                    }

                                                }.start();

                                            }
                                        } else {
                                            ad.dismiss();
                                            Toast.makeText(OrderDetails.this, "حدث خطأ ", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // As with cancel, this runs for every response that reaches
                                    // here. After 1.5 s it opens the current-orders list and
                                    // finishes.
                                    new CountDownTimer(1500, 1000) {

                                        public void onTick(long millisUntilFinished) {

                                        }

                                        public void onFinish() {
                                            Config.Come = "new";
                                            Intent intent = new Intent(context, MyOrdersActivity.class);
                                            intent.putExtra("type", "new");
                                            intent.putExtra("Title", "الطلبات الحالية");
                                            startActivity(intent);
                                            finish();
                                        }

                                    }.start();
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network error only closes the dialog; the order stays at
                                    // status "1".
                                    ad.dismiss();


                                }
                            }

                            )

                            {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap();

                                    params.put("json_email", Config.getJsonEmail(context));
                                    params.put("json_password", Config.getJsonPassword(context));

                                    params.put("OrderID", OrderID);
                                    return params;
                                }

                            };



                            requestQueue.add(stringRequest);


                        }

                    });

                    bu_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ad.dismiss();


                        }
                    });

                }

                if (OrderStatus.equals("4")) {
                    // An order that is not "Delivery" must be paid before handover. The payment
                    // dialog opens first, and the handover is replayed after the payment.
                    if (Paid.equals("0") && !Delivery.equals("Delivery")){
                        // The payment dialog opens in place of the handover. Its success handler
                        // reads ClickName and calls name.callOnClick again, which lands back in
                        // this branch with Paid no longer "0".
                        ClickName = true;
                        nonPaid.callOnClick();
                    }else {


                // Handover dialog. Its panels are switched by visibility depending on Delivery.
                LayoutInflater inflater = getLayoutInflater();

                // Inflate the Layout
                final View dialoglayout = inflater.inflate(R.layout.driver_list, null);

                // Use that layout for the AlertDialog
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetails.this);
                builder.setView(dialoglayout);

                // Now we can work with the AlertDialog itself
                final AlertDialog ad = builder.show();

                final ProgressBar loading_data = (ProgressBar) dialoglayout.findViewById(R.id.progress_loading);


                my_driver_list = (ListView) dialoglayout.findViewById(R.id.my_driver_list);

                // New lists are created on each open, so drivers loaded for an earlier dialog are
                // not listed twice.
                Driver_id = new ArrayList<>();
                Driver_name = new ArrayList<>();

                LinearLayout deliver_done = (LinearLayout) dialoglayout.findViewById(R.id.deliver_done);

                LinearLayout choose_status = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_change_choose);

                LinearLayout linear_choice = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_dis_2);

                TextView status_text_color = (TextView) dialoglayout.findViewById(R.id.status_text_25);

                TextView bu_yes_2 = (TextView) dialoglayout.findViewById(R.id.bu_yes_2);

                TextView bu_no_2 = (TextView) dialoglayout.findViewById(R.id.bu_no_2);


                // The driver list starts hidden and the yes/no choice starts visible; the Delivery
                // branch below hides the choice again.
                my_driver_list.setVisibility(View.GONE);
                loading_data.setVisibility(View.VISIBLE);
                loading_data.setVisibility(View.GONE);

                choose_status.setVisibility(View.VISIBLE);
                linear_choice.setVisibility(View.VISIBLE);

                status_text_color.setVisibility(View.VISIBLE);


                // For a pickup order, handing over is just a confirmation followed by
                // DeliverOrder; no driver is involved.
                if (!Delivery.equals("Delivery")) {




                    bu_yes_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/include/webService.php?json=true&do=DeliverOrder", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    Log.d("order_driver2225558", response);

                                    try {
                                        JSONObject jsonResponse = new JSONObject(response);
                                        if (jsonResponse.has("ID")) {

                                            // When the server refuses, this screen restarts itself
                                            // with the same Intent, so its extras are read again.
                                            if (jsonResponse.getString("ID").equals("0")) {
                                                ad.dismiss();
                                                Toast.makeText(OrderDetails.this, "حدث خطا", Toast.LENGTH_LONG).show();
                                                finish();
                                                startActivity(getIntent());
                                            } else {
                                                // On success the done panel replaces the choice, and
                                                // after 2 s the user goes to the current-orders
                                                // list.
                                                choose_status.setVisibility(View.GONE);
                                                linear_choice.setVisibility(View.GONE);
                                                deliver_done.setVisibility(View.VISIBLE);


                                                new CountDownTimer(2000, 1000) {

                                                    public void onTick(long millisUntilFinished) {

                                                    }

                                                    public void onFinish() {
                                                        ad.dismiss();


                                                        Config.Come = "new";
                                                        Intent intent = new Intent(context, MyOrdersActivity.class);
                                                        intent.putExtra("type", "new");
                                                        intent.putExtra("Title", "الطلبات الحالية");
                                                        startActivity(intent);

                                                        finish();
                                                    }

                                                }.start();
                                            }

                                        } else {

                                            ad.dismiss();
                                            Toast.makeText(OrderDetails.this, "حدث خطأ", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network error only a toast is shown and the dialog
                                    // stays open, so the confirmation can be tried again.
                                    Toast.makeText(OrderDetails.this, "حدث خطأ ", Toast.LENGTH_LONG).show();

                                }
                            }

                            )

                            {

                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap();

                                    params.put("json_email", Config.getJsonEmail(context));
                                    params.put("json_password", Config.getJsonPassword(context));

                                    params.put("OrderID", OrderID);
                                    return params;
                                }

                            };



                            requestQueue.add(stringRequest);
                        }
                    });


                    bu_no_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            ad.dismiss();
                        }
                    });

                } else {
                    // For a "Delivery" order, a driver must be chosen, so the yes/no choice is
                    // hidden and the driver list is fetched. This happens only when a network is
                    // reported as active.
                    linear_choice.setVisibility(View.GONE);
                    if (isNetworkConnected()) {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/include/webService.php?json=true&do=GetDrivers", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                Log.d("drivers_name", response);

                                try {
                                    // The response is a JSON array of {ID, name}. The list appears
                                    // only if there is at least one driver; an empty array leaves
                                    // it hidden.
                                    JSONArray jsonarray = new JSONArray(response);

                                    if (jsonarray.length() > 0) {
                                        for (int i = 0; i < jsonarray.length(); i++) {

                                            loading_data.setVisibility(View.GONE);
                                            my_driver_list.setVisibility(View.VISIBLE);
                                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                                            Driver_id.add(jsonobject.getString("ID"));
                                            Driver_name.add(jsonobject.getString("name"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A parse error closes the dialog, and the adapter below is
                                    // still set on whatever was parsed.
                                    ad.dismiss();
                                    e.printStackTrace();
                                }

                                d_adapter = new DriversAdapter(activity, Driver_name,Driver_id);
                                my_driver_list.setAdapter(d_adapter);

                                final LinearLayout done_dia = (LinearLayout) dialoglayout.findViewById(R.id.linear_status_change_10);

                                // Picking a row sends that driver's ID with AddOrderDriver. The
                                // list is hidden first so no second driver can be picked while the
                                // request runs.
                                my_driver_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                                        final String select_driver_id = Driver_id.get(i);

                                        Log.d("driverid",select_driver_id);

                                        my_driver_list.setVisibility(View.GONE);

                                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/include/webService.php?json=true&do=AddOrderDriver", new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {

                                                Log.d("order_driver", response);

                                                try {
                                                    JSONObject jsonResponse = new JSONObject(response);
                                                    if (jsonResponse.has("ID")) {

                                                        // OrderID is replaced by the ID in the response, and
                                                        // every later request and poll from this screen
                                                        // sends the new value.
                                                        OrderID = jsonResponse.getString("ID");


                                                        done_dia.setVisibility(View.VISIBLE);


                                                        new CountDownTimer(2000, 1000) {

                                                            public void onTick(long millisUntilFinished) {

                                                            }

                                                            public void onFinish() {
                                                                ad.dismiss();


                                                                Config.Come = "new";
                                                                Intent intent = new Intent(context, MyOrdersActivity.class);
                                                                intent.putExtra("Title", "الطلبات الحالية");
                                                                intent.putExtra("type", "new");
                                                                startActivity(intent);

                                                                finish();
                                                            }

                                                        }.start();


                                                    } else {
                                                        // A response without "ID" means the assignment
                                                        // failed; the dialog closes with an error toast.
                                                        ad.dismiss();
                                                        Toast.makeText(OrderDetails.this, "حدث خطأ فى اختيار السائق", Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, new Response.ErrorListener() {

                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // On a network error only a toast is shown; the list
                                                // stays hidden and the dialog stays open.
                                                Toast.makeText(OrderDetails.this, "حدث خطأ ", Toast.LENGTH_LONG).show();


                                            }
                                        }

                                        )

                                        {

                                            @Override
                                            protected Map<String, String> getParams() {
                                                Map<String, String> params = new HashMap();

                                                params.put("json_email", Config.getJsonEmail(context));
                                                params.put("json_password", Config.getJsonPassword(context));

                                                params.put("OrderID", OrderID);
                                                params.put("DriverID", select_driver_id);

                                                return params;
                                            }

                                        };



                                        requestQueue.add(stringRequest);
                                    }
                                });

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(OrderDetails.this, "حدث خطأ ", Toast.LENGTH_LONG).show();


                            }
                        }

                        )

                        {

                            @Override
                            protected Map<String, String> getParams() {
                                // GetDrivers sends only the credentials, so the server decides
                                // which drivers are listed.
                                Map<String, String> params = new HashMap();

                                params.put("json_email", Config.getJsonEmail(context));
                                params.put("json_password",Config.getJsonPassword(context));

                                return params;
                            }

                        };



                        requestQueue.add(stringRequest);
                    } else {
                        // With no active network the dialog closes at once and no request is made.
                        ad.dismiss();
                        Toast.makeText(OrderDetails.this, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
                    }
                }
            }
        });
        // Runs after the status chain and every listener binding, so s holds the text of the
        // branch that matched.
        status.setText(s);

    }

    public void loadData() {

        Log.d("loadData", "loadData");

        // Only one status request may be in flight at a time. The flag is cleared in three places:
        // on a non-empty response, 3 s after an error, and at each poll tick (onStart). An empty
        // array or a parse failure leaves it set until the next tick.
        if (VolleyCurrentConnection == 0) {
            VolleyCurrentConnection = 1;

            Log.d("responser", "https://www.shop.example/include/webService.php?json=true&do=GetBranchOrders");
            try {
                // GetBranchOrders is asked about this OrderID and returns an array. Each element
                // overwrites the four status fields and calls UpdateStatus, so with several
                // elements the last one decides what is shown. For example, [{"status":"4", …}]
                // switches the screen to the ready state.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/include/webService.php?json=true&do=GetBranchOrders", new Response.Listener<String>() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onResponse(String response) {

                        Log.d("response", response);

                        try {
                            JSONArray jsonarray = new JSONArray(response);

                            if (jsonarray.length() > 0) {

                                // The flag is cleared only on a non-empty array; an empty one
                                // leaves it at 1 until onStart's next tick resets it.
                                VolleyCurrentConnection = 0;

                                // StartFrom advances by LimitPerRequest on every non-empty
                                // response, e.g. 0 → 10 → 20. It is not sent in the request
                                // parameters below.
                                StartFrom = StartFrom + LimitPerRequest;

                                LastStartFrom = StartFrom;

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    PreparationsDiff = jsonobject.getString("PreparationsDiff");
                                    Rated = jsonobject.getString("Rated");
                                    OrderStatus = jsonobject.getString("status");
                                    inOven = jsonobject.getString("inOven");


                                    UpdateStatus();

                                }
                            }
                        } catch (JSONException e) {
                            Log.d("ffffff", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a failed request, the flag is cleared after 3 s and loadData is
                        // called again, so errors cause a retry every 3 s until one succeeds.
                        new CountDownTimer(3000, 1000) {

                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                VolleyCurrentConnection = 0;
                                loadData();
                            }

                        }.start();


                    }
                }

                )

                {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap();

                        params.put("json_email", Config.getJsonEmail(context));
                        params.put("json_password", Config.getJsonPassword(context));

                        // The order is identified by OrderID as it is when the request is sent,
                        // which may be the ID returned by AddOrderDriver.
                        params.put("ID", OrderID);
                        return params;
                    }

                };

                // A 10 s timeout with one retry and a backoff multiplier of 1.0, so the retry also
                // waits up to 10 s before Volley reports an error.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));


                requestQueue.add(stringRequest);


            } catch (Exception e) {
                // If building or queueing the request throws, the flag is cleared and the request
                // is tried again at once.
                VolleyCurrentConnection = 0;
                loadData();
            }

        }


    }

    @Override
    protected void onStart() {

        // Poll the order status every `delay` milliseconds
        h.postDelayed(new Runnable(){
            public void run(){

                Log.d("dddddd","dddddddd");

                VolleyCurrentConnection = 0;
                loadData();



                runnable=this;

                h.postDelayed(runnable, delay);
            }
        }, delay);


        // The poll is posted before super.onStart, but since it is delayed, it first runs well
        // after start-up has finished.
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stop the periodic polling
        h.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * True whenever the system reports an active network; it does not check that the server can be
     * reached.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }



    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void payMethod(View view) {
        if (view.getId() == R.id.pay_cash) {
            Paid = "1";
        } else if (view.getId() == R.id.pay_visa) {
            Paid = "2";
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, onBackPressed runs once and the default handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so requests still waiting in it are not processed after
        // the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
