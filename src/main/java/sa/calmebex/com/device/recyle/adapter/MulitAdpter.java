/*
 * getItemViewType asks each item for its type through the shared TypeFactory. That value is used
 * twice: as the layout resource inflated in onCreateViewHolder, and as the key from which the
 * factory builds the holder. Binding hands each holder its position, its item, the adapter's
 * context and the constructor's click listener. onMove and onSwipe are called by
 * RecyItemTouchHelperCallback, which sends notifyItemMoved itself after each move.
 */
package sa.calmebex.com.device.recyle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sa.calmebex.com.device.recyle.OnItemCallBackListener;
import sa.calmebex.com.device.recyle.decorate.Visitable;
import sa.calmebex.com.device.recyle.factory.ItemTypeFactory;
import sa.calmebex.com.device.recyle.factory.TypeFactory;
import sa.calmebex.com.device.recyle.viewholder.BaseViewHolder;
import sa.calmebex.com.main.adapter.ClickCallBackListener;

/**
 * Multi-type list: each item names its own view type (a layout id) through the TypeFactory, and
 * the matching holder binds it. Rows dragged by RecyItemTouchHelperCallback move in the list.
 */
public class MulitAdpter extends RecyclerView.Adapter<BaseViewHolder> implements OnItemCallBackListener {

    private final Context context;
    private final ClickCallBackListener listener;
    private final TypeFactory typeFactory = new ItemTypeFactory();
    private List<Visitable> mList = new ArrayList<>();

    public MulitAdpter(Context context, ClickCallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<Visitable> list) {
        // The list is held as given, not copied, so later changes the caller makes to it reach
        // this adapter without a notify.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).type(typeFactory);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindViewData(position, mList.get(position), context, listener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // No notify here, because the callback calls notifyItemMoved right after this swap.
        Collections.swap(mList, fromPosition, toPosition);
    }

    @Override
    public void onSwipe(int position) {
        // remove and notifyItemRemoved use the same position, so the RecyclerView's row count
        // stays in step with the list.
        mList.remove(position);
        notifyItemRemoved(position);
    }
}
