/*
 * Holds a Wi-Fi network's name and password and the last part of its MAC address.
 */
package sa.calmebex.com.device.bean;

public class WiFiInfo {
    public String wifiMacLast;
    public String wifiName;
    public String wifiPassWord;
}
