/*
 * Stacks an image over a background layout, both inflated from one layout and taken from XML
 * attributes. The constructor reads the resource ids into fields. onFinishInflate finds the two
 * children and applies any id that is not zero. callOnClick presses both layers around the
 * listener call, and hasOnClickListeners always returns true.
 */
package sa.calmebex.com.device.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import sa.calmebex.com.R;

/**
 * 双层叠加的背景view
 */
public class DoubleBgView extends RelativeLayout {

    private RelativeLayout rlDouble;
    private ImageView ivDouble;

    private int rlResBg;
    private int ivResBg;

    public DoubleBgView(Context context){
        this(context,null);
    }

    public DoubleBgView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public DoubleBgView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        // Attaching to this view makes the layout's children findable from onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.layout_double,this,true);

        // Index 1 is the layout background and index 0 the image; a missing attribute reads as 0
        // and is skipped.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DoubleRes);
        rlResBg = ta.getResourceId(1,0);
        ivResBg = ta.getResourceId(0,0);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();

        rlDouble = findViewById(R.id.rlDouble);
        ivDouble = findViewById(R.id.ivDouble);

        if(rlResBg != 0){
            rlDouble.setBackgroundResource(rlResBg);
        }
        if(ivResBg != 0){
            ivDouble.setImageResource(ivResBg);
        }

    }

    /**
     * Needs ivDouble, which is set only in onFinishInflate.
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
        // Marks both layers pressed while the click runs, then clears them.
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
