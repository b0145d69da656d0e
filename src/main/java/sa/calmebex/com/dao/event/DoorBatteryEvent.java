/*
 * Event holding one untyped payload set at construction; getEvent returns it as Object for the
 * receiver to cast, and toString gives a fixed label.
 */
package sa.calmebex.com.dao.event;

public class DoorBatteryEvent extends CommonEvent {

    private static final String TAG = DoorBatteryEvent.class.getSimpleName();

    public Object getEvent() {
        return event;
    }

    private Object event;

    public DoorBatteryEvent(Object event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "门锁电量...";
    }
}
