/*
 * Lazily builds one page of a TV remote grid: position 0 is a number pad and position 1 is a set
 * of navigation keys. Position, edit mode and the enabled button beans come from the fragment
 * arguments. While its view exists, the fragment is registered with CommonEventManager. On a
 * TVControlButtonEvent it enables every button whose orderId matches the event and redraws the
 * grid. The list field is shared between initData and the event handler.
 */
package sa.calmebex.com.device.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.TVControlButtonEvent;
import sa.calmebex.com.device.adapter.TVControlButtonAdapter;
import sa.calmebex.com.device.bean.ButtonBean;
import sa.calmebex.com.device.bean.RFControlButtonInfo;
import sa.calmebex.com.main.adapter.ClickCallBackListener;

public class TVRemoteControlFragment extends LazyFragment implements CommonEventListener {
    public static final String INTENT_INT_POSITION = "intent_int_position";
    public static final String IS_EDIT_MODE = "is_edit_mode";

    private GridView rlTVButton;
    private TVControlButtonAdapter adapter;
    private int position;
    private boolean isEditMode;
    private List<ButtonBean> buttonBeans;

    public static final String BUTTON_BEANS = "button_beans";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        Log.e("---++++",System.currentTimeMillis()+"");
        // Paired with removeTaskCallback in onDestroyViewLazy, so events stop once the view is
        // gone.
        CommonEventManager.getInstance().addTaskCallback(this);
        // getArguments must be non-null; a missing position reads as 0, which gives the number
        // pad.
        this.position = getArguments().getInt(INTENT_INT_POSITION);
        this.isEditMode = getArguments().getBoolean(IS_EDIT_MODE);
        buttonBeans = getArguments().getParcelableArrayList(BUTTON_BEANS);
        setContentView(R.layout.fragment_tv_chose);
        rlTVButton = (GridView) findViewById(R.id.gvTVButton);
        // The host activity must implement ClickCallBackListener, or this cast throws
        // ClassCastException.
        adapter = new TVControlButtonAdapter(getActivity(), (ClickCallBackListener) getActivity(), isEditMode);
        adapter.setEnableButtons(buttonBeans);
        rlTVButton.setAdapter(adapter);
        initData();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    private void initData() {
        // A position other than 0 or 1 leaves list empty and never updates the adapter.
        switch (position){
            case 0:
                // Labels pair by index with the order ids in j: "1" maps to 18, "信号源" to 2 and
                // "-/--" to 27. Both arrays must keep the same length, twelve.
                String[] i = {"1","2","3",
                        "4","5","6",
                        "7","8","9",
                        "信号源","0","-/--"};

                int[] j = {18,19,20,
                        21,22,23,
                        24,25,26,
                        2,28,27};
                // Clearing keeps a repeated initData from duplicating buttons.
                list.clear();
                for (int k = 0; k<i.length;k++){
                    RFControlButtonInfo b = new RFControlButtonInfo();
                    b.note = i[k];
                    b.orderId = j[k];
                    list.add(b);
                }
                adapter.update(list,"选台");
                break;
            case 1:
                // -1 marks an empty cell in the grid
                int[] temp = {R.mipmap.icon_tv_menu,R.mipmap.icon_tv_black_up,
                        R.mipmap.icon_tv_home,R.mipmap.icon_tv_black_left,
                        -1,R.mipmap.icon_tv_black_right,
                        R.mipmap.icon_tv_back,R.mipmap.icon_tv_black_down,
                        R.mipmap.icon_tv_exit};
                // Index-aligned with temp: the empty centre cell gets orderId 12 and icon_tv_back
                // gets 29.
                int[] tempj = {7,5,
                        15,6,
                        12,8,
                        29,9,
                        14};
                list.clear();
                for (int t = 0; t<temp.length;t++){
                    RFControlButtonInfo b = new RFControlButtonInfo();
                    b.imageResourcesId = temp[t];
                    b.orderId = tempj[t];
                    list.add(b);
                }
                adapter.update(list,"菜单");
                break;
        }
    }

    /**
     * Created at declaration, so it already exists before onCreateViewLazy and the event handler
     * can run.
     */
    List<RFControlButtonInfo> list = new ArrayList<>();

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        if (event instanceof TVControlButtonEvent) {
            // Only enables buttons here, never disables them; the title passed to the adapter
            // matches the one chosen in initData.
            for (RFControlButtonInfo rfControlButtonInfo : list) {
                if (rfControlButtonInfo.orderId == ((TVControlButtonEvent)event).getEvent().orderId) {
                    rfControlButtonInfo.isEnable = true;
                }
            }
            adapter.update(list,position == 0 ? "选台" : "菜单");
        }
    }
}
