/*
 * Event carrying one DeviceDataCode (DISCONNECT, CONNECT, ONLINE or OTHERS), fixed at construction
 * and read through getCode.
 */
package sa.calmebex.com.dao.event;

public class DeviceStatusEvent extends CommonEvent {

    public enum DeviceDataCode {
        DISCONNECT, CONNECT, ONLINE, OTHERS
    }

    private static final String TAG = DeviceStatusEvent.class.getSimpleName();

    private DeviceDataCode code;

    public DeviceStatusEvent(DeviceDataCode mCode) {
        this.code = mCode;
    }

    public DeviceDataCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ConnectDeviceEvent{");
        sb.append('}');
        return sb.toString();
    }
}
