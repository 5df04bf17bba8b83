/*
 * Any kind other than 1, and any other action, is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.app.classsicradio.services.RadioService;

/* RadioService's broadcast receiver; kind 1 pauses when headphones are unplugged (audio becoming noisy). */
public final class ServiceReceiver extends BroadcastReceiver {
    public final int kind;
    public final RadioService service;

    public ServiceReceiver(int kind, RadioService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action is compared because the system sends ACTION_AUDIO_BECOMING_NOISY when output
        // is about to move to the speaker, for example when headphones are unplugged.
        if (kind == 1 && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            service.pause();
        }
    }
}
