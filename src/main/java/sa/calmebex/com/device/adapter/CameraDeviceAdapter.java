package sa.calmebex.com.device.adapter;

import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

/**
 * The camera search list: DevicePanelAdapter's single-select device rows, plus a read of the
 * camera picked. The pick is the Device whose selected flag is set.
 */
public class CameraDeviceAdapter extends DevicePanelAdapter {

    private List<Device> mDevices;

    public CameraDeviceAdapter(DeviceCallBack back) {
        super(back);
    }

    @Override
    public void update(List<Device> infoList) {
        mDevices = infoList;
        super.update(infoList);
    }

    /**
     * Returns the first selected camera, or null when none is picked yet.
     */
    public Device getSelecteDevice() {
        if (mDevices != null) {
            for (Device device : mDevices) {
                if (device.isSelected()) {
                    return device;
                }
            }
        }
        return null;
    }
}
