/*
 * Renders one row per restaurant branch with photo, name, phone, address, distance and an open or
 * closed badge, each read from parallel string lists at the row's index. The row count comes from
 * the Photo list passed to ArrayAdapter, not from the name list, so every other list must be at
 * least as long as Photo. A branch whose availability is anything but "OPEN" gets a closed label,
 * a red badge drawable and a tinted row background.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevio.penguAdmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RestaurantsListAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> Photo;
    private final ArrayList<String> NameBranch;
    private final ArrayList<String> Phone;
    private final ArrayList<String> Address;
    private final ArrayList<String> KMS;
    private final ArrayList<String> Available;

    /**
     * Parameter order is NameBranch, Photo, Address, KMS, Available, Phone; Phone comes last even
     * though it is stored third.
     */
    public RestaurantsListAdapter(Activity context, ArrayList<String> NameBranch, ArrayList<String> Photo, ArrayList<String> Address, ArrayList<String> KMS, ArrayList<String> Available, ArrayList<String> Phone) {
        super(context, R.layout.restaurant_item, Photo);
        this.context=context;
        this.NameBranch = NameBranch;
        this.Photo = Photo;
        this.Phone = Phone;
        this.Address = Address;
        this.KMS = KMS;
        this.Available = Available;
    }

    /**
     * View.setBackground, used for the closed badge, exists only from API 16, which the annotation
     * marks.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.restaurant_item, null,true);

        ImageView Photo_image = (ImageView) rowView.findViewById(R.id.photo);
        TextView NameBranchTxt = (TextView) rowView.findViewById(R.id.name_branch);
        TextView PhoneTxt = (TextView) rowView.findViewById(R.id.phone);
        TextView AddressTxt = (TextView) rowView.findViewById(R.id.address);
        TextView KmsTxt = (TextView) rowView.findViewById(R.id.kms);
        TextView AvailableTxt = (TextView) rowView.findViewById(R.id.availableg);
        LinearLayout bransh  = (LinearLayout) rowView.findViewById(R.id.bransh);
        LinearLayout available  = (LinearLayout) rowView.findViewById(R.id.available);

        // The test is exact and case-sensitive: "OPEN" keeps the layout's default badge, while
        // "open", "CLOSED" or an empty string all take the closed branch. A null entry would throw
        // NullPointerException.
        if(!Available.get(position).equals("OPEN"))
        {
            AvailableTxt.setText("مغلق");
            available.setBackground(context.getResources().getDrawable(R.drawable.availablered));
            // Closed rows get a pale pink background so they stand out from open ones; open rows
            // keep the layout's colour.
            bransh.setBackgroundColor(Color.parseColor("#feedef"));
        }

        NameBranchTxt.setText(NameBranch.get(position));
        AddressTxt.setText(Address.get(position));
        PhoneTxt.setText(Phone.get(position));
        // The distance string gets a " KM" suffix, so "3.2" shows as "3.2 KM".
        KmsTxt.setText(KMS.get(position) + " KM");
        // Picasso loads the photo from the uploads path, resized to 256 by 256 and center-cropped;
        // this runs for every row, including rows with an empty file name.
        Picasso.with(getContext()).load("http://www.foodshop.example/uploads/" + Photo.get(position)).resize(256,256).centerCrop().into(Photo_image);

        return rowView;
    }
}
