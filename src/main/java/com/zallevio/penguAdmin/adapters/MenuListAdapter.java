/*
 * Renders each menu item as a grid cell with name, price, a hidden description and an optional
 * photo. A count badge appears when the shared order map already holds entries for that item.
 * Tapping "show details" opens OrderItem with the item's fields. Tapping the image collapses the
 * description in every visible cell of LoadMenus.listView, then expands this cell's description.
 * Input is one restaurant id plus seven lists indexed by position, with Name setting the row
 * count.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.OrderItem;
import com.zallevio.penguAdmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MenuListAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> ID ;
    private final String RestaurantID ;
    private  final ArrayList<String> Name ;
    private final ArrayList<String> description  ;
    private final ArrayList<String> price ;
    private final ArrayList<String> DefaultPrice ;
    private final ArrayList<String> photo ;
    private final ArrayList<String> MenuListOptions ;

    /**
     * RestaurantID must parse as an integer, because getView parses it for every row; ID entries
     * are parsed too whenever that restaurant is in the order map.
     */
    public MenuListAdapter(Activity context, String RestaurantID, ArrayList<String> ID, ArrayList<String> Name, ArrayList<String> description ,ArrayList<String> price,ArrayList<String> DefaultPrice , ArrayList<String> photo, ArrayList<String> MenuListOptions ) {
        super(context, R.layout.menu_item, Name);
        this.context = context;
        this.ID = ID;
        this.RestaurantID = RestaurantID;
        this.Name = Name;
        this.description = description;
        this.price = price;
        this.DefaultPrice = DefaultPrice;
        this.photo = photo;
        this.MenuListOptions = MenuListOptions;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new cell, so visibility, listeners and badge are set fresh each
        // time and nothing carries over from convertView.
        View rowView = inflater.inflate(R.layout.menu_item, null, true);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
        final TextView txtName = (TextView) rowView.findViewById(R.id.name);
        final TextView details = (TextView) rowView.findViewById(R.id.details);
        txtName.setText(Name.get(position));
        details.setText(description.get(position));
        TextView Price = (TextView) rowView.findViewById(R.id.cost);
        final TextView ShowDetailsTextView = rowView.findViewById(R.id.show_details);
        Price.setText(price.get(position) );
        //SelectedCount
        TextView SelectedCount = (TextView) rowView.findViewById(R.id.SelectedCount);

        // position is final and captured, so the click reads the lists at click time, from the
        // same list objects LoadMenus holds.
        ShowDetailsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                            Intent intent = new Intent(context, OrderItem.class);
                intent.putExtra("ID",ID.get(position) );
                intent.putExtra("Restaurant",RestaurantID );
                intent.putExtra("Name",Name.get(position) );
                intent.putExtra("description",description.get(position) );
                intent.putExtra("price",price.get(position) );
                intent.putExtra("DefaultPrice",DefaultPrice.get(position) );
                intent.putExtra("photo",photo.get(position) );
                intent.putExtra("MenuListOptions",MenuListOptions.get(position) );
                context.startActivity(intent);

            }
        });

        // Descriptions start hidden in every newly built cell, so a cell rebuilt after scrolling
        // shows collapsed again.
        details.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only cells currently attached to the grid are walked. Each child must contain a
                // details view, or findViewById returns null and setVisibility throws.
                int count = LoadMenus.listView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View gridChild = LoadMenus.listView.getChildAt(i);

                    TextView txt_details = gridChild.findViewById(R.id.details);
                    txt_details.setVisibility(View.GONE);
                }
                details.setVisibility(View.VISIBLE);

            }
        });

        // Config.RestaurantOrder is read as restaurant id to menu id to a collection whose size is
        // the count. For example, restaurant 7 with three entries under menu 12 shows "3"; a size
        // of 0 hides the badge, and absent keys leave it as inflated.
        Integer ResId = Integer.parseInt(RestaurantID);
        if (Config.RestaurantOrder.containsKey(ResId)){
            Integer MenuId = Integer.parseInt(ID.get(position));
            if (Config.RestaurantOrder.get(ResId).containsKey(MenuId)){
                Integer ItemCount = Config.RestaurantOrder.get(ResId).get(MenuId).size();
                if(ItemCount > 0){
                    SelectedCount.setVisibility(View.VISIBLE);
                    SelectedCount.setText(ItemCount+"");

                }else{
                    SelectedCount.setVisibility(View.GONE);
                }
            }
        }
        // An empty photo name hides the image; otherwise Picasso loads that file from a fixed
        // upload base address, resized to 256 by 256 and center-cropped. A null entry throws here.
        if(photo.get(position).isEmpty())
        {
            imageView.setVisibility(View.GONE);
        }
        else
            Picasso.with(getContext()).load("http://www.restaurant.example/uploads/"+photo.get(position)).resize(256, 256).centerCrop().into(imageView);

        return rowView;
    }




}
