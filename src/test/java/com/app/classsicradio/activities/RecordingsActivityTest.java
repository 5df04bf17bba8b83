/*
 * Robolectric tests of the recordings screen: one opens it from MainActivity, lists only the .mp3
 * files in the app's files directory, plays and stops a tapped row and leaves by Up; the other
 * starts it with no files and checks the empty-folder dialog. Rows are found by their shown name,
 * so the list must be given a size first.
 */
package com.app.classsicradio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.app.classicradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecordingsActivityTest {

    @Test
    public void opensFromMainListsMp3FilesPlaysTappedRowAndLeavesByUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File a = new File(context.getFilesDir(), "a.mp3");
        File b = new File(context.getFilesDir(), "b.mp3");
        // notes.txt is created to show that files without .mp3 are left out, which is why the
        // expected count is 2.
        assertTrue(a.createNewFile() && b.createNewFile() && new File(context.getFilesDir(), "notes.txt").createNewFile());
        // b.mp3 gets a 65000 ms duration in the shadow player, which the row shows as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(b.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));

        // The main screen's recordings control opens the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(2131362337).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordingsActivity.class.getName(), opened.getComponent().getClassName());
        RecordingsActivity activity = Robolectric.buildActivity(RecordingsActivity.class, opened).setup().get();
        // No dialog yet, because the folder has files.
        assertNull(ShadowDialog.getLatestDialog());
        RecyclerView list = activity.findViewById(R.id.recordings_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        // A RecyclerView creates its child rows only after measure and layout, so the list is
        // given a 1080 by 1920 size before any row is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = findRow(list, "b.mp3");
        row.performClick();
        // Idling the looper lets the player's preparation complete, so it is playing when checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(b.getAbsolutePath()), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());
        // The row is looked up again because tapping may rebind it; 00:00 is the position and
        // 01:05 the 65000 ms length.
        assertEquals("00:00 / 01:05", ((TextView) findRow(list, "b.mp3").findViewById(R.id.recording_time)).getText().toString());

        // A second tap on the playing row stops playback.
        findRow(list, "b.mp3").performClick();
        assertFalse(activity.mediaPlayer.isPlaying());

        // Up is sent straight to onOptionsItemSelected, which has to report it handled and finish
        // the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFolderShowsDialogAndOkFinishes() {
        // No .mp3 files are created in this test, so the dialog is expected at once.
        RecordingsActivity activity = Robolectric.buildActivity(RecordingsActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.no_recordings), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is pressed and the looper idled so that the click's finish takes
        // effect.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static View findRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.recording_name)).getText().toString())) {
                return row;
            }
        }
        // Fails the test by name when no shown row matches, for example a row that was never laid
        // out.
        throw new AssertionError("no row " + name);
    }
}
