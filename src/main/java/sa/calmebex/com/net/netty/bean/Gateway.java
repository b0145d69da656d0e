/*
 * Holds one gateway box: login role and password, MAC and IP, port, and selection, sync, delete
 * and online flags. Identity rests on the MAC: equals and hashCode use mac, falling back to
 * macaddr when mac is null. The sync and delete flags each have two accessor pairs that read and
 * write the same field.
 */
package sa.calmebex.com.net.netty.bean;

import android.text.TextUtils;

public class Gateway {

    Long id;

    /*注册类型，0为管理员*/
    public String role;
    /*手机的Mac地址*/
    public String phoneMac;
    /*盒子名*/
    public String name;
    /*盒子连接密码*/
    public String password;
    /*盒子Mac*/
    public String mac;
    /*盒子Ip*/
    public String ip;
    /*盒子Port*/
    public int port = 13260;
    public String checkCode;
    public boolean isSelect;
    //true：再同步中
    public boolean isSyncRemote;
    // 选中和未选中中的网关
    public boolean isDelete;
    // 用户级别
    public int userLvl;
    // 盒子的Mac地址
    public String macaddr;
    // 手机号码
    public String phoneNum;
    //true：网关在线
    public boolean isOnline;
    // true:server
    public boolean isServer;
    // key
    public String key;
    // phoneid
    public String phoneId;


    /**
     * Fields are filled by position: mac goes to phoneMac, createTime to checkCode, digest to mac,
     * latLng to ip, duration to isSyncRemote, packagename to isDelete, versioncode to userLvl and
     * azimuth to macaddr. isOnline, isServer, key and phoneId keep their defaults, and the given
     * port replaces 13260.
     */
    public Gateway(Long id, String role, String mac, String name, String password, String createTime, String digest, String latLng, int port, boolean isSelect, boolean duration, boolean packagename, int versioncode, String azimuth, String phoneNum) {
        this.id = id;
        this.role = role;
        this.phoneMac = mac;
        this.name = name;
        this.password = password;
        this.checkCode = createTime;
        this.mac = digest;
        this.ip = latLng;
        this.port = port;
        this.isSelect = isSelect;
        this.isSyncRemote = duration;
        this.isDelete = packagename;
        this.userLvl = versioncode;
        this.macaddr = azimuth;
        this.phoneNum = phoneNum;
    }
    /**
     * Leaves port at 13260 and every other field at its default.
     */
    public Gateway() {

    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Gateway)) {
            return false;
        }
        // When mac is missing, macaddr stands in for it and is compared with the other gateway's
        // mac. For example, this{mac=null, macaddr="AA"} equals other{mac="AA"}.
        if ((null == mac) && null != macaddr) {
            return TextUtils.equals(macaddr, ((Gateway) object).mac);
        }
        // Otherwise the two mac values are compared directly; two gateways that both have a null
        // mac count as equal under TextUtils.equals.
        return TextUtils.equals(mac, ((Gateway) object).mac);

    }

    @Override
    public int hashCode() {
        // Chooses the key the same way as equals, mac first and then macaddr, so both objects in
        // the example above hash from "AA"; with no key the hash is 0.
        String key = (null == mac) ? macaddr : mac;
        return key == null ? 0 : key.hashCode();
    }

    public Long getId() {
        return this.id;
    }

    /**
     * This long overload autoboxes into id; setId(Long) also accepts null.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPhoneMac() {
        return this.phoneMac;
    }

    public void setPhoneMac(String mac) {
        this.phoneMac = mac;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String digest) {
        this.mac = digest;
    }

    public String getIp() {
        return this.ip;
    }

    public void setIp(String latLng) {
        this.ip = latLng;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean getIsSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getMacaddr() {
        return this.macaddr;
    }

    public void setMacaddr(String azimuth) {
        this.macaddr = azimuth;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public void setCheckCode(String createTime) {
        this.checkCode = createTime;
    }


    /**
     * isSyncRemote()/setSyncRemote and getIsSyncRemote/setIsSyncRemote use the same field, so
     * either pair gives the same result.
     */
    public boolean isSyncRemote() {
        return isSyncRemote;
    }

    public void setSyncRemote(boolean syncRemote) {
        isSyncRemote = syncRemote;

    }

    /**
     * isDelete()/setDelete and getIsDelete/setIsDelete share the isDelete field in the same way.
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;

    }

    public boolean getIsSyncRemote() {
        return this.isSyncRemote;
    }

    public void setIsSyncRemote(boolean isSyncRemote) {
        this.isSyncRemote = isSyncRemote;
    }

    public boolean getIsDelete() {
        return this.isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public int getUserLvl() {
        return this.userLvl;
    }

    public void setUserLvl(int userLvl) {
        this.userLvl = userLvl;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

}
