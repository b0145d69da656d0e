/*
 * Event pairing a DeviceDataCode, which tags the kind of change, with an optional Device list. The
 * one-argument constructor leaves the list null, so receivers should check getDataCode first and
 * expect devices only when the sender used the two-argument form.
 */
package sa.calmebex.com.dao.event;

import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

public class DeviceUpdateEvent extends CommonEvent {

    private static final String TAG = DeviceUpdateEvent.class.getSimpleName();

    public DeviceDataCode getDataCode() {
        return dataCode;
    }

    private DeviceDataCode dataCode;

    public DeviceUpdateEvent(DeviceDataCode dataCode) {
        this.dataCode = dataCode;
    }

    public List<Device> getDevice() {
        return device;
    }

    private List<Device> device;

    /**
     * Stores the caller's list reference as given, so later changes to that list by the sender are
     * seen by every receiver of this event.
     */
    public DeviceUpdateEvent(DeviceDataCode dataCode, List<Device> deviceList) {
        this.dataCode = dataCode;
        this.device = deviceList;
    }

    @Override
    public String toString() {
        return "设备状态数据更新...";
    }

    /**
     * Nested, so the codes are written as DeviceUpdateEvent.DeviceDataCode; declaration order
     * fixes each constant's ordinal.
     */
    public enum DeviceDataCode {
        /**
         * 修改
         */
        DATA_UPDATE,
        DATA_NEW,
        /**
         * 删除
         */
        DATA_DEL,
        /**
         * 添加
         */
        DATA_ADD,
        /**
         * 同步
         */
        DATA_SYNC,

        DATA_SENCE,
        /**
         * 普通
         */
        DATA_NOR
    }
}
