package com.zallevio.penguAdmin;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the launcher activity Splash against the stand-ins, lets its
 * timers and requests run and follows each activity it starts; on the login screen it logs in with
 * -Demail and -Dpassword when they are given. Then it saves target/start.png and prints the texts
 * of the screen in front. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class Start {

    @Test
    public void start() throws Exception {
        // The printer url is set before Splash starts, so its first requests already read it.
        Cashier.context().getSharedPreferences("Printer", 0).edit().putString("url", "http://localhost:5000/").commit();
        String email = System.getProperty("email"), password = System.getProperty("password");
        Activity front = Robolectric.buildActivity(Splash.class).setup().get();
        // At most ten screens are followed, so a loop of activities still ends.
        for (int step = 0; step < 10; step++) {
            // Wait up to 3 s of wall time per screen, moving the looper 100 ms per pass, until
            // front starts an activity.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end && Cashier.next(front, false) == null) {
                Cashier.idle(100);
                Thread.sleep(30);
            }
            Intent next = Cashier.next(front, true);
            // If no new activity started, front is the last screen.
            if (next == null) {
                break;
            }
            front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            if (front instanceof LoginActivity && email != null) {
                ((EditText) front.findViewById(R.id.email)).setText(email);
                ((EditText) front.findViewById(R.id.password)).setText(password);
                front.findViewById(R.id.login).performClick();
                // Log in once only, even if the login screen comes back.
                email = null;
            }
        }
        File shot = new File("target/start.png");
        Cashier.screenshot(front, shot);
        System.out.println("Screen in front: " + front.getClass().getSimpleName() + " (" + shot.getAbsolutePath() + ")");
        for (String text : Cashier.texts(front)) {
            System.out.println("  " + text);
        }
    }
}
