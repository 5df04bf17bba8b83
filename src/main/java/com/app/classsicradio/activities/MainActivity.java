/*
 * Main screen of a radio player that binds to RadioService through RadioServiceClient and mirrors
 * its state in the play button, equalizer bars, a spinning disc, the status and track text, and a
 * soft colour background built from album art. Views and album art state are held in static fields
 * so static helpers can update them without an activity reference. The helpers that touch views
 * either repost themselves to the main looper or post their work there. onCreate fills those
 * statics and resets the art state, onStart and onStop add and remove the activity in
 * PlaybackStatusListeners, and onResume binds the service and resyncs the UI from the service's
 * current fields.
 */
package com.app.classsicradio.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.media3.session.R;

import com.app.classsicradio.albumart.AlbumArtShapeUtil;
import com.app.classsicradio.models.SocialIconsModel;
import com.app.classsicradio.services.RadioService;
import com.app.classsicradio.views.CoverDiscView;
import com.app.classsicradio.views.VinylLabelView;
import com.app.classsicradio.views.VinylRecordView;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.makeramen.roundedimageview.RoundedImageView;

import eu.gsottbauer.equalizerview.EqualizerView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdPreferences;
import unnamed.AlbumArtTarget;
import unnamed.AppConfig;
import unnamed.AppStrings;
import unnamed.AppUtils;
import unnamed.BackPressCallback;
import unnamed.CacheCallback;
import unnamed.CacheConfig;
import unnamed.ClickForwarder;
import unnamed.ContextProvider;
import unnamed.ContentPadding;
import unnamed.ControlsLayoutListener;
import unnamed.DeviceUtils;
import unnamed.DialogButtonHandler;
import unnamed.DialogParams;
import unnamed.DismissListener;
import unnamed.EdgeToEdge;
import unnamed.FeedbackHelper;
import unnamed.IdleTimeoutManager;
import unnamed.MainActivityRunnable;
import unnamed.MainClickHandler;
import unnamed.MaterialDialogBuilder;
import unnamed.PlayCoreLogger;
import unnamed.PlaybackStatusListener;
import unnamed.PlaybackStatusListeners;
import unnamed.PreferenceStore;
import unnamed.RadioServiceClient;
import unnamed.SocialClickHandler;
import unnamed.TaskExecutorHolder;
import unnamed.TrackInfoUpdater;
import unnamed.UpdateComponent;
import unnamed.UpdateComponentHolder;
import unnamed.UpdateException;
import unnamed.UpdateInfoListener;
import unnamed.UpdateInfoService;
import unnamed.UpdateManager;
import unnamed.UpdateRequestTask;
import unnamed.UpdateServiceConnection;
import unnamed.UpdateTask;
import unnamed.UpdateTaskSource;
import unnamed.YandexBannerController;

public class MainActivity extends AppCompatActivity implements PlaybackStatusListener, View.OnClickListener {
    /**
     * Static view references stay null until onCreate assigns them; the static helpers in this
     * class null-check them before use, so calls that arrive earlier are ignored or only stored.
     */
    public static RoundedImageView albumArtView;
    public static TextView titleView;
    public static TextView firstLineView, secondLineView;
    public ProgressBar loadingIndicator;
    /**
     * Filled from resources in onCreate; updateTrackInfo falls back to this pair and also compares
     * the incoming artist against defaultTitle.
     */
    public static String defaultTitle = "";
    public static String defaultSubtitle = "";
    public FloatingActionButton playButton;
    public ObjectAnimator rotationAnimator;
    public boolean isPaused = false;
    public CacheConfig cacheConfig;
    public int retryCount = 0;
    public AppCompatImageView recordingsButton;
    public long lastTickTime = 0L;
    public AlertDialog exitDialog;
    public AlertDialog infoDialog;
    public static CoverDiscView coverDiscView;
    public static ImageView backgroundImage;
    /**
     * One duration in milliseconds shared by the disc cover change, the background crossfade, its
     * fade-out and its alpha animation, so all of them finish together.
     */
    private static final long COLOR_ANIM_DURATION = 520L;
    /**
     * True while the background image is faded in; updateBackground uses it to choose between a
     * crossfade and a fresh fade-in, and to run a fade-out only once.
     */
    public static boolean backgroundShown;

