/*
 * Shows a full-width, top-aligned dialog that lists devices in a RecyclerView through
 * DoorChangeAdapter. When the adapter reports a chosen Device, change forwards it to the
 * ChangeGateWay callback and dismisses the dialog. setDatas parks data in mList before onCreate
 * has built the adapter, and onCreate hands it over; later data goes straight to the adapter. The
 * callback, and optionally a new context, comes from the plain method SelectGateDialog.
 */
package sa.calmebex.com.device.door.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.adapter.DoorChangeAdapter;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * 选择门锁弹窗
 */
public class SelectDoorDialog extends Dialog implements DoorChangeAdapter.ChangeAdapter {

    private RecyclerView rlvPopGateway;
    private DoorChangeAdapter adapter;
    private TextView tvPopGate;
    private Context mContext;

    private List mList;

    private ChangeGateWay mChange;

    /**
     * mContext is assigned only after the chained constructor returns; with the themed constructor
     * alone, SelectGateDialog must supply it before onCreate builds the layout manager and adapter
     * from it.
     */
    public SelectDoorDialog(@NonNull Context context) {
        this(context, R.style.dialog);
        this.mContext = context;
    }

    public SelectDoorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void SelectGateDialog(Context context, ChangeGateWay change) {
        this.mContext = context;
        this.mChange = change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_center_pop);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);

        rlvPopGateway = findViewById(R.id.rlvPopGateway);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rlvPopGateway.setLayoutManager(manager);
        adapter = new DoorChangeAdapter(mContext, this);
        rlvPopGateway.setAdapter(adapter);
        if (mList != null) {
            adapter.update(mList);
        }

        tvPopGate = findViewById(R.id.tvPopGate);
        tvPopGate.setVisibility(View.GONE);
    }

    /**
     * Before onCreate the list is only stored, so repeated calls keep just the last list; after
     * onCreate, each call updates the adapter directly.
     */
    public void setDatas(List list) {
        if (adapter == null) {
            mList = list;
        } else {
            adapter.update(list);
        }
    }

    /**
     * tvPopGate is bound in onCreate, so calling this first hits a null field.
     */
    public void setTvPopGate() {
        tvPopGate.setVisibility(View.GONE);
    }

    @Override
    public void change(Device device) {
        // With no callback set, a selection does nothing and the dialog stays open.
        if (mChange != null) {
            mChange.gateState(device);
            dismiss();
        }
    }

    public interface ChangeGateWay {
        void gateState(Device device);
    }

}
