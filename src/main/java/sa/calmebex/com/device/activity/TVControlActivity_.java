/*
 * Subclass of `TVControlActivity` that carries out its annotations at runtime. It reads the
 * "tvDevice" extra, looks up each annotated view, attaches click listeners, and routes `getDBData`
 * to a background executor and `outLog` to the UI thread. `onCreate` installs this instance's
 * `OnViewChangedNotifier` so the listener registered in `init_` binds to it. The later
 * `setContentView` then triggers `onViewChanged`, which fills the view fields and finally calls
 * `init`. The nested `IntentBuilder_` builds the launching Intent with the device extra and starts
 * the activity from a Context, a framework Fragment or an androidx Fragment.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.device.widget.CustomImageView;

public final class TVControlActivity_
    extends TVControlActivity
    implements HasViews, OnViewChangedListener
{

    public final static String DEVICE_EXTRA = "tvDevice";
    /**
     * Per-instance notifier, so view callbacks reach only this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // `replaceNotifier` swaps the static current notifier, so `registerOnViewChangedListener`
        // inside `init_` adds this activity to `onViewChangedNotifier_`; the previous one is put
        // back after `super.onCreate`.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the layout is set, so `device` is already filled when
        // `onViewChanged` calls `init`.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires `onViewChanged` through the overridden `setContentView`,
        // which binds the views and runs `init`.
        setContentView(R.layout.activity_tv_control);
    }

    /**
     * Unchecked cast: a layout view of the wrong type fails only at the assignment in
     * `onViewChanged`, as a `ClassCastException`.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every `setContentView` overload notifies after inflating, so replacing the content rebinds
     * all view fields and runs `init` again.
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
     * The factories differ only in where the result is delivered by `startForResult`.
     */
    public static TVControlActivity_.IntentBuilder_ intent(Context context) {
        return new TVControlActivity_.IntentBuilder_(context);
    }

    public static TVControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TVControlActivity_.IntentBuilder_(fragment);
    }

    public static TVControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new TVControlActivity_.IntentBuilder_(fragmentSupport);
    }

    /**
     * Fields are assigned first and listeners attached next, with `init` last, because `init`
     * dereferences `tvHomeName` and the key views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ivDirectRight = ((CustomImageView) hasViews.internalFindViewById(R.id.ivDirectRight));
        ivDirectDown = ((CustomImageView) hasViews.internalFindViewById(R.id.ivDirectDown));
        ivDirectLeft = ((CustomImageView) hasViews.internalFindViewById(R.id.ivDirectLeft));
        ivDirectUp = ((CustomImageView) hasViews.internalFindViewById(R.id.ivDirectUp));
        ivVolAdd = ((CustomImageView) hasViews.internalFindViewById(R.id.ivVolAdd));
        ivVolDec = ((CustomImageView) hasViews.internalFindViewById(R.id.ivVolDec));
        rlDirect = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlDirect));
        rlVolBg = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlVolBg));
        tvVOLDes = ((TextView) hasViews.internalFindViewById(R.id.tvVOLDes));
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        // Views with no matching field are looked up as locals only to attach their click
        // listeners.
        View view_dbSilence = hasViews.internalFindViewById(R.id.dbSilence);
        View view_dbSwitch = hasViews.internalFindViewById(R.id.dbSwitch);
        View view_dbTvHome = hasViews.internalFindViewById(R.id.dbTvHome);
        View view_dbMenu = hasViews.internalFindViewById(R.id.dbMenu);
        View view_dbBack = hasViews.internalFindViewById(R.id.dbBack);
        View view_tvOK = hasViews.internalFindViewById(R.id.tvOK);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        // A view missing from the layout yields null, and its listener is simply skipped.
        if (view_dbSilence!= null) {
            view_dbSilence.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.dbSilence();
                }

            }
            );
        }
        if (view_dbSwitch!= null) {
            view_dbSwitch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.dbSwitch();
                }

            }
            );
        }
        if (view_dbTvHome!= null) {
            view_dbTvHome.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.dbTvHome();
                }

            }
            );
        }
        if (view_dbMenu!= null) {
            view_dbMenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.dbMenu();
                }

            }
            );
        }
        if (view_dbBack!= null) {
            view_dbBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.dbBack();
                }

            }
            );
        }
        // Key views reuse the fields assigned above; the click listener set here coexists with the
        // press listener that `init` registers.
        if (ivDirectLeft!= null) {
            ivDirectLeft.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.ivDirectLeft();
                }

            }
            );
        }
        if (ivDirectDown!= null) {
            ivDirectDown.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.ivDirectDown();
                }

            }
            );
        }
        if (ivDirectUp!= null) {
            ivDirectUp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.ivDirectUp();
                }

            }
            );
        }
        if (ivDirectRight!= null) {
            ivDirectRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.ivDirectRight();
                }

            }
            );
        }
        if (view_tvOK!= null) {
            view_tvOK.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.tvOK();
                }

            }
            );
        }
        if (ivVolAdd!= null) {
            ivVolAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.ivVolAdd();
                }

            }
            );
        }
        if (ivVolDec!= null) {
            ivVolDec.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.ivVolDec();
                }

            }
            );
        }
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TVControlActivity_.this.ivMsg();
                }

            }
            );
        }
        // Runs once every view field is bound.
        init();
    }

    /**
     * Leaves `device` unchanged when the Intent has no extras or lacks the key; the value comes
     * back through `getSerializable` and is cast to `Device`.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_EXTRA)) {
                device = ((Device) extras_.getSerializable(DEVICE_EXTRA));
            }
        }
    }

    /**
     * Re-reads `device` from the replacement Intent; the views and loaded buttons are not
     * refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posts the parent's logging to the main thread with no delay and an empty id, so `json` can
     * call it from any thread.
     */
    @Override
    void outLog(final Object data) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TVControlActivity_.super.outLog(data);
            }

        }
        , 0L);
    }

    /**
     * Runs the parent's database read on the shared background executor, so the click handlers may
     * run before `controlBean` and `buttonBeans` are set.
     */
    @Override
    void getDBData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TVControlActivity_.super.getDBData();
                } catch (Throwable e) {
                    // Forwarding the `Throwable` to the default handler surfaces a failed database
                    // read as an app crash instead of losing it inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder: `device` adds the extra, and `start` or `startForResult` launches
     * `TVControlActivity_`.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TVControlActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TVControlActivity_.class);
        }

        /**
         * The fragment is kept so `startForResult` can deliver the result to it rather than to its
         * host activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TVControlActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TVControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launch priority is androidx fragment, then framework fragment, then an Activity context;
         * a plain Context falls back to `startActivity`, where `requestCode` is ignored and no
         * result comes back.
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
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Wraps the context so the caller can chain post-launch calls.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the device under `DEVICE_EXTRA`; because `injectExtras_` reads it with
         * `getSerializable`, the stored value must round-trip as a `Device`.
         */
        public TVControlActivity_.IntentBuilder_ device(Device device) {
            return super.extra(DEVICE_EXTRA, device);
        }

    }

}
