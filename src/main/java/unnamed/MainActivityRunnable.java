/*
 * Runs one of five deferred jobs for the main activity, picked by task: starting or retrying
 * playback, showing the banner area, laying out the vinyl record and bottom panel, re-queueing the
 * playback job, and offering a prompt. Tasks 0 and 3 form a retry loop through the activity's
 * mainHandler. Task 2 keeps the hidden-view flags on the activity between passes. Every task reads
 * and writes the activity's views directly, so it has to run on the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;
import com.app.classsicradio.views.VinylRecordView;

public final class MainActivityRunnable implements Runnable {
    public final int task;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int task) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity main = this.activity;
        switch (this.task) {
            case 0:
                Handler handler = main.mainHandler;
                if (main.isFinishing() || main.isDestroyed()) return;
                RadioService radioService = RadioServiceClient.service;
                // While RadioServiceClient.service is null, the toast is shown and the same task
                // is retried every second, with no limit on attempts.
                if (radioService == null) {
                    Toast.makeText(main, main.getString(2131952078), Toast.LENGTH_SHORT).show();
                    handler.postDelayed(new MainActivityRunnable(main, 0), 1000L);
                    return;
                }
                // If playback is already running or requested, only the UI is refreshed, so play
                // is not triggered again.
                if (radioService.isPlaying() || radioService.wantsPlayback) {
                    main.updatePlaybackUi(main);
                    return;
                }
                // A null ConnectivityManager is handled like having no network.
                ConnectivityManager connectivityManager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        // wasOffline is set only on the no-network path below. The first connected
                        // attempt after that clears it, shows the recovery status and sets
                        // pendingError before play is clicked.
                        if (main.wasOffline) {
                            main.wasOffline = false;
                            MainActivity.setStatusText(1, main.getString(2131952145));
                            radioService.pendingError = true;
                        }
                        // Playback starts by simulating a click, so it goes through the button's
                        // own listener.
                        main.playButton.callOnClick();
                        return;
                    }
                }
                // Without a network, this posts task 3 after 3000 ms, which posts task 0 after
                // another 1000 ms, so connectivity is rechecked about every 4 seconds.
                MainActivity.setStatusText(1, main.getString(2131952146));
                main.wasOffline = true;
                handler.postDelayed(new MainActivityRunnable(main, 3), 3000L);
                return;
            case 1:
                // Nothing is shown while the stored disabled_until time, in epoch milliseconds, is
                // still ahead. A missing key reads as 0, which never blocks.
                if (main.isFinishing() || main.isDestroyed()) return;
                if (System.currentTimeMillis() < main.adPreferences.prefs.getLong("disabled_until", 0L)) return;
                main.setPanelsVisible(true);
                View bannerContainer = main.findViewById(2131361874);
                // The banner is created at most once, since adBanner is checked here and assigned
                // before createBanner runs. An exception from creation ends the task quietly and
                // leaves adBanner set.
                if (bannerContainer == null || main.adBanner != null) return;
                try {
                    (main.adBanner = new YandexBannerController((LinearLayout) bannerContainer, main)).createBanner();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 2:
                View vinylContainer = main.findViewById(2131362061);
                View vinylView = main.findViewById(2131361886);
                View bottomPanel = main.findViewById(2131362389);
                // All three views must exist and the container must have a positive size,
                // otherwise the pass changes nothing.
                if (vinylContainer == null || vinylView == null || bottomPanel == null) return;
                int containerWidth = vinylContainer.getWidth();
                int containerHeight = vinylContainer.getHeight();
                if (containerWidth <= 0 || containerHeight <= 0) return;

                // The vinyl cell is 1.12 times as tall as it is wide
                int defaultVinylWidth = (int) Math.min(containerWidth * 0.86f, containerHeight / 1.12f);
                // Example: a 1000x1200 px container gives a vinyl width of min(860, 1071) = 860
                // and a bottom panel side of max(112dp, 464) px.
                int baseBottomHeight = Math.max(main.dpToPx(112.0f), (int) (defaultVinylWidth * 0.54f));

                // Compact mode, chosen when the panel side is under 132dp, tightens padding and
                // caps text sizes for the rest of the pass.
                boolean isCompact = baseBottomHeight < main.dpToPx(132.0f);
                int compactHorizontalPadding = main.dpToPx(isCompact ? 8.0f : 12.0f);
                int logoRadius = main.dpToPx(20.0f);
                int logoBasedHeight = main.dpToPx(4.0f) + logoRadius;
                // The bottom padding clears the logo circle cut at the padding depth, since
                // sqrt(r² - (r - p)²) is the circle's half-width at depth p. With r = 40 px, p =
                // 16 px and 4dp as 8 px, that is 48 - sqrt(1600 - 576) = 48 - 32 = 16, so the
                // bottom padding is max(16, 4 + 16) = 20 px.
                int vinylOverlap = logoBasedHeight - (int) Math.sqrt(Math.max(0L, (long) logoRadius * logoRadius - (long) (logoRadius - compactHorizontalPadding) * (logoRadius - compactHorizontalPadding)));
                int logoBasedBottomPadding = Math.max(compactHorizontalPadding, main.dpToPx(2.0f) + vinylOverlap);
                bottomPanel.setPadding(compactHorizontalPadding, compactHorizontalPadding, compactHorizontalPadding, logoBasedBottomPadding);

                TextView queueTextView = main.findViewById(2131362126);
                if (queueTextView != null) {
                    queueTextView.setSingleLine(false);
                    queueTextView.setMaxLines(2);
                    queueTextView.setEllipsize(null);
                    UiUtils.setAutoSizeRange(queueTextView, 8, isCompact ? 10 : 12);

                    View separator = main.findViewById(2131362125);
                    if (separator != null) {
                        // The separator is GONE in compact mode and VISIBLE otherwise.
                        separator.setVisibility(isCompact ? View.GONE : View.VISIBLE);
                    }

                    View playCell = (View) queueTextView.getParent();
                    // measure(0, 0) asks for the cell's unconstrained size, since 0 is
                    // MeasureSpec.UNSPECIFIED with size 0. Half its height becomes the side
                    // padding, at least 14dp, or 12dp when compact.
                    playCell.measure(0, 0);
                    int centeredPaddingHalf = Math.max(playCell.getMeasuredHeight() / 2, main.dpToPx(!isCompact ? 14.0f : 12.0f));
                    playCell.setPadding(centeredPaddingHalf, playCell.getPaddingTop(), centeredPaddingHalf + main.dpToPx(2.0f), playCell.getPaddingBottom());
                }

                TextView trackTextView = main.findViewById(2131362390);
                if (trackTextView != null) {
                    trackTextView.setMaxLines(2);
                    trackTextView.setEllipsize(null);
                    UiUtils.setAutoSizeRange(trackTextView, 8, isCompact ? 10 : 12);
                }

                TextView logoTextView = main.findViewById(2131362391);
                if (logoTextView != null) {
                    float density = main.getResources().getDisplayMetrics().scaledDensity;
                    // The logo size is 16% of the panel side divided by scaledDensity, at least
                    // 14, at most 16 when compact and 22 in any case. A 464 px side at
                    // scaledDensity 2 gives round(74.24 / 2) = 37, capped to 22.
                    int logoSize = Math.max(14, Math.round((baseBottomHeight * 0.16f) / density));
                    if (isCompact) {
                        logoSize = Math.min(logoSize, 16);
                    }
                    UiUtils.setAutoSizeRange(logoTextView, 12, Math.min(22, logoSize));
                }

                // Content is measured at the panel side minus padding on both sides, and may reach
                // the container height plus 16dp before views are hidden.
                int targetContentWidth = Math.max(0, baseBottomHeight - compactHorizontalPadding * 2);
                int idealStableHeight = main.dpToPx(20.0f) + containerHeight - main.dpToPx(4.0f);

                // Find flexible elements to hide if content overflows
                View queueView = null;
                if (bottomPanel instanceof ViewGroup && ((ViewGroup)bottomPanel).getChildCount() > 0) {
                    queueView = ((ViewGroup)bottomPanel).getChildAt(0);
                }
                View trackView = bottomPanel.findViewById(2131362390);
                
                // The queueViewHidden and trackViewHidden flags record which views the previous pass
                // hid. Those views are shown again so each measurement starts from the full content.
                if (queueView != null && main.queueViewHidden) {
                    queueView.setVisibility(View.VISIBLE);
                }
                if (trackView != null && main.trackViewHidden) {
                    trackView.setVisibility(View.VISIBLE);
                }
                main.queueViewHidden = false;
                main.trackViewHidden = false;

                int contentHeight = MainActivity.measureChildrenHeight(bottomPanel, targetContentWidth, compactHorizontalPadding, logoBasedBottomPadding);

                // Overflowing content first hides the panel's first child, unless it is the track
                // view itself, then hides the track view, measuring again after each step. A view
                // already hidden by other code is not flagged, so a later pass does not reveal it.
                if (contentHeight > idealStableHeight && queueView != null && queueView != trackView) {
                    if (queueView.getVisibility() == View.VISIBLE) {
                        queueView.setVisibility(View.GONE);
                        main.queueViewHidden = true;
                    }
                    contentHeight = MainActivity.measureChildrenHeight(bottomPanel, targetContentWidth, compactHorizontalPadding, logoBasedBottomPadding);
                }
                if (contentHeight > idealStableHeight && trackView != null) {
                    if (trackView.getVisibility() == View.VISIBLE) {
                        trackView.setVisibility(View.GONE);
                        main.trackViewHidden = true;
                    }
                    contentHeight = MainActivity.measureChildrenHeight(bottomPanel, targetContentWidth, compactHorizontalPadding, logoBasedBottomPadding);
                }

                // The panel keeps at least its base side, growing to the content plus 4dp, and the
                // cell may reach 20dp past the container height.
                int finalBottomHeight = Math.max(baseBottomHeight, contentHeight + main.dpToPx(4.0f));
                int finalCellFullHeight = main.dpToPx(20.0f) + containerHeight;

                if (defaultVinylWidth > 0 && baseBottomHeight > 0 && finalBottomHeight > 0) {
                    // Shrink the vinyl step by step until the bottom panel fits beside it
                    float[] vinylScales = new float[] { 1.0f, 0.97f, 0.94f, 0.91f, 0.88f, 0.85f, 0.82f, 0.80f };
                    placement:
                    for (int step = 0; step < vinylScales.length; step++) {
                        boolean isTextFallback = step == vinylScales.length - 1;
                        float scale = vinylScales[step];
                        int vinylWidth = Math.max(1, Math.round(scale * defaultVinylWidth));
                        float cellHeight = vinylWidth * 1.12f;
                        int finalHeightForOverlap = finalBottomHeight;

                        // Continuing the example, 860 wide gives a cell 963.2 tall, a top of
                        // (int)((1200 - 963.2) / 2) = 118, and a tested radius of 8.6 + 172 =
                        // 180.6.
                        int cellTop = Math.max(0, (int)((containerHeight - cellHeight) / 2.0f));
                        float minVinylRadius = Math.max(1.0f, vinylWidth * 0.01f);
                        float currentVinylRadius = minVinylRadius + 0.4f * vinylWidth / 2.0f;

                        // The panel is bottom-aligned with the cell and clamped at 0. It is cut
                        // down to end at the cell's full height, but never below 96dp.
                        int bottomTopY = (int) (cellHeight + cellTop - finalHeightForOverlap);
                        if (bottomTopY < 0) bottomTopY = 0;
                        int bottomBottomY = bottomTopY + finalHeightForOverlap;
                        
                        if (bottomBottomY > finalCellFullHeight) {
                            finalHeightForOverlap = Math.max(main.dpToPx(96.0f), finalCellFullHeight - bottomTopY);
                        }

                        int availableExtraSpace = containerWidth - vinylWidth;
                        // The vinyl shifts right to half the free space plus 14% of its width,
                        // capped at the free space plus min(4% of width, 10dp). With 140 px free,
                        // 860 wide and 10dp as 20 px, that is min(160, 190) = 160.
                        int maxShiftRight = availableExtraSpace + Math.min((int)(vinylWidth * 0.04f), main.dpToPx(10.0f));
                        int baseShiftRight = (int)(availableExtraSpace / 2.0f + vinylWidth * 0.14f);
                        baseShiftRight = Math.min(maxShiftRight, baseShiftRight);
                        if (baseShiftRight < 0) baseShiftRight = 0;

                        int startShiftRight = baseShiftRight;
                        int endShiftRight = Math.max(startShiftRight, maxShiftRight);
                        // Each pixel offset is tried in turn, and endShiftRight is at least
                        // startShiftRight, so at least one offset is tested.
                        for (int shiftRightPx = startShiftRight; shiftRightPx <= endShiftRight; shiftRightPx++) {
                            float centerX = shiftRightPx + vinylWidth / 2.0f;
                            float centerY = cellTop + vinylWidth / 2.0f;

                            int panelTop = bottomTopY;
                            int maxLeftBound = MainActivity.computeCircleInset(centerX, centerY, currentVinylRadius, panelTop, finalHeightForOverlap);
                            int computedWidth = baseBottomHeight;
                            int initialLeftPos = Math.max(0, (int)(shiftRightPx - vinylWidth * 0.16f));

                            // The panel starts 16% of the vinyl width left of the vinyl's left
                            // edge and is pulled left so its right edge stays within the
                            // computeCircleInset bound. An offset is skipped if that takes the
                            // panel below x = 0 or it still meets the circle.
                            if (initialLeftPos + computedWidth > maxLeftBound) {
                                initialLeftPos = maxLeftBound - computedWidth;
                            }

                            if (initialLeftPos < 0) continue;
                            if (VinylRecordView.intersectsCircle(initialLeftPos, panelTop, initialLeftPos + computedWidth, panelTop + finalHeightForOverlap, centerX, centerY, currentVinylRadius)) continue;

                            MainActivity.setLayoutBounds(vinylView, vinylWidth, vinylWidth, shiftRightPx, cellTop);
                            MainActivity.setLayoutBounds(bottomPanel, computedWidth, finalHeightForOverlap, initialLeftPos, panelTop);
                            break placement;
                        }

                        // Last step: move the panel below the vinyl edge and narrow it until it clears
                        if (isTextFallback) {
                            int fallbackShiftRight = Math.max(0, startShiftRight);
                            float fallbackCenterX = fallbackShiftRight + vinylWidth / 2.0f;
                            float fallbackCenterY = cellTop + vinylWidth / 2.0f;

                            int topBoundaryRelativeY;
                            float minWidth = baseBottomHeight;
                            // A panel ending left of the circle has no top limit: the large
                            // negative value loses to bottomTopY. One reaching past the centre
                            // must sit below the circle. Between the two, for example centerX=300,
                            // r=90 and width 250 give a top of centerY + ceil(74.8).
                            if (minWidth <= fallbackCenterX - currentVinylRadius) {
                                topBoundaryRelativeY = -536870912;
                            } else if (minWidth >= fallbackCenterX) {
                                topBoundaryRelativeY = (int)Math.ceil(fallbackCenterY + currentVinylRadius);
                            } else {
                                float dx = minWidth - fallbackCenterX;
                                topBoundaryRelativeY = (int)Math.ceil(Math.sqrt(currentVinylRadius * currentVinylRadius - dx * dx) + fallbackCenterY);
                            }

                            // The panel top is whichever is lower on screen: its bottom-aligned
                            // top or the circle limit.
                            int alternateCellTop = Math.max(bottomTopY, topBoundaryRelativeY);
                            int refinedWidth = baseBottomHeight;
                            int refinedLeft = 0;
                            int minWidthAllowed = main.dpToPx(80.0f);

                            // The width shrinks 2 px at a time and sits flush against the inset
                            // bound, stopping at 80dp even if the circle is still hit. The
                            // resulting bounds are applied either way.
                            while (refinedWidth > minWidthAllowed && VinylRecordView.intersectsCircle(refinedLeft, alternateCellTop, refinedLeft + refinedWidth, alternateCellTop + finalHeightForOverlap, fallbackCenterX, fallbackCenterY, currentVinylRadius)) {
                                refinedWidth -= 2;
                                refinedLeft = Math.max(0, MainActivity.computeCircleInset(fallbackCenterX, fallbackCenterY, currentVinylRadius, alternateCellTop, finalHeightForOverlap) - refinedWidth);
                            }

                            MainActivity.setLayoutBounds(vinylView, vinylWidth, vinylWidth, fallbackShiftRight, cellTop);
                            MainActivity.setLayoutBounds(bottomPanel, refinedWidth, finalHeightForOverlap, refinedLeft, alternateCellTop);
                        }
                    }
                }
                // Pivots are refreshed after placement, and a plain view gets its pivot at the
                // centre of its current size.
                if (vinylView instanceof VinylRecordView) {
                    VinylRecordView vinyl = (VinylRecordView) vinylView;
                    vinyl.updatePivot(vinyl.getWidth(), vinyl.getHeight());
                } else {
                    vinylView.setPivotX(vinylView.getWidth() / 2.0f);
                    vinylView.setPivotY(vinylView.getHeight() / 2.0f);
                }
                return;
            case 3:
                main.mainHandler.postDelayed(new MainActivityRunnable(main, 0), 1000L);
                return;
            default:
                // The prompt is shown only when no bannerShown is set, the activity is alive,
                // the exit dialog is not showing and the window has focus.
                if (main.bannerShown || main.isFinishing() || main.isDestroyed() || ((main.exitDialog != null && main.exitDialog.isShowing()) || !main.hasWindowFocus())) return;
                PromptManager.getInstance(main).showIfNeeded(main, null);
                return;
        }
    }
}
