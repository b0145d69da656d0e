/*
 * Displays the items of InfraredDeviceLogoAdapter in a two-column grid spaced by InfraredSpace,
 * under the add-device-logo title string, with all setup done once the annotated views are bound.
 */
package sa.calmebex.com.device.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.adapter.InfraredDeviceLogoAdapter;
import sa.calmebex.com.device.widget.InfraredSpace;

@EActivity(R.layout.activity_add_device_logo)
public class InfraredAddLogoActivity extends BaseActivity {
    @ViewById
    RecyclerView rlvDeviceLogo;
    @ViewById
    TextView tvHomeName;
    private InfraredDeviceLogoAdapter adapter;

    @AfterViews
    void init() {
        tvHomeName.setText(R.string.string_add_device_logo);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rlvDeviceLogo.setLayoutManager(manager);
        rlvDeviceLogo.addItemDecoration(new InfraredSpace(this));
        // The adapter is constructed with no data or context here, so any rows it shows come from
        // the adapter itself.
        adapter = new InfraredDeviceLogoAdapter();
        rlvDeviceLogo.setAdapter(adapter);
    }
}
