/*
 * Event carrying an optional Device list; the no-argument constructor leaves it null, so callers
 * of getDevices must handle null.
 */
package sa.calmebex.com.dao.event;

import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

public class DeviceRefreshEvent extends CommonEvent {

    private List<Device> devices;

    public DeviceRefreshEvent(List<Device> devices) {
        this.devices = devices;
    }

    public DeviceRefreshEvent() {

    }

    public List<Device> getDevices() {
        return devices;
    }
}
