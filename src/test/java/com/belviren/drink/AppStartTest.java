/*
 * Checks that the splash screen leads to MainActivity and that its bottom navigation switches
 * among four fragments. It also holds waitForNextActivity, which the other tests use to wait for a
 * screen to start another one while background threads finish their work.
 */
package com.belviren.drink;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.belviren.drink.activity.FirstScreenActivity;
import com.belviren.drink.activity.MainActivity;
import com.belviren.drink.fragment.Fragment1;
import com.belviren.drink.fragment.Fragment2;
import com.belviren.drink.fragment.Fragment3;
import com.belviren.drink.fragment.Fragment5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Runs the main looper and lets background threads answer until the activity starts another one. */
    static Intent waitForNextActivity(android.app.Activity activity) throws InterruptedException {
        // Each of up to 300 rounds advances the main looper by 100 ms and sleeps 10 ms of real
        // time. That adds up to 30 seconds of looper time before null is returned.
        // getNextStartedActivity consumes the intent it returns.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void splashLeadsToMainActivityWithFourTabs() throws Exception {
        // The three permissions are granted before the splash screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        FirstScreenActivity splash = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();

        Intent next = waitForNextActivity(splash);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent the splash screen started, so it receives the same
        // extras.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(4, navigation.getMenu().size());
        Class<?>[] fragments = {Fragment1.class, Fragment2.class, Fragment3.class, Fragment5.class};
        int[] tabs = {R.id.na_home, R.id.na_channel, R.id.na_workbench, R.id.na_me};
        // After each tab is selected and the looper idles, every fragment of the four listed
        // classes must be visible only if it belongs to that tab. For example, at i = 1
        // (na_channel) only Fragment2 is visible. Fragments of other classes are ignored.
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (Arrays.asList(fragments).contains(fragment.getClass())) {
                    assertEquals(fragment.getClass() == fragments[i], fragment.isVisible());
                }
            }
        }
    }
}
