/*
 * The six entries live in one String array, where null means an empty box. setTempPassWord and key
 * presses write the array, getPassword reads it, and each change calls invalidate so onDraw
 * repaints the boxes from it. A tap focuses the view and asks for the keyboard, and
 * onCreateInputConnection requests a numeric password keyboard. onKeyDown turns digit and delete
 * keys into changes to the array. The view's width is split into six equal boxes.
 */
package sa.calmebex.com.device.widget.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * 六位密码输入框
 * Six boxes, one digit each, typed on the number keyboard or filled by setTempPassWord. With the
 * cipher on, a filled box shows a dot instead of its digit.
 */
public class PasswordView extends View {

    private static final int COUNT = 6;

    /**
     * Typing fills boxes from the left without gaps, but setTempPassWord can leave gaps, which
     * getPassword skips: {"1", null, "3"} reads back as "13".
     */
    private String[] passwords = new String[COUNT];
    private boolean cipherEnable;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#bdbdbd"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * true hides the digits behind dots.
     */
    public void setCipherEnable(boolean cipherEnable) {
        this.cipherEnable = cipherEnable;
        invalidate();
    }

    /**
     * Fills the boxes from the array, one entry per box; null entries and boxes past the array stay
     * empty.
     */
    public void setTempPassWord(String[] pws) {
        // A fresh array replaces the old one, so boxes past pws.length are cleared rather than
        // keeping earlier digits; a null pws throws at pws.length.
        passwords = new String[COUNT];
        // Entries past the sixth are ignored, so an eight-entry array fills the boxes from its
        // first six.
        for (int i = 0; i < COUNT && i < pws.length; i++) {
            passwords[i] = pws[i];
        }
        invalidate();
    }

    /**
     * The filled boxes' digits in order, e.g. "123456"; "" when nothing is entered.
     */
    public String getPassword() {
        StringBuilder builder = new StringBuilder();
        for (String pw : passwords) {
            if (pw != null) {
                builder.append(pw);
            }
        }
        return builder.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec in any mode. For example, a 360px width without a fixed
        // height makes the view 60px tall, with six 60×60 boxes.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square boxes when the height is not fixed by the layout.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width / COUNT;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float boxWidth = (float) getWidth() / COUNT;
        // Insetting by half the stroke keeps each border inside the view; at density 2 the stroke
        // is 2px, so every box is inset 1px.
        float inset = borderPaint.getStrokeWidth() / 2;
        for (int i = 0; i < COUNT; i++) {
            box.set(i * boxWidth + inset, inset, (i + 1) * boxWidth - inset, getHeight() - inset);
            canvas.drawRect(box, borderPaint);
            if (passwords[i] == null) {
                continue;
            }
            if (cipherEnable) {
                // The dot's radius is a tenth of the box width, so 60px boxes get 6px dots.
                canvas.drawCircle(box.centerX(), box.centerY(), boxWidth / 10, textPaint);
            } else {
                // drawText's y is the baseline, so shifting by half of descent plus ascent centres
                // the glyph on the box's middle.
                float baseline = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(passwords[i], box.centerX(), baseline, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Focus and the keyboard are requested only on release, and returning true for every
        // action keeps the rest of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting itself as a text editor lets the input method attach to this view and show a
        // keyboard for it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // A non-full-editor BaseInputConnection holds no text of its own, so committed digits
        // reach onKeyDown as key events.
        return new BaseInputConnection(this, false);
    }

    /**
     * A digit fills the first empty box; delete clears the last filled one.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            for (int i = 0; i < COUNT; i++) {
                if (passwords[i] == null) {
                    // The key code's distance from KEYCODE_0 gives the digit, so KEYCODE_7 stores
                    // "7"; once all six boxes are full, further digits are dropped but still
                    // reported as handled.
                    passwords[i] = String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                    invalidate();
                    break;
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Scanning from the end clears the rightmost filled box; when every box is empty the
            // key is still consumed.
            for (int i = COUNT - 1; i >= 0; i--) {
                if (passwords[i] != null) {
                    passwords[i] = null;
                    invalidate();
                    break;
                }
            }
            return true;
        }
        // Other keys, such as back, keep the View's default handling.
        return super.onKeyDown(keyCode, event);
    }
}
