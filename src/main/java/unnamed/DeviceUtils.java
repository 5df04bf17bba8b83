/*
 * Reports whether the device has telephony.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/* Facts about the device. */
public final class DeviceUtils {

    /** True when the device has telephony, i.e. can place calls. */
    public static boolean canMakeCalls(Context context) {
        // Relies on the declared system feature, not on a SIM being present.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
