/*
 * Checks StartActivity's start button under both permission states. Without CAMERA, a tap asks for
 * CAMERA and RECORD_AUDIO. A denial shows a toast and a dialog whose OK asks again, and a grant
 * leads to Connection. With CAMERA granted, the matching view shows at once and Connection opens
 * after about four seconds, only once. A second tap before then cancels the wait.
 */
package com.mirabex.livechat.randomvideochat;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.mirabex.livechat.randomvideochat.activity.StartActivity;
import com.mirabex.livechat.randomvideochat.utilt.Connection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Unlike the other test classes, this returns null when nothing was started, because several
     * checks expect no start.
     */
    private static String nextScreen(StartActivity start) {
        Intent next = shadowOf(start).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutPermissionStartAsksOnceAndDeniedShowsTheDialogWhoseOkAsksAgainAndGrantedMatches() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        start.findViewById(R.id.start_btn).performClick();
        // The button turns to CANCEL on tap even while permission is still being asked.
        assertEquals("CANCEL", start.start.getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, request.requestedPermissions);

        // Pausing before the result and resuming after it mirrors the system, which delivers the
        // result while the permission prompt covers the activity.
        controller.pause();
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        controller.resume();
        // A denial must not ask again at once: the last request is still the same object.
        assertSame(request, shadowOf(start).getLastRequestedPermission());
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK in the denial dialog issues a fresh request.
        assertNotSame(request, shadowOf(start).getLastRequestedPermission());

        // Granting CAMERA alone is enough for the screen's check, as the second test shows by
        // matching without RECORD_AUDIO.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        controller.pause();
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Connection.class.getName(), nextScreen(start));
    }

    @Test
    public void withCameraGrantedMatchingShowsThenConnectionOpensOnceAndCancelStopsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        start.findViewById(R.id.start_btn).performClick();
        // After 1 second the matching view is visible and no screen has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, start.matching.getVisibility());
        assertNull(nextScreen(start));

        // At 4 seconds in all, Connection opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Connection.class.getName(), nextScreen(start));
        // A full stop, restart and resume followed by four more seconds must not open Connection a
        // second time.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextScreen(start));

        // The second tap comes 3 seconds after the first, before the delay ends, so it cancels,
        // resets the text to START and nothing opens.
        start.findViewById(R.id.start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        start.findViewById(R.id.start_btn).performClick();
        assertEquals("START", start.start.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextScreen(start));
    }
}
