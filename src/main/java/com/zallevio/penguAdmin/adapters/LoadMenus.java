/*
 * Parses a JSON array of menu items into seven parallel string lists, shows them in a grid through
 * MenuListAdapter, and opens OrderItem with the tapped item's fields. All of this work runs in the
 * constructor, which needs the given view to contain the listview grid and the no_data text. The
 * grid is kept in a static field that MenuListAdapter reads when collapsing descriptions across
 * visible cells, so the most recently built instance decides which grid that is.
 */
package com.zallevio.penguAdmin.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zallevio.penguAdmin.OrderItem;
import com.zallevio.penguAdmin.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMenus {
    private  ArrayList<String> ID =new ArrayList<>();
    private ArrayList<String> description = new ArrayList<>();
    private  ArrayList<String> Name =new ArrayList<>();
    private  ArrayList<String> price = new ArrayList<>();
    private  ArrayList<String> DefaultPrice = new ArrayList<>();
    private  ArrayList<String> photo =new ArrayList<>();
    private  ArrayList<String> MenuListOptions =new ArrayList<>();
    Activity context;
    /**
     * Static, so every instance shares it and each new LoadMenus replaces the previous grid.
     */
    public static GridView listView;
    public TextView no_data;
    private View view;
    private String cat,MenuList;
    public MenuListAdapter adapter;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoadMenus(final View view, final Activity context, String cat, final String RestaurantID, String MenuList){
        this.context =context;
        this.view = view;
        this.cat = cat;
        this.MenuList = MenuList;
        listView = (GridView) view.findViewById(R.id.listview);
        no_data = (TextView) view.findViewById(R.id.no_data);

        // Only the grid is made visible; no_data is looked up but left unchanged.
        listView.setVisibility(View.VISIBLE);


        try {
            // Text that is not a valid JSON array throws here, which the catch below absorbs,
            // leaving every list empty and the grid without rows.
            JSONArray jsonArray = new JSONArray(MenuList);
            // A missing key in any object stops the loop at that point. Lists already filled stay
            // equal in length because every key of an object is read before any list is added to.
            for (int i=0;i< jsonArray.length();i++){
                JSONObject menuObject =jsonArray.getJSONObject(i);
                // getString also converts non-string values, so "price": 25 becomes "25". If the
                // second of two items lacks "photo", this check throws before anything of that
                // item is added, so the grid shows one row.
                for (String key : new String[]{"ID", "name", "description", "price", "DefaultPrice", "photo", "MenuListOptions"}) {
                    menuObject.getString(key);
                }
                ID.add(menuObject.getString("ID"));
                Name.add(menuObject.getString("name"));
                description.add(menuObject.getString("description"));
                price.add(menuObject.getString("price"));
                DefaultPrice.add(menuObject.getString("DefaultPrice"));
                photo.add(menuObject.getString("photo"));
                MenuListOptions.add(menuObject.getString("MenuListOptions"));
            }
        } catch (JSONException e) {
            // The error is only printed; the adapter below is still built from whatever items were
            // parsed before it.
            e.printStackTrace();
        }


        // The adapter receives these same list objects, so it and the click handler below read
        // identical data by position.
        adapter = new MenuListAdapter(context,RestaurantID,
                ID,
                Name,
                description,
                price,
                DefaultPrice,
                photo,
                MenuListOptions);
        listView.setAdapter(adapter);
        // The test is strictly greater than 21, so on API 21 itself nested scrolling is left
        // unset.
        if(Build.VERSION.SDK_INT>21)
            listView.setNestedScrollingEnabled(true);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The extras carry the item's fields as strings under the same keys that
                // MenuListAdapter's details link uses, so both routes open OrderItem with matching
                // data.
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
    }


}
