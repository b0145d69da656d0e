/*
 * Describes one RF control and its buttons, and is Serializable with them. syncDevice fills the
 * identity fields from a Device, and syncButtonList attaches the buttons, so the object is
 * complete only after both calls.
 */
package sa.calmebex.com.device.bean;

import java.io.Serializable;
import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

public class RFControlInfo implements Serializable {
    public int controlType;
    public String defineId;
    public String devId;
    public String devName;
    public int templateType;
    public String rfId;
    public List<RFControlButtonInfo> buttonDatas;

    /**
     * Copies defineId, devId, devName and rfId from the device but always sets controlType to 79
     * and templateType to 1, whatever the device holds.
     */
    public static void syncDevice(RFControlInfo info, Device device) {
        info.controlType = 79;
        info.defineId = device.defineId;
        info.devId = device.devId;
        info.devName = device.devName;
        info.templateType = 1;
        info.rfId = device.rfId;
    }

    public static void syncButtonList(RFControlInfo info, List<RFControlButtonInfo> buttonDatas) {
        // Stores the caller's list itself, so later changes to that list show through info.
        info.buttonDatas = buttonDatas;
    }
}
