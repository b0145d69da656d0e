/*
 * Groups door events under one time label; the list starts empty rather than null.
 */
package sa.calmebex.com.net.netty.bean;

import java.util.ArrayList;
import java.util.List;

public class DoorOpenTimeEvent {
    public String mTime;
    public List<DoorEventBean> openEventList = new ArrayList<>();
}
