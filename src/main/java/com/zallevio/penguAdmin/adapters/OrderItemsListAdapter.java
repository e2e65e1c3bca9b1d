/*
 * Builds one list row per ordered item, reading name, sub-items, amount, total cost and photo file
 * name from five parallel string lists at the same index. ArrayAdapter takes its row count from
 * the Name list, so every other list must hold at least as many entries or get throws
 * IndexOutOfBoundsException. Each getView call inflates a fresh row from order_menu_item and
 * ignores the recycled view argument.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevio.penguAdmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderItemsListAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> Photo;
    private final ArrayList<String> Name;
    private final ArrayList<String> SubItems;
    private final ArrayList<String> Amount;
    private final ArrayList<String> TotalCost;

    /**
     * Arguments come in the order Name, Photo, SubItems, Amount, TotalCost, which is not the field
     * order. The lists are kept by reference, so edits made by the caller appear on the next
     * redraw.
     */
    public OrderItemsListAdapter(Activity context, ArrayList<String> Name, ArrayList<String> Photo, ArrayList<String> SubItems, ArrayList<String> Amount, ArrayList<String> TotalCost) {
        super(context, R.layout.order_menu_item, Name);
        this.context=context;
        this.Photo = Photo;
        this.Name = Name;
        this.SubItems = SubItems;
        this.Amount = Amount;
        this.TotalCost = TotalCost;
    }

    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // With a null parent nothing is attached, and the inflated root of the layout is returned
        // as the row.
        View rowView=inflater.inflate(R.layout.order_menu_item, null,true);

        ImageView Photo_image = (ImageView) rowView.findViewById(R.id.Photo);
        TextView NameTxt = (TextView) rowView.findViewById(R.id.Name);
        TextView SubItemsTxt = (TextView) rowView.findViewById(R.id.SubItems);
        TextView TotalCostTxt = (TextView) rowView.findViewById(R.id.TotalCost);
        TextView AmountTxt = (TextView) rowView.findViewById(R.id.Amount);

        NameTxt.setText(Name.get(position));

        // An empty sub-items string hides its TextView, so a row with no extras takes no space for
        // that line. The text is still set afterwards, which is harmless for a hidden view.
        if(SubItems.get(position).length() == 0)
        {
            SubItemsTxt.setVisibility(View.GONE);
        }
        SubItemsTxt.setText(SubItems.get(position));
        // Raw strings get fixed suffixes, for example a cost of "45.5" and an amount of "2" show
        // as "45.5 جنية" and "2x".
        TotalCostTxt.setText(TotalCost.get(position) + " جنية");
        AmountTxt.setText(Amount.get(position)+"x");
        // An empty photo name hides the image; otherwise Picasso loads the file from the shop's
        // uploads path, resized to 70 by 70 and center-cropped to fill that square.
        if(Photo.get(position).isEmpty())
        {
            Photo_image.setVisibility(View.GONE);
        }
        else
        {
            Picasso.with(getContext()).load("http://www.foodshop.example/uploads/" + Photo.get(position)).resize(70,70).centerCrop().into(Photo_image);
        }

        return rowView;
    }
}
