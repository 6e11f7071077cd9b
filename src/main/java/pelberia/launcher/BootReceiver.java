/*
 * On a broadcast, starts OrientationService only when the stored boot flag and the stored service
 * flag are both true; when the boot flag is off, it clears the service flag instead.
 */
package pelberia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(Launcher.getBoot())
        {
            if (Launcher.isServiceRunning()) {
                context.startService(new Intent(context, OrientationService.class));
            }
        }
        else Launcher.setServiceRunning(false);
    }
}
