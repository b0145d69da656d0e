/*
 * Shows two stacked layers, a background layout and an image, plus a caption, all inflated from
 * one layout and filled from XML attributes. The constructor only reads the attribute values into
 * fields. onFinishInflate then looks up the child views and applies those values, so the children
 * are reachable only after inflation finishes. callOnClick presses both layers while the listener
 * runs, and hasOnClickListeners always returns true.
 */
package sa.calmebex.com.device.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sa.calmebex.com.R;

/**
 * 双层叠加的背景view
 */
public class AirControlView extends RelativeLayout {

    private RelativeLayout rlDouble;
    private ImageView ivDouble;
    private TextView tvDes;

    private int rlResBg;
    private int ivResBg;
    private String tvRes;

    public AirControlView(Context context){
        this(context,null);
    }

    public AirControlView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public AirControlView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // Attaching to this view makes the inflated children its own, so findViewById in
        // onFinishInflate can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_air_control,this,true);

        // Index 1 is the layout background, 0 the image and 2 the caption; a missing id reads as 0
        // and is skipped later, and a missing caption reads as null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AirRes);
        rlResBg = ta.getResourceId(1,0);
        ivResBg = ta.getResourceId(0,0);
        tvRes = ta.getString(2);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();

        rlDouble = findViewById(R.id.rlDouble);
        ivDouble = findViewById(R.id.ivDouble);
        tvDes = findViewById(R.id.tvAirControlDes);

        if(rlResBg != 0){
            rlDouble.setBackgroundResource(rlResBg);
        }
        if(ivResBg != 0){
            ivDouble.setImageResource(ivResBg);
        }
        if(!TextUtils.isEmpty(tvRes)){
            tvDes.setText(tvRes);
        }

    }

    /**
     * Uses ivDouble directly, so it must be called only after onFinishInflate has set that field.
     */
    public void setIvResBg(int ivResBg){
        ivDouble.setImageResource(ivResBg);
    }


    @Override
    public boolean performClick(){
        return super.performClick();
    }

    @Override
    public boolean isPressed(){
        return super.isPressed();
    }

    @Override
    public boolean callOnClick(){
        // Marks both inner layers pressed while the click runs, then clears them.
        ivDouble.setPressed(true);
        rlDouble.setPressed(true);
        boolean handled = super.callOnClick();
        ivDouble.setPressed(false);
        rlDouble.setPressed(false);
        return handled;
    }

    @Override
    public boolean hasOnClickListeners(){
        return true;
    }
}
