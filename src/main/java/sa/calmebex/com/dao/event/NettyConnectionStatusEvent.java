/*
 * Event reporting a ConnectionStatus passed to its only constructor. The field has no setter, so
 * each instance keeps one status; toString prints no fields.
 */
package sa.calmebex.com.dao.event;

public class NettyConnectionStatusEvent extends CommonEvent {


    private static final String TAG = NettyConnectionStatusEvent.class.getSimpleName();

    public NettyConnectionStatusEvent(ConnectionStatus code) {
        this.code = code;
    }

    public ConnectionStatus getCode() {
        return code;
    }

    private ConnectionStatus code;

    @Override
    public String toString() {
        return "ConnectDeviceEvent{" +
                '}';
    }

    /**
     * Four states; receivers compare the value from getCode against these constants, and it is
     * null only if null was passed in.
     */
    public enum ConnectionStatus{
        DISCONNECT,
        CONNECT,
        ONLINE,
        OTHERS
    }
}
