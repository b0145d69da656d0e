/*
 * Builds a volume control whose shared background and label react to presses on two image buttons.
 * The constructors chain down to the three-argument form, which inflates layout_tv_vol directly
 * into this view. onFinishInflate then finds the children and installs press listeners that swap
 * the background drawable and the label colour.
 */
package sa.calmebex.com.device.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sa.calmebex.com.R;

public class VOLBgView extends RelativeLayout {

    private RelativeLayout rlVOLbg;
    private CustomImageView ivVolAdd;
    private CustomImageView ivVolDec;
    private TextView tvVOLDes;

    public VOLBgView(Context context) {
        this(context, null);
    }

    public VOLBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VOLBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_tv_vol, this, true);
    }

    /**
     * Android calls this after XML inflation, so the press listeners are wired only when this view
     * is declared in a layout. An instance created with new in code keeps its child fields
     * unbound.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rlVOLbg = (RelativeLayout) findViewById(R.id.rlVolBg);
        ivVolAdd = (CustomImageView) findViewById(R.id.ivVolAdd);
        ivVolDec = (CustomImageView) findViewById(R.id.ivVolDec);
        tvVOLDes = (TextView) findViewById(R.id.tvVOLDes);

        ivVolAdd.setPressListener(new CustomImageView.isPressed() {
            @Override
            public void isPressed(View view, boolean isPress) {
                // Pressing the add button shows the left-side background and white text, and
                // releasing restores the plain background and the #bdbdbd label. Both buttons
                // write to the same two views, so the latest press event decides how they look.
                rlVOLbg.setBackgroundResource(isPress ? R.drawable.tv_control_vol_left : R.drawable.tv_control_vol);
                tvVOLDes.setTextColor(isPress ? Color.WHITE : Color.parseColor("#bdbdbd"));
            }
        });

        ivVolDec.setPressListener(new CustomImageView.isPressed() {
            @Override
            public void isPressed(View view, boolean isPress) {
                // The decrease button works like the add button but uses the right-side drawable.
                rlVOLbg.setBackgroundResource(isPress ? R.drawable.tv_control_vol_right : R.drawable.tv_control_vol);
                tvVOLDes.setTextColor(isPress ? Color.WHITE : Color.parseColor("#bdbdbd"));
            }
        });
    }
}
