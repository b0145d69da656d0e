/*
 * Adds order, connection and on/off state, plus a string and drawable resource reference, to
 * SelectedBean.
 */
package sa.calmebex.com.device.bean;

public class DeviceInfo extends SelectedBean {
    public int orderId;
    public boolean isConnect;

    public boolean isOn;
    public String resStringId;
    public int resDrawableId;
}
