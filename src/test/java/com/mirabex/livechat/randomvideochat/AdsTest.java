/*
 * Checks that StartActivity's and ExitConnection's ad containers get an AdView whose unit id comes
 * from the JSON database file named by the firebase.database property, and that a database that
 * cannot be read still lets the screen open, with an empty container.
 */
package com.mirabex.livechat.randomvideochat;

import static org.junit.Assert.assertEquals;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.mirabex.livechat.randomvideochat.activity.ExitConnection;
import com.mirabex.livechat.randomvideochat.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannersCarryTheDatabasesBannerId() {
        System.setProperty("firebase.database", "src/test/resources/database.json");
        RelativeLayout banner = Robolectric.setupActivity(StartActivity.class).findViewById(R.id.adMobView);
        // The AdView is the container's first child, and this assertion runs right after setup, so
        // the database callback must already have run.
        assertEquals("test-banner", ((AdView) banner.getChildAt(0)).getAdUnitId());
        RelativeLayout large = Robolectric.setupActivity(ExitConnection.class).findViewById(R.id.adMobView1);
        assertEquals("test-banner", ((AdView) large.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void anUnreadableDatabaseStillOpensTheScreenWithNoAd() {
        // This file does not exist, so the read fails and the screen has to cope with the error
        // path.
        System.setProperty("firebase.database", "src/test/resources/missing.json");
        RelativeLayout banner = Robolectric.setupActivity(StartActivity.class).findViewById(R.id.adMobView);
        assertEquals(0, banner.getChildCount());
    }
}
