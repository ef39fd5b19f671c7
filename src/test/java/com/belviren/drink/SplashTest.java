/*
 * Runs FirstScreenActivity against a local HTTP backend and checks its banner path: the banner
 * appears once the backend answers, the skip label counts down once a second, a tap sends a VIEW
 * intent, and the activity moves on to MainActivity when the countdown ends or when it returns to
 * the foreground. Bad banner answers must skip straight to MainActivity with the banner hidden.
 * Per-test answers are installed as extra contexts on the backend's HttpServer, reached by
 * reflection, and removed in finally because that server is shared. idleUntil, server and
 * holdAnswers are static so other tests can use them.
 */
package com.belviren.drink;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviren.drink.activity.FirstScreenActivity;
import com.belviren.drink.activity.MainActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the splash screen shows the backend's banner with its countdown, opens its link, then goes on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String BANNER_URL = "https://example.com/water";

    /** Runs the main looper and lets background threads answer until the condition holds (at most 30 s). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds, each advancing the main looper's clock by 100 ms and sleeping 10 ms of
        // real time so HTTP threads can post results. The condition is checked first, so one that
        // already holds costs no idling.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        // Granted before each test, so FirstScreenActivity already holds these permissions when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static ActivityController<FirstScreenActivity> splashWithBanner() throws Exception {
        ActivityController<FirstScreenActivity> controller = Robolectric.buildActivity(FirstScreenActivity.class).setup();
        final ImageView banner = controller.get().findViewById(R.id.iv_banner);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getVisibility() == View.VISIBLE;
            }
        });
        return controller;
    }

    @Test
    public void bannerCountsDownThenMainActivity() throws Exception {
        ActivityController<FirstScreenActivity> controller = splashWithBanner();
        FirstScreenActivity splash = controller.get();
        TextView skip = splash.findViewById(R.id.skip_view);
        // Right after the banner appears the label reads 4 s. Advancing the looper by 1000 ms
        // turns it into 3 s without yet starting any activity.
        assertEquals("4s后关闭", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("3s后关闭", skip.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The rest of the countdown must end in MainActivity, with the splash finishing itself.
        Intent next = AppStartTest.waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        controller.destroy();
    }

    @Test
    public void bannerTapOpensLinkAndReturnGoesToMainActivity() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(BANNER_URL));
        // Registers a handler for the banner's VIEW intent, so the package manager can resolve it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);

        ActivityController<FirstScreenActivity> controller = splashWithBanner();
        FirstScreenActivity splash = controller.get();
        splash.findViewById(R.id.iv_banner).performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(BANNER_URL, opened.getDataString());
        // Opening the link must not also start MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Mimics coming back from the browser. Only this return to the foreground makes the splash
        // move on.
        controller.pause().stop().restart().start().resume();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        controller.destroy();
    }

    /** The backend stand-in's HTTP server, for answers a test gives itself on one path. */
    static HttpServer server() throws Exception {
        // Backend.start() returns the running backend, and its private "server" field is read
        // reflectively. Contexts added to it affect every later request until they are removed.
        Field field = Backend.class.getDeclaredField("server");
        field.setAccessible(true);
        return (HttpServer) field.get(Backend.start());
    }

    /** The backend answers this path only once the latch opens; the test removes the path afterwards. */
    static HttpServer holdAnswers(String path, final CountDownLatch release) throws Exception {
        HttpServer server = server();
        server.createContext(path, ex -> {
            try {
                // Blocks the HTTP thread until the test counts the latch down, then hands the
                // exchange to the normal backend handler. An interrupt is wrapped in IOException
                // because that is the only checked exception handle may throw.
                release.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            Backend.start().handle(ex);
        });
        return server;
    }

    /** Serves this body for getBanner instead of the backend, for one start of the splash. */
    private static Intent splashNextWithBannerAnswer(final String body) throws Exception {
        HttpServer server = server();
        server.createContext("/api/v1/getBanner", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The declared length matches the UTF-8 byte count, and closing the stream in
                // try-with-resources completes the exchange.
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        try {
            ActivityController<FirstScreenActivity> controller = Robolectric.buildActivity(FirstScreenActivity.class).setup();
            Intent next = AppStartTest.waitForNextActivity(controller.get());
            // None of these answers may make the banner visible.
            assertEquals(View.GONE, controller.get().findViewById(R.id.iv_banner).getVisibility());
            controller.destroy();
            return next;
        } finally {
            server.removeContext("/api/v1/getBanner");
        }
    }

    @Test
    public void badBannerAnswersGoStraightToMainActivity() throws Exception {
        // An error code, an empty data array and a body that is not JSON. Each must still lead to
        // MainActivity.
        String[] answers = {"{\"code\":500,\"msg\":\"error\",\"data\":null}", "{\"code\":200,\"data\":[]}", "not json"};
        for (String answer : answers) {
            Intent next = splashNextWithBannerAnswer(answer);
            assertNotNull(answer, next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
