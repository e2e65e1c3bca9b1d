package com.zallevio.penguAdmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zallevio.penguAdmin.Helpers.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app the way a cashier does, under Robolectric, against the stand-ins in stubs/. */
public class Cashier {
    public static final String EMAIL = "cashier@restaurant.example", PASSWORD = "pengu123";

    /** Puts the web service stand-in back to its seed data and empties the app's in-memory cart. */
    public static void reset() {
        // An empty form still makes this a POST, with an empty body.
        post("http://www.restaurant.example/reset", "");
        // Config's static collections outlive a single test, so they are cleared here to keep one
        // test's cart out of the next.
        Config.RestaurantOrder.clear();
        Config.RestaurantOrderPrices.clear();
        Config.ItemsNames.clear();
        Config.CategoryID.clear();
        Config.CategoryName.clear();
        Config.CategoryPhoto.clear();
        Config.MenuList.clear();
        // loggedIn waits for Count > 0, so it must start from 0.
        Config.Count = 0;
        Config.OldOrderID = Config.OldClientID = Config.OldPayType = Config.OldNotes = "";
        context().getSharedPreferences("Printer", 0).edit().putString("url", "http://localhost:5000/").commit();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (timers on the emulated clock, answers from the network) until done holds. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline uses the wall clock, not the emulated one.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited 20 s in vain");
            }
            // idleFor moves the paused main looper on by 10 ms and runs what is due. The sleep
            // gives network threads real time to answer before their results are posted to that
            // looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Resumes an activity that stayed under another, as the system does when that one finishes. */
    public static void resume(Activity activity) {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    /** The hardware back key, pressed and let go, as the window hands it to the activity. */
    public static void back(Activity activity) {
        // The activity acts on back at key-up, and only after it saw the key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The list's own scroll listener told that scrolling stopped, as a finger let go would tell it. */
    public static void scrollStops(AbsListView list) throws Exception {
        // AbsListView has no public getter for its scroll listener, so the private field is read
        // by name.
        java.lang.reflect.Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Volley's network threads alive now; each request queue runs four. */
    public static int networkThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Counts across every thread in the JVM, so the result is only meaningful as a
            // difference between two calls.
            if (thread instanceof com.android.volley.NetworkDispatcher && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    /** Moves the emulated clock on, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until `from` starts an activity, checks it is `expected` and starts it as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Activities are often started from network callbacks, so the start is waited for rather
        // than read at once.
        waitFor(() -> next(from, false) != null);
        Intent intent = next(from, true);
        // An intent without a component fails here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The next activity that from started, passing over permission requests (the system answers those). */
    public static Intent next(Activity from, boolean take) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // Under Robolectric, permission requests show up as started activities, so they are
        // skipped.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        // With take, the intent is removed so the next call sees the following one. Without take,
        // it is only peeked.
        return take ? shadowOf(from).getNextStartedActivity() : intent;
    }

    /** Splash after the saved login of the stand-in's cashier has been checked and the menu loaded. */
    public static Splash loggedIn() {
        // commit is synchronous, so Splash reads this login when it is created.
        context().getSharedPreferences("Login", 0).edit()
                .putString("email", EMAIL).putString("password", PASSWORD).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Count > 0 is taken as the sign that the menu has loaded. This relies on reset having set
        // Count to 0.
        waitFor(() -> Config.Count > 0);
        return splash;
    }

    /** The texts that a person sees on the screen of this view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also requires every ancestor to be visible. Empty texts are left out.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first shown view under root whose text contains text. */
    public static TextView view(View root, String text) {
        // The search is depth-first in child order, and the first match wins.
        if (root.isShown() && root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView view(Activity activity, String text) {
        TextView found = view(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /** The dialog shown last, as the support library's AlertDialog. */
    public static android.support.v7.app.AlertDialog dialog() {
        // The cast fails if the latest dialog is not the support AlertDialog.
        return (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The root must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A form post (a get without form) to the stand-ins, for what the app stored there; answers the body. */
    public static String post(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Only null gives a GET. An empty string still makes this a POST.
            if (form != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(form.getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(body);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The order as the web service stand-in keeps it. */
    public static org.json.JSONObject stored(String orderID) throws Exception {
        // Throws if the service knows no order with this ID.
        return new org.json.JSONArray(service("GetBranchOrders", "ID=" + orderID)).getJSONObject(0);
    }

    /** A web service call with the logged-in cashier's token. */
    public static String service(String call, String form) {
        Context c = context();
        // Fails here unless a login has stored a token.
        assertNotNull(Config.getJsonPassword(c));
        // form is appended as it is, so its values must already be URL-encoded.
        return post(Config.WebService + "&do=" + call, "json_email=" + Config.getJsonEmail(c)
                + "&json_password=" + Config.getJsonPassword(c) + (form.isEmpty() ? "" : "&" + form));
    }
}
