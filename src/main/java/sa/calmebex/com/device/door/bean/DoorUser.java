package sa.calmebex.com.device.door.bean;

import java.io.Serializable;

/**
 * One user of a lock as listed by the gateway. Passed to the detail screen as an extra; rfId is
 * filled by the app with the lock's rfId before that.
 */
public class DoorUser implements Serializable {

    private String userId;
    private String userName;

    public String rfId;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
