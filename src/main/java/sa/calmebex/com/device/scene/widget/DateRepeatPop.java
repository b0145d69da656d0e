/*
 * Bottom popup showing WeekBean items in a RecyclerView and handing the adapter's current list
 * back through OnTimePickListener. The constructor inflates the layout, fills the adapter from
 * WeekBean.buildList, routes both buttons to this class's onClick and configures the window.
 * Either button reports the list and then slides the panel out, and dismissal by any route also
 * reports it from the dismiss listener. The title, button visibility, rows and item clicks can be
 * changed after construction, because the adapter and views exist from then on.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.WeekBean;
import sa.calmebex.com.device.scene.adapter.DateSceneAdapter;
import sa.calmebex.com.device.widget.VerItemSpace;

public class DateRepeatPop extends PopupWindow implements View.OnClickListener {

    private OnTimePickListener mListener;
    private Context mContext;

    private View contentView;
    private View pickerContainerV;
    private TextView cancelBtn, tvTitle;
    private TextView confirmBtn;
    private RecyclerView rlvPopDate;
    private DateSceneAdapter adapter;

    public interface OnTimePickListener {
        /**
         * Receives the adapter's list as returned by getDates at the moment of closing.
         */
        void onTimePickCompleted(List<WeekBean> list);
    }

    public DateRepeatPop(Context ctx, OnTimePickListener listener) {
        this.mListener = listener;
        this.mContext = ctx;
        initView();
    }

    /**
     * Replaces the rows shown, and since the list read on close comes from the adapter, it
     * reflects this list.
     */
    public void update(List<WeekBean> list){
        adapter.update(list);
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
     */
    public void showLeftButton(boolean isShow) {
        this.cancelBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showRightButton(boolean isShow) {
        this.confirmBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards to the adapter, which is created during construction, so this may be called any
     * time after it.
     */
    public void setOnItemClickListener(DateSceneAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_date_pick, null);
        pickerContainerV = contentView.findViewById(R.id.container_picker);
        this.cancelBtn = (TextView) contentView.findViewById(R.id.popCancel);
        this.tvTitle = (TextView) contentView.findViewById(R.id.popTitle);
        this.confirmBtn = (TextView) contentView.findViewById(R.id.popComFire);
        this.rlvPopDate = (RecyclerView) contentView.findViewById(R.id.rlvPopDate);

        adapter = new DateSceneAdapter(mContext);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rlvPopDate.addItemDecoration(new VerItemSpace(2));
        rlvPopDate.setLayoutManager(layoutManager);
        rlvPopDate.setAdapter(adapter);
        // Starts with the list from WeekBean.buildList, which update can replace later.
        adapter.update(WeekBean.buildList(mContext));

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // The transparent background with outside touch lets a touch outside or the back key close
        // the window without the slide-down animation.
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
                // Read at dismiss time, so closing by a touch outside or the back key still hands
                // back the current list.
                List<WeekBean> weekBeans = adapter.getDates();
                if (mListener != null) {
                    mListener.onTimePickCompleted(weekBeans);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Cancel and confirm take the same path here: neither one discards the adapter's state.
        if (v == contentView || v == cancelBtn || v == confirmBtn) {
            List<WeekBean> weekBeans = adapter.getDates();
            if (mListener != null)
                mListener.onTimePickCompleted(weekBeans);
            // Animated close; the window is dismissed only when the slide-down ends, and that then
            // runs the dismiss listener.
            dismissPopWin();
        }
    }

    public void showPopWin(Activity context) {
        // A null activity means nothing is shown.
        if (null != context) {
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
        // Slides the panel down by its own height over 400 ms with acceleration, then dismisses in
        // onAnimationEnd.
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
                dismiss();
            }
        });

        pickerContainerV.startAnimation(trans);
    }
}
