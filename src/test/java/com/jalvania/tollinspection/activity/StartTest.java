/*
 * Checks the splash that the launcher intent opens: after a 1500 ms delay it opens the login, or
 * the main menu when a login is stored, and a back press during the delay leaves nothing opened.
 */
package com.jalvania.tollinspection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalvania.tollinspection.JobHarness;

import org.junit.Test;

import java.time.Duration;

/** Job 1: the launcher's splash opens the login or, with a stored login, the main menu. */
public class StartTest extends JobHarness {

    /**
     * Confirms the package's launcher intent points at the splash, then opens the splash with that
     * same intent.
     */
    WellComeActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WellComeActivity.class.getName(), launcher.getComponent().getClassName());
        return open(WellComeActivity.class, launcher);
    }

    @Test
    public void opensLoginAfterOneAndAHalfSecondsWithoutStoredLogin() {
        WellComeActivity splash = launch();
        // At 1400 ms nothing has opened; the next 100 ms, reaching 1500, opens the login and
        // finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextScreen(splash));
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        WellComeActivity splash = launch();
        // After back, the full 1500 ms passes with no screen opened.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(nextScreen(splash));
    }

    @Test
    public void opensMainMenuWithStoredLogin() {
        // A stored login sends the splash to the main menu instead.
        logIn("1001", "123456");
        WellComeActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }
}
