/*
 * Subclass of DoorUserDetailActivity that carries out the wiring asked for by its annotations. It
 * reads the "user" and "mDev" extras, binds views by id, attaches the two click handlers, and
 * moves showStr and parseDoorWithUser onto the main thread. During onCreate it registers itself
 * with a view notifier and injects the extras. setContentView then fires onViewChanged, which
 * binds the views and finally calls initData, so initData sees both the extras and the views.
 * Other screens open it through IntentBuilder_.
 */
package sa.calmebex.com.device.door.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import sa.calmebex.com.device.door.bean.DoorUser;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class DoorUserDetailActivity_
    extends DoorUserDetailActivity
    implements HasViews, OnViewChangedListener
{

    public final static String USER_EXTRA = "user";
    public final static String DEVICE_EXTRA = "mDev";
    /**
     * Notifier owned by this instance; every setContentView overload uses it to tell this activity
     * that its views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in during init_ and super.onCreate, so the listener
        // registered in init_ is attached to it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged only after the extras are in place.
        setContentView(R.layout.activity_door_user_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // onViewChanged uses this to look up each view in the activity's own layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the content is set. Any way of setting content
        // therefore binds the views again and reruns initData.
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
     * The fragment overloads let startForResult deliver the result to that fragment instead of the
     * host activity.
     */
    public static DoorUserDetailActivity_.IntentBuilder_ intent(Context context) {
        return new DoorUserDetailActivity_.IntentBuilder_(context);
    }

    public static DoorUserDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DoorUserDetailActivity_.IntentBuilder_(fragment);
    }

    public static DoorUserDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new DoorUserDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; only the two click bindings below
        // check for that.
        tvHomeName = hasViews.internalFindViewById(R.id.tvHomeName);
        tvCardManager = hasViews.internalFindViewById(R.id.tvCardManager);
        tvFingerManager = hasViews.internalFindViewById(R.id.tvFingerManager);
        etDoorUserName = hasViews.internalFindViewById(R.id.etDoorUserName);
        ivDoorUserName = hasViews.internalFindViewById(R.id.ivDoorUserName);
        rlvKnownUser = hasViews.internalFindViewById(R.id.rlvKnownUser);
        rlvUnKnownUser = hasViews.internalFindViewById(R.id.rlvUnKnownUser);
        {
            View view = hasViews.internalFindViewById(R.id.ivMsg);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DoorUserDetailActivity_.this.ivMsg();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivDoorUserName);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        DoorUserDetailActivity_.this.ivDoorUserName();
                    }

                }
                );
            }
        }
        // initData runs last, after every field and click handler is in place, as its @AfterViews
        // annotation asks.
        initData();
    }

    private void injectExtras_() {
        // A missing extra leaves its field unchanged, so a start without "user" keeps user null
        // and initData skips loading.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(USER_EXTRA)) {
                // Extras are read with getSerializable, so DoorUser and Device travel as
                // Serializable values.
                user = ((DoorUser) extras_.getSerializable(USER_EXTRA));
            }
            if (extras_.containsKey(DEVICE_EXTRA)) {
                device = ((Device) extras_.getSerializable(DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent only re-reads the extras; the views and lists are not reloaded here.
        injectExtras_();
    }

    @Override
    void showStr(final ProtocolBean.ResultDataBean dataBean) {
        // The parent body is handed to UiThreadExecutor with zero delay, so it runs on the main
        // thread whatever thread json() is called on.
        UiThreadExecutor
.runTask("", new Runnable() {

            @Override
            public void run() {
                DoorUserDetailActivity_.super.showStr(dataBean);
            }

        }
, 0L);
    }

    @Override
    void parseDoorWithUser(final Object o) {
        // Posted the same way, so the parent's view and adapter updates run on the main thread.
        UiThreadExecutor
.runTask("", new Runnable() {

            @Override
            public void run() {
                DoorUserDetailActivity_.super.parseDoorWithUser(o);
            }

        }
, 0L);
    }

    /**
     * Builds the intent for DoorUserDetailActivity_ and stores its extras under the keys above.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoorUserDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoorUserDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DoorUserDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DoorUserDetailActivity_.class);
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
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DoorUserDetailActivity_.IntentBuilder_ user(DoorUser user) {
            // Stored under USER_EXTRA, where injectExtras_ reads it back into the user field.
            return super.extra(DoorUserDetailActivity_.USER_EXTRA, user);
        }

        public DoorUserDetailActivity_.IntentBuilder_ device(Device device) {
            return super.extra(DoorUserDetailActivity_.DEVICE_EXTRA, device);
        }

    }

}
