/*
 * Serializable pairing of a device with a property request; both fields start null.
 */
package sa.calmebex.com.aliiot.bean;

import java.io.Serializable;

public class SocketModel implements Serializable{
    public AliDeviceBean aliDeviceBean;
    public RequestPropertiesBean requestPropertiesBean;
}
