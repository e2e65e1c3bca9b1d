/*
 * Shows one branch's menu as swipeable category tabs, plus an order bar with a running total.
 * onCreate reads the branch details from the intent, takes the branch id from Config, wires the
 * dial and map taps and loads the header photo; after a 700 ms delay, make_menu builds the pager
 * and tabs. The tab count, titles, photos, category ids and menu data all come from static lists
 * in Config, which each tab's fragment indexes by its one-based section number to build a
 * LoadMenus. The static RestaurantID and loadMenus fields are shared with those fragments, and
 * both back and up start the Splash screen.
 */
package com.zallevio.penguAdmin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.adapters.LoadMenus;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Static fields are shared by every instance and by the nested fragments, so a second menu screen
 * replaces the branch id and LoadMenus that the first one sees.
 */
public class FoodMenu extends AppCompatActivity {

     /**
      * Filled from the intent in onCreate; getStringExtra gives null for any extra not sent,
      * except that ShippingCost defaults to 0 and ID is fixed.
      */
     String    ID  ,
                Details,
                ShippingCost,
                Name,
                Photo,
                Address,
                MapLocation,
                KMS,
                Phone,
                Phone1,
                Available,
                Categories;

    /**
     * Set from Config in onCreate, before any fragment exists, because make_menu only runs after
     * the delay; the tab fragments and onResume both read it.
     */
    public static String   RestaurantID="";
    /**
     * Holds only the LoadMenus of the most recently created tab view, so a fragment's onResume
     * refreshes that adapter, which need not be its own.
     */
    public static LoadMenus loadMenus;
    TextView    title  ,
                address,
                kms,
                phone,
                availableg,
                r_name;

    LinearLayout comments,available;
    ImageView r_image;
    RatingBar r_rate;


    Context context = this;
    Activity activity = this;
    Animation expandIn ;

    //shopping car

    TextView TotalAmount;

    LinearLayout CompleteOrder;

    /**
     * One pager page; its one-based section number, kept in the arguments, picks its category id
     * and menu list from Config.
     */
    public static class PlaceholderFragment extends Fragment {
        TextView myTextView;
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
        }

