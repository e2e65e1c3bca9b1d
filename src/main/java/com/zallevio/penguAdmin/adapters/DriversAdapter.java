/*
 * Lists drivers by name, one row each; DriverID is stored parallel to the names but not read by
 * the row view.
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

public class DriversAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private  final ArrayList<String> DriverName ;
    private final ArrayList<String> DriverID;

    public DriversAdapter(Activity context, ArrayList<String> DriverName,ArrayList<String> DriverID ) {
        // DriverName is the adapter's backing list, so its size sets the row count.
        super(context, R.layout.driver_list_item, DriverName);

        this.context = context;
        this.DriverName = DriverName;
        this.DriverID = DriverID;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a fresh row and ignores convertView.
        View rowView = inflater.inflate(R.layout.driver_list_item, null, true);
        TextView txtName = (TextView) rowView.findViewById(R.id.driver_name);
        txtName.setText(DriverName.get(position));

        return rowView;
    }




}
