/*
 * Serializable carrier for door lock command parameters: manage and temporary passwords, a use
 * count that defaults to 1, a time limit, an open or close action, and an rfId.
 */
package sa.calmebex.com.device.door.bean;

import java.io.Serializable;

import sa.calmebex.com.net.netty.bean.Device;

/**
 * 门锁
 */
public class DoorCommandBean implements Serializable {

    /**
     * 管理密码
     */
    public String managePassword;

    /**
     * 临时密码
     */
    public String temporaryPassword;

    /**
     * 密码有效次数
     */
    public Integer limitCount = 1;

    /**
     * 密码有效时间
     */
    public String limitTime;

    public String rfId;

    /**
     * 开关门
     */
    public String action;

    /**
     * Copies the device's rfId into the bean passed as the second argument, not into the receiver.
     */
    public void setData(Device device,DoorCommandBean doorCommandBean){
        doorCommandBean.rfId = device.rfId;
    }

}
