/*
 * Lists an order history that arrives as JSON text. onCreate reads the "OrderHistory" extra,
 * collects each entry's AddDate and Title into two lists matched by index, and hands them to a
 * HistoryAdapter for the list view.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallevio.penguAdmin.adapters.HistoryAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistory extends AppCompatActivity {

    public Activity activity = this;
    public Context context = this;

    public ListView listView;

    /**
     * Keeps its empty default when the intent has no such extra.
     */
    public String OrderHistory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        //region Declare Layout Variables

        listView = (ListView) findViewById(R.id.listview);
        //endregion

        //region Define Variables and Objects
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;

        if (getIntent().hasExtra("OrderHistory")) {

            OrderHistory = getIntent().getStringExtra("OrderHistory");

            ArrayList<String> AddDate = new ArrayList<String>();
            ArrayList<String> Title = new ArrayList<String>();

            JSONArray array = null;
            // An empty string skips parsing, as does a missing extra, so the list view gets no
            // adapter and shows nothing.
            if(OrderHistory.length()>0) {
                try {
                    array = new JSONArray(OrderHistory);
                    // An empty array "[]" also leaves the list without an adapter.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject entry = array.getJSONObject(i);
                            // For example,
                            // [{"AddDate":"d1","Title":"t1"},{"AddDate":"d2","Title":"t2"}] gives
                            // two rows, with d1/t1 first.
                            AddDate.add(entry.getString("AddDate"));
                            Title.add(entry.getString("Title"));
                        }
                        // The adapter is built only after the loop finishes. Any failure, such as
                        // malformed JSON or an entry without AddDate or Title, is swallowed by the
                        // empty catch, so entries parsed before the failure are never shown.
                        HistoryAdapter adapter = new HistoryAdapter(activity, AddDate, Title);
                        listView.setAdapter(adapter);
                    }
                } catch (Exception ee) {

                }
            }
        }
        //endregion
    }
}
