/*
 * Lets the user rename a panel device and pick one of five light icons, writing the choices back
 * into the Device handed in through setDevice. setDevice must be called before the view is
 * created, because onCreateView and initData read the device directly. initLightLogo builds the
 * icon list, and initData then marks the device's current icon as selected. builderDevice later
 * copies the edited name and the chosen icon into that same Device object and returns it. The
 * position, together with devType_id, picks the panel picture shown in ivPanel.
 */
package sa.calmebex.com.device.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.adapter.DevicePanelLogoAdapter;
import sa.calmebex.com.device.bean.DeviceInfo;
import sa.calmebex.com.net.netty.bean.Device;

/**
 * @描述 编辑面板
 */
public class PanelEditFragmentV2 extends Fragment implements DevicePanelLogoAdapter.ResBack{
    public static final String INTENT_INT_DEVICE = "device";
    public static final String INTENT_INT_POSITION = "intent_int_position";
    //用来传递进来的device对象,修改
    private Device device;
    /**
     * Gang index set by setDevicePositon: 0 to 2 choose an image in updatePanelImage, while any
     * other value leaves ivPanel untouched. It is also appended to the fallback name in
     * builderDevice.
     */
    private int position;
    private EditText etDeviceName;
    private RecyclerView rlPanelLogo;

    private DevicePanelLogoAdapter logoAdapter;
    private List<DeviceInfo> logos;
    private ImageView ivPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_panel, null);
        rlPanelLogo =  view.findViewById(R.id.rlPanelLogo);
        etDeviceName =  view.findViewById(R.id.etPanelName);
        ivPanel = view.findViewById(R.id.ivPanel);

        // Passes this fragment as the ResBack callback, so icon choices in the adapter reach
        // back().
        logoAdapter = new DevicePanelLogoAdapter(getActivity(), this);
        // Five columns, so the five logos fit in a single row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 5);
        rlPanelLogo.setLayoutManager(gridLayoutManager1);
        rlPanelLogo.setAdapter(logoAdapter);
        // Must run before initData, which indexes into logos.
        initLightLogo();

        etDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is attached before initData, so the setText there also runs this and
                // sets isEnabled to 1.
                device.isEnabled = 1;
            }
        });
        initData();
        return view;
    }

    private void initData() {
        etDeviceName.setText(device.devName);
        etDeviceName.setSelection(device.devName.length());
        // Names are collected in the same order as logos, so an index in images is also an index
        // in logos.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < logos.size(); i++) {
            DeviceInfo d = logos.get(i);
            images.add(d.resStringId);
        }

        // A devPictureName of "panel_lightstrip" selects index 2; an unknown or null name falls
        // back to index 0, "panel_defaultlight".
        if (images.contains(device.devPictureName)) {
            logos.get(images.indexOf(device.devPictureName)).setSelected(true);
        } else {
            logos.get(0).setSelected(true);
        }

        // Sends the list to the adapter again so it picks up the selected flag.
        logoAdapter.update(logos);
        updatePanelImage();
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setDevicePositon(int position){
        this.position = position;
    }

    /**
     * Image chosen by position and devType_id: at position 0, type "1" gives icon_panel_one, "2"
     * gives icon_panel_two_1 and anything else gives icon_panel_three_1. For example, position 1
     * with type "3" gives icon_panel_three_2.
     */
    private void updatePanelImage(){
        switch (position){
            case 0 :
                if(TextUtils.equals(device.devType_id,"1")){
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_one).into(ivPanel);
                }else if(TextUtils.equals(device.devType_id,"2")){
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_two_1).into(ivPanel);
                }else{
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_three_1).into(ivPanel);
                }
                break;
            case 1:
                if(TextUtils.equals(device.devType_id,"2")){
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_two_2).into(ivPanel);
                }else{
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_three_2).into(ivPanel);
                }
                break;
            case 2:
                Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_three_3).into(ivPanel);
                break;
        }
    }

    /**
     * The five fixed icon choices in display order; the first one is the fallback used by
     * initData.
     */
    private void initLightLogo() {
        logos = new ArrayList<>();
        DeviceInfo deviceInfo1 = creatLogo(R.drawable.selecte_deualtlight_bg,"panel_defaultlight");
        DeviceInfo deviceInfo2 = creatLogo(R.drawable.selecte_bedlight_bg,"panel_tablelamp");
        DeviceInfo deviceInfo3 = creatLogo(R.drawable.selecte_striplight_bg,"panel_lightstrip");
        DeviceInfo deviceInfo4 = creatLogo(R.drawable.selecte_toplight_bg,"panel_chandelier");
        DeviceInfo deviceInfo5 = creatLogo(R.drawable.selecte_spotlight_bg,"panel_spotlight");
        logos.add(deviceInfo1);
        logos.add(deviceInfo2);
        logos.add(deviceInfo3);
        logos.add(deviceInfo4);
        logos.add(deviceInfo5);
        logoAdapter.update(logos);
    }

    /**
     * Pairs a selector drawable with the name that is stored in devPictureName.
     */
    private DeviceInfo creatLogo(int res,String sName){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.resDrawableId = res;
        deviceInfo.resStringId = sName;
        return deviceInfo;
    }

    /**
     * Any icon pick marks the device as enabled; the chosen deviceInfo itself is read later
     * through getCheckIcon.
     */
    @Override
    public void back(DeviceInfo deviceInfo) {
        device.isEnabled = 1;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 装配修改后的device对象
     */
    public Device builderDevice(){
        // Returns null if setDevice was never called.
        if (device == null)
            return null;
        // logoAdapter exists only after onCreateView, so the else branch fills in defaults for a
        // fragment whose view was never built; for example, position 2 yields the name "三路面板2".
        if(logoAdapter!=null){
            device.devPictureName = logoAdapter.getCheckIcon().resStringId;
            device.devName = etDeviceName.getText().toString();
            // This overrides the flag set by edits: it is 0 only when the name contains "零火线面板",
            // otherwise 1.
            device.isEnabled = device.devName.contains("零火线面板") ? 0 : 1;
        }else{
            device.devName = "三路面板" + position;
            device.devPictureName = "panel_defaultlight";
            device.isEnabled = 0;
        }
        return device;
    }
}
