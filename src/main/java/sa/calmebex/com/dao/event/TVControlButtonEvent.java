/*
 * Event wrapping one RFControlButtonInfo fixed at construction and returned by getEvent. With no
 * toString override here or in CommonEvent, it prints in Object's default class-and-hash form.
 */
package sa.calmebex.com.dao.event;

import sa.calmebex.com.device.bean.RFControlButtonInfo;

public class TVControlButtonEvent extends CommonEvent {

    private static final String TAG = TVControlButtonEvent.class.getSimpleName();

    public RFControlButtonInfo getEvent() {
        return info;
    }

    private RFControlButtonInfo info;

    public TVControlButtonEvent(RFControlButtonInfo info) {
        this.info = info;
    }
}
