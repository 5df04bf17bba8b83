/*
 * Robolectric tests of the main screen: one follows the launcher path through the splash to
 * MainActivity against a local stream server and a local cover server, and the others build
 * MainActivity directly to check layout, a stored theme colour and a permission result. Static
 * state (station lists, the service client, the cover source) is set at the start of each test.
 */
package com.app.classsicradio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.app.classsicradio.services.CoverArtTest;
import com.app.classsicradio.services.RadioService;
import com.app.classsicradio.services.RadioServiceTest;
import com.app.classsicradio.views.VinylRecordView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import localserver.CoverSearchServer;
import localserver.StreamServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.RadioServiceClient;
import unnamed.Stations;

/**
 * Starts the app as the launcher does and writes a picture of each screen to target/screens. The
 * test supplies only the device: a phone screen and native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
public class AppStartTest {

    /**
     * The start: from the launcher to the main screen, which then plays the local stream by itself
     * and shows the stream's title and its cover. Stations and the cover search point at loopback.
     */
    @Test
    public void launcherStartReachesMainScreenThatPlaysTheStream() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The stream announces "Artist - Title", which the later checks expect to see split into
        // "Artist" and "Title".
        StreamServer stream = new StreamServer("Artist - Title");
        CoverSearchServer covers = new CoverSearchServer(new CoverSearchServer.Entry("Artist", "Title", 0x3366cc));
        // A single station, the local stream, so the start has nothing else to pick; its label is
        // left empty.
        Stations.defaultUrls = new String[] { stream.url() };
        Stations.labels = new String[] { "" };
        CoverArtTest.useCovers(covers.http());
        // The service is built directly and its binder registered with the shadow application, so
        // a bindService for RadioService connects to this very instance.
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        // Robolectric keeps static state between tests: an earlier test's activity may have left the
        // app's one binding marked as bound.
        RadioServiceClient.getInstance().bound = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), service.onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the launch intent instead of being named, so the test
        // follows whatever activity the launcher entry points at.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        snapshot(splash, "splash");

        // Two seconds of simulated main-looper time pass before the started activity is read, so
        // the splash has time to start MainActivity and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Before the stream answers, the three views show defaults read from resources; the first
        // two are the views later checked for the title and the artist.
        assertEquals(main.getString(2131952141), text(main, 2131362408));
        assertEquals(main.getString(2131952142), text(main, 2131362407));
        assertEquals(main.getString(2131952068), text(main, 2131362290));
        snapshot(main, "main");

        // Holds until both the title and a cover bitmap are present, because the title arriving
        // does not show that the cover search has finished.
        RadioServiceTest.until(() -> "Title".equals(text(main, 2131362408)) && MainActivity.coverDiscView.cover != null);
        assertEquals("Artist", text(main, 2131362407));
        assertTrue(main.isPlaying());
        // The equalizer's play set animates each bar once, apart from the stop set it showed first.
        assertEquals(main.equalizerView.c.size(), main.equalizerView.e.getChildAnimations().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        snapshot(main, "playing");
        // Teardown runs in lifecycle order, then stops the service and closes both servers so that
        // later tests start without them.
        screen.pause().stop().destroy();
        service.onDestroy();
        stream.close();
        covers.close();
    }

    /** Task 2 places the vinyl and the side panel so the panel stays clear of the label circle. */
    @Test
    public void controlsLayoutKeepsPanelClearOfLabel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 300 ms of looper time let layout settle before any sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View container = main.findViewById(2131362061);
        View vinyl = main.findViewById(2131361886);
        View panel = main.findViewById(2131362389);
        int w = vinyl.getWidth();
        // The vinyl may overhang the container's right edge by up to 4% of its width plus 1px; for
        // a 1000px vinyl that allows 41px.
        assertTrue(w > 0 && vinyl.getRight() <= container.getWidth() + w * 0.04f + 1);
        // The centre's vertical offset also uses the width, so the vinyl is taken to be square.
        float cx = vinyl.getLeft() + w / 2f;
        float cy = vinyl.getTop() + w / 2f;
        // The radius is 40% of the half-width plus a margin of 1% of the width, at least 1px; for
        // w = 1000 that gives 200 + 10 = 210.
        float r = Math.max(1f, w * 0.01f) + 0.4f * w / 2f;
        assertFalse(VinylRecordView.intersectsCircle(panel.getLeft(), panel.getTop(), panel.getRight(), panel.getBottom(), cx, cy, r));
        // The panel must also start inside its parent, so the clearance cannot come from pushing
        // it off the screen.
        assertTrue(panel.getLeft() >= 0 && panel.getTop() >= 0);
    }

    /** A stored colour from the eight theme colours lays its colour theme over the app theme. */
    @Test
    public void storedColourAppliesItsTheme() {
        Context context = RuntimeEnvironment.getApplication();
        // The colour is written to the default preferences file before the activity is built, so
        // the theme can be chosen from it during creation.
        context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .edit().putInt("primary_color_res", 2131100673).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TypedValue value = new TypedValue();
        // colorPrimary is resolved through the activity's theme, so the check passes only if the
        // stored colour's theme was laid over it.
        main.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, value, true);
        assertEquals(main.getColor(2131100673), value.data);
    }

    /** A granted request 1002 before any stream has made a player leaves the screen running. */
    @Test
    public void grantedRequestBeforeAnyStreamKeepsTheScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A created service that has no player yet is placed where the activity looks for it,
        // matching a grant that arrives before any stream.
        RadioServiceClient.service = Robolectric.buildService(RadioService.class).create().get();
        main.onRequestPermissionsResult(1002, new String[] { "android.permission.RECORD_AUDIO" },
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertFalse(main.isFinishing());
        RadioServiceClient.service.onDestroy();
        // Reset because RadioServiceClient.service is static and would otherwise leak into the
        // next test.
        RadioServiceClient.service = null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void snapshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size; a view that has not been laid out has width
        // 0, and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + name + ": " + file);
    }
}
