/*
 * Launcher home screen with eight image buttons, each opening a section: either an activity of
 * this app or another installed app looked up by package name. onCreate starts OrientationService
 * and routes every button's click to onClick, which dispatches on the view id. The back key is
 * consumed, so pressing it here does nothing. The remaining lifecycle overrides only call through
 * to the superclass.
 */
package pelberia.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

public class MainActivity extends ActionBarActivity implements View.OnClickListener
{
    ImageButton imagebtn_app;
    ImageButton imagebtn_music;
    ImageButton imagebtn_picture;
    ImageButton imagebtn_rotate;
    ImageButton imagebtn_video;
    ImageButton imagebtn_settings;
    ImageButton imagebtn_filefolder;
    ImageButton imagebtn_web;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs on every creation of this activity; starting a service that is already running
        // delivers a new start request to it instead of creating a second instance.
        startService(new Intent(MainActivity.this, OrientationService.class));


        imagebtn_video      = (ImageButton) findViewById(R.id.imagebtn_video);
        imagebtn_music      = (ImageButton) findViewById(R.id.imagebtn_music);
        imagebtn_picture    = (ImageButton) findViewById(R.id.imagebtn_picture);
        imagebtn_filefolder = (ImageButton) findViewById(R.id.imagebtn_filefolder);
        imagebtn_settings   = (ImageButton) findViewById(R.id.imagebtn_settings);
        imagebtn_rotate     = (ImageButton) findViewById(R.id.imagebtn_rotate);
        imagebtn_app        = (ImageButton) findViewById(R.id.imagebtn_app);
        imagebtn_web        = (ImageButton) findViewById(R.id.imagebtn_web);


        imagebtn_video.setOnClickListener(this);
        imagebtn_music.setOnClickListener(this);
        imagebtn_picture.setOnClickListener(this);
        imagebtn_filefolder.setOnClickListener(this);
        imagebtn_settings.setOnClickListener(this);
        imagebtn_rotate.setOnClickListener(this);
        imagebtn_app.setOnClickListener(this);
        imagebtn_web.setOnClickListener(this);
    }


    @Override
    public void onClick(View view)
    {
        Intent newIntent;

        view.setFocusable(true);

        // Each case maps one button id to its target; any id not listed falls to default and does
        // nothing.
        switch (view.getId())
        {
            case R.id.imagebtn_video:
                newIntent = new Intent(this, ShowVideoTab.class);
                startActivity(newIntent);
                break;

            case R.id.imagebtn_music:
                newIntent = new Intent(this, ShowMusicTab.class);
                // If ShowMusicTab is already in this task, everything above it is closed instead
                // of another copy being stacked on top.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
                break;

            case R.id.imagebtn_picture:
                newIntent = new Intent(this, ShowPictureTab.class);
                startActivity(newIntent);
                break;

            case R.id.imagebtn_filefolder:
                // The file and web buttons open other apps by package name through
                // startNewActivity.
                startNewActivity("com.fb.FileBrower");
                break;

            case R.id.imagebtn_settings:
                newIntent = new Intent(this, ShowSettings.class);
                // Settings is the only screen of this app started here with
                // FLAG_ACTIVITY_NEW_TASK.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);
                break;

            case R.id.imagebtn_rotate:
                startActivity(new Intent(this, Rotation.class));
                break;

            case R.id.imagebtn_web:
                startNewActivity("com.android.browser");
                break;

            case R.id.imagebtn_app:
                newIntent = new Intent(this, ShowAppGrid.class);
                startActivity(newIntent);
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No menu item is handled here; every selection gets the default handling.
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }


    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry. In that case the else branch starts a bare ACTION_VIEW intent instead, if an app
     * handles it.
     */
    public void startNewActivity(String packageName)
    {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null)
        {
            // NEW_TASK lets the other app run in its own task instead of on top of the launcher's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        else
        {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try
            {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // No app handles the bare intent, so the tap does nothing.
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The launcher swallows the back key
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Returning true marks the event as handled, so the default back action, finishing the
            // activity, never runs.
            return true;
        }

        // All other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
