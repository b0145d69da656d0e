/*
 * Extends AddSceneActivity so the screen starts with its data and views in place. onCreate reads
 * the "smartDevice" extra and then inflates scene_add_edit; onViewChanged then binds the parent's
 * view fields, attaches the click handlers and calls init(). Binding goes through
 * OnViewChangedNotifier: each setContentView overload notifies it, and init_ registers this
 * activity as the listener. showStr and updateUI are rerouted so the parent's bodies run on the
 * main thread. IntentBuilder_ builds and launches intents for this class.
 */
package sa.calmebex.com.device.scene.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.bean.SmartDevice;
import sa.calmebex.com.device.scene.widget.SwitchButton;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class AddSceneActivity_
    extends AddSceneActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * IntentBuilder_.smartDevice writes the device under this key and injectExtras_ reads it back,
     * so both sides must use the same key.
     */
    public final static String SMART_DEVICE_EXTRA = "smartDevice";
    /**
     * Belongs to this instance; every setContentView overload notifies it, which makes
     * onViewChanged run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current and keeps the previous one, so it can be put back
        // once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so smartDevice is already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the old notifier is restored; binding still works because the setContentView
        // overloads call onViewChangedNotifier_ directly, not the current notifier.
        setContentView(R.layout.scene_add_edit);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this for its lookups; an id missing from the layout gives null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after inflating, so a second setContentView binds the views again
        // and calls init() again.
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
     * Launch entry point, for example
     * AddSceneActivity_.intent(ctx).smartDevice(d).startForResult(code).
     */
    public static AddSceneActivity_.IntentBuilder_ intent(Context context) {
        return new AddSceneActivity_.IntentBuilder_(context);
    }

    public static AddSceneActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddSceneActivity_.IntentBuilder_(fragment);
    }

    public static AddSceneActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AddSceneActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout view of a different type throws ClassCastException here, and an id missing from
        // the layout leaves the field null.
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        tvTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tvTitleRight));
        tvSceneTime = ((TextView) hasViews.internalFindViewById(R.id.tvSceneTime));
        tvSceneMusic = ((TextView) hasViews.internalFindViewById(R.id.tvSceneMusic));
        rlvSceneDevices = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvSceneDevices));
        swSceneType = ((SwitchButton) hasViews.internalFindViewById(R.id.swSceneType));
        rlSceneTime = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSceneTime));
        rlSceneType = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSceneType));
        etSceneName = ((EditText) hasViews.internalFindViewById(R.id.etSceneName));
        // These three views only need click handlers, so they are kept as locals, not fields.
        View view_rlAddSceneMusic = hasViews.internalFindViewById(R.id.rlAddSceneMusic);
        View view_tvSelectDevice = hasViews.internalFindViewById(R.id.tvSelectDevice);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        // Each handler is attached only if its view exists, so a layout without that view does not
        // crash; every handler calls the parent method of the same name.
        if (view_rlAddSceneMusic!= null) {
            view_rlAddSceneMusic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSceneActivity_.this.rlAddSceneMusic();
                }
            });
        }
        if (rlSceneTime!= null) {
            rlSceneTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSceneActivity_.this.rlSceneTime();
                }
            });
        }
        if (view_tvSelectDevice!= null) {
            view_tvSelectDevice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSceneActivity_.this.tvSelectDevice();
                }
            });
        }
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSceneActivity_.this.ivMsg();
                }
            });
        }
        if (tvTitleRight!= null) {
            tvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddSceneActivity_.this.tvTitleRight();
                }
            });
        }
        // Called last, so the parent's init() sees every field and listener already set.
        init();
    }

    private void injectExtras_() {
        // Used both at creation and from setIntent, so it always reads the current intent.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // If there are no extras or the key is absent, smartDevice keeps its previous value,
            // which is null on first creation.
            if (extras_.containsKey(SMART_DEVICE_EXTRA)) {
                smartDevice = ((SmartDevice) extras_.getSerializable(SMART_DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra so smartDevice follows the newest intent; views are not bound again.
        injectExtras_();
    }

    @Override
    void showStr(final ProtocolBean.ResultDataBean dataBean) {
        // Posts the parent's showStr to the main thread with no delay, so a caller on another
        // thread returns at once.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddSceneActivity_.super.showStr(dataBean);
            }
        }
        , 0L);
    }

    @Override
    void updateUI() {
        // The same main-thread hand-off as showStr, for the parent's updateUI.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddSceneActivity_.super.updateUI();
            }
        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddSceneActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the constructor used; that fragment then
         * receives the result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddSceneActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddSceneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddSceneActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The target is chosen in this order: support fragment, platform fragment, Activity
            // context. Any other context starts the screen with no request code, so no result
            // comes back. The support-fragment path does not pass lastOptions.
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

        public AddSceneActivity_.IntentBuilder_ smartDevice(SmartDevice smartDevice) {
            // Stored under SMART_DEVICE_EXTRA; injectExtras_ reads it back with getSerializable.
            return super.extra(SMART_DEVICE_EXTRA, smartDevice);
        }

    }

}
