/*
 * Posted as a CommonEvent; listeners test for this type and read the text with getMessage.
 */
package sa.calmebex.com.dao.event;

/**
 * 红外发射器低电量: carries the gateway's resultData.message.
 */
public class IFLowPowerEvent extends CommonEvent {

    private String message;

    public IFLowPowerEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
