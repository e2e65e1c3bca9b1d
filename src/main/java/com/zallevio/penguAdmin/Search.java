/*
 * Order search form that does no lookup itself. It opens MyOrdersActivity with type "search", both
 * entered values and a results title, and that screen does the searching.
 */
package com.zallevio.penguAdmin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Finds orders by number or by the client's phone, listed in MyOrdersActivity.
 */
public class Search extends AppCompatActivity {
    EditText order_id, cust_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        order_id = (EditText) findViewById(R.id.order_id);
        cust_phone = (EditText) findViewById(R.id.cust_phone);
        Button search = (Button) findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderID = order_id.getText().toString();
                String custPhone = cust_phone.getText().toString();
                // One filled field is enough. When both are empty, only the order-number field
                // shows the error.
                if (orderID.isEmpty() && custPhone.isEmpty()) {
                    order_id.setError("من فضلك ادخل رقم الطلب او تليفون العميل");
                } else {
                    Intent intent = new Intent(Search.this, MyOrdersActivity.class);
                    intent.putExtra("type", "search");
                    // A field left blank is passed as an empty string, not left out, so the
                    // receiver always finds both extras.
                    intent.putExtra("orderID", orderID);
                    intent.putExtra("custPhone", custPhone);
                    intent.putExtra("Title", "نتائج البحث");
                    startActivity(intent);
                }
            }
        });
    }
}
