/*
 * The new name is given after construction through setName and is null until then.
 */
package sa.calmebex.com.dao.event;

/**
 * A Wi-Fi socket was renamed.
 */
public class SocketUpdateNameEvent extends CommonEvent {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
