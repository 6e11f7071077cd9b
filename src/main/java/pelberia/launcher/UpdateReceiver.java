/*
 * On any received broadcast, starts OrientationService again, but only while Launcher reports the
 * service as running.
 */
package pelberia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Launcher.isServiceRunning()) {
            context.startService(new Intent(context, OrientationService.class));
        }
    }
}
