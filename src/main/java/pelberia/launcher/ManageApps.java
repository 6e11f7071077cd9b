/*
 * Builds a list of every installed app whose flags lack FLAG_SYSTEM, with its label, package name
 * and icon, and shows it through the adapter set as this activity's list. A tap reads the tapped
 * row's package name back from the same adapter and opens the platform's details screen for that
 * package.
 */
package pelberia.launcher;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the installed apps that are not part of the system image; tapping one opens the system's
 * screen for managing it.
 */
public class ManageApps extends ListActivity
{
    private AppListAdapter appListAdapter = new AppListAdapter(this);


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        PackageManager pm = getPackageManager();
        ArrayList<AppRecord> apps = new ArrayList<>();

        for (ApplicationInfo info : pm.getInstalledApplications(0))
        {
            // Bitmask test: any app carrying FLAG_SYSTEM is skipped.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                apps.add(new AppRecord(info.loadLabel(pm).toString(), info.packageName, info.loadIcon(pm)));
        }

        // The list is filled before the adapter is attached, so the first layout already shows
        // every row.
        appListAdapter.setAppList(apps);
        setListAdapter(appListAdapter);
    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // position indexes the adapter's list in the order built in onCreate; the URI takes the
        // form package:name, e.g. package:com.example.chess.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", appListAdapter.getItem(position).packageName, null));
        startActivity(intent);
    }
}
