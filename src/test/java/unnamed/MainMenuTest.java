/*
 * Checks the main screen's exit and menu actions. Pressing back opens the exit dialog, and
 * confirming it sends a stop to RadioService and finishes the activity. Share sends the store
 * link, a social slot opens its URL, and the update item stays hidden when no upgrade package is
 * set. tearDown clears the static running flag that the exit test sets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void tearDown() {
        RadioService.isRunning = false;
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void leavingThroughTheExitDialogStopsTheRadioAndFinishes() {
        MainActivity activity = launch();
        // With the service marked running and no bound client service, the stop has to go out as a
        // start intent.
        RadioService.isRunning = true;
        RadioServiceClient.service = null;
        activity.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = activity.exitDialog;
        assertTrue(dialog.isShowing());

        // Services started during launch are cleared, so the next one read is the stop.
        shadowOf(activity).clearStartedServices();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the dialog's button posted.
        shadowOf(Looper.getMainLooper()).idle();

        Intent stop = shadowOf(activity).getNextStartedService();
        assertEquals(RadioService.class.getName(), stop.getComponent().getClassName());
        assertEquals(".ACTION_STOP", stop.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity activity = launch();
        // The share item is clicked by its numeric id.
        shadowOf(activity).clickMenuItem(2131361868);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
    }

    @Test
    public void socialSlotOpensItsUrl() {
        MainActivity activity = launch();
        activity.findViewById(2131362401).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The clicked view is the slot for entry 1 of the configured social icons.
        assertEquals(AppConfig.socialIcons.get(1).getUrl(), opened.getDataString());
    }

    @Test
    public void updateItemIsHiddenWithoutAnUpgradePackage() {
        MainActivity activity = launch();
        // A fresh menu is filled directly, so visibility depends only on onCreateOptionsMenu.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(2131361866).isVisible());
        assertTrue(menu.findItem(2131361868).isVisible());
    }
}
