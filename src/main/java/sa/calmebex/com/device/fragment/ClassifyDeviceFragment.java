/*
 * Builds one page of a device-category picker: a three-column grid of DeviceInfo tiles whose set
 * depends on the position given in the fragment arguments. onCreateViewLazy reads the position,
 * inflates the layout, sets up the grid and the adapter, then calls initData. initData empties the
 * shared infos list, runs the init methods for that position and passes the list to the adapter.
 * Each init method builds one tile with a label, an icon and an orderId and appends it to infos.
 */
package sa.calmebex.com.device.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.adapter.ClassifyDeviceAdapter;
import sa.calmebex.com.device.bean.DeviceInfo;
import sa.calmebex.com.device.widget.ClassfyItemSpace;
import sa.calmebex.com.utils.DensityUtil;

/**
 * 设备分类Fragment
 */
public class ClassifyDeviceFragment extends LazyFragment {

    /**
     * Argument key for the page index; getInt yields 0 when the key is absent, so that page shows
     * every category.
     */
    public static final String INTENT_INT_POSITION = "intent_int_position";

    private RecyclerView rlClassifyDevice;
    private List<DeviceInfo> infos = new ArrayList<>();
    private ClassifyDeviceAdapter adapter;

    private int position;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // getArguments must not be null here, so the fragment has to be created with a Bundle.
        position = getArguments().getInt(INTENT_INT_POSITION);

        setContentView(R.layout.fragment_classify_device);
        rlClassifyDevice = (RecyclerView) findViewById(R.id.rlClassifyDevice);

        GridLayoutManager manager = new GridLayoutManager(getActivity(),3);
        rlClassifyDevice.setLayoutManager(manager);
        // 12.5 dp of spacing is converted to pixels for the screen density before the decoration
        // uses it.
        rlClassifyDevice.addItemDecoration(new ClassfyItemSpace(DensityUtil.dip2px(getContext(),12.5f)));

        // The adapter has to exist before initData, which ends by calling adapter.update.
        adapter = new ClassifyDeviceAdapter(getActivity());
        rlClassifyDevice.setAdapter(adapter);

        initData();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    /**
     * Each init method appends one entry, so display order follows the call order here, not
     * orderId. A position outside 0 to 4 leaves the list empty. The list is emptied first, since
     * the pager builds a page's view again after it has dropped it.
     */
    private void initData() {
        infos.clear();
        switch (position){
            // Case 1 gives the three panel tiles and the curtain, with orderIds 1, 2, 3 and 4 in
            // that order.
            case 1:
                initSinglePanel();
                initDoublePanel();
                initMultiplePanel();
                initCurtain();
                break;
            case 2:
                initRF();
                break;
            case 3:
                initCamera();
                break;
            // Case 4 yields door, power curtain and socket in that order, carrying orderIds 5, 9
            // and 0.
            case 4:
                initDoor();
                initPowerCurtain();
                initSocket();
                break;
            // Case 0 lists all nine tiles, starting with the door.
            case 0:
                initDoor();
                initCamera();
                initRF();
                initSinglePanel();
                initDoublePanel();
                initMultiplePanel();
                initCurtain();
                initPowerCurtain();
                initSocket();
                break;
        }
        adapter.update(infos);
    }

    /**
     * 初始化智能门锁
     */
    void initDoor() {
        // resStringId receives the label text itself; orderId 5 is stored on the tile, but the
        // call order in initData decides where it appears.
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "智能门锁";
        info.resDrawableId = R.mipmap.icon_add_door;
        info.orderId=5;
        infos.add(info);
    }

    /**
     * 初始化摄像头
     */
    void initCamera() {
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "摄像头";
        info.resDrawableId = R.mipmap.icon_add_camera;
        info.orderId=7;
        infos.add(info);
    }

    /**
     * 初始化红外家电
     */
    void initRF() {
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "红外家电";
        info.resDrawableId = R.mipmap.icon_add_rfrout;
        info.orderId=6;
        infos.add(info);
    }

    /**
     * 初始化窗帘
     */
    void initCurtain() {
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "窗帘";
        info.resDrawableId = R.mipmap.icon_add_curtain;
        info.orderId=4;
        infos.add(info);
    }

    /**
     * 初始化单路智能面板
     */
    void initSinglePanel() {
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "单路智能面板";
        info.resDrawableId = R.mipmap.icon_add_one_panel;
        info.orderId=1;
        infos.add(info);
    }

    /**
     * 初始化两路智能面板
     */
    void initDoublePanel() {
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "两路智能面板";
        info.resDrawableId = R.mipmap.icon_add_two_panel;
        info.orderId=2;
        infos.add(info);
    }

    /**
     * 初始化多路智能面板
     */
    void initMultiplePanel() {
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "多路智能面板";
        info.resDrawableId = R.mipmap.icon_add_panel;
        info.orderId=3;
        infos.add(info);
    }

    /**
     * 初始化窗帘电机
     */
    void initPowerCurtain() {
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "窗帘电机";
        info.resDrawableId = R.mipmap.icon_add_power_curtain;
        // 9 is the highest orderId used, and no tile takes 8.
        info.orderId=9;
        infos.add(info);
    }

    /**
     * 初始化智能插座
     */
    void initSocket() {
        DeviceInfo info = new DeviceInfo();
        info.resStringId = "智能插座";
        info.resDrawableId = R.mipmap.icon_add_socket;
        // orderId 0 is the lowest of all tiles, yet in cases 0 and 4 the socket is appended last.
        info.orderId=0;
        infos.add(info);
    }
}
