/*
 * Robolectric test driving the home screen: it builds MainActivity, checks the service started
 * during setup, then clicks each button and checks the activity it asks for. The shadow's
 * started-activity queue is consumed in order, so each assertion pairs with the click just before
 * it. It ends with the web button with and without a handler for its intent, and a Back press.
 */
package pelberia.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest
{
    @Test
    public void buttonsStartTheirScreensAndBackIsSwallowed()
    {
        // The file browser is installed; the web browser is not.
        ComponentName fileBrowser = new ComponentName("com.fb.FileBrower", "com.fb.FileBrower.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered after setup, so the assertion below holds only if the file-folder button
        // looks the browser up at click time.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(fileBrowser);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(fileBrowser, launcher);
        ShadowActivity shadow = shadowOf(home);

        // Setup alone starts OrientationService; this also takes it off the queue.
        assertEquals(OrientationService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());

        // buttons and screens are parallel arrays: the button at index i must start the activity
        // at index i.
        int[] buttons = {R.id.imagebtn_video, R.id.imagebtn_music, R.id.imagebtn_picture, R.id.imagebtn_settings,
                R.id.imagebtn_rotate, R.id.imagebtn_app};
        Class<?>[] screens = {ShowVideoTab.class, ShowMusicTab.class, ShowPictureTab.class, ShowSettings.class,
                Rotation.class, ShowAppGrid.class};
        for (int i = 0; i < buttons.length; i++)
        {
            // performClick returns true only when a click listener is attached, so this also
            // checks that each button has one.
            assertTrue(home.findViewById(buttons[i]).performClick());
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        home.findViewById(R.id.imagebtn_filefolder).performClick();
        assertEquals(fileBrowser, shadow.getNextStartedActivity().getComponent());

        // With no web browser registered, the button falls back to a VIEW intent with no component
        // and no data.
        home.findViewById(R.id.imagebtn_web).performClick();
        Intent bare = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bare.getAction());
        assertNull(bare.getComponent());
        assertNull(bare.getData());
        // With no app to handle the bare intent, the tap does nothing instead of crashing.
        shadowOf(home.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw for intents nothing resolves, so this
        // tap checks that MainActivity catches the failure and starts nothing.
        home.findViewById(R.id.imagebtn_web).performClick();
        assertNull(shadow.getNextStartedActivity());

        // A full down-and-up Back press; the activity must not be finishing afterwards, so home
        // does not close on Back.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
    }
}
