/*
 * Runs background audio playback as an Android service that plays either a live station URL or a
 * day's archive file through an ExoPlayer built fresh by startPlayer. Player callbacks turn
 * ExoPlayer states into a "PlaybackStatus_*" string, which is then pushed to the shared media
 * session, the notification and StatusBroadcaster. Live streams that fail move one step along the
 * station list, then fall back to error reporting with exponential retry delays. Archive mode
 * instead advances through the day's track list and reports positions relative to the current
 * track. Stream titles are split into artist and track by updateNowPlaying, which starts an
 * artwork lookup on a single-thread executor. Timed tasks run on main-looper handlers, while
 * stream starts and archive list loads run on new threads; requestId and coverLookupId are
 * incremented so that ids captured earlier stop matching.
 */
package com.app.classsicradio.services;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.metadata.icy.IcyHeaders;

import com.app.classsicradio.R;
import com.app.classsicradio.activities.MainActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ArchiveStartTask;
import unnamed.ArchiveTrack;
import unnamed.AppUtils;
import unnamed.ArchiveTracksTask;
import unnamed.DelayedTask;
import unnamed.EmptySessionCallback;
import unnamed.MetadataTask;
import unnamed.NotificationHelper;
import unnamed.RadioBinder;
import unnamed.ReconnectTask;
import unnamed.ServiceReceiver;
import unnamed.ServiceTask;
import unnamed.SessionCallback;
import unnamed.Stations;
import unnamed.StatusBroadcaster;
import unnamed.StreamAnalyticsListener;
import unnamed.StreamNetworkCallback;
import unnamed.StreamStartTask;
import unnamed.StringTable;
import unnamed.TickTask;
import unnamed.TitleParser;

/**
 * Radio playback service: streams live stations and archive tracks through ExoPlayer
 * and keeps the media session and notification in sync.
 */
