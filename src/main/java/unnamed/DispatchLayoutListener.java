/*
 * Defers the first banner load until its container is visible and has been laid out with a width.
 */
package unnamed;

import android.view.ViewTreeObserver;

/**
 * Waits for the banner container to be shown with a width, then stops listening and loads.
 */
public final class DispatchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final YandexBannerController controller;

    public DispatchLayoutListener(YandexBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onGlobalLayout() {
        // Global layout fires many times; it keeps waiting while the container is hidden or has
        // zero width.
        if (!controller.container.isShown() || controller.container.getWidth() == 0) {
            return;
        }
        // The listener is removed first, so the load starts once.
        controller.removeLayoutListener();
        controller.tryLoadAd();
    }
}
