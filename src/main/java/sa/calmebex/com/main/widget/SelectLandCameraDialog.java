/*
 * Shows a list of Device entries as a full-height side panel on the right of the screen and
 * reports the one picked. setDatas holds a list in mList until onCreate builds the
 * CameraChangeAdapter, then forwards later lists directly to it. The adapter calls change, which
 * passes the device to the ChangeCamera listener and closes the panel.
 */
package sa.calmebex.com.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.main.adapter.CameraChangeAdapter;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.DensityUtil;

public class SelectLandCameraDialog extends Dialog implements CameraChangeAdapter.ChangeAdapter {

    private Context mContext;
    private RecyclerView rlvPopGateway;
    private List mList;
    private CameraChangeAdapter adapter;

    public SelectLandCameraDialog(@NonNull Context context) {
        this(context, R.style.dialog);
        // Only this constructor sets mContext. After the themed constructor, call SelectGateDialog
        // first, because onCreate needs the context for the width, the layout manager and the
        // adapter.
        mContext = context;
    }

    public SelectLandCameraDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private ChangeCamera mChange;

    // Sets the context and the callback invoked when a camera is picked.
    public void SelectGateDialog(Context context, ChangeCamera change) {
        this.mContext = context;
        this.mChange = change;
    }

    public interface ChangeCamera {
        void cameraState(Device device);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_right_camera);
        // Requests full-screen mode for this window, hiding the status bar while the panel shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The width is 240 run through DensityUtil.dip2px with mContext. The height fills the
        // screen, and RIGHT gravity docks the panel on the right edge.
        getWindow().setLayout(DensityUtil.dip2px(mContext, 240.0F), FrameLayout.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.RIGHT);
        rlvPopGateway = findViewById(R.id.rlvPopCamera);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rlvPopGateway.setLayoutManager(layoutManager);
        adapter = new CameraChangeAdapter(mContext, this);
        rlvPopGateway.setAdapter(adapter);
        if (mList != null) {
            adapter.update(mList);
        }
    }


    public void setDatas(List mList) {
        if (adapter == null) {
            this.mList = mList;
        } else {
            adapter.update(mList);
        }
    }

    @Override
    public void change(Device device) {
        // With no listener set, a pick is ignored and the panel stays open.
        if (mChange != null) {
            mChange.cameraState(device);
            this.dismiss();
        }
    }
}
