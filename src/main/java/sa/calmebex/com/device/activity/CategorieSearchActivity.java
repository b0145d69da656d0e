/*
 * One click handler maps the tapped category row to a number and opens AddDeviceProcessActivity_
 * with that number; the back icon only leaves the screen.
 */
package sa.calmebex.com.device.activity;

import android.view.View;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;

@EActivity(R.layout.activity_category)
public class CategorieSearchActivity extends BaseActivity {

    /**
     * Kept between clicks; 0 is both the initial value and the code for the curtain row.
     */
    private int deviceCategory = 0;

    @Click(value = {R.id.rlPanel, R.id.rlCurtain, R.id.rlCamera, R.id.rlDoor, R.id.rlInfrared, R.id.rlOther
            , R.id.ivMsg})
    void jumper(View view) {
        // Example: tapping rlCamera sets 2, so AddDeviceProcessActivity_ starts with category 2.
        // Tapping ivMsg leaves the value unchanged and starts nothing.
        final int id = view.getId();
        switch (id) {
            case R.id.rlPanel: {
                deviceCategory = 1;
                break;
            }
            case R.id.rlCurtain: {
                deviceCategory = 0;
                break;
            }
            case R.id.rlCamera: {
                deviceCategory = 2;
                break;
            }
            case R.id.rlDoor: {
                deviceCategory = 3;
                break;
            }
            case R.id.rlInfrared: {
                deviceCategory = 4;
                break;
            }
            case R.id.rlOther: {
                deviceCategory = 5;
                break;
            }
            case R.id.ivMsg: {
                onBackPressed();
                break;
            }
            default:
                break;
        }
        // the back button only leaves the screen
        if (id!= R.id.ivMsg) {
            AddDeviceProcessActivity_.intent(this).category(deviceCategory).start();
        }
    }

}
