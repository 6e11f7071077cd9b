/*
 * Lets the user switch WiFi on and off, scan for networks, and join or leave one. The on/off
 * choice is persisted as Launcher's WiFi status: updateWiFiButton makes the radio, the toggle icon
 * and the controls' clickability follow the stored value, while openWiFi and closeWiFi change the
 * stored value, the radio and those controls together. Radio control, scanning and connecting go
 * through a WiFiAdmin, created in onCreate and again in every onStart with receiver registration
 * forwarded to this activity. Tapping a scanned network opens a connect dialog, or a disconnect
 * dialog when already connected, and each password entered is saved per SSID.
 */
package pelberia.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ManageWiFi extends Activity implements View.OnClickListener
{
    /**
     * Created with the activity as its context before onCreate runs; it only stores that
     * reference, and updateWiFiList fills its rows.
     */
    private ListAdapterWiFi listAdapter_WiFi = new ListAdapterWiFi(this);

    private WiFiAdmin wifiAdmin;
    private BroadcastReceiver WiFiStatusReceiver;
    /**
     * Raw scan result from the last getNetworkList call.
     */
    private List<ScanResult> list;

    ImageButton imgbtn_wifi;
    Button      button_ScanWiFi;
    Button      button_Status;
    TextView    text_WiFiStatus;
    ListView    listview_wifi;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_wifi);

        // The anonymous subclass forwards WiFiAdmin's receiver registration to this activity;
        // myRegisterReceiver always returns null, not any sticky intent that registerReceiver gave
        // back.
        wifiAdmin = new WiFiAdmin(this)
        {

            @Override
            public void myUnregisterReceiver(BroadcastReceiver receiver)
            {
                ManageWiFi.this.unregisterReceiver(receiver);
            }

            @Override
            public Intent myRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter)
            {
                ManageWiFi.this.registerReceiver(receiver, filter);
                return null;
            }
        };

        imgbtn_wifi     = (ImageButton) findViewById(R.id.imgbtn_wifi);
        button_ScanWiFi = (Button)      findViewById(R.id.button_ScanWiFi);
        button_Status   = (Button)      findViewById(R.id.button_Status);
        text_WiFiStatus = (TextView)    findViewById(R.id.text_WiFiStatus);
        listview_wifi   = (ListView)    findViewById(R.id.list_wifi);

        imgbtn_wifi.setOnClickListener(this);
        button_ScanWiFi.setOnClickListener(this);
        button_Status.setOnClickListener(this);

        // onStart runs right after onCreate, so on first launch these three updates run twice, the
        // second time with a new WiFiAdmin.
        updateWiFiButton();
        updateWiFiStatus();
        updateWiFiList();
    }


    private void updateWiFiButton()
    {
        // The stored status drives the radio state here, not the reverse: with WiFiOff stored, the
        // radio is switched off even if it was on.
        if(Launcher.getWiFiStatus().equals("WiFiOff"))
        {
            wifiAdmin.closeWifi();
            imgbtn_wifi.setImageResource(R.drawable.ic_brick_off);
            button_Status.setClickable(false);
            button_ScanWiFi.setClickable(false);
            listview_wifi.setClickable(false);
            text_WiFiStatus.setText("WiFi Off");
        }
        else
        {
            wifiAdmin.openWifi();
            imgbtn_wifi.setImageResource(R.drawable.ic_brick_on);
            button_Status.setClickable(true);
            button_ScanWiFi.setClickable(true);
            listview_wifi.setClickable(true);
            text_WiFiStatus.setText("Not Connected");
        }
    }


    // Connection states: 1 = connected, 2 = disconnected, 3 = connecting
    private void updateWiFiStatus()
    {
        // Each branch queries the connection state again, and any value other than 1, 2 or 3
        // leaves the text as it was.
        if(wifiAdmin.isWifiConnected(wifiAdmin.getContext()) == 1)
            text_WiFiStatus.setText("Connected to " + wifiAdmin.getSSID());

        else if(wifiAdmin.isWifiConnected(wifiAdmin.getContext()) == 2)
            text_WiFiStatus.setText("Not Connected");

        else if(wifiAdmin.isWifiConnected(wifiAdmin.getContext()) == 3)
            text_WiFiStatus.setText("Connecting ....");

    }


    private void updateWiFiList()
    {
        // Each call starts a fresh scan and replaces the adapter's list, then sets the adapter and
        // the click listener on the list view again.
        listAdapter_WiFi.setList(getNetworkList());
        listview_wifi.setAdapter(listAdapter_WiFi);

        listview_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
            {
                ScanResult wifiItem = listAdapter_WiFi.getItem(position);

                // Taps do nothing unless the stored status is WiFiOn.
                if(Launcher.getWiFiStatus().equals("WiFiOn"))
                {
                    // When connected, the dialog offers to leave the current network, whichever
                    // row was tapped; when disconnected, it offers to join the tapped network.
                    if (wifiAdmin.isWifiConnected(wifiAdmin.getContext()) == 1) {
                        wifiAdmin.updateWifiInfo();
                        disconnectNetworkDialog(wifiAdmin.getSSID());
                    } else if (wifiAdmin.isWifiConnected(wifiAdmin.getContext()) == 2) {
                        wifiAdmin.updateWifiInfo();
                        connectNetworkDialog(wifiItem);

                    } else if (wifiAdmin.isWifiConnected(wifiAdmin.getContext()) == 3) {
                        // nothing to do while a connection is in progress
                    }
                }
            }

        });
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.imgbtn_wifi:
                // The image button toggles according to the stored status, not the radio's actual
                // state.
                if(Launcher.getWiFiStatus().equals("WiFiOff"))
                {
                    openWiFi();
                    text_WiFiStatus.setText("Not Connected");
                }
                else
                {
                    closeWiFi();
                    text_WiFiStatus.setText("WiFi Off");
                }
                break;

            case R.id.button_Status:
                updateWiFiStatus();
                break;

            case R.id.button_ScanWiFi:
                // The "Scanning ...." text stays until another action replaces it.
                text_WiFiStatus.setText("Scanning ....");
                updateWiFiList();
                break;

            default:
                break;
        }
    }


    private void openWiFi()
    {
        // The status is persisted first, so later reads by updateWiFiButton and the list's tap
        // handler follow it.
        Launcher.setWiFiStatus("WiFiOn");

        wifiAdmin.openWifi();
        imgbtn_wifi.setImageResource(R.drawable.ic_brick_on);
        button_Status.setClickable(true);
        button_ScanWiFi.setClickable(true);
        listview_wifi.setClickable(true);
    }


    private void closeWiFi()
    {
        Launcher.setWiFiStatus("WiFiOff");

        wifiAdmin.closeWifi();
        imgbtn_wifi.setImageResource(R.drawable.ic_brick_off);
        button_Status.setClickable(false);
        button_ScanWiFi.setClickable(false);
        listview_wifi.setClickable(false);
    }


    /**
     * Picks the security type from the scan's capabilities string. PSK (WPA-PSK or WPA2-PSK) is
     * checked before WEP, so a network listing both counts as WPA; anything else counts as open.
     */
    public void connectNetworkDialog(final ScanResult wifi_item)
    {
        // Local codes handed to createWifiInfo as the security type; nothing else in this class
        // uses them.
        int WIFICIPHER_NOPASS = 17;
        int WIFICIPHER_WEP    = 18;
        int WIFICIPHER_WPA    = 19;

        final int type;

        if (wifi_item.capabilities.contains("PSK")) {
            type = WIFICIPHER_WPA;
        } else if (wifi_item.capabilities.contains("WEP")) {
            type = WIFICIPHER_WEP;
        } else {
            type = WIFICIPHER_NOPASS;
        }

        View view = LayoutInflater.from(ManageWiFi.this).inflate(R.layout.wifi_password, null);
        final EditText password_edit = (EditText) view.findViewById(R.id.password_edit);

        // A password saved earlier for this SSID pre-fills the field.
        if(Launcher.getWiFiInfo(wifi_item.SSID) != null){ password_edit.setText(Launcher.getWiFiInfo(wifi_item.SSID)); }

        new AlertDialog.Builder(this)
                .setTitle("Connect to " + wifi_item.SSID)
                .setView(view)
                .setPositiveButton("Connect", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String inputPwd = password_edit.getText().toString();

                        // Joining also switches WiFi on and stores WiFiOn before the network is
                        // added.
                        openWiFi();
                        text_WiFiStatus.setText("Connecting ....");

                        wifiAdmin.addNetwork(wifiAdmin.createWifiInfo(wifi_item.SSID, inputPwd, type));

                        // The password is saved as soon as Connect is pressed, before the outcome
                        // of the connection is known, and it replaces any earlier password for
                        // this SSID.
                        Launcher.setWiFiInfo(wifi_item.SSID, inputPwd);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }


    public void disconnectNetworkDialog(String wifi_SSID)
    {
        new AlertDialog.Builder(this)
                .setTitle("Disconnect from " + wifi_SSID)
                .setPositiveButton("Disconnect", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Leaves the current network and turns the radio off, but the stored
                        // status stays WiFiOn.
                        wifiAdmin.disconnectWifi(wifiAdmin.getNetworkId());
                        wifiAdmin.closeWifi();
                        text_WiFiStatus.setText("Not Connected");
                        // Calling onStart directly builds a new WiFiAdmin. Because the stored
                        // status is still WiFiOn, updateWiFiButton then switches the radio back on
                        // and shows "Not Connected", and the list is rescanned.
                        onStart();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }


    public ArrayList<ScanResult> getNetworkList()
    {
        // The scan is started and its results read in the same call; a null result becomes an
        // empty list, so the adapter never receives null.
        wifiAdmin.startScan();
        list = wifiAdmin.getWifiList();
        ArrayList<ScanResult> wifiList = new ArrayList<>();

        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                wifiList.add(list.get(i));
            }

        }
        return wifiList;
    }


    @Override
    public void onStart()
    {
        super.onStart();

        wifiAdmin = new WiFiAdmin(this)
        {

            @Override
            public void myUnregisterReceiver(BroadcastReceiver receiver)
            {
                ManageWiFi.this.unregisterReceiver(receiver);
            }

            @Override
            public Intent myRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter)
            {
                ManageWiFi.this.registerReceiver(receiver, filter);
                return null;
            }
        };

        updateWiFiButton();
        updateWiFiStatus();
        updateWiFiList();
    }


    /**
     * An inner class, so getView can reach the activity's getResources for the signal icons.
     */
    public class ListAdapterWiFi extends BaseAdapter
    {
        Context mContext;
        private ArrayList<ScanResult> wifiList = new ArrayList<>();


        public ListAdapterWiFi(Context ctx)
        {
            mContext = ctx;
        }


        public void setList(ArrayList<ScanResult> list)
        {
            // Keeps the passed list itself; ManageWiFi hands it a new list on each scan.
            this.wifiList = list;
        }


        @Override
        public View getView(int index, View view, ViewGroup viewGroup)
        {
            if (view == null)
            {
                LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
                view = mInflater.inflate(R.layout.list_item_wifi, null);
            }

            ScanResult wifiItem = wifiList.get(index);

            TextView wifi_text = (TextView) view.findViewById(R.id.wifi_SSID);
            ImageView wifi_image = (ImageView) view.findViewById(R.id.wifi_SSI);

            // The icon is chosen by the absolute RSSI in dBm, where a weaker signal gives a larger
            // value: -40 gives ic_ssi_4, -60 gives ic_ssi_3, -80 gives ic_ssi_2, and anything
            // below -100 gives ic_ssi_1.
            wifi_text.setText(wifiItem.SSID);

            // Pick a signal strength icon from the RSSI level
            if (Math.abs(wifiItem.level) > 100)
                wifi_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_ssi_1));
            else if (Math.abs(wifiItem.level) > 75)
                wifi_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_ssi_2));
            else if (Math.abs(wifiItem.level) > 50)
                wifi_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_ssi_3));
            else wifi_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_ssi_4));

            return view;
        }


        @Override
        public int getCount()
        {
            return wifiList.size();
        }


        @Override
        public ScanResult getItem(int index)
        {
            return wifiList.get(index);
        }


        @Override
        public long getItemId(int index)
        {
            // Item ids are positions in the current scan list.
            return index;
        }
    }
}
