/*
 * Subclass of SelectDoorDeviceActivity that connects it to the AndroidAnnotations runtime. It
 * reads the Device extra, inflates device_scene, binds views and click handlers, and then calls
 * init(). onCreate first installs this instance's OnViewChangedNotifier while init_ registers the
 * listener and injects extras. It then restores the previous notifier and only after that sets the
 * content view, whose notifyViewChanged call drives onViewChanged. getData runs on a
 * BackgroundExecutor worker, while showUI, upDataWithAdapter and showStr are handed to the main
 * thread, so results produced in the background reach views on the UI thread.
 */
package sa.calmebex.com.device.door.activity;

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
import sa.calmebex.com.device.door.bean.DoorWithPanel;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class SelectDoorDeviceActivity_ extends SelectDoorDeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and is notified each time a content view is
     * set, which in turn calls onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extras key for the Device in the launching Intent; the builder's device method writes it and
     * injectExtras_ reads it.
     */
    public final static String DEVICE_EXTRA = "door";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so registerOnViewChangedListener in
        // init_ attaches this activity to it; the previous notifier is kept so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the device field is already filled when the base class's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored fires notifyViewChanged, so
        // onViewChanged binds views and calls init() once both device and layout are in place.
        setContentView(R.layout.device_scene);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type: a view of another type fails with
        // ClassCastException where the result is assigned, and an id not in the layout yields
        // null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the base call, so views are looked up again
        // from whichever layout is now current.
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
     * Builder from any Context; startForResult delivers a result only when that context is an
     * Activity.
     */
    public static SelectDoorDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new SelectDoorDeviceActivity_.IntentBuilder_(context);
    }

    public static SelectDoorDeviceActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new SelectDoorDeviceActivity_.IntentBuilder_(fragment);
    }

    public static SelectDoorDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new SelectDoorDeviceActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup by id gives null when the id is absent from the layout, and the null checks
        // below then leave that view without a click handler.
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        tvTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tvTitleRight));
        tvChooseAll = ((TextView) hasViews.internalFindViewById(R.id.tvChooseAll));
        tvChooseAllOn = ((TextView) hasViews.internalFindViewById(R.id.tvChooseAllOn));
        ivMsg = ((ImageView) hasViews.internalFindViewById(R.id.ivMsg));
        rlvSceneDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvSceneDevice));
        if (ivMsg!= null) {
            ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDoorDeviceActivity_.this.ivMsg();
                }

            });
        }
        if (tvChooseAll!= null) {
            tvChooseAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDoorDeviceActivity_.this.tvChooseAll();
                }

            });
        }
        if (tvChooseAllOn!= null) {
            tvChooseAllOn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDoorDeviceActivity_.this.tvChooseAllOn();
                }

            });
        }
        if (tvTitleRight!= null) {
            tvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectDoorDeviceActivity_.this.tvTitleRight();
                }

            });
        }
        // Called last, after every view and click handler is bound.
        init();
    }

    private void injectExtras_() {
        // With no extras or no "door" key, device keeps the value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEVICE_EXTRA)) {
                device = ((Device) extras_.getSerializable(DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again, so device follows an Intent that replaces the original after
        // creation.
        injectExtras_();
    }

    @Override
    void showUI() {
        // Hands the base implementation to the main thread with no delay; upDataWithAdapter and
        // showStr use the same pattern, so code on a worker thread, such as getData, can drive
        // view updates.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectDoorDeviceActivity_.super.showUI();
            }

        }, 0L);
    }

    @Override
    void upDataWithAdapter(final DoorWithPanel map) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectDoorDeviceActivity_.super.upDataWithAdapter(map);
            }

        }, 0L);
    }

    @Override
    void showStr(final ProtocolBean.ResultDataBean resultDataBean) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SelectDoorDeviceActivity_.super.showStr(resultDataBean);
            }

        }, 0L);
    }

    @Override
    void getData() {
        // Runs the base getData on a BackgroundExecutor worker with an empty id and serial and no
        // delay, so the calling thread returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SelectDoorDeviceActivity_.super.getData();
                } catch (Throwable e) {
                    // Any failure in the base getData goes to the default uncaught-exception
                    // handler and is reported like an uncaught crash.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the Intent that opens this activity; the two fragment fields record where
     * startForResult should deliver its result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectDoorDeviceActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectDoorDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's host activity as the context and keeps the fragment so the
            // result goes back to it.
            super(fragment.getActivity(), SelectDoorDeviceActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectDoorDeviceActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the result target in this order: support fragment, then framework fragment,
            // then the Activity context; a context that is not an Activity gets a plain
            // startActivity, so requestCode is dropped and no result returns.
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

        public SelectDoorDeviceActivity_.IntentBuilder_ device(Device device) {
            // Stores the device under DEVICE_EXTRA; injectExtras_ reads it back with
            // getSerializable, so it must travel as a Serializable.
            return ((SelectDoorDeviceActivity_.IntentBuilder_) super.extra(DEVICE_EXTRA, device));
        }

    }

}
