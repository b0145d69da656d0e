/*
 * Event exposing a Device list through getDevice; toString returns a fixed label instead of
 * describing the list contents.
 */
package sa.calmebex.com.dao.event;

import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

public class DeviceCommondEvent extends CommonEvent {

    private static final String TAG = DeviceCommondEvent.class.getSimpleName();

    public List<Device> getDevice() {
        return device;
    }

    private List<Device> device;

    @Override
    public String toString() {
        return "设备数据传输...";
    }
}
