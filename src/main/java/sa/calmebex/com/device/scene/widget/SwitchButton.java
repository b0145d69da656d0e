package sa.calmebex.com.device.scene.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.concurrent.atomic.AtomicInteger;

import sa.calmebex.com.R;

/**
 * A RadioGroup that builds its own row of RadioButtons from styled attributes. Only the first
 * button rounds its left corners and only the last its right ones. Neighbours overlap by the
 * stroke width, so each shared border is drawn once.
 */
@SuppressLint("Recycle")
public class SwitchButton extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    /**
     * Source of generated RadioButton ids
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private static final int EX = 5;

    /**
     * RadioButton state is checked
     */
    private final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    /**
     * RadioButton state is unchecked
     */
    private final int[] UNCHECKED_STATE = new int[]{-android.R.attr.state_checked};

    /**
     * Also the lower bound, because setSwitchCount raises any smaller count to 2.
     */
    private final static int DEFAULT_SWITCH_COUNT = 2;

    /**
     * RadioButtons content
     */
    private CharSequence[] mTexts;

    /**
     * Default check button position
     */
    private int mCurrentPosition;

    /**
     * RadioButton count
     */
    private int switchCount;

    /**
     * SwitchButton's height
     */
    private int mParentHeight;

    /**
     * SwitchButton's width
     */
    private int mParentWidth;

    /**
     * RadioButton's text color
     */
    private ColorStateList mTextColor;

    /**
     * The radius of the conner
     */
    private float cornerRadius;

    /**
     * RadioButton checked background
     */
    private int checkedColor;

    /**
     * RadioButton unchecked background
     */
    private int unCheckedColor;

    /**
     * The color of stroke between RadioButtons
     */
    private int strokeColor;

    /**
     * The Stroke width of RadioButton
     */
    private int strokeWidth;

    /**
     * RadioButton's state drawable collection
     */
    private SparseArray<StateListDrawable> mStateDrawables;

    /**
     * Created RadioButtons by position
     */
    private SparseArray<RadioButton> mRadioArrays;

    /**
     * RadioButton button drawables by position
     */
    private SparseArray<Drawable> mButtonDrawables;

    /**
     * The callback of switch state change
     */
    private OnChangeListener changeListener;

    /**
     * Generated RadioButton ids by position
     */
    private SparseIntArray mSparseIds;

    /**
     * RadioButton's text size in pixels
     */
    private float textSize;

    /**
     * RadioButton style resource
     */
    private int mRadioStyle;

    /**
     * Set once the window has gained focus
     */
    private boolean isMeasure;

    /**
     * Without attributes no buttons are built here. switchCount stays 0 until setSwitchCount or
     * setTextArray plus notifyDataSetChange give it a value.
     */
    public SwitchButton(Context context) {
        super(context, null);
    }

    /**
     * Reads the attributes, then builds the buttons at once. With no width attribute, initUI
     * builds nothing, so notifyDataSetChange must be called after a width is known.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is orientation, the first entry of this array, with HORIZONTAL when the
        // attribute is absent.
        TypedArray parentArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation, android.R.attr.layout_height});
        //set the layout orientation
        this.setOrientation(parentArray.getInt(0, HORIZONTAL));
        parentArray.recycle();

        //assign attributes to variable
        TypedArray mAttributes = context.obtainStyledAttributes(attrs, R.styleable.switchButton);

        //set the SwitchButton height
        mParentHeight = (int) mAttributes.getDimension(3, 0);

        //set the SwitchButton width
        mParentWidth = (int) mAttributes.getDimension(2, 0);

        //set the TextColor
        setTextColor(mAttributes.getColorStateList(1));

        //set the textArray
        setTextArray(mAttributes.getTextArray(10));

        //set the switch count
        setSwitchCount(mAttributes.getInteger(9, DEFAULT_SWITCH_COUNT));

        //set the RadioButton style
        setSwitchStyle(mAttributes.getResourceId(5, 0));

        //set the corner radius
        setCornerRadius(mAttributes.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())));

        //set the checked radio button background
        setCheckedColor(mAttributes.getColor(6, Color.GREEN));

        //set the unchecked radio button background
        setUnCheckedColor(mAttributes.getColor(11, Color.WHITE));

        //set the radio button stroke color
        setStrokeColor(mAttributes.getColor(7, Color.GREEN));

        //set the radio button stroke width
        setStrokeWidth((int) mAttributes.getDimension(8, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));

        //set the radio button text size
        setTextSize(mAttributes.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));

        mAttributes.recycle();

        //set check change listener
        setOnCheckedChangeListener(this);

        //resources initialization
        initUI(context);
    }

    /**
     * Creates or reuses one RadioButton per position and adds them in position order. Throws when
     * a text array is set whose length differs from switchCount.
     */
    @SuppressLint("NewApi")
    private void initUI(Context context) {
        if (mTexts != null && mTexts.length != switchCount) {
            throw new IllegalArgumentException("The textArray's length must equal to the switchCount");
        }

        // The per-button width is derived from the parent width, so with no width nothing can be
        // sized yet.
        if (mParentWidth == 0) return;


        ColorDrawable noneDrawable = new ColorDrawable();
        // Two or fewer buttons each get width/(count+1), and more get width/count. Weight 1 then
        // shares out the rest, e.g. width 300 with 2 buttons starts each at 100.
        LayoutParams normalParam = new LayoutParams(mParentWidth / (switchCount <= 2 ? switchCount + 1 : switchCount), mParentHeight, 1f);

        // Separate params for the first button, so the negative left margin set on normalParam in
        // the loop never shifts it.
        LayoutParams checkedParam = new LayoutParams(mParentWidth / (switchCount <= 2 ? switchCount + 1 : switchCount), mParentHeight, 1f);

        for (int i = 0; i < switchCount; i++) {
            if (mRadioArrays == null) {
                mRadioArrays = new SparseArray<>();
            }

            //using custom RadioButton instead of default RadioButton
            RadioButton radio = mRadioArrays.get(i, createRadioView());

            //overlap the RadioButton
            normalParam.leftMargin = i > 0 ? -strokeWidth : 0;

            radio.setLayoutParams(i == 0 ? checkedParam : normalParam);

            //button drawable
            radio.setButtonDrawable(mButtonDrawables != null ? mButtonDrawables.get(i, noneDrawable) : noneDrawable);

            //RadioButton background state selector
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground exists only from API 16; older versions take the same drawable
                // through setBackgroundDrawable.
                radio.setBackground(getStateDrawable(i));
            } else {
                radio.setBackgroundDrawable(getStateDrawable(i));
            }

            if (mTexts != null) radio.setText(mTexts[i]);

            // A negative id means the button has none yet, so it was just created. A reused button
            // keeps its id and is first detached, since addView rejects a child that already has a
            // parent.
            if (radio.getId() < 0) {
                int viewId = getViewId();

                if (mSparseIds == null) {
                    mSparseIds = new SparseIntArray();
                }

                // onCheckedChanged turns a checked id back into a position through this map.
                mSparseIds.put(i, viewId);
                radio.setId(viewId);
            } else {
                removeView(radio);
            }

            radio.setChecked(mCurrentPosition == i);

            // Adding at index i keeps the children in position order.
            addView(radio, i);

            mRadioArrays.put(i, radio);
        }
    }

    /**
     * RadioButton Background
     */
    private Drawable getStateDrawable(int index) {
        if (mStateDrawables == null) {
            mStateDrawables = new SparseArray<>();
        }
        StateListDrawable states = null;
        if (mStateDrawables.size() >= (index + 1)) {
            //an already cached drawable is always rebuilt
            states = null;
        } else {
            states = mStateDrawables.get(index);
        }

        if (states == null) {
            float cornerRadiusLeft = 0;
            float cornerRadiusRight = 0;

            // Left radii go to the first button only. The index != 0 test keeps it from also
            // taking the right radii that belong to the last button.
            if (index == 0) {
                cornerRadiusLeft = cornerRadius;
            }

            if (index != 0 && index == (this.switchCount - 1)) {
                cornerRadiusRight = cornerRadius;
            }

            // GradientDrawable radii are x/y pairs starting top-left and going clockwise:
            // top-left, top-right, bottom-right, bottom-left.
            float[] radii = new float[]{cornerRadiusLeft, cornerRadiusLeft, cornerRadiusRight, cornerRadiusRight, cornerRadiusRight, cornerRadiusRight, cornerRadiusLeft, cornerRadiusLeft};

            //create selected state background
            states = new StateListDrawable();
            GradientDrawable selectedDrawable = new GradientDrawable();
            selectedDrawable.setColor(checkedColor);
            selectedDrawable.setCornerRadii(radii);
            // StateListDrawable uses the first state set that matches, so checked and its negation
            // together cover every state.
            states.addState(CHECKED_STATE, selectedDrawable);

            //create unselected state background
            GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setColor(unCheckedColor);
            // Only the unchecked look has a stroke, which the negative margins overlap between
            // neighbours.
            normalDrawable.setStroke(strokeWidth, strokeColor);
            normalDrawable.setCornerRadii(radii);
            states.addState(UNCHECKED_STATE, normalDrawable);

            mStateDrawables.put(index, states);
        }
        return states;
    }

    private RadioButton createRadioView() {
        RadioButton mRrRadioButton = new RadioButton(getContext(), null, (mRadioStyle <= 0 ? android.R.attr.radioButtonStyle : 0), mRadioStyle);
        // Centring and end ellipsis are applied only when no style is set, so a given style keeps
        // its own gravity.
        if (mRadioStyle == 0) {
            mRrRadioButton.setGravity(Gravity.CENTER);
            mRrRadioButton.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (mTextColor != null) mRrRadioButton.setTextColor(mTextColor);

        // A size of 0 or less keeps whatever size the style gives.
        if (textSize > 0) mRrRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        return mRrRadioButton;
    }

    @Deprecated
    public void initialize() {
        notifyDataSetChange();
    }

    /**
     * Rebuilds every button. switchCount follows the text array's length whenever one is set, so
     * the length check in initUI passes.
     */
    public void notifyDataSetChange() {
        removeAllViews();
        switchCount = mTexts == null ? switchCount : mTexts.length;
        initUI(getContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!isMeasure) {
            // Latches to true on the first focus change and is never cleared.
            isMeasure = !isMeasure;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mParentWidth = MeasureSpec.getSize(widthMeasureSpec) - EX;
        mParentHeight = mParentHeight == 0 ? MeasureSpec.getSize(heightMeasureSpec) : mParentHeight;
    }

    /**
     * To call Listener Change
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only presses by the user are reported, so checks set in code (initUI,
        // setCheckedPosition) never reach the listener.
        if (changeListener != null && isArtificialPressed()) {
            // indexOfValue returns an array index, which equals the position because ids are
            // stored under keys 0 to n-1.
            changeListener.onChange(mSparseIds.indexOfValue(checkedId));
        }
    }

    /**
     * Whether one of the RadioButtons is pressed by the user
     */
    private boolean isArtificialPressed() {
        RadioButton button;
        for (int i = 0; i < switchCount; i++) {
            // A missing position falls back to a new, unattached button, which never reports
            // pressed.
            button = mRadioArrays.get(i, createRadioView());
            if (button.isPressed()) {
                return true;
            }
        }
        return false;
    }

    public void setCurrentPosition(int position) {
        // Only stores the position; it takes effect the next time the buttons are built.
        if (position >= 0 && position <= switchCount) {
            this.mCurrentPosition = position;
        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Sets each button's checked state directly, so the change listener is not called.
     */
    public void setCheckedPosition(int checkedPosition) {
        if (checkedPosition >= 0 && checkedPosition <= switchCount) {
            this.mCurrentPosition = checkedPosition;
            RadioButton button;
            for (int i = 0; i < switchCount; i++) {
                if (i == checkedPosition) {
                    button = mRadioArrays.get(i, createRadioView());
                    button.setChecked(true);
                } else {
                    button = mRadioArrays.get(i, createRadioView());
                    button.setChecked(false);
                }
            }
        }
    }


    public void setTextColor(ColorStateList textColor) {
        this.mTextColor = textColor;
    }

    /**
     * Set the type of radio button style
     */
    public void setSwitchStyle(int switchStyle) {
        this.mRadioStyle = switchStyle;
    }

    public void setTextArray(CharSequence[] textArray) {
        this.mTexts = textArray;
    }

    public int getSwitchCount() {
        return switchCount;
    }

    public void setParentWidth(int parentWidth) {
        this.mParentWidth = parentWidth;
    }

    public void setParentHeight(int parentHeight) {
        this.mParentHeight = parentHeight;
    }

    /**
     * Counts below 2 become 2. It also creates the drawable map that setSwitchButton writes into.
     */
    public void setSwitchCount(int SwitchCount) {
        this.switchCount = SwitchCount <2 ? 2:SwitchCount;
        if(mButtonDrawables == null)
            mButtonDrawables = new SparseArray<>();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setCheckedColor(int checkedColor) {
        this.checkedColor = checkedColor;
    }

    public void setUnCheckedColor(int unCheckedColor) {
        this.unCheckedColor = unCheckedColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }


    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * The map is created in setSwitchCount, so this must run after it. The drawable is applied on
     * the next build, and positions without one get an empty ColorDrawable.
     */
    public void setSwitchButton(int position, int resId) {
        mButtonDrawables.put(position, getResources().getDrawable(resId));
    }

    public void setOnChangeListener(OnChangeListener switchListener) {
        this.changeListener = switchListener;
    }

    /**
     * SwitchButton change callback
     */
    public interface OnChangeListener {
        public void onChange(int selectedPosition);
    }

    /**
     * Generate a value suitable for use in {@link #setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public int getViewId() {
        // Retries whenever another thread moved the counter between get and compareAndSet. Ids run
        // from 1 to 0x00FFFFFF and then wrap to 1.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }


}
