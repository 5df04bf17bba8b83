/*
 * Lists the .mp3 files in the app's private files directory as Recording rows in a vertical
 * RecyclerView, and shows a dialog that cannot be cancelled when there are none to list. On
 * devices that are not cars it also tries to add a banner and loads ads through AdManager. Tapping
 * the toolbar's up arrow passes through AdManager.showAd with an ExitAction. A MediaPlayer is
 * created in onCreate and released in onDestroy.
 */
package com.app.classsicradio.activities;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.classicradio.R;
import com.app.classsicradio.models.Recording;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.BackHandler;
import unnamed.BaseActivity;
import unnamed.ContentPadding;
import unnamed.EdgeToEdge;
import unnamed.ExitAction;
import unnamed.FinishOnClick;
import unnamed.MaterialDialogBuilder;
import unnamed.RecordingListener;
import unnamed.RecordingsAdapter;
import unnamed.Store;
import unnamed.ViewInsets;
import unnamed.YandexBannerController;

public class RecordingsActivity extends BaseActivity {

    public static final int ZERO = 0;

    public MediaPlayer mediaPlayer;
    public RecordingsAdapter adapter;
    public ArrayList<Recording> recordings;
    public Store store;

    /**
     * Only minutes modulo 60 and seconds are kept, so hours are dropped: 125000 ms gives 2 and 5,
     * "02:05", and 3725000 ms (1 h 2 min 5 s) also gives "02:05".
     */
    public static String formatTime(int millis) {
        return String.format("%02d:%02d", (millis / 60000) % 60, (millis / 1000) % 60);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.apply(getWindow());

        setContentView(R.layout.activity_recordings);

        View root = findViewById(R.id.main);

        ViewInsets.setInsetsListener(root, new ContentPadding());
        
        mediaPlayer = new MediaPlayer();
        store = Store.getInstance();
        String title = getString(R.string.my_recording);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists only because the toolbar was set just above, but the null check
        // keeps a layout without it from crashing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // A title TextView in the layout is used when it exists; otherwise the title goes on
            // the action bar itself.
            TextView customTitle = findViewById(R.id.title);
            if (customTitle != null) {
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                customTitle.setText(title);
            } else {
                getSupportActionBar().setTitle(title);
            }
        }

        // No banner or ads on automotive devices
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) && (getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_CAR) {
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            // Layouts without a banner container simply get no banner.
            if (bannerContainer != null) {
                // Any failure to build the banner is swallowed so the screen still opens.
                try {
                    new YandexBannerController(bannerContainer, this).createBanner();
                } catch (Exception unused) {
                }
            }
            AdManager.from(this).load();
        }

        // Registering with this activity as the lifecycle owner ties the callback to this screen's
        // lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new BackHandler(this));

        RecyclerView recyclerView = findViewById(R.id.recordings_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recordings = new ArrayList<>();
        // listFiles returns null when the directory cannot be read, which is handled the same as
        // an empty directory; the order of the files is not defined.
        File[] listFiles = getFilesDir().listFiles();
        if (listFiles == null || listFiles.length == 0) {
            showNoRecordingsDialog();
        } else {
            for (File file : listFiles) {
                // Only regular files at the top level are taken, and the ".mp3" match is
                // case-sensitive.
                if (file.isFile() && file.getName().endsWith(".mp3")) {
                    recordings.add(new Recording(file.getName(), file.getAbsolutePath()));
                }
            }
            // Files were present but none were recordings, so the same dialog is shown.
            if (recordings.isEmpty()) {
                showNoRecordingsDialog();
            }
        }
        // The adapter is attached even when the list is empty, so the dialog appears over an empty
        // list.
        adapter = new RecordingsAdapter(recordings, new RecordingListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onDestroy() {
        // Releasing frees the player's native resources; the player must not be used after this
        // point.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up arrow that was enabled in onCreate.
        if (menuItem.getItemId() == android.R.id.home) {
            AdManager.from(this).showAd(this, new ExitAction(this));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void showNoRecordingsDialog() {
        MaterialDialogBuilder builder = new MaterialDialogBuilder(this);
        builder.setTitle(R.string.recordings);
        builder.setMessage(R.string.no_recordings);
        builder.setNegativeButton(R.string.ok, new FinishOnClick(this));
        // With cancelable off, back presses and outside taps do not close the dialog, so the
        // negative button and its FinishOnClick handler are the only way out.
        builder.params.cancelable = false;
        builder.show();
    }
}
