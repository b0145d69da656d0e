/*
 * Plain holder for an infrared device's identifiers, control type, display name and code string.
 */
package sa.calmebex.com.device.bean;

public class InfraredDevice {
    public String deviceId;
    public String defineId;
    public String rfId;
    public int control_type;
    public String deviceName;
    public String codeStr;
}
