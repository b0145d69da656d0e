/*
 * Hides the soft keyboard of an activity's window.
 */
package sa.calmebex.com.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class Keyborad {

    /**
     * 隐藏Activity当前窗口的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token names the activity's window, so the keyboard is hidden whichever
        // view in it has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
