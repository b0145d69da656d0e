/*
 * Holds the device lists, one per kind of device named in the field comments, as public fields.
 */
package sa.calmebex.com.main.bean;

import java.util.List;

import sa.calmebex.com.net.netty.bean.Device;

public class DeviceData {

    public List<Device> devList;          //普通设备
    public List<Device> cameraList;       //摄像头设备
    public List<Device> irDeviceList;     //红外设备
    public List<Device> irRemoteControlList;     //红外遥控器
    public List<Device> panelWithLockList;     //带锁面板
}
