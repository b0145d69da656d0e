/*
 * Serializable record with public id, name, description, icon, a nullable Boolean enable and an
 * int status.
 */
package sa.calmebex.com.aliiot.bean;

import java.io.Serializable;

public class TimerBean implements Serializable {
    public String id;
    public String name;
    public String description;
    public String icon;
    public Boolean enable;
    public int status;
}
