/*
 * Describes one door-lock event: its type, message, user, action, occurrence time and lock rfId,
 * plus date and hour strings for display. getDetailDate and getDetailHour derive those strings
 * from occurrenceTime through DateUtil whenever it is non-empty. The stored values and their
 * setters therefore only show when occurrenceTime is null or empty.
 */
package sa.calmebex.com.net.netty.bean;

import android.text.TextUtils;

import sa.calmebex.com.utils.DateUtil;

public class DoorEventBean {
    Long id;
    /*门锁事件类型*/
    public String enentType;
    /*事件信息*/
    public String message;
    /*使用人*/
    public String userName;
    /*使用人动作*/
    public String userAction;
    /*动作发生时间*/
    public String occurrenceTime;
    /*网关Mac*/
    public String gatewayMac;
    /*门锁rfid*/
    public String rfId;

    /**
     * Separate from enentType; only setEventType sets it, not the constructor.
     */
    public String eventType;


    /**
     * Arguments map by position, not by name: alertDevType to enentType, eventType to message,
     * userId to userName, creationDate to userAction, devUID to occurrenceTime and userName to
     * rfId. gatewayMac and eventType stay null.
     */
    public DoorEventBean(Long id, String alertDevType, String eventType, String userId, String creationDate, String devUID, String userName,String date,String hour) {
        this.id = id;
        this.enentType = alertDevType;
        this.message = eventType;
        this.userName = userId;
        this.userAction = creationDate;
        this.occurrenceTime = devUID;
        this.rfId = userName;
        this.detailDate = date;
        this.detailHour = hour;
    }
    public DoorEventBean() {

    }

    public Long getId() {
        return this.id;
    }

    /**
     * This long overload autoboxes into id; a null argument resolves to setId(Long) instead.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getEnentType() {
        return this.enentType;
    }

    public void setEnentType(String alertDevType) {
        this.enentType = alertDevType;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String eventType) {
        this.message = eventType;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userId) {
        this.userName = userId;
    }

    public String getUserAction() {
        return this.userAction;
    }

    public void setUserAction(String creationDate) {
        this.userAction = creationDate;
    }

    public String getOccurrenceTime() {
        return this.occurrenceTime;
    }

    public void setOccurrenceTime(String devUID) {
        this.occurrenceTime = devUID;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDetailDate(String date) {
        this.detailDate = date;
    }

    private String detailDate;

    private String detailHour;

    public String getDetailHour() {
        // While occurrenceTime is set, each call recomputes and stores the hour, overwriting any
        // value from setDetailHour or the constructor.
        if (!TextUtils.isEmpty(occurrenceTime)) {
            detailHour = DateUtil.getTimeShort(occurrenceTime);
        }
        return detailHour;
    }

    public String getDetailDate() {
        // Follows the same rule as getDetailHour, using DateUtil.dateToStr.
        if (!TextUtils.isEmpty(occurrenceTime)) {
            detailDate = DateUtil.dateToStr(occurrenceTime);
        }
        return detailDate;
    }


    public void setDetailHour(String hour) {
        this.detailHour = hour;
    }

    public String getRfId() {
        return this.rfId;
    }

    public void setRfId(String userName) {
        this.rfId = userName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return this.eventType;
    }


}
