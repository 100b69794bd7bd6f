/*
 * Each test sets up one screen, clicks a button and reads the class name of the next started
 * activity. The decline case starts nothing, so it is checked with isFinishing instead.
 */
package com.mirabex.livechat.randomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mirabex.livechat.randomvideochat.activity.ExitConnection;
import com.mirabex.livechat.randomvideochat.activity.FirstLaunch;
import com.mirabex.livechat.randomvideochat.activity.MainActivity;
import com.mirabex.livechat.randomvideochat.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consent, home and after-the-call screens: which screen each button opens. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * This pops the oldest queued start, and it fails on a null intent if the click started
     * nothing.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void consentAcceptOpensHomeAndDeclineClosesTheApp() {
        FirstLaunch consent = Robolectric.setupActivity(FirstLaunch.class);
        consent.findViewById(R.id.btn_accept).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(consent));
        // The same consent activity is reused after accepting, and declining must finish it rather
        // than open another screen.
        consent.findViewById(R.id.btn_not_accept).performClick();
        assertTrue(consent.isFinishing());
    }

    @Test
    public void homeStartOpensStartActivity() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.start_btn).performClick();
        assertEquals(StartActivity.class.getName(), nextScreen(home));
    }

    @Test
    public void afterTheCallContinueOpensTheNextMatchAndBackOpensHome() {
        ExitConnection exit = Robolectric.setupActivity(ExitConnection.class);
        exit.findViewById(R.id.continue_btn).performClick();
        assertEquals(StartActivity.class.getName(), nextScreen(exit));
        // Going back from the after-call screen must start MainActivity, which is checked after
        // the Continue start has already been popped.
        exit.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextScreen(exit));
    }
}
