package sa.calmebex.com.device.door.adapter;

import android.content.Context;

import sa.calmebex.com.device.door.bean.DoorUser;

/**
 * The older screens' name for UserUnknowAdapter. Their listener takes no argument, so a tap only
 * reports that an unknown user was chosen.
 */
public class UnKnownUserAdapter extends UserUnknowAdapter {

    public UnKnownUserAdapter(Context context, final ItemClickListener listener) {
        super(context, new UserUnknowAdapter.ItemClickListener() {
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
