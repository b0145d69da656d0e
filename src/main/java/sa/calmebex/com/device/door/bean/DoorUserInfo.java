/*
 * Groups a door lock user's card entries and fingerprint entries, each a list of DoorUserCard,
 * behind plain getters and setters. Each setter keeps the caller's list itself, so later changes
 * to that list show through the matching getter.
 */
package sa.calmebex.com.device.door.bean;

import java.util.List;

public class DoorUserInfo {

    private List<DoorUserCard> doorCardList;
    private List<DoorUserCard> fingerprintList;

    public List<DoorUserCard> getFingerprintList() {
        return fingerprintList;
    }

    public void setFingerprintList(List<DoorUserCard> fingerprintList) {
        this.fingerprintList = fingerprintList;
    }

    public List<DoorUserCard> getDoorCardList() {
        return doorCardList;
    }

    public void setDoorCardList(List<DoorUserCard> doorCardList) {
        this.doorCardList = doorCardList;
    }
}
