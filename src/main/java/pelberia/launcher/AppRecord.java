/*
 * Plain holder for one app's name, package name and icon; neither constructor sets appPath, so it
 * must be assigned directly.
 */
package pelberia.launcher;

import android.graphics.drawable.Drawable;

public class AppRecord
{
    public String   packageName;
    public String   appName;
    public Drawable appIcon = null;
    public String   appPath;


    public AppRecord() {}


    public AppRecord(String name, String pkname, Drawable icon)
    {
        appName     = name;
        packageName = pkname;
        appIcon     = icon;
    }
}
