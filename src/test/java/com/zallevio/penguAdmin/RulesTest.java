/*
 * Checks the ordering rules on Config's static maps and on the cart screens, run under Robolectric
 * with Cashier's helpers. cart() fills branch 1's order map, which is keyed by item ID and holds
 * lines of quantity, base price and option entries. The tests then read back what
 * OrderItem.UpdateAllCost writes into RestaurantOrderPrices, what OrderTotalItems shows and what
 * Config.SaveOrders and GetOrders keep. Each test starts from Cashier's reset(), because these
 * maps are static and a test's cart would otherwise reach the next test.
 */
package com.zallevio.penguAdmin;

import static com.zallevio.penguAdmin.Cashier.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.view.View;
import android.widget.ListView;

import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.adapters.LoadMenus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules that ordering rests on: an order's total, the cart's coupon and shipping, the kept cart. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that the code under
     * test can change.
     */
    static ArrayList<String> line(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /** Branch 1's cart: two margheritas with a large size, and a vegetable pizza priced by its option. */
    static void cart() {
        // Item 11 has one line of quantity 2, base 50 and an option priced 20. Item 12 has one
        // line of quantity 1, base 0, an option priced 45 and an entry that is not JSON.
        HashMap<Integer, ArrayList<ArrayList<String>>> order = new HashMap<>();
        order.put(11, new ArrayList<>(Arrays.asList(line("2", "50.0", "{\"ID\":\"102\",\"Name\":\"كبير\",\"Price\":\"20.0\"}"))));
        order.put(12, new ArrayList<>(Arrays.asList(line("1", "0.0", "{\"ID\":\"106\",\"Name\":\"وسط\",\"Price\":\"45.0\"}", "not json"))));
        Config.RestaurantOrder.put(1, order);
        Config.ItemsNames.put(11, "بيتزا مارجريتا");
        Config.ItemsNames.put(12, "بيتزا بالخضار");
    }

    @Test
    public void anOrdersTotalCountsEachLinesQuantityBasePriceAndOptionsAndIsWrittenAfresh() {
        cart();
        // A value of 999 is set first, so the asserts can only pass if UpdateAllCost replaces the
        // total rather than adding to it.
        Config.RestaurantOrderPrices.put(1, 999f);
        OrderItem.UpdateAllCost(1);
        // 2 × (50 + 20) = 140 for the margheritas plus 1 × (0 + 45) = 45 gives 185; the "not json"
        // entry adds nothing.
        assertEquals(2 * (50 + 20) + 45, Config.RestaurantOrderPrices.get(1), 0.001);
        // Once item 11's line is removed, only item 12's 45 is left for the recomputed total.
        Config.RestaurantOrder.get(1).remove(11);
        OrderItem.UpdateAllCost(1);
        assertEquals(45, Config.RestaurantOrderPrices.get(1), 0.001);
    }

    @Test
    public void buyWaitsUntilEachCheckboxGroupHasItsLeast() {
        // The single option group needs at least 1 and at most 1 choice and has one option, which
        // is not a default choice.
        Intent intent = new Intent(context(), OrderItem.class).putExtra("ID", "21").putExtra("Restaurant", "1")
                .putExtra("Name", "عصير برتقال").putExtra("description", "").putExtra("price", "15").putExtra("DefaultPrice", "0")
                .putExtra("photo", "orange.png").putExtra("MenuListOptions", "[{\"name\":\"السكر\",\"color\":\"\",\"type\":\"2\","
                        + "\"maxItems\":1,\"minItems\":1,\"OptionsList\":[{\"ID\":\"301\",\"name\":\"بسكر\",\"default_choice\":\"0\",\"price\":\"0\"}]}]");
        OrderItem item = Robolectric.buildActivity(OrderItem.class, intent).setup().get();
        // With no box checked, buy shows the minimum as a toast, keeps the screen open and adds no
        // line for item 21.
        item.findViewById(R.id.buy).performClick();
        assertFalse(item.isFinishing());
        assertEquals("اختر 1 على الأقل", ShadowToast.getTextOfLatestToast());
        assertFalse(Config.RestaurantOrder.get(1).containsKey(21));
        ((CheckBox) view(item, "بسكر")).setChecked(true);
        item.findViewById(R.id.buy).performClick();
        assertTrue(item.isFinishing());
        // Once the one option is checked, buy closes the screen and adds exactly one line for item
        // 21.
        assertEquals(1, Config.RestaurantOrder.get(1).get(21).size());
    }

    @Test
    public void aMenuItemLackingAKeyIsLeftOutAndTheListsStayInStep() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_department_tabs, null);
        // The second menu entry has only an ID and a name, so it is left out of the list.
        LoadMenus menu = new LoadMenus(page, activity, "1", "1", "[{\"ID\":\"11\",\"name\":\"بيتزا مارجريتا\",\"description\":\"\","
                + "\"price\":\"50\",\"DefaultPrice\":\"0\",\"photo\":\"margherita.png\",\"MenuListOptions\":\"\"},{\"ID\":\"12\",\"name\":\"بيتزا بالخضار\"}]");
        assertEquals(1, menu.adapter.getCount());
        // The only row shows the first item's name, which shows the names and the rows were
        // filtered together.
        assertEquals("بيتزا مارجريتا", text(menu.adapter.getView(0, null, LoadMenus.listView), R.id.name));
    }

    static OrderTotalItems cartScreen(String shipping) {
        Intent intent = new Intent(context(), OrderTotalItems.class).putExtra("RestaurantID", "1");
        // With no ShippingCost extra the screen acts as a pickup order and hides the shipping row.
        if (shipping != null) {
            intent.putExtra("ShippingCost", shipping);
        }
        return Robolectric.buildActivity(OrderTotalItems.class, intent).setup().get();
    }

    @Test
    public void theCartTakesOffItsCouponUpToItsCostAndAddsShippingForDelivery() {
        cart();
        Config.SetCoupon(context(), 3, 10);
        OrderTotalItems delivery = cartScreen("15");
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.Coupon).getVisibility());
        // The coupon is shown as a whole number ("10 EGP"), but totals are shown as floats ("185.0
        // EGP").
        assertEquals("10 EGP", text(delivery, R.id.CouponVal));
        assertEquals("185.0 EGP", text(delivery, R.id.totalCost));
        // 185 − 10 + 15 shipping = 190.
        assertEquals("190.0 EGP", text(delivery, R.id.net));

        Config.SetCoupon(context(), 3, 500);
        OrderTotalItems pickup = cartScreen(null);
        assertEquals(View.GONE, pickup.findViewById(R.id.shippingLinearLayout).getVisibility());
        // A coupon of 500 is capped at the order's 185, so with no shipping the net is 0.0.
        assertEquals("185 EGP", text(pickup, R.id.CouponVal));
        assertEquals("0.0 EGP", text(pickup, R.id.net));

        // After SetCoupon with zeros, the coupon row is hidden.
        Config.SetCoupon(context(), 0, 0);
        OrderTotalItems noCoupon = cartScreen(null);
        assertEquals(View.GONE, noCoupon.findViewById(R.id.Coupon).getVisibility());
    }

    @Test
    public void deletingTheCartsLastLineClosesIt() {
        cart();
        OrderTotalItems screen = cartScreen(null);
        ListView lines = (ListView) screen.findViewById(R.id.listview);
        assertEquals(2, lines.getAdapter().getCount());
        // The screen has two lines, one for item 11 and one for item 12. Deleting one leaves the
        // screen open.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.delete).performClick();
        assertEquals(1, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());
        assertFalse(screen.isFinishing());
        // Deleting the last remaining line closes the screen.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.delete).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theKeptCartComesBackWithItsItemsLinesOptionsAndPrices() {
        cart();
        OrderItem.UpdateAllCost(1);
        Config.SaveOrders(context());
        // Strings are kept rather than references, because the clear() calls below empty these
        // same map objects.
        String order = Config.RestaurantOrder.toString(), names = Config.ItemsNames.toString();
        // All three maps are cleared, so every assert after GetOrders can only pass if the values
        // come back from storage.
        Config.RestaurantOrder.clear();
        Config.RestaurantOrderPrices.clear();
        Config.ItemsNames.clear();
        Config.GetOrders(context());
        assertEquals(order, Config.RestaurantOrder.toString());
        assertEquals(names, Config.ItemsNames.toString());
        // The total of 185 that UpdateAllCost wrote before saving is there again after loading.
        assertEquals(185f, Config.RestaurantOrderPrices.get(1), 0.001);

        Config.ClearOrders(context());
        // Memory is emptied again, so the empty result has to come from ClearOrders having wiped
        // storage.
        Config.RestaurantOrder.clear();
        Config.GetOrders(context());
        assertTrue(Config.RestaurantOrder.isEmpty());
    }
}
