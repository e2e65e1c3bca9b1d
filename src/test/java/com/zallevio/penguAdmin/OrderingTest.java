/*
 * Drives the ordering flow under Robolectric, starting from the logged-in splash screen. Choosing
 * pickup or delivery opens the food menu, and a cell of the menu grid opens an item screen. On
 * that screen the options and quantity set the price, and buying stores a line in Config's static
 * order maps. newOrder and openItem chain so each test starts from the same point. Several tests
 * read those static maps directly to check what the screens wrote.
 */
package com.zallevio.penguAdmin;

import static com.zallevio.penguAdmin.Cashier.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.adapters.LoadMenus;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A new order from the menu, an item's options, the cart and its keeping. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderingTest {

    @Before
    public void setUp() {
        // Runs before each test, because the order maps the tests read are static fields of Config
        // and so outlive any one activity.
        reset();
    }

    /** Splash's "new order", pickup or delivery, to the menu with its tabs laid out. */
    static FoodMenu newOrder(Splash splash, int button) {
        splash.findViewById(R.id.branch).performClick();
        // The positive button gives order type "Branch" and the negative one gives "Delivery", as
        // the first and fourth tests assert.
        dialog().getButton(button).performClick();
        FoodMenu menu = follow(splash, FoodMenu.class);
        // Advances the clock so the menu can lay out its tabs; openItem still waits on the grid
        // separately.
        idle(800);
        return menu;
    }

    /**
     * Waits until the grid has a child at the given position, because the menu fills it after
     * loading. It then clicks that cell and returns the OrderItem screen the click starts. The
     * grid is read through the static LoadMenus.listView rather than from the menu's own views.
     */
    static OrderItem openItem(FoodMenu menu, int position) {
        GridView grid = LoadMenus.listView;
        waitFor(() -> grid.getChildCount() > position);
        // The position is also passed as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return follow(menu, OrderItem.class);
    }

    @Test
    public void newOrderShowsOneTabPerCategoryWithItsIconAndItsItems() {
        FoodMenu menu = newOrder(loggedIn(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Branch", Config.GetOrderType(menu));
        TabLayout tabs = (TabLayout) menu.findViewById(R.id.tabs);
        // One tab per category; the seeded menu has two, and the second is the drinks tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("مشروبات", ((android.widget.TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_title)).getText());
        ImageView icon = (ImageView) tabs.getTabAt(0).getCustomView().findViewById(R.id.img);
        // the category's photo from the service, resized to 128 by FoodMenu (the layout's placeholder is 64)
        waitFor(() -> icon.getDrawable() != null && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 128);

        GridView grid = LoadMenus.listView;
        waitFor(() -> grid.getChildCount() == 2);
        View first = grid.getChildAt(0);
        assertEquals("بيتزا مارجريتا", text(first, R.id.name));
        // Item details start hidden and are revealed by tapping the item's image, not the row.
        assertEquals(View.GONE, first.findViewById(R.id.details).getVisibility());
        first.findViewById(R.id.image).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.details).getVisibility());
        assertEquals("صلصة طماطم وجبنة موتزاريلا", text(first, R.id.details));

        // Going back must land on Splash and start nothing more, which next(menu, true) returning
        // null confirms.
        back(menu);
        follow(menu, Splash.class);
        assertNull("one back, one screen", next(menu, true));
    }

    @Test
    public void anItemsOptionsAndQuantityMakeItsPriceAndBuyAddsALine() {
        OrderItem item = openItem(newOrder(loggedIn(), DialogInterface.BUTTON_POSITIVE), 0);
        // Worked price: base 50, plus 20 for the large size gives 70. The olives (5) and peppers
        // (4) then give 79.
        assertEquals(" اضف 50.0 جنية ", text(item, R.id.Cost));
        ((RadioButton) view(item, "كبير")).setChecked(true);
        assertEquals(" اضف 70.0 جنية ", text(item, R.id.Cost));
        ((CheckBox) view(item, "زيتون")).setChecked(true);
        ((CheckBox) view(item, "فلفل")).setChecked(true);
        CheckBox third = (CheckBox) view(item, "مشروم");
        third.setChecked(true);
        // The extras group allows two choices at most, so checking a third is undone and the price
        // stays at 79.
        assertFalse("the group holds two at most", third.isChecked());
        assertEquals(" اضف 79.0 جنية ", text(item, R.id.Cost));
        item.findViewById(R.id.add_total).performClick();
        // Raising the quantity to 2 doubles the price to 158.
        assertEquals(" اضف 158.0 جنية ", text(item, R.id.Cost));
        item.findViewById(R.id.reduction_total).performClick();
        // Two reductions from 2 leave the quantity at 1, so it does not drop below one.
        item.findViewById(R.id.reduction_total).performClick();
        assertEquals("1", text(item, R.id.Total));

        item.findViewById(R.id.buy).performClick();
        assertTrue(item.isFinishing());
        // The stored line sits under restaurant 1, item 11, first line. It holds the quantity, the
        // base price, then one JSON object per chosen option in the order picked.
        assertEquals(Arrays.asList("1", "50.0", "{\"ID\":\"102\",\"Name\":\"كبير\",\"Price\":\"20.0\"}",
                "{\"ID\":\"103\",\"Name\":\"زيتون\",\"Price\":\"5.0\"}", "{\"ID\":\"104\",\"Name\":\"فلفل\",\"Price\":\"4.0\"}"),
                Config.RestaurantOrder.get(1).get(11).get(0));
        // The restaurant's total is (50 + 20 + 5 + 4) × 1 = 79.
        assertEquals(79.0f, Config.RestaurantOrderPrices.get(1), 0.001);
    }

    @Test
    public void anItemsLinesListWithADeleteEach() {
        FoodMenu menu = newOrder(loggedIn(), DialogInterface.BUTTON_POSITIVE);
        // Buys item 1 with its default option, then reopens the same item to see its existing
        // lines.
        openItem(menu, 1).findViewById(R.id.buy).performClick();
        OrderItem again = openItem(menu, 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.OrderLinear).getVisibility());
        ListView lines = (ListView) again.findViewById(R.id.listview);
        assertEquals(1, lines.getAdapter().getCount());
        View row = lines.getAdapter().getView(0, null, lines);
        assertEquals("وسط", text(row, R.id.sub_items));
        // The line shows the default medium size and the item's price of 45.0.
        assertEquals("45.0", text(row, R.id.price));
        // Deleting the only line hides the lines panel and brings the restaurant total back to 0.
        row.findViewById(R.id.delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.OrderLinear).getVisibility());
        assertEquals(0.0f, Config.RestaurantOrderPrices.get(1), 0.001);
    }

    @Test
    public void theCartShowsItsLinesTotalsAndShippingAndConfirmOpensConfirmOrder() {
        FoodMenu menu = newOrder(loggedIn(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Delivery", Config.GetOrderType(menu));
        openItem(menu, 0).findViewById(R.id.buy).performClick();
        openItem(menu, 1).findViewById(R.id.buy).performClick();
        // The menu needs its resume step to re-read the cart and show the complete-order bar.
        resume(menu);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.CompleteOrder).getVisibility());
        // Total 95 = 50 for item 0 plus 45 for item 1, each with default options.
        assertEquals("95.0", text(menu, R.id.TotalAmount));

        menu.findViewById(R.id.CompleteOrder).performClick();
        OrderTotalItems cart = follow(menu, OrderTotalItems.class);
        assertEquals(2, ((ListView) cart.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("95.0 EGP", text(cart, R.id.totalCost));
        assertEquals("15.0 EGP", text(cart, R.id.shipping));
        // For delivery, 15 shipping is added to the 95 subtotal to give 110 net.
        assertEquals("110.0 EGP", text(cart, R.id.net));

        cart.findViewById(R.id.Confirm).performClick();
        ConfirmOrder confirm = follow(cart, ConfirmOrder.class);
        // The restaurant id passed on is the key the cart uses in RestaurantOrder.
        assertEquals("1", confirm.getIntent().getStringExtra("RestaurantID"));
    }

    @Test
    public void aFailedLoginCheckOnConfirmOffersLoginOrRegister() {
        FoodMenu menu = newOrder(loggedIn(), DialogInterface.BUTTON_POSITIVE);
        openItem(menu, 0).findViewById(R.id.buy).performClick();
        // Overwrites the saved password so the login check made on confirm fails; commit writes it
        // before the screen resumes.
        menu.getSharedPreferences("Login", 0).edit().putString("password", "wrong").commit();
        resume(menu);
        menu.findViewById(R.id.CompleteOrder).performClick();
        OrderTotalItems cart = follow(menu, OrderTotalItems.class);
        cart.findViewById(R.id.Confirm).performClick();
        waitFor(() -> dialog().findViewById(R.id.register) != null);
        dialog().findViewById(R.id.register).performClick();
        follow(cart, RegisterActivity.class);
        // The cart's restaurant id is saved to the "Login" preferences by the time registration
        // opens.
        assertEquals(1, cart.getSharedPreferences("Login", 0).getInt("LastRestaurantID", 0));
    }

    @Test
    public void theCartSurvivesARestart() {
        FoodMenu menu = newOrder(loggedIn(), DialogInterface.BUTTON_POSITIVE);
        openItem(menu, 0).findViewById(R.id.buy).performClick();
        openItem(menu, 1).findViewById(R.id.buy).performClick();
        resume(menu);
        String before = Config.RestaurantOrder.toString();
        // Clears all three static maps; calling loggedIn again must rebuild them with the same
        // contents, item names included.
        Config.RestaurantOrder.clear();
        Config.RestaurantOrderPrices.clear();
        Config.ItemsNames.clear();
        loggedIn();
        assertEquals(before, Config.RestaurantOrder.toString());
        assertEquals(95.0f, Config.RestaurantOrderPrices.get(1), 0.001);
        assertEquals("بيتزا مارجريتا", Config.ItemsNames.get(11));
    }
}
