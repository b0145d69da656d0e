/*
 * Maps each item class to a layout resource id and turns that id back into a view holder. The
 * layout id also serves as the view type. The value type() returns for an item is the same value
 * later passed to createViewHolder, which picks DeviceInfoViewHolder or ContentViewHolder.
 */
package sa.calmebex.com.device.recyle.factory;

import android.view.View;

import sa.calmebex.com.R;
import sa.calmebex.com.device.recyle.bean.ContentBean;
import sa.calmebex.com.device.recyle.viewholder.BaseViewHolder;
import sa.calmebex.com.device.recyle.viewholder.ContentViewHolder;
import sa.calmebex.com.device.recyle.viewholder.DeviceInfoViewHolder;
import sa.calmebex.com.net.netty.bean.Device;

public class ItemTypeFactory implements TypeFactory {

    public static final int DEVICE_ITEM_LAYOUT = R.layout.rl_mul_device_list;

    public static final int CONTENT_ITEM_LAYOUT = R.layout.rl_all_add;

    @Override
    public int type(ContentBean contentBean) {
        return CONTENT_ITEM_LAYOUT;
    }

    @Override
    public int type(Device device) {
        return DEVICE_ITEM_LAYOUT;
    }

    @Override
    public BaseViewHolder createViewHolder(final int type, View itemView) {

        switch (type) {
            case DEVICE_ITEM_LAYOUT:
                return new DeviceInfoViewHolder(itemView);
            case CONTENT_ITEM_LAYOUT:
                return new ContentViewHolder(itemView);
        }

        // Any type other than the two layout ids yields no holder.
        return null;
    }

}
