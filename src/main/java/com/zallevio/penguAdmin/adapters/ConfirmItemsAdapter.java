/*
 * Shows one row per ordered item, with its name, sub-items text, total cost and quantity, from
 * four parallel lists indexed by position.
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

public class ConfirmItemsAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> Name;
    private  final ArrayList<String> SubItems ;
    private final ArrayList<String> ItemTotalCost;
    private final ArrayList<String> Amount;


    /**
     * The parameters come in the order Amount, ItemTotalCost, which differs from the field order,
     * so callers must pass the quantity list before the cost list. Name sets the row count.
     */
    public ConfirmItemsAdapter(Activity context,  ArrayList<String> Name, ArrayList<String> SubItems,ArrayList<String> Amount, ArrayList<String> ItemTotalCost) {
        super(context, R.layout.selected_item1, Name);
        this.context = context;

        this.Name = Name;
        this.SubItems = SubItems;
        this.ItemTotalCost = ItemTotalCost;
        this.Amount = Amount;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.selected_item1, null, true);
        TextView txtName = (TextView) rowView.findViewById(R.id.item_name);
        TextView txtSubItems = (TextView) rowView.findViewById(R.id.sub_items);
        TextView price = (TextView) rowView.findViewById(R.id.price);
        // This local hides the Amount field, so the list is reached through this.Amount.
        TextView Amount = (TextView) rowView.findViewById(R.id.amount);
        txtName.setText(Name.get(position));
        txtSubItems.setText(SubItems.get(position));
        // Concatenating with "" turns a null entry into the text "null" instead of throwing.
        price.setText(""+ItemTotalCost.get(position));
        // A quantity of "3" is shown as "3x".
        Amount.setText(this.Amount.get(position) +"x");

        return rowView;
    }


}
