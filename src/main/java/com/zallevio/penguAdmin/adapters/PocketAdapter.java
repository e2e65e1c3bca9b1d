/*
 * Shows daily pocket records as rows of five text fields: order id, employee name, customer id,
 * cost and processing date, each taken from its own parallel string list at the row's index. The
 * row count follows the order id list given to ArrayAdapter, so the other four lists need at least
 * that many entries. Values are shown exactly as passed, with no formatting, and each call
 * inflates a new daily_pocket_item row.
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

public class PocketAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> OrderIDHeadline;
    private final ArrayList<String> EmployeeNameHeadline;
    private final ArrayList<String> CustomerIDHeadline;
    private final ArrayList<String> CostHeadline;
    private final ArrayList<String> ProcessDateHeadline;

    public PocketAdapter(Activity context, ArrayList<String> OrderIDHeadline, ArrayList<String> EmployeeNameHeadline, ArrayList<String> CustomerIDHeadline, ArrayList<String> CostHeadline, ArrayList<String> ProcessDateHeadline) {
        // The order id list drives getCount, so adding or removing a record means changing all
        // five lists at the same index to keep rows aligned.
        super(context, R.layout.daily_pocket_item, OrderIDHeadline);
        this.context=context;
        this.OrderIDHeadline = OrderIDHeadline;
        this.EmployeeNameHeadline = EmployeeNameHeadline;
        this.CustomerIDHeadline = CustomerIDHeadline;
        this.CostHeadline = CostHeadline;
        this.ProcessDateHeadline = ProcessDateHeadline;
    }

    /**
     * The recycled view argument is not used; a new row is inflated on every call.
     */
    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.daily_pocket_item, null,true);

        TextView OrderIDHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_order_id);
        TextView EmployeeNameHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_employee_name);
        TextView CustomerIDHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_customer_id);
        TextView CostHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_cost);
        TextView ProcessDateHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_date);

        // Each field is copied verbatim; a missing index in any list throws
        // IndexOutOfBoundsException and stops the whole row from being built.
        OrderIDHeadline_txt.setText(OrderIDHeadline.get(position));
        EmployeeNameHeadline_txt.setText(EmployeeNameHeadline.get(position));
        CustomerIDHeadline_txt.setText(CustomerIDHeadline.get(position));
        CostHeadline_txt.setText(CostHeadline.get(position));
        ProcessDateHeadline_txt.setText(ProcessDateHeadline.get(position));

        return rowView;
    }
}
