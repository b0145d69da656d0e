/*
 * Edits one panel device's name and light icon, and the caller reads the result back through
 * builderDevice. setDevice must be called before the view is created, because initData reads
 * devName and devPictureName right away. The icon grid shows five logos in five columns. The logo
 * whose string id matches devPictureName starts selected, and the first one is selected otherwise.
 * Typing a name or picking an icon sets isEnabled to 1, and builderDevice writes the chosen icon
 * id and name back into the same device object.
 */
package sa.calmebex.com.device.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.adapter.DevicePanelLogoAdapter;
import sa.calmebex.com.device.bean.DeviceInfo;
import sa.calmebex.com.net.netty.bean.Device;

public class PanelEditFragment extends LazyFragment implements DevicePanelLogoAdapter.ResBack
{

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState)
    {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_edit_panel);
        rlPanelLogo = (RecyclerView) findViewById(R.id.rlPanelLogo);
        etDeviceName = (EditText) findViewById(R.id.etPanelName);
        ivPanel = (ImageView) findViewById(R.id.ivPanel);
        logoAdapter = new DevicePanelLogoAdapter(getActivity(), this);
        GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(), 5);
        rlPanelLogo.setLayoutManager(layoutManager1);
        rlPanelLogo.setAdapter(logoAdapter);
        initLightLogo();
        // The listener is added before initData, so the setText there also sets isEnabled to 1;
        // builderDevice later recomputes the flag from the name.
        etDeviceName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                device.isEnabled = 1;
            }
        });
        initData();
    }

    private void initData()
    {
        etDeviceName.setText(device.devName);
        // Puts the cursor at the end of the name; a null devName throws here.
        etDeviceName.setSelection(device.devName.length());

        // String ids are collected in logo order so that indexOf gives the matching logos index.
        // For example, panel_lightstrip selects index 2, while an unknown or null devPictureName
        // selects index 0.
        List<String> integers = new ArrayList<>();
        for (int i = 0; i < logos.size(); i++)
        {
            integers.add(logos.get(i).resStringId);
        }
        if (integers.contains(device.devPictureName))
        {
            logos.get(integers.indexOf(device.devPictureName)).setSelected(true);
        } else
        {
            logos.get(0).setSelected(true);
        }

        logoAdapter.update(logos);
    }

    /**
     * Panel slot index, read by updatePanelImage and by the default name in builderDevice.
     */
    private int position;

    public static final String INTENT_INT_POSITION = "intent_int_position";

    public void setDevice(Device device)
    {
        this.device = device;
    }

    private Device device;

    public static final String INTENT_INT_DEVICE = "device";

    public void setDevicePositon(int position)
    {
        this.position = position;
    }


    private void updatePanelImage()
    {
        switch (position)
        {
            case 0:
                if (TextUtils.equals("1", device.devType_id))
                {
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_one).into(ivPanel);
                } else if (TextUtils.equals("2", device.devType_id))
                {
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_two_1).into(ivPanel);
                } else
                {
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_three_1).into(ivPanel);
                }
                // fall through
            case 1:
                if (TextUtils.equals("2", device.devType_id))
                {
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_two_2).into(ivPanel);
                } else
                {
                    Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_three_2).into(ivPanel);
                }
                // fall through
            case 2:
                Glide.with(MyApp.getInstance().getGlobalContext()).load(R.mipmap.icon_panel_three_3).into(ivPanel);
                break;
        }
    }

    @Override
    protected void onDestroyViewLazy()
    {
        super.onDestroyViewLazy();
    }

    private List<DeviceInfo> logos;

    private DevicePanelLogoAdapter logoAdapter;

    private RecyclerView rlPanelLogo;

    private EditText etDeviceName;

    private ImageView ivPanel;

    private void initLightLogo()
    {
        // The order here fixes the logo indexes, so index 0, panel_defaultlight, is the fallback
        // selection in initData.
        logos = new ArrayList<>();
        logos.add(creatLogo(R.drawable.selecte_deualtlight_bg, "panel_defaultlight"));
        logos.add(creatLogo(R.drawable.selecte_bedlight_bg, "panel_tablelamp"));
        logos.add(creatLogo(R.drawable.selecte_striplight_bg, "panel_lightstrip"));
        logos.add(creatLogo(R.drawable.selecte_toplight_bg, "panel_chandelier"));
        logos.add(creatLogo(R.drawable.selecte_spotlight_bg, "panel_spotlight"));
        logoAdapter.update(logos);
    }

    private DeviceInfo creatLogo(int resDrawableId, String resStringId)
    {
        // The string id is the value later stored in devPictureName; the drawable is what the grid
        // shows.
        DeviceInfo info = new DeviceInfo();
        info.resDrawableId = resDrawableId;
        info.resStringId = resStringId;
        return info;
    }


    @Override
    public void back(DeviceInfo info)
    {
        // Picking any logo only marks the device as changed; the chosen logo is read later through
        // getCheckIcon.
        device.isEnabled = 1;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Returns null when no device was set. With a view, it takes the checked icon id and the typed
     * name, and sets isEnabled to 0 only when the name contains 零火线面板. Without a view, it fills
     * defaults instead: position 2, for example, gives the name 三路面板2, icon panel_defaultlight and
     * isEnabled 0.
     */
    public Device builderDevice()
    {
        if (device == null)
            return null;
        if (logoAdapter != null)
        {
            device.devPictureName = logoAdapter.getCheckIcon().resStringId;
            device.devName = etDeviceName.getText().toString();
            device.isEnabled = device.devName.contains("零火线面板") ? 0 : 1;
        } else
        {
            device.devName = "三路面板" + position;
            device.devPictureName = "panel_defaultlight";
            device.isEnabled = 0;
        }
        return device;
    }
}
