/*
 * Abstract helper around the Wi-Fi and connectivity services; subclasses supply receiver
 * registration, which addNetwork uses to wait for a connection. mWifiInfo is a snapshot taken in
 * the constructor and refreshed only by updateWifiInfo, so getSSID and getNetworkId report the
 * state as of the last refresh. mWifiList is likewise set only by startScan. Connecting runs
 * createWifiInfo, then addNetwork, whose receiver refreshes the snapshot once the link is up.
 */
package pelberia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi operations over WifiManager and ConnectivityManager. The owner registers the receivers
 * that this class needs through myRegisterReceiver and myUnregisterReceiver.
 */
public abstract class WiFiAdmin
{
    // Security types, as ManageWiFi.connectNetworkDialog passes them
    private static final int WIFICIPHER_NOPASS = 17;
    private static final int WIFICIPHER_WEP    = 18;
    private static final int WIFICIPHER_WPA    = 19;

    private Context mContext;
    private WifiManager mWifiManager;
    /**
     * Cached connection snapshot read by getSSID and getNetworkId.
     */
    private WifiInfo mWifiInfo;
    /**
     * Null until startScan first runs.
     */
    private List<ScanResult> mWifiList;


    public WiFiAdmin(Context context)
    {
        mContext     = context;
        // The service is taken from the application context, so the manager is not tied to the
        // caller's own context.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo    = mWifiManager.getConnectionInfo();
    }


    /**
     * addNetwork is the caller shown; it unregisters from inside onReceive, so the implementation
     * must allow that.
     */
    public abstract Intent myRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter);

    public abstract void myUnregisterReceiver(BroadcastReceiver receiver);


    public Context getContext()
    {
        return mContext;
    }


    public void openWifi()
    {
        // The check makes this a no-op when Wi-Fi is already on; the platform switches state
        // asynchronously, so isWifiEnabled may still read false right after.
        if (!mWifiManager.isWifiEnabled()) mWifiManager.setWifiEnabled(true);
    }


    public void closeWifi()
    {
        if (mWifiManager.isWifiEnabled()) mWifiManager.setWifiEnabled(false);
    }


    public void startScan()
    {
        // startScan only requests a scan; getScanResults returns the last completed results, so
        // the list read straight away may not include this scan.
        mWifiManager.startScan();
        mWifiList = mWifiManager.getScanResults();
    }


    public List<ScanResult> getWifiList()
    {
        // Null before the first startScan.
        return mWifiList;
    }


    /**
     * 1 connected, 2 disconnected, 3 connecting, 0 for any other state of the Wi-Fi network.
     */
    public int isWifiConnected(Context context)
    {
        // Uses the context passed in, not mContext.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // DISCONNECTING, SUSPENDED and UNKNOWN all map to 0.
        switch (wifiNetworkInfo.getState())
        {
            case CONNECTED:    return 1;
            case DISCONNECTED: return 2;
            case CONNECTING:   return 3;
            default:           return 0;
        }
    }


    public void updateWifiInfo()
    {
        // Called from addNetwork's receiver once a connection is reported.
        mWifiInfo = mWifiManager.getConnectionInfo();
    }


    public String getSSID()
    {
        // The platform returns the SSID in double quotes when it is valid UTF-8, the same form
        // createWifiInfo stores.
        return mWifiInfo.getSSID();
    }


    public int getNetworkId()
    {
        // -1 when the snapshot holds no network.
        return mWifiInfo.getNetworkId();
    }


    /**
     * Builds an unsaved configuration; password is read only for WEP and WPA, and a type matching
     * none of the three constants leaves only the SSID set.
     */
    public WifiConfiguration createWifiInfo(String SSID, String password, int type)
    {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes the SSID with double quotes included, so Home is stored as
        // "Home".
        config.SSID = "\"" + SSID + "\"";

        if (type == WIFICIPHER_NOPASS)
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        else if (type == WIFICIPHER_WEP)
        {
            // A quoted key is taken as an ASCII key; it goes in slot 0, which is also chosen as
            // the transmit key.
            config.wepKeys[0]     = "\"" + password + "\"";
            config.wepTxKeyIndex  = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // WEP uses key management NONE; SHARED selects shared-key authentication.
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        }
        else if (type == WIFICIPHER_WPA)
        {
            // The quoted passphrase marks an ASCII WPA-PSK key rather than a raw hex one.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }

        return config;
    }


    /**
     * Adds the network and connects to it. Once the Wi-Fi network reports itself connected, the
     * connection info is read again, so getSSID names the network joined.
     */
    public void addNetwork(WifiConfiguration config)
    {
        int netId = mWifiManager.addNetwork(config);
        // Passing true makes the platform disable the other configured networks so this one is
        // tried.
        mWifiManager.enableNetwork(netId, true);

        // Registered after enableNetwork; each addNetwork call registers a new receiver, which
        // stays registered until a connected state arrives.
        myRegisterReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // NETWORK_STATE_CHANGED_ACTION carries its NetworkInfo in this extra.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Any connected report counts; intermediate states such as CONNECTING are ignored.
                if (info != null && info.isConnected())
                {
                    updateWifiInfo();
                    // The receiver removes itself after the first connected report, so the
                    // snapshot is refreshed once per addNetwork.
                    myUnregisterReceiver(this);
                }
            }
        }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }


    public void disconnectWifi(int netId)
    {
        // Disabling first keeps the network from being rejoined automatically; disconnect then
        // drops the current link.
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }
}
