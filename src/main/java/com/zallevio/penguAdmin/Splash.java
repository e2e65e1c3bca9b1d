/*
 * Shows the admin home screen: it restores saved settings, re-checks any stored login against the
 * server, and fills the shared Config state with the menu categories it returns. It also reads the
 * device location and displays it as a street address. onCreate wires every menu button to its
 * next screen, then either calls checklogin (when stored credentials exist) or waits three seconds
 * before deciding where to go. It then starts CheckGPS. CheckGPS, onRequestPermissionsResult and
 * onResume call one another to get past missing permission, disabled location and the lack of a
 * first fix. Results are kept in the "Login" and "Printer" SharedPreferences files and in static
 * Config fields.
 */
package com.zallevio.penguAdmin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.Helpers.TrackGPS;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the launcher activity and main menu at once: the menu body (main_list) is only made
 * visible on the no-credentials path when the launching intent says it came from LoginActivity,
 * while a failed server check always sends the user to LoginActivity and closes this screen.
 */
public class Splash extends AppCompatActivity {

    Context context = this;
    RequestQueue requestQueue;
    Activity activity = this;
    public String u_email;
    public String u_password;
    double longitude;
    double latitude;
    LocationManager locationManager;
    public String type = "";
    public String lang = "";
    String address;
    public boolean Opened = false;
    String ID, Email, Phone, Name;
    /**
     * Requested together in CheckGPS on API 23 and above; holding either one is enough for
     * isPermissionGranted to return true.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so only
     * that answer re-runs CheckGPS.
     */
    private final static int REQUEST_PERMISSIONS = 0x64;
    boolean boolean_permission;
    static final int PERMISSION_ALL = 100;
    TextView register, login, my_account, my_orders, location_name, b_name;
    LinearLayout new_order, login_register, current_orders, past_order, main_list, daily_pocket, logoutsplash, my_account_orders, screen;
    Animation animSlideUp;

    ImageView search, printer_setting_img, exit;
    String def_printer_size;
    TextView location;
    String UserLocation = "";

    /**
     * Holds the "RestaurantID" extra of the launching intent, which the no-credentials timer
     * compares with "LoginActivity"; it stays null when the extra is absent.
     */
    String ComeFrom = "";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Volley needs a queue per activity here; it is created before any listener or checklogin
        // can add a request, and onDestroy stops it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        requestQueue = Volley.newRequestQueue(this);

        ID = "";

        // Must be set before CheckGPS runs at the end of onCreate, because isLocationEnabled reads
        // it.
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        register = (TextView) findViewById(R.id.register);
        login = (TextView) findViewById(R.id.login);
        my_account = (TextView) findViewById(R.id.my_account);
        my_orders = (TextView) findViewById(R.id.my_orders);
        location_name = (TextView) findViewById(R.id.location_name);
        b_name = (TextView) findViewById(R.id.b_name);

        my_account_orders = (LinearLayout) findViewById(R.id.my_account_orders);
        login_register = (LinearLayout) findViewById(R.id.login_register);
        new_order = (LinearLayout) findViewById(R.id.branch);
        current_orders = (LinearLayout) findViewById(R.id.address);
        main_list = (LinearLayout) findViewById(R.id.main_list);
        past_order = (LinearLayout) findViewById(R.id.orders);
        daily_pocket = (LinearLayout) findViewById(R.id.logoutlinear);
        logoutsplash = (LinearLayout) findViewById(R.id.logoutsplash);
        screen = (LinearLayout) findViewById(R.id.screen);

        printer_setting_img = (ImageView) findViewById(R.id.printer_Setting_id);
        search = (ImageView) findViewById(R.id.search);
        exit = (ImageView) findViewById(R.id.exit);

        // Config.GetOrders runs on every launch, before any login check, with only the context as
        // input.
        Config.GetOrders(context);

