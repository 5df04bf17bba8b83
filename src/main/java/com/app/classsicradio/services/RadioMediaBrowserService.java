/*
 * Exposes the radio to media-browser clients, such as car head units, and builds the one shared
 * media session they control. A client gets a root id from onGetRoot, then asks onLoadChildren for
 * that id's children: a single live item, fifteen browsable archive days, or, for one day, a list
 * sent later from a background thread. The session lives in static fields. getOrCreateSession
 * creates it lazily, and onDestroy releases it only when RadioService is not running; both do this
 * under the class lock. The static helpers build metadata and browse items and strip bracketed
 * parts from track titles.
 */
package com.app.classsicradio.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.media.MediaBrowserServiceCompat;

import com.app.classsicradio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.DispatchRunnable;
import unnamed.PathBuilder;
import unnamed.RadioSessionCallback;
import unnamed.ServiceStrings;

public class RadioMediaBrowserService extends MediaBrowserServiceCompat {

    /**
     * Taken from the first getOrCreateSession call as the application context and reused for every
     * later session build.
     */
    public static Context appContext;
    /**
     * Written only while holding the class lock, in getOrCreateSession and onDestroy.
     */
    public static MediaSessionCompat mediaSession;
    public static volatile RadioMediaBrowserService instance = null;
    public static volatile boolean carConnected = false;

    // Принудительная инициализация ServiceStrings
    static {
        String[] values = ServiceStrings.VALUES;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Set before the session is created, so instance is non-null for the whole life of the
        // service.
        instance = this;

        MediaSessionCompat session = getOrCreateSession(this);

        // Browser clients receive this token and use it to control the shared session.
        setSessionToken(session.getSessionToken());
    }

