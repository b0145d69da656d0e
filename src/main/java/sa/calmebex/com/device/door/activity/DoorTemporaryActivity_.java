/*
 * Carries out the annotation wiring for DoorTemporaryActivity. It reads the "device" extra, binds
 * the TextView and PasswordView, attaches the five click handlers and calls initDatas once the
 * layout is set. It also moves both showStr overloads onto the main thread, and it supplies
 * IntentBuilder_, through which callers such as DoorControlActivity start the screen with a
 * Device. The order is fixed: extras are injected in onCreate before the layout, the layout
 * triggers onViewChanged, and only then does initDatas run, so the device field is already filled.
 */
package sa.calmebex.com.device.door.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.password.PasswordView;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class DoorTemporaryActivity_
        extends DoorTemporaryActivity
        implements HasViews, OnViewChangedListener {

    public static final String DEVICE_EXTRA = "device";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that the listener registered in init_ attaches to
        // it, then restores the previous one after super.onCreate so that later registrations go
        // back where they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds views and runs initDatas; this
        // happens after the extras were injected.
        setContentView(R.layout.activity_door_temporary);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a view of another type fails with
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views are bound whichever one is used; a
        // second call binds again and reruns initDatas.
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

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHomeName = (TextView) hasViews.internalFindViewById(R.id.tvHomeName);
        passwordView = (PasswordView) hasViews.internalFindViewById(R.id.passwordView);
        // Views absent from the layout come back null, and click listeners are attached only to
        // those found.
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        View view_btWeChatPast = hasViews.internalFindViewById(R.id.btWeChatPast);
        View view_btNotePast = hasViews.internalFindViewById(R.id.btNotePast);
        View view_btPast = hasViews.internalFindViewById(R.id.btPast);
        View view_btRandom = hasViews.internalFindViewById(R.id.btRandom);
        if (view_ivMsg != null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoorTemporaryActivity_.this.ivMsg();
                }
            });
        }
        if (view_btWeChatPast != null) {
            view_btWeChatPast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoorTemporaryActivity_.this.btWeChatPast();
                }
            });
        }
        if (view_btNotePast != null) {
            view_btNotePast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoorTemporaryActivity_.this.btNotePast();
                }
            });
        }
        if (view_btPast != null) {
            view_btPast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoorTemporaryActivity_.this.btPast();
                }
            });
        }
        if (view_btRandom != null) {
            view_btRandom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoorTemporaryActivity_.this.btRandom();
                }
            });
        }
        // Runs last so that initDatas sees the bound tvHomeName and passwordView.
        initDatas();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Only overwrites device when the key is present; absent extras leave the field as it
            // was, which is null on first creation.
            if (extras_.containsKey(DEVICE_EXTRA)) {
                // getSerializable means the Device must have been stored as Serializable, as the
                // builder's device method does.
                device = (Device) extras_.getSerializable(DEVICE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so that device follows any intent later set on the running activity.
        injectExtras_();
    }

    @Override
    void showStr(final String message) {
        // Queues the base showStr on the main thread with no delay, so json and the share
        // callbacks may call it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorTemporaryActivity_.super.showStr(message);
            }
        }, 0L);
    }

    @Override
    void showStr(final ProtocolBean.ResultDataBean dataBean) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DoorTemporaryActivity_.super.showStr(dataBean);
            }
        }, 0L);
    }

    /**
     * Collects the extras for DoorTemporaryActivity_ and remembers the fragment, if any, that
     * should receive a result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder <IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoorTemporaryActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), DoorTemporaryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DoorTemporaryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result target is chosen in this order: support fragment, then platform fragment,
            // then an Activity context through ActivityCompat; a plain Context cannot receive a
            // result, so it just starts the activity.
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
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ device(Device device) {
            // Stores the lock under DEVICE_EXTRA, the key injectExtras_ reads back.
            return super.extra(DEVICE_EXTRA, device);
        }

    }

}
