/*
 * Event with no data, recognised by its class; toString returns a constant label.
 */
package sa.calmebex.com.dao.event;

public class DoorUserInfoChangeEvent extends CommonEvent {

    private static final String TAG = DoorUserInfoChangeEvent.class.getSimpleName();

    @Override
    public String toString() {
        return "门锁用户信息改变....";
    }
}
