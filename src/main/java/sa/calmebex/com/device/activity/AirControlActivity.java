/*
 * Air conditioner remote screen. After the views are bound it sets the title, attaches press
 * listeners to the two temperature buttons, and starts a background database lookup. That lookup
 * then hands off to the UI thread, where Remote_obj builds a code set from the model and state
 * array and the results are logged. Pressing either temperature button swaps the shared background
 * to a pressed variant until release.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tasogo.RemoteLib.Remote_obj;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.CustomImageView;
import sa.calmebex.com.utils.DBUtil;

@EActivity(R.layout.activity_air_control)
public class AirControlActivity extends Activity implements CustomImageView.isPressed {

    @ViewById
    TextView tvHomeName;
    @ViewById
    CustomImageView ivTempAdd, ivTempDec;
    @ViewById
    RelativeLayout rlVolBg;


    /**
     * State array and model string passed to Creat_air_code. The model is parsed with
     * Integer.valueOf, so the leading zeros are dropped and "00209" becomes 209.
     */
    int[] init_array = new int[]{0, 0, 8, 0, 1};
    String get_air_model = "00209";
    private Remote_obj  test_jar;

    @AfterViews
    void initData() {

        tvHomeName.setText("智能空调");
        ivTempAdd.setPressListener(this);
        ivTempDec.setPressListener(this);
        getDBData();

    }

    @Background
    void getDBData() {
        DBUtil.singleDevice(DBUtil.createDatabase(this), "device.devId");

        getDeviceData();

    }

    @UiThread
    void getDeviceData() {
        test_jar = new Remote_obj();
        String[] get_air = test_jar.Creat_air_code(Integer.valueOf(get_air_model), 1, init_array);
        Log.d("Tag", "红外编码:" + get_air[0]);
        Log.d("Tag", "电源:" + get_air[1]);
        Log.d("Tag", "模式:" + get_air[2]);
        Log.d("Tag", "温度:" + get_air[3]);
        Log.d("Tag", "风速:" + get_air[4]);
        Log.d("Tag", "风向:" + get_air[5]);
        Log.d("Tag", "电源模式:" + get_air[6]);
        String s = get_air[0];
        test_jar.Encode_str("44DA6540646464FC1A100000FF0CF3");


    }


    @Override
    public void isPressed(View view, boolean isPressed) {
        // The view id picks which side is highlighted; releasing either button restores the plain
        // background.
        switch (view.getId()) {
            case R.id.ivTempAdd:
                rlVolBg.setBackgroundResource(isPressed ? R.drawable.tv_control_vol_left : R.drawable.tv_control_vol);
                break;
            case R.id.ivTempDec:
                rlVolBg.setBackgroundResource(isPressed ? R.drawable.tv_control_vol_right : R.drawable.tv_control_vol);
                break;
        }
    }

    @Click
    void ivMsg() {

            finish();

    }
    @Click
    void dbSwitch() {


    }
    @Click
    void acModel() {


    }
    @Click
    void acSpeed() {


    }
    @Click
    void acFlap() {


    }

    @Click
    void ivTempDec() {


    }

    @Click
    void ivTempAdd() {

    }

    public void onClick() {

    }

}
