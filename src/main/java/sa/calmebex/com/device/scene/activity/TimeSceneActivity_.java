/*
 * Extends TimeSceneActivity and supplies its view binding, click routing and extra injection.
 * onCreate makes this instance's notifier current, registers the activity and copies the "time"
 * and "repeatStr" extras into fields, then calls super.onCreate. It then restores the previous
 * notifier and inflates time_scene. That inflation fires onViewChanged, which binds the views,
 * attaches the back and confirm click handlers and finally calls init(), so the extras are already
 * in place when init reads them. IntentBuilder_ builds the launch intent with the same two keys.
 */
package sa.calmebex.com.device.scene.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.RepeatWeekBean;
import sa.calmebex.com.device.scene.widget.LoopView;

public final class TimeSceneActivity_
    extends TimeSceneActivity
    implements HasViews, OnViewChangedListener
{

    public final static String TIME_STR_EXTRA = "time";
    public final static String REPEAT_STRS_EXTRA = "repeatStr";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier lets init_ register the activity on it; the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers onViewChanged through the override below, and that is what finally
        // calls init().
        setContentView(R.layout.time_scene);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before any view exists, so timeStr and repeatStrs are set when init()
        // parses them.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the views are inflated so lookups in onViewChanged succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimeSceneActivity_.IntentBuilder_ intent(Context context) {
        return new TimeSceneActivity_.IntentBuilder_(context);
    }

    public static TimeSceneActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TimeSceneActivity_.IntentBuilder_(fragment);
    }

    public static TimeSceneActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TimeSceneActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        tvTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tvTitleRight));
        ivMsg = ((ImageView) hasViews.internalFindViewById(R.id.ivMsg));
        pickerHour = ((LoopView) hasViews.internalFindViewById(R.id.pickerHour));
        pickerMinute = ((LoopView) hasViews.internalFindViewById(R.id.pickerMinute));
        rlvRepeatTime = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvRepeatTime));
        if (ivMsg!= null) {
            ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimeSceneActivity_.this.ivMsg();
                }
            });
        }
        if (tvTitleRight!= null) {
            tvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TimeSceneActivity_.this.tvTitleRight();
                }
            });
        }
        init();
    }

    private void injectExtras_() {
        // Each key is read only if present, so a missing extra leaves its field as it was; a
        // non-RepeatWeekBean under "repeatStr" fails the cast.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TIME_STR_EXTRA)) {
                timeStr = extras_.getString(TIME_STR_EXTRA);
            }
            if (extras_.containsKey(REPEAT_STRS_EXTRA)) {
                repeatStrs = ((RepeatWeekBean) extras_.getSerializable(REPEAT_STRS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects extras when the intent is replaced, though init() is not rerun here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimeSceneActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, TimeSceneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context; the fragment is kept so the result
            // is routed back to it.
            super(fragment.getActivity(), TimeSceneActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimeSceneActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public TimeSceneActivity_.IntentBuilder_ timeStr(String timeStr) {
            // Expected in the "hour:minute" form that initData splits on ':'.
            return super.extra("time", timeStr);
        }

        public TimeSceneActivity_.IntentBuilder_ repeatStrs(RepeatWeekBean repeatStrs) {
            return super.extra("repeatStr", repeatStrs);
        }

    }

}
