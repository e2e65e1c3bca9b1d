/*
 * Lists pending orders, one row per order id, showing the id, the client phone and a paid or
 * unpaid label derived from a status string. The three parallel lists are read by row index, and
 * the order id list sets the row count. Each call inflates a fresh pending_item row.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallevio.penguAdmin.R;

import java.util.ArrayList;

public class ScreenPendingOrdersListAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> OrderID;
    private final ArrayList<String> Paid;
    private final ArrayList<String> ClientPhone;

    public ScreenPendingOrdersListAdapter(Activity context, ArrayList<String> OrderID, ArrayList<String> Paid, ArrayList<String> ClientPhone) {
        super(context, R.layout.pending_item, OrderID);
        this.context=context;
        this.OrderID = OrderID;
        this.Paid = Paid;
        this.ClientPhone = ClientPhone;
    }

    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.pending_item, null,true);

        TextView OrderIDTxt = (TextView) rowView.findViewById(R.id.OrderID);
        TextView PhoneTxt = (TextView) rowView.findViewById(R.id.Phone);
        TextView PaidTxt = (TextView) rowView.findViewById(R.id.Paid);

        // Status "1" or "2" counts as paid; every other value, including "0" or an empty string,
        // shows the unpaid label. A null status throws NullPointerException.
        if(Paid.get(position).equals("1") || Paid.get(position).equals("2"))
        {
            PaidTxt.setText("مسدد");
        }
        else
        {
            PaidTxt.setText("غير مسدد");
        }
        // Order id and phone are shown exactly as given.
        OrderIDTxt.setText(OrderID.get(position));
        PhoneTxt.setText(ClientPhone.get(position));

        return rowView;
    }
}
