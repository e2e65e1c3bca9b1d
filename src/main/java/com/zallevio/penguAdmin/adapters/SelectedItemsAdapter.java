/*
 * Shows the selections made for one menu item, one row per entry in the ID list, with a single
 * shared item name, a per-row description, a price rounded to two decimals and an amount. The
 * delete icon on a row removes that row's entry from the shared Config.RestaurantOrder store,
 * looked up by restaurant id and then item id, and then calls the static
 * OrderItem.LoadSelectedItems. The displayed list and the store must stay aligned index for index,
 * because the row position is used directly as the index to remove.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.OrderItem;
import com.zallevio.penguAdmin.R;

import java.util.ArrayList;

public class SelectedItemsAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final Integer ResID;
    private final Integer ItemID;
    private final ArrayList<String> ID;
    private final ArrayList<String> Amount;
    private final String Name;
    private final ArrayList<String> price;
    private final ArrayList<String> description;

    /**
     * ID only sets the row count; Name is one string shown on every row, and ResID and ItemID pick
     * which part of Config.RestaurantOrder the delete button edits.
     */
    public SelectedItemsAdapter(Activity context, ArrayList<String> ID, String Name, Integer ItemID, Integer ResID, ArrayList<String> description, ArrayList<String> price, ArrayList<String> Amount) {
        super(context, R.layout.selected_item, ID);
        this.context=context;
        this.ResID=ResID;
        this.ItemID=ItemID;
        this.ID=ID;
        this.Name = Name;
        this.description = description;
        this.price = price;
        this.Amount = Amount;
    }

    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.selected_item, null,true);

        TextView NameTxt = (TextView) rowView.findViewById(R.id.item_name);
        TextView SubItemsTxt = (TextView) rowView.findViewById(R.id.sub_items);
        TextView PriceTxt = (TextView) rowView.findViewById(R.id.price);
        TextView AmountTxt = (TextView) rowView.findViewById(R.id.amount);
        ImageView DeleteImg = (ImageView) rowView.findViewById(R.id.delete);


        // A price that is not a number throws NumberFormatException here. Rounding: "12.3456"
        // becomes 12.3456f, times 100 is 1234.56, Math.round gives 1235, and dividing by 100 gives
        // 12.35. A whole price like "5" is shown as "5.0".
        float Price = Float.valueOf(price.get(position));
        double res = Math.round(Price*100);
        double result = res/100;


        NameTxt.setText(Name);
        SubItemsTxt.setText(description.get(position));
        PriceTxt.setText("" + result);
        AmountTxt.setText(Amount.get(position) + "x");

        DeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal uses the row position captured when the row was drawn. After one delete,
                // later entries move down one index, so rows stay correct only if the list is
                // rebuilt before the next click; the call below is what triggers that rebuild.
                Config.RestaurantOrder.get(ResID).get(ItemID).remove(position);
                OrderItem.LoadSelectedItems();
            }
        });
        return rowView;
    }
}
