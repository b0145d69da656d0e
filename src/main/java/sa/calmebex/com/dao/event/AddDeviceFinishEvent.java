/*
 * Event with no data, told apart by its class alone; toString returns fixed text with no fields.
 */
package sa.calmebex.com.dao.event;

public class AddDeviceFinishEvent extends CommonEvent {

    private static final String TAG = AddDeviceFinishEvent.class.getSimpleName();

    @Override
    public String toString() {
        return "ConnectDeviceEvent{" +
                '}';
    }
}
