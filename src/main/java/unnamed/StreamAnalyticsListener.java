/*
 * Overrides only onLoadError; every other analytics callback keeps the interface's empty default.
 * Each load error is logged as a warning with its URI, including recoverable errors and cancelled
 * loads. The service field is never read.
 */
package unnamed;

import android.util.Log;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.app.classsicradio.services.RadioService;

import java.io.IOException;

/* Logs the stream's load errors; the player reports the fatal ones to RadioService itself. */
public final class StreamAnalyticsListener implements AnalyticsListener {
    public final RadioService service;

    public StreamAnalyticsListener(RadioService service) {
        this.service = service;
    }

    @Override
    public final void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
            IOException error, boolean wasCanceled) {
        Log.w("RadioService", "stream load error " + loadEventInfo.uri, error);
    }
}
