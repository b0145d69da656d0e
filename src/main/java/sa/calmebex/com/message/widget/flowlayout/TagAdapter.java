package sa.calmebex.com.message.widget.flowlayout;

import android.view.View;

/**
 * Makes the tag views of a TagFlowLayout, one per item.
 */
public abstract class TagAdapter<T> {
    private T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
