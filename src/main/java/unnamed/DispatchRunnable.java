/*
 * Packs a target, an argument and an extra value with an integer kind so one Runnable can carry
 * many deferred calls; run() switches on the kind, casts the three values to the types that case
 * expects and makes the call. Most cases forward to media playback dispatchers, future helpers or
 * external library methods, while a few hold real work: loading an emoji font config, fetching a
 * radio archive day over HTTP into browsable media items, and refreshing stream metadata when
 * titles go stale. Each kind must be paired with values of matching types, or the casts throw when
 * run() executes.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.app.classsicradio.R;
import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioMediaBrowserService;
import com.app.classsicradio.services.RadioService;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.idsync.impl.G;
import io.appmetrica.analytics.idsync.impl.J;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

import yads.c06;
import yads.e03;
import yads.ez2;
import yads.gt5;
import yads.hc2;
import yads.jj3;
import yads.ju2;
import yads.k03;
import yads.kw5;
import yads.n26;
import yads.n53;
import yads.nj3;
import yads.ok3;
import yads.or3;
import yads.q23;
import yads.qj3;
import yads.r26;
import yads.rj3;
import yads.ux2;
import yads.x36;
import yads.xi3;

/* Runs one of several deferred calls, selected by kind, with up to three arguments. */
public final class DispatchRunnable implements Runnable {
    /**
     * Its meaning and type depend on kind; the same holds for target and extra.
     */
    public final Object argument;
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Nothing is checked here; a mismatch between kind and the values only shows as a
     * ClassCastException in run().
     */
    public DispatchRunnable(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 0 and 10 forward a decoder input format change, with its reuse evaluation, to
            // the audio or video event dispatcher.
            case 0:
                ((AudioRendererEventListener.EventDispatcher) this.target).inputFormatChanged(
                        (Format) this.argument, (DecoderReuseEvaluation) this.extra);
                return;
            case 1:
                // Media3 1.4.1 has no preload-error event: the source that failed (PreloadException in
                // argument) is dropped and preloading starts again with the others.
                ((BasePreloadManager) this.target).remove((MediaSource) this.extra);
                ((BasePreloadManager) this.target).invalidate();
                return;
            // Here argument is the listener, while the dispatcher in target supplies the window
            // index and media period id reported with the error.
            case 2:
                ((DrmSessionEventListener) this.argument).onDrmSessionManagerError(((DrmSessionEventListener.EventDispatcher) this.target).windowIndex,
                        ((DrmSessionEventListener.EventDispatcher) this.target).mediaPeriodId, (Exception) this.extra);
                return;
            // Builds the default emoji config from the host's context and starts loading its
            // metadata on the given pool; any failure, including a missing provider or a loader of
            // another type, goes to the callback and shuts the pool down.
            case 3: {
                EmojiLoaderHost loaderHost = (EmojiLoaderHost) this.target;
                LoadCallback loadCallback = (LoadCallback) this.argument;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                try {
                    EmojiConfig config = EmojiConfigs.createDefault(loaderHost.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestLoader fontLoader = (FontRequestLoader) config.metadataLoader;
                    // The executor is set under the loader's own lock before load() so the loader
                    // sees it when loading begins.
                    synchronized (fontLoader.lock) {
                        fontLoader.executor = threadPoolExecutor;
                    }
                    config.metadataLoader.load(new ExecutorCallback(loadCallback, threadPoolExecutor));
                } catch (Throwable th) {
                    loadCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                }
                return;
            }
            // Kind 4 passes the stored values unchanged to an external analytics call, as do kinds
            // 12, 20 and the default case.
            case 4:
                O0.a((O0) this.target, (PluginErrorDetails) this.argument, (String) this.extra);
                return;
            // Fetches the archive listing for one day on the calling thread, turns it into media
            // items and posts them to the main looper after either success or a caught exception.
            case 5: {
                RadioMediaBrowserService service = (RadioMediaBrowserService) this.target;
                String day = (String) this.argument;
                MediaBrowserServiceCompat.Result result = (MediaBrowserServiceCompat.Result) this.extra;
                Context context = RadioMediaBrowserService.appContext;
                ArrayList arrayList = new ArrayList<>();
                // 1: the host cannot be reached, 2: the archive answered badly or not in time
                int errorKind = 1;
                try {
                    URL url = new URL("null" + day + "/data.json?v=" + System.currentTimeMillis());
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // Connect and read each give up after 10000 ms (10 seconds), surfacing as
                    // exceptions handled below.
                    httpURLConnection.setConnectTimeout(10000);
                    httpURLConnection.setReadTimeout(10000);
                    int responseCode = httpURLConnection.getResponseCode();
                    // Any status outside 200 to 299 becomes an HttpStatusException so the catch
                    // below can classify it together with timeouts.
                    if (responseCode < 200 || responseCode >= 300) {
                        throw new HttpStatusException("HTTP " + responseCode);
                    }
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined without separators, which is enough for parsing the JSON
                    // array.
                    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()))) {
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            sb.append(line);
                        }
                    }
                    JSONArray jsonArray = new JSONArray(sb.toString());
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // getString throws when an entry has no title, which sends the whole day
                        // to the error path.
                        String title = jsonObject.getString("title");
                        // The file name comes from "mp3", else from "file", else is empty; entries
                        // left without a file are skipped.
                        String fileName = jsonObject.optString("mp3", jsonObject.optString("file", ""));
                        String time = jsonObject.optString("time", "");
                        if (!fileName.isEmpty()) {
                            // The id joins day, file, title and time with "|": day d, file f.mp3,
                            // title T and time 10:00 give "d|f.mp3|T|10:00".
                            String id = day + "|" + fileName + "|" + title + "|" + time;
                            String cleanTitle = RadioMediaBrowserService.cleanTitle(title);
                            // A subtitle is only set when a start time exists.
                            String subtitle = time.isEmpty() ? null : "Начало в " + time;
                            arrayList.add(RadioMediaBrowserService.buildMediaItem(service, "archive_track/" + id, cleanTitle, subtitle, true));
                        }
                    }
                    // A listing with no usable entries still yields one non-playable item carrying
                    // the empty-archive message.
                    if (arrayList.isEmpty()) {
                        String mediaId = "archive_day/" + day;
                        arrayList.add(RadioMediaBrowserService.buildMediaItem(service, mediaId, service.getString(R.string.err_archive_empty), null, false));
                    }
                } catch (Exception e) {
                    Log.e("RadioMediaBrowser", "Failed to load archive day ".concat(day), e);
                    // Items parsed before the failure are dropped so the result holds only the
                    // error item.
                    arrayList.clear();
                    // Without a network errorKind stays 1. With one, the cause chain is walked:
                    // unknown host or no route keeps 1, while an HTTP status, a timeout, a connect
                    // failure or reaching the end of the chain sets 2.
                    if (AppUtils.isNetworkAvailable(service)) {
                        Throwable cause = e;
                        while (true) {
                            if (cause != null) {
                                if (cause instanceof UnknownHostException || cause instanceof NoRouteToHostException) {
                                    break;
                                }
                                if (!(cause instanceof HttpStatusException) && !(cause instanceof SocketTimeoutException)
                                        && !(cause instanceof ConnectException)) {
                                    cause = cause.getCause();
                                    continue;
                                }
                            }
                            errorKind = 2;
                            break;
                        }
                    }
                    String mediaId = "archive_day/".concat(day);
                    // The message follows the ordinal: 0 picks the network error, 2 the
                    // empty-archive text, any other value the unavailable text; every error item
                    // is non-playable and carries the retry hint.
                    int ordinal = Ordinals.ordinalOf(errorKind);
                    arrayList.add(RadioMediaBrowserService.buildMediaItem(service, mediaId, service.getString(ordinal != 0 ? ordinal != 2 ? R.string.err_archive_unavailable : R.string.err_archive_empty : R.string.err_network), service.getString(R.string.err_retry), false));
                }
                // The result is delivered on the main thread through a task built with kind 27.
                new Handler(Looper.getMainLooper()).post(new TwoArgTask(result, arrayList, 27));
                return;
            }
            // Refreshes the shown metadata for a live stream while the service still has a tick
            // scheduled; titles and pending are arrays of which only the first slot is read.
            case 6: {
                MetadataTicker ticker = (MetadataTicker) this.target;
                String[] titles = (String[]) this.argument;
                CoroutineSupport[] pending = (CoroutineSupport[]) this.extra;
                RadioService radioService = ticker.service;
                if (radioService.tickScheduled && !radioService.isArchive) {
                    // It runs when no stream title has come yet, or when at least 720000 ms (12
                    // minutes) have passed since the last one on the elapsed-realtime clock.
                    if (radioService.lastTitleTime <= 0L || SystemClock.elapsedRealtime() - radioService.lastTitleTime >= 720000L) {
                        // A known title goes through normal metadata processing; otherwise the
                        // station fallback below is used.
                        String title = titles[0];
                        if (title != null) {
                            radioService.processMetadata(title);
                        } else {
                            if (pending[0] != null) {
                                throw null;
                            }
                            String unknown = radioService.getString(R.string.unknown);
                            // lastMetadataKey guards the reset, so repeated ticks without a title
                            // clear artist, track and artwork only once, while the track info in
                            // the activity is still updated on each such tick.
                            if (!"station".equals(radioService.lastMetadataKey)) {
                                radioService.lastMetadataKey = "station";
                                radioService.lastInput = "";
                                radioService.artist = unknown;
                                radioService.track = "";
                                radioService.artwork = null;
                                radioService.artworkUri = "";
                                String status = radioService.playbackStatus;
                                // The notification changes only when a status exists and is not
                                // idle, and its text only when no status message is set.
                                if (status != null && !status.equals("PlaybackStatus_IDLE")) {
                                    if (radioService.statusMessage == null) {
                                        radioService.notifier.setText(unknown, "");
                                    }
                                    radioService.notifier.showStatus(radioService.playbackStatus);
                                }
                                radioService.updateMetadata(null);
                            }
                            MainActivity.updateTrackInfo(unknown, "");
                        }
                    }
                }
                return;
            }
            // Passes the ad playback state map and the timeline to the ad-insertion source.
            case 7:
                ((ServerSideAdInsertionMediaSource) this.target).setAdPlaybackStates((ImmutableMap) this.argument, (Timeline) this.extra);
                return;
            // Makes the settable future in argument follow the async transform of the future in
            // extra by the function in target; the direct executor runs the function on whichever
            // thread completes the input, or here if it is already done.
            case 8:
                ((SettableFuture) this.argument).setFuture(Futures.transformAsync((ListenableFuture) this.extra, (AsyncFunction) this.target, MoreExecutors.directExecutor()));
                return;
            // Runs the runnable in argument with extra as its result, via the direct executor on
            // this thread, and makes the future in target adopt that outcome, including any
            // exception.
            case 9:
                ((SettableFuture) this.target).setFuture(Futures.submit(Executors.callable((Runnable) this.argument, this.extra), MoreExecutors.directExecutor()));
                return;
            case 10:
                ((VideoRendererEventListener.EventDispatcher) this.target).inputFormatChanged(
                        (Format) this.argument, (DecoderReuseEvaluation) this.extra);
                return;
            // Kinds 11 to 22 likewise only cast the values and make one external call each.
            case 11:
                ((c06) this.target).b((hc2) this.argument, (yads.en0) this.extra);
                return;
            case 12:
                io.appmetrica.analytics.impl.e0.a((io.appmetrica.analytics.impl.e0) this.target, (Context) this.argument,
                        (AppMetricaLibraryAdapterConfig) this.extra);
                return;
            case 13:
                e03.a((e03) this.target, (x36) this.argument, (yads.db0) this.extra);
                return;
            case 14:
                ez2.a((ez2) this.target, (gt5) this.argument, (yads.ab0) this.extra);
                return;
            case 15:
                ((jj3) this.target).a((ju2) this.argument, (nj3) this.extra);
                return;
            case 16:
                k03.a((HashSet) this.target, (q23) this.argument, (kw5) this.extra);
                return;
            case 17:
                n53.b((n53) this.target, (String) this.argument, (yads.x8) this.extra);
                return;
            case 18:
                ok3.a((ok3) this.target, (r26) this.argument, (n26) this.extra);
                return;
            case 19:
                or3.a((or3) this.target, (ux2) this.argument, (yads.wa0) this.extra);
                return;
            case 20:
                io.appmetrica.analytics.idsync.impl.q.a((J) this.target, (io.appmetrica.analytics.idsync.impl.q) this.argument,
                        (G) this.extra);
                return;
            case 21:
                ((qj3) this.target).a((rj3) this.argument, (xi3) this.extra);
                return;
            case 22:
                ((yads.sn) this.target).b((hc2) this.argument, (yads.en0) this.extra);
                return;
            // Any kind not listed, including negatives or values above 22, lands here and must
            // carry a context and a config.
            default:
                ((io.appmetrica.analytics.impl.y1) this.target).b((Context) this.argument, (AppMetricaConfig) this.extra);
                return;
        }
    }
}