        // The printer size lives in its own "Printer" preferences file under "size", separate from
        // the "Login" file used for credentials.
        SharedPreferences shared_printer_size = getSharedPreferences("Printer", 0);
        def_printer_size = shared_printer_size.getString("size", "");


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Search.class);
                startActivity(intent);
            }
        });

        // An empty or missing stored size falls back to "130"; either way Config.PrinterSize is
        // set here, so printing code sees a value before the dialog is ever opened.
        if (def_printer_size.length() < 1) {
            def_printer_size = "130";
            Config.PrinterSize = def_printer_size;
        } else {
            Config.PrinterSize = def_printer_size;
        }

        printer_setting_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the size dialog from its own layout each time the icon is tapped; show()
                // returns the dialog so the save button can dismiss it.
                View psizeView = getLayoutInflater().inflate(R.layout.activity_printer_size, null);
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Splash.this);
                mBuilder.setView(psizeView);
                AlertDialog ad = mBuilder.show();

                final EditText printer_size_text = (EditText) psizeView.findViewById(R.id.printer_size);
                LinearLayout print_size_bu = (LinearLayout) psizeView.findViewById(R.id.print_size_bu);

                // The current size appears only as a hint, so the field starts empty and the user
                // must type a new value.
                printer_size_text.setHint(def_printer_size);

                print_size_bu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whatever is typed, even an empty string, becomes the live size and is
                        // persisted. For example, saving "" stores "", and the next onCreate turns
                        // it back into "130".
                        Config.PrinterSize = printer_size_text.getText().toString();

                        def_printer_size = Config.PrinterSize;

                        SharedPreferences shared = getSharedPreferences("Printer", 0);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("size", Config.PrinterSize);
                        // commit() writes synchronously, so the value is on disk before the dialog
                        // closes.
                        editor.commit();
                        ad.dismiss();
                    }
                });

            }
        });


        logoutsplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logout();
            }
        });

        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent k = new Intent(context, ScreenActivity.class);
                startActivity(k);
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the same
                // task, which exits the app's stack.
                finishAffinity();
            }
        });

        // getStringExtra returns null when the extra is missing; the timer's catch block relies on
        // this to route such launches to LoginActivity.
        ComeFrom = getIntent().getStringExtra("RestaurantID");

        Intent in = getIntent();
        if (in.hasExtra("type")) {
            type = in.getStringExtra("type");
        }

        // Both entry links are hidden, but their listeners are still attached below and take
        // effect if the views are shown again.
        register.setVisibility(View.GONE);
        login.setVisibility(View.GONE);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        new_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(context);
                // Not cancelable, so the user must pick an order type. Each button records its
                // type through Config.SetOrderType before opening FoodMenu and closing this
                // screen.
                alertDialogBuilder1.setTitle("نوع الطلب")
                        .setMessage("برجاء اختيار طريقة التوصيل")
                        .setCancelable(false)
                        .setPositiveButton("استلام من الفرع", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Config.SetOrderType(context, "Branch");
                                Intent intent = new Intent(context, FoodMenu.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("توصيل", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the delivery path passes ShippingCost, read through
                                // Config.getShippingCost, as an intent extra to FoodMenu.
                                Config.SetOrderType(context, "Delivery");
                                Intent intent = new Intent(context, FoodMenu.class);
                                intent.putExtra("ShippingCost", Config.getShippingCost(context));
                                startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
        });

        past_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Config.Come and the "type" extra carry the same value, "old", so
                // MyOrdersActivity can read either; the title extra is the screen heading.
                Config.Come = "old";
                Intent intent = new Intent(context, MyOrdersActivity.class);
                intent.putExtra("type", "old");
                intent.putExtra("Title", "الطلبات السابقة");
                startActivity(intent);
                finish();
            }
        });

        current_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the past-orders button but with "new", which selects current orders.
                Config.Come = "new";
                Intent intent = new Intent(context, MyOrdersActivity.class);
                intent.putExtra("type", "new");
                intent.putExtra("Title", "الطلبات الحالية");
                startActivity(intent);
                finish();
            }
        });

        // Unlike the other menu buttons, this one does not call finish(), so Back from DailyPocket
        // returns to this screen.
        daily_pocket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.Come = "new";
                Intent intent = new Intent(context, DailyPocket.class);
                startActivity(intent);
            }
        });

        my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyAccount.class);
                startActivity(intent);
                finish();
            }
        });

        my_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same current-orders screen as current_orders but leaves Config.Come
                // unchanged from its last value.
                Intent intent = new Intent(context, MyOrdersActivity.class);
                intent.putExtra("type", "new");
                intent.putExtra("Title", "الطلبات الحالية");
                startActivity(intent);
                finish();
            }
        });

        // Language defaults to "ar". Email and password default to a single space, whose length of
        // 1 fails the greater-than-2 test below, so a first launch takes the timer path.
        SharedPreferences shared = getSharedPreferences("Login", 0);
        lang = shared.getString("lang", "ar");

        u_email = shared.getString("email", " ");
        u_password = shared.getString("password", " ");
        Log.d("ggggggg", u_email + "+" + lang);


        // Config.Lang is set from preferences before any login request or later screen can read
        // it.
        Config.Lang = lang;
        // Both stored values must be longer than two characters. After Logout clears "password" to
        // "", the email alone is not enough, so the next launch also waits on the timer.
        if (u_email.length() > 2 && u_password.length() > 2) {

            Log.d("checklogin", "checklogin");
            checklogin(u_email, u_password);

        } else {
            // A 3000 ms timer with 1000 ms ticks; only onFinish matters, three seconds after
            // onCreate.
            new CountDownTimer(3000, 1000) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onTick(long millisUntilFinished) {
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onFinish() {
                    try {
                        // When ComeFrom is null, equals throws and the catch below sends the user
                        // to LoginActivity, the same as any other value that is not
                        // "LoginActivity".
                        if (ComeFrom.equals("LoginActivity")) {
                            main_list.setVisibility(View.VISIBLE);
                        } else {
                            Intent in = new Intent(Splash.this, LoginActivity.class);
                            startActivity(in);
                            finish();
                        }
                    } catch (Exception ex) {
                        Intent in = new Intent(Splash.this, LoginActivity.class);
                        startActivity(in);
                        finish();
                    }
                }
            }.start();

        }

        // Runs on both branches above, so location lookup starts while the login request or the
        // timer is still pending.
        CheckGPS();
    }

    /**
     * Treats any active network as connected; a non-null NetworkInfo is all that is checked, not
     * whether traffic actually flows.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null; // connected to the internet
    }

    /**
     * Sends the stored credentials to Config.LoginUrl as a form POST. Success is signalled only by
     * an "ID" key in the JSON reply. Without a network it shows a toast and sends nothing, so the
     * user stays on this screen with no redirect.
     */
    public void checklogin(final String user_email, final String user_password) {

        if (isNetworkConnected() == true) {
            StringRequest sr = new StringRequest(Request.Method.POST, Config.LoginUrl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            Log.d("ressssmenu", response);
                            JSONObject responseJson = null;

                            try {
                                responseJson = new JSONObject(response);

                                // A reply without "ID" counts as a rejected login and falls to the
                                // else branch, which reopens LoginActivity.
                                if (responseJson.has("ID")) {

                                    // "Menu" is read as a string and parsed again, so the server
                                    // must send the array as JSON text or as an array that
                                    // getString turns into text.
                                    JSONArray jsonArrayMenu = new JSONArray(responseJson.getString("Menu"));

                                    // The static category lists are emptied first so repeated
                                    // logins do not append duplicates. Index i in each list refers
                                    // to the same category, and Config.Count ends equal to the
                                    // array length.
                                    Config.CategoryID.clear();
                                    Config.CategoryName.clear();
                                    Config.CategoryPhoto.clear();
                                    Config.MenuList.clear();
                                    Config.Count = 0;

                                    for (int i = 0; i < jsonArrayMenu.length(); i++) {
                                        Config.Count++;

                                        JSONObject jsonObjectCatMenu = jsonArrayMenu.getJSONObject(i);

                                        Log.d("onResponse", jsonObjectCatMenu.toString());

                                        // Any category lacking "ID", "name", "photo" or "MenuList"
                                        // throws JSONException, leaving the lists only partly
                                        // refilled and sending the user to LoginActivity.
                                        Config.CategoryID.add(jsonObjectCatMenu.getString("ID"));
                                        Config.CategoryName.add(jsonObjectCatMenu.getString("name"));
                                        Config.CategoryPhoto.add(jsonObjectCatMenu.getString("photo"));
                                        Config.MenuList.add(jsonObjectCatMenu.getString("MenuList"));

                                    }

                                    Log.d("onResponsemenu", Config.CategoryID.toString());
                                    Log.d("onResponsemenu", Config.CategoryName.toString());
                                    Log.d("onResponsemenu", Config.CategoryPhoto.toString());

                                    SharedPreferences shared = getSharedPreferences("Login", 0);
                                    SharedPreferences.Editor editor = shared.edit();

                                    // Stores the server's profile under the "Login" file.
                                    // "json_password" and "json_email" hold the server's copies
                                    // next to the user-entered "email"/"password" read in
                                    // onCreate; Logout clears both password keys.
                                    editor.putString("ID", responseJson.getString("ID"));
                                    editor.putString("branch", responseJson.getString("branch"));
                                    editor.putString("branchName", responseJson.getString("branchName"));
                                    editor.putString("ShippingCost", responseJson.getString("ShippingCost"));
                                    editor.putString("name", responseJson.getString("name"));
                                    editor.putString("email", responseJson.getString("email"));
                                    editor.putString("phone", responseJson.getString("phone"));
                                    editor.putString("photo", responseJson.getString("photo"));
                                    editor.putString("json_password", responseJson.getString("password"));
                                    editor.putString("json_email", responseJson.getString("email"));
                                    editor.commit();

                                    // Runs on Volley's delivery thread, which is the main thread,
                                    // so the branch name label can be set directly.
                                    b_name.setText(responseJson.getString("branchName"));
                                    ID = responseJson.getString("ID");
                                    Email = responseJson.getString("email");
                                    Phone = responseJson.getString("phone");
                                    Name = responseJson.getString("name");



                                } else {
                                    Intent in = new Intent(Splash.this, LoginActivity.class);
                                    startActivity(in);
                                    finish();
                                }
                            } catch (JSONException e) {
                                // Malformed JSON, or any of the required profile keys missing,
                                // ends the same way as a rejected login.
                                Intent in = new Intent(Splash.this, LoginActivity.class);
                                startActivity(in);
                                finish();
                            }

                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error, such as a timeout or a non-2xx status, also forces a fresh
                    // login.
                    Intent in = new Intent(Splash.this, LoginActivity.class);
                    startActivity(in);
                    finish();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("do", "log");
                    params.put("email", user_email);
                    params.put("password", user_password);
                    Log.d("params", params.keySet().toString());
                    return params;
                }
            };
            requestQueue.add(sr);
        } else {
            Toast.makeText(this, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isPermissionGranted() {
        // Either location permission counts as granted, so a coarse-only grant passes and CheckGPS
        // goes on to the provider check.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.v("mylog", "Permission is granted");
            return true;
        } else {
            Log.v("mylog", "Permission not granted");
            return false;
        }
    }

    private boolean isLocationEnabled() {
        // GPS or network location is enough; only when both providers are off does CheckGPS show
        // the settings dialog.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Status 1 means location services are off. Any other value shows the permission text, whose
     * button has no action in its handler.
     */
    private void showAlert(final int status) {
        String message, title, btnText;
        if (status == 1) {
            message = "Your Locations Settings is set to 'Off'.\nPlease Enable Location to " +
                    "use this app";
            title = "Enable Location";
            btnText = "Location Settings";
        } else {
            message = "Please allow this app to access location!";
            title = "Permission access";
            btnText = "Grant";
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setTitle(title)
                .setMessage(message)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @TargetApi(23)
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Opened is set before leaving so that onResume knows to call CheckGPS
                        // again. finish() then closes this screen once the system settings page is
                        // opened.
                        if (status == 1) {
                            Opened = true;
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                            finish();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                });
        dialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void SetAddress(final double latitude, final double longitude) {
        address = "";
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (!addresses.isEmpty()) {

                Log.d("addresses", addresses.toString());

                address = addresses.get(0).getAddressLine(0);

                String area = addresses.get(0).getAddressLine(1);
                String city = addresses.get(0).getAddressLine(2);

                if (address != null) {
                    // Arabic commas are turned into ASCII commas so one split handles both. The
                    // line must then contain at least three parts, since exactly three are joined
                    // back.
                    address = address.replace("،", ",");
                    String addressparts[] = address.split(",");
                    // Example: "A، B, C, D" becomes "A, B, C, D", splits into "A"," B"," C"," D",
                    // and is rebuilt as "A ,  B ,  C". The leading spaces kept by split give the
                    // doubled spaces.
                    address = addressparts[0] + " , " + addressparts[1] + " , " + addressparts[2];

                    if (area != null && !area.isEmpty()) {
                        String condition[] = area.split(",");
                        address = address + condition[0];
                    }
                    location_name.setText(address);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void CheckGPS() {
        if (Build.VERSION.SDK_INT >= 23 && isPermissionGranted() == false) {
            // The answer arrives asynchronously in onRequestPermissionsResult, which calls this
            // method again.
            requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS);

            Toast.makeText(context, "برجاء اعطاء صلاحية GPS", Toast.LENGTH_SHORT).show();
        } else if (!isLocationEnabled())
            showAlert(1);
        else {

            // canGetLocation decides whether a reading is taken; if it returns false, nothing
            // further happens and no retry is scheduled.
            TrackGPS trackGPS = new TrackGPS(context);
            if (trackGPS.canGetLocation()) {
                longitude = trackGPS.getLongitude();
                latitude = trackGPS.getLatitude();

                // A longitude of exactly 0 is treated as "no reading", and the timer re-runs the
                // whole check, permissions included, every three seconds until it changes.
                if (longitude == 0) {
                    // no fix yet, retry in three seconds
                    new CountDownTimer(3000, 1000) {
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        public void onTick(long millisUntilFinished) {
                        }

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        public void onFinish() {
                            CheckGPS();
                        }
                    }.start();

                } else {
                    Log.d("longitude", String.valueOf(longitude));

                    SetAddress(latitude, longitude);

                    // The fix is stored as "latitude,longitude", for example "30.1,31.2", both in
                    // Config for other screens and in UserLocation.
                    Config.SetUserLocation(context, latitude + "," + longitude);

                    UserLocation = latitude + "," + longitude;

                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // CheckGPS is re-run whatever grantResults holds, so a denial goes back through the
        // permission gate and asks again.
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                CheckGPS();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();
        // Only re-checks after the settings page was opened from showAlert; normal resumes skip
        // it.
        if (Opened) {
            CheckGPS();
        }
    }

    public void Logout() {

        // The labels are swapped compared with the usual layout: the positive button does nothing
        // and acts as cancel, while the negative button performs the logout.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("هل تود تسجيل الخروج")
                .setPositiveButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("تسجيل الخروج", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the ID and both password keys but keeps "email". The next launch
                        // then fails the credential test in onCreate and waits on the timer
                        // instead of calling checklogin.
                        SharedPreferences shared = getSharedPreferences("Login", 0);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("json_email", "");
                        editor.putString("json_password", "");
                        editor.putString("password", "");
                        editor.putString("ID", "");
                        editor.commit();
                        // Closes the whole task after the synchronous commit, so the cleared
                        // values are saved before the app leaves.
                        finishAffinity();
                    }
                });
        builder.show();

    }

    @Override
    public void onBackPressed() {
        // Closes just this activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down; the queue is created in
        // onCreate, so it is never null here.
        requestQueue.stop();
        super.onDestroy();
    }
}
