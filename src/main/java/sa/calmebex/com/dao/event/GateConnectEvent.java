/*
 * Event carrying one GateConnectCode chosen in the constructor and never changed; receivers branch
 * on getCode, while toString prints no fields.
 */
package sa.calmebex.com.dao.event;

public class GateConnectEvent extends CommonEvent {

    private static final String TAG = GateConnectEvent.class.getSimpleName();

    private GateConnectCode code;

    public GateConnectEvent(GateConnectCode code) {
        this.code = code;
    }

    public GateConnectCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "GateConnectEvent{" +
                '}';
    }

    /**
     * Six codes; the value from getCode is null only if null was passed to the constructor.
     */
    public enum GateConnectCode{
        DISCONNECT,
        TRYCONNECT,
        BACKCONNECT,
        NONE,
        CHANGEGATE,
        AUTOCONNECT
    }
}
