/*
 * Abstract base of every event type shown; clone gives each a shallow copy through Object.clone.
 */
package sa.calmebex.com.dao.event;

public abstract class CommonEvent implements Cloneable{
    private static final String TAG = CommonEvent.class.getSimpleName();

    public CommonEvent clone(){
        Object object = null;
        try {
            // Since this class implements Cloneable, super.clone does not throw here; list and
            // object fields of subclasses stay shared with the copy.
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return (CommonEvent) object;
    }

}