public class RadioService extends Service implements Player.Listener, AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "RadioService";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_ALBUM = "";
    /**
     * Volatile so other threads can read it without a service reference; onCreate sets it true and
     * onDestroy clears it as its first step.
     */
    public static volatile boolean isRunning = false;

    /**
     * Static, so every instance shares it. getCurrentStationUrl and tryNextStation choose
     * Stations.euUrls only for exactly "EU"; any other value, "RU" included, selects
     * Stations.defaultUrls. buildDisplayName also uses it as the region label.
     */
    public static String countryCode = "RU"; // "EU" or "RU"

    static {
        // Loads the shared string table class.
        String[] unused = StringTable.values;
    }

    /**
     * onBind hands this same binder to every client.
     */
    public final RadioBinder binder = new RadioBinder(this);

    /**
     * Null whenever no stream is loaded. startPlayer replaces it after releasing the old one, and
     * releasePlayer, playArchive and onDestroy release it and set it back to null.
     */
    public ExoPlayer player;
    /**
     * Holds the last source that startPlayer built: an HLS source for .m3u8 URLs and a progressive
     * source for anything else.
     */
    public BaseMediaSource mediaSource;
    /**
     * Built once in onCreate around the HTTP factory, so every later player shares the same user
     * agent, bandwidth meter and ICY request header.
     */
    public DefaultDataSource.Factory dataSourceFactory;
    public AudioManager audioManager;
    /**
     * Shared session taken from RadioMediaBrowserService. onDestroy sets it to null, which is why
     * updatePlaybackState, updateMetadata and the start and stop paths check it before use.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Created in onCreate but not acquired there. startPlayer acquires it if it is not held, and
     * only stopPlayback and onDestroy release it.
     */
    public WifiManager.WifiLock wifiLock;
    public NotificationHelper notifier;

    public boolean userStopped = false;
    /**
     * When false, scheduleRetry posts nothing, tryNextStation goes straight to showNetworkError,
     * and the buffering load timeout shrinks from 20 s to 8 s.
     */
    public boolean retryEnabled = true;
    /**
     * Records whether the user currently wants sound. startStream, startPlayer and resume set it;
     * pause and stopPlayback clear it. Retries, failover, load timeouts and the
     * buffering-instead-of-error report all check it first.
     */
    public boolean wantsPlayback = false;
    /**
     * Exponent for the retry backoff in scheduleRetry; it rises with each scheduled retry and
     * resets to 0 once the player reaches READY while playing.
     */
    public int retryCount = 0;
    /**
     * Main-looper handler for the retry, status-clear, stall, keep-alive, reconnect and
     * load-timeout tasks; onDestroy drops everything queued on it at once.
     */
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Posted only by scheduleRetry; resume, pause and stopPlayback remove it.
     */
    public final ServiceTask retryRunnable = new ServiceTask(this, 1);
    /**
     * Non-null only while registered with ConnectivityManager. onCreate and startStream register
     * it; unregisterNetworkCallback clears it.
     */
    public StreamNetworkCallback networkCallback = null;
    /**
     * While non-null in live mode, this text replaces the track title in the session metadata and
     * in the notification.
     */
    public String statusMessage = null;
    // 0: none, 1: connection problem, 2: connected
    public int statusType = 0;
    /**
     * setStatusMessage sets this for type 1 messages. The next READY-while-playing of a live
     * stream then shows a "connected" message, and while it is set, buffering does not arm the
     * stall check.
     */
    public boolean pendingError = false;
    /**
     * Measured kbps; 0 means unknown. startPlayer resets it and onTracksChanged fills it.
     */
    public int bitrate = 0;
    /**
     * Becomes true at the first READY-while-playing of the current player and is reset by
     * startPlayer. Only after that point does a later buffering state arm the stall check.
     */
    public boolean wasPlaying = false;
    /**
     * Posted 6 s after the "connected" message. setStatusMessage, clearStatusMessage and
     * stopPlayback cancel it.
     */
    public final ServiceTask clearStatusRunnable = new ServiceTask(this, 2);
    /**
     * Posted 5 s into buffering of a live stream that had already played; any following state
     * change removes it.
     */
    public final ServiceTask stallCheckRunnable = new ServiceTask(this, 3);
    /**
     * Reposted 60 s after each READY-while-playing, replacing any earlier post.
     */
    public final ServiceTask keepAliveRunnable = new ServiceTask(this, 4);
    /**
     * startStream, pause and stopPlayback remove it, so a new start or a stop cancels a pending
     * reconnect.
     */
    public final ReconnectTask reconnectRunnable = new ReconnectTask(this);

    /**
     * Display artist and track as shown in the session metadata and notification; showNetworkError
     * empties both.
     */
    public String artist = DEFAULT_ALBUM;
    public String track = DEFAULT_TITLE;
    public String artworkUri = "";
    /**
     * Last good bitmap. updateMetadata reuses it while it is not recycled, and each new track sets
     * it to null.
     */
    public Bitmap artwork = null;
    /**
     * Raw trimmed stream title. fetchTrackInfo prefers it as the search query, and
     * updateNowPlaying compares it with the next title.
     */
    public String lastInput = "";
    /**
     * URL last passed to startStream; onStartCommand and getBitrateLabel compare against it.
     */
    public String streamUrl;
    /**
     * Volatile because background start and list-loading tasks receive this service; playArchive
     * sets it and stopPlayback clears it.
     */
    public volatile boolean isArchive = false;
    /**
     * Index into the current country's station array. tryNextStation advances it, and out-of-range
     * values fall back to index 0 when the URL is looked up.
     */
    public int stationIndex = 0;
    /**
     * Once tryNextStation sets this to true, a further failover call goes straight to
     * showNetworkError instead of advancing again.
     */
    public boolean switchingStation = false;

    /**
     * "artist|track" of the last title accepted by updateNowPlaying or playArchive.
     */
    public String lastMetadataKey = "";
    /**
     * Incremented at the start of each lookup in fetchTrackInfo and once more in onDestroy, so an
     * id captured earlier no longer equals the current value.
     */
    public volatile int coverLookupId = 0;
    public int counter = 0;
    public final android.os.Handler metadataHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    public final android.os.Handler tickHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * onDestroy shuts down all three executors with shutdownNow. After that, execute throws
     * RejectedExecutionException, which fetchTrackInfo catches and ignores.
     */
    public final java.util.concurrent.ExecutorService singleThreadExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
    /**
     * Single thread, so TrackInfoTask lookups run one at a time in the order they were requested.
     */
    public final java.util.concurrent.ExecutorService metadataExecutor = java.util.concurrent.Executors.newSingleThreadExecutor();
    public final java.util.concurrent.ExecutorService cachedExecutor = java.util.concurrent.Executors.newCachedThreadPool();
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Incremented by startStream, pause and stopPlayback; StreamStartTask receives the value
     * current at its start.
     */
    public int requestId = 0;
    /**
     * Null until the first status is set, and updatePlaybackState does nothing while it is null.
     * The "PlaybackStatus_*" strings set here are the values that the session, notifier and
     * broadcaster read.
     */
    public String playbackStatus;
    public final ServiceTask loadTimeoutRunnable = new ServiceTask(this, 5);
    /**
     * Load timeout used while retries are enabled; with retries off, the buffering branch uses 8 s
     * instead.
     */
    private static final long LOAD_TIMEOUT_MS = 20000;
    /**
     * Retry backoff bounds: the delay doubles from 2 s and is capped at 30 s.
     */
    private static final long RETRY_MIN_MS = 2_000;
    private static final long RETRY_MAX_MS = 30_000;
    private static final long KEEP_ALIVE_MS = 60_000;
    public boolean autoRetry = true;
    public boolean tickScheduled = false;
    public long lastTitleTime = 0;
    public final TickTask positionTickRunnable = new TickTask(this, 0);
    /**
     * Offset applied once, at the next READY, when it is above 0; -1 means none. releasePlayer
     * resets it so a new player never inherits it.
     */
    public long pendingSeekMs = -1;
    public final ArrayList<ArchiveTrack> archiveTracks = new ArrayList<>();
    /**
     * -1 means the position in archiveTracks is unknown, for example while the list is still
     * loading in the background.
     */
    public int archiveIndex = -1;
    public String archiveDay = "";
    /**
     * Start of the current archive file as seconds of the day, read from the "Thhmmss" part of its
     * name; 0 when the name has no such part.
     */
    public int archiveStartSeconds = 0;
    public String archiveFile = "";
    public final android.os.Handler timeHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Posted 1 s after each playArchive; stopPlayback and onDestroy remove it.
     */
    public final TickTask archiveTimeRunnable = new TickTask(this, 1);
    public final SessionCallback sessionCallback = new SessionCallback(this);
    /**
     * Guards against registering or unregistering noisyReceiver twice.
     */
    public boolean receiverRegistered = false;
    /**
     * Registered for ACTION_AUDIO_BECOMING_NOISY, the broadcast sent when audio output is about to
     * move to the speaker, for example when headphones are unplugged.
     */
    public final ServiceReceiver noisyReceiver = new ServiceReceiver(1, this);

    /**
     * Updates the MediaSession playback state so that controls, position and
     * notification visuals stay in sync with the current player state.
     */
    public final void updatePlaybackState() {
        // Returns quietly before onCreate has set the session, after onDestroy has nulled it, and
        // before any status exists.
        if (mediaSession == null || playbackStatus == null) {
            return;
        }

        int pbState;
        // "PlaybackStatus_IDLE" and any unknown string fall through to STATE_NONE.
        switch (playbackStatus) {
            case "PlaybackStatus_PLAYING":
                pbState = PlaybackStateCompat.STATE_PLAYING;
                break;
            case "PlaybackStatus_PAUSED":
                pbState = PlaybackStateCompat.STATE_PAUSED;
                break;
            case "PlaybackStatus_LOADING":
                pbState = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case "PlaybackStatus_STOPPED":
                pbState = PlaybackStateCompat.STATE_STOPPED;
                break;
            case "PlaybackStatus_ERROR":
                // While retrying a live stream, report buffering instead of an error
                pbState = (wantsPlayback && !isArchive)
                        ? PlaybackStateCompat.STATE_BUFFERING
                        : PlaybackStateCompat.STATE_ERROR;
                break;
            default:
                pbState = PlaybackStateCompat.STATE_NONE;
                break;
        }

        boolean isPlaying = (pbState == PlaybackStateCompat.STATE_PLAYING);

        // Archive mode: position and duration relative to the current track
        long position = -1;
        // Play, pause and stop actions are offered in every mode; skip and seek actions are added
        // only for archive playback.
        long actions = PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

        if (isArchive) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
            // Session position is relative to the current archive track. With progress {600000,
            // 240000}, a player position of 700000 gives 100000, 900000 is clamped to 240000, and
            // 500000 is raised to 0.
            long[] progress = getArchiveProgress();
            if (player != null && progress != null) {
                position = Math.max(0, player.getCurrentPosition() - progress[0]);
                if (progress[1] > 0)
                    position = Math.min(position, progress[1]);
                actions |= PlaybackStateCompat.ACTION_SEEK_TO;
            } else {
                // Without track bounds, the session gets PLAYBACK_POSITION_UNKNOWN and no seek
                // action.
                position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
            }
        }

        // Controllers extrapolate the position from the elapsedRealtime timestamp at this speed,
        // so any non-playing state reports 0 to keep the shown position still.
        float speed = (isPlaying && player != null) ? player.getPlaybackParameters().speed : 0.0f;
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setState(pbState, position, speed, SystemClock.elapsedRealtime())
                .setActions(actions);

        // The error state always carries a message
        if (pbState == PlaybackStateCompat.STATE_ERROR) {
            // A null statusMessage falls back to the generic media error text.
            String msg = statusMessage != null ? statusMessage : getString(R.string.error_media);
            stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, msg);
        }

        mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Sends a GET request with 4 s connect and read timeouts and follows redirects. A 2xx or 3xx
     * response counts as reachable, and any exception, such as a malformed URL, a timeout or a
     * refused connection, gives false. The call blocks for up to the timeouts, so it must run off
     * the main thread, where Android rejects network I/O.
     */
    public static boolean isStreamReachable(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(4_000);
            conn.setReadTimeout(4_000);
            conn.setInstanceFollowRedirects(true);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            return code >= 200 && code < 400;
        } catch (Exception e) {
            return false;
        } finally {
            // The connection is always disconnected, even after an exception, and any error from
            // disconnect itself is swallowed.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Removes every outermost parenthesised group, nested ones included, and cuts everything after
     * an unclosed "(". It then collapses runs of spaces and trims the result; null gives "". For
     * example, "Bach (arr. (2)) - Air (live" becomes "Bach  - Air (live", then "Bach  - Air ", and
     * finally "Bach - Air". A ")" with no matching opener is kept.
     */
    public static String stripParentheses(String text) {
        if (text == null)
            return "";

        boolean changed = true;
        StringBuilder sb = new StringBuilder(text);
        // Each deletion shifts later indexes, so the scan restarts from the beginning until a pass
        // changes nothing.
        while (changed) {
            changed = false;
            int openIdx = -1;
            int depth = 0;
            for (int i = 0; i < sb.length(); i++) {
                char c = sb.charAt(i);
                if (c == '(') {
                    if (depth == 0)
                        openIdx = i;
                    depth++;
                } else if (c == ')') {
                    if (depth > 0) {
                        depth--;
                        if (depth == 0 && openIdx >= 0) {
                            sb.delete(openIdx, i + 1);
                            changed = true;
                            break;
                        }
                    }
                }
            }
            // A pass with no deletion but an open "(" means the group is never closed, so
            // everything from it to the end is dropped.
            if (!changed && openIdx >= 0) {
                sb.delete(openIdx, sb.length());
                break;
            }
        }

        // Decrementing i re-checks the same position, so a run of three or more spaces shrinks to
        // one.
        for (int i = 0; i < sb.length() - 1; i++) {
            if (sb.charAt(i) == ' ' && sb.charAt(i + 1) == ' ') {
                sb.deleteCharAt(i);
                i--;
            }
        }
        return sb.toString().trim();
    }

    /**
     * Teardown order: mark the service as not running, pause so that wanted playback and queued
     * main-handler tasks are cleared, release the player and external registrations, stop
     * background work, and finally detach from the shared session.
     */
    @Override
    public final void onDestroy() {
        isRunning = false;

        pause();

        unregisterNetworkCallback();

        try {
            notifier.dismiss();

            if (player != null) {
                // The listener is removed before release, so the release cannot call state
                // callbacks back into a service that is being destroyed.
                player.removeListener(this);
                player.release();
                this.player = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy: ", e);
        }

        // The flag is cleared before unregistering, so a failed unregistration is only logged and
        // never attempted again.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(noisyReceiver);
            } catch (Exception e) {
                Log.e(TAG, "unregister noisyReceiver failed", e);
            }
        }
        cancelPositionTick();
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        // Incrementing coverLookupId makes any id captured earlier by fetchTrackInfo differ from
        // the current value.
        coverLookupId++;
        // shutdownNow interrupts running tasks and discards queued ones.
        singleThreadExecutor.shutdownNow();
        metadataExecutor.shutdownNow();
        cachedExecutor.shutdownNow();
        // Clears every callback and message on these two handlers, including tasks posted by code
        // not run from this service; the position tick is cleared separately by
        // cancelPositionTick.
        mainHandler.removeCallbacksAndMessages(null);
        timeHandler.removeCallbacksAndMessages(null);
        // Detach the shared session and release it when no browser service instance is left
        synchronized (RadioMediaBrowserService.class) {
            MediaSessionCompat session = RadioMediaBrowserService.mediaSession;
            if (session != null) {
                if (RadioMediaBrowserService.appContext != null) {
                    session.setCallback(new EmptySessionCallback());
                }
                if (RadioMediaBrowserService.instance == null) {
                    session.release();
                    RadioMediaBrowserService.mediaSession = null;
                }
            }
        }
        mediaSession = null;
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Every bind receives the same binder field.
        return binder;
    }

    @Override
    public final void onRebind(Intent intent) {
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Stops the service when a client unbinds while the status is IDLE; any other status, or
        // none at all, keeps it running.
        String status = playbackStatus;

        if (status != null && status.equals("PlaybackStatus_IDLE")) {
            stopSelf();
        }

        return super.onUnbind(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        isRunning = true;

        // These services are fetched once here and used for the service's whole life.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        notifier = new NotificationHelper(this);

        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Chooses the low-latency Wi-Fi lock mode on Android 10 (API 29) and later, and the
        // high-performance mode on earlier versions.
        int wifiMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? WifiManager.WIFI_MODE_FULL_LOW_LATENCY
                : WifiManager.WIFI_MODE_FULL_HIGH_PERF;
        wifiLock = wifiMan.createWifiLock(wifiMode, "mcScPAmpLock");

        // The session comes from RadioMediaBrowserService so both services share one. Transport
        // commands are routed to sessionCallback, and the metadata starts with empty text and no
        // art.
        mediaSession = RadioMediaBrowserService.getOrCreateSession(getApplicationContext());
        mediaSession.setActive(true);
        mediaSession.setCallback(sessionCallback);
        mediaSession.setMetadata(RadioMediaBrowserService.buildMetadata(getApplicationContext(),
                DEFAULT_ALBUM,
                DEFAULT_TITLE,
                null));

        registerNoisyReceiver();

        // Registered at creation; startStream registers a new callback only if stopPlayback has
        // unregistered this one in the meantime.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            networkCallback = new StreamNetworkCallback(this);
            cm.registerDefaultNetworkCallback(networkCallback);
        }

        // Acting as the transfer listener, the bandwidth meter measures every HTTP transfer that
        // players make through this factory.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        String userAgent;
        try {
            // getDefaultUserAgent can throw when WebView is unavailable; the JVM "http.agent"
            // property is then used instead.
            userAgent = WebSettings.getDefaultUserAgent(this);
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        // The "Icy-MetaData: 1" header asks ICY streaming servers to interleave stream titles with
        // the audio. ExoPlayer parses these titles and delivers them as metadata to onMetadata.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setTransferListener(bandwidthMeter)
                .setDefaultRequestProperties(java.util.Collections.singletonMap("Icy-MetaData", "1"));
        // DefaultDataSource sends HTTP(S) URIs to the factory above and handles local schemes such
        // as file and content itself.
        dataSourceFactory = new DefaultDataSource.Factory(this, httpFactory);

        // Runs the task on a new thread so onCreate returns without waiting for it.
        new Thread(new ServiceTask(this, 6)).start();
    }

    /**
     * Handles play, pause and stop intents.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an action-less intent does nothing. Every path returns
        // START_NOT_STICKY, so the system does not recreate the service after killing it.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();

            try {
                // The loading notification is shown for every action, pause and stop included,
                // before the action is dispatched. A failure here is only logged so that the
                // action still runs.
                notifier.showStatus("PlaybackStatus_LOADING");
            } catch (Exception e) {
                Log.e(TAG, "startForeground failed", e);
            }

            // Actions are compared ignoring case, against strings that begin with a dot.
            if (action.equalsIgnoreCase(".ACTION_PLAY")) {
                String archiveDay = intent
                        .getStringExtra("com.app.classsicradio.extra.ARCHIVE_DAY");
                String archiveFile = intent
                        .getStringExtra("com.app.classsicradio.extra.ARCHIVE_FILE");
                String archiveTitle = intent
                        .getStringExtra("com.app.classsicradio.extra.ARCHIVE_TITLE");
                String archiveTime = intent
                        .getStringExtra("com.app.classsicradio.extra.ARCHIVE_TIME");
                // Archive playback needs both the day and the file. The title falls back to the
                // file name and the time to "". Passing a null list and index -1 makes playArchive
                // load the track list in the background.
                if (archiveDay != null && archiveFile != null) {
                    playArchive(archiveDay, archiveFile,
                            archiveTitle != null ? archiveTitle : archiveFile,
                            archiveTime != null ? archiveTime : "",
                            null, -1, -1);
                    return START_NOT_STICKY;
                }

                boolean isReserve = intent
                        .getBooleanExtra("com.app.classsicradio.extra.RESERVE", false);
                // The reserve flag restarts the current station URL and ignores any STREAM_URL
                // extra.
                if (isReserve) {
                    startStream(getCurrentStationUrl());
                    return START_NOT_STICKY;
                }

                String url = intent.getStringExtra("com.app.classsicradio.extra.STREAM_URL");
                String requested = null;
                // A blank STREAM_URL is treated as if none had been given.
                if (url != null && !url.trim().isEmpty()) {
                    requested = url.trim();
                }

                // In archive mode, a request with no URL resumes the archive. A request with a URL
                // leaves archive mode, dropping its ticker, track list and artwork, before the
                // live stream starts.
                if (isArchive && requested == null) {
                    resume();
                } else if (isArchive) {
                    // isArchive is cleared before startStream, so the retry and failover guards
                    // treat the new stream as live.
                    isArchive = false;
                    timeHandler.removeCallbacks(archiveTimeRunnable);
                    archiveTracks.clear();
                    artist = "";
                    track = "";
                    artworkUri = "";
                    artwork = null;

                    startStream(requested);
                } else {
                    // A player resumes only the stream it holds; a given URL is started otherwise.
                    if (player != null && (requested == null || requested.equals(streamUrl))) {
                        resume();
                    } else {
                        startStream(requested != null ? requested : getCurrentStationUrl());
                    }
                }
            } else if (action.equalsIgnoreCase(".ACTION_PAUSE")) {
                pause();
            } else if (action.equalsIgnoreCase(".ACTION_STOP")) {
                stopPlayback();
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Applies a new stream title to the track info, notification and session metadata.
     */
    public final void updateNowPlaying(String title) {
        // A null or blank title is ignored and the previous track info is kept.
        if (title == null || (title = title.trim()).isEmpty())
            return;
        // The previous raw title is saved before it is overwritten, because the sameTrack check
        // below compares against it.
        String previousInput = lastInput;
        lastInput = title;

        String display = stripParentheses(title);
        // When both parsed parts are empty, nothing changes except lastInput, which has already
        // been updated.
        String[] parts = TitleParser.split(display);
        String artistName = parts[0];
        String trackName = parts[1];
        if (artistName.isEmpty() && trackName.isEmpty())
            return;
        // A missing artist or track is filled from resources, and fetchTrackInfo later treats
        // these fallback strings as having no valid artist.
        if (artistName.isEmpty())
            artistName = getString(R.string.default_artist);
        if (trackName.isEmpty())
            trackName = getString(R.string.default_no_stream);

        this.artist = artistName;
        this.track = trackName;

        // Because stripParentheses removes parenthesised text, two titles that differ only inside
        // parentheses produce the same key but different raw titles. Such a change still counts as
        // a new track and starts a new lookup.
        String newKey = artistName + "|" + trackName;
        // A track counts as the same only when both the parsed key and the raw title are unchanged.
        boolean sameTrack = newKey.equals(lastMetadataKey) && title.equals(previousInput);

        // For an unchanged track, only the activity text is refreshed; the artwork stays and no
        // lookup starts.
        if (sameTrack) {
            MainActivity.updateTrackInfo(artistName, trackName);
            return;
        }

        // New track — reset artwork
        artworkUri = "";
        artwork = null;
        lastMetadataKey = newKey;
        // The notification is updated only when a non-IDLE status exists, and while a status
        // message is showing, its text keeps that message instead of the track.
        if (playbackStatus != null && !playbackStatus.equals("PlaybackStatus_IDLE")) {
            if (statusMessage == null) {
                notifier.setText(artistName, trackName);
            }
            notifier.showStatus(playbackStatus);
        }
        // Order: the activity first, then session metadata with the placeholder art, then the
        // lookup, which clears the artwork again before it starts.
        MainActivity.updateTrackInfo(artistName, trackName);
        updateMetadata(null);
        fetchTrackInfo(artistName, trackName);
    }

    /**
     * Takes a stream title read by the metadata ticker.
     */
    public final void processMetadata(String title) {
        // Hands the title on unchanged; all filtering and deduplication happen in
        // updateNowPlaying.
        updateNowPlaying(title);
    }

    /**
     * Updates the metadata visible in notifications, widgets and system controls.
     */
    public final void updateMetadata(Bitmap bitmap) {
        // After onDestroy there is no session to update, so the call does nothing.
        if (mediaSession == null)
            return;

        // Bitmap priority: a usable bitmap passed in becomes the stored artwork. Otherwise the
        // stored artwork is used if it has not been recycled. Failing both, the music drawable is
        // decoded.
        boolean usePlaceholder = (bitmap == null || bitmap.isRecycled());
        if (!usePlaceholder) {
            artwork = bitmap;
        } else if (artwork != null && !artwork.isRecycled()) {
            bitmap = artwork;
            usePlaceholder = false;
        } else {
            bitmap = null;
            usePlaceholder = true;
        }

        if (usePlaceholder) {
            try {
                // If decoding fails, the bitmap is null and the metadata is built without art.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music);
            } catch (Exception ignored) {
                bitmap = null;
            }
        }

        // Any bitmap that is not 320x320 is scaled to exactly 320x320 without keeping its aspect
        // ratio; for example, 640x480 becomes 320x320.
        if (bitmap != null && !bitmap.isRecycled() && (bitmap.getWidth() != 320 || bitmap.getHeight() != 320)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 320, 320, true);
        }

        // A duration is published only in archive mode when the track length is known and
        // positive; otherwise it is -1.
        long duration = -1;
        if (isArchive) {
            long[] progress = getArchiveProgress();
            if (progress != null && progress[1] > 0)
                duration = progress[1];
        }

        String albumArtUri;
        // The placeholder URI points at ic_placeholder_art, which is a different drawable from the
        // music bitmap decoded above.
        if (usePlaceholder) {
            albumArtUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + getApplicationContext().getPackageName() + "/" + R.drawable.ic_placeholder_art;
        } else {
            albumArtUri = artworkUri;
        }

        MediaMetadataCompat meta = RadioMediaBrowserService.buildMetadata(
                getApplicationContext(), this.artist, this.track,
                bitmap);
        MediaMetadataCompat.Builder b = new MediaMetadataCompat.Builder(meta)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (duration > 0 ? duration : -1));

        if (albumArtUri != null && (albumArtUri.startsWith("content://")
                || albumArtUri.startsWith(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"))) {
            b.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, albumArtUri)
                    .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, albumArtUri)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, albumArtUri);
        }

        MediaMetadataCompat metadata = b.build();

        if (isArchive) {
            MediaMetadataCompat.Builder ab = new MediaMetadataCompat.Builder(metadata);
            String archiveId;
            // The media id joins the day, file, title and time with "|". While the index is out of
            // range, for example -1 before the list loads, only the day and file are used.
            if (archiveIndex >= 0 && archiveIndex < archiveTracks.size()) {
                ArchiveTrack cur = archiveTracks.get(archiveIndex);
                String time = cur.time != null ? cur.time : "";
                archiveId = "archive_track/" + archiveDay + "|" + cur.file + "|" + cur.title + "|" + time;
            } else {
                archiveId = "archive_track/" + archiveDay + "|" + archiveFile;
            }
            ab.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, archiveId);
            metadata = ab.build();
        }

        // A status message replaces the title; the app name stands in as artist
        if (statusMessage != null && !isArchive) {
            String appName = getString(R.string.app_name);
            MediaMetadataCompat.Builder sb = new MediaMetadataCompat.Builder(metadata)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, statusMessage)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, statusMessage)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, appName)
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, appName)
            ;
            metadata = sb.build();
        }

        mediaSession.setMetadata(metadata);
    }

    /**
     * Always cancels the pending auto-clear first, even when no message is shown. Otherwise it
     * resets the message and type, clears the activity text, and rebuilds the metadata and
     * notification so the track text comes back.
     */
    public final void clearStatusMessage() {
        mainHandler.removeCallbacks(clearStatusRunnable);
        if (statusMessage == null)
            return;
        statusMessage = null;
        statusType = 0;
        MainActivity.setStatusText(0, null);
        updateMetadata(null);
        updateNotificationText();
    }

    public final void updateNotificationText() {
        try {
            // In archive mode this changes nothing; updateArchiveNotification sets the archive
            // text instead. In live mode a status message is shown under the app name; otherwise
            // the artist, or the app name if there is none, is shown above the track.
            if (statusMessage != null && !isArchive) {
                notifier.setText(getString(R.string.app_name), statusMessage);
            } else if (!isArchive) {
                String a = artist != null && !artist.isEmpty() ? artist : getString(R.string.app_name);
                notifier.setText(a, track != null ? track : "");
            }
        } catch (Exception e) {
            Log.e(TAG, "updateNotificationText failed", e);
        }
    }

    /**
     * With countryCode "RU" and a bitrate of 128, this gives "RU, 128 kbps"; with no bitrate label
     * it gives just "RU".
     */
    public final String buildDisplayName() {
        String br = getBitrateLabel();
        String country = getCountryCode();
        return country + (br.isEmpty() ? "" : ", " + br);
    }

    /**
     * A measured bitrate wins. Otherwise streamUrl is searched in both station arrays, and the
     * label at the matching index is returned; for example, a match at euUrls[2] returns
     * Stations.labels[2]. An empty string means there was no match.
     */
    public final String getBitrateLabel() {
        if (bitrate > 0)
            return bitrate + " kbps";
        if (streamUrl != null) {
            for (String[] stations : new String[][] { Stations.defaultUrls, Stations.euUrls }) {
                for (int i = 0; i < stations.length && i < Stations.labels.length; i++) {
                    if (streamUrl.equals(stations[i]))
                        return Stations.labels[i];
                }
            }
        }
        return "";
    }

    public final String getCountryCode() {
        return countryCode;
    }

    public final void updateQualityLabel() {
        String station = stationIndex >= 0 && stationIndex < Stations.labels.length
                ? Stations.labels[stationIndex]
                : Stations.labels[0];
        if (!isArchive && streamUrl != null) {
            String bitrate = getBitrateLabel();
            String country = getCountryCode();
            station += bitrate.isEmpty() ? (" " + country) : (" " + bitrate);
        }

    }

    /**
     * An out-of-range index, for example after a country switch to a shorter list, falls back to
     * the first station.
     */
    public final String getCurrentStationUrl() {
        String[] stations = "EU".equals(countryCode)
                ? Stations.euUrls
                : Stations.defaultUrls;
        if (stationIndex >= 0 && stationIndex < stations.length)
            return stations[stationIndex];
        return stations[0];
    }

    /**
     * Whether the player exists and the service reports playing.
     */
    public final boolean isPlaying() {
        if (player != null) {
            return playbackStatus.equals("PlaybackStatus_PLAYING");
        }
        return false;
    }

    /**
     * Clears the current artwork and bumps the notifier's artwork generation. It then schedules a
     * DelayedTask 3.5 s later and queues a TrackInfoTask on the single metadata thread. Both tasks
     * carry the id taken here.
     */
    public final void fetchTrackInfo(String artist, String title) {
        // The new coverLookupId is captured for the delayed and background tasks of this lookup.
        // Any later call, or onDestroy, changes the current value.
        final int myId = ++coverLookupId;
        final String metaKey = artist + "|" + title;
        artworkUri = "";
        artwork = null;
        // Locking the notifier makes the generation bump, the clearing of pending artwork and the
        // rebuild one step for any other code that locks the notifier.
        synchronized (notifier) {
            notifier.artworkGeneration.incrementAndGet();
            notifier.pendingArtwork = null;
            notifier.rebuild();
        }
        metadataHandler.postDelayed(new DelayedTask(this, myId, 2), 3500);

        // Use full stream title as query when available
        String searchQuery;
        // The raw stream title, parentheses included, is preferred as the query; "artist - title"
        // is used only when there is no raw title.
        if (lastInput != null && !lastInput.trim().isEmpty()) {
            searchQuery = lastInput.trim();
        } else {
            searchQuery = (artist + " - " + title).trim();
        }

        // False when either part is empty or equals the default_artist or default_no_stream
        // fallback that updateNowPlaying substitutes.
        final boolean hasValidArtist = artist != null && title != null
                && !artist.isEmpty() && !title.isEmpty()
                && !artist.equals(getString(R.string.default_artist))
                && !title.equals(getString(R.string.default_no_stream));

        Runnable task = new TrackInfoTask(this, myId, searchQuery, hasValidArtist,
                artist, title, getApplicationContext(), metaKey);

        // Once onDestroy has shut the executor down, the task is rejected and silently dropped.
        try {
            metadataExecutor.execute(task);
        } catch (java.util.concurrent.RejectedExecutionException ignored) {
        }
    }

    /**
     * Any new message cancels a pending auto-clear, so an error that arrives during the 6 s
     * "connected" display keeps its own text. Type 1 also sets pendingError. Repeating the same
     * non-null text and type refreshes only the activity and skips the metadata and notification
     * rebuild.
     */
    public final void setStatusMessage(int type, String message) {
        mainHandler.removeCallbacks(clearStatusRunnable);
        if (type == 1)
            pendingError = true;
        boolean sameState = message != null
                && message.equals(statusMessage)
                && type == statusType;
        statusMessage = message;
        statusType = type;
        MainActivity.setStatusText(type, message);
        if (!sameState) {
            updateMetadata(null);
            updateNotificationText();
        }
    }

    /**
     * Marks the status as ERROR and clears the track text, then takes one of two branches. For
     * archive playback or unwanted playback, it reports the item as unavailable with a paused
     * notification. For a live stream still wanted, it shows a type 1 status message, and
     * updatePlaybackState then reports buffering rather than an error.
     */
    public final void showNetworkError() {
        playbackStatus = "PlaybackStatus_ERROR";
        artist = "";
        track = "";
        if (isArchive || !wantsPlayback) {
            updateMetadata(null);
            updatePlaybackState();
            StatusBroadcaster.broadcast("PlaybackStatus_ERROR");
            // The archive message tells a missing network apart from a media error.
            String msg = AppUtils.isNetworkAvailable(this)
                    ? getString(R.string.error_media)
                    : getString(R.string.error_no_internet);
            MainActivity.updateTrackInfo(getString(R.string.archive_unavailable), msg);
            try {
                notifier.setText(getString(R.string.archive_unavailable), msg);
                notifier.showStatus("PlaybackStatus_PAUSED");
            } catch (Exception e) {
                Log.e(TAG, "showNetworkError: notification failed", e);
            }
            scheduleRetry();
            return;
        }
        // With retries off or no network, the message says there is no internet; otherwise it says
        // the stream failed and a retry will follow.
        String msg = !retryEnabled || !AppUtils.isNetworkAvailable(this)
                ? getString(R.string.status_no_internet)
                : getString(R.string.status_stream_error_retry);
        setStatusMessage(1, msg);
        updatePlaybackState();
        StatusBroadcaster.broadcast("PlaybackStatus_ERROR");
        MainActivity.updateTrackInfo(getString(R.string.app_name), "");
        try {
            updateNotificationText();
            notifier.showStatus("PlaybackStatus_PAUSED");
        } catch (Exception e) {
            Log.e(TAG, "showNetworkError: notification failed", e);
        }
        scheduleRetry();
    }

    /**
     * Only live playback that is still wanted shows this. The type 1 message sets pendingError, so
     * the next successful READY shows "connected".
     */
    public final void showReconnecting() {
        if (isArchive || !wantsPlayback)
            return;
        if (!retryEnabled || !AppUtils.isNetworkAvailable(this)) {
            setStatusMessage(1, getString(R.string.status_no_internet));
            return;
        }
        setStatusMessage(1,
                getString(R.string.status_no_internet_retry));
    }

    /**
     * The flag is set only after registration succeeds, so a failed attempt is retried on the next
     * call.
     */
    public final void registerNoisyReceiver() {
        if (receiverRegistered)
            return;
        try {
            registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            receiverRegistered = true;
        } catch (Exception e) {
            Log.e(TAG, "registerNoisyReceiver failed", e);
        }
    }

    /**
     * Each step has its own try, so a failure in one still lets the later steps run and the field
     * be set to null. Removing the listener first keeps stop() from sending an IDLE state back
     * into onPlaybackStateChanged.
     */
    public final void releasePlayer() {
        if (player != null) {
            try {
                player.removeListener(this);
            } catch (Exception ignored) {
            }
            try {
                player.stop();
            } catch (Exception ignored) {
            }
            try {
                player.release();
            } catch (Exception ignored) {
            }
            this.player = null;
        }
        pendingSeekMs = -1;
    }

    /**
     * Any pending retry is removed before retryEnabled is checked, so turning retries off also
     * cancels one that is already queued.
     */
    public final void scheduleRetry() {
        if (!wantsPlayback || isArchive)
            return;
        mainHandler.removeCallbacks(retryRunnable);
        if (!retryEnabled)
            return;
        // The delay for retryCount 0 to 4 is 2, 4, 8, 16, then 30 s (2000 × 16 = 32000, capped to
        // 30000). Because the exponent stops at 4, every later retry also waits 30 s.
        long delay = Math.min(RETRY_MAX_MS,
                RETRY_MIN_MS * (1L << Math.min(retryCount, 4)));
        retryCount++;
        mainHandler.postDelayed(retryRunnable, delay);
    }

    /**
     * Records the target and the wish to play, and cancels the reconnect and load-timeout tasks.
     * It then starts StreamStartTask on a new thread with the freshly incremented requestId.
     */
    public final void startStream(String url) {
        streamUrl = url;
        wantsPlayback = true;

        mainHandler.removeCallbacks(reconnectRunnable);
        mainHandler.removeCallbacks(loadTimeoutRunnable);

        final int myId = ++requestId;
        // The callback is registered again if stopPlayback removed it earlier.
        if (networkCallback == null) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                networkCallback = new StreamNetworkCallback(this);
                cm.registerDefaultNetworkCallback(networkCallback);
            }
        }

        new Thread(new StreamStartTask(this, url, myId)).start();
    }

    /**
     * Moves one step forward in the country's station array, with no wraparound. With three URLs,
     * index 0 goes to 1, then 2, then showNetworkError, which schedules a retry. The timers are
     * cancelled first so a stale timeout cannot trigger a second failover.
     */
    public final void tryNextStation() {
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        mainHandler.removeCallbacks(stallCheckRunnable);
        if (isArchive || !wantsPlayback)
            return;

        if (!retryEnabled) {
            showNetworkError();
            return;
        }

        String[] stations = "EU".equals(countryCode)
                ? Stations.euUrls
                : Stations.defaultUrls;

        if (!isArchive && !switchingStation && stationIndex < stations.length - 1) {
            switchingStation = true;
            int next = stationIndex + 1;
            // The reconnecting message is shown before the index changes, and LOADING is reported
            // before the new stream starts.
            showReconnecting();
            stationIndex = next;
            playbackStatus = "PlaybackStatus_LOADING";
            updatePlaybackState();
            startStream(stations[next]);
            updateQualityLabel();
            return;
        }

        showNetworkError();
    }

    /**
     * Maps the ExoPlayer state to a status string and arms or cancels the timers. A shared tail
     * then updates the notification (except for IDLE), the session and the broadcast. The early
     * returns in ENDED skip that tail because the called method reports on its own.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                this.playbackStatus = "PlaybackStatus_LOADING";
                mainHandler.removeCallbacks(loadTimeoutRunnable);
                mainHandler.removeCallbacks(stallCheckRunnable);
                // Only live playback that is still wanted arms the load timeout: 20 s, or 8 s with
                // retries off. The stall check is armed only after the stream has played once and
                // while no error or status message is pending.
                if (!isArchive && wantsPlayback) {
                    mainHandler.postDelayed(loadTimeoutRunnable,
                            retryEnabled ? LOAD_TIMEOUT_MS : 8000);
                    if (wasPlaying && !pendingError && statusMessage == null) {
                        mainHandler.postDelayed(stallCheckRunnable, 5000);
                    }
                }
                break;
            case Player.STATE_ENDED:
                mainHandler.removeCallbacks(loadTimeoutRunnable);
                mainHandler.removeCallbacks(stallCheckRunnable);
                playbackStatus = "PlaybackStatus_STOPPED";
                // At the end of an archive file, the first later track stored in a different file
                // is played from its start. Later tracks in the same file are skipped, because
                // they play within that file. For example, from index 2, tracks 3 and 4 share the
                // file and track 5 is started.
                if (isArchive && !archiveTracks.isEmpty()) {
                    for (int i = Math.max(archiveIndex, 0) + 1; i < archiveTracks.size(); i++) {
                        ArchiveTrack next = archiveTracks.get(i);
                        if (!next.file.equals(archiveFile)) {
                            playArchive(archiveDay, next.file, next.title, next.time, archiveTracks, i, 0);
                            return;
                        }
                    }
                }
                // A live stream that ends while still wanted is treated like a failure and moves
                // to the next station.
                if (!isArchive && wantsPlayback) {
                    tryNextStation();
                    return;
                }
                break;
            case Player.STATE_READY:
                mainHandler.removeCallbacks(loadTimeoutRunnable);
                mainHandler.removeCallbacks(stallCheckRunnable);
                // The pending seek is applied exactly once; a value of 0 is never sought because
                // the player already starts there.
                if (pendingSeekMs > 0) {
                    long seekPos = pendingSeekMs;
                    pendingSeekMs = -1;
                    player.seekTo(seekPos);
                }
                if (player.getPlayWhenReady()) {
                    playbackStatus = "PlaybackStatus_PLAYING";
                    this.wasPlaying = true;
                    retryCount = 0;
                    // A live stream that recovers after an error shows "connected" with the
                    // display name, cleared again 6 s later.
                    if (!isArchive && (pendingError || statusType == 1)) {
                        pendingError = false;
                        setStatusMessage(2, getString(R.string.status_connected, buildDisplayName()));
                        mainHandler.postDelayed(clearStatusRunnable, 6000);
                        updateQualityLabel();
                    }
                    mainHandler.removeCallbacks(keepAliveRunnable);
                    mainHandler.postDelayed(keepAliveRunnable, KEEP_ALIVE_MS);
                } else {
                    playbackStatus = "PlaybackStatus_PAUSED";
                }
                break;
            case Player.STATE_IDLE:
            default:
                mainHandler.removeCallbacks(loadTimeoutRunnable);
                mainHandler.removeCallbacks(stallCheckRunnable);
                playbackStatus = "PlaybackStatus_IDLE";
                break;
        }

        // IDLE is not pushed to the notification, but it still reaches the session and the
        // broadcast.
        if (!playbackStatus.equals("PlaybackStatus_IDLE"))
            notifier.showStatus(playbackStatus);
        updatePlaybackState();
        StatusBroadcaster.broadcast(playbackStatus);
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Only a pause caused by losing audio focus is handled here; pause() sets its own status
        // for pauses made through the service.
        if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS) {
            playbackStatus = "PlaybackStatus_PAUSED";
            notifier.showStatus("PlaybackStatus_PAUSED");
            updatePlaybackState();
            StatusBroadcaster.broadcast(playbackStatus);
        }
    }

    /**
     * Live errors go to tryNextStation, which either advances to another URL or ends in
     * showNetworkError and its retry.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        // An archive file has no next station: its error is shown at once.
        if (isArchive) showNetworkError();
        else tryNextStation();
    }

    /**
     * Refreshes the session position after a position jump.
     */
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Seeks and other jumps shift the position relative to the archive track, so the session
        // snapshot is rebuilt.
        updatePlaybackState();
    }

    /**
     * Handles stream metadata on the main thread.
     */
    @Override
    public final void onMetadata(Metadata metadata) {
        // Posting to the main looper keeps title handling on the same thread as the other state
        // changes, whatever thread delivers the callback.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(
                new MetadataTask(this, metadata));
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Archive files never set a bitrate.
        if (isArchive)
            return;
        int detectedBitrate = 0;
        // Priority order: the ICY header bitrate (bits per second divided by 1000), then the
        // average bitrate, then the peak bitrate. The first non-zero value stops the scan of every
        // later track, because the inner loop's condition fails from then on.
        for (Tracks.Group group : tracks.getGroups()) {
            for (int i = 0; i < group.length && detectedBitrate == 0; i++) {
                Format format = group.getTrackFormat(i);
                if (format.metadata != null) {
                    for (int j = 0; j < format.metadata.length(); j++) {
                        Metadata.Entry entry = format.metadata.get(j);
                        if (entry instanceof IcyHeaders) {
                            IcyHeaders icy = (IcyHeaders) entry;
                            if (icy.bitrate > 0)
                                detectedBitrate = icy.bitrate / 1000;
                        }
                    }
                }
                if (detectedBitrate == 0 && format.averageBitrate > 0)
                    detectedBitrate = format.averageBitrate / 1000;
                if (detectedBitrate == 0 && format.bitrate > 0)
                    detectedBitrate = format.bitrate / 1000;
            }
        }
        if (detectedBitrate <= 0)
            return;
        int normalized = detectedBitrate;
        // Snaps the bitrate to the nearest standard rate when it lies within 20% of it; ties keep
        // the lower rate. For example, 125 snaps to 128 (3 × 5 = 15 ≤ 128). 40 ties between 32 and
        // 48, keeps 32, and fails the check (8 × 5 = 40 > 32), so 40 stays. 500 stays 500.
        int[] standard = new int[] { 24, 32, 48, 56, 64, 96, 112, 128, 160, 192, 256, 320 };
        int bestStandard = detectedBitrate;
        int bestDelta = Integer.MAX_VALUE;
        for (int b : standard) {
            int delta = Math.abs(b - detectedBitrate);
            if (delta < bestDelta) {
                bestDelta = delta;
                bestStandard = b;
            }
        }
        if (bestDelta * 5 <= bestStandard)
            normalized = bestStandard;
        // Only a changed value refreshes the labels. A "connected" message currently on screen is
        // rebuilt so that it shows the new bitrate.
        if (normalized != bitrate) {
            bitrate = normalized;
            updateQualityLabel();
            if (statusType == 2 && statusMessage != null) {
                statusMessage = getString(R.string.status_connected, buildDisplayName());
                MainActivity.setStatusText(statusType, statusMessage);
                updateMetadata(null);
                updateNotificationText();
            }
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Only a regain of focus restores full volume. Losses are left to ExoPlayer, because
        // startPlayer builds the player with audio-focus handling turned on.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: {
                if (player != null) {
                    player.setVolume(1f);
                }
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            default:
                break;
        }
    }

    /**
     * Resets the per-stream counters and starts the position tick only for live playback. It
     * releases any old player before building the new one, acquires the Wi-Fi lock, and then
     * prepares and starts the new source.
     */
    public final void startPlayer(String url) {
        wantsPlayback = true;
        if (mediaSession != null) {
            mediaSession.setActive(true);
        }
        lastTitleTime = 0;
        bitrate = 0;
        wasPlaying = false;

        registerNoisyReceiver();

        if (isArchive) {
            cancelPositionTick();
        } else {
            if (!tickScheduled) {
                tickScheduled = true;
                tickHandler.removeCallbacks(positionTickRunnable);
                tickHandler.post(positionTickRunnable);
            }
        }

        // The old player must be released before the field is replaced, or its listener would keep
        // reporting states for a stream that has been dropped.
        releasePlayer();

        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        // Buffers at least 15 s and at most 90 s, starts playback after 2.5 s of data, and resumes
        // after 5 s following a rebuffer.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(15_000, 90_000, 2_500, 5_000)
                .build();

        // Passing true with the audio attributes lets ExoPlayer request and handle audio focus.
        // WAKE_MODE_NETWORK holds wake and Wi-Fi locks while playback is active.
        player = new ExoPlayer.Builder(this)
                .setLoadControl(loadControl)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .build(), true)
                .setWakeMode(C.WAKE_MODE_NETWORK)
                .build();
        player.addListener(this);
        player.addAnalyticsListener(new StreamAnalyticsListener(this));

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        // HLS is detected by substring, in all-lowercase or all-uppercase only; a mixed-case
        // ".M3u8" URL goes to the progressive source.
        boolean isHls = url.contains(".m3u8") || url.contains(".M3U8");

        if (isHls) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .setAllowChunklessPreparation(false)
                    .setExtractorFactory(new DefaultHlsExtractorFactory(4, false))
                    .createMediaSource(mediaItem);
        } else {
            mediaSource = new ProgressiveMediaSource.Factory(
                    dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
        }

        // The source is set and prepared before playWhenReady, so playback starts as soon as the
        // player becomes READY.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Switches to archive mode and starts the given archive file.
     *
     * @param dayYmd            archive day
     * @param trackFile         archive file name selected for playback
     * @param trackTitle        readable track title shown in the UI
     * @param trackTime         track start time as H:MM or H:MM:SS
     * @param dayTracks         track list of the day, or null
     * @param archiveTrackIndex index of the track in the list
     * @param seekForMs         passed on to the archive start task
     */
    public final void playArchive(String dayYmd, String trackFile, String trackTitle, String trackTime,
                             ArrayList<ArchiveTrack> dayTracks, int archiveTrackIndex, int seekForMs) {

        // Copy first: the caller may pass archiveTracks itself, which is cleared below
        ArrayList<ArchiveTrack> tracksCopy = dayTracks != null ? new ArrayList<>(dayTracks) : null;
        // Set first, because the ENDED handler compares later tracks against this file name.
        archiveFile = trackFile != null ? trackFile : "";

        // Leaving live mode: the stall check, pending error and status message are cleared, and
        // the live position tick stops.
        mainHandler.removeCallbacks(stallCheckRunnable);
        pendingError = false;
        clearStatusMessage();
        isArchive = true;
        cancelPositionTick();

        if (player != null) {
            try {
                // As in releasePlayer, the listener is removed before release so the old player's
                // IDLE state does not reach this service.
                player.removeListener(this);
            } catch (Exception ignored) {
            }
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }

        // populate track list (empty if Intent-driven)
        archiveTracks.clear();
        archiveDay = dayYmd != null ? dayYmd : "";
        if (tracksCopy != null)
            archiveTracks.addAll(tracksCopy);
        // The index may be -1. getArchiveProgress and updateMetadata then treat the track as
        // unknown until a list and index are set.
        archiveIndex = archiveTrackIndex;
        // If the list is empty, load it in the background
        if (archiveTracks.isEmpty()) {
            // With no list passed in, ArchiveTracksTask loads the day's tracks on a new thread
            // from the day, file and time.
            new Thread(new ArchiveTracksTask(this, dayYmd, trackFile, trackTime)).start();
        }

        int startSeconds = 0;
        // The first "Thhmmss" in the file name sets the file start; "T134500" gives 13 × 3600 + 45
        // × 60 + 0 = 49500. With no match, the start stays 0.
        if (trackFile != null) {
            try {
                java.util.regex.Matcher timeMatch = java.util.regex.Pattern
                        .compile("T(\\d{2})(\\d{2})(\\d{2})").matcher(trackFile);
                if (timeMatch.find()) {
                    startSeconds = Integer.parseInt(timeMatch.group(1)) * 3600
                            + Integer.parseInt(timeMatch.group(2)) * 60
                            + Integer.parseInt(timeMatch.group(3));
                }
            } catch (Exception ignored) {
            }
        }

        this.archiveStartSeconds = startSeconds;

        // The archive time ticker is restarted 1 s after each new archive start.
        timeHandler.removeCallbacks(archiveTimeRunnable);
        timeHandler.postDelayed(archiveTimeRunnable, 1000);

        artworkUri = "";
        artwork = null;

        String display = trackTitle != null ? trackTitle.trim() : "";
        display = stripParentheses(display);
        String[] parts = TitleParser.split(display);

        String parsedArtist;
        String parsedTitle;
        // When the title has no artist part, the whole display text serves as both artist and
        // title, and an empty display falls back to the app name as artist.
        if (!parts[0].isEmpty()) {
            parsedArtist = parts[0];
            parsedTitle = parts[1];
        } else {
            parsedArtist = parsedTitle = display;
        }

        artist = parsedArtist.isEmpty() ? getString(R.string.app_name) : parsedArtist;
        track = !parsedTitle.isEmpty() ? parsedTitle : display;

        updateMetadata(null);

        // Seeding the raw title and key here makes an identical stream title later count as the
        // same track in updateNowPlaying.
        lastInput = trackTitle != null ? trackTitle.trim() : "";
        lastMetadataKey = parsedArtist + "|" + parsedTitle;
        if (!parsedTitle.isEmpty())
            fetchTrackInfo(parsedArtist, parsedTitle);

        // "1:05:30" gives 3600 + 300 + 30 = 3930 and "13:45" gives 49500. A value without a colon,
        // or with non-digits, throws and leaves -1.
        int seekForSeconds = -1;
        if (trackTime != null && !trackTime.trim().isEmpty()) {
            try {
                String[] hms = trackTime.trim().split(":");
                seekForSeconds = Integer.parseInt(hms[0].trim()) * 3600
                        + Integer.parseInt(hms[1].trim()) * 60
                        + (hms.length > 2 ? Integer.parseInt(hms[2].trim()) : 0);
            } catch (Exception e) {
                seekForSeconds = -1;
            }
        }

        String url = "null" + dayYmd + "/" + trackFile;
        new Thread(new ArchiveStartTask(this, url, seekForMs, seekForSeconds, archiveStartSeconds)).start();
    }

    /** Returns {startMs, durationMs} for the current archive track, or null. */
    public final long[] getArchiveProgress() {
        // Null outside archive mode and while the index is out of range, for example -1 before the
        // list loads.
        if (!isArchive || archiveIndex < 0 || archiveIndex >= archiveTracks.size())
            return null;
        try {
            int myS = archiveTracks.get(archiveIndex).startSeconds();
            // Compute the shift (delta) relative to the start of the archive file
            int shiftS = myS - archiveStartSeconds;
            // Adjust for track crossing midnight
            if (shiftS > 43200)
                shiftS -= 86400;
            if (shiftS < -43200)
                shiftS += 86400;
            // If the file starts at 23:50:00 (85800 s) and the track at 00:05:00 (300 s), the
            // shift is -85500, wrapped to 900 s, so startMs is 900000.
            long startMs = shiftS * 1000L;
            long durMs = -1;
            if (archiveIndex + 1 < archiveTracks.size()) {
                int nextS = archiveTracks.get(archiveIndex + 1).startSeconds();
                // Track 23:58:00 (86280) followed by 00:03:00 (180) gives (180 − 86280 + 86400) %
                // 86400 = 300 s. A gap of 0, or of 3 hours (10800 s) or more, leaves the duration
                // at -1.
                int delta = (nextS - myS + 86400) % 86400;
                if (delta > 0 && delta < 10800)
                    durMs = delta * 1000L;
            } else {
                // Last track — use actual ExoPlayer duration
                if (player != null && player.getDuration() != C.TIME_UNSET && player.getDuration() > startMs)
                    durMs = player.getDuration() - startMs;
            }
            return new long[] { startMs, durMs };
        } catch (Exception ignored) {
            // Any failure while reading track times gives null, the same as an unknown track.
            return null;
        }
    }

    /**
     * Clears the wish to play, invalidates requestId, and cancels the status, tick, timeout, retry
     * and reconnect tasks. The player stays loaded with playWhenReady off, and the status is
     * reported only when a player exists.
     */
    public final void pause() {
        wantsPlayback = false;
        requestId++;
        pendingError = false;
        mainHandler.removeCallbacks(stallCheckRunnable);
        clearStatusMessage();
        cancelPositionTick();
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        mainHandler.removeCallbacks(retryRunnable);
        mainHandler.removeCallbacks(reconnectRunnable);
        if (player != null) {
            player.setPlayWhenReady(false);
            playbackStatus = "PlaybackStatus_PAUSED";
            notifier.showStatus("PlaybackStatus_PAUSED");
            updatePlaybackState();
            StatusBroadcaster.broadcast(playbackStatus);
        }
    }

    /**
     * A player that has failed, is IDLE, or for a live stream is not READY or has status ERROR is
     * restarted rather than simply unpaused. An archive re-prepares the same player, while a live
     * stream starts the current station URL again. Otherwise PLAYING is reported at once, before
     * the player confirms it, and with no player at all the current station starts.
     */
    public final void resume() {
        wantsPlayback = true;
        ExoPlayer activePlayer = player;
        if (activePlayer != null && (activePlayer.getPlayerError() != null
                || activePlayer.getPlaybackState() == Player.STATE_IDLE
                || (!isArchive && this.player.getPlaybackState() != Player.STATE_READY)
                || (!isArchive && "PlaybackStatus_ERROR".equals(playbackStatus)))) {
            mainHandler.removeCallbacks(retryRunnable);
            if (isArchive) {
                activePlayer.prepare();
                activePlayer.setPlayWhenReady(true);
            } else {
                startStream(getCurrentStationUrl());
            }
            return;
        }

        if (activePlayer != null) {
            if (mediaSession != null) {
                mediaSession.setActive(true);
            }
            activePlayer.setPlayWhenReady(true);
            playbackStatus = "PlaybackStatus_PLAYING";
            notifier.showStatus("PlaybackStatus_PLAYING");
            updatePlaybackState();
            StatusBroadcaster.broadcast(playbackStatus);

            if (!isArchive && !tickScheduled) {
                tickScheduled = true;
                tickHandler.removeCallbacks(positionTickRunnable);
                tickHandler.post(positionTickRunnable);
            }
        } else {
            startStream(getCurrentStationUrl());
        }
    }

    /**
     * Full teardown: leaves archive mode, clears all status and timers, and releases the player.
     * It then sets STOPPED, deactivates the session, dismisses the notification, abandons audio
     * focus, drops both registrations, releases the Wi-Fi lock and stops the service.
     */
    public final void stopPlayback() {
        cancelPositionTick();
        isArchive = false;
        timeHandler.removeCallbacks(archiveTimeRunnable);
        archiveTracks.clear();

        userStopped = false;
        wantsPlayback = false;
        requestId++;
        pendingError = false;
        statusMessage = null;
        statusType = 0;
        mainHandler.removeCallbacks(clearStatusRunnable);
        mainHandler.removeCallbacks(stallCheckRunnable);
        MainActivity.setStatusText(0, null);
        mainHandler.removeCallbacks(loadTimeoutRunnable);
        mainHandler.removeCallbacks(retryRunnable);
        mainHandler.removeCallbacks(reconnectRunnable);
        mainHandler.removeCallbacks(keepAliveRunnable);
        releasePlayer();
        // The status is set after releasePlayer, so the last state the session and broadcast see
        // is STOPPED.
        playbackStatus = "PlaybackStatus_STOPPED";
        updatePlaybackState();
        if (mediaSession != null) {
            mediaSession.setActive(false);
        }
        if (notifier != null) {
            notifier.dismiss();
        }

        StatusBroadcaster.broadcast(playbackStatus);
        audioManager.abandonAudioFocus(this);

        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                unregisterReceiver(noisyReceiver);
            } catch (Exception e) {
                Log.e(TAG, "unregister noisyReceiver failed", e);
            }
        }
        unregisterNetworkCallback();

        // The Wi-Fi lock is released on stop and on destroy, never on pause.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        stopSelf();
    }

    /**
     * Removes the network callback and clears its reference (idempotent).
     */
    public final void unregisterNetworkCallback() {
        if (networkCallback == null)
            return;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            Log.e(TAG, "unregisterNetworkCallback failed", e);
        }
        // The reference is cleared even if unregistration threw, so later calls do nothing and
        // startStream registers a fresh callback.
        networkCallback = null;
    }

    /**
     * Shows the current archive track in the notification.
     */
    public final void updateArchiveNotification() {
        try {
            String t = getString(R.string.app_name);
            String tr = track != null ? track : "";
            // The stored track is split again. If an artist part is found it becomes the
            // notification title; otherwise the app name stays as title above the whole track
            // text.
            String[] archiveParts = TitleParser.split(tr);
            if (!archiveParts[0].isEmpty()) {
                t = archiveParts[0];
                tr = archiveParts[1];
            }
            this.notifier.setText(t, tr);
            notifier.showStatus("PlaybackStatus_PLAYING");
        } catch (Exception e) {
            Log.e(TAG, "updateArchiveNotification failed", e);
        }
    }

    public final void cancelPositionTick() {
        // Clearing the flag lets startPlayer or resume post the tick again.
        tickScheduled = false;
        tickHandler.removeCallbacks(positionTickRunnable);
    }
}
