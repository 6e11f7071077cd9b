/*
 * Application class that opens the default shared preferences once and exposes them through static
 * getters and setters for orientation, WiFi status, saved WiFi passwords, boot and service flags,
 * and per-app portrait and landscape flags. The static prefs and editor are set only in onCreate,
 * so every static method depends on it having run first. Orientation and WiFi status are also
 * cached in static fields: the getters reload them from preferences, and the setters update the
 * field and then saveState writes both back.
 */
package pelberia.launcher;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Launcher extends Application
{
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private static String orientation;
    private static String wifiStatus;

    @Override
    public void onCreate()
    {
        super.onCreate();

        prefs  = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        loadState();

        // loadState already defaults missing keys; this also maps any other stored value to
        // Portrait or WiFiOff, but only in memory, because nothing is saved here and the next
        // getter reloads the stored value.
        if(!(orientation.equals("Landscape"))) orientation = "Portrait";
        if(!(wifiStatus.equals("WiFiOn")))     wifiStatus  = "WiFiOff";

    }


    public static String getWiFiStatus()
    {
        loadState();
        return wifiStatus;
    }


    public static void setWiFiStatus(String status)
    {
        wifiStatus = status;
        saveState();
    }


    /**
     * Passwords are stored under the SSID itself as the key, in the same preferences as the other
     * settings; null means no password has been saved.
     */
    public static String getWiFiInfo(String WifiSSID)
    {
        return prefs.getString(WifiSSID, null);
    }


    public static void setWiFiInfo(String WifiSSID, String password)
    {
        editor.putString(WifiSSID, password);
        editor.commit();
    }


    public static boolean isServiceRunning()
    {
        return prefs.getBoolean("service", false);
    }


    public static void setServiceRunning(boolean serviceRunning)
    {
        editor.putBoolean("service",serviceRunning);
        editor.commit();
    }


    public static boolean getBoot()
    {
        return prefs.getBoolean("boot", false);
    }

    public static void setBoot(boolean state)
    {
        editor.putBoolean("boot", state);
        editor.commit();
    }


    public static String getOrientation()
    {
        loadState();
        return orientation;
    }


    public static void setOrientation(String ori)
    {
        orientation = ori;
        saveState();
    }


    public static void saveState()
    {
        editor.putString("orientation", orientation);
        editor.putString("wifiStatus",  wifiStatus);

        editor.commit();
    }


    public static void loadState()
    {
        orientation = prefs.getString("orientation", "Portrait");
        wifiStatus  = prefs.getString("wifiStatus",  "WiFiOff");
    }


    public boolean loadPreferences(String app, Boolean type)
    {
        // type true selects the portrait key and false the landscape key; for example, app "com.a"
        // with false reads the key "com.alandscape".
        if(type) return (prefs.getBoolean(app.concat("portrait"), false));
        else     return (prefs.getBoolean(app.concat("landscape"), false));
    }

    public void savePreferences(String app, Boolean check, Boolean type)
    {
        if(type) editor.putBoolean(app.concat("portrait"), check);
        else     editor.putBoolean(app.concat("landscape"), check);
        editor.commit();
    }
}
