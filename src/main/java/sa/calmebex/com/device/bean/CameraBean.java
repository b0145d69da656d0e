/*
 * Holds one Device reference in cameraDev and has no behaviour.
 */
package sa.calmebex.com.device.bean;

import sa.calmebex.com.net.netty.bean.Device;

public class CameraBean {
    public Device cameraDev;
}
