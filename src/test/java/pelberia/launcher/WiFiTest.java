/*
 * Robolectric tests that drive the settings and WiFi management screens against a shadowed
 * WifiManager and ConnectivityManager. They check the radio toggle, scan list, password dialog,
 * connection status and disconnect. The shared status and saved passwords live in static Launcher
 * state, so each test sets that state before building ManageWiFi. The helpers network and connect
 * build fake scan results and push one through the password dialog. After each dialog click the
 * main looper is idled, so work posted by the screen has run before anything is asserted.
 */
package pelberia.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WiFiTest
{
    /**
     * JUnit creates a new instance for each test, so these fields are fetched again per test from
     * the Robolectric application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Test
    public void togglesScansConnectsWithSavedPasswordAndDisconnects() throws Exception
    {
        wifi.setWifiEnabled(true);
        // ManageWiFi is built from the intent that the network button starts, so the launch from
        // settings is covered as well.
        ShowSettings settings = Robolectric.buildActivity(ShowSettings.class).setup().get();
        settings.findViewById(R.id.button_network).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        ManageWiFi screen = Robolectric.buildActivity(ManageWiFi.class, next).setup().get();
        ImageButton toggle = (ImageButton) screen.findViewById(R.id.imgbtn_wifi);
        TextView status = (TextView) screen.findViewById(R.id.text_WiFiStatus);

        // The stored status is WiFiOff, so the radio goes off.
        assertFalse(wifi.isWifiEnabled());
        // getCreatedFromResId identifies which drawable resource the toggle currently shows.
        assertEquals(R.drawable.ic_brick_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("WiFiOn", Launcher.getWiFiStatus());
        assertEquals(R.drawable.ic_brick_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // Scan results must be set before the scan button is clicked, because the list adapter is
        // filled from them at that point.
        shadowOf(wifi).setScanResults(Arrays.asList(network("Home", "[WPA-PSK-CCMP][ESS]", -60)));
        screen.findViewById(R.id.button_ScanWiFi).performClick();
        ListView list = (ListView) screen.findViewById(R.id.list_wifi);
        assertEquals("Home", ((ScanResult) list.getAdapter().getItem(0)).SSID);

        // A saved password for "Home" should prefill the dialog. The test then types a new one and
        // expects it to replace the stored value.
        Launcher.setWiFiInfo("Home", "saved");
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = (EditText) dialog.findViewById(R.id.password_edit);
        assertEquals("saved", password.getText().toString());
        password.setText("secret");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getLastEnabledNetwork returns a pair whose first element is the network id the screen
        // enabled when it connected.
        int netId = shadowOf(wifi).getLastEnabledNetwork().first;
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(netId);
        // The SSID and the key are expected wrapped in double quotes, as WifiConfiguration stores
        // string values.
        assertEquals("\"Home\"", config.SSID);
        assertEquals("\"secret\"", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals("secret", Launcher.getWiFiInfo("Home"));

        // The device reports the connection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(netId);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        // The CONNECTED broadcast has to be delivered by idling the looper before the status
        // button can report the connection.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.button_Status).performClick();
        assertEquals("Connected to \"Home\"", status.getText().toString());

        // Tapping the now-connected network again opens a dialog whose positive button
        // disconnects, so the network is no longer enabled afterwards.
        list.performItemClick(null, 0, 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(wifi).isNetworkEnabled(netId));
    }

    @Test
    public void securityTypeFollowsTheCapabilities()
    {
        // Setting WiFiOn before building keeps the radio enabled, because the screen applies the
        // stored status on setup.
        Launcher.setWiFiStatus("WiFiOn");
        ManageWiFi screen = Robolectric.buildActivity(ManageWiFi.class).setup().get();

        // A WEP network puts the key in wepKeys[0] and allows shared authentication.
        WifiConfiguration wep = connect(screen, network("Cafe", "[WEP][ESS]", -50));
        assertEquals("\"pw\"", wep.wepKeys[0]);
        assertTrue(wep.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED));

        WifiConfiguration open = connect(screen, network("Lobby", "[ESS]", -50));
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertNull(open.preSharedKey);
        assertNull(open.wepKeys[0]);

        // PSK is checked first, so a network offering both counts as WPA.
        WifiConfiguration both = connect(screen, network("Mixed", "[WPA-PSK-TKIP][WEP]", -50));
        assertEquals("\"pw\"", both.preSharedKey);

        // A WPA2-PSK capability string is also treated as a pre-shared-key network.
        WifiConfiguration wpa2 = connect(screen, network("Flat", "[WPA2-PSK-CCMP][ESS]", -50));
        assertEquals("\"pw\"", wpa2.preSharedKey);
    }

    @Test
    public void signalLevelPicksTheIcon()
    {
        Launcher.setWiFiStatus("WiFiOn");
        // The levels -40, -60, -80 and -101 dBm are expected to map in order to icons 4, 3, 2 and
        // 1.
        shadowOf(wifi).setScanResults(Arrays.asList(network("a", "[ESS]", -40), network("b", "[ESS]", -60),
                network("c", "[ESS]", -80), network("d", "[ESS]", -101)));
        ManageWiFi screen = Robolectric.buildActivity(ManageWiFi.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_wifi);

        int[] icons = {R.drawable.ic_ssi_4, R.drawable.ic_ssi_3, R.drawable.ic_ssi_2, R.drawable.ic_ssi_1};
        for (int i = 0; i < icons.length; i++)
        {
            // Passing a null convertView makes the adapter inflate a new row for each position.
            ImageView signal = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.wifi_SSI);
            assertEquals(icons[i], shadowOf(signal.getDrawable()).getCreatedFromResId());
        }
    }

    private static ScanResult network(String ssid, String capabilities, int level)
    {
        // Every fake result has the same BSSID and frequency, so only the SSID, capabilities and
        // level differ between them.
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", capabilities, level, 2412);
    }

    private WifiConfiguration connect(ManageWiFi screen, ScanResult network)
    {
        // connectNetworkDialog is called directly rather than through the list. The password is
        // always "pw", so each configuration checked in the security test carries that key.
        screen.connectNetworkDialog(network);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password_edit)).setText("pw");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The configuration is read back by the id of the network enabled most recently, which is
        // the one this call just connected.
        return shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
    }
}
