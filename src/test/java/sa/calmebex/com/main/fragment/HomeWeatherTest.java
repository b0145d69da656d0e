/*
 * Opening the main screen makes its home tab request the location permission, and answerPermission
 * replies by calling Activity's dispatchRequestPermissionsResult through reflection, with the
 * extras the system's reply carries. A denial must leave a tip and a toast saying the location
 * can't be had. A tap on the weather panel asks again; the permission is then granted on the
 * application shadow and answered as granted, and the test waits for the weather tip before
 * checking the city and the temperature labels.
 */
package sa.calmebex.com.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.MyApp;
import sa.calmebex.com.R;
import sa.calmebex.com.main.activity.MainActivity_;

/**
 * The weather panel of the home tab: without the location permission it says so; a tap asks
 * again, and once granted the location's city goes to the backend's getWeather and its answer is
 * shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWeatherTest extends AppTestBase {

    @Test
    public void showsTheWeatherOfTheCityOnceLocationIsAllowed() throws Exception {
        signIn();
        final MainActivity_ main = open(MainActivity_.class, new Intent());
        answerPermission(main, PackageManager.PERMISSION_DENIED);
        final TextView tip = main.findViewById(R.id.tvWeatherTip);
        assertEquals("无法获取当前位置，请检查定位权限！", tip.getText().toString());
        assertEquals("获取位置权限失败，请手动开启", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.rlWeather).performClick();
        // Granted before answering, so a later permission check also sees it; the result array
        // alone changes no permission state.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answerPermission(main, PackageManager.PERMISSION_GRANTED);
        waitFor("the weather", () -> "天气闷热，注意防暑".equals(tip.getText().toString()));
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("29°多云", ((TextView) main.findViewById(R.id.tvTempAndState)).getText().toString());
    }

    /**
     * The system's answer to the tab's last permission request, delivered as the system does.
     */
    private static void answerPermission(MainActivity_ main, int result) {
        // The last request must name the fine-location permission first.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The reply intent carries the requested names and one result per name under the extra
        // keys the activity reads.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // dispatchRequestPermissionsResult is not public, so it is called through
        // ReflectionHelpers with the request's own code; it passes the result on to
        // onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
        // Idling runs the UI work queued by the answer before the labels are checked.
        idle();
    }
}
