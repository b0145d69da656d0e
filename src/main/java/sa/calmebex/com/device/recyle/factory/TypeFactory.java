/*
 * Declares one type() overload per item class, so an item's call passing itself resolves to its
 * own overload at compile time.
 */
package sa.calmebex.com.device.recyle.factory;

import android.view.View;

import sa.calmebex.com.device.recyle.bean.ContentBean;
import sa.calmebex.com.device.recyle.viewholder.BaseViewHolder;
import sa.calmebex.com.net.netty.bean.Device;

public interface TypeFactory {

    int type(ContentBean contentBean);

    int type(Device device);

    BaseViewHolder createViewHolder(int type, View itemView);
}
