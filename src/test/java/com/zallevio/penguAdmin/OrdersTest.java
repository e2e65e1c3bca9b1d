/*
 * Exercises the cashier's order screens: the current and past order lists, and an order's details
 * with its steps. The steps covered are approve, cancel, pay, hand over to the client or a driver,
 * and edit, along with history, receipt and the kitchen screen. Helpers open the current orders
 * from the splash screen, find an order's row by the id ending its title, and click dialog
 * buttons. Orders are changed both through the UI and by calling the service directly. stored
 * reads an order back so the status codes written can be checked: 2 preparing, 5 with driver, 6
 * handed to client, 7 cancelled.
 */
package com.zallevio.penguAdmin;

import static com.zallevio.penguAdmin.Cashier.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevio.penguAdmin.Helpers.Config;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order lists, an order's details and steps, the kitchen screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersTest {

    @Before
    public void setUp() {
        reset();
    }

    /**
     * The address button opens the current orders; the list loads asynchronously, so this waits
     * for its adapter.
     */
    static MyOrdersActivity currentOrders(Splash splash) {
        splash.findViewById(R.id.address).performClick();
        MyOrdersActivity orders = follow(splash, MyOrdersActivity.class);
        waitFor(() -> orders.listView.getAdapter() != null);
        return orders;
    }

    static View row(MyOrdersActivity orders, int position) {
        // Builds a fresh row view from the adapter, so the row can be checked whether or not the
        // list has laid it out.
        return orders.listView.getAdapter().getView(position, null, orders.listView);
    }

    /** The current order's details, opened from its row in the current orders. */
    static OrderDetails details(String orderID) {
        MyOrdersActivity orders = currentOrders(loggedIn());
        for (int i = 0; i < orders.listView.getAdapter().getCount(); i++) {
            // Row titles end in the order id, for example "رقم الطلب : 1001". The leading space
            // stops "1001" matching an id such as "11001".
            if (text(row(orders, i), R.id.name).endsWith(" " + orderID)) {
                orders.listView.performItemClick(null, i, i);
                return follow(orders, OrderDetails.class);
            }
        }
        throw new AssertionError("no current order " + orderID);
    }

    static void placeOrderAtTheService() throws Exception {
        // Places a pickup order for item 21, one of it at 15.0. The JSON is URL-encoded because
        // its braces and quotes travel in a form body.
        service("PlaceOrder", "confirm=true&DeliveryMethod=Branch&orders="
                + URLEncoder.encode("{\"21\":[[\"1\",\"15.0\"]]}", "UTF-8"));
    }

    /** The dialog's button, clicked, with the dialog's own messages run. */
    static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Lets the work the click posts run before the test goes on.
        idle(10);
    }

    static void backToCurrentOrders(Activity from) {
        // The details screen goes back to the current orders only after a delay, so the clock is
        // moved past it first. The list is reopened with type "new" and the details screen
        // finishes.
        idle(2100);
        MyOrdersActivity orders = follow(from, MyOrdersActivity.class);
        assertEquals("new", orders.getIntent().getStringExtra("type"));
        assertTrue(from.isFinishing());
    }

    @Test
    public void currentOrdersListInAGridWhoseColumnsAreKeptReloadAndOpenAnOrder() throws Exception {
        Splash splash = loggedIn();
        MyOrdersActivity orders = currentOrders(splash);
        assertEquals("الطلبات الحالية", text(orders, R.id.title));
        // Four current orders are seeded.
        assertEquals(4, orders.listView.getAdapter().getCount());
        orders.findViewById(R.id.grid_col_id).performClick();
        waitFor(() -> orders.listView.getNumColumns() == 2);
        MyOrdersActivity again = currentOrders(splash);
        // Reopening the list keeps two columns, so the layout choice outlives the screen.
        waitFor(() -> again.listView.getNumColumns() == 2);

        placeOrderAtTheService();
        // A new order appears after ten seconds, with no user action.
        idle(10000);
        waitFor(() -> again.listView.getAdapter().getCount() == 5);
        placeOrderAtTheService();
        // With the activity stopped, the sixth order has to come from pull-to-refresh. That
        // listener is private, so it is read by reflection from mListener and called directly.
        again.onStop();
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(again.findViewById(R.id.swipe_container))).onRefresh();
        waitFor(() -> again.listView.getAdapter().getCount() == 6);

        // The last of the six rows opens order 1001.
        again.listView.performItemClick(null, 5, 5);
        OrderDetails details = follow(again, OrderDetails.class);
        assertEquals("1001", details.getIntent().getStringExtra("OrderID"));
        assertEquals("محمد على", text(details, R.id.client_name));
    }

    @Test
    public void aScrollAfterAReloadAddsNoRowTwiceAndTheNextReloadStillFillsTheList() throws Exception {
        MyOrdersActivity orders = currentOrders(loggedIn());
        idle(10000);
        waitFor(() -> orders.listView.getAdapter().getCount() == 4 && !orders.swipeRefreshLayout.isRefreshing());
        // Marking a refresh as running, then ending a scroll, recreates a scroll during a reload.
        // The count must stay 4, with no row added twice.
        orders.swipeRefreshLayout.setRefreshing(true);
        scrollStops(orders.listView);
        waitFor(() -> !orders.swipeRefreshLayout.isRefreshing());
        assertEquals(4, orders.listView.getAdapter().getCount());
        idle(10000);
        // A later timed reload still leaves exactly the four orders.
        waitFor(() -> orders.listView.getAdapter().getCount() == 4);
    }

    @Test
    public void rowsSayWhetherAnOrderIsPaidItsStatusAndHowItIsHandedOver() {
        MyOrdersActivity orders = currentOrders(loggedIn());
        // Row 0 is order 1004: ready, paid, for delivery. Row 3 is a new order, unpaid, for pickup
        // at the branch.
        View ready = row(orders, 0), received = row(orders, 3);
        assertEquals("رقم الطلب : 1004", text(ready, R.id.name));
        assertEquals("جاهز", text(ready, R.id.status));
        assertEquals(View.VISIBLE, ready.findViewById(R.id.Paid).getVisibility());
        assertEquals(View.GONE, ready.findViewById(R.id.nonPaid).getVisibility());
        assertEquals("توصيل", text(ready, R.id.deliver_type));
        assertEquals("جارى استلام الطلب", text(received, R.id.status));
        assertEquals(View.VISIBLE, received.findViewById(R.id.nonPaid).getVisibility());
        assertEquals("استلام من الفرع", text(received, R.id.deliver_type));
        assertEquals("60 جنية", text(ready, R.id.net));

        Splash splash = loggedIn();
        // The orders button opens the past orders, whose first row is delivered.
        splash.findViewById(R.id.orders).performClick();
        MyOrdersActivity past = follow(splash, MyOrdersActivity.class);
        waitFor(() -> past.listView.getAdapter() != null);
        assertEquals("تم التسليم", text(row(past, 0), R.id.status));
    }

    @Test
    public void aNewOrderIsApproved() throws Exception {
        OrderDetails details = details("1001");
        // The name view shows the next step for a new order, and clicking it asks to approve.
        assertEquals("جارى استلام الطلب", text(details, R.id.name));
        assertEquals(View.VISIBLE, details.findViewById(R.id.cancel_order).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.nonPaid).getVisibility());
        details.findViewById(R.id.name).performClick();
        click(R.id.bu_yes);
        waitFor(() -> "جارى التحضير".equals(text(details, R.id.name)));
        // Approval writes status "2" to the stored order.
        assertEquals("2", stored("1001").getString("status"));
        backToCurrentOrders(details);
    }

    @Test
    public void theStatusPollShowsAStepTakenElsewhere() throws Exception {
        OrderDetails details = details("1001");
        int threads = networkThreads();
        // Four five-second polls, each awaited until the screen's open-request count is back to 0.
        // An unchanged thread count shows all polls reuse one request queue.
        for (int poll = 0; poll < 4; poll++) {
            idle(5000);
            waitFor(() -> details.VolleyCurrentConnection == 0);
        }
        assertEquals("the polls share one queue", threads, networkThreads());
        service("ApproveOrder", "OrderID=1001");
        // An approval made at the service shows up on the next poll, and the cancel button is then
        // hidden.
        idle(5000);
        waitFor(() -> "جارى التحضير".equals(text(details, R.id.name)));
        assertEquals(View.GONE, details.findViewById(R.id.cancel_order).getVisibility());
    }

    @Test
    public void aNewOrderIsCancelledButNotOnceItHasMovedOn() throws Exception {
        OrderDetails details = details("1001");
        details.findViewById(R.id.cancel_order).performClick();
        click(R.id.bu_yes);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linear_status_change_2).getVisibility() == View.VISIBLE);
        backToCurrentOrders(details);
        // Cancelling writes status "7".
        assertEquals("7", stored("1001").getString("status"));

        reset();
        OrderDetails late = details("1001");
        // Approving at the service before the cancel click moves the order on. The cancel is then
        // refused with a toast, and status stays "2".
        service("ApproveOrder", "OrderID=1001");
        late.findViewById(R.id.cancel_order).performClick();
        click(R.id.bu_yes);
        waitFor(() -> "لا يمكن استلام الطلب لان العميل قام بالغاؤة ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", stored("1001").getString("status"));
    }

    @Test
    public void whichStepsAnOrderOffersFollowsItsStatusAndHandover() {
        OrderDetails inOven = details("1002");
        assertEquals("فى الفرن", text(inOven, R.id.name));
        assertEquals(View.GONE, inOven.findViewById(R.id.edit_order).getVisibility());
        // Order 1002 is in the oven: editing is hidden, the remaining time shows as 12 minutes,
        // and the address is shown.
        assertEquals("12\nدقائق", text(inOven, R.id.status));
        assertEquals(View.VISIBLE, inOven.findViewById(R.id.address_l).getVisibility());
        // A ready pickup offers hand-over to the client; a ready delivery offers hand-over to a
        // driver.
        assertEquals("تسليم للعميل", text(details("1003"), R.id.name));
        OrderDetails delivery = details("1004");
        assertEquals("تسليم للسائق", text(delivery, R.id.name));
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.DiscountLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.Paid).getVisibility());
    }

    @Test
    public void anUnpaidPickupIsPaidFirstThenHandedToTheClient() throws Exception {
        OrderDetails details = details("1003");
        details.findViewById(R.id.name).performClick();
        click(R.id.confirm_pay);
        // Confirming payment before picking a method only shows a toast asking to choose one.
        assertEquals("برجاء اختيار طريقة السداد", ShadowToast.getTextOfLatestToast());
        click(R.id.pay_cash);
        click(R.id.confirm_pay);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bu_yes_2) != null);
        // Paying in cash first marks the order paid; the hand-over confirm then sets status "6".
        assertEquals("1", stored("1003").getString("Paid"));
        click(R.id.bu_yes_2);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.deliver_done).getVisibility() == View.VISIBLE);
        assertEquals("6", stored("1003").getString("status"));
        backToCurrentOrders(details);
    }

    @Test
    public void aDeliveryIsHandedToTheChosenDriver() throws Exception {
        OrderDetails details = details("1004");
        details.findViewById(R.id.name).performClick();
        ListView drivers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.my_driver_list);
        // The driver list loads two drivers, and the second panel stays hidden until one is
        // picked.
        waitFor(() -> drivers.getAdapter() != null && drivers.getAdapter().getCount() == 2);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.linear_status_dis_2).getVisibility());
        drivers.performItemClick(null, 1, 1);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linear_status_change_10).getVisibility() == View.VISIBLE);
        JSONObject order = stored("1004");
        // Picking the second driver writes status "5" and that driver's name.
        assertEquals("5", order.getString("status"));
        assertEquals("مصطفى السائق", order.getString("DriverName"));
        backToCurrentOrders(details);
    }

    @Test
    public void anOrderIsEditedAndTheConfirmedEditReplacesIt() throws Exception {
        OrderDetails details = details("1001");
        details.findViewById(R.id.edit_order).performClick();
        FoodMenu menu = follow(details, FoodMenu.class);
        // Editing opens the menu with the old id set and the cart rebuilt from order 1001.
        assertEquals("1001", Config.OldOrderID);
        assertEquals("{11=[[2, 50, {\"ID\":\"102\",\"Name\":\"كبير\",\"Price\":\"20\"}]]}",
                Config.RestaurantOrder.get(1).toString());
        // The rebuilt line is quantity 2 at base 50 with the large option at 20, so (50 + 20) × 2
        // = 140.
        assertEquals(140.0f, Config.RestaurantOrderPrices.get(1), 0.001);

        idle(800);
        OrderingTest.openItem(menu, 1).findViewById(R.id.buy).performClick();
        resume(menu);
        menu.findViewById(R.id.CompleteOrder).performClick();
        OrderTotalItems cart = follow(menu, OrderTotalItems.class);
        cart.findViewById(R.id.Confirm).performClick();
        ConfirmOrder confirm = follow(cart, ConfirmOrder.class);
        // The confirm screen is prefilled with the order's client.
        waitFor(() -> text(confirm, R.id.name_clint).equals("محمد على"));
        confirm.findViewById(R.id.buy).performClick();
        OrderDone done = follow(confirm, OrderDone.class);
        // The confirmed edit keeps id 1001 rather than making a new order.
        assertEquals("1001", done.getIntent().getStringExtra("OrderID"));
        JSONObject order = stored("1001");
        assertEquals("paid by visa, as before", "2", new JSONObject(service("EditOrder", "OrderID=1001")).getString("PayType"));
        // The stored order now has two items, and its last history entry reads as edited.
        assertEquals(2, order.getJSONArray("items").length());
        JSONArray history = order.getJSONArray("History");
        assertEquals("تم تعديل الطلب", history.getJSONObject(history.length() - 1).getString("Title"));
    }

    @Test
    public void anOrdersHistoryAndReceiptOpenFromItsDetails() {
        OrderDetails details = details("1002");
        details.findViewById(R.id.history).performClick();
        OrderHistory history = follow(details, OrderHistory.class);
        // Order 1002 has one history entry, its sending.
        assertEquals(1, history.listView.getAdapter().getCount());
        assertEquals("تم ارسال الطلب", text(history.listView.getAdapter().getView(0, null, history.listView), R.id.title));
        details.findViewById(R.id.print_id_img).performClick();
        printWebView print = follow(details, printWebView.class);
        // The receipt screen loads Config.GetReceipt followed by the order id in a WebView.
        assertEquals(Config.GetReceipt + "1002",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) print.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void theKitchenScreenListsPendingAndReadyOrdersEveryTenSeconds() throws Exception {
        Splash splash = loggedIn();
        splash.findViewById(R.id.screen).performClick();
        int threads = networkThreads();
        ScreenActivity screen = follow(splash, ScreenActivity.class);
        waitFor(() -> screen.listview2.getAdapter() != null);
        // listview1 holds the ready orders 1003 (unpaid) and another that is paid; listview2 holds
        // the one pending order.
        assertEquals(2, screen.listview1.getAdapter().getCount());
        assertEquals(1, screen.listview2.getAdapter().getCount());
        View ready = screen.listview1.getAdapter().getView(0, null, screen.listview1);
        assertEquals("1003", text(ready, R.id.OrderID));
        assertEquals("غير مسدد", text(ready, R.id.Paid));
        assertEquals("مسدد", text(screen.listview1.getAdapter().getView(1, null, screen.listview1), R.id.Paid));

        service("ApproveOrder", "OrderID=1001");
        // After 1001 is approved at the service, the next ten-second reload shows two pending
        // orders while the ready list is unchanged.
        idle(10000);
        waitFor(() -> screen.listview2.getAdapter().getCount() == 2);
        assertEquals(2, screen.listview1.getAdapter().getCount());

        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        // Destroying the screen must bring the network threads back to the count from before it
        // opened.
        waitFor(() -> networkThreads() == threads);
    }
}
