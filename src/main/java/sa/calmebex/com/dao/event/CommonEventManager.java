package sa.calmebex.com.dao.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide event bus. sendResponse delivers synchronously on the posting thread; listeners may
 * register or unregister during a delivery, which then goes on over the listeners it started with.
 */
public class CommonEventManager {

    private static final CommonEventManager INSTANCE = new CommonEventManager();

    private final List<CommonEventListener> listeners = new CopyOnWriteArrayList<>();

    private CommonEventManager() {
    }

    public static CommonEventManager getInstance() {
        return INSTANCE;
    }

    public void addTaskCallback(CommonEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeTaskCallback(CommonEventListener listener) {
        listeners.remove(listener);
    }

    public void clearAllCallBack() {
        listeners.clear();
    }

    public void sendResponse(CommonEvent event) {
        for (CommonEventListener listener : listeners) {
            listener.onCommonEventOccurred(event);
        }
    }
}
