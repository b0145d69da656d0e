package sa.calmebex.com.device.door.bean;

/**
 * A card or fingerprint of a lock user, named by keyName and known by keyId. Also sent back to the
 * gateway to rename the key or its owner.
 */
public class DoorUserCard {

    private String keyName;

    public String keyId;
    public String rfId;
    public String userId;
    public String userName;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
