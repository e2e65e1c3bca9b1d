/*
 * Robolectric tests that drive checkout through the real activities with the Cashier helpers.
 * confirm builds a cart through FoodMenu and OrderTotalItems and returns ConfirmOrder once its
 * content is shown. The tests then check the client lookup, the order the service stored,
 * OrderDone's navigation, receipt printing, a printer that does not answer, and the saved printer
 * size. Each test starts from reset, which puts back the service's seed data and clears Config's
 * static cart, so the order the tests run in does not matter.
 */
package com.zallevio.penguAdmin;

import static com.zallevio.penguAdmin.Cashier.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;

import com.zallevio.penguAdmin.Helpers.Config;

import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order, the order placed, its receipt and the printer size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutTest {

    @Before
    public void setUp() {
        // Config keeps the cart and menu in static fields. Without this reset, one test's cart
        // would carry into the next.
        reset();
    }

    /** ConfirmOrder for a cart of two margheritas and one vegetable pizza, priced by the service. */
    static ConfirmOrder confirm(int orderType) {
        // orderType is the dialog button that OrderingTest.newOrder presses. In the tests below,
        // BUTTON_NEGATIVE gives a Delivery order with the address block shown, and BUTTON_POSITIVE
        // gives a Branch order with it hidden.
        FoodMenu menu = OrderingTest.newOrder(loggedIn(), orderType);
        OrderItem item = OrderingTest.openItem(menu, 0);
        // Raising the amount before buy makes the first item count two, while the second item
        // stays at one.
        item.findViewById(R.id.add_total).performClick();
        item.findViewById(R.id.buy).performClick();
        OrderingTest.openItem(menu, 1).findViewById(R.id.buy).performClick();
        // Brings FoodMenu back as the system would once the item screens have finished, before
        // CompleteOrder is tapped.
        resume(menu);
        menu.findViewById(R.id.CompleteOrder).performClick();
        OrderTotalItems cart = follow(menu, OrderTotalItems.class);
        cart.findViewById(R.id.Confirm).performClick();
        ConfirmOrder confirm = follow(cart, ConfirmOrder.class);
        // The container becomes visible only after the service's priced answer has arrived, so the
        // assertions that follow see real totals.
        waitFor(() -> confirm.findViewById(R.id.activity_container).getVisibility() == View.VISIBLE);
        return confirm;
    }

    @Test
    public void aFoundClientsDeliveryOrderIsPlacedAndTheCartCleared() throws Exception {
        ConfirmOrder confirm = confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("فرع المعادى", text(confirm, R.id.toolbar_title));
        // This delivery order shows a net of 160.0, which is 15 more than its 145.0 total.
        assertEquals("145.0 EGP", text(confirm, R.id.totalCost));
        assertEquals("160.0 EGP", text(confirm, R.id.net));
        // Three pizzas give two rows, one per distinct item.
        assertEquals(2, ((ListView) confirm.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.address_clint).getVisibility());

        ((EditText) confirm.findViewById(R.id.clint_phone)).setText("01111111111");
        confirm.findViewById(R.id.search_clint).performClick();
        waitFor(() -> text(confirm, R.id.name_clint).equals("محمد على"));
        ((EditText) confirm.findViewById(R.id.address)).setText("شارع 9");
        // Choosing the third address type relabels the floor field. idle(10) lets the spinner's
        // selection callback run on the looper before the label is read.
        confirm.address_type.setSelection(2);
        idle(10);
        assertEquals("رقم المكتب", text(confirm, R.id.floor_label));
        ((EditText) confirm.findViewById(R.id.floor)).setText("4");
        confirm.findViewById(R.id.pay_visa).performClick();
        confirm.findViewById(R.id.buy).performClick();
        OrderDone done = follow(confirm, OrderDone.class);

        String orderID = done.getIntent().getStringExtra("OrderID");
        assertEquals(orderID, text(done, R.id.order_id));
        // OrderDone prints the net without decimals, so 160.0 becomes "160".
        assertEquals("160 EGP", text(done, R.id.net));
        assertTrue(Config.RestaurantOrder.isEmpty());
        // The default "x" tells a missing key apart from the saved cart being cleared to "".
        assertEquals("", done.getSharedPreferences("Login", 0).getString("RestaurantOrder", "x"));
        JSONObject order = stored(orderID);
        assertEquals("محمد على", order.getString("ClientName"));
        assertEquals("Delivery", order.getString("DeliveryMethod"));
        // The stored address is the street and the floor joined by one space.
        assertEquals("شارع 9 4", order.getString("Address"));
        assertEquals(2, order.getJSONArray("items").length());
    }

    @Test
    public void anUnknownPhoneAsksForANewClientWhoIsStoredWithTheOrder() throws Exception {
        ConfirmOrder confirm = confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, confirm.findViewById(R.id.address_clint).getVisibility());
        confirm.findViewById(R.id.search_clint).performClick();
        // Searching with an empty phone only marks the field and sends nothing.
        assertNotNull(((EditText) confirm.findViewById(R.id.clint_phone)).getError());

        ((EditText) confirm.findViewById(R.id.clint_phone)).setText("01099999999");
        confirm.findViewById(R.id.search_clint).performClick();
        // An unknown phone reveals the new-client form and hides the current-client block.
        waitFor(() -> confirm.findViewById(R.id.name_phone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, confirm.findViewById(R.id.current_client_linear).getVisibility());
        ((EditText) confirm.findViewById(R.id.clint_name)).setText("عميل جديد");
        ((EditText) confirm.findViewById(R.id.phone_clint)).setText("01099999999");
        confirm.findViewById(R.id.buy).performClick();
        OrderDone done = follow(confirm, OrderDone.class);
        JSONObject order = stored(done.getIntent().getStringExtra("OrderID"));
        assertEquals("عميل جديد", order.getString("ClientName"));
        assertEquals("01099999999", order.getString("ClientPhone"));
        assertEquals("Branch", order.getString("DeliveryMethod"));
    }

    @Test
    public void aPhoneChangedAfterTheLookupOrdersForTheClientItNowNames() throws Exception {
        ConfirmOrder confirm = confirm(DialogInterface.BUTTON_POSITIVE);
        ((EditText) confirm.findViewById(R.id.clint_phone)).setText("01111111111");
        confirm.findViewById(R.id.search_clint).performClick();
        waitFor(() -> text(confirm, R.id.name_clint).equals("محمد على"));
        ((EditText) confirm.findViewById(R.id.clint_phone)).setText("01222222222");
        confirm.findViewById(R.id.buy).performClick();
        OrderDone done = follow(confirm, OrderDone.class);
        // The order goes to the client the phone names when buy is tapped, not to the one found by
        // the earlier lookup.
        assertEquals("سارة حسن", stored(done.getIntent().getStringExtra("OrderID")).getString("ClientName"));
    }

    static OrderDone orderDone() {
        // Opens OrderDone directly with fixed extras, skipping checkout. The items travel as one
        // JSON string with a single row whose totalPrice is 45.
        Intent intent = new Intent(context(), OrderDone.class);
        intent.putExtra("OrderID", "1003");
        intent.putExtra("Net", "45");
        intent.putExtra("items", "[{\"ItemName\":\"بيتزا بالخضار\",\"MainItemPhoto\":\"\",\"SubItemsNames\":\"وسط\",\"Amount\":\"1\",\"totalPrice\":\"45\"}]");
        return Robolectric.buildActivity(OrderDone.class, intent).setup().get();
    }

    @Test
    public void orderDoneLeadsToANewOrderHomeTheReceiptAndBackToTheCurrentOrders() {
        loggedIn();
        OrderDone done = orderDone();
        assertEquals("45 EGP", text(done, R.id.net));
        assertEquals(1, ((ListView) done.findViewById(R.id.listview)).getAdapter().getCount());
        // Share starts a new order in FoodMenu, follow goes to Splash, and print opens
        // printWebView on Config.GetReceipt plus the order number.
        done.findViewById(R.id.share).performClick();
        follow(done, FoodMenu.class);
        done.findViewById(R.id.follow).performClick();
        follow(done, Splash.class);
        done.findViewById(R.id.print_receipt).performClick();
        printWebView print = follow(done, printWebView.class);
        assertEquals(Config.GetReceipt + "1003", shadowOf((WebView) print.findViewById(R.id.webView1)).getLastLoadedUrl());
        back(print);
        follow(print, Splash.class);
        // Nothing left after the taken intent shows that one back press started exactly one
        // screen.
        assertNull("one back, one screen", next(print, true));

        back(done);
        // Back from OrderDone opens the current orders list instead of returning to checkout.
        MyOrdersActivity orders = follow(done, MyOrdersActivity.class);
        assertEquals("الطلبات الحالية", text(orders, R.id.title));
        assertNull("one back, one screen", next(done, true));
    }

    @Test
    public void printSendsTheReceiptToThePrinterAndGoesBackToTheMainList() {
        loggedIn();
        // The printer server's body before printing. The last assertion requires it to have
        // changed, which proves the receipt reached the printer.
        String before = post("http://localhost:5000/", null);
        OrderDone done = orderDone();
        done.findViewById(R.id.print_receipt).performClick();
        printWebView print = follow(done, printWebView.class);
        WebView web = (WebView) print.findViewById(R.id.webView1);
        assertEquals(View.GONE, print.findViewById(R.id.print_bu).getVisibility());
        // The page is never loaded here, so onPageFinished is called by hand. The print button
        // appears only after that call.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, print.findViewById(R.id.print_bu).getVisibility());
        print.findViewById(R.id.print_bu).performClick();
        waitFor(() -> "تم طباعة الفاتورة".equals(ShadowToast.getTextOfLatestToast()));
        follow(print, Splash.class);
        assertNotEquals(before, post("http://localhost:5000/", null));
    }

    @Test
    public void aSlowPrinterDoesNotHoldTheScreenAndAFailedPrintLeavesItOpen() throws Exception {
        // Port 0 gets a free port. The thread accepts one connection, holds it three seconds
        // without answering, then closes it.
        ServerSocket printer = new ServerSocket(0);
        context().getSharedPreferences("Printer", 0).edit().putString("url", "http://localhost:" + printer.getLocalPort() + "/").commit();
        Thread slow = new Thread(() -> {
            try (ServerSocket closed = printer; Socket connection = printer.accept()) {
                Thread.sleep(3000);
            } catch (Exception ignored) {
            }
        });
        slow.start();
        printWebView print = Robolectric.buildActivity(printWebView.class, new Intent().putExtra("OrderID", "1003")).setup().get();
        long start = System.currentTimeMillis();
        print.findViewById(R.id.print_bu).performClick();
        // A tap that returns within two seconds shows that printing does not block the main
        // thread.
        assertTrue("the tap comes back at once", System.currentTimeMillis() - start < 2000);
        slow.join();
        // The pause and idle let any result the failed print posted reach the main looper. The
        // screen must still be open and no toast shown.
        Thread.sleep(500);
        idle(100);
        assertFalse(print.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePrinterSizeIsKeptAndTheReceiptScreenScalesByIt() {
        Splash splash = loggedIn();
        splash.findViewById(R.id.printer_Setting_id).performClick();
        View sizeDialog = dialog().findViewById(R.id.printer_size).getRootView();
        ((EditText) sizeDialog.findViewById(R.id.printer_size)).setText("90");
        sizeDialog.findViewById(R.id.print_size_bu).performClick();
        assertEquals("90", splash.getSharedPreferences("Printer", 0).getString("size", ""));

        // Clearing the static value shows that Splash or printWebView reads the size back from the
        // "Printer" preferences.
        Config.PrinterSize = "";
        Robolectric.buildActivity(Splash.class).setup();
        Robolectric.buildActivity(printWebView.class, new Intent().putExtra("OrderID", "1003")).setup();
        assertEquals("90", Config.PrinterSize);
    }
}
