package sa.calmebex.com.device.door.bean;

import java.util.List;

import sa.calmebex.com.net.netty.bean.DoorEventBean;

/**
 * One page of a lock's open records from the backend, with the page number it answers.
 */
public class DoorEvents {

    private int current;
    private List<DoorEventBean> records;

    public int getCurrent() {
        return current;
    }

    public List<DoorEventBean> getRecords() {
        return records;
    }
}
