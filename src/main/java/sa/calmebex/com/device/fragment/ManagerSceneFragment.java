/*
 * Sets up a list with the same swipe and drag behaviour as the device manager list, with position
 * read from the fragment arguments. initData branches on positions 0 to 2 but loads nothing for
 * any of them, and delete takes no action, so no items are put into the adapter from here.
 */
package sa.calmebex.com.device.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.adapter.ManagerDeviceAdapter;
import sa.calmebex.com.device.bean.DeviceInfo;
import sa.calmebex.com.device.recyle.RecyItemTouchHelperCallback;
import sa.calmebex.com.device.widget.swipe.SwipeLayoutManager;
import sa.calmebex.com.net.netty.bean.Device;

public class ManagerSceneFragment extends LazyFragment implements ManagerDeviceAdapter.DeleteFace
{
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState)
    {
        super.onCreateViewLazy(savedInstanceState);
        // Needs arguments that hold INTENT_INT_POSITION. Null arguments throw here, and a missing
        // key gives 0, overwriting any value set earlier through setPosition.
        position = getArguments().getInt(INTENT_INT_POSITION);
        setContentView(R.layout.fragment_classify_device);

        rlClassifyDevice = (RecyclerView) findViewById(R.id.rlClassifyDevice);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext());
        rlClassifyDevice.setLayoutManager(layoutManager1);
        adapter = new ManagerDeviceAdapter(getActivity(), this);

        setCanDrager();
        initData();
    }

    @Override
    protected void onResumeLazy()
    {
        super.onResumeLazy();
        if (adapter != null && adapter.getItemCount() > 0)
            SwipeLayoutManager.getInstance().closeOpenInstance();
    }

    private boolean mode;

    public void setMode(boolean mode)
    {
        this.mode = mode;
        if (adapter != null)
        {
            adapter.setModeTouch(mode);
            // Passing null detaches drag while mode is true; unlike the device list, this setter
            // does not reload data.
            itemTouchHelper.attachToRecyclerView(mode ? null : rlClassifyDevice);
        }
    }

    private int position;

    /**
     * A value set here is overwritten when onCreateViewLazy reads the arguments, and initData
     * reads position only during that setup.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }

    private ManagerDeviceAdapter adapter;
    private RecyclerView rlClassifyDevice;
    private ItemTouchHelper itemTouchHelper;

    public static final String INTENT_BOOLEAN_MODE = "intent_mode";

    public static final String INTENT_INT_POSITION = "intent_int_position";

    public void setCanDrager()
    {
        // Built after the adapter exists because the touch callback wraps it; drag is attached
        // only when mode is false.
        RecyItemTouchHelperCallback callback = new RecyItemTouchHelperCallback(adapter, false, true);
        itemTouchHelper = new ItemTouchHelper(callback);
        if (!mode)
        {
            itemTouchHelper.attachToRecyclerView(rlClassifyDevice);
        }
        rlClassifyDevice.setAdapter(adapter);
        adapter.setModeTouch(mode);
    }

    @Override
    protected void onDestroyViewLazy()
    {
        super.onDestroyViewLazy();
    }

    private List<DeviceInfo> infos = new ArrayList<>();

    private void initData()
    {
        switch (position)
        {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
        }
    }

    @Override
    public void delete(Device object)
    {

    }
}
