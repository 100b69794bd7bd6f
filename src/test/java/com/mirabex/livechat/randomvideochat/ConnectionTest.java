/*
 * Drives the Connection chat screen with a back camera (id 0), a front camera (id 1) and the test
 * database file. It checks that the preview moves from the full frame to a smaller one after five
 * seconds while a video from the database plays, that the saved "URL" index rotates through the
 * list, and the no-network dialog. It also covers the mic and speaker toggles, camera switching
 * and release, reporting and hang-up timing. Tests step the main looper clock by hand, so delayed
 * steps run only when idleFor is called.
 */
package com.mirabex.livechat.randomvideochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.mirabex.livechat.randomvideochat.activity.ExitConnection;
import com.mirabex.livechat.randomvideochat.utilt.CameraPreviewClass;
import com.mirabex.livechat.randomvideochat.utilt.Connection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * These are the default preferences where Connection keeps its saved video index under "URL".
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        System.setProperty("firebase.database", "src/test/resources/database.json");
        // Both cameras are registered before each test, so Connection can open the front one and
        // switching can open the back one.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Advancing the main looper's clock runs every post that falls due within the given seconds,
     * such as the five-second switch to the video.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String nextScreen(Connection connection) {
        return shadowOf(connection).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsThePreviewThenPlaysTheSavedVideoAndOpensExitConnectionWhenItEnds() {
        Connection connection = Robolectric.setupActivity(Connection.class);
        assertSame(connection.mPreviewClass, connection.mFrameLayout.getChildAt(0));
        // Setup has already advanced the index from the default 0 to 1, so the next launch plays
        // the next video.
        assertEquals(1, prefs.getInt("URL", 0));

        idleFor(5);
        assertEquals(View.GONE, connection.mFrameLayout.getVisibility());
        assertSame(connection.mPreviewClass, connection.mFrameLayout1.getChildAt(0));
        assertEquals(View.VISIBLE, connection.mVideoView.getVisibility());
        ShadowVideoView video = shadowOf(connection.mVideoView);
        assertEquals("file:///video0.mp4", video.getVideoURIString());

        // Calling the completion listener by hand simulates the video ending, which must open
        // ExitConnection.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ExitConnection.class.getName(), nextScreen(connection));
    }

    @Test
    public void theSavedIndexGoesBackToZeroAfterTheLastVideo() {
        // Index 1 is the last of the two videos in the file: video1.mp4 plays and the saved index
        // wraps back to 0.
        prefs.edit().putInt("URL", 1).commit();
        Connection connection = Robolectric.setupActivity(Connection.class);
        idleFor(5);
        assertEquals("file:///video1.mp4", shadowOf(connection.mVideoView).getVideoURIString());
        assertEquals(0, prefs.getInt("URL", -1));
    }

    @Test
    public void aSavedIndexPastTheListStartsOverAndAnEmptyListPlaysNothing() throws Exception {
        // A saved index of 5 lies past the two-entry list, so playback starts over at video0.mp4
        // and the index becomes 1.
        prefs.edit().putInt("URL", 5).commit();
        Connection connection = Robolectric.setupActivity(Connection.class);
        idleFor(5);
        assertEquals("file:///video0.mp4", shadowOf(connection.mVideoView).getVideoURIString());
        assertEquals(1, prefs.getInt("URL", -1));

        // A database of "{}" holds no videos: nothing plays and the saved index keeps its earlier
        // value of 1.
        Path empty = Files.createTempFile("database", ".json");
        Files.write(empty, "{}".getBytes());
        System.setProperty("firebase.database", empty.toString());
        connection = Robolectric.setupActivity(Connection.class);
        idleFor(5);
        assertNull(shadowOf(connection.mVideoView).getVideoURIString());
        assertEquals(1, prefs.getInt("URL", -1));
    }

    @Test
    public void withoutNetworkTheFailedDialogsExitClosesTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info the screen reports no connection and shows the failed
        // dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Connection connection = Robolectric.setupActivity(Connection.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Failed", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button click is delivered through the main looper, so it has to be idled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connection.isFinishing());
    }

    @Test
    public void micAndSpeakerEachSwapTheirOwnIcon() {
        Connection connection = Robolectric.setupActivity(Connection.class);
        AudioManager audio = (AudioManager) connection.getSystemService(Context.AUDIO_SERVICE);
        connection.findViewById(R.id.mic_iv).performClick();
        // The drawable's source resource shows which icon the tap set, and each of the two buttons
        // swaps only its own icon.
        assertEquals(R.drawable.mic_off, shadowOf(connection.mic.getDrawable()).getCreatedFromResId());
        assertTrue(audio.isMicrophoneMute());

        connection.findViewById(R.id.volume_iv).performClick();
        assertEquals(R.drawable.speaker_off, shadowOf(connection.volume.getDrawable()).getCreatedFromResId());
        // Turning the speaker off drops the music stream to 0, and the second tap raises it again.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        connection.findViewById(R.id.volume_iv).performClick();
        assertEquals(R.drawable.speaker_on, shadowOf(connection.volume.getDrawable()).getCreatedFromResId());
        assertNotEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void switchCameraOpensTheBackCameraOnTheFirstTap() {
        Connection connection = Robolectric.setupActivity(Connection.class);
        // The front camera (id 1) opens on start, so the first switch opens the back camera (id
        // 0).
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        connection.findViewById(R.id.switch_camera_iv).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theCameraIsReleasedWhenTheChatIsDestroyedAndNotWhenItsPreviewMoves() {
        ActivityController<Connection> controller = Robolectric.buildActivity(Connection.class).setup();
        CameraPreviewClass preview = controller.get().mPreviewClass;
        Camera camera = preview.mCamera;
        // Destroying the surface directly, as happens when the preview view moves to the other
        // frame, must stop the preview but keep the camera open.
        preview.surfaceDestroyed(preview.mHolder);
        assertFalse(shadowOf(camera).isReleased());
        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void withoutAFrontCameraTheChatStillOpensAndPlaysTheVideo() {
        // With only a back camera registered, the surface callbacks and the switch tap below must
        // not throw, and playback must go on.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        Connection connection = Robolectric.setupActivity(Connection.class);
        connection.mPreviewClass.surfaceCreated(connection.mPreviewClass.mHolder);
        connection.findViewById(R.id.switch_camera_iv).performClick();
        idleFor(5);
        assertEquals("file:///video0.mp4", shadowOf(connection.mVideoView).getVideoURIString());
        connection.mPreviewClass.surfaceDestroyed(connection.mPreviewClass.mHolder);
    }

    @Test
    public void reportsOkThanksTheUser() {
        Connection connection = Robolectric.setupActivity(Connection.class);
        connection.findViewById(R.id.switch_report_iv).performClick();
        // The positive button is the report dialog's OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Thanks for Reporting.We will take action soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hangUpOnlyToastsInTheFirstFiveSecondsThenOpensExitConnection() {
        Connection connection = Robolectric.setupActivity(Connection.class);
        // Within the first five seconds a hang-up only shows a toast and starts no screen.
        connection.findViewById(R.id.phone_iv).performClick();
        assertEquals("Cancel after 5 second", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(connection).getNextStartedActivity());

        idleFor(5);
        connection.findViewById(R.id.phone_iv).performClick();
        assertEquals(ExitConnection.class.getName(), nextScreen(connection));
    }
}
