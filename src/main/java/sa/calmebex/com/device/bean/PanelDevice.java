/*
 * Groups a list of Device switches with an action code, device id, rfId and type id.
 */
package sa.calmebex.com.device.bean;

import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

public class PanelDevice {
    public List<Device> panelSwitchList;
    public int action;
    public String devId;
    public String rfId;
    public int typeId;
}
