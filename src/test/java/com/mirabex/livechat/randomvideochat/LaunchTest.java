/*
 * Checks the launch path: Splash keeps sending the user to the FirstLaunch consent screen until
 * consent is accepted. Accepting stores isFirstRun=false in the "PREFERENCE" file, and after that
 * Splash waits five seconds and then opens MainActivity.
 */
package com.mirabex.livechat.randomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mirabex.livechat.randomvideochat.activity.FirstLaunch;
import com.mirabex.livechat.randomvideochat.activity.MainActivity;
import com.mirabex.livechat.randomvideochat.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchesOpenConsentUntilItIsAcceptedThenOpenHomeAfterFiveSeconds() {
        Splash first = Robolectric.setupActivity(Splash.class);
        assertEquals(FirstLaunch.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Declining records nothing, so the next Splash still goes to the consent screen.
        Robolectric.setupActivity(FirstLaunch.class).findViewById(R.id.btn_not_accept).performClick();
        assertEquals(FirstLaunch.class.getName(),
                shadowOf(Robolectric.setupActivity(Splash.class)).getNextStartedActivity().getComponent().getClassName());
        FirstLaunch consent = Robolectric.setupActivity(FirstLaunch.class);
        consent.findViewById(R.id.btn_accept).performClick();
        // The queue of started activities is shared across the app, so the MainActivity start from
        // accepting must be dropped before the later Splash is checked.
        shadowOf(consent).clearNextStartedActivities();
        assertFalse(first.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

        ShadowActivity later = shadowOf(Robolectric.setupActivity(Splash.class));
        // Nothing may start after 4 seconds, but MainActivity must start by 5, which pins the
        // splash delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(later.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), later.getNextStartedActivity().getComponent().getClassName());
    }
}
