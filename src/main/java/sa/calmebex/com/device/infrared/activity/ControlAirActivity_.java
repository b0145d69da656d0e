/*
 * A screen for remote-controlling an air-conditioner device, built as a subclass that wires up the
 * base activity's views, extras and threading. onCreate reads the Device extra before the base
 * onCreate runs, then sets the layout; each setContentView fires a view-changed notification that
 * binds the view fields, attaches click handlers and finally calls init(). outLog is moved onto
 * the main thread and getDBData onto a background executor. IntentBuilder_ builds the launching
 * intent and starts the screen from a Context, a platform Fragment or an androidx Fragment.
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
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.HalfAlphaImageView;
import sa.calmebex.com.net.netty.bean.Device;

public final class ControlAirActivity_
    extends ControlAirActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key for the Device; the builder's device() writes the same literal, so both must
     * change together.
     */
    public final static String DEVICE_EXTRA = "tvDevice";
    /**
     * Per-instance notifier; the base class's view fields are only bound when this notifier fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that init_ registers this listener on the instance
        // notifier, then restored so later registrations elsewhere are not captured here; init_
        // runs before super.onCreate so device is already set when the base onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so views are not bound during the base onCreate; this call
        // triggers onViewChanged and therefore init().
        setContentView(R.layout.activity_air);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Every lookup in onViewChanged goes through here, so ids resolve against this activity's
        // content view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while the instance notifier is current, otherwise onViewChanged would never be
        // called.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies, so replacing the content rebinds all fields and runs
     * init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Entry points for launching; chain device(...) and then start or startForResult on the
     * returned builder.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * A missing id leaves its field null and skips its click handler; an id bound to a different
     * widget type throws ClassCastException at the cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivChanelDec = ((HalfAlphaImageView) hasViews.internalFindViewById(R.id.ivChanelDec));
        ivChanelAdd = ((HalfAlphaImageView) hasViews.internalFindViewById(R.id.ivChanelAdd));
        ivVolAdd = ((HalfAlphaImageView) hasViews.internalFindViewById(R.id.ivVolAdd));
        ivVolDec = ((HalfAlphaImageView) hasViews.internalFindViewById(R.id.ivVolDec));
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        tvAirTemp = ((TextView) hasViews.internalFindViewById(R.id.tvAirTemp));
        ivAirMode = ((ImageView) hasViews.internalFindViewById(R.id.ivAirMode));
        ivWindPower = ((ImageView) hasViews.internalFindViewById(R.id.ivWindPower));
        ivWind = ((ImageView) hasViews.internalFindViewById(R.id.ivWind));
        rlvTvControl = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvTvControl));
        View view_tvMode = hasViews.internalFindViewById(R.id.tvMode);
        View view_tvWind = hasViews.internalFindViewById(R.id.tvWind);
        View view_tvWindPower = hasViews.internalFindViewById(R.id.tvWindPower);
        View view_rlAirDown = hasViews.internalFindViewById(R.id.rlAirDown);
        View view_rlAirUp = hasViews.internalFindViewById(R.id.rlAirUp);
        View view_rlAirSwitch = hasViews.internalFindViewById(R.id.rlAirSwitch);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);

        // Null checks let layouts omit any of these controls without crashing.
        if (view_tvMode!= null) {
            view_tvMode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvMode();
                }

            });
        }

        if (view_tvWind!= null) {
            view_tvWind.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvWind();
                }

            });
        }

        if (view_tvWindPower!= null) {
            view_tvWindPower.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvWindPower();
                }

            });
        }

        if (view_rlAirDown!= null) {
            view_rlAirDown.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlAirDown();
                }

            });
        }

        if (view_rlAirUp!= null) {
            view_rlAirUp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlAirUp();
                }

            });
        }

        if (view_rlAirSwitch!= null) {
            view_rlAirSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlAirSwitch();
                }

            });
        }

        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivMsg();
                }

            });
        }

        // Called last so init() can rely on every field above being assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "tvDevice" key, device keeps its previous value instead of being
        // cleared.
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_EXTRA)) {
                device = ((Device) extras_.getSerializable(DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a new intent's Device replaces the old one; a new intent without the
        // key leaves the old device in place.
        injectExtras_();
    }

    @Override
    void outLog(final Object msg) {
        // Queued on the main thread with no delay, so callers on any thread may log; the base
        // outLog runs later, not inside this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ControlAirActivity_.super.outLog(msg);
            }

        }, 0L);
    }

    @Override
    void getDBData() {
        // The base getDBData runs on a background thread and this call returns at once, so the
        // base code must not touch views directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ControlAirActivity_.super.getDBData();
                } catch (Throwable e) {
                    // Failures are handed to the default uncaught-exception handler instead of
                    // being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ControlAirActivity_.IntentBuilder_>
    {

        /**
         * At most one of these is set, chosen by the constructor used; startForResult uses it to
         * route the result back to that fragment.
         */
        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ControlAirActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ControlAirActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ControlAirActivity_.class);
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

        public ControlAirActivity_.IntentBuilder_ device(Device device) {
            // Same key as DEVICE_EXTRA, read back by injectExtras_.
            return super.extra("tvDevice", device);
        }

    }

}
