/*
 * Keeps a zero-size system overlay window whose layout params carry the chosen screen orientation.
 * Every onStartCommand reads Launcher.getOrientation again. The first start creates and adds the
 * overlay; later starts only change the orientation on that same view, so each service instance
 * has at most one overlay. The view, window manager and params live in fields so that later starts
 * and onDestroy reach the same window.
 */
package pelberia.launcher;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds the whole screen in the orientation stored in Launcher ("Portrait" or "Landscape") through
 * an invisible overlay view whose layout params ask for it. Each start reads the stored choice
 * again; destroying the service removes the overlay and lets the screen go.
 */
public class OrientationService extends Service
{
    private WindowManager windowManager;
    private View overlay;
    private WindowManager.LayoutParams params;


    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Any value other than exactly "Landscape", "Portrait" included, gives portrait; a null
        // from getOrientation would throw here.
        int orientation = Launcher.getOrientation().equals("Landscape")
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // overlay doubles as the flag that tells whether the view has been added; windowManager
        // and params are set only in this branch.
        if (overlay == null)
        {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlay = new View(this);
            // Width and height 0 keep the window invisible; the two flags keep it from taking
            // focus or touches, so apps beneath it still get input.
            params  = new WindowManager.LayoutParams(0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            params.screenOrientation = orientation;
            windowManager.addView(overlay, params);
        }
        else
        {
            params.screenOrientation = orientation;
            // The same params object is changed and reapplied, so no second window is added.
            windowManager.updateViewLayout(overlay, params);
        }

        // START_STICKY asks the system to recreate the service if it is killed; a recreated
        // service gets a null intent, which this method never reads.
        return START_STICKY;
    }


    @Override
    public void onDestroy()
    {
        // The guard covers a service destroyed before any start, when no view was added.
        if (overlay != null) windowManager.removeView(overlay);
        super.onDestroy();
    }
}
