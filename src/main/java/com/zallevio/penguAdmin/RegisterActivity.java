/*
 * Registration form: all four fields must be non-empty, and then name, email, phone and password
 * go to Config.SignUp through LoginActivity.Post. A successful answer therefore logs in straight
 * away with the entered email and password, exactly as a login does.
 */
package com.zallevio.penguAdmin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zallevio.penguAdmin.Helpers.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * A new account through Config.SignUp; the answer is handled as LoginActivity handles a login.
 */
public class RegisterActivity extends AppCompatActivity {
    EditText name, email, phone, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        Button register = (Button) findViewById(R.id.register);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is built before validation and is simply dropped when a field is empty.
                Map<String, String> params = new HashMap<String, String>();
                // Fields are checked in the order name, email, phone, password. The first empty
                // one gets an error built from its hint and the click ends there, so at most one
                // error shows per click.
                for (EditText field : new EditText[]{name, email, phone, password}) {
                    if (field.getText().toString().isEmpty()) {
                        field.setError("من فضلك ادخل " + field.getHint());
                        return;
                    }
                }
                params.put("name", name.getText().toString());
                params.put("email", email.getText().toString());
                params.put("phone", phone.getText().toString());
                params.put("password", password.getText().toString());
                LoginActivity.Post(RegisterActivity.this, Config.SignUp, params);
            }
        });
    }
}
