/*
 * Shows a list of Gateway entries in a dialog across the top of the window and reports the chosen
 * one. setDatas keeps a list in mList until onCreate creates the GateWayChangeAdapter, then passes
 * it on. Once the adapter exists, lists go to it directly and mList no longer changes. When the
 * adapter calls change, the gateway goes to the ChangeGateWay listener and the dialog closes.
 */
package sa.calmebex.com.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.main.adapter.GateWayChangeAdapter;
import sa.calmebex.com.net.netty.bean.Gateway;

public class SelectGateDialog extends Dialog implements GateWayChangeAdapter.ChangeAdapter {

    private Context mContext;
    private RecyclerView rlvPopGateway;
    private List mList;
    private GateWayChangeAdapter adapter;
    private TextView tvPopGate;
    public SelectGateDialog(@NonNull Context context) {
        // mContext is stored only here or by SelectGateDialog(...). onCreate uses it for the
        // layout manager and the adapter, so one of them must run before the dialog is shown.
        this(context, R.style.dialog);
        mContext = context;
    }

    public SelectGateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private ChangeGateWay mChange;

    // Sets the context and the callback invoked when a gateway is picked.
    public void SelectGateDialog(Context context, ChangeGateWay change) {
        this.mContext = context;
        this.mChange = change;
    }

    public interface ChangeGateWay {
        void gateState(Gateway gw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_center_pop);
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        rlvPopGateway = findViewById(R.id.rlvPopGateway);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rlvPopGateway.setLayoutManager(layoutManager);
        adapter = new GateWayChangeAdapter(mContext, this);
        rlvPopGateway.setAdapter(adapter);
        if (mList != null) {
            adapter.update(mList);
        }
        // tvPopGate is assigned only here, so setTvPopGate must not run before the dialog has been
        // created.
        tvPopGate = findViewById(R.id.tvPopGate);
        tvPopGate.setVisibility(View.GONE);
    }


    public void setDatas(List mList) {
        if (adapter == null) {
            this.mList = mList;
        } else {
            adapter.update(mList);
        }
    }

    public void setTvPopGate() {
        tvPopGate.setVisibility(View.GONE);
    }

    @Override
    public void change(Gateway gateway) {
        // With no listener set, a tap neither reports the gateway nor dismisses the dialog.
        if (mChange != null) {
            mChange.gateState(gateway);
            this.dismiss();
        }
    }
}