        /**
         * Uses a factory rather than constructor arguments because the framework recreates
         * fragments through the no-argument constructor, and only the arguments Bundle carries
         * over.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {

            PlaceholderFragment fragment = new PlaceholderFragment();

            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);

            fragment.setArguments(args);

            return fragment;
        }

        public void setText(String text) {
            if (myTextView != null) {
                myTextView.setText(text);
            } else {
                Log.w("myTextView", "NULL");
            }

        }
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
        {


            // attachToRoot is false because the pager adds the returned view itself.
            View rootView = inflater.inflate(R.layout.fragment_department_tabs, container, false);


            // Section 1 reads index 0 of CategoryID and MenuList, so both lists need at least
            // Config.Count entries for every page to build.
            loadMenus=new LoadMenus(rootView,getActivity(),
                    Config.CategoryID.get(getArguments().getInt(ARG_SECTION_NUMBER) - 1),
                    RestaurantID,
                    Config.MenuList.get(getArguments().getInt(ARG_SECTION_NUMBER) - 1)
            );
            loadMenus.adapter.notifyDataSetChanged();
            Log.d("aaaaaaaa","onCreateView");
            return rootView;
        }



        @Override
        public void onResume() {
            Log.d("aaaaaaaa","onResume");
            super.onResume();
            loadMenus.adapter.notifyDataSetChanged();
        }

        @Override

        public void onDestroyView() {
            Log.d("aaaaaaaa","onDestroyView");
            super.onDestroyView();


        }
        @Override
        public void setUserVisibleHint(boolean visible) {
            super.setUserVisibleHint(visible);
            // Re-attach so the tab's view is rebuilt whenever it becomes visible
            if (visible ) {
                // Detaching and attaching in one transaction destroys and rebuilds the view, so
                // onCreateView runs again and its new LoadMenus becomes the shared static one.
                getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
        }





    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_menu);
        Log.e("CategoryName",Config.CategoryID.toString());
        Log.e("CategoryName",Config.CategoryName.toString());


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Loaded once here and replayed by onResume each time the order bar is shown.
        expandIn = AnimationUtils.loadAnimation(this, R.anim.expand_in);


        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

        }
        //GetData
        Intent intent = getIntent();
         // ID is fixed, and RestaurantID comes from stored config rather than the intent, so the
         // branch used is the configured one whatever the caller sends.
         ID="1";
         RestaurantID =Config.getBranchID(context);
                 Details = intent.getStringExtra("Details");
                 // Defaults to the string 0, so the order screen always receives a shipping value.
                 ShippingCost = "0";
        if (getIntent().hasExtra("ShippingCost")) {
            ShippingCost = getIntent().getStringExtra("ShippingCost");
        }
        Name= intent.getStringExtra("NameBranch");
        Photo= intent.getStringExtra("Photo");
                 Address= intent.getStringExtra("Address");
                 MapLocation =intent.getStringExtra("MapLocation");
                 KMS = intent.getStringExtra("KMS");
                Phone =intent.getStringExtra("Phone");
                Phone1 =intent.getStringExtra("Phone1");

        //findViewById

        title = (TextView)findViewById(R.id.title);
        address= (TextView) findViewById(R.id.address);
        kms= (TextView) findViewById(R.id.kms);
        phone= (TextView) findViewById(R.id.phone);
        availableg=  (TextView) findViewById(R.id.availableg);
        r_image=(ImageView)findViewById(R.id.r_image);



        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with Phone filled in and places no call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Phone, null));
                context.startActivity(intent);
            }
        });

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty location does nothing. MapLocation holds lat||lng: for 30.1||31.2 the
                // split gives 30.1 and 31.2, and the URL asks for directions to 30.1,31.2 labelled
                // with the branch name.
                if (MapLocation.length()>0) {

                    String[] latlang = MapLocation.split("\\|\\|");
                    String lat = latlang[0];
                    String lang = latlang[1];
                    String url = "http://maps.google.com/maps?daddr=" + lat + "," + lang + " (" + Name + ")";
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                    // The intent first targets the maps app package. If that fails, the same URL
                    // is retried with no package so any handler can open it, and the toast appears
                    // only when neither works.
                    intent.setPackage("com.google.android.apps.maps");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        try {
                            Intent unrestrictedIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(unrestrictedIntent);
                        } catch (ActivityNotFoundException innerEx) {
                            Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // Rounds the corners with radius 9 and margin 9, applied after the photo is centre-cropped
        // to 256 by 256.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(9, 9);
        Picasso.with(context).load("http://www.shop-admin.example/uploads/"+Photo).resize(256, 256)
                .centerCrop().transform(transformation).into(r_image);


        //shopping car
        CompleteOrder = (LinearLayout) findViewById(R.id.CompleteOrder);
        TotalAmount= (TextView)findViewById(R.id.TotalAmount);

        progressBar =(ProgressBar) findViewById(R.id.progressBar);


        // Only the branch id and shipping cost are passed to OrderTotalItems.
        CompleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    Intent complete_order = new Intent(context, OrderTotalItems.class);
                    complete_order.putExtra("RestaurantID",RestaurantID);
                    complete_order.putExtra("ShippingCost", ShippingCost);
                    startActivity(complete_order);


            }
        });

        //make_menu
        new Handler().postDelayed(new Runnable() {
            // Runs make_menu on the main thread 700 ms after onCreate; make_menu is what hides the
            // progress bar and shows the tabs.
            public void run() {
                make_menu();
            }
        }, 700);


    }
    /**
     * Returns true whenever the system reports an active network, whatever its state; a null from
     * getActiveNetworkInfo means none.
     */
    public boolean isNetworkConnected() {
        final ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    //menu
    TabLayout tabLayout;
    ProgressBar progressBar;
    /**
     * Creates the pager adapter, whose page count is Config.Count, links it to the tab strip, and
     * then gives each tab a custom view holding its title and, where a photo exists at that index,
     * the category image.
     */
    public void make_menu(){
        Log.d("onResponsemenu",Config.CategoryID.toString());
        Log.d("onResponsemenu",Config.CategoryName.toString());
        Log.d("onResponsemenu",Config.CategoryPhoto.toString());
        //viewPage
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        //View
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tabLayout.setupWithViewPager(mViewPager);
        Log.d("onResponsecount",String.valueOf(tabLayout.getTabCount()));
        // Each tab.select() inside the loop moves the selection, so the last tab ends up selected
        // until setCurrentItem(0) below moves both the pager and the tabs back to the first.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.tab_layout_white, tabLayout, false);
            TextView txt = (TextView) inflate.findViewById(R.id.tab_title);
            ImageView img = (ImageView) inflate.findViewById(R.id.img);
            txt.setText(tab.getText());
            // CategoryPhoto may be shorter than the tab count; tabs past its end keep the layout's
            // image, and a failed load shows the pizzaaa drawable.
            if (i < Config.CategoryPhoto.size()) {

                Picasso.with(context).load("http://www.shop-admin.example/uploads/" + Config.CategoryPhoto.get(i))
                        .error(R.drawable.pizzaaa).resize(128, 128)
                        .into(img);

            }
            tab.setCustomView(inflate);
            tab.select();
        }


        mViewPager.setCurrentItem(0);


        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.AppColorOrange));

    }
    /**
     * A single adapter which handles each section.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            //Constructor
        }
        @Override
        public Fragment getItem(int section) {

            // Pager positions start at 0 and sections at 1, so position 0 becomes section 1.
            return PlaceholderFragment.newInstance(section + 1);
        }
        @Override
        public int getCount() {

            // Must not exceed the sizes of CategoryID and MenuList, which the fragments index up
            // to Count minus one.
            return Config.Count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String name ;
            // A title missing from CategoryName falls back to the position number, so position 3
            // without a name shows 3.
            try {
                name = Config.CategoryName.get(position);
            }catch (Exception e)
            {
                name= String.valueOf(position);
                Log.e("eeee", e.toString());
            }

            return name;
        }


    }
    /**
     * ViewPager instance.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;


    @Override
    public void onResume() {
        // RestaurantID must be an integer string or parseInt throws. A stored total is rounded to
        // two decimals: 3.456 becomes round(345.6)=346 and shows 3.46, and 7.5 shows as 7.5 with
        // no trailing zero. A zero or negative total hides the bar, and a branch with no entry
        // leaves the bar as it was.
        int Key = Integer.parseInt(RestaurantID);
        if (Config.RestaurantOrderPrices.containsKey(Key)) {
            Float Total = Config.RestaurantOrderPrices.get(Key);
            if (Total>0) {
                int total =  Math.round  (Total*100) ;
                double Totalcost = (double)total/100;

            CompleteOrder.setVisibility(View.VISIBLE);
            CompleteOrder.startAnimation(expandIn);
                TotalAmount.setText(""+Totalcost);

            }
            else {
                CompleteOrder.setVisibility(View.GONE);
            }

        }
        // Config.SaveOrders runs on every resume, whether or not this branch has a total.
        Config.SaveOrders(context);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {

            // Up starts Splash and finishes this screen, rather than returning to whatever opened
            // it.
            Intent main_page = new Intent(context, Splash.class);
            startActivity(main_page);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to onBackPressed, which also starts Splash instead of
        // simply closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {

            Intent main_page = new Intent(context, Splash.class);
            startActivity(main_page);
        finish();

    }

}
