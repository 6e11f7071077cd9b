/*
 * Robolectric tests for the settings area: the settings screen's buttons, ManageApps' filtering of
 * system apps, RestoreFactory's confirm and cancel, and the app grid's exclusions. Packages and
 * launchable activities are registered in the application's shadow package manager before the
 * screen under test is built, so each screen reads them during its setup.
 */
package pelberia.launcher;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    /**
     * Shadow of the application's package manager; install and the grid test register packages
     * through it.
     */
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    @Test
    public void settingsButtonsStartTheirScreens()
    {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.imagebtn_settings).performClick();
        ShowSettings settings = Robolectric.buildActivity(ShowSettings.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Parallel arrays: each button must start the activity at the same index, compared by
        // class name.
        int[] buttons = {R.id.button_appmanage, R.id.button_network, R.id.button_restore};
        Class<?>[] screens = {ManageApps.class, ManageWiFi.class, RestoreFactory.class};
        for (int i = 0; i < buttons.length; i++)
        {
            settings.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // These two buttons open platform settings screens, so only the intent action is checked.
        settings.findViewById(R.id.button_language).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.button_systeminfo).performClick();
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void manageAppsListsTheNonSystemAppsAndOpensTheTappedOnesDetails()
    {
        // One ordinary app and one flagged as part of the system; only the first may be listed.
        install("com.example.chess", 0);
        install("com.example.systemui", ApplicationInfo.FLAG_SYSTEM);
        // Built after installing, since ManageApps reads the package list only in onCreate.
        ManageApps manage = Robolectric.buildActivity(ManageApps.class).setup().get();

        List<String> listed = new ArrayList<>();
        ListAdapter apps = manage.getListView().getAdapter();
        // contains is used instead of a count, as other installed packages may be listed too.
        for (int i = 0; i < apps.getCount(); i++) listed.add(((AppRecord) apps.getItem(i)).packageName);
        assertTrue(listed.contains("com.example.chess"));
        assertFalse(listed.contains("com.example.systemui"));

        int chess = listed.indexOf("com.example.chess");
        // Taps by the row's position in the adapter, so the details intent must carry that row's
        // package.
        manage.getListView().performItemClick(null, chess, chess);
        Intent details = shadowOf(manage).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // Uri.fromParts with the package scheme builds exactly this form.
        assertEquals(Uri.parse("package:com.example.chess"), details.getData());
    }

    @Test
    public void restoreResetsOnlyOnConfirm()
    {
        RestoreFactory restore = Robolectric.buildActivity(RestoreFactory.class).setup().get();
        // Creating the screen alone sends nothing; only the dialog's Restore button does.
        assertTrue(shadowOf(restore).getBroadcastIntents().isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog delivers button clicks through a main-thread handler, so the looper is idled
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.intent.action.MASTER_CLEAR", shadowOf(restore).getBroadcastIntents().get(0).getAction());
        assertTrue(restore.isFinishing());

        // A second activity for the cancel path.
        RestoreFactory cancelled = Robolectric.buildActivity(RestoreFactory.class).setup().get();
        // Clears the recorded broadcasts, which still hold the first activity's MASTER_CLEAR.
        shadowOf(cancelled).clearBroadcastIntents();
        // The latest dialog is now the second activity's.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(cancelled).getBroadcastIntents().isEmpty());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void appGridListsLaunchableAppsLessTheExcludedAndLaunchesOne()
    {
        // Three launchable apps: an ordinary one and two that the grid must leave out.
        for (String app : new String[] {"com.example.chess", "com.android.settings", "com.android.calculator2"})
        {
            // Each gets a MAIN and LAUNCHER activity named after its package plus .Main.
            ComponentName main = new ComponentName(app, app + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addActivityIfNotPresent(main);
            packages.addIntentFilterForActivity(main, launcher);
        }
        ShowAppGrid grid = Robolectric.buildActivity(ShowAppGrid.class).setup().get();
        GridView view = (GridView) grid.findViewById(R.id.appGrid);

        // The launcher's own entry is excluded too.
        assertEquals(1, view.getAdapter().getCount());
        // The only remaining row is the ordinary app, read as a ResolveInfo.
        assertEquals("com.example.chess", ((ResolveInfo) view.getAdapter().getItem(0)).activityInfo.packageName);
        // Tapping it must start exactly the component registered above.
        view.performItemClick(null, 0, 0);
        assertEquals(new ComponentName("com.example.chess", "com.example.chess.Main"),
                shadowOf(grid).getNextStartedActivity().getComponent());
    }

    /**
     * Installs a package whose ApplicationInfo carries the given flags and has no activities.
     */
    private void install(String name, int flags)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        packages.installPackage(info);
    }
}
