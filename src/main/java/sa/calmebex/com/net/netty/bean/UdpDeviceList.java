/*
 * Wraps a list of Device objects together with the action string that accompanies them.
 */
package sa.calmebex.com.net.netty.bean;

import java.util.List;

public class UdpDeviceList {

    /**
     * devList : []
     * action : refresh
     */

    public List<Device> devList;
    public String action;

}
