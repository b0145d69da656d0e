/*
 * Holds a door lock's battery level as one double value.
 */
package sa.calmebex.com.device.door.bean;

public class DoorBatteryBean {

    /**
     * 电池电量
     */
    public double batteryPercentage;
}
