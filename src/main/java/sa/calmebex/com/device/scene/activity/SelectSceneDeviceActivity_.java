/*
 * Extends SelectSceneDeviceActivity and supplies the wiring its annotations ask for: view lookup,
 * click routing, extra injection and thread hopping. onCreate makes this instance's
 * OnViewChangedNotifier current, registers the activity as its listener and reads the "list" extra
 * into devices, all before super.onCreate. It then restores the previous notifier and inflates
 * device_scene. The setContentView override then fires onViewChanged, which binds the views,
 * attaches click handlers and calls init(). showUI is posted to the main thread and getData runs
 * on a background executor. IntentBuilder_ builds the launch intent that carries the device list.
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

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;

public final class SelectSceneDeviceActivity_
    extends SelectSceneDeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key for the device list; IntentBuilder_.devices writes the same literal "list", so
     * the two must stay equal.
     */
    public final static String DEVICES_EXTRA = "list";
    /**
     * Owned by this instance; every setContentView overload fires it so view fields are rebound
     * whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current first means registerOnViewChangedListener inside init_
        // attaches to it; restoring the old one afterwards keeps later registrations elsewhere
        // from binding here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the base class is set up before onViewChanged binds views
        // and calls init().
        setContentView(R.layout.device_scene);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Must run while onViewChangedNotifier_ is the current notifier, or this activity would be
        // registered on a different one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView guarantees the new views exist when
        // onViewChanged looks them up.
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

    public static SelectSceneDeviceActivity_.IntentBuilder_ intent(Context context) {
        return new SelectSceneDeviceActivity_.IntentBuilder_(context);
    }

    public static SelectSceneDeviceActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelectSceneDeviceActivity_.IntentBuilder_(fragment);
    }

    public static SelectSceneDeviceActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelectSceneDeviceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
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
                    SelectSceneDeviceActivity_.this.ivMsg();
                }
            });
        }
        if (tvChooseAll!= null) {
            tvChooseAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectSceneDeviceActivity_.this.tvChooseAll();
                }
            });
        }
        if (tvChooseAllOn!= null) {
            tvChooseAllOn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectSceneDeviceActivity_.this.tvChooseAllOn();
                }
            });
        }
        if (tvTitleRight!= null) {
            tvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SelectSceneDeviceActivity_.this.tvTitleRight();
                }
            });
        }
        init();
    }

    private void injectExtras_() {
        // A missing bundle or missing key leaves devices at its previous value; the cast is
        // unchecked, so a different serializable under "list" fails only when its elements are
        // used.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICES_EXTRA)) {
                devices = ((ArrayList<Device> ) extras_.getSerializable(DEVICES_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void showUI() {
        // Posts the superclass showUI to the main thread with no delay, so it can be called from
        // the background thread used by getData.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SelectSceneDeviceActivity_.super.showUI();
            }
        }, 0L);
    }

    @Override
    void getData() {
        // Runs the superclass getData off the main thread; any Throwable is passed to the default
        // uncaught-exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SelectSceneDeviceActivity_.super.getData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the intent that opens this activity. The launch goes through whichever of a context,
     * platform fragment or support fragment was given, so results return to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectSceneDeviceActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, SelectSceneDeviceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the intent's context; the fragment itself is kept so
            // startForResult can deliver the result back to it.
            super(fragment.getActivity(), SelectSceneDeviceActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelectSceneDeviceActivity_.class);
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

        public SelectSceneDeviceActivity_.IntentBuilder_ devices(ArrayList<Device> devices) {
            // Stores the list under "list", the key injectExtras_ reads.
            return super.extra("list", devices);
        }

    }

}
