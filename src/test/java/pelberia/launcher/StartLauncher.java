/*
 * main hands this class to JUnitCore, so the Robolectric runner sets up the Android environment
 * before start runs. start resolves the app's own HOME activity, builds it through create, start
 * and resume, and prints the application class, the activity, its title, the text of every
 * TextView in view order, and each service it started.
 */
package pelberia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: opens the home activity that the manifest declares, as the device would on
 * boot, under Robolectric, and prints what the home screen shows and what it started. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher
{
    public static void main(String[] args)
    {
        // Running through JUnitCore is what gives start a Robolectric environment; calling start
        // directly would not.
        Result result = JUnitCore.runClasses(StartLauncher.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Exit code 0 only when the run succeeded; each failure's trace is printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception
    {
        // setPackage limits resolution to this app, so another home screen cannot be picked.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when nothing matches, and the next line would then throw.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        Activity activity = Robolectric.buildActivity(
                Class.forName(resolved.activityInfo.name).asSubclass(Activity.class), home).setup().get();

        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Home activity: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Buttons: " + words(activity.findViewById(android.R.id.content)));
        Intent started;
        // Drains the shadow's queue of started services, printing each once.
        while ((started = shadowOf(activity).getNextStartedService()) != null)
            System.out.println("Started service: " + started.getComponent().getClassName());
    }

    private static String words(View view)
    {
        // Button extends TextView, so button labels are printed too; each text is followed by a
        // space.
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        String words = "";
        // Depth-first with children in index order; views that are neither, such as ImageButtons,
        // add nothing.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) words += words(((ViewGroup) view).getChildAt(i));
        return words;
    }
}
