/*
 * Fills rows of the daily_pocket_item_headline layout with the same five values as PocketAdapter:
 * order id, employee name, customer id, cost and date, read from parallel string lists by row
 * index. It takes the same constructor arguments in the same order, so the caller can feed both
 * adapters identical lists and only the layout and the "_h" view ids differ. The order id list
 * sets the row count, and every call inflates a new row.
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

public class PocketAdapterHeadline extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> OrderIDHeadline;
    private final ArrayList<String> EmployeeNameHeadline;
    private final ArrayList<String> CustomerIDHeadline;
    private final ArrayList<String> CostHeadline;
    private final ArrayList<String> ProcessDateHeadline;

    public PocketAdapterHeadline(Activity context, ArrayList<String> OrderIDHeadline, ArrayList<String> EmployeeNameHeadline, ArrayList<String> CustomerIDHeadline, ArrayList<String> CostHeadline, ArrayList<String> ProcessDateHeadline) {
        // Row count comes from the order id list passed here; the other four lists must be at
        // least as long.
        super(context, R.layout.daily_pocket_item_headline, OrderIDHeadline);
        this.context=context;
        this.OrderIDHeadline = OrderIDHeadline;
        this.EmployeeNameHeadline = EmployeeNameHeadline;
        this.CustomerIDHeadline = CustomerIDHeadline;
        this.CostHeadline = CostHeadline;
        this.ProcessDateHeadline = ProcessDateHeadline;
    }

    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.daily_pocket_item_headline, null,true);

        // These lookups use the "_h" ids, which must exist in the headline layout, or findViewById
        // returns null and setText throws.
        TextView OrderIDHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_order_id_h);
        TextView EmployeeNameHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_employee_name_h);
        TextView CustomerIDHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_customer_id_h);
        TextView CostHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_cost_h);
        TextView ProcessDateHeadline_txt = (TextView) rowView.findViewById(R.id.pocket_date_h);


        // Strings are placed as given, with no conversion of cost or date.
        OrderIDHeadline_txt.setText(OrderIDHeadline.get(position));
        EmployeeNameHeadline_txt.setText(EmployeeNameHeadline.get(position));
        CustomerIDHeadline_txt.setText(CustomerIDHeadline.get(position));
        CostHeadline_txt.setText(CostHeadline.get(position));
        ProcessDateHeadline_txt.setText(ProcessDateHeadline.get(position));

        return rowView;
    }
}
