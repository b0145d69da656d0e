/*
 * Shows one camera Device, passed in the fragment's arguments under "device", and opens its
 * control screen on tap. newInstance stores the bundle. onCreateView inflates frag_camera, finds
 * both views and then runs initViews, which reads the device, shows its devName and calls initData
 * to set the click listener. That listener hands devUID and the device to CameraControlActivity_,
 * or toasts when no device was given.
 */
package sa.calmebex.com.main.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.device.activity.CameraControlActivity_;
import sa.calmebex.com.utils.ToastUtils;

public class CameraFragment extends Fragment {
    private Device camera;
    private RelativeLayout rlCamera;
    TextView tvCameraDes;

    void initViews() {
        // getArguments() is null unless a bundle was set, as newInstance does. A bundle without
        // "device" leaves camera null and the label at its layout text.
        camera = (Device) getArguments().getSerializable("device");
        if (camera != null) {
            tvCameraDes.setText(camera.devName);
        }
        initData();
    }

    public static CameraFragment newInstance(Bundle bundle) {
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    void initData() {
        rlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // camera is read once in initViews, so a fragment made without a device toasts on
                // every tap.
                if (camera != null) {
                    CameraControlActivity_.intent(getActivity()).strDID(camera.devUID).cameraDevice(camera).start();
                } else {
                    ToastUtils.show("设备不在线");
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's XML layout attributes are not resolved against container.
        View view = inflater.inflate(R.layout.frag_camera, null);
        tvCameraDes = (TextView) view.findViewById(R.id.tvCameraDes);
        rlCamera = (RelativeLayout) view.findViewById(R.id.rlCamera);
        // Must follow both lookups, since initViews and initData write to tvCameraDes and
        // rlCamera.
        initViews();
        return view;
    }
}
