/*
 * ItemTouchHelper calls getMovementFlags for the allowed directions, onMove each time a dragged
 * row passes another, and onSwiped when a row is swiped away. The constructor flags decide whether
 * a long press starts a drag and whether swiping is allowed. onMove chooses how to reorder data by
 * the adapter's type: lists of the two manager adapters are swapped here, and any other adapter
 * implementing OnItemCallBackListener moves its own data. In every case the RecyclerView is then
 * told of the move.
 */
package sa.calmebex.com.device.recyle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import sa.calmebex.com.device.adapter.ManagerDeviceAdapter;
import sa.calmebex.com.device.adapter.ManagerSceneAdapter;

/**
 * Drag (and optionally swipe) support for a list's rows: a dragged row changes places with the
 * row it passes, in the adapter's list as on screen. For ManagerDeviceAdapter the two devices also
 * trade their orderId, which is the order GateWayAndDeviceHolder.stroeDevice sorts and stores.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    private final boolean swipeEnable;
    private final boolean longPressDragEnable;

    public RecyItemTouchHelperCallback(RecyclerView.Adapter adapter, boolean swipeEnable, boolean longPressDragEnable) {
        this.adapter = adapter;
        this.swipeEnable = swipeEnable;
        this.longPressDragEnable = longPressDragEnable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grids move in every direction, lists only up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = swipeEnable ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read afresh at each step, so a long drag arrives as single swaps: dragging
        // row 0 past rows 1 and 2 gives onMove(0,1) and then onMove(1,2).
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // changeListOrder runs before the swap, while from and to still point at the two devices
        // in their old places.
        if (adapter instanceof ManagerDeviceAdapter) {
            ((ManagerDeviceAdapter) adapter).changeListOrder(from, to);
            Collections.swap(((ManagerDeviceAdapter) adapter).getmNoteList(), from, to);
        } else if (adapter instanceof ManagerSceneAdapter) {
            Collections.swap(((ManagerSceneAdapter) adapter).getmNoteList(), from, to);
        } else if (adapter instanceof OnItemCallBackListener) {
            ((OnItemCallBackListener) adapter).onMove(from, to);
        }
        adapter.notifyItemMoved(from, to);
        // Returning true tells ItemTouchHelper the move was done, so it keeps tracking the row at
        // its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only adapters implementing OnItemCallBackListener hear of a swipe; for any other adapter
        // nothing is removed here.
        if (adapter instanceof OnItemCallBackListener) {
            ((OnItemCallBackListener) adapter).onSwipe(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnable;
    }
}
