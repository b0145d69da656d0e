/*
 * Hosts one camera's view beside a grid of quick device controls, and lets the user switch
 * cameras, toggle audio, take snapshots and move between a portrait layout and a fullscreen
 * landscape one. init picks a VR or standard camera fragment from the device's stored model type,
 * puts it in flCamera and fills the grid; changeCamera later swaps that fragment for another
 * camera's, reusing the same thread pool. Grid taps become gateway commands sent through
 * NettyClient, with this activity registered under a fresh request id so replies reach json.
 * Device refresh events reload the grid, and onPause stops the stream and clears camera selection
 * flags.
 */
package sa.calmebex.com.device.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.dao.event.CommonEvent;
import sa.calmebex.com.dao.event.CommonEventListener;
import sa.calmebex.com.dao.event.CommonEventManager;
import sa.calmebex.com.dao.event.DeviceRefreshEvent;
import sa.calmebex.com.device.bean.PanelDevice;
import sa.calmebex.com.device.door.bean.DoorCommandBean;
import sa.calmebex.com.device.widget.HalfAlphaImageView;
import sa.calmebex.com.main.adapter.ClickCallBackListener;
import sa.calmebex.com.main.adapter.DeviceAdapter;
import sa.calmebex.com.main.fragment.CameraFragmentV2;
import sa.calmebex.com.main.fragment.VRCameraFragment;
import sa.calmebex.com.main.widget.HomeItemSpace;
import sa.calmebex.com.main.widget.SelectCameraDialog;
import sa.calmebex.com.main.widget.SelectLandCameraDialog;
import sa.calmebex.com.net.netty.NettyClient;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;
import sa.calmebex.com.net.netty.callback.CommandReceiver;
import sa.calmebex.com.net.netty.callback.DataCallBack;
import sa.calmebex.com.net.netty.protocol.CommandBuild;
import sa.calmebex.com.utils.DensityUtil;
import sa.calmebex.com.utils.IPCameraGetStream;
import sa.calmebex.com.utils.PackageUtils;
import sa.calmebex.com.utils.PhoneMacUtil;
import sa.calmebex.com.utils.SharedPreferenceUtil;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_camera_detail)
public class CameraDetailActivity extends BaseActivity implements DataCallBack, SelectCameraDialog.ChangeGateWay, CommonEventListener {
    @Extra("did")
    String strDID;

    @Extra("mDevice")
    Device cameraDevice;

    @ViewById
    HalfAlphaImageView hiVol;

    @ViewById
    RelativeLayout rlPhoto;

    @ViewById
    RelativeLayout rlMenu;

    @ViewById
    RelativeLayout rlRightVol;

    @ViewById
    RecyclerView rlvQuick;

    @ViewById
    TextView tvCameraVol;

    @ViewById
    TextView tvCameraName;

    @ViewById
    View llSet;

    @ViewById
    FrameLayout flCamera;

    private SelectLandCameraDialog cameraLandDialog;
    private CameraFragmentV2 fragment;
    /**
     * When true, goAudio clears it and starts audio rather than toggling.
     */
    private boolean isMcriophone = false;
    /**
     * Whether audio is on; goAudio flips it and swaps both volume icons to match, and changeCamera
     * resets it to off.
     */
    private boolean bAudioStart = false;
    private boolean isPictSave = false;
    private VRCameraFragment VRFragment;
    // The kind of fragment shown, chosen when it is created; the stored model may arrive later.
    private boolean isVRMode;
    private ExecutorService fixedThreadPool;
    private DeviceAdapter adapter;
    /**
     * The list the adapter shows; listener positions index into it, so it is replaced together
     * with adapter.update.
     */
    private List<Device> devices;

    /**
     * Maps a grid action code to a command for the tapped device. "0" sends status 3; "1" sends 0
     * if the device reports on, else 1; "2" sends 1 when devStatus is 0 or 3 and 0 otherwise, so
     * devStatus 3 gives 1 and devStatus 1 gives 0; "3" opens a door. Other codes do nothing.
     */
    ClickCallBackListener listener = new ClickCallBackListener() {
        @Override
        public void sendCommand(int position, String action) {
            Device device = devices.get(position);
            switch (action) {
                case "0":
                    panelClick(device,3);
                    break;
                case "1":
                    panelClick(device, device.isDevStatus() ? 0 : 1);
                    break;
                case "2":
                    int status = device.devStatus == 0 || device.devStatus ==3 ? 1 : 0;
                    panelClick(device, status);
                    break;
                case "3":
                    //锁
                    setDoor(device);
                    break;
            }
        }
    };

