/*
 * Callback passed to pickers through setLoopListener, receiving the selected position.
 */
package sa.calmebex.com.device.scene.widget;

public interface LoopScrollListener {

    void onItemSelect(int item);

}
