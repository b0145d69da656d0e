/*
 * Device record carrying identity, status and display fields; it can be selected in lists and
 * reports its view type to a recycler view through TypeFactory. Identity for equals and hashCode
 * is the pair devId and rfId. The two static helpers copy fields from one instance into another in
 * place.
 */
package sa.calmebex.com.dao.bean;

import android.text.TextUtils;

import java.io.Serializable;

import sa.calmebex.com.device.bean.SelectedBean;
import sa.calmebex.com.device.recyle.decorate.Visitable;
import sa.calmebex.com.device.recyle.factory.TypeFactory;

public class Device extends SelectedBean implements Visitable, Serializable, Cloneable {

    public int action;

    public int type;
    public int baseObId;

    public int onLine;
    public String rfId;
    public String devMac;
    public String devName;
    public int devStatus;
    public String devId;
    public String pictureName;
    public String devPictureName;
    public String devPassWord;
    public String devUID;
    public String devType;

    public String devType_id;
    public String SYNCode;
    public String createTime;
    /**
     * Online only when onLine is exactly 1; any other value counts as offline.
     */
    public boolean isOnline() {
        return onLine == 1;
    }

    public boolean isDevStatus() {
        return devStatus == 1;
    }

    @Override
    public boolean equals(Object obj) {



        if (!(obj instanceof Device)) {
            return false;
        }
        // Null fails the instanceof test, so equals(null) is false, while TextUtils.equals treats
        // two null ids as equal.
        return TextUtils.equals(this.devId,((Device)obj).devId) && TextUtils.equals(this.rfId, ((Device) obj).rfId);

    }

    @Override
    public int hashCode() {
        int result = devId == null ? 0 : devId.hashCode();
        return 31 * result + (rfId == null ? 0 : rfId.hashCode());
    }

    /**
     * Copies name, status and online flag from tempDevice into updateDevice, then mutates and
     * returns updateDevice.
     */
    public static Device updateStatus(Device tempDevice, Device updateDevice) {

        updateDevice.devName = tempDevice.devName;
        updateDevice.devStatus = tempDevice.devStatus;
        updateDevice.onLine = tempDevice.onLine;

        return updateDevice;
    }

    /**
     * Works in the reverse direction: it writes updateDevice's rfId and devId into tempDevice and
     * returns it, which changes tempDevice's equality and hash.
     */
    public static Device UpdateDevice(Device tempDevice, Device updateDevice) {

        tempDevice.rfId = updateDevice.rfId;
        tempDevice.devId = updateDevice.devId;

        return tempDevice;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

    @Override
    public Object clone() {
        Device o = null;
        try {
            // Shallow copy, so the string fields are shared; if the clone call throws, o stays
            // null and null is returned.
            o = (Device) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
