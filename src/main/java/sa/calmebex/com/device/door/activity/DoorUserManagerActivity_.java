/*
 * Subclass of DoorUserManagerActivity that binds its views, reads a Device from the "dev" extra,
 * and moves two parent callbacks onto the main thread. During onCreate it swaps in its own
 * notifier, registers itself and injects extras before super.onCreate, then restores the old
 * notifier and sets the layout. The setContentView overrides then fire onViewChanged, which looks
 * up the views, wires the ivMsg click and calls initData. The static intent methods return a
 * builder that stores the Device under "dev" and launches this activity from a context, a platform
 * fragment or an AndroidX fragment.
 */
package sa.calmebex.com.device.door.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class DoorUserManagerActivity_ extends DoorUserManagerActivity implements HasViews, OnViewChangedListener
{
    public static final String DEVICE_EXTRA = "dev";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the old notifier is restored; the override below still notifies
        // onViewChangedNotifier_ directly, so onViewChanged runs here once the views exist.
        setContentView(R.layout.activity_door_manager);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup hook the notifier uses in onViewChanged, resolved against this activity's own
        // content.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify only after super has installed the content, so
        // the lookups in onViewChanged find the new views.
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

    public static DoorUserManagerActivity_.IntentBuilder_ intent(Context context) {
        return new DoorUserManagerActivity_.IntentBuilder_(context);
    }

    public static DoorUserManagerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DoorUserManagerActivity_.IntentBuilder_(fragment);
    }

    public static DoorUserManagerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DoorUserManagerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout lacks its id; only ivMsg is null-checked before use.
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        tvUnKnowUser = ((TextView) hasViews.internalFindViewById(R.id.tvUnKnowUser));
        tvKnowUser = ((TextView) hasViews.internalFindViewById(R.id.tvKnowUser));
        rlvKnownUser = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvKnownUser));
        rlvUnKnownUser = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvUnKnownUser));
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoorUserManagerActivity_.this.ivMsg();
                }
            });
        }
        // Runs last, after every field above is assigned, so initData can use them.
        initData();
    }

    private void injectExtras_() {
        // A null bundle or a missing "dev" key leaves device unchanged, which is null on a first
        // launch without the extra.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_EXTRA)) {
                this.device = ((Device) extras_.getSerializable(DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent replaces device, but onViewChanged and initData do not run again here.
        injectExtras_();
    }

    @Override
    void showStr(final ProtocolBean.ResultDataBean msg) {
        // Hands the parent's showStr to the main thread with no delay, so callers may invoke it
        // from any thread.
        UiThreadExecutor. runTask("", new Runnable() {
            @Override
            public void run() {
                DoorUserManagerActivity_.super.showStr(msg);
            }
        }, 0);
    }

    @Override
    void parseDoorWithUser(final Object keyData) {
        // Same main-thread hand-off as showStr, for the parent's parseDoorWithUser.
        UiThreadExecutor. runTask("", new Runnable() {
            @Override
            public void run() {
                DoorUserManagerActivity_.super.parseDoorWithUser(keyData);
            }
        }, 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoorUserManagerActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these two fields; startForResult checks the
         * AndroidX fragment first.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoorUserManagerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DoorUserManagerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DoorUserManagerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Without a fragment, a result can only come back to an Activity context; any
                    // other context starts the activity without a request code, so no result is
                    // delivered.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DoorUserManagerActivity_.IntentBuilder_ device(Device device) {
            // Uses the same "dev" key that injectExtras_ reads through DEVICE_EXTRA.
            return super.extra("dev", device);
        }

    }

}