    /**
     * Returns early when the flag is unchanged, because updatePlaybackUi calls this on every
     * status change and a repeat call would otherwise rebuild the background bitmap and restart
     * its crossfade.
     */
    public static void setAlbumArtEnabled(boolean enabled) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> setAlbumArtEnabled(enabled));
            return;
        }
        if (albumArtEnabled == enabled) return;
        albumArtEnabled = enabled;
        updateBackground();
    }

    /**
     * Gate read by updateBackground: albumArtBitmap is used only while this is true, and
     * updatePlaybackUi sets it to the current playing state, so art shows only during playback.
     */
    public static boolean albumArtEnabled;
    public static Bitmap albumArtBitmap;
    public boolean wasOffline = false;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A null or recycled bitmap takes the clearAlbumArt path. Otherwise any Glide request on
     * albumArtView is cleared and its drawable removed, so a pending load cannot paint over it;
     * the bitmap itself reaches the screen through updateBackground on the cover disc and the
     * background image.
     */
    public static void setAlbumArt(Bitmap bitmap) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> setAlbumArt(bitmap));
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            clearAlbumArt();
            return;
        }
        if (albumArtView != null) {
            clearGlideTarget(albumArtView);
            albumArtView.setImageDrawable(null);
            var parent = albumArtView.getParent();
            if (parent instanceof VinylLabelView) {
                ((VinylLabelView) parent).updateLogoRotation();
            }
        }
        albumArtBitmap = bitmap;
        updateBackground();
    }

    /**
     * Kept in static fields so a message set before titleView exists survives until onCreate calls
     * updateStatusText.
     */
    public static String statusText;
    public static int statusStyle;

    /**
     * The message is stored even when titleView is null. Otherwise the repaint is always posted to
     * the main looper, so it runs later even when the caller is already on the main thread.
     */
    public static void setStatusText(int type, String message) {
        statusText = message;
        statusStyle = type;

        if (titleView == null) return;
        new Handler(Looper.getMainLooper()).post(MainActivity::updateStatusText);
    }

    public static void updateStatusText() {
        TextView root = titleView;
        if (root == null) return;

        // A non-empty message gets one of two fixed colours, the second only for style 2. A null
        // or empty message restores the resource text and colour.
        if (statusText != null && !statusText.isEmpty()) {
            root.setText(statusText);
            int color = 0xFFB26A00;
            if (statusStyle == 2) color = 0xFF1E7B45;
            
            root.setTextColor(color);
        } else {
            root.setText(2131952068);
            root.setTextColor(root.getContext().getColor(2131100683));
        }
    }

    /**
     * Assumes the view sits in a FrameLayout, since the cast fails on other parameter types.
     * Forcing START|TOP gravity makes the margins act as an absolute x and y offset from the
     * parent's top-left corner.
     */
    public static void setLayoutBounds(View view, int w, int h, int x, int y) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.width = w;
        lp.height = h;
        lp.leftMargin = x;
        lp.topMargin = y;
        lp.gravity = Gravity.START | Gravity.TOP;
        view.setLayoutParams(lp);
    }

    /**
     * Sums both paddings plus the measured height of each direct child that is neither GONE nor a
     * Space, measuring each at exactly parentWidth with unbounded height. Paddings of 8 and 8 with
     * visible children 40 and 24 tall give 80. A non-ViewGroup returns only the paddings. Children
     * are re-measured as a side effect.
     */
    public static int measureChildrenHeight(View v, int parentWidth, int padding1, int padding2) {
        int height = padding1 + padding2;
        if (v instanceof ViewGroup g) {
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getVisibility() != View.GONE && !(c instanceof Space)) {
                    c.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    height += c.getMeasuredHeight();
                }
            }
        }
        return height;
    }

    /**
     * Always cancels a pending hideControlsTask. With restart, the idle hold is pushed to at least
     * 30 s from now and never shortened: a hold ending 45 s from now stays, while one ending 10 s
     * from now moves out to 30 s.
     */
    public final void updateIdleTimer(boolean restart) {
        var btn = playButton;
        if (btn != null) btn.removeCallbacks(hideControlsTask);

        if (restart) {
            var idleTimeout = IdleTimeoutManager.get(this);
            idleTimeout.holdUntil = Math.max(idleTimeout.holdUntil, SystemClock.elapsedRealtime() + 30_000L);
        }
    }

    /**
     * Skips building when an exit dialog is already showing, so repeated requests don't stack
     * dialogs; the idle hold is refreshed either way.
     */
    public final void showConfirmDialog() {
        updateIdleTimer(true);
        if (exitDialog == null || !exitDialog.isShowing()) {
            var b = new MaterialDialogBuilder(this);
            b.setTitle(2131951799);
            b.setMessage(2131951796);
            b.setNegativeButton(2131951797, new DialogButtonHandler(this, 0));
            b.setPositiveButton(2131951798, new DialogButtonHandler(this, 1));
            exitDialog = b.show();
        }
    }

    /**
     * Does nothing unless the service reports it is running. A bound instance is stopped directly;
     * otherwise a stop action intent is delivered through startService. Any exception is logged
     * and swallowed.
     */
    public static void stopRadioService(Context context) {
        if (!RadioService.isRunning) return;
        RadioService svc = RadioServiceClient.service;
        try {
            if (svc != null) {
                svc.stopPlayback();
                return;
            }
            Intent i = new Intent(context, RadioService.class);
            i.setAction(".ACTION_STOP");
            context.startService(i);
        } catch (Exception e) {
            Log.w("MainActivity", "stopRadioService failed", e);
        }
    }

    public RadioServiceClient radioServiceClient;
    public EqualizerView equalizerView;

    /**
     * Walks the ContextWrapper chain down to an Activity and reports false if that activity is
     * finishing or destroyed, since Glide refuses to start or clear loads for a destroyed
     * activity. A context with no Activity underneath counts as alive, and a null view as not
     * alive.
     */
    public static boolean isActivityAlive(ImageView view) {
        if (view == null) return false;
        Context ctx = view.getContext();
        while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return ctx != null;
    }

    /**
     * Exceptions from Glide are swallowed so clearing a stale target can never abort the caller's
     * update.
     */
    public static void clearGlideTarget(RoundedImageView view) {
        try {
            if (view != null && isActivityAlive(view)) {
                com.bumptech.glide.Glide.with(view.getContext()).clear(view);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Mirror of setAlbumArt for the empty case: clears the view's Glide target and drawable, drops
     * the stored bitmap, and lets updateBackground fade everything out.
     */
    public static void clearAlbumArt() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(MainActivity::clearAlbumArt);
            return;
        }
        if (albumArtView != null) {
            clearGlideTarget(albumArtView);
            albumArtView.setImageDrawable(null);
            var parent = albumArtView.getParent();
            if (parent instanceof VinylLabelView) {
                ((VinylLabelView) parent).updateLogoRotation();
            }
        }
        albumArtBitmap = null;
        updateBackground();
    }

    /**
     * Inset from r to a circle of radius p centred at c, over the span from q to q+s. A span that
     * misses the circle returns 536870911, and a span containing the centre, or an empty span,
     * returns floor(r - p). Otherwise the nearest span end lies closestX from the centre, and the
     * half-chord there is sqrt(p*p - closestX*closestX). Example: r=100, c=50, p=40, q=70, s=20
     * gives closestX=20 and half-chord 34.64, so the result is 65; q=95 reaches past c+p=90 and
     * returns the sentinel.
     */
    public static int computeCircleInset(float r, float c, float p, int q, int s) {
        if (s <= 0) return (int) Math.floor(r - p);
        int e = q + s;
        if (q >= c + p) return 536870911;
        if (e <= c - p) return 536870911;
        if (q <= c && e >= c) return (int) Math.floor(r - p);
        float closestX = q > c ? q - c : c - e;
        if (closestX >= p) return 536870911;
        return (int) Math.floor(r - (float) Math.sqrt(p * p - closestX * closestX));
    }

    /**
     * Two independent steps: swap the cover bitmap on the disc with an animated change, then
     * rebuild or fade out the background image. Either view may be absent.
     */
    public static void updateBackground() {
        Bitmap source = albumArtEnabled ? albumArtBitmap : null;

        CoverDiscView disc = coverDiscView;
        if (disc != null) {
            Bitmap target = source;
            if (target != null && target.isRecycled()) target = null;

            // The comparison is by identity, so passing the same bitmap again leaves the disc
            // untouched.
            if (target != disc.cover) {
                // Cancelling fires the old animator's end listener, which clears previousCover, so
                // previousCover must be assigned after this block or the outgoing cover would be
                // lost.
                ValueAnimator oldAnimator = disc.changeAnimator;
                if (oldAnimator != null) {
                    oldAnimator.cancel();
                    disc.changeAnimator = null;
                }

                disc.previousCover = disc.cover;
                disc.cover = target;

                // Animates only when the disc is attached, laid out and system animations are
                // enabled; otherwise it jumps straight to the finished state with no previous
                // cover and progress 1.
                if (disc.isAttachedToWindow()
                        && disc.getWidth() > 0
                        && ValueAnimator.areAnimatorsEnabled()) {
                    // Progress runs from 0 to 1 over 520 ms on an ease-out path curve. Each frame
                    // stores the value and invalidates the disc, and the end listener drops the
                    // previous cover and the animator reference.
                    disc.changeProgress = 0.0f;

                    ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
                    anim.setDuration(COLOR_ANIM_DURATION);
                    anim.setInterpolator(new android.view.animation.PathInterpolator(0.20f, 0.00f, 0.00f, 1.00f));

                    anim.addUpdateListener(animator -> {
                        disc.changeProgress = (float) animator.getAnimatedValue();
                        disc.invalidate();
                    });

                    anim.addListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(android.animation.Animator animation) {
                            disc.previousCover = null;
                            disc.changeProgress = 1.0f;
                            disc.changeAnimator = null;
                            disc.invalidate();
                        }
                    });

                    disc.changeAnimator = anim;
                    anim.start();
                } else {
                    disc.previousCover = null;
                    disc.changeProgress = 1.0f;
                    disc.invalidate();
                }
            }
        }

        ImageView bg = backgroundImage;
        if (bg == null) return;

        Bitmap blurred = null;

        // The art is shrunk to 6 by 9 cells with filtering, which averages it into a few colour
        // blocks. The mutable ARGB_8888 copy allows setPixel. In each cell saturation is raised by
        // a quarter, capped at 1, and value is remapped into 0.62 to 1.0; for example saturation
        // 0.6 and value 0.5 become 0.75 and 0.81. Scaling back up to 120 by 180 with filtering
        // turns the blocks into a soft gradient.
        if (source != null && !source.isRecycled() && source.getWidth() > 0 && source.getHeight() > 0) {
            try {
                Bitmap tiny = Bitmap.createScaledBitmap(source, 6, 9, true);
                Bitmap copy = tiny.copy(Bitmap.Config.ARGB_8888, true);

                float[] hsv = new float[3];
                for (int y = 0; y < copy.getHeight(); y++) {
                    for (int x = 0; x < copy.getWidth(); x++) {
                        Color.colorToHSV(copy.getPixel(x, y), hsv);
                        hsv[1] = Math.min(1.0f, hsv[1] * 1.25f);
                        hsv[2] = hsv[2] * 0.38f + 0.62f;
                        copy.setPixel(x, y, Color.HSVToColor(hsv));
                    }
                }

                blurred = Bitmap.createScaledBitmap(copy, 6 * 20, 9 * 20, true);
            } catch (Throwable ignore) {
            }
        }

        // The flag is cleared before the fade so a second call doesn't start another one, and the
        // drawable is removed only when the fade ends, so the old art stays visible while it
        // fades.
        if (blurred == null) {
            if (backgroundShown) {
                backgroundShown = false;
                bg.animate().cancel();
                bg.animate()
                        .alpha(0f)
                        .setDuration(COLOR_ANIM_DURATION)
                        .withEndAction(() -> bg.setImageDrawable(null))
                        .start();
            }
            return;
        }

        BitmapDrawable nextDrawable = new BitmapDrawable(bg.getResources(), blurred);
        nextDrawable.setFilterBitmap(true);

        // If an earlier crossfade is still installed, its second layer (the image it was fading
        // towards) becomes the new starting layer, so TransitionDrawables never nest.
        Drawable current = bg.getDrawable();
        if (current instanceof TransitionDrawable) {
            current = ((TransitionDrawable) current).getDrawable(1);
        }

        // Cancelling also stops a running fade-out, whose end action would otherwise clear the
        // drawable that is about to be set.
        bg.animate().cancel();
        bg.setScaleType(ImageView.ScaleType.FIT_XY);

        // A crossfade needs a visible image already on screen. Otherwise the drawable is set
        // directly, and a hidden view starts from alpha 0, so the alpha animation below fades it
        // in.
        if (backgroundShown && current != null && bg.getVisibility() == View.VISIBLE) {
            TransitionDrawable transition = new TransitionDrawable(new Drawable[]{current, nextDrawable});
            transition.setCrossFadeEnabled(true);
            bg.setImageDrawable(transition);
            transition.startTransition((int) COLOR_ANIM_DURATION);
        } else {
            bg.setImageDrawable(nextDrawable);
            if (bg.getVisibility() != View.VISIBLE) bg.setAlpha(0f);
            bg.setVisibility(View.VISIBLE);
        }

        backgroundShown = true;
        // Every path that shows art ends at 40% opacity, so the background never covers the
        // foreground fully.
        bg.animate().alpha(0.40f).setDuration(COLOR_ANIM_DURATION).start();
    }

    public static void updateBackgroundImage(String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> updateBackgroundImage(url));
            return;
        }
        if (!isActivityAlive(backgroundImage)) return;
    }

    /**
     * The playing state is read before acting. With a player the service pauses or resumes; with
     * none it starts the stream at the current station URL; with no service only the UI is
     * refreshed. The delayed hide task is posted only when playback was running at the time of the
     * tap.
     */
    public final void togglePlayback() {
        boolean isPlayingNow = isPlaying();
        RadioService svc = RadioServiceClient.service;
        if (svc != null) {
            if (svc.player != null) {
                if (svc.isPlaying()) svc.pause();
                else svc.resume();
            } else {
                svc.startStream(svc.getCurrentStationUrl());
            }
        }
        updatePlaybackUi(this);
        playButton.removeCallbacks(hideControlsTask);
        if (isPlayingNow) playButton.postDelayed(hideControlsTask, 1500L);
    }

    /**
     * A single instance, because removeCallbacks matches the exact Runnable object that was
     * posted.
     */
    public final MainActivityRunnable hideControlsTask = new MainActivityRunnable(this, 4);

    /**
     * Returns early when playButton is null, since onResume and status callbacks can arrive before
     * onCreate has found the views.
     */
    public final void updatePlaybackUi(Activity activity) {
        if (this.playButton == null) return;

        boolean isPlayingNow = isPlaying();

        playButton.setImageDrawable(activity.getDrawable(isPlayingNow ? R.drawable.media3_icon_pause : R.drawable.media3_icon_play));
        playButton.setContentDescription(getString(isPlayingNow ? 2131951811 : 2131951810));

        if (equalizerView != null) {
            var bars = equalizerView.c;
            var anims = equalizerView.d;

            // In power-save mode the animator sets are skipped and the view takes a separate path
            // instead.
            if (isPlayingNow) {
                equalizerView.g = true;
                var pm = (PowerManager) equalizerView.getContext().getSystemService(Context.POWER_SERVICE);
                if (pm.isPowerSaveMode()) {
                    if (equalizerView.o) new Thread(equalizerView.p).start();
                } else {
                    // The play set is built once, with each bar given 30 random heights between 0
                    // and 1 that repeat forever in reverse, all started together with the view's
                    // duration and linear timing. Later calls only resume it when paused.
                    if (equalizerView.e == null) {
                        // The stop set may have filled the shared list first; the play set takes
                        // only its own animators.
                        anims.clear();
                        for (int i = 0; i < bars.size(); i++) {
                            var random = new java.util.Random();
                            float[] heights = new float[30];
                            for (int j = 0; j < 30; j++) heights[j] = random.nextFloat();
                            var anim = ObjectAnimator.ofFloat(bars.get(i), "scaleY", heights);
                            anim.setRepeatCount(ValueAnimator.INFINITE);
                            anim.setRepeatMode(ValueAnimator.REVERSE);
                            anims.add(anim);
                        }
                        equalizerView.e = new AnimatorSet();
                        equalizerView.e.playTogether(anims);
                        equalizerView.e.setDuration(equalizerView.j);
                        equalizerView.e.setInterpolator(new LinearInterpolator());
                        equalizerView.e.start();
                    } else if (equalizerView.e.isPaused()) {
                        equalizerView.e.resume();
                    }
                }
            } else {
                equalizerView.g = false;
                var pm = (PowerManager) equalizerView.getContext().getSystemService(Context.POWER_SERVICE);
                // Outside power-save mode the play set is paused, keeping its place, and every bar
                // is animated down to a 0.1 scale over 200 ms. That stop set is also built once
                // and restarted only when it isn't already started.
                if (!pm.isPowerSaveMode()) {
                    if (equalizerView.e != null && equalizerView.e.isRunning() && equalizerView.e.isStarted()) equalizerView.e.pause();
                    if (equalizerView.f == null) {
                        anims.clear();
                        for (int i = 0; i < bars.size(); i++) {
                            anims.add(ObjectAnimator.ofFloat(bars.get(i), "scaleY", 0.1f));
                        }
                        equalizerView.f = new AnimatorSet();
                        equalizerView.f.playTogether(anims);
                        equalizerView.f.setDuration(200);
                        equalizerView.f.start();
                    } else if (!equalizerView.f.isStarted()) equalizerView.f.start();
                } else if (equalizerView.o) {
                    equalizerView.c();
                    equalizerView.b();
                }
            }
        }

        // The loading indicator is hidden once playing; showing it is left to setLoadingState.
        if (loadingIndicator != null && isPlayingNow) loadingIndicator.setVisibility(View.GONE);

        // A view found by the second id is preferred as the rotation target, with the record view
        // as the fallback. A VinylRecordView rotates its disc through DISC_ROTATION; any other
        // target is spun as a whole around its centre, and that centre can be set only after
        // layout gives it a width.
        View recordView = findViewById(2131361886);
        View target = findViewById(2131362514);
        if (target == null) target = recordView;

        if (target != null) {
            boolean isVinyl = recordView instanceof VinylRecordView;
            if (isVinyl) ((VinylRecordView) recordView).resetRotation();
            else if (recordView != null) {
                recordView.setRotation(0);
                if (target.getWidth() > 0) {
                    target.setPivotX(target.getWidth() / 2.0f);
                    target.setPivotY(target.getHeight() / 2.0f);
                }
                View albumArtRing = findViewById(2131361888);
                if (albumArtRing != null) albumArtRing.setRotation(0);
                View albumArt = findViewById(2131361884);
                if (albumArt != null) albumArt.setRotation(0);
            }
            View rotationTarget = isVinyl ? recordView : target;

            // A new target gets a fresh animator with one turn every 8 s, repeating forever at a
            // steady speed.
            if (rotationAnimator != null && rotationAnimator.getTarget() != rotationTarget) {
                rotationAnimator.cancel();
                rotationAnimator = null;
            }

            if (rotationAnimator == null) {
                if (isVinyl) {
                    rotationAnimator = ObjectAnimator.ofFloat((VinylRecordView) recordView, VinylRecordView.DISC_ROTATION, 0f, 360f);
                } else {
                    rotationAnimator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f);
                }
                rotationAnimator.setDuration(8000);
                rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotationAnimator.setInterpolator(new LinearInterpolator());
            }

            // Pause and resume keep the current angle rather than snapping back to 0 on each
            // status change.
            if (isPlayingNow) {
                if (rotationAnimator.isPaused()) rotationAnimator.resume();
                else if (!rotationAnimator.isStarted()) rotationAnimator.start();
            } else {
                if (rotationAnimator.isRunning()) rotationAnimator.pause();
            }
        }

        // Art and the ring follow the playing state. INVISIBLE keeps the ring's layout space, so
        // the disc doesn't shift when it hides.
        MainActivity.setAlbumArtEnabled(isPlayingNow);
        View ring = this.findViewById(2131362124);
        if (ring != null) ring.setVisibility(isPlayingNow ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean queueViewHidden;
    public boolean trackViewHidden;
    public boolean bannerShown;
    /**
     * Set in onCreate to false in car mode; onStart resumes the IdleTimeoutManager only when it is
     * true.
     */
    public boolean idleGuardEnabled;

    @Override
    public void onClick(View v) {
        togglePlayback();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // D-pad centre, the media play/pause key and Enter all toggle playback and are consumed;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_ENTER) {
            togglePlayback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public FeedbackHelper feedbackHelper;
    public PreferenceStore sleepTimerController;
    public AdPreferences adPreferences;
    public YandexBannerController adBanner;

    /**
     * A non-empty track goes on the first line with the artist below it. With no track, an artist
     * that is empty, equals defaultTitle or equals a fixed resource string is replaced by the
     * default pair; any other artist shows alone. For example ("Artist", "Song") shows "Song" over
     * "Artist", and ("", null) shows the defaults. albumArtView serves as the readiness check and
     * the context for the string lookup.
     */
    public static void updateTrackInfo(String singer, String track) {
        if (albumArtView == null) return;
        String s = singer == null ? "" : singer.trim();
        String t = track == null ? "" : track.trim();

        String first = s;
        String second = "";
        if (!t.isEmpty()) {
            second = s;
            first = t;
        } else if (s.isEmpty() || s.equals(defaultTitle) || s.equals(albumArtView.getContext().getString(2131951651))) {
            // nothing usable from the stream: show the default titles
            first = defaultTitle;
            second = defaultSubtitle;
        }
        new Handler(Looper.getMainLooper()).post(new TrackInfoUpdater(first, second));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceStore preferences = new PreferenceStore(this);
        int themeRes = 0;
        // The stored colour resource picks a theme overlay; a missing key uses the default colour,
        // and an unmatched value applies no overlay. The overlay must be applied before
        // setContentView so inflated views resolve its attributes.
        int currentColor = preferences.prefs.getInt("primary_color_res", 2131099715);
        if (currentColor == 2131100673) themeRes = 2132017903;
        else if (currentColor == 2131100671) themeRes = 2132017901;
        else if (currentColor == 2131100672) themeRes = 2132017902;
        else if (currentColor == 2131100665) themeRes = 2132017895;
        else if (currentColor == 2131100674) themeRes = 2132017904;
        else if (currentColor == 2131100668) themeRes = 2132017898;
        else if (currentColor == 2131100670) themeRes = 2132017900;
        else if (currentColor == 2131100666) themeRes = 2132017896;
        if (themeRes != 0) getTheme().applyStyle(themeRes, true);

        EdgeToEdge.apply(getWindow());
        // In uiMode, mask 15 selects the UI mode type and 3 is the car type, so either this or the
        // automotive feature counts as car mode.
        boolean isCarMode = getPackageManager().hasSystemFeature("android.hardware.type.automotive") || (getResources().getConfiguration().uiMode & 15) == 3;
        try {
            setContentView(2131558429);
        } catch (NullPointerException e) {
            // AppCompat can fail to build its sub-decor; restart the activity once instead of crashing
            String msg = e.getMessage();
            // The failure is recognised by its message or by a stack frame from the AppCompat
            // content frame or delegate classes; any other NullPointerException is rethrown.
            boolean isDecorNpe = msg != null && msg.contains("ContentFrameLayout");
            if (!isDecorNpe) {
                for (StackTraceElement frame : e.getStackTrace()) {
                    String className = frame.getClassName();
                    if (className.endsWith("ContentFrameLayout") || className.endsWith("AppCompatDelegateImpl")) {
                        isDecorNpe = true;
                        break;
                    }
                }
            }
            if (!isDecorNpe) throw e;
            Log.w("MainActivity", "AppCompat sub-decor NPE in setContentView", e);
            Intent ci = getIntent();
            // The extra limits recovery to one relaunch, copying the original extras. Either way
            // this instance finishes and returns before any view lookup that would fail.
            boolean alreadyRetried = ci != null && ci.getBooleanExtra("decor_npe_retry", false);
            if (!alreadyRetried) {
                try {
                    Intent intent = new Intent(this, MainActivity.class);
                    if (ci != null && ci.getExtras() != null) intent.putExtras(ci.getExtras());
                    intent.putExtra("decor_npe_retry", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } catch (Exception ignored) {}
            }
            finish();
            return;
        }

        // The idle guard applies only outside car mode, with an initial hold of at least 10 s that
        // never shortens a longer one.
        this.idleGuardEnabled = !isCarMode;
        if (!isCarMode) {
            var idleTimeout = IdleTimeoutManager.get(this);
            idleTimeout.holdUntil = Math.max(idleTimeout.holdUntil, SystemClock.elapsedRealtime() + 10000L);
        }

        View root = findViewById(2131362129);
        // ContentPadding receives window insets on the root, which edge-to-edge layout needs to
        // keep content clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(root, new ContentPadding());

        Toolbar toolbar = findViewById(2131362478);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView statusTextView = findViewById(2131362481);
        if (statusTextView != null) statusTextView.setText(getString(2131951651));

        LinearLayout adBanner = findViewById(2131361874);

        // Car mode hides both panels and makes the social and about views invisible. Otherwise the
        // banner is shown unless the stored disabled_until time is still in the future, and banner
        // setup errors are swallowed.
        if (isCarMode) {
            setPanelsVisible(false);
            int[] hideIds = {2131362399, 2131362401, 2131362403, 2131361960};
            for (int id : hideIds) {
                View v = findViewById(id);
                if (v != null) v.setVisibility(View.INVISIBLE);
            }
        } else {
            adPreferences = new AdPreferences(this);
            long disabledUntil = adPreferences.prefs.getLong("disabled_until", 0L);
            if (System.currentTimeMillis() < disabledUntil) {
                setPanelsVisible(false);
            } else if (adBanner != null) {
                try {
                    this.adBanner = new YandexBannerController(adBanner, this);
                    this.adBanner.createBanner();
                } catch (Exception ignored) {}
            }
        }

        this.sleepTimerController = preferences;
        // A timer left on whose stored end time has already passed is switched off; a zero time is
        // left as is.
        boolean timerOn = preferences.prefs.getBoolean("isTimerOn", false);
        long sleepTime = preferences.prefs.getLong("sleepTime", 0);
        long currentTime = System.currentTimeMillis();
        if (timerOn) {
            if (sleepTime > 0 && sleepTime <= currentTime) preferences.setSleepTimer(false, 0, 0);
        }

        playButton = findViewById(2131362030);
        playButton.setOnClickListener(this);
        loadingIndicator = findViewById(2131362332);
        equalizerView = findViewById(2131362024);
        equalizerView.setAnimationDuration(6000);

        RoundedImageView discBg = findViewById(2131361885);
        albumArtView = findViewById(2131361884);
        albumArtView.setFocusable(false);
        albumArtView.setOnClickListener(new MainClickHandler(this, 1));
        AlbumArtShapeUtil.setShape(albumArtView, discBg, AppConfig.albumArtShape, false, 0, getColor(2131099716));
        albumArtView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        albumArtView.setOval(false);
        if (discBg != null) discBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        backgroundImage = findViewById(2131361911);
        coverDiscView = findViewById(2131361887);
        // These statics outlive the previous activity instance, so they are reset here; otherwise
        // updateBackground could compare against a bitmap or shown state from the old views.
        backgroundShown = false;
        albumArtEnabled = false;
        albumArtBitmap = null;

        titleView = findViewById(2131362290);
        firstLineView = findViewById(2131362408);
        secondLineView = findViewById(2131362407);
        defaultSubtitle = getString(2131952142);
        defaultTitle = getString(2131952141);
        // The title gets its initial text, then updateStatusText replaces it with any stored
        // status message or the default status text.
        if (titleView != null) titleView.setText(getString(2131952069));
        if (firstLineView != null) firstLineView.setText(defaultTitle);
        if (secondLineView != null) secondLineView.setText(defaultSubtitle);
        updateStatusText();

        AppCompatImageView stopButton = findViewById(2131362472);
        stopButton.setOnClickListener(new MainClickHandler(this, 2));

        recordingsButton = findViewById(2131362337);
        recordingsButton.setOnClickListener(new MainClickHandler(this, 3));

        AppCompatImageView sleepTimerButton = findViewById(2131362338);
        sleepTimerButton.setOnClickListener(new MainClickHandler(this, 4));

        AppCompatImageView aboutButton = findViewById(2131362517);
        aboutButton.setOnClickListener(new MainClickHandler(this, 5));

        View aboutItem = findViewById(2131361960);
        if (aboutItem != null) aboutItem.setVisibility(View.GONE);

        if (!isCarMode) {
            int[] socialIds = {2131362399, 2131362401, 2131362403};
            // Up to three slots take entries from AppConfig.socialIcons in order, and slots beyond
            // the list length are hidden. The spoken description comes from the URL's scheme or
            // host, with a generic fallback, and a null URL is treated as empty.
            for (int i = 0; i < socialIds.length; i++) {
                View btn = findViewById(socialIds[i]);
                if (btn == null) continue;
                if (i >= AppConfig.socialIcons.size()) {
                    btn.setVisibility(View.GONE);
                    continue;
                }
                SocialIconsModel item = AppConfig.socialIcons.get(i);
                ImageView icon = btn.findViewById(i == 0 ? 2131362400 : i == 1 ? 2131362402 : 2131362404);
                if (icon != null) icon.setImageResource(item.getIconResId());
                String url = item.getUrl() != null ? item.getUrl() : "";
                int descRes;
                if (url.startsWith("tel:")) descRes = 2131952119;
                else if (url.contains("t.me")) descRes = 2131952125;
                else if (url.contains("vk.com") || url.contains("vk.ru")) descRes = 2131952128;
                else if (url.contains("youtube.com") || url.contains("youtu.be")) descRes = 2131952131;
                else if (url.contains("music.yandex")) descRes = 2131952130;
                else descRes = 2131952120;
                btn.setContentDescription(getString(descRes));

                btn.setOnClickListener(new SocialClickHandler(this, item));
            }

            // larger touch areas forward their clicks to the icon they wrap
            int[][] pairs = {{2131361932, 2131362337}, {2131361933, 2131362338}, {2131361934, 2131362472}, {2131361936, 2131362517}};
            // Each wrapper copies its icon's description, and the icon is removed from
            // accessibility so screen readers announce a single control per pair.
            for (int[] p : pairs) {
                View wrapper = findViewById(p[0]);
                View icon = findViewById(p[1]);
                if (wrapper != null && icon != null) {
                    wrapper.setOnClickListener(new ClickForwarder(icon));
                    wrapper.setContentDescription(icon.getContentDescription());
                    icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }

            View vkMenuBtn = findViewById(2131361928);
            if (vkMenuBtn != null) {
                vkMenuBtn.setOnClickListener(new MainClickHandler(this, 0));
            }
        }
        this.radioServiceClient = RadioServiceClient.getInstance();
        CacheConfig config = new CacheConfig();
        config.entries = new HashMap<>();
        // The cache keeps up to 400 entries in a fresh map with its own callback.
        config.limit = 400;
        config.callback = new CacheCallback();
        this.cacheConfig = config;

        View controlsRoot = findViewById(2131362061);
        if (controlsRoot != null) controlsRoot.addOnLayoutChangeListener(new ControlsLayoutListener(this, controlsRoot));

        if (this.isPlaying()) RadioServiceClient.service.player.getAudioSessionId();
        // The delayed startup task runs only on a fresh launch, not after recreation from saved
        // state; onDestroy removes it if the activity dies first.
        if (savedInstanceState == null) this.mainHandler.postDelayed(new MainActivityRunnable(this, 0), 1000L);

        feedbackHelper = new FeedbackHelper(this);

        // ask the store whether an app update is available
        UpdateComponent component;
        // The update component is a process-wide singleton created lazily under a class lock,
        // preferring the application context so it doesn't hold this activity.
        synchronized (UpdateComponentHolder.class) {
            if (UpdateComponentHolder.instance == null) {
                Context applicationContext = getApplicationContext();
                ContextProvider provider = new ContextProvider(applicationContext == null ? this : applicationContext, 12);
                UpdateComponentHolder.instance = new UpdateComponent(provider);
            }
            component = UpdateComponentHolder.instance;
        }
        UpdateManager manager = (UpdateManager) component.managerProvider.get();
        UpdateInfoService service = manager.service;
        String packageName = manager.context.getPackageName();
        PlayCoreLogger logger = UpdateInfoService.LOGGER;
        UpdateServiceConnection connection = service.connection;
        UpdateTask task;
        // Without a service connection the task fails at once with error code -9, which is logged
        // when the error level is enabled. Otherwise the request is posted on the connection's
        // handler. In both cases the listener runs on the main thread.
        if (connection == null) {
            Object[] args = {-9};
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "onError(%d)", args));
            }
            UpdateException error = new UpdateException(-9);
            task = new UpdateTask();
            task.setException(error);
        } else {
            logger.info("requestUpdateInfo(%s)", packageName);
            UpdateTaskSource source = new UpdateTaskSource();
            UpdateRequestTask request = new UpdateRequestTask(service, source, packageName, source);
            UpdateRequestTask wrapped = new UpdateRequestTask(connection, source, source, request);
            connection.getHandler().post(wrapped);
            task = source.task;
        }
        UpdateInfoListener updateListener = new UpdateInfoListener(this, manager);
        task.addListener(TaskExecutorHolder.MAIN_THREAD, updateListener);

        // The callback is tied to this activity's lifecycle and is removed automatically when it
        // is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689472, menu);
        MenuItem updateItem = menu.findItem(2131361866);
        // The upgrade entry appears only when AppUtils reports an upgrade package; the other item
        // is always hidden.
        if (updateItem != null) updateItem.setVisible(AppUtils.getUpgradePackage() != null);
        MenuItem aboutItem = menu.findItem(2131362406);
        if (aboutItem != null) {
            String[] values = AppStrings.values;
            aboutItem.setVisible(false);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Share sends plain text made of a resource string followed by the app's store listing
        // link built from the package name.
        if (id == 2131361868) {
            String subject = getString(2131952115);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, subject + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            AppUtils.startActivitySafely(this, sendIntent);
            return true;
        } else if (id == 2131361845) {
            MaterialDialogBuilder b = new MaterialDialogBuilder(this);
            DialogParams params = b.params;
            params.title = getString(2131951646);
            params.message = getString(2131951643);
            params.neutralButtonText = getString(2131951645);
            params.neutralButtonListener = new DialogButtonHandler(this, 2);
            params.positiveButtonText = getString(2131952070);
            params.positiveButtonListener = new DismissListener();
            b.show();
            return true;
        } else if (id == 2131361865) {
            AppUtils.openUrl(this, "https://developer.example/app/privacy/");
            return true;
        } else if (id == 2131361866) {
            String pkg = AppUtils.getUpgradePackage();
            if (pkg != null) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + pkg));
                if (marketIntent.resolveActivity(getPackageManager()) == null || !AppUtils.startActivitySafely(this, marketIntent)) {
                    AppUtils.startActivitySafely(this, new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                }
            }
            return true;
        } else if (id == 2131361857) {
            showConfirmDialog();
            return true;
        } else if (id == 2131362405) {
            AppUtils.openUrl(this, "https://vk.com/stationpage");
            return true;
        } else if (id == 2131362406) {
            String[] values = AppStrings.values;
            return true;
        } else if (id == 2131362398) {
            AppUtils.openUrl(this, "https://station.example");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setPanelsVisible(boolean show) {
        // GONE rather than INVISIBLE, so the toolbar wrapper and banner give their space back to
        // the content.
        int vis = show ? View.VISIBLE : View.GONE;
        View toolbarWrap = findViewById(2131361873);
        View adBanner = findViewById(2131361874);
        if (toolbarWrap != null) toolbarWrap.setVisibility(vis);
        if (adBanner != null) adBanner.setVisibility(vis);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The shared listener list is created lazily; onStart and onStop keep this activity
        // registered only while it is visible.
        if (PlaybackStatusListeners.listeners == null) {
            PlaybackStatusListeners.listeners = new ArrayList<>();
        }
        PlaybackStatusListeners.listeners.add(this);
        if (idleGuardEnabled) {
            var idleTimeout = IdleTimeoutManager.get(this);
            idleTimeout.resume();
        }
    }

    @Override
    public final void onStop() {
        PlaybackStatusListeners.listeners.remove(this);
        super.onStop();
    }

    @Override
    public final void onPause() {
        // Cancels the pending hide task without extending the idle hold.
        updateIdleTimer(false);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The service is started before binding so it keeps running after unbind. The bound flag
        // is set only when bindService succeeds, so a failed bind is retried on the next resume.
        if (this.radioServiceClient != null && !radioServiceClient.bound) {
            Intent intent = new Intent(this, RadioService.class);
            startService(intent);
            boolean bound = bindService(intent, radioServiceClient.connection, Context.BIND_AUTO_CREATE);
            if (bound) radioServiceClient.bound = true;
        }

        RadioService svc = RadioServiceClient.service;
        // Resyncs the controls with the service's last status, treating a missing service or
        // status as stopped.
        onPlaybackStatusChanged(svc != null && svc.playbackStatus != null ? svc.playbackStatus : "PlaybackStatus_STOPPED");

        // Skipped while the service is idle. An error with a message shows a fixed string, and an
        // error without one shows strings chosen by whether the device can make calls. Otherwise
        // stored artist and track are shown when either is non-empty.
        if (svc != null && svc.playbackStatus != null && !"PlaybackStatus_IDLE".equals(svc.playbackStatus)) {
            setStatusText(svc.statusType, svc.statusMessage);
            if ("PlaybackStatus_ERROR".equals(svc.playbackStatus) && svc.statusMessage != null) {
                updateTrackInfo(svc.getString(2131951651), "");
            } else if ("PlaybackStatus_ERROR".equals(svc.playbackStatus)) {
                updateTrackInfo(svc.getString(2131951795), svc.getString(DeviceUtils.canMakeCalls(svc) ? 2131952061 : 2131952060));
            } else if (!svc.artist.isEmpty() || !svc.track.isEmpty()) {
                updateTrackInfo(svc.artist, svc.track);
            }

            // A ready bitmap is applied directly; otherwise the artwork URI is loaded through
            // Glide into AlbumArtTarget, and if starting the load throws, the art is cleared.
            if (svc.artwork != null) setAlbumArt(svc.artwork);
            else if (svc.artworkUri != null && !svc.artworkUri.isEmpty()) {
                String uri = svc.artworkUri;
                if (uri != null && !uri.isEmpty()) {
                    if (isActivityAlive(albumArtView)) {
                        try {
                            RequestManager requests = com.bumptech.glide.Glide.with(albumArtView.getContext());
                            requests.asBitmap().load(uri).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(new AlbumArtTarget());
                        } catch (Exception ignored) {
                            clearAlbumArt(); // fallback
                        }
                    }
                } else clearAlbumArt();
            }
            if (!svc.isArchive) svc.updateQualityLabel();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1002 && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            RadioService svc = RadioServiceClient.service;
            if (svc != null && svc.player != null) {
                svc.player.getAudioSessionId();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Removes every callback and message still queued on mainHandler, including the delayed
        // startup task, so none runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        if (adBanner != null) {
            adBanner.destroy();
            this.adBanner = null;
        }
        if (radioServiceClient != null) radioServiceClient.unbind(this);
        if (feedbackHelper != null && feedbackHelper.active) feedbackHelper.release();
        super.onDestroy();
    }

    /**
     * False whenever the client or the bound service is missing, so callers need no null checks of
     * their own.
     */
    public final boolean isPlaying() {
        return radioServiceClient != null && RadioServiceClient.service != null && RadioServiceClient.service.isPlaying();
    }

    public final void setLoadingState(boolean isLoading) {
        // When this second button view exists, it is shown only while loading, the main button
        // shows the pause icon, and the equalizer stays visible. Without it, loading swaps the
        // equalizer for the loading indicator.
        View playButton1 = findViewById(2131362031);
        if (playButton1 != null) {
            playButton1.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
            if (isLoading) {
                this.playButton.setImageDrawable(getDrawable(R.drawable.media3_icon_pause));
            }
            if (equalizerView != null) equalizerView.setVisibility(View.VISIBLE);
            if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
            return;
        }

        if (isLoading) {
            if (equalizerView != null) equalizerView.setVisibility(View.GONE);
            if (loadingIndicator != null) loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            if (equalizerView != null) equalizerView.setVisibility(View.VISIBLE);
            if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * LOADING only switches the loading state on. Every other status, including unknown ones,
     * clears loading and refreshes the controls, and ERROR also shows a toast whose text depends
     * on whether the device can make calls.
     */
    public final void onPlaybackStatusChanged(String status) {
        switch (status) {
            case "PlaybackStatus_LOADING":
                setLoadingState(true);
                break;
            case "PlaybackStatus_ERROR":
                String msg = DeviceUtils.canMakeCalls(this) ? getString(2131952061) : getString(2131952060);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
        }
        if (!"PlaybackStatus_LOADING".equals(status)) {
            setLoadingState(false);
            updatePlaybackUi(this);
        }
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 px.
     */
    public final int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
