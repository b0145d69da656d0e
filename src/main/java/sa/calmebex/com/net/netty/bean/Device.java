/*
 * Holds one device's state: its identity (devId, rfId, devUID), online and switch flags stored as
 * ints, pictures, gateway MAC and display order. compareTo sorts devices by orderId. equals
 * matches on devId plus rfId, or failing that on devUID. The two static helpers copy selected
 * fields from one record into an existing one. The class also answers the list factory through
 * Visitable.type and can be cloned or Java-serialized.
 */
package sa.calmebex.com.net.netty.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;

import sa.calmebex.com.device.bean.SelectedBean;
import sa.calmebex.com.device.recyle.decorate.Visitable;
import sa.calmebex.com.device.recyle.factory.TypeFactory;

public class Device extends SelectedBean implements Visitable, Comparable<Device>, Serializable, Cloneable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized Device
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 7896543L;
    /**
     * Package-private id reached through getId and setId; it is boxed, so it can be null.
     */
    Long id;
    /*设备Id*/
    public String devId;
    /*设备名字*/
    public String devName;
    /*模块rfid*/
    public String rfId;
    /*设备类型*/
    public String devType_id;
    /*是否在线 1是在线 0是不在线*/
    public int onLine;
    /**
     * isDevStatus reads the value 1 as switched on and every other value as off.
     */
    public int devStatus;
    /*图片*/
    public String pictureName;
    public int type;
    public int action;
    public String createTime;
    /*所属盒子数据库Id*/
    public int baseObId;
    /*设备图片*/
    public String devPictureName;
    public String SYNCode;
    /*设备类型*/
    public String devType;
    /*设备UID*/
    public String devUID;
    /*设备Mac*/
    public String devMac;
    /*设备密码*/
    public String devPassWord;

    /**
     * Sort key for compareTo; it is boxed, so it may be null and must be set before sorting.
     */
    public Integer orderId;

    public String gateMac;

    /**
     * Boxed, so it may be null; UpdateDevice copies it between records.
     */
    public Integer isEnabled;

    public boolean isStroe; //logo是否缓存后的

    public boolean isSlecte;

    @Override
    public int compareTo(@NonNull Device device) {
        // Sorts ascending by orderId: orderId 3 compared with 5 gives -2, so the first device
        // sorts earlier. Both values are unboxed here, so a null orderId on either side throws
        // NullPointerException.
        return (Integer.valueOf(orderId - device.orderId));
    }

     //设备是否在线
    public boolean isOnline(){
        // Only the exact value 1 counts as online; 0, 2 or -1 all return false.
        if (onLine == 1){
            return true;
        }
        return false;
    }
    //设备是否开关
    public boolean isDevStatus(){
        if (devStatus == 1){
            return true;
        }
        return false;
    }

    /**
     * Fields are filled by argument position, not by parameter name. userId goes to devId, token
     * to devType_id, action to devStatus, power to action, icon to pictureName, pictureName to
     * createTime, devMac to devPictureName, createTime to devMac and devToken to devPassWord.
     * controlType, defineId and isSlecte keep their defaults.
     */
    public Device(Long id, String userId, String devName, String rfId, String token, int onLine, int action, String icon, int type, int power, String pictureName, int baseObId, String devMac, String devSNCode, String devType, String devUID, String createTime, String devToken, Integer orderId, String gateMac, Integer isEnabled, boolean isStroe) {
        this.id = id;
        this.devId = userId;
        this.devName = devName;
        this.rfId = rfId;
        this.devType_id = token;
        this.onLine = onLine;
        this.devStatus = action;
        this.pictureName = icon;
        this.type = type;
        this.action = power;
        this.createTime = pictureName;
        this.baseObId = baseObId;
        this.devPictureName = devMac;
        this.SYNCode = devSNCode;
        this.devType = devType;
        this.devUID = devUID;
        this.devMac = createTime;
        this.devPassWord = devToken;
        this.orderId = orderId;
        this.gateMac = gateMac;
        this.isEnabled = isEnabled;
        this.isStroe = isStroe;
    }

    public Device() {

    }

    @Override
    public boolean equals(Object dev) {
        if (!(dev instanceof Device)) {
            return false;
        }
        // First rule: when this devId is non-empty, a device with the same devId and the same rfId
        // matches. TextUtils.equals also counts two null rfIds as equal.
        if (!TextUtils.isEmpty(devId)) {
            if (TextUtils.equals(devId, ((Device) dev).devId)) {
                if (TextUtils.equals(rfId, ((Device) dev).rfId)) {
                    return true;
                }
            }
        }
        // Second rule, tried when the first does not match: both devUIDs must be non-empty and
        // equal. For example, devId "a"/rfId "1" compared with devId "a"/rfId "2" fails the first
        // rule but still matches if both devUIDs are "u9".
        if (!TextUtils.isEmpty(devUID) && !TextUtils.isEmpty(((Device) dev).devUID)) {
            if (TextUtils.equals(devUID, ((Device) dev).devUID)) {
                return true;
            }
        }
        return false;
    }

    /*更新设备信息*/
    public static Device updateStatus(Device newDevices, Device localDevices) {
        localDevices.devName = newDevices.devName;
        localDevices.devStatus = newDevices.devStatus;
        localDevices.devPictureName = newDevices.devPictureName;
        localDevices.onLine = newDevices.onLine;
        return localDevices;
    }
    /**
     * Copies rfId, devId and isEnabled from mdevinfo onto openDevice and returns openDevice
     * itself, so the caller's object is changed in place.
     */
    public static Device UpdateDevice(Device openDevice, Device mdevinfo) {
        openDevice.rfId = mdevinfo.rfId;
        openDevice.devId = mdevinfo.devId;
        openDevice.isEnabled = mdevinfo.isEnabled;
        return openDevice;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        // Passes this device to the factory, which decides the int that is returned for it.
        return typeFactory.type(this);
    }

    @Override
    public Object clone() {
        Device o = null;
        try {
            // If CloneNotSupportedException is raised, it is printed and null is returned, so
            // callers should check the result.
            o = (Device) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
    /*设备可控模式 点动还是锁存等*/
    public int controlType;

    // 定制化ID
    public String defineId;


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDevId() {
        return this.devId;
    }

    public void setDevId(String userId) {
        this.devId = userId;
    }

    public String getDevName() {
        return this.devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getRfId() {
        return this.rfId;
    }

    public void setRfId(String rfId) {
        this.rfId = rfId;
    }

    public String getDevType_id() {
        return this.devType_id;
    }

    public void setDevType_id(String token) {
        this.devType_id = token;
    }

    public int getOnLine() {
        return this.onLine;
    }

    public void setOnLine(int onLine) {
        this.onLine = onLine;
    }

    public int getDevStatus() {
        return this.devStatus;
    }

    /**
     * Stores into devStatus, the on/off flag read by isDevStatus, not into action.
     */
    public void setDevStatus(int action) {
        this.devStatus = action;
    }

    public String getPictureName() {
        return this.pictureName;
    }

    public void setPictureName(String icon) {
        this.pictureName = icon;
    }



    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return this.action;
    }

    /**
     * Stores into action, which is separate from devStatus.
     */
    public void setAction(int power) {
        this.action = power;
    }


    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getBaseObId() {
        return this.baseObId;
    }

    public void setBaseObId(int baseObId) {
        this.baseObId = baseObId;
    }


    public String getDevPictureName() {
        return this.devPictureName;
    }

    /**
     * Sets the device picture name, whatever the parameter is called.
     */
    public void setDevPictureName(String devMac) {
        this.devPictureName = devMac;
    }


    public String getSYNCode() {
        return this.SYNCode;
    }

    public void setSYNCode(String devSNCode) {
        this.SYNCode = devSNCode;
    }



    public String getDevType() {
        return this.devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }



    public String getDevUID() {
        return this.devUID;
    }

    public void setDevUID(String devUID) {
        this.devUID = devUID;
    }



    public String getDevMac() {
        return this.devMac;
    }

    public void setDevMac(String createTime) {
        this.devMac = createTime;
    }


    public String getDevPassWord() {
        return this.devPassWord;
    }

    public void setDevPassWord(String devToken) {
        this.devPassWord = devToken;
    }



    public Integer getOrderId() {
        return this.orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }


    public String getGateMac() {
        return this.gateMac;
    }

    public void setGateMac(String gateMac) {
        this.gateMac = gateMac;
    }

    public Integer getIsEnabled() {
        return this.isEnabled;
    }

    public void setIsEnabled(Integer isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean getIsStroe() {
        return this.isStroe;
    }

    public void setIsStroe(boolean isStroe) {
        this.isStroe = isStroe;
    }

    @Override
    public String toString() {
        // Lists every field declared in this class, including isSlecte and the later-declared
        // defineId and controlType.
        return "Device{" +
                "id=" + id +
                ", devId='" + devId + '\'' +
                ", devName='" + devName + '\'' +
                ", rfId='" + rfId + '\'' +
                ", devType_id='" + devType_id + '\'' +
                ", onLine=" + onLine +
                ", devStatus=" + devStatus +
                ", pictureName='" + pictureName + '\'' +
                ", type=" + type +
                ", action=" + action +
                ", createTime='" + createTime + '\'' +
                ", baseObId=" + baseObId +
                ", devPictureName='" + devPictureName + '\'' +
                ", SYNCode='" + SYNCode + '\'' +
                ", devType='" + devType + '\'' +
                ", devUID='" + devUID + '\'' +
                ", devMac='" + devMac + '\'' +
                ", devPassWord='" + devPassWord + '\'' +
                ", orderId=" + orderId +
                ", gateMac='" + gateMac + '\'' +
                ", isEnabled=" + isEnabled +
                ", isStroe=" + isStroe +
                ", isSlecte=" + isSlecte +
                ", defineId='" + defineId + '\'' +
                ", controlType=" + controlType +
                '}';
    }
}
