/*
 * Event wrapping one untyped payload fixed at construction; receivers must cast the Object from
 * getCodeStr to the type they expect.
 */
package sa.calmebex.com.dao.event;

public class CameraEvent extends CommonEvent {

    private static final String TAG = CameraEvent.class.getSimpleName();

    public Object getCodeStr() {
        return codeStr;
    }

    private Object codeStr;

    public CameraEvent(Object codeStr) {
        this.codeStr = codeStr;
    }

    @Override
    public String toString() {
        return "数据传输";
    }
}
