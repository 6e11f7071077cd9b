/*
 * Activity with no layout of its own that shows a confirmation dialog as soon as it is created.
 * Restore sends the MASTER_CLEAR broadcast and then finishes; Cancel finishes without sending
 * anything.
 */
package pelberia.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the user to confirm, then asks the device for a factory reset through the platform's
 * broadcast; Cancel just closes.
 */
public class RestoreFactory extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // There is no setContentView, so the dialog is all the user sees; it is built on every
        // onCreate, so a recreated activity shows it again.
        new AlertDialog.Builder(this)
                .setTitle("Restore factory settings")
                .setMessage("All data on the device will be erased.")
                .setPositiveButton("Restore", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The broadcast is sent only from this button and before finish, so
                        // opening the screen alone never asks for a reset.
                        sendBroadcast(new Intent("android.intent.action.MASTER_CLEAR"));
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Closes the empty activity that would otherwise stay behind the dismissed
                        // dialog.
                        finish();
                    }
                })
                .create().show();
    }
}
