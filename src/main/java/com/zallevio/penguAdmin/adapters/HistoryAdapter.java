/*
 * Lists history entries, each row showing a date and a title taken from two parallel lists at the
 * same position.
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

public class HistoryAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private  final ArrayList<String> AddDate ;
    private final ArrayList<String> Title;


    public HistoryAdapter(Activity context, ArrayList<String> AddDate, ArrayList<String> Title ) {
        // AddDate is the backing list and sets the row count; Title must be at least as long, or
        // getView throws.
        super(context, R.layout.driver_list_item, AddDate);

        this.context = context;
        this.AddDate = AddDate;
        this.Title = Title;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Rows come from history_list_item, inflated anew on every call, with convertView ignored.
        View rowView = inflater.inflate(R.layout.history_list_item, null, true);
        TextView add_date = (TextView) rowView.findViewById(R.id.add_date);
        TextView title = (TextView) rowView.findViewById(R.id.title);
        add_date.setText(AddDate.get(position));
        title.setText(Title.get(position));

        return rowView;
    }




}
