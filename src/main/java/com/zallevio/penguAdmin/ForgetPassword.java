/*
 * Displays the forgot-password layout and adds no behaviour of its own beyond inflating it.
 */
package com.zallevio.penguAdmin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ForgetPassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
    }
}
