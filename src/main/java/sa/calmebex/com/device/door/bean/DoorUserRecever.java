/*
 * Wraps the lockUserList of DoorUser entries; the setter stores the caller's list as given.
 */
package sa.calmebex.com.device.door.bean;

import java.util.List;

public class DoorUserRecever {

    private List<DoorUser> lockUserList;

    public void setLockUserList(List<DoorUser> lockUserList) {
        this.lockUserList = lockUserList;
    }

    public List<DoorUser> getLockUserList() {
        return lockUserList;
    }
}
