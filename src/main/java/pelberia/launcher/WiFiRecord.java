/*
 * Pairs a network SSID string with an integer named wifiSSI.
 */
package pelberia.launcher;

class WiFiRecord {
    String wifiSSID;
    int wifiSSI;
}
