/*
 * Covers the remaining screens and helpers: the daily cash report with its two panels and per-user
 * list, and the comments screen with paging. It also covers push messages turned into
 * notifications, bitmaps loaded from a URL, the login flag kept by Session, and four row adapters
 * built straight from string lists. Most tests start from the logged-in splash screen. Others
 * build an activity or service directly with Robolectric, so setUp resets shared state before each
 * one.
 */
package com.zallevio.penguAdmin;

import static com.zallevio.penguAdmin.Cashier.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zallevio.penguAdmin.Helpers.Config;
import com.zallevio.penguAdmin.Helpers.MyFirebaseMessagingService;
import com.zallevio.penguAdmin.adapters.PocketAdapter;
import com.zallevio.penguAdmin.adapters.PocketAdapterHeadline;
import com.zallevio.penguAdmin.adapters.RestaurantsListAdapter;
import com.zallevio.penguAdmin.adapters.offersListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The cash report, comments, push messages and the app's other parts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void theDailyCashReportShowsTheDaysFiguresInTwoPanelsAndEachUser() {
        Splash splash = loggedIn();
        // The logoutlinear view opens the DailyPocket report.
        splash.findViewById(R.id.logoutlinear).performClick();
        DailyPocket pocket = follow(splash, DailyPocket.class);
        // Waits for the report's data, since the cashier's name is filled in only after it loads.
        waitFor(() -> text(pocket, R.id.name).equals("أحمد الكاشير"));
        assertEquals("1", text(pocket, R.id.onlineBranchCurrentCount));
        assertEquals("140", text(pocket, R.id.onlineBranchCurrentTotal));
        assertEquals("120", text(pocket, R.id.onlineDeliveryCurrentTotal));
        assertEquals("20", text(pocket, R.id.branchDoneTotal));
        assertEquals("325", text(pocket, R.id.totalAmount));
        // Only one panel shows at a time; the second button reveals l2 and hides l1.
        assertEquals(View.GONE, pocket.findViewById(R.id.l2).getVisibility());
        pocket.findViewById(R.id.l2_button).performClick();
        assertEquals(View.VISIBLE, pocket.findViewById(R.id.l2).getVisibility());
        assertEquals(View.GONE, pocket.findViewById(R.id.l1).getVisibility());
        assertEquals("60", text(pocket, R.id.TotalCollectedVisa));
        ListView users = (ListView) pocket.findViewById(R.id.listview);
        // Three user rows; the first is the cashier with 20 in cash, the second a delivery user.
        assertEquals(3, users.getAdapter().getCount());
        View cashier = users.getAdapter().getView(0, null, users);
        assertEquals("كاشير", text(cashier, R.id.type));
        assertEquals("20", text(cashier, R.id.cash));
        assertEquals("توصيل", text(users.getAdapter().getView(1, null, users), R.id.type));
    }

    @Test
    public void commentsShowTheHeaderRatingAndPageAsTheListScrolls() throws Exception {
        loggedIn();
        // The comments screen takes the branch's id, name, photo, rating and count as extras.
        Intent intent = new Intent(context(), Comments.class);
        intent.putExtra("RestaurantID", "1");
        intent.putExtra("RestaurantName", "فرع المعادى");
        intent.putExtra("RestaurantPhoto", "branch.png");
        intent.putExtra("RestaurantRate", "4.5");
        intent.putExtra("RestaurantCount", "7");
        int threads = networkThreads();
        org.robolectric.android.controller.ActivityController<Comments> screen = Robolectric.buildActivity(Comments.class, intent).setup();
        Comments comments = screen.get();
        assertEquals("7 تقييم", text(comments, R.id.rate_count));
        assertEquals(4.5f, ((RatingBar) comments.findViewById(R.id.rate)).getRating(), 0.01);
        assertNotNull(view(comments, "فرع المعادى"));
        waitFor(() -> comments.listView.getAdapter() != null);
        // Only the first page of comments loads: 5 of the branch's 7.
        assertEquals(5, comments.adapter.getCount());
        assertEquals("ممتاز", text(comments.adapter.getView(0, null, comments.listView), R.id.comment));

        // Scrolling to the fifth row and stopping there loads the next page, bringing the count to
        // 7.
        comments.listView.setSelection(4);
        waitFor(() -> comments.listView.getLastVisiblePosition() >= 4);
        scrollStops(comments.listView);
        waitFor(() -> comments.adapter.getCount() == 7);
        screen.destroy();
        // Destroying the screen must release its network threads.
        waitFor(() -> networkThreads() == threads);

        // Branch 2 has no comments: the loading footer is removed and the adapter stays null even
        // after a scroll.
        Comments none = Robolectric.buildActivity(Comments.class, intent.putExtra("RestaurantID", "2")).setup().get();
        waitFor(() -> none.listView.getFooterViewsCount() == 0);
        scrollStops(none.listView);
        assertNull("a branch without comments has no rows", none.adapter);
    }

    @Test
    public void aPushMessageBecomesANotificationThatOpensTheAppWithItsExtras() {
        Intent message = new Intent(context(), MyFirebaseMessagingService.class);
        message.putExtra("from", "restaurant");
        message.putExtra("title", "طلب جديد");
        message.putExtra("message", "طلب رقم 1006");
        message.putExtra("type", "order");
        // Starts the messaging service once per message with the message's fields as extras.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent(message).putExtra("title", "طلب آخر")).create().startCommand(0, 2);
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Messages with different titles produce two separate notifications.
        assertEquals("the second does not replace the first", 2, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().stream()
                .filter(shown -> "طلب جديد".equals(shown.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        // The notification opens Splash with the message type. It also carries a single_id that
        // the service sets itself, since the message has none.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
        assertEquals("order", opens.getStringExtra("type"));
        assertEquals("545", opens.getStringExtra("single_id"));
    }

    @Test
    public void imagesAreReadFromAUrl() throws Exception {
        Bitmap photo = MyFirebaseMessagingService.getBitmapFromURL(Config.imageupload + "pizza.png");
        assertEquals(200, photo.getWidth());
        // A missing image gives null rather than throwing.
        assertNull(MyFirebaseMessagingService.getBitmapFromURL(Config.imageupload + "missing.png"));
        // The activity is built but not set up, so loadImageFromURL is shown working without the
        // activity's lifecycle.
        Comments comments = Robolectric.buildActivity(Comments.class).get();
        assertEquals(200, ((BitmapDrawable) comments.loadImageFromURL(Config.imageupload + "drinks.png", "drinks")).getBitmap().getWidth());
    }

    @Test
    public void theSessionKeepsTheLoginFlag() {
        new Session(context()).setlogin(true);
        // Each check uses a fresh Session, so the flag has to be stored, not held in one instance.
        assertTrue(new Session(context()).loggin());
        new Session(context()).setlogin(false);
        assertFalse(new Session(context()).loggin());
    }

    static View bind(ArrayAdapter<String> adapter) {
        // Renders the adapter's first row with a throwaway ListView as its parent.
        return adapter.getView(0, null, new ListView(context()));
    }

    static ArrayList<String> list(String... values) {
        // Copies into a mutable ArrayList, the type the adapters take.
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void theRowAdaptersThatNoScreenUsesYetBindTheirRows() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View closed = bind(new RestaurantsListAdapter(activity, list("فرع المعادى"), list("branch.png"),
                list("شارع 9"), list("3"), list("CLOSED"), list("0225000000")));
        // Availability "CLOSED" is shown as closed, and the distance gets a " KM" suffix.
        assertEquals("مغلق", text(closed, R.id.availableg));
        assertEquals("3 KM", text(closed, R.id.kms));
        assertEquals("0225000000", text(closed, R.id.phone));
        View open = bind(new RestaurantsListAdapter(activity, list("فرع"), list("b.png"), list(""), list("1"), list("OPEN"), list("")));
        // Availability "OPEN" is shown as open.
        assertEquals("مفتوح", text(open, R.id.availableg));
        assertEquals("عرض", text(bind(new offersListAdapter(activity, list("عرض"), list("pizza.png"))), R.id.offer_name));
        View pocket = bind(new PocketAdapter(activity, list("1003"), list("أحمد"), list("501"), list("45"), list("2026-12-12")));
        assertEquals("45", text(pocket, R.id.pocket_cost));
        View headline = bind(new PocketAdapterHeadline(activity, list("رقم"), list("الموظف"), list("العميل"), list("المبلغ"), list("التاريخ")));
        assertEquals("الموظف", text(headline, R.id.pocket_employee_name_h));
    }
}
