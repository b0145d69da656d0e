/*
 * Starts the older door screens without connecting to a gateway and checks their menus, dialogs
 * and navigation. In the user screen each menu row is clicked in turn, and the screen it opens is
 * recorded as its class name plus its tvHomeName title, so one assertion checks both. The family
 * screen's QR dialog is checked by decoding its bitmap back to text through decode. Screens that
 * are only started, not created, are checked through the next started intent's component.
 */
package sa.calmebex.com.device.door;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.device.door.activity.BadgeDetailActivity_;
import sa.calmebex.com.device.door.activity.FingerprintActivity_;
import sa.calmebex.com.device.door.activity.SelectCardUserActivity_;
import sa.calmebex.com.device.door.activity.UnKnownActivity_;
import sa.calmebex.com.device.door.activity.UnUserDetailActivity_;
import sa.calmebex.com.device.door.activity.UserManagerActivity_;

/**
 * The older door screens, started: the user menu opens fingerprints, cards, temporary passwords
 * and family members; the family screen's add button shows its QR code and a member opens the
 * ways to open; the unknown-user and card screens show their (empty) lists.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDoorScreensTest extends AppTestBase {

    @Test
    public void openAndShowTheirLists() throws Exception {
        Activity users = open(UserManagerActivity_.class, null);
        RecyclerView menu = users.findViewById(R.id.rlvUsers);
        // The menu has four rows in this order: fingerprints, cards, temporary passwords and
        // family members.
        assertEquals(4, menu.getChildCount());
        String[] opened = new String[4];
        Activity[] screens = new Activity[4];
        // Every row is clicked from the same user screen, so next(users) is called once per click,
        // and each screen is kept for the checks below.
        for (int i = 0; i < 4; i++) {
            menu.getChildAt(i).performClick();
            screens[i] = next(users);
            opened[i] = screens[i].getClass().getSimpleName() + " " + ((TextView) screens[i].findViewById(R.id.tvHomeName)).getText();
        }
        assertEquals("FingerprintActivity_ 指纹", opened[0]);
        assertEquals("BadgeActivity_ 门卡", opened[1]);
        assertEquals("TempPwActivity_ 临时密码", opened[2]);
        assertEquals("FamilyMemberActivity_ 家庭成员", opened[3]);
        // The first three screens start with empty lists; the family screen is checked on its own
        // further down.
        assertEquals(0, ((RecyclerView) screens[0].findViewById(R.id.rlvUnKnownUser)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) screens[1].findViewById(R.id.rlvKnownUser)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) screens[2].findViewById(R.id.rlvOpenTime)).getAdapter().getItemCount());

        // On the fingerprint screen, add user shows the naming dialog, and look-all starts
        // UnKnownActivity, which is checked by its intent without creating it.
        screens[0].findViewById(R.id.btAddUser).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.rlSetUserName).getVisibility());
        screens[0].findViewById(R.id.tvLookAll).performClick();
        assertEquals(UnKnownActivity_.class.getName(), shadowOf(screens[0]).getNextStartedActivity().getComponent().getClassName());

        Activity family = screens[3];
        RecyclerView members = family.findViewById(R.id.rlvFamilyMember);
        // With no gateway data, the family list still shows six rows.
        assertEquals(6, members.getChildCount());
        family.findViewById(R.id.btAddMember).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        // The dialog's image is decoded, and its text must match the code's expected content.
        assertEquals("https://www.baidu.com", decode(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap()));
        members.getChildAt(0).performClick();
        Activity ways = next(family);
        RecyclerView wayList = ways.findViewById(R.id.rlvMemberStyle);
        // A member offers two ways to open, and the first of them starts the fingerprint screen.
        assertEquals(2, wayList.getChildCount());
        wayList.getChildAt(0).performClick();
        assertEquals(FingerprintActivity_.class.getName(), shadowOf(ways).getNextStartedActivity().getComponent().getClassName());

        Activity unknown = open(UnKnownActivity_.class, null);
        assertEquals("清空", ((TextView) unknown.findViewById(R.id.tvTitleRight)).getText().toString());
        // These screens are opened directly: the unknown-user screen shows its right title button,
        // the user detail screen has six name rows, and the record and user lists are empty.
        assertEquals(6, ((RecyclerView) open(UnUserDetailActivity_.class, null).findViewById(R.id.rlvUserNames)).getChildCount());
        assertEquals(0, ((RecyclerView) open(BadgeDetailActivity_.class, null).findViewById(R.id.rlvOpenRecord)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) open(SelectCardUserActivity_.class, null).findViewById(R.id.rlvOpenUsers)).getAdapter().getItemCount());
    }

    /**
     * Copies the bitmap's ARGB pixels into one row-major array of width times height entries,
     * which RGBLuminanceSource turns into grey levels. HybridBinarizer then thresholds them, and
     * QRCodeReader returns the encoded text or throws if it finds no code.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
