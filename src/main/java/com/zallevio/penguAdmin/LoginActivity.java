/*
 * Login screen that checks both fields are filled and then posts do=log, email and password to
 * Config.LoginUrl. Post is static and is shared with RegisterActivity. Any JSON answer holding an
 * ID key counts as success: it saves the typed email and password in the "Login" preferences,
 * starts Splash and finishes the calling activity. Any other answer shows a toast, and a network
 * failure shows a different toast.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zallevio.penguAdmin.Helpers.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cashier's login: an answer with ID keeps the email and password in the "Login" preferences
 * and goes back to Splash, which loads the branch and its menu with them.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Holds this activity; the forgot-password listener uses it to build its Intent.
     */
    Context context = this;
    EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        Button login = (Button) findViewById(R.id.login);
        TextView forget_password = (TextView) findViewById(R.id.forget_password);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is checked before password, so one click marks at most one field.
                if (email.getText().toString().isEmpty()) {
                    email.setError("من فضلك ادخل البريد الالكترونى");
                } else if (password.getText().toString().isEmpty()) {
                    password.setError("من فضلك ادخل كلمة المرور");
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("do", "log");
                    params.put("email", email.getText().toString());
                    params.put("password", password.getText().toString());
                    Post(LoginActivity.this, Config.LoginUrl, params);
                }
            }
        });

        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ForgetPassword.class));
            }
        });
    }

    /**
     * Posts the account's fields to url; an answer with ID logs the app in with params' email and
     * password, any other answer is told in a toast.
     */
    public static void Post(final Activity activity, String url, final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object throws JSONException. The exception
                            // is printed and execution falls through to the failure toast.
                            if (new JSONObject(response).has("ID")) {
                                SharedPreferences.Editor editor = activity.getSharedPreferences("Login", 0).edit();
                                // Saves what the user typed, not values from the answer. For a
                                // sign-up this means the new account's own email and password.
                                editor.putString("email", params.get("email"));
                                editor.putString("password", params.get("password"));
                                // commit writes at once, so Splash can read the login as soon as
                                // it starts.
                                editor.commit();
                                Intent intent = new Intent(activity, Splash.class);
                                intent.putExtra("RestaurantID", "LoginActivity");
                                activity.startActivity(intent);
                                activity.finish();
                                // Skips the failure toast below, which runs for any answer without
                                // ID.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(activity, "البريد الالكترونى او كلمة المرور غير صحيحة", Toast.LENGTH_LONG).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports failed connections and error HTTP statuses here alike, so both
                // show this same message.
                Toast.makeText(activity, "please Enable Your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body. The caller's map is sent as it
                // stands.
                return params;
            }
        };
        // Each call builds a new request queue.
        Volley.newRequestQueue(activity).add(stringRequest);
    }
}
