/*
 * Holds a name and an int image id in public mutable fields.
 */
package sa.calmebex.com.main.bean;

public class ServerLogo {
    public String name;
    public int resImageId;

    public ServerLogo() {
    }
}
