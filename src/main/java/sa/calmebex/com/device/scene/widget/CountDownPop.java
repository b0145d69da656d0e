/*
 * Bottom popup for choosing a countdown in hours and minutes plus an on/off action, which it
 * reports in seconds through OnTimePickListener. The constructor inflates the layout, wires the
 * switch and buttons, fills two looping pickers and then configures the window. showPopWin slides
 * the picker panel up, and dismissPopWin slides it down before closing. Picker callbacks keep
 * hourPos and minutePos current and the switch keeps powerSwitch current, so confirm reads
 * whatever was last selected. When a listener is set, each close, including a touch outside, ends
 * in onTimePickCompleted.
 */
package sa.calmebex.com.device.scene.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;

public class CountDownPop extends PopupWindow {

    private OnTimePickListener mListener;
    private Context mContext;

    private View contentView;
    private SwitchButton swCountDownSwitch;
    private View pickerContainerV;
    private TextView tvBack;
    private TextView tvCancel;
    private Button btnConfirm;
    private LoopView pickerHour;
    private LoopView pickerMinute;
    /**
     * These are indices into hourList and minList. They are boxed so that initPick can detect its
     * first run by null, and both start at 0 and then follow picker scrolling.
     */
    private Integer hourPos;
    private Integer minutePos;

    private List<String> hourList = new ArrayList<>();
    private List<String> minList = new ArrayList<>();

    /**
     * Action sent along with the confirmed time; it starts as 1 and is updated by the switch
     * listener.
     */
    private int powerSwitch;

    public interface OnTimePickListener {

        /**
         * time is in seconds, computed from the picked hour and minute indices.
         */
        void onTimePickConfirm(int powerSwitch,long time);
        void onTimePickCancel();
        /**
         * Called from the dismiss listener, so it fires after confirm, cancel, back and a touch
         * outside alike.
         */
        void onTimePickCompleted();
    }

    public CountDownPop(Context ctx, OnTimePickListener listener) {
        this.mListener = listener;
        this.mContext = ctx;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_count_down_pick, null);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        tvBack = (TextView) contentView.findViewById(R.id.tvBack);
        tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        btnConfirm = (Button) contentView.findViewById(R.id.btnConfirm);
        pickerHour = (LoopView) contentView.findViewById(R.id.pickerHour);
        pickerMinute = (LoopView) contentView.findViewById(R.id.pickerMinute);
        swCountDownSwitch = (SwitchButton) contentView.findViewById(R.id.swCountDownSwitch);

        initListener();
        initPick();

        // Being focusable and outside-touchable with a transparent background lets the back key or
        // a touch outside close the window without the slide-down of dismissPopWin.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.FadeInPopWin);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onTimePickCompleted();
                }
            }
        });
    }

    private void initListener(){
        powerSwitch = 1;
        swCountDownSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int statu) {
                // The mapping is inverted: a status of 0 gives powerSwitch 1, and any other status
                // gives 0.
                powerSwitch = statu==0?1:0;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWin();
                // Cancel is reported at once, while onTimePickCompleted comes only after the
                // slide-out ends and the window is dismissed.
                mListener.onTimePickCancel();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopWin();
                // Whole seconds from indices: hour 2 and minute 30 give 2*3600 + 30*60 = 9000. The
                // largest, 23:59, gives 86340, well within int range before widening to long.
                long time = hourPos*60*60+minutePos*60;
                mListener.onTimePickConfirm(powerSwitch,time);
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the window with no confirm or cancel callback, only the completion
                // callback on dismiss.
                dismissPopWin();
            }
        });
    }

    private void initPick() {
        // Null only on the first call, so both pickers open at 00.
        if (hourPos == null) {
            hourPos = 0;
            minutePos = hourPos;
        }

        // The 24 hour labels run 00 to 23, so an hour index equals its value; the 60 minute labels
        // likewise run 00 to 59.
        for (int i = 0; i <= 23; i++) {
            hourList.add(format2LenStr(i));
        }

        for (int i = 0; i < 60; i++) {
            minList.add(format2LenStr(i));
        }

        pickerHour.setDataList(hourList);
        pickerHour.setInitPosition(hourPos);
        pickerMinute.setDataList(minList);
        pickerMinute.setInitPosition(minutePos);

        // Selections only update the stored positions; nothing is reported until confirm.
        pickerHour.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                hourPos = item;
            }
        });

        pickerMinute.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                minutePos = item;
            }
        });
    }

    private String format2LenStr(int num) {
        // Pads one-digit values, so 7 gives "07" while 12 stays "12".
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public void showPopWin(Activity context) {
        // A null activity leaves the window hidden.
        if (null != context) {
            // Slides the picker panel up from one panel height below into place, while the window
            // itself sits at the bottom of the decor view.
            TranslateAnimation trans = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 0);

            showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            trans.setDuration(400);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            pickerContainerV.startAnimation(trans);
        }
    }

    public void dismissPopWin() {
        // Reverse slide, from rest down by the panel's own height; the real dismiss waits for the
        // animation to end so the panel is seen leaving.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f);

        trans.setDuration(400);
        trans.setInterpolator(new AccelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Triggers the dismiss listener and so onTimePickCompleted.
                dismiss();
            }
        });

        pickerContainerV.startAnimation(trans);
    }
}
