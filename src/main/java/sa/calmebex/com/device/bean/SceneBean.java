/*
 * Pairs one stored SmartDevice scene with its list of Device orders.
 */
package sa.calmebex.com.device.bean;

import java.util.List;

import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.net.netty.bean.Device;

public class SceneBean {
    public SmartDevice pointSmartScene;
    public List<Device> smartSceneOrders;
}
