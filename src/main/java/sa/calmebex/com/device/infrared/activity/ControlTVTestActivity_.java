/*
 * Subclass of ControlTVTestActivity that copies intent extras into the parent's fields, finds its
 * views and attaches click handlers, and moves several parent methods onto the main thread or a
 * background thread. In onCreate it swaps in its own view-change notifier and registers itself. It
 * reads the extras before the parent's onCreate runs, then restores the earlier notifier and sets
 * the layout. Setting the layout fires onViewChanged, which assigns the view fields, wires the
 * clicks and finally calls initView. IntentBuilder_ puts the four extras on an intent and starts
 * this activity from a Context, a framework Fragment or an androidx Fragment.
 */
package sa.calmebex.com.device.infrared.activity;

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
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class ControlTVTestActivity_
    extends ControlTVTestActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Intent extra keys. IntentBuilder_ writes them and injectExtras_ reads them, so changing a
     * value on one side only breaks the hand-off.
     */
    public final static String DEFINE_ID_EXTRA = "define_ID";
    public final static String RF_ID_EXTRA = "rfId";
    public final static String CONTROL_TYPE_EXTRA = "control_type";
    public final static String DEVICE_ID_EXTRA = "deviceId";
    /**
     * Notifier owned by this instance; every setContentView overload fires it so onViewChanged
     * runs once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current one and returns the one
        // it replaced, so the registration inside init_ lands on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so define_ID, rfId, control_type and deviceID already hold
        // the extras when the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations elsewhere do not go into this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and therefore initView; until this line every
        // view field is still null.
        setContentView(R.layout.activity_costum_tv);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged uses through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so the lookups in onViewChanged can
        // find the views.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id has the stated type; a different type throws
        // ClassCastException, and a missing id leaves the field null.
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        ivPower = ((ImageView) hasViews.internalFindViewById(R.id.ivPower));
        ivMute = ((ImageView) hasViews.internalFindViewById(R.id.ivMute));
        ivVolumeAdd = ((ImageView) hasViews.internalFindViewById(R.id.ivVolumeAdd));
        ivVolumeReduce = ((ImageView) hasViews.internalFindViewById(R.id.ivVolumeReduce));
        ivChannelAdd = ((ImageView) hasViews.internalFindViewById(R.id.ivChannelAdd));
        ivChannelReduce = ((ImageView) hasViews.internalFindViewById(R.id.ivChannelReduce));
        moreTabIndicator = ((ScrollIndicatorView) hasViews.internalFindViewById(R.id.moreTabIndicator));
        tabViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.tabViewPager));
        tvTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tvTitleRight));
        // The background views are kept only as locals because they are needed just to receive
        // click listeners.
        View view_ivPowerBg = hasViews.internalFindViewById(R.id.ivPowerBg);
        View view_ivMuteBg = hasViews.internalFindViewById(R.id.ivMuteBg);
        View view_ivVolumeAddBg = hasViews.internalFindViewById(R.id.ivVolumeAddBg);
        View view_ivVolumeReduceBg = hasViews.internalFindViewById(R.id.ivVolumeReduceBg);
        View view_ivChannelAddBg = hasViews.internalFindViewById(R.id.ivChannelAddBg);
        View view_ivChannelReduceBg = hasViews.internalFindViewById(R.id.ivChannelReduceBg);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        // Each listener is attached only if its view exists, so a layout without one of these ids
        // simply loses that handler instead of crashing.
        if (tvTitleRight!= null) {
            tvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlTVTestActivity_.this.tvTitleRight();
                }

            }
            );
        }
        if (view_ivPowerBg!= null) {
            view_ivPowerBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlTVTestActivity_.this.ivPowerBgClick();
                }

            }
            );
        }
        if (view_ivMuteBg!= null) {
            view_ivMuteBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlTVTestActivity_.this.ivMuteBgClick();
                }

            }
            );
        }
        if (view_ivVolumeAddBg!= null) {
            view_ivVolumeAddBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlTVTestActivity_.this.ivVolumeAddBgClick();
                }

            }
            );
        }
        if (view_ivVolumeReduceBg!= null) {
            view_ivVolumeReduceBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlTVTestActivity_.this.ivVolumeReduceBgClick();
                }

            }
            );
        }
        if (view_ivChannelAddBg!= null) {
            view_ivChannelAddBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlTVTestActivity_.this.ivChannelAddBgClick();
                }

            }
            );
        }
        if (view_ivChannelReduceBg!= null) {
            view_ivChannelReduceBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ControlTVTestActivity_.this.ivChannelReduceBgClick();
                }

            }
            );
        }
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The ivMsg view acts as the back control.
                    ControlTVTestActivity_.this.back();
                }

            }
            );
        }
        // Called last, so initView sees every field assigned and every listener in place.
        initView();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras; then all four fields keep their
        // current values.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // The containsKey guard leaves a field untouched when its key is absent, instead of
            // overwriting it with null or 0.
            if (extras_.containsKey(DEFINE_ID_EXTRA)) {
                define_ID = extras_.getString(DEFINE_ID_EXTRA);
            }
            if (extras_.containsKey(RF_ID_EXTRA)) {
                rfId = extras_.getString(RF_ID_EXTRA);
            }
            if (extras_.containsKey(CONTROL_TYPE_EXTRA)) {
                // Read as an int to match control_type(int) in the builder; a value stored under
                // another type makes getInt return 0.
                control_type = extras_.getInt(CONTROL_TYPE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceID = extras_.getString(DEVICE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the new intent; keys missing from it keep their
        // previous values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void updateButtonClickable() {
        // Posts the parent implementation to the main thread with no delay and returns at once, so
        // the update runs later even when called from the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ControlTVTestActivity_.super.updateButtonClickable();
            }

        }
        , 0);
    }

    @Override
    void showMsg(final ProtocolBean.ResultDataBean resultDataBean) {
        // Same main-thread hand-off as above, for showing a result message.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ControlTVTestActivity_.super.showMsg(resultDataBean);
            }

        }
        , 0);
    }

    @Override
    void initViewPager() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ControlTVTestActivity_.super.initViewPager();
            }

        }
        , 0);
    }

    @Override
    void showToast(final String toast) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ControlTVTestActivity_.super.showToast(toast);
            }

        }
        , 0);
    }

    @Override
    void getDBData() {
        // Runs the parent's database read on a background thread. Any Throwable is handed to the
        // default uncaught-exception handler rather than being swallowed.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ControlTVTestActivity_.super.getDBData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder for intents that open this activity. The fragment fields decide who starts it
     * and who receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ControlTVTestActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment so startForResult
            // can deliver the result to it.
            super(fragment.getActivity(), ControlTVTestActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ControlTVTestActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in a fixed order: androidx fragment, then framework fragment, then an
         * Activity context. Any other context falls back to startActivity, where requestCode is
         * unused and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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

        /**
         * Each setter returns the builder for chaining and writes under the same key that
         * injectExtras_ reads.
         */
        public IntentBuilder_ define_ID(String define_ID) {
            return super.extra(DEFINE_ID_EXTRA, define_ID);
        }

        public IntentBuilder_ rfId(String rfId) {
            return super.extra(RF_ID_EXTRA, rfId);
        }

        /**
         * Stored as an int so injectExtras_ can read it with getInt.
         */
        public IntentBuilder_ control_type(int control_type) {
            return super.extra(CONTROL_TYPE_EXTRA, control_type);
        }

        public IntentBuilder_ deviceID(String deviceID) {
            return super.extra(DEVICE_ID_EXTRA, deviceID);
        }

    }

}
