/*
 * Event carrying one boolean, set in the constructor and changeable later through the setter;
 * listeners read it with isAppBackGround.
 */
package sa.calmebex.com.dao.event;

public class AppBackgroundEvent extends CommonEvent{
    private boolean isAppBackGround;

    public AppBackgroundEvent(boolean isAppBackGround) {
        this.isAppBackGround = isAppBackGround;
    }

    public boolean isAppBackGround() {
        return isAppBackGround;
    }

    public void setAppBackGround(boolean appBackGround) {
        isAppBackGround = appBackGround;
    }
}
