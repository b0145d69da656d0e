package sa.calmebex.com.device.door.adapter;

import android.content.Context;

import sa.calmebex.com.device.door.bean.DoorUser;

/**
 * The older card and fingerprint screens' name for UserKnowAdapter. Their listener takes no
 * argument, so a tap only reports that a known user was chosen.
 */
public class KnownUserAdapter extends UserKnowAdapter {

    public KnownUserAdapter(Context context, final ItemClickListener listener) {
        super(context, new UserKnowAdapter.ItemClickListener() {
            @Override
            public void item(DoorUser userBean) {
                listener.item();
            }
        });
    }

    public interface ItemClickListener {
        void item();
    }
}
