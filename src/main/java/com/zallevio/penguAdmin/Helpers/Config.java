/*
 * Holds the app's server endpoint strings, static fields shared across screens, and helpers that
 * read and write the private "Login" preferences file. The current order lives in three static
 * maps: SaveOrders serializes them with Gson into that file, GetOrders parses them back with
 * org.json, and ClearOrders blanks the stored copies. Every other helper is a single key read with
 * a fixed default, or a single key write committed at once. All state is static, so every screen
 * sees and changes the same maps and fields.
 */
package com.zallevio.penguAdmin.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Config {

    public static final String LoginUrl = "https://www.restaurant.example/include/pages/CasherLogin.php?json=true";
    public static final String imageupload = "https://www.restaurant.example/uploads/";
    public static final String SignUp = "https://www.restaurant.example/users-edit-1.html?json=true&ajax_page=true";
    public static final String offers = "https://www.restaurant.example/offers-edit-1.html?json=true&ajax_page=true";
    //main Url
    public static final String WebService = "https://www.restaurant.example/include/webService.php?json=true";
    /**
     * Each action endpoint is the base web service address plus a "do" parameter naming the
     * action, so changing WebService moves all of them at once. getRestaurantURL and the receipt,
     * login and upload addresses are written out in full and do not follow it.
     */
    public static final String PayOrder             = WebService + "&do=PayOrder";
    public static final String ApproveOrder         = WebService + "&do=ApproveOrder";
    public static final String EditOrder         = WebService + "&do=EditOrder";
    public static final String CancelOrder          = WebService + "&do=CancelOrder";
    public static final String GetMyOrders          = WebService + "&do=GetBranchOrders";
    public static final String GetScreenOrders      = WebService + "&do=GetScreenOrders";
    public static final String ChooseDriver          = WebService + "&do=AddOrderDriver";


    public static final String DeliverOrder           = WebService + "&do=DeliverOrder";
    /**
     * The print screen appends the order ID directly after "ID=".
     */
    public static final String GetReceipt          = "https://restaurant.example/print/?ID=";
    public static final String GetDrivers          = WebService + "&do=GetDrivers";
    public static final String SalesIncome          = WebService + "&do=SalesIncome";

    public static final String PlaceOrder           = WebService + "&do=PlaceOrder";

    public static final String CheckUser            = WebService + "&do=CheckUser";


    public static final String getRestaurantURL   = "https://www.restaurant.example/include/webService.php?json=true&do=getRestaurant";
    public static final String RestaurantURL   = WebService + "&do=getRestaurants";
    public static final String GetCouponURL     = WebService+ "&do=getCoupon";
    public static final String RateURL          = WebService + "&do=RateRestaurant";
    public static final String UpdateFavoriteURL          = WebService + "&do=UpdateFavorite";
    public static final String GetCommentsURL   = WebService + "&do=GetComments";
    public static final String RestaurantMenuURL = WebService + "&do=getMenu";



    /**
     * Static lists live only as long as the process and are not written to preferences here.
     */
    public static ArrayList<String> CategoryID = new ArrayList<>();
    public static ArrayList<String> CategoryName = new ArrayList<>();
    public static ArrayList<String> CategoryPhoto = new ArrayList<>();
    public static ArrayList<String> MenuList = new ArrayList<>();
    public static ArrayList<String> PreparationsDiff = new ArrayList<>();
    public static int Count=0;
    public static String Come="",Lang="ar";

    /**
     * The current order is keyed first by a menu key and then by an item key, and each pair leads
     * to a list of rows, every row a list of strings. RestaurantOrderPrices and ItemsNames are
     * keyed by single integers. Only these three maps are saved and restored by SaveOrders and
     * GetOrders.
     */
    public static HashMap<Integer,HashMap<Integer,ArrayList<ArrayList<String>>>> RestaurantOrder = new HashMap<>();
    public static HashMap<Integer,Float> RestaurantOrderPrices = new HashMap<>();
    public static HashMap<Integer,String> ItemsNames = new HashMap<>();
    public static String  OldOrderID =  "", OldClientID="", OldPayType ="", OldNotes="";

    /**
     * Returns the stored "ID", or "0" when none has been saved. Every preference helper here opens
     * the same "Login" file in private mode (0).
     */
    public static String getUserID(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        String ID = prefs.getString("ID", "0");
        return ID;}

    /**
     * Stays empty until the print screen sets it to "100". It is then parsed as an integer and
     * used as the WebView initial scale percentage, so it must hold digits only.
     */
    public static String PrinterSize = "";


    /**
     * Blanks the three stored order strings and commits synchronously. The static maps in memory
     * keep their contents, and a later GetOrders finds an empty order string and loads nothing.
     */
    public static void ClearOrders(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RestaurantOrder","");
        editor.putString("RestaurantOrderPrices","");
        editor.putString("ItemsNames","");
        editor.commit();
    }
    /**
     * Gson writes integer map keys as JSON strings, so RestaurantOrderPrices {3=12.5} becomes
     * {"3":12.5}, the form GetOrders reads back. commit() writes before returning, so a following
     * GetOrders sees the new data.
     */
    public static void SaveOrders(Context context){
        Gson gson = new Gson();
        String json1 = gson.toJson(RestaurantOrder);
        String json2 = gson.toJson(RestaurantOrderPrices);
        String json3 = gson.toJson(ItemsNames);
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RestaurantOrder",json1);
        editor.putString("RestaurantOrderPrices",json2);
        editor.putString("ItemsNames",json3);
        editor.commit();
    }

    /**
     * Restores the maps from preferences, adding to whatever they already hold rather than
     * replacing it. Nothing is restored unless the stored order string is non-empty, even if names
     * or prices were stored.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void GetOrders(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);

        String ordersJson = prefs.getString("RestaurantOrder","");
        String pricesJson = prefs.getString("RestaurantOrderPrices","");
        String namesJson = prefs.getString("ItemsNames","");
        if(ordersJson.length()>0){
            try {
                // Each of the three sections has its own try block. A parse failure among the
                // names stops only the remaining names; prices and orders are still read.
                JSONObject js = new JSONObject(namesJson);
                Iterator<String> Keys = js.keys();

                while(Keys.hasNext()) {
                    String key = Keys.next();
                    String value = js.getString(key);
                    Integer t = Integer.parseInt(key);
                    ItemsNames.put(t, value);
                }
            } catch(Exception e){}
            try {
                JSONObject js = new JSONObject(pricesJson);
                Iterator<String> Keys = js.keys();

                while(Keys.hasNext()) {
                    String key = Keys.next();
                    String value = js.getString(key);
                    Integer t = Integer.parseInt(key);
                    // Prices come back through getString, so {"3":12.5} gives key "3" and text
                    // "12.5", stored under 3 as 12.5f.
                    Float d = Float.parseFloat(value);
                    RestaurantOrderPrices.put(t, d);
                }
            } catch(Exception e){}




            try {
                Log.d("tttttttKey15",ordersJson);

                JSONObject js = new JSONObject(ordersJson);
                Iterator<String> Keys = js.keys();

                // Walks two levels: the outer key becomes the first map key, the inner key the
                // second, and each inner value is a JSON array of arrays. For example,
                // {"3":{"7":[["a","b"],["c"]]}} yields RestaurantOrder.get(3).get(7) = [[a, b],
                // [c]].
                while(Keys.hasNext()){
                    try { HashMap<Integer,ArrayList<ArrayList<String>>> ou = new HashMap<Integer, ArrayList<ArrayList<String>>>();

                        String key = Keys.next();

                        String value = js.getString(key);
                        int mainmenu=Integer.parseInt(key);

                        JSONObject js2 = new JSONObject(value);
                        Iterator<String> Keys2 = js2.keys();
                        while(Keys2.hasNext()) {
                            // A failure in one inner entry is swallowed and only that entry is
                            // skipped; the other entries under the same outer key are still read.
                            try {

                                String key2 = Keys2.next();
                                String value2 = js2.getString(key2);
                                JSONArray ja2 = new JSONArray(value2);
                                ArrayList<ArrayList<String>> k = new ArrayList<>();
                                for (int i = 0; i < ja2.length(); i++) {
                                    ArrayList<String> t = new ArrayList<>();
                                    JSONArray jsit = ja2.getJSONArray(i);
                                    for (int ji = 0; ji < jsit.length(); ji++) {
                                        // Every element, number or string, is kept as its toString
                                        // text, so a stored 2 comes back as "2".
                                        Object d = jsit.get(ji);
                                        String f = d.toString();
                                        t.add(f);
                                    }k.add(t)  ;Log.d("tttttttKey1588", t.toString());
                                }
                                ou.put(Integer.parseInt(key2), k);
                            }catch(Exception e){}
                        }
                        // The outer entry is stored even when some of its inner entries were
                        // skipped, and it replaces any map already held under that key.
                        RestaurantOrder.put(mainmenu,ou);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
        Log.d("tttttttKey15",RestaurantOrder.toString());
    }



    /**
     * Returns the current Firebase registration token from the instance-ID API. It can be null
     * while no token has been issued yet.
     */
    public static String getFirebaseInstanceId(){
        String fireID = FirebaseInstanceId.getInstance().getToken();
        return fireID;

    }

    /**
     * The defaults are branch "0", email " " (a single space), shipping cost "10" and password "
     * ". Each value is returned as a string, exactly as stored.
     */
    public static String getBranchID(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        String branchid = prefs.getString("branch", "0");
        return branchid;
    }
    public static String getJsonEmail(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        String json_email = prefs.getString("email", " ");
        return json_email;
    }
    public static String getShippingCost(Context context){

        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        return prefs.getString("ShippingCost", "10");


    }

    public static String getJsonPassword(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        return prefs.getString("json_password", " ");
    }


    /**
     * Order type, address and location are plain strings under their own keys. Reads default to ""
     * except location, which defaults to " ".
     */
    public static void SetOrderType(Context context,String ty){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("OrderType",ty);
        editor.commit();
    }
    public static String GetOrderType(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        String OrderType = prefs.getString("OrderType", "");
        return OrderType;
    }


    public static void SetUserAddress(Context context,String ad){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UserAddress",ad);
        editor.commit();
    }
    public static String GetUserAddress(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        String UserAddress = prefs.getString("UserAddress", "");
        return UserAddress;
    }
    public static void SetUserLocation(Context context,String ad){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UserLocation",ad);
        editor.commit();
    }
    public static String GetUserLocation(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        String UserLocation = prefs.getString("UserLocation", " ");
        return UserLocation;
    }
    /**
     * Coupon amount and ID are stored as ints, and both read back as 0 when unset.
     */
    public static int GetCoupon(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        int coupon = prefs.getInt("CouponAmount", 0);
        return coupon;
    }
    public static int GetCouponID(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        int id = prefs.getInt("CouponID", 0);
        return id;
    }

    /**
     * The first int is the coupon ID and the second its amount. Both are written in one commit, so
     * the two keys change together.
     */
    public static void SetCoupon(Context context,int id,int a){
        SharedPreferences prefs = context.getSharedPreferences("Login",0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CouponAmount",a);
        editor.putInt("CouponID",id);
        editor.commit();
    }
}