    @AfterViews
    void init() {
        // Removed again in onDestroy, so refresh events reach this screen only while it exists.
        CommonEventManager.getInstance().addTaskCallback(this);
        // One pool sized to the processor count is shared by every camera fragment made here,
        // including replacements built in changeCamera.
        // The camera pages keep the last pool they were given in a static field, so it is not shut
        // down with this screen; its idle threads end instead.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        pool.setKeepAliveTime(30, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        fixedThreadPool = pool;

        // The fragment reads the device and detail-mode flag from these arguments; changeCamera
        // builds the same bundle for a new camera.
        Bundle bundle = new Bundle();
        bundle.putSerializable("device",cameraDevice);
        bundle.putBoolean("isDetailMode",true);
        isVRMode = isVRCamera();
        if (isVRMode) {
            showTip();
            VRFragment = VRCameraFragment.newInstance(bundle,fixedThreadPool,true);
        } else {
            fragment = CameraFragmentV2.newInstance(bundle,fixedThreadPool,true);
        }


        // Applies the layout for the current orientation before the fragment is added, so a screen
        // started in landscape opens fullscreen.
        changeScreen(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        getSupportFragmentManager().beginTransaction().add(R.id.flCamera,isVRMode ? VRFragment : fragment).commit();
        tvCameraName.setText(cameraDevice.devName);

        initQuickDevice();
    }

    /**
     * A stored model type of "1" or "2" means a VR camera; any other value gives the standard
     * fragment.
     */
    private boolean isVRCamera() {
        String cameraType = SharedPreferenceUtil.getDeviceInformation(this,
                cameraDevice.getDevUID(), "device_model_type");
        return cameraType.equals("1") || cameraType.equals("2");
    }

    private void initQuickDevice() {
        // Two columns with a 10dp gap between items.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rlvQuick.setLayoutManager(layoutManager);
        rlvQuick.addItemDecoration(new HomeItemSpace(DensityUtil.dip2px(this, 10)));
        adapter = new DeviceAdapter(this, listener);
        rlvQuick.setAdapter(adapter);
        devices = GateWayAndDeviceHolder.getInstance().allShowDevices();
        adapter.update(devices);
    }

    private void panelClick(Device device, int status) {
        // A fresh UUID per command; registering it with CommandReceiver before sending lets the
        // reply find this activity's json callback.
        String requestId = UUID.randomUUID().toString();
        PanelDevice panelDevice = new PanelDevice();
        panelDevice.action = status;
        panelDevice.rfId = device.rfId;
        panelDevice.devId = device.devId;

        CommandReceiver.getInstance().addKey(requestId, this);
        // Addressed to the current gateway's MAC, with this phone's MAC as sender.
        NettyClient.getInstance().send(CommandBuild.allBuild(
                GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                PhoneMacUtil.getNonOtherMac(this),"panelCommand", requestId, panelDevice));
    }

    private void setDoor(Device device){
        DoorCommandBean doorCommandBean = new DoorCommandBean();
        doorCommandBean.rfId = device.rfId;
        doorCommandBean.action = "open";
        String requestId = UUID.randomUUID().toString();

        CommandReceiver.getInstance().addKey(requestId, this);
        NettyClient.getInstance().send(CommandBuild.allBuild(
                GateWayAndDeviceHolder.getInstance().getCurrentWay().mac,
                PhoneMacUtil.getNonOtherMac(this), "doorOpen",requestId, doorCommandBean));

    }

    /**
     * Only replies keyed "313" or "311" are handled, and both show the returned message. A
     * successful "311" also leaves the screen; other keys are ignored.
     */
    @Override
    public void json(Object obj, String requestId) {
        ProtocolBean.ResultDataBean resultDataBean = (ProtocolBean.ResultDataBean) obj;
        switch (requestId) {
            case "313":
                updateToast(resultDataBean.getMessage());
                break;
            case "311":
                updateToast(resultDataBean.getMessage());
                if (resultDataBean.getResult()) {
                    onBackPressed();
                }
                break;
        }
    }

    @UiThread
    void updateToast(String toast){
        ToastUtils.showCenter(toast);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonEventManager.getInstance().removeTaskCallback(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the stream of whichever camera is current, then clears every camera's selection
        // flag that the pickers set.
        IPCameraGetStream.getInstance().stopIPCameraStreaming(cameraDevice.getDevUID());
        for (Device device : GateWayAndDeviceHolder.getInstance().getCameraList()) {
            device.isSlecte = false;
        }
    }

    /**
     * When audio is off, turns it on with the voice icons; when on, turns it off with the muted
     * icons. The fragment that matches isVRMode gets the start or stop call. If isMcriophone is
     * set, it is cleared and audio is started regardless of bAudioStart.
     */
    private void goAudio() {
        if (!isMcriophone) {
            if (bAudioStart) {
                bAudioStart = false;
                tvCameraVol.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_camera_vol_non), null, null, null);
                hiVol.setImageResource(R.mipmap.icon_camera_novol);

                if (isVRMode) {
                    VRFragment.stopAudio();
                } else {
                    fragment.stopAudio();
                }
            } else {
                bAudioStart = true;
                tvCameraVol.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_camera_vol), null, null, null);
                hiVol.setImageResource(R.mipmap.icon_voice_withmask);

                if (isVRMode) {
                    VRFragment.startAudio();
                } else {
                    fragment.startAudio();
                }
            }
        } else {
            isMcriophone = false;
            // Only the text icon is updated in this branch; hiVol keeps its image.
            tvCameraVol.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_camera_vol), null, null, null);
            bAudioStart = true;
            if (isVRMode) {
                VRFragment.startAudio();
            } else {
                fragment.startAudio();
            }
        }
    }

    @Click
    void tvCameraAll() {
        buttonChangeScreen();
    }

    @Click
    void tvCameraVol() {
        goAudio();
    }

    @Click
    void hiVol() {
        goAudio();
    }

    /**
     * Tablets close the screen directly; phones first leave landscape.
     */
    @Click
    void ivBack() {
        if (PackageUtils.isPad(this)) {
            finish();
        } else {
            backAction();
        }
    }

    /**
     * Landscape returns to portrait and its layout, portrait closes; any other orientation value
     * does nothing.
     */
    private void backAction() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeScreen(false);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        }
    }

    @Click
    void tvCameraPhoto() {
        takePhoto();
    }

    /**
     * The capture runs only on API level M or later. Without storage permission it asks first,
     * with request code 101, and onRequestPermissionsResult captures once permission is granted.
     */
    private void takePhoto() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            } else {
                // The bitmap comes from whichever fragment is showing and is saved on a background
                // thread.
                takePicture(isVRMode ? VRFragment.getPhoto() : fragment.getPhoto());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made by takePhoto is handled; an empty result array counts as
        // denied.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture(isVRMode ? VRFragment.getPhoto() : fragment.getPhoto());
            }else{
                ToastUtils.showCenter("截图失败");
            }
        }
    }

    @Click
    void hiPhoto() {
        takePhoto();
    }

    /**
     * Going landscape sets the fullscreen flag before rotating; changeScreen(false) clears it
     * again on the way back.
     */
    private void buttonChangeScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeScreen(false);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            changeScreen(true);
        }
    }

    /**
     * Landscape lets the camera frame fill its parent, and portrait fixes it at 200dp high and
     * closes the landscape camera picker.
     */
    private void changeScreen(boolean isLand) {
        if (isLand) {
            setLandViewVisible(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            flCamera.setLayoutParams(params);
        } else {
            if (cameraLandDialog != null) cameraLandDialog.dismiss();
            setLandViewVisible(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 200));
            flCamera.setLayoutParams(params);
        }
    }

    /**
     * VISIBLE shows the landscape overlays (menu, photo, right volume), disables the name and
     * drops its right icon, and hides llSet; GONE does the reverse.
     */
    private void setLandViewVisible(int visible) {
        rlMenu.setVisibility(visible);
        rlPhoto.setVisibility(visible);
        rlRightVol.setVisibility(visible);

        tvCameraName.setEnabled(visible != View.VISIBLE);
        tvCameraName.setCompoundDrawablesWithIntrinsicBounds(null, null, visible == View.VISIBLE ? null : getResources().getDrawable(R.mipmap.icon_family_white), null);

        llSet.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Click
    void hiMenu() {
        // One dialog is reused, but its camera-change callback is set again on each open.
        if (cameraLandDialog == null) {
            cameraLandDialog = new SelectLandCameraDialog(this);
        }

        cameraLandDialog.SelectGateDialog(this, new SelectLandCameraDialog.ChangeCamera() {
            @Override
            public void cameraState(Device device) {
                changeCamera(device);
            }
        });

        cameraLandDialog.show();

        // Marks the current camera in the shared list before handing it over. Its flag is cleared
        // again in onPause or when another camera is chosen.
        List<Device> cameras = GateWayAndDeviceHolder.getInstance().getCameraList();
        cameras.get(cameras.indexOf(cameraDevice)).isSlecte = true;
        cameraLandDialog.setDatas(cameras);
    }

    private SelectCameraDialog cameraDialog;

    @Click
    void tvCameraName() {
        if (cameraDialog == null) {
            cameraDialog = new SelectCameraDialog(this);
        }

        // Passes this activity as the ChangeGateWay, so a pick arrives in gateState.
        cameraDialog.SelectGateDialog(this, this);
        cameraDialog.show();

        List<Device> cameras = GateWayAndDeviceHolder.getInstance().getCameraList();
        cameras.get(cameras.indexOf(cameraDevice)).isSlecte = true;
        cameraDialog.setDatas(cameras);
    }

    /**
     * Called from the portrait picker. The tip is shown only if the newly chosen camera is a VR
     * one.
     */
    @Override
    public void gateState(Device device) {
        changeCamera(device);

        if (isVRMode) {
            showTip();
        }
    }

    private void changeCamera(Device device) {
        // Choosing the camera already shown does nothing, so its stream and audio keep running.
        if (TextUtils.equals(device.devUID, cameraDevice.devUID)) return;
        for (Device mDevice : GateWayAndDeviceHolder.getInstance().getCameraList()) {
            if (!TextUtils.equals(device.devUID, mDevice.devUID)) {
                mDevice.isSlecte = false;
            }
        }

        // This stops the old stream by the old UID, so it must come before the reassignment.
        IPCameraGetStream.getInstance().stopIPCameraStreaming(cameraDevice.getDevUID());
        // Audio starts off for the new camera, so the flag and both icons are reset and the old
        // fragment is told to stop.
        bAudioStart = false;
        tvCameraVol.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_camera_vol_non), null, null, null);
        hiVol.setImageResource(R.mipmap.icon_camera_novol);

        if (isVRMode) {
            VRFragment.stopAudio();
        } else {
            fragment.stopAudio();
        }

        // Removed while isVRMode still names the old fragment's kind; the flag is only recomputed
        // further down.
        getSupportFragmentManager().beginTransaction().remove(isVRMode ? VRFragment : fragment).commit();

        cameraDevice = device;
        strDID = cameraDevice.devUID;
        tvCameraName.setText(cameraDevice.devName);

        Bundle bundle = new Bundle();
        bundle.putSerializable("device",cameraDevice);
        bundle.putBoolean("isDetailMode",true);
        // Recomputed from the new device's stored model, so a switch can move between VR and
        // standard fragments.
        isVRMode = isVRCamera();
        if (isVRMode) {
            VRFragment = VRCameraFragment.newInstance(bundle,fixedThreadPool,true);
        } else {
            fragment = CameraFragmentV2.newInstance(bundle,fixedThreadPool,true);
        }

        getSupportFragmentManager().beginTransaction().add(R.id.flCamera,isVRMode ? VRFragment : fragment).commit();
    }

    /**
     * Per-screen snapshot counter, added to file names so that several shots in the same minute
     * get different names.
     */
    private int photoNum;

    @Background
    void takePicture(Bitmap bitmap) {
        String dateStr = getStrDate();
        FileOutputStream fom = null;
        try {
            File sdcardDir = new File(Environment.getExternalStorageDirectory(), "xiaosha");
            if (!sdcardDir.exists()) {
                sdcardDir.mkdirs();
            }
            Log.e("", photoNum + "");
            photoNum++;
            File bitmapFile = new File(sdcardDir, dateStr +"_"+ strDID + "_" + photoNum + ".jpg");
            fom = new FileOutputStream(bitmapFile);
            // Success is toasted only if compress returns true; a false return shows no toast at
            // all.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fom)) {
                fom.flush();
                showToast("截图成功");
                // The media-scan broadcast makes the new file show up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(bitmapFile));
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            showToast("截图失败");
        } finally {
            isPictSave = false;

            // Closed in finally so the stream is released on both the success and the exception
            // paths.
            if (fom != null) {
                try {
                    fom.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Minute resolution in the default locale, with underscores instead of colons in the time.
     */
    private String getStrDate() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
        return dateFormat.format(date);
    }

    @UiThread
    void showToast(String msg) {
        ToastUtils.showCenter(msg);
    }

    @Override
    public void onCommonEventOccurred(CommonEvent event) {
        // Other event types are ignored.
        if (event instanceof DeviceRefreshEvent) {
            updateDevices();
        }
    }

    /**
     * Runs on the main thread so the list and adapter are replaced there, keeping listener
     * positions in line with what is shown.
     */
    @UiThread
    void updateDevices() {
        devices = GateWayAndDeviceHolder.getInstance().allShowDevices();
        adapter.update(devices);
    }

    /**
     * Highlights the camera frame with a rounded rectangle and shows a guide layout over it, under
     * the "cameraTip" label.
     */
    private void showTip() {
        NewbieGuide.with(this)
                .setLabel("cameraTip")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(flCamera, HighLight.Shape.ROUND_RECTANGLE, 10, 0, null)
                        .setLayoutRes(R.layout.mongolia_camera_layout))
                .show();
    }

}
