/*
 * A delayed check that drops the album art when a cover lookup is still running and has found
 * nothing.
 */
package unnamed;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

/*
 * Kind 2, posted 3.5 s after a cover lookup began: if that lookup is still current and has found no
 * cover yet, the previous track's art leaves the screen.
 */
public final class DelayedTask implements Runnable {
    public final RadioService service;
    public final int lookupId;
    public final int kind;

    public DelayedTask(RadioService service, int lookupId, int kind) {
        this.service = service;
        this.lookupId = lookupId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Comparing lookupId with coverLookupId makes a check from an older lookup do nothing.
        // Kinds other than 2 do nothing.
        if (kind == 2 && service.coverLookupId == lookupId && service.artwork == null) {
            MainActivity.setAlbumArtEnabled(false);
        }
    }
}
