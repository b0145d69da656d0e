/*
 * Binds the add entry of the device list: a click anywhere on the item opens the add-device screen
 * through the generated AddDeviceActivity_ intent builder. bindViewData does not read the
 * position, item or listener it is given.
 */
package sa.calmebex.com.device.recyle.viewholder;

import android.content.Context;
import android.view.View;

import sa.calmebex.com.device.activity.AddDeviceActivity_;
import sa.calmebex.com.main.adapter.ClickCallBackListener;

public class ContentViewHolder extends BaseViewHolder {

    private final View view;

    public ContentViewHolder(View view) {
        super(view);
        this.view = view;
    }

    /**
     * 绑定视图数据
     * @param mItemBean
     */
    @Override
    public void bindViewData(int position , Object mItemBean, final Context context, final ClickCallBackListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddDeviceActivity_.intent(context).start();
            }
        });
    }
}
