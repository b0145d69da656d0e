/*
 * Event wrapping one DoorEventBean, fixed at construction because there is no setter; getEvent
 * returns that same reference, and toString returns a fixed label.
 */
package sa.calmebex.com.dao.event;

import sa.calmebex.com.net.netty.bean.DoorEventBean;

public class DoorEvent extends CommonEvent {

    private static final String TAG = DoorEvent.class.getSimpleName();

    public DoorEventBean getEvent() {
        return event;
    }

    private DoorEventBean event;

    public DoorEvent(DoorEventBean event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "门锁事件传输...";
    }
}
