/*
 * Manages one banner ad view inside a container and ties its loading to the activity lifecycle.
 * createBanner adds the BannerAdView, then either registers this controller as a lifecycle
 * observer or, for an activity without a lifecycle, starts loading at once. onStart marks the
 * controller started, shows the banner, registers a default network callback and tries a load, and
 * onStop undoes that and hides the banner. tryLoadAd checks the flags, the activity state, a
 * disabled_until time in shared preferences and the container layout before loading, and otherwise
 * waits on a global layout listener. After destroy, tryLoadAd no longer loads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

public final class YandexBannerController implements DefaultLifecycleObserver {
    public boolean isStarted;
    /**
     * Set when loadAd is called and cleared by destroy. While it is true, tryLoadAd returns early.
     */
    public boolean isAdLoading;
    public boolean isDestroyed;
    public int retryCount;
    /**
     * Reset to false wherever retryRunnable is removed from the handler, so it stays in step with
     * the pending callback.
     */
    public boolean isRetryScheduled;
    public DispatchNetworkCallback networkCallback;
    public DispatchLayoutListener layoutListener;
    /**
     * Bound to the main looper, so retryRunnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BannerAdView bannerView = null;
    /**
     * Stored once because removeCallbacks matches by identity, and a new method reference would
     * not remove the posted one.
     */
    public final Runnable retryRunnable = this::tryLoadAd;
    public final LinearLayout container;
    public final Context context;
    public final Activity activity;

    public YandexBannerController(LinearLayout container, Context context) {
        this.container = container;
        this.context = context;
        // The cast throws ClassCastException if context is not an Activity, for example an
        // application context.
        this.activity = (Activity) context;
    }

    /**
     * Does nothing when no listener is registered. Clearing the field afterwards lets tryLoadAd
     * register a fresh listener later.
     */
    public final void removeLayoutListener() {
        if (this.layoutListener == null) {
            return;
        }
        try {
            this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        } catch (Exception ignored) {
        }
        this.layoutListener = null;
    }

    // Loads an ad once the container is laid out and visible; otherwise waits for the next layout pass
    public final void tryLoadAd() {
        if (this.bannerView == null || this.isDestroyed || this.isAdLoading || !this.isStarted) {
            return;
        }
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        // A stored time in the future blocks loads, and the default 0 never does. For example, now
        // + 3600000 blocks loads for one hour.
        long disabledUntil = this.context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE).getLong("disabled_until", 0L);
        if (System.currentTimeMillis() < disabledUntil) {
            return;
        }
        // A hidden or zero-width container cannot size a banner yet, so one layout listener is
        // added and the method returns. A repeat call while that listener is registered adds
        // nothing.
        if (!this.container.isShown() || this.container.getWidth() == 0) {
            if (this.layoutListener == null) {
                this.layoutListener = new DispatchLayoutListener(this);
                this.container.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                return;
            }
            return;
        }
        // Dropping any pending retry first keeps a scheduled retry from starting a second load.
        this.handler.removeCallbacks(this.retryRunnable);
        this.isRetryScheduled = false;
        this.isAdLoading = true;
        // The size is chosen on the first load only, and later loads reuse it.
        if (this.bannerView.getAdSize() == null) {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            int width = this.container.getWidth();
            if (width == 0) {
                width = displayMetrics.widthPixels;
            }
            // Pixels are converted to dp. A 1080 px container at density 2.625 gives round(411.43)
            // = 411.
            this.bannerView.setAdSize(BannerAdSize.sticky(this.context, Math.round(width / displayMetrics.density)));
        }
        this.bannerView.loadAd(new AdRequest.Builder("AD_UNIT_ID_PLACEHOLDER").build());
    }

    /**
     * Errors from the system service are ignored and the field is cleared either way, so the next
     * onStart registers a new callback.
     */
    public final void unregisterNetworkCallback() {
        if (this.networkCallback == null) {
            return;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(this.networkCallback);
            }
        } catch (Exception ignored) {
        }
        this.networkCallback = null;
    }

    public final void destroy() {
        this.isStarted = false;
        this.handler.removeCallbacks(this.retryRunnable);
        this.isRetryScheduled = false;
        removeLayoutListener();
        unregisterNetworkCallback();
        if (this.activity instanceof LifecycleOwner) {
            ((LifecycleOwner) this.activity).getLifecycle().removeObserver(this);
        }
        if (this.bannerView != null) {
            try {
                this.container.removeView(this.bannerView);
                // Removal and destruction share one try. If removeView throws, the view's destroy
                // is skipped, but bannerView is still cleared below.
                this.bannerView.destroy();
            } catch (Exception e) {
                Log.w("Yandex Ads", "Banner destroy failed", e);
            }
            this.bannerView = null;
        }
        // Once this is set, tryLoadAd returns early and onStart skips network registration.
        this.isDestroyed = true;
        this.isAdLoading = false;
    }

    public final void createBanner() {
        long disabledUntil = this.context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE).getLong("disabled_until", 0L);
        if (System.currentTimeMillis() < disabledUntil) {
            // Later createBanner calls see a GONE container and skip creating a banner.
            this.container.setVisibility(View.GONE);
        } else if (this.bannerView == null && this.container.getVisibility() != View.GONE) {
            try {
                BannerAdView bannerAdView = new BannerAdView(this.context);
                this.container.addView(bannerAdView);
                bannerAdView.setBannerAdEventListener(new DispatchAdEventListener(this));
                this.bannerView = bannerAdView;
            } catch (Exception e) {
                Log.w("Yandex Ads", "Failed to create banner", e);
                return;
            }
        } else {
            return;
        }
        // addObserver replays the owner's current state, so an already started activity reaches
        // onStart, and with it the first load, right away.
        if (this.activity instanceof LifecycleOwner) {
            ((LifecycleOwner) this.activity).getLifecycle().addObserver(this);
        } else {
            this.isStarted = true;
            tryLoadAd();
        }
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        destroy();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        this.isStarted = true;
        if (this.bannerView != null) {
            // onStop uses INVISIBLE, which keeps the banner's space in the layout.
            this.bannerView.setVisibility(View.VISIBLE);
        }
        // After destroy, bannerView is null, so the block above does nothing and the method stops
        // here.
        if (this.isDestroyed) {
            return;
        }
        // onStop clears this field, so each start registers exactly one new callback.
        if (this.networkCallback == null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    this.networkCallback = new DispatchNetworkCallback(this);
                    connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                }
            } catch (Exception e) {
                Log.w("Yandex Ads", "registerNetworkCallback failed", e);
                this.networkCallback = null;
            }
        }
        tryLoadAd();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        // While stopped, pending retries, the layout listener and the network callback are all
        // dropped, so nothing triggers a load until the next onStart.
        this.isStarted = false;
        this.handler.removeCallbacks(this.retryRunnable);
        this.isRetryScheduled = false;
        removeLayoutListener();
        unregisterNetworkCallback();
        if (this.bannerView != null) {
            this.bannerView.setVisibility(View.INVISIBLE);
        }
    }
}
