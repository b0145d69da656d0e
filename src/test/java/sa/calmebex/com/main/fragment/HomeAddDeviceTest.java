package sa.calmebex.com.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.device.activity.AddDeviceActivity_;
import sa.calmebex.com.device.activity.AddDeviceProcessActivity_;
import sa.calmebex.com.main.activity.MainActivity_;

/**
 * The home tab's add menu: 添加设备 opens the category screen, and a category there opens the
 * pairing screen for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAddDeviceTest extends AppTestBase {

    @Test
    public void addingADeviceOpensTheCategoriesThenThePairingScreen() throws Exception {
        signIn();
        bindGateway();
        useWifi();
        MainActivity_ main = open(MainActivity_.class, new Intent());
        waitFor("the gateway's devices", () -> holder.getDevices().size() > 0);

        main.findViewById(R.id.ivAddDevice).performClick();
        PopupWindow menu = shadowOf(MyApp.getInstance()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.popTvAddDevice).performClick();
        assertFalse(menu.isShowing());
        AddDeviceActivity_ categories = (AddDeviceActivity_) next(main);

        View curtain = shown(categories.getWindow().getDecorView(), "窗帘电机");
        ((View) curtain.getParent()).findViewById(R.id.ivDevice).performClick();
        AddDeviceProcessActivity_ pairing = (AddDeviceProcessActivity_) next(categories);
        assertEquals(9, pairing.getIntent().getIntExtra("category", -1));
    }

    /**
     * The category label with this text on the page in view.
     */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