    @Override
    public final BrowserRoot onGetRoot(
            @NonNull String clientPackageName, int clientUid, Bundle rootHints) {

        // Запрос недавно воспроизведённого
        if (rootHints != null) {
            // A client asking for recently played content gets a separate root, served by the
            // recent_root branch of onLoadChildren.
            if (rootHints.getBoolean(BrowserRoot.EXTRA_RECENT)) {
                return new BrowserRoot("recent_root", null);
            }
        }

        // Флаг подключения автомагнитолы
        if ("com.google.android.projection.gearhead".equals(clientPackageName)
                || "com.google.android.carassistant".equals(clientPackageName)
                || "com.android.car.media".equals(clientPackageName)) {
            carConnected = true;
        }

        Bundle extras = new Bundle();
        extras.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1);
        extras.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 1);

        extras.putBoolean("android.media.browse.SEARCH_SUPPORTED", true);

        return new BrowserRoot("root", extras);
    }

    @Override
    public final void onLoadChildren(
            @NonNull String parentId,
            @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

        if (parentId.equals("recent_root")) {

            List<MediaBrowserCompat.MediaItem> all = createLiveItems(this);
            // createLiveItems always returns exactly one item, so subList(0, 1) is the live entry;
            // it is copied because subList is only a view of the original list.
            result.sendResult(new ArrayList<>(all.subList(0, 1)));

        } else if (parentId.equals("root")) {

            result.sendResult(createLiveItems(getApplicationContext()));

        } else if (parentId.equals("live_tab")) {

            result.sendResult(createLiveItems(this));

        } else if (parentId.equals("archive")) {

            // 15 ссылок
            List<MediaBrowserCompat.MediaItem> days = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            // Ids use the US locale so the yyyyMMdd digits stay fixed whatever the device locale;
            // display names use Russian month names.
            SimpleDateFormat isoFmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
            SimpleDateFormat dispFmt = new SimpleDateFormat("d MMMM", new Locale("ru"));

            // Starts at today and steps back one day per pass, giving today and the fourteen days
            // before it, newest first.
            for (int i = 0; i < 15; i++) {
                String dayId = isoFmt.format(cal.getTime());
                String dayName = dispFmt.format(cal.getTime());

                String mediaId = PathBuilder.join("archive_day/", dayId);

                // Days are browsable, not playable, so opening one makes the client call back with
                // its archive_day/ id.
                days.add(buildMediaItem(this, mediaId, dayName, null, false));

                cal.add(Calendar.DAY_OF_YEAR, -1);
            }

            result.sendResult(days);

        } else if (parentId.startsWith("archive_day/")) {

            // Strips the 12-character archive_day/ prefix, leaving the yyyyMMdd id built in the
            // archive branch.
            String date = parentId.substring(12);

            // Ответ отправляется позже из фонового потока
            result.detach();

            // After detach() this method must not send the result itself; it is handed to the
            // runnable started here.
            new Thread(new DispatchRunnable(this, date, result, 5)).start();

        } else {

            // Unknown ids still get a reply, an empty list.
            result.sendResult(Collections.emptyList());

        }
    }

    @Override
    public final void onDestroy() {

        instance = null;
        carConnected = false;

        // Same lock as the static synchronized getOrCreateSession, so release and creation cannot
        // interleave.
        synchronized (RadioMediaBrowserService.class) {

            // Nulling the field lets the next getOrCreateSession build a fresh session.
            if (!RadioService.isRunning && mediaSession != null) {

                mediaSession.release();
                mediaSession = null;
            }
        }

        super.onDestroy();
    }

    // Media metadata helpers
    public static MediaMetadataCompat buildMetadata(
            Context context, String artist, String title, Bitmap cover) {

        Context ctx = context.getApplicationContext();

        // Blank or whitespace-only input falls back to resource strings; other values go through
        // cleanTitle, so the title "Song (live)" shows as "Song".
        boolean artistBlank = artist.trim().isEmpty();

        String titleText = !title.trim().isEmpty() ?
                cleanTitle(title.trim()) : ctx.getString(R.string.title_no_data);

        String artistText = !artistBlank ?
                cleanTitle(artist.trim()) : ctx.getString(R.string.radio_live_desc);

        MediaMetadataCompat.Builder metaBuilder =
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "live")
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, titleText)
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, titleText)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistText)
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, artistText)
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, ctx.getString(R.string.radio_name))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
                                ctx.getString(R.string.radio_live_desc))
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1L);

        // A recycled bitmap can no longer be drawn, so it is left out; otherwise the same cover
        // fills all three art keys.
        if (cover != null && !cover.isRecycled()) {

            metaBuilder
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, cover)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, cover);
        }

        return metaBuilder.build();
    }

    public static synchronized MediaSessionCompat getOrCreateSession(Context c) {

        if (appContext == null) appContext = c.getApplicationContext();


        if (mediaSession == null) {

            MediaSessionCompat session = new MediaSessionCompat(appContext, "ClassicRadio");

            session.setFlags(
                    MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                            | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            session.setCallback(new RadioSessionCallback());

            session.setActive(true);

            // Play-from-search and play-from-media-id match the search support declared in
            // onGetRoot.
            long PLAY_ALL_ACTIONS = PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                    | PlaybackStateCompat.ACTION_STOP
                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;

            session.setPlaybackState(
                    new PlaybackStateCompat.Builder()
                            .setState(PlaybackStateCompat.STATE_PAUSED, 0L, 0f)
                            .setActions(PLAY_ALL_ACTIONS)
                            .build());

            // Empty strings make buildMetadata use the fallback texts, so clients see placeholders
            // before any track info.
            session.setMetadata(buildMetadata(appContext, "", "", null));

            mediaSession = session;
        }

        return mediaSession;
    }

    /**
     * Removes each parenthesised block, treating a nested block as one, then cuts an unclosed '('
     * and everything after it, collapses runs of spaces and trims. Example: "Song (live) (2)"
     * loses "(live)", then "(2)", leaving "Song  ", which becomes "Song"; "Title (remix" becomes
     * "Title"; a ')' with no opener is kept.
     */
    public static String cleanTitle(String raw) {

        if (raw == null) return "";

        StringBuilder sb = new StringBuilder(raw);

        // Убираем блоки вида (...),(...),...
        boolean changed = true;

        // Each pass deletes at most one block and rescans from the start, because deletion shifts
        // all later indices.
        while (changed) {

            changed = false;
            int start = -1;
            int level = 0;

            for (int i = 0; i < sb.length(); i++) {

                char c = sb.charAt(i);

                if (c == '(') {

                    if (level == 0) start = i;

                    level++;

                } else if (c == ')' && level > 0) {

                    level--;

                    if (level == 0 && start >= 0) {

                        sb.delete(start, i + 1);
                        changed = true;
                        break;
                    }
                }
            }

            // Если не нашли закрытие, но есть '(', отрезаем хвост как мусор (рваная строка)
            if (!changed && start >= 0) {

                // After this cut no '(' remains, so the next pass changes nothing and the loop
                // ends.
                sb.delete(start, sb.length());
                changed = true;
            }
        }

        // Схлапываем двойные пробелы (то, что часто остаётся после удалений)
        // делаем за один проход
        for (int i = 0; i < sb.length() - 1; i++) {

            // Stepping i back after a delete rechecks the same spot, so a run of any length
            // shrinks to one space in this single pass.
            if (sb.charAt(i) == ' ' && sb.charAt(i + 1) == ' ') {
                sb.deleteCharAt(i);
                i--;
            }
        }

        return sb.toString().trim();
    }

    public static ArrayList<MediaBrowserCompat.MediaItem> createLiveItems(Context context) {

        Context ctx = context.getApplicationContext();

        ArrayList<MediaBrowserCompat.MediaItem> list = new ArrayList<>();

        // The no-data subtitle is a fixed default, not the current track.
        list.add(buildMediaItem(
                ctx,
                "live",
                ctx.getString(R.string.radio_name),
                ctx.getString(R.string.title_no_data),   // дефолтная подпись
                true));

        return list;
    }

    /**
     * Chooses FLAG_PLAYABLE or FLAG_BROWSABLE, never both; a null subtitle is left unset.
     */
    public static MediaBrowserCompat.MediaItem buildMediaItem(
            Context ctx, String id, String title, String subtitle, boolean playable) {

        MediaDescriptionCompat.Builder builder =
                new MediaDescriptionCompat.Builder()
                        .setMediaId(id)
                        .setTitle(title)
                        .setIconUri(Uri.parse(
                                "android.resource://" + ctx.getPackageName()
                                        + "/2131230842"));

        if (subtitle != null) builder.setSubtitle(subtitle);

        return new MediaBrowserCompat.MediaItem(
                builder.build(),
                playable
                        ? MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                        : MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
    }

    /**
     * Case-insensitive substring match against four keywords; null gives false. Locale.ROOT keeps
     * lowercasing independent of the device locale.
     */
    public static boolean isPromoTitle(String title) {
        if (title == null) return false;
        String t = title.toLowerCase(Locale.ROOT);

        return t.contains("резерв")
                || t.contains("запасн")
                || t.contains("яндекс")
                || t.contains("yandex");
    }
}
