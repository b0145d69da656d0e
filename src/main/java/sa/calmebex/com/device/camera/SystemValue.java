/*
 * Static fields, so one device id, name and password are shared by all code in the process.
 */
package sa.calmebex.com.device.camera;

public class SystemValue {
    public static String deviceId;
    public static String deviceName;
    public static String devicePass;
}
