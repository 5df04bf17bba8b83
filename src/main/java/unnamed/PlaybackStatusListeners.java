/*
 * One shared static list; while it is still null, StatusBroadcaster skips broadcasting.
 */
package unnamed;

import java.util.ArrayList;

/* The started screens that want playback status changes; each adds itself on start and leaves on stop. */
public final class PlaybackStatusListeners {
    public static ArrayList<PlaybackStatusListener> listeners;
}
