package sa.calmebex.com.device.recyle;

/**
 * RecyclerView - Item移动回调监听器
 */

public interface OnItemCallBackListener {

    /**
     * 当Item发生拖动时调用
     *
     * @param fromPosition 起始位置
     * @param toPosition   结束位置
     */
    void onMove(int fromPosition, int toPosition);

    /**
     * 当Item发生滑动时调用
     *
     * @param position item的位置
     */
    void onSwipe(int position);
}
