package com.zallevio.penguAdmin;

import static com.zallevio.penguAdmin.Cashier.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.zallevio.penguAdmin.Helpers.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the start, and the login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void withNothingSavedTheLoginScreenFollowsAfterThreeSeconds() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(2900);
        assertNull(org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity());
        idle(200);
        follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSavedLoginShowsTheBranchAndLoadsTheMenu() {
        Splash splash = loggedIn();
        assertEquals("فرع المعادى", ((TextView) splash.findViewById(R.id.b_name)).getText().toString());
        assertEquals("[بيتزا, مشروبات]", Config.CategoryName.toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.main_list).getVisibility());
    }
}
