/*
 * Robolectric tests for the orientation lock. The Rotation screen stores the choice in Launcher
 * and starts OrientationService, which the test drives by hand through a ServiceController and
 * checks through the overlay in the shadow window manager. Other tests cover the boot and
 * package-update receivers and the per-app preference flags. Launcher's flags are set and read
 * through static methods, so each test sets the ones it depends on.
 */
package pelberia.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RotationTest
{
    /**
     * Robolectric creates the manifest's application class; it is cast to Launcher for
     * savePreferences and loadPreferences.
     */
    private final Launcher app = (Launcher) RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Test
    public void buttonsStoreTheChoiceAndTheServiceHoldsIt()
    {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.imagebtn_rotate).performClick();
        Rotation rotation = Robolectric.buildActivity(Rotation.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Drops the service MainActivity started on setup, so the next queued service is the one
        // the buttons start.
        shadowApp.clearStartedServices();

        rotation.findViewById(R.id.buttonSetLandscape).performClick();
        // The click stores the choice and marks the service running before the service itself has
        // run.
        assertEquals("Landscape", Launcher.getOrientation());
        assertTrue(Launcher.isServiceRunning());
        Intent start = shadowApp.getNextStartedService();
        // Robolectric does not run started services, so the test builds one from the queued intent
        // and calls onStartCommand with flags 0 and startId 1.
        ServiceController<OrientationService> service = Robolectric.buildService(OrientationService.class, start).create().startCommand(0, 1);
        // heldOrientation checks that exactly one overlay exists and reads its params.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, heldOrientation());

        rotation.findViewById(R.id.buttonSetPortrait).performClick();
        // Same service instance with a new start: the orientation must change on the existing
        // overlay, and heldOrientation's count of one shows no second view was added.
        service.withIntent(shadowApp.getNextStartedService()).startCommand(0, 2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, heldOrientation());

        // onDestroy must remove the view, leaving no overlays.
        service.destroy();
        assertTrue(overlays().isEmpty());

        ((CheckBox) rotation.findViewById(R.id.checkBoot)).performClick();
        // The checkbox sets the boot flag, and a new Rotation reads it back into its own checkbox.
        assertTrue(Launcher.getBoot());
        Rotation again = Robolectric.buildActivity(Rotation.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.checkBoot)).isChecked());
    }

    private List<View> overlays()
    {
        List<View> overlays = new ArrayList<>();
        // Only windows of the overlay type count, so the check is about the service's view alone.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY)
                overlays.add(view);
        return overlays;
    }

    private int heldOrientation()
    {
        assertEquals(1, overlays().size());
        // overlays is called twice; the first call only checks the count.
        return ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).screenOrientation;
    }

    @Test
    public void bootRestartsTheServiceOnlyWithBothFlagsAndClearsRunningWithoutBoot()
    {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // Boot flag set but running flag clear: nothing starts.
        Launcher.setBoot(true);
        Launcher.setServiceRunning(false);
        new BootReceiver().onReceive(app, boot);
        assertNull(shadowApp.getNextStartedService());

        Launcher.setServiceRunning(true);
        // Both flags set: the receiver starts OrientationService.
        new BootReceiver().onReceive(app, boot);
        assertEquals(OrientationService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // Boot flag clear: nothing starts, and the running flag is cleared too, so an update
        // afterwards will not restart the service.
        Launcher.setBoot(false);
        new BootReceiver().onReceive(app, boot);
        assertNull(shadowApp.getNextStartedService());
        assertFalse(Launcher.isServiceRunning());
    }

    @Test
    public void updateRestartsTheServiceOnlyWhenRunning()
    {
        Intent update = new Intent(Intent.ACTION_MY_PACKAGE_REPLACED);

        // The running flag has not been set in this test, so the update starts nothing.
        new UpdateReceiver().onReceive(app, update);
        assertNull(shadowApp.getNextStartedService());

        Launcher.setServiceRunning(true);
        new UpdateReceiver().onReceive(app, update);
        assertEquals(OrientationService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void perAppFlagsKeepPortraitAndLandscapeApart()
    {
        // Saves true and false under one package; the asserts show loadPreferences' boolean picks
        // the flag, false reading the first and true the second, while another package reads
        // false.
        app.savePreferences("com.example.game", true, false);

        assertTrue(app.loadPreferences("com.example.game", false));
        assertFalse(app.loadPreferences("com.example.game", true));
        assertFalse(app.loadPreferences("com.example.other", false));
    }
}
