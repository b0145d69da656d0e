/*
 * Builds a full-height popup panel holding three tag lists whose entries come from string-array
 * resources, and can dim the hosting activity's window by animating its alpha. The constructor
 * inflates the layout and gives each TagFlowLayout its own adapter, then configures the popup
 * window itself. setWindowAlpa is left to callers: true fades the window to half alpha, false
 * brings it back to full.
 */
package sa.calmebex.com.message.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import sa.calmebex.com.R;
import sa.calmebex.com.message.widget.flowlayout.FlowLayout;
import sa.calmebex.com.message.widget.flowlayout.TagAdapter;
import sa.calmebex.com.message.widget.flowlayout.TagFlowLayout;

public class RightPopupWindows extends PopupWindow {
    /**
     * Holds the Activity passed to the constructor, so setWindowAlpa can cast it back to reach the
     * window.
     */
    private Context context;
    private View.OnClickListener myOnClick;
    private View mMenuView;
    private TagFlowLayout tflUser;
    private TagFlowLayout tflStyle;
    private TagFlowLayout tflDevice;

    public RightPopupWindows(Activity context, View.OnClickListener myOnClick) {
        super(context);
        this.context = context;
        this.myOnClick = myOnClick;
        Init();
    }

    /**
     * Runs once from the constructor. Each tag list gets an anonymous adapter over its own array,
     * and the adapters differ only in which flow layout serves as the inflation parent.
     */
    private void Init() {
        final String[] userArray = context.getResources().getStringArray(R.array.searchMsgUser);
        final String[] styleArray = context.getResources().getStringArray(R.array.searchMsgStyle);
        final String[] deviceArray = context.getResources().getStringArray(R.array.searchMsgDevice);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root view's own layout params are dropped and the
        // popup's size comes from setWidth and setHeight below.
        mMenuView = inflater.inflate(R.layout.pop_right_menu, null);
        tflUser = mMenuView.findViewById(R.id.tflUser);
        tflStyle = mMenuView.findViewById(R.id.tflStyle);
        tflDevice = mMenuView.findViewById(R.id.tflDevice);
        tflUser.setAdapter(new TagAdapter(userArray){

            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                // attachToRoot is false, so the flow layout only supplies layout params for the
                // tag view, and the returned view is left for the caller to add.
                TextView tv = (TextView) inflater.inflate(R.layout.tag_tv,
                        tflUser, false);
                tv.setText((String) o);
                return tv;

            }
        });
        tflStyle.setAdapter(new TagAdapter(styleArray){
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) inflater.inflate(R.layout.tag_tv,
                        tflStyle, false);
                tv.setText((String) o);
                return tv;

            }
        });
        tflDevice.setAdapter(new TagAdapter(deviceArray){
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) inflater.inflate(R.layout.tag_tv,
                        tflDevice, false);
                tv.setText((String) o);
                return tv;

            }
        });

        //设置弹出窗体的View
        setContentView(mMenuView);
        //设置弹出和退出动画
        setAnimationStyle(R.style.AnimHorizontal);
        //设置软键盘的显示模式
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹出窗体的宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wrap-content width with match-parent height gives a full-height panel as wide as the
        // inflated content.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        setFocusable(true);

        //设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(0x0000000));
        //消费弹出框内容上的所有触摸事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // onTouch on the root only sees touches that no child view handled, and returning true
            // marks those as consumed.
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Animates the activity window's alpha over 400 ms, from 1 to 0.5 when true and from 0.5 to 1
     * when false. Below API 11 it returns without any change, because ValueAnimator does not exist
     * there.
     */
    public void setWindowAlpa(boolean backAlpa) {
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        final Activity activity = (Activity) context;
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_DIM_BEHIND is set on every call in either direction and is not cleared here.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator va;
        if (backAlpa) {
            va = ValueAnimator.ofFloat(1f, 0.5f);
        } else {
            va = ValueAnimator.ofFloat(0.5f, 1f);
        }
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the shared LayoutParams and reapplies
                // them, because changing lp alone does not update the window.
                float alpha = (float) animation.getAnimatedValue();
                lp.alpha = alpha;
                window.setAttributes(lp);
            }
        });
        va.start();
    }
}
