/*
 * Renders offer banners, one row per photo file name, showing the offer name and its picture
 * loaded with Picasso. Names and photos are parallel lists read by the same index, and the photo
 * list sets the row count.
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

public class offersListAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> OfferPhoto;
    private final ArrayList<String> OfferName;

    /**
     * The name comes first in the arguments, but the photo list is what ArrayAdapter counts, so
     * OfferName must be at least as long as OfferPhoto.
     */
    public offersListAdapter(Activity context, ArrayList<String> OfferName, ArrayList<String> OfferPhoto) {
        super(context, R.layout.offer_item, OfferPhoto);
        this.context=context;
        this.OfferPhoto = OfferPhoto;
        this.OfferName = OfferName;
    }

    public View getView(final int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.offer_item, null,true);

        ImageView Photo_image = (ImageView) rowView.findViewById(R.id.offer_image);
        TextView NameTxt = (TextView) rowView.findViewById(R.id.offer_name);

        NameTxt.setText(OfferName.get(position));
        // The image is loaded from the uploads path, resized to 626 by 250 and center-cropped,
        // giving a wide banner shape; an empty file name still triggers a load.
        Picasso.with(getContext()).load("http://www.foodshop.example/uploads/" + OfferPhoto.get(position)).resize(626,250).centerCrop().into(Photo_image);

        return rowView;
    }
}
