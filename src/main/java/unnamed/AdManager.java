/*
 * Keeps a process-wide instance built on the application context and holds at most one loaded
 * interstitial. load starts a request only when no ad is held or pending, and the loader reports
 * back through onAdLoaded or onAdFailedToLoad, both of which clear isLoading. showAd hands the
 * held ad out once; after it closes, it runs the caller's action and asks for the next ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

/**
 * One interstitial ad per process. load() asks for one; showAd shows it when one is ready and runs
 * the action after it is closed, or runs the action at once when none is ready.
 */
public final class AdManager implements InterstitialAdLoadListener {
    public static AdManager instance;
    public final Context context;
    public InterstitialAdLoader loader;
    public InterstitialAd ad;
    public boolean isLoading;

    public AdManager(Context context) {
        this.context = context;
    }

    public static synchronized AdManager from(Context context) {
        if (instance == null) {
            // The application context outlives any activity; the given context is used only when
            // that is null.
            Context applicationContext = context.getApplicationContext();
            instance = new AdManager(applicationContext == null ? context : applicationContext);
        }
        return instance;
    }

    public final void load() {
        // At most one ad is held or requested at a time, so repeated calls do nothing.
        if (this.ad != null || this.isLoading) {
            return;
        }
        if (this.loader == null) {
            // The loader is made once and reused, with this object as its listener.
            this.loader = new InterstitialAdLoader(this.context);
            this.loader.setAdLoadListener(this);
        }
        this.isLoading = true;
        this.loader.loadAd(new AdRequest.Builder("AD_UNIT_ID_PLACEHOLDER").build());
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        this.isLoading = false;
        this.ad = interstitialAd;
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {
        // Nothing is retried after a failure here; the next call to load tries again.
        this.isLoading = false;
        Log.d("Yandex Ads", "Interstitial not loaded: " + error.getDescription());
    }

    public final void showAd(Activity activity, Runnable action) {
        InterstitialAd interstitialAd = this.ad;
        if (interstitialAd == null) {
            action.run();
            return;
        }
        // An ad is shown once; the next one is asked for after it closes.
        this.ad = null;
        try {
            // The action waits until the ad is dismissed, and a new ad is requested after it.
            interstitialAd.setAdEventListener(() -> {
                action.run();
                load();
            });
            interstitialAd.show(activity);
        } catch (Exception e) {
            Log.w("Yandex Ads", "Interstitial show failed", e);
            // If showing throws, the action runs at once so the caller is not left waiting.
            action.run();
        }
    }
}
