/*
 * One button's code, note, order, image resource and click/enable flags. It is Serializable so
 * RFControlInfo's button list can be serialized with it.
 */
package sa.calmebex.com.device.bean;

import java.io.Serializable;

public class RFControlButtonInfo implements Serializable {
    public String codeStr;
    public String note;
    public int orderId;
    public int imageResourcesId;
    public boolean isClickable;
    public boolean isEnable;
}
