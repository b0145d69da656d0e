/*
 * Serializable holder of eleven public String fields describing a device; it has no logic, so any
 * field is null until assigned.
 */
package sa.calmebex.com.aliiot.bean;

import java.io.Serializable;

public class AliDeviceBean implements Serializable {
    public String deviceName;
    public String nickName;
    public String identityId;
    public String productModel;
    public String netType;
    public String nodeType;
    public String productName;
    public String status;
    public String thingType;
    public String productKey;
    public String iotId;
}
