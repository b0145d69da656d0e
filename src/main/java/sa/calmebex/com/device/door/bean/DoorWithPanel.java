package sa.calmebex.com.device.door.bean;

import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

/**
 * The panel devices a lock triggers on opening, each with its action.
 */
public class DoorWithPanel {

    private String rfId;
    private List<Device> orderList;

    public void setRfId(String rfId) {
        this.rfId = rfId;
    }

    public List<Device> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Device> orderList) {
        this.orderList = orderList;
    }
}
