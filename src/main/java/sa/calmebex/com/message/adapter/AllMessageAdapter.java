package sa.calmebex.com.message.adapter;

import android.content.Context;

import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;

/**
 * The message center's list of every stored message. Door lock events are the only messages kept
 * on the phone, so it shows those.
 */
public class AllMessageAdapter extends SecurityMessageAdapter {

    public AllMessageAdapter(Context context) {
        super(context);
        update(GateWayAndDeviceHolder.getInstance().getEventBeanBoxAll());
    }
}
