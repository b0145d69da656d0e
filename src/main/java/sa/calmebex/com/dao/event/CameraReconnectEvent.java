/*
 * Event with no data, recognised by its class; toString returns a constant label.
 */
package sa.calmebex.com.dao.event;

/**
 * 重连摄像头
 */
public class CameraReconnectEvent extends CommonEvent {

    private static final String TAG = CameraReconnectEvent.class.getSimpleName();

    @Override
    public String toString() {
        return "重连摄像头";
    }
}
