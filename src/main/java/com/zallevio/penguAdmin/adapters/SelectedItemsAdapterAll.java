/*
 * Shows the selected entries of every item of one restaurant in one list, each row carrying its
 * own name, description, price and amount from parallel lists. For each row, ItemID tells which
 * item's selections the entry belongs to, and Position gives its index inside that item's
 * collection in Config.RestaurantOrder. The delete icon removes exactly that entry and then calls
 * the static OrderTotalItems.UpdateItemsList.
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
import com.zallevio.penguAdmin.OrderTotalItems;
import com.zallevio.penguAdmin.R;

import java.util.ArrayList;

public class SelectedItemsAdapterAll extends ArrayAdapter<String>{
    private final Activity context;
    private final Integer ResID;
    private final ArrayList<Integer> ItemID;
    private final ArrayList<String> ID;
    private final ArrayList<Integer> Position;
    private final ArrayList<String> Amount;
    private final ArrayList<String> Name;
    private final ArrayList<String> price;
    private final ArrayList<String> description;

    /**
     * All lists are indexed by row, and ID sets the row count, so Position, Name, ItemID,
     * description, price and Amount must each have an entry for every ID.
     */
    public SelectedItemsAdapterAll(Activity context, ArrayList<String> ID, ArrayList<Integer> Position, ArrayList<String> Name, ArrayList<Integer> ItemID, Integer ResID, ArrayList<String> description, ArrayList<String> price, ArrayList<String> Amount) {
        super(context, R.layout.selected_item, ID);
        this.context=context;
        this.ResID=ResID;
        this.ItemID=ItemID;
        this.Position=Position;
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


        // A non-numeric price throws NumberFormatException. Rounding: "7.499" becomes 749.9 after
        // times 100, Math.round gives 750, and 750 / 100 shows as "7.5".
        float Price = Float.valueOf(price.get(position));
        double res = Math.round(Price*100);
        double result = res/100;


        NameTxt.setText(Name.get(position));
        SubItemsTxt.setText(description.get(position));
        PriceTxt.setText("" + result);
        AmountTxt.setText(Amount.get(position) + "x");

        DeleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row maps to a location in the store. For example, row 3 with ItemID 7 and
                // Position 0 removes entry 0 of item 7's selections under ResID. Later entries of
                // the same item then shift down, so the Position values stay valid only until the
                // list is rebuilt, which the call after the removal starts.
                int Pos = Position.get(position);
                Config.RestaurantOrder.get(ResID).get(ItemID.get(position)).remove(Pos);
                OrderTotalItems.UpdateItemsList();
            }
        });
        return rowView;
    }
}
