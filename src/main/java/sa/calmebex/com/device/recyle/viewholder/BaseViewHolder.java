package sa.calmebex.com.device.recyle.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import sa.calmebex.com.main.adapter.ClickCallBackListener;

/**
 * Holder of a multi-type list row: each kind binds its own item.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindViewData(int position, Object mItemBean, Context context, ClickCallBackListener listener);
}
