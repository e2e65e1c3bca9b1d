/*
 * Takes the cashier app from the splash screen through login, register, logout, order search, the
 * account screen and the location prompt under Robolectric. Cashier's helpers move the clock
 * (idle), find the activity a screen has started (next, follow) and wait for network replies
 * (waitFor). Most tests start from loggedIn(), which returns a Splash whose branch name and menu
 * are already loaded. Each test first calls reset(), because Config's fields and the shared
 * preferences are static and would carry over.
 */
package com.zallevio.penguAdmin;

import static com.zallevio.penguAdmin.Cashier.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevio.penguAdmin.Helpers.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start, login, register, logout, search, account and location. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void withNothingSavedTheLoginScreenFollowsAfterThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // After 2900 ms no activity has been started yet.
        idle(2900);
        assertNull(next(splash, false));
        // By 3100 ms the login screen has been started and Splash is finishing.
        idle(200);
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSavedLoginShowsTheBranchAndLoadsTheMenu() {
        Splash splash = loggedIn();
        // The loaded branch name and the two menu categories come from the same load that makes
        // the main list visible.
        assertEquals("فرع المعادى", ((TextView) splash.findViewById(R.id.b_name)).getText().toString());
        assertEquals("[بيتزا, مشروبات]", Config.CategoryName.toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.main_list).getVisibility());
    }

    static LoginActivity loginScreen(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The login button is clicked straight away, so each caller gets the screen while its
        // request may still be running.
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void theRightLoginLeadsBackToTheMainList() {
        LoginActivity login = loginScreen(EMAIL, PASSWORD);
        Splash splash = follow(login, Splash.class);
        // The Splash started after a login carries "LoginActivity" as its RestaurantID extra.
        assertEquals("LoginActivity", splash.getIntent().getStringExtra("RestaurantID"));
        assertTrue(login.isFinishing());
        // The branch name only appears once the login reply has been handled, so the test waits
        // for it.
        waitFor(() -> text(splash, R.id.b_name).equals("فرع المعادى"));
        assertEquals(2, Config.Count);
    }

    @Test
    public void aWrongLoginSaysSoAndAnEmptyFieldIsMarked() {
        LoginActivity login = loginScreen(EMAIL, "wrong");
        waitFor(() -> "البريد الالكترونى او كلمة المرور غير صحيحة".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed login keeps no password: the stored value is absent or empty.
        assertEquals("", login.getSharedPreferences("Login", 0).getString("password", ""));

        ((EditText) login.findViewById(R.id.password)).setText("");
        // With the password empty, login marks that field with an error.
        login.findViewById(R.id.login).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        // The forgot-password link opens ForgetPassword.
        login.findViewById(R.id.forget_password).performClick();
        follow(login, ForgetPassword.class);
    }

    @Test
    public void registerCreatesTheAccountAndLogsInWithIt() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.register).performClick();
        // Pressing register with empty fields marks the name field with an error.
        assertNotNull(((EditText) register.findViewById(R.id.name)).getError());
        ((EditText) register.findViewById(R.id.name)).setText("منى الكاشير");
        ((EditText) register.findViewById(R.id.email)).setText("mona@restaurant.example");
        ((EditText) register.findViewById(R.id.phone)).setText("01000000009");
        ((EditText) register.findViewById(R.id.password)).setText("mona-pass");
        // A successful register logs in with the new account, goes to Splash and saves the new
        // name under "Login".
        register.findViewById(R.id.register).performClick();
        Splash splash = follow(register, Splash.class);
        waitFor(() -> text(splash, R.id.b_name).equals("فرع المعادى"));
        assertEquals("منى الكاشير", splash.getSharedPreferences("Login", 0).getString("name", ""));
    }

    @Test
    public void logoutClearsTheSavedLoginAndClosesTheAppAsExitDoes() {
        Splash splash = loggedIn();
        splash.findViewById(R.id.logoutsplash).performClick();
        // In this dialog the negative button confirms logout. idle(10) then lets the posted work
        // run.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        // The default here is "x", so the assert only passes if logout stores an empty password
        // rather than removing the key.
        assertEquals("", splash.getSharedPreferences("Login", 0).getString("password", "x"));
        assertEquals("", Config.getJsonPassword(splash));
        assertTrue(splash.isFinishing());

        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        // A fresh Splash that is not logged in also finishes when exit is pressed.
        again.findViewById(R.id.exit).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void searchByOrderNumberListsThatOrder() {
        Splash splash = loggedIn();
        splash.findViewById(R.id.search).performClick();
        Search search = follow(splash, Search.class);
        // An empty order number is marked with an error and opens no screen.
        search.findViewById(R.id.search).performClick();
        assertNotNull(((EditText) search.findViewById(R.id.order_id)).getError());
        ((EditText) search.findViewById(R.id.order_id)).setText("1003");
        search.findViewById(R.id.search).performClick();
        MyOrdersActivity orders = follow(search, MyOrdersActivity.class);
        waitFor(() -> orders.listView.getAdapter() != null);
        assertEquals(1, orders.listView.getAdapter().getCount());
        // The results screen is started with a "type" extra of "search".
        assertEquals("search", orders.getIntent().getStringExtra("type"));

        // 101 ticks of 10 s each move the clock by 1,010 s, with all requests finished after each
        // tick, until MyOrdersActivity starts itself again.
        for (int tick = 0; tick <= 100; tick++) {
            idle(10000);
            waitFor(() -> orders.VolleyCurrentConnection == 0);
        }
        MyOrdersActivity restarted = follow(orders, MyOrdersActivity.class);
        waitFor(() -> restarted.listView.getAdapter() != null);
        // The restarted screen must keep the search and still list exactly one order.
        assertEquals("the restarted search is the same search", 1, restarted.listView.getAdapter().getCount());
    }

    @Test
    public void myAccountShowsTheCashierAndBackReturnsToSplash() {
        Splash splash = loggedIn();
        splash.findViewById(R.id.my_account).performClick();
        MyAccount account = follow(splash, MyAccount.class);
        assertEquals("أحمد الكاشير", text(account, R.id.name));
        assertEquals("فرع المعادى", text(account, R.id.branch));
        account.onBackPressed();
        follow(account, Splash.class);
    }

    @Test
    public void theLocationIsAskedForThenReadAndKeptForTheOrder() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With no location permission, Splash asks for GPS access in a toast as soon as it is
        // created.
        assertEquals("برجاء اعطاء صلاحية GPS", ShadowToast.getTextOfLatestToast());
        org.robolectric.Shadows.shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) splash.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.96);
        here.setLongitude(31.25);
        org.robolectric.Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        org.robolectric.Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The permission answer is given with empty arrays, and that is enough for Splash to read
        // the last known GPS location.
        splash.onRequestPermissionsResult(0x64, new String[0], new int[0]);
        // The location is kept as "latitude,longitude", here 29.96 and 31.25.
        assertEquals("29.96,31.25", Config.GetUserLocation(splash));
    }
}
