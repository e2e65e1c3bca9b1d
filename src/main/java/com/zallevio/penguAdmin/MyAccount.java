/*
 * Shows the name, email, phone and branch name kept in the "Login" preferences, with an empty text
 * for any key not saved. Back reopens Splash rather than returning to an earlier screen.
 */
package com.zallevio.penguAdmin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The logged-in cashier's details, as Splash keeps them in the "Login" preferences.
 */
public class MyAccount extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        SharedPreferences shared = getSharedPreferences("Login", 0);
        ((TextView) findViewById(R.id.name)).setText(shared.getString("name", ""));
        ((TextView) findViewById(R.id.email)).setText(shared.getString("email", ""));
        ((TextView) findViewById(R.id.phone)).setText(shared.getString("phone", ""));
        ((TextView) findViewById(R.id.branch)).setText(shared.getString("branchName", ""));
    }

    @Override
    public void onBackPressed() {
        // Splash finished itself when it opened this screen.
        startActivity(new Intent(this, Splash.class));
        // Finishing keeps this screen from staying under the new Splash.
        finish();
    }
}
