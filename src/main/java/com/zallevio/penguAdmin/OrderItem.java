/*
 * Builds an item-customization screen from the intent's item data and a JSON list of option
 * groups, shows each group as radio buttons or checkboxes beside an image, and keeps a running
 * price on the add button. Each check change adjusts TotalCost and calls UpdateCost, which
 * multiplies it by the quantity that ChangeTotal steps. Tapping Buy enforces checkbox minimums and
 * appends one line of the form [count, base price, option JSON...] to the item's list in
 * Config.RestaurantOrder. It then recomputes the restaurant total through UpdateAllCost and closes
 * the screen. Static fields hold the latest screen's item, restaurant and views so that the static
 * LoadSelectedItems and UpdateAllCost can reach them without an instance.
 */
package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.adapters.SelectedItemsAdapter;
import com.zallevio.penguAdmin.design.MyTextView;
import com.zallevio.penguAdmin.design.MyTextViewBold;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem extends AppCompatActivity {
    /**
     * Static, like ItemID, RestaurantID, OrderLinear, listview and activity, so the static
     * LoadSelectedItems can read it; each onCreate overwrites these, so they always describe the
     * most recently created screen.
     */
    static String MainItemName;
    Context context = this;
    TextView textView = null;
    TextView toolbar_title;
    TextView back;
    static LinearLayout OrderLinear;
    TextView name;
    TextView content;
    String ID;
    static Integer ItemID;
    static Integer RestaurantID;
    TextView Cost;
    TextView Total;
    /**
     * Base price from the intent; forced to 0 when DefaultPrice is "1", so the item's cost then
     * comes only from its options.
     */
    Float ItemPrice;
    String DefaultPrice;

    ImageView photo;
    LinearLayout Linear;
    LinearLayout Buy;
    static Activity activity;

    static ListView listview;
    public static SelectedItemsAdapter adapter;

    /**
     * Holds only the current item's order lines, keyed by ItemID; filled from
     * Config.RestaurantOrder when the item is already in the order, then replaced on Buy.
     */
    HashMap<Integer, ArrayList<ArrayList<String>>> CheckedItems = new HashMap<>();

    /**
     * These five lists run in parallel: index k in each describes the same option view, in the
     * order groups and options appear in the JSON, across all groups. Buy walks them together to
     * collect the checked options.
     */
    List<View> CheckViews = new ArrayList<>();
    List<String> CheckViewsType = new ArrayList<>();
    List<String> CheckViewsIDS = new ArrayList<>();
    List<String> CheckViewsNames = new ArrayList<>();
    List<String> CheckViewsPrices = new ArrayList<>();
    /**
     * Indexed by group position i, one entry per JSON group including radio groups.
     */
    List<Integer> MaxCheck = new ArrayList<>();
    /** The least each checkbox group takes, the "من" of its sentence; 0 for radio groups. */
    List<Integer> MinCheck = new ArrayList<>();
    /**
     * Per group, how many checkboxes are currently checked; radio groups keep 0 here, which passes
     * their minimum of 0.
     */
    List<Integer> CheckedCount = new ArrayList<>();


    /**
     * Quantity of this item; ChangeTotal keeps it at 1 or more.
     */
    Integer TotalItems = 1;

    String description;
    String MenuListOptions;
    /**
     * Price of one unit with the currently chosen options; starts at ItemPrice and each default
     * choice and check change adds or subtracts the option price.
     */
    Float TotalCost = 0.0f;

    /**
     * Wires the views, reads the item from the intent, restores any earlier order lines for this
     * item, builds the option groups and their listeners, and attaches the Buy handler. The views
     * must be found before LoadSelectedItems runs, since it writes to OrderLinear and listview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Enable the Up button
            ab.setDisplayHomeAsUpEnabled(true);
        }


        // Set before LoadSelectedItems, which passes it to the adapter.
        activity = OrderItem.this;

        photo = findViewById(R.id.photo);
        Buy = findViewById(R.id.buy);
        back = findViewById(R.id.back);
        name = findViewById(R.id.name);
        Cost = findViewById(R.id.Cost);
        Total = findViewById(R.id.Total);
        content = findViewById(R.id.content);

        Linear = findViewById(R.id.Linear);
        OrderLinear = findViewById(R.id.OrderLinear);
        listview = findViewById(R.id.listview);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        List<LinearLayout> linearLayouts = new ArrayList<>();


        Intent Data = getIntent();

        ID = Data.getStringExtra("ID");
        // parseInt throws on a missing or non-numeric ID, as do the price and Restaurant parses
        // below.
        ItemID = Integer.parseInt(Data.getStringExtra("ID"));
        ItemPrice = Float.parseFloat(Data.getStringExtra("price"));
        DefaultPrice = Data.getStringExtra("DefaultPrice");
        RestaurantID = Integer.parseInt(Data.getStringExtra("Restaurant"));
        description = Data.getStringExtra("description");
        MenuListOptions = Data.getStringExtra("MenuListOptions");
        MainItemName = Data.getStringExtra("Name");
        name.setText(MainItemName);
        content.setText(description);


        Log.d("content", MenuListOptions);


        if (DefaultPrice.equals("1")) {
            ItemPrice = 0.0f;
        }

        TotalCost = ItemPrice;
        String url = "http://www.pizza-shop.example/uploads/" + Data.getStringExtra("photo");
        Picasso.with(context).load(url).resize(360, 250).centerCrop().into(photo);
        // If this item already has lines in the restaurant's order, the list of them is shown and
        // copied into CheckedItems; if the restaurant has no entry yet, an empty map is created so
        // Buy can put into it without a null check.
        if (Config.RestaurantOrder.containsKey(RestaurantID)) {
            if (Config.RestaurantOrder.get(RestaurantID).containsKey(ItemID)) {
                LoadSelectedItems();
                CheckedItems.put(ItemID, Config.RestaurantOrder.get(RestaurantID).get(ItemID));
            }
        } else {
            Config.RestaurantOrder.put(RestaurantID, new HashMap<Integer, ArrayList<ArrayList<String>>>());
        }

        Log.d("RestaurantOrder", CheckedItems.toString());


        LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        LinearLayout.LayoutParams CheckBoxParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams InnerparamsImage = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Width 0 with weights 2 and 1 splits the row so the options column takes two thirds and
        // the image one third.
        LinearLayout.LayoutParams paramsInnerLinear = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                0,
                170);
        paramsInnerLinear.weight = 2f;
        paramsImage.weight = 1f;
        paramsImage.setMargins(0, 50, 0, 0);


        linear_params.setMargins(10, 20, 10, 20);
        CheckBoxParams.setMargins(10, 0, 10, 12);

        // An empty options string skips building entirely; the screen then only has the base item
        // and quantity.
        if (!MenuListOptions.isEmpty()) {
            try {

                JSONArray MenuOptions = new JSONArray(MenuListOptions);

                for (int i = 0; i < MenuOptions.length(); i++) {
                    JSONObject menuOption = MenuOptions.getJSONObject(i);
                    String name = menuOption.getString("name");
                    String color = menuOption.getString("color");
                    String type = menuOption.getString("type");
                    Integer maxItems = menuOption.getInt("maxItems");
                    Integer minItems = menuOption.getInt("minItems");

                    // add(i, ...) on a list that already has i entries appends, keeping these
                    // lists aligned with group index i.
                    MaxCheck.add(i, maxItems);
                    // Radio groups keep the 0 set here; checkbox groups overwrite it with their
                    // minItems below.
                    MinCheck.add(i, 0);
                    CheckedCount.add(i, 0);

                    String options = menuOption.getString("OptionsList");

                    LinearLayout mainLinearLayout = new LinearLayout(context);
                    mainLinearLayout.setLayoutParams(InnerparamsImage);
                    mainLinearLayout.setPadding(15, 15, 15, 15);
                    mainLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // An empty color leaves the row's default background.
                    if (color.length() > 0) {
                        mainLinearLayout.setBackgroundColor(Color.parseColor(color));
                    }

                    LinearLayout InnerLinearLayout = new LinearLayout(context);

                    InnerLinearLayout.setLayoutParams(paramsInnerLinear);
                    InnerLinearLayout.setOrientation(LinearLayout.VERTICAL);


                    final ImageView CheckedImage = new ImageView(context);
                    CheckedImage.setLayoutParams(paramsImage);

                    MyTextViewBold headLine = new MyTextViewBold(context);
                    headLine.setText(name);
                    headLine.setTextSize(18);
                    headLine.setLayoutParams(linear_params);
                    headLine.setTextColor(getResources().getColor(R.color.black));
                    InnerLinearLayout.addView(headLine);

                    JSONArray JSONOptions = new JSONArray(options);

                    // Type "1" builds a single-choice radio group; any other type builds
                    // checkboxes with min and max limits.
                    if (type.equals("1")) {

                        if (JSONOptions.length() > 0) {

                            RadioButton[] radio = new RadioButton[JSONOptions.length()];

                            RadioGroup radiogroup = new RadioGroup(this);
                            radiogroup.setOrientation(LinearLayout.VERTICAL);


                            for (int j = 0; j < JSONOptions.length(); j++) {

                                JSONObject obj = JSONOptions.getJSONObject(j);

                                String option_id = obj.getString("ID");

                                String option_name = obj.getString("name");


                                final String option_photo = obj.getString("photo");

                                String default_choice = obj.getString("default_choice");

                                final Float Price = Float.parseFloat(obj.getString("price"));

                                radio[j] = new RadioButton(this);

                                String OptionText = "";

                                if (Price > 0) {
                                    OptionText = " (" + Price + ") جنية";
                                }

                                // setChecked runs before the listener is attached, so the default
                                // option's price is added to TotalCost by hand here and its photo
                                // loaded directly.
                                if (default_choice.equals("1")) {
                                    radio[j].setChecked(true);
                                    TotalCost = TotalCost + Price;

                                    String url1 = "http://www.pizza-shop.example/uploads/" + option_photo;
                                    Picasso.with(context).load(url1).resize(200, 200).into(CheckedImage);
                                }


                                radio[j].setText(option_name + OptionText);
                                // RadioGroup tracks the checked button by id, so each button in
                                // the group gets a distinct id, 100 for the first, 101 for the
                                // second and so on.
                                radio[j].setId(100 + j);
                                // Switching choice fires the old button with false and the new one
                                // with true, so TotalCost drops the old price and gains the new
                                // one. For example, base 50 with options 0 and 10: choosing the
                                // second moves TotalCost from 50 to 60.
                                radio[j].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            String url1 = "http://www.pizza-shop.example/uploads/" + option_photo;
                                            Picasso.with(context).load(url1).resize(200, 200).into(CheckedImage);
                                            TotalCost = TotalCost + Price;
                                        } else {
                                            TotalCost = TotalCost - Price;
                                        }
                                        UpdateCost();


                                    }
                                });
                                radio[j].setTextColor(getResources().getColor(R.color.black));
                                CheckViews.add(radio[j]);
                                CheckViewsType.add("Radio");
                                CheckViewsIDS.add(option_id);
                                CheckViewsNames.add(option_name);
                                CheckViewsPrices.add(String.valueOf(Price));


                                radiogroup.addView(radio[j]);
                            }
                            InnerLinearLayout.addView(radiogroup);
                        }

                    } else {

                        // Groups with no options add only a headline, leaving the group's minimum
                        // at 0.
                        if (JSONOptions.length() > 0) {

                            // Final copy of i so the listener below can index the per-group lists.
                            final int groupIndex = i;
                            MyTextView sentence = new MyTextView(context);
                            sentence.setText("اختر من " + minItems + " الى " + maxItems);
                            // The sentence shows the group's min and max.
                            MinCheck.set(i, minItems);
                            sentence.setTextSize(11);
                            sentence.setLayoutParams(CheckBoxParams);
                            InnerLinearLayout.addView(sentence);

                            for (int j = 0; j < JSONOptions.length(); j++) {

                                JSONObject obj = JSONOptions.getJSONObject(j);

                                String option_id = obj.getString("ID");

                                final String option_name = obj.getString("name");

                                String default_choice = obj.getString("default_choice");

                                final Float ItemPrice = Float.parseFloat(obj.getString("price"));

                                CheckBox MyCheckBox = new CheckBox(getApplicationContext());

                                String OptionText = "";

                                if (ItemPrice > 0) {
                                    OptionText = " (" + ItemPrice + ") جنية";

                                }


                                // A default check counts toward the group's checked total and
                                // price before the listener exists, so later toggles start from
                                // the right count.
                                if (default_choice.equals("1")) {

                                    CheckedCount.set(groupIndex, CheckedCount.get(groupIndex) + 1);
                                    MyCheckBox.setChecked(true);
                                    TotalCost = TotalCost + ItemPrice;
                                }

                                MyCheckBox.setText(option_name + OptionText);

                                MyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        int count = CheckedCount.get(groupIndex);

                                        if (isChecked) {
                                            // With maxItems 2 and two boxes already checked, a
                                            // third tap finds count 2 ≥ 2 and is reverted, leaving
                                            // count and TotalCost unchanged.
                                            if (count >= MaxCheck.get(groupIndex)) {
                                                // Undo the check without treating it as a deselection
                                                buttonView.setOnCheckedChangeListener(null);
                                                buttonView.setChecked(false);
                                                buttonView.setOnCheckedChangeListener(this);
                                            } else {
                                                CheckedCount.set(groupIndex, CheckedCount.get(groupIndex) + 1);
                                                TotalCost = TotalCost + ItemPrice;
                                            }
                                        } else {
                                            // Any uncheck lowers the count and cost, so the
                                            // counter stays equal to the number of checked boxes
                                            // in the group.
                                            CheckedCount.set(groupIndex, CheckedCount.get(groupIndex) - 1);
                                            TotalCost = TotalCost - ItemPrice;
                                        }

                                        UpdateCost();

                                    }
                                });
                                MyCheckBox.setTextColor(getResources().getColor(R.color.black));

                                CheckViews.add(MyCheckBox);
                                CheckViewsType.add("CheckBox");
                                CheckViewsIDS.add(option_id);
                                CheckViewsNames.add(option_name);
                                CheckViewsPrices.add(String.valueOf(ItemPrice));

                                InnerLinearLayout.addView(MyCheckBox);
                            }
                        }

                    }

                    mainLinearLayout.addView(InnerLinearLayout);

                    mainLinearLayout.addView(CheckedImage);

                    Linear.addView(mainLinearLayout);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Animation expandIn = AnimationUtils.loadAnimation(this, R.anim.expand_in);
        Buy.startAnimation(expandIn);

        // On Buy, the new line is appended to the existing lines for this item, so buying the same
        // item with other options adds another line rather than replacing the first.
        Buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A checkbox group with fewer checks than its minimum keeps the item open.
                for (int group = 0; group < MinCheck.size(); group++) {
                    if (CheckedCount.get(group) < MinCheck.get(group)) {
                        Toast.makeText(context, "اختر " + MinCheck.get(group) + " على الأقل", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                ArrayList<ArrayList<String>> SubItem = new ArrayList<>();
                if (CheckedItems.containsKey(ItemID)) {
                    // Copies the earlier lines into a fresh list before appending the new one.
                    SubItem.addAll(CheckedItems.get(ItemID));
                }

                Config.ItemsNames.put(ItemID, MainItemName);

                // A line is [quantity, base price, one JSON string per checked option];
                // UpdateAllCost and LoadSelectedItems read it by these positions, starting options
                // at index 2.
                ArrayList<String> data = new ArrayList<>();
                data.add(String.valueOf(TotalItems));
                data.add(String.valueOf(ItemPrice));

                for (int i = 0; i < CheckViews.size(); i++) {

                    boolean checked = false;


                    if (CheckViewsType.get(i).equals("CheckBox")) {
                        if (((CheckBox) CheckViews.get(i)).isChecked()) {
                            checked = true;
                            Log.d("RestaurantOrder", CheckViewsNames.get(i));
                        }
                    } else {

                        if (((RadioButton) CheckViews.get(i)).isChecked()) {
                            checked = true;
                            Log.d("RestaurantOrder", CheckViewsNames.get(i));
                        }
                    }

                    if (checked) {

                        // Option fields are stored as strings, so readers parse Price back with
                        // Float.parseFloat.
                        JSONObject option = new JSONObject();
                        try {
                            option.put("ID", CheckViewsIDS.get(i));
                            option.put("Name", CheckViewsNames.get(i));
                            option.put("Price", CheckViewsPrices.get(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String OptionText = option.toString();

                        data.add(OptionText);
                    }


                }

                SubItem.add(data);

                CheckedItems.put(ItemID, SubItem);

                // Writes back into the map created in onCreate, so the restaurant entry already
                // exists here.
                Config.RestaurantOrder.get(RestaurantID).put(ItemID, SubItem);

                // Recomputes the restaurant total before the screen closes, so whatever reads
                // Config.RestaurantOrderPrices next sees this line.
                UpdateAllCost(RestaurantID);
                OrderItem.super.onBackPressed();


            }

        });

        UpdateCost();


    }

    /**
     * Sums every line of every item for one restaurant into Config.RestaurantOrderPrices. Each
     * line adds quantity × base price (only when above 0) plus quantity × each option's price. For
     * example, a line [2, 30.0, option Price 5] adds 2×30 + 2×5 = 70. An option that fails to
     * parse is logged and skipped, leaving the rest of the sum intact. The restaurant must already
     * have an entry in Config.RestaurantOrder, since its map is read without a null check.
     */
    public static void UpdateAllCost(Integer RestaurantID) {
        Float TotalItemCost = 0.0f;

        Log.d("ttttttt555", Config.RestaurantOrder.toString());


        for (Map.Entry<Integer, ArrayList<ArrayList<String>>> entry : Config.RestaurantOrder.get(RestaurantID).entrySet()) {
            Integer key = entry.getKey();
            ArrayList<ArrayList<String>> SubItems = entry.getValue();

            Log.d("tttttttKey", key + "***" + SubItems.toString() + "****" + SubItems.size());

            for (int i = 0; i < SubItems.size(); i++) {
                ArrayList<String> SubItem = SubItems.get(i);
                Log.d("ttttttt", SubItem.toString());


                int TotalItems = Integer.parseInt(SubItem.get(0));
                Float Price = Float.parseFloat(SubItem.get(1));


                if (Price > 0) {
                    TotalItemCost = TotalItemCost + (TotalItems * Price);
                }

                Log.d("ttttttt", "Total " + TotalItems + "****** Price " + Price + "****** TotalPrice " + TotalItemCost);


                for (int j = 2; j < SubItem.size(); j++) {
                    String myJsonSub = SubItem.get(j);

                    try {
                        JSONObject JSONSub = new JSONObject(myJsonSub);

                        Float OptionPrice = Float.parseFloat(JSONSub.getString("Price"));

                        TotalItemCost = TotalItemCost + (TotalItems * OptionPrice);

                    } catch (Exception ex) {
                        Log.d("RestaurantOrder", ex.getMessage());
                    }


                }
            }

        }
        Config.RestaurantOrderPrices.put(RestaurantID, TotalItemCost);

        Log.d("tttttttt", Config.RestaurantOrderPrices.toString());
    }


    /**
     * Turns the current item's order lines into the parallel lists SelectedItemsAdapter takes, one
     * row per line: the item id, the option names joined with " , ", the line total and the
     * quantity. A line [3, 0.0, option Price 4 Name A, option Price 2 Name B] gives options "A ,
     * B" and total 3×4 + 3×2 = 18. With no lines the list section is hidden. It ends by refreshing
     * the restaurant total.
     */
    public static void LoadSelectedItems() {
        ArrayList<ArrayList<String>> SelectedItems = Config.RestaurantOrder.get(RestaurantID).get(ItemID);

        if (SelectedItems.size() > 0) {
            OrderLinear.setVisibility(View.VISIBLE);

            ArrayList<String> ItemsIdS = new ArrayList<>();
            ArrayList<String> ItemsOptions = new ArrayList<>();
            ArrayList<String> ItemsPrices = new ArrayList<>();
            ArrayList<String> ItemsCounts = new ArrayList<>();


            for (int i = 0; i < SelectedItems.size(); i++) {
                ArrayList<String> SelectedItem = SelectedItems.get(i);

                Integer Total = Integer.parseInt(SelectedItem.get(0));
                Float Price = Float.parseFloat(SelectedItem.get(1));

                Float Totalcost = 0.0f;

                String Options = "";

                for (int j = 2; j < SelectedItem.size(); j++) {
                    String myJsonSub = SelectedItem.get(j);

                    try {
                        JSONObject JSONSub = new JSONObject(myJsonSub);

                        Log.d("sssss", JSONSub.toString());

                        Float OptionPrice = Float.parseFloat(JSONSub.getString("Price"));
                        String Name = JSONSub.getString("Name");

                        Totalcost = Totalcost + (Total * OptionPrice);
                        // Options with empty names still add their price but are left out of the
                        // text.
                        if (Name.length() > 0) {
                            Options = (Options.length() > 0) ? Options + " , " + Name : Options + Name;
                        }


                    } catch (Exception ex) {
                        Log.d("RestaurantOrder", ex.getMessage());
                    }


                }
                if (Price > 0) {
                    Totalcost = Totalcost + (Total * Price);

                }

                // Every row carries the same ItemID, since all lines here belong to one item.
                ItemsIdS.add(String.valueOf(ItemID));
                ItemsOptions.add(Options);
                ItemsPrices.add(String.valueOf(Totalcost));
                ItemsCounts.add(String.valueOf(Total));

            }


            adapter = new SelectedItemsAdapter(activity, ItemsIdS, MainItemName, ItemID, RestaurantID, ItemsOptions, ItemsPrices, ItemsCounts);
            listview.setAdapter(adapter);

        } else {
            OrderLinear.setVisibility(View.GONE);
        }


        UpdateAllCost(RestaurantID);


    }

    /**
     * The reduction_total view lowers the quantity but never below 1; any other view raises it by
     * one. The new count is shown and the price refreshed.
     */
    public void ChangeTotal(View v) {

        if (v.getId() == R.id.reduction_total) {
            if (TotalItems < 2) {
                TotalItems = 1;
            } else {
                TotalItems -= 1;
            }
        } else {
            TotalItems += 1;
        }

        Total.setText(String.valueOf(TotalItems));

        UpdateCost();

    }

    /**
     * Shows quantity × TotalCost rounded to two decimals: 3 × 4.125 = 12.375, times 100 gives
     * 1237.5, Math.round gives 1238, divided by 100 gives 12.38.
     */
    public void UpdateCost() {

        Float AllCosts = TotalItems * TotalCost;
        double finalCost = Math.round(AllCosts * 100);
        finalCost = finalCost / 100;
        Cost.setText(" اضف " + finalCost + " جنية ");

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

}
