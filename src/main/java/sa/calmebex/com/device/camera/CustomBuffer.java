package sa.calmebex.com.device.camera;

import java.util.LinkedList;

/**
 * First-in first-out queue of audio packets, shared by the thread that receives them and the
 * AudioPlayer that plays them.
 */
public class CustomBuffer {
    private final LinkedList<CustomBufferData> buffer = new LinkedList<>();

    public synchronized void addData(CustomBufferData data) {
        buffer.addLast(data);
    }

    /**
     * Returns the oldest packet, or null when the queue is empty.
     */
    public synchronized CustomBufferData RemoveData() {
        return buffer.pollFirst();
    }

    public synchronized void ClearAll() {
        buffer.clear();
    }
}
