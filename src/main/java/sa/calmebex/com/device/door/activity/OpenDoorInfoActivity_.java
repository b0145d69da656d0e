/*
 * Subclass of OpenDoorInfoActivity that wires its views and reads the "dev" extra as a String
 * device id. onCreate registers it on a temporary notifier and injects extras before
 * super.onCreate, then sets the door-open layout. The setContentView overrides fire onViewChanged,
 * which binds tvHomeName, expand and srlFresh, attaches the ivMsg click and calls initData. The
 * nested builder puts the id under "dev" and launches the activity from a context or from either
 * fragment type.
 */
package sa.calmebex.com.device.door.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;

public final class OpenDoorInfoActivity_ extends OpenDoorInfoActivity implements HasViews, OnViewChangedListener
{
    public static final String DEVICE_ID_EXTRA = "dev";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting content here triggers onViewChanged, so initData, and with it the first page
        // request, starts inside onCreate.
        setContentView(R.layout.activity_door_open);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged uses, resolved through this activity's findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so deviceId is set before initData runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after super has installed the content, so the
        // lookups find the new views.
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

    public static OpenDoorInfoActivity_.IntentBuilder_ intent(Context context) {
        return new OpenDoorInfoActivity_.IntentBuilder_(context);
    }

    public static OpenDoorInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OpenDoorInfoActivity_.IntentBuilder_(fragment);
    }

    public static OpenDoorInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new OpenDoorInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        // initData uses expand and srlFresh without null checks, so the layout must contain both
        // ids.
        expand = ((ExpandableListView) hasViews.internalFindViewById(R.id.expand));
        srlFresh = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.srlFresh));
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenDoorInfoActivity_.this.ivMsg();
                }
            });
        }
        // Called only after all three fields are assigned, because initData configures expand and
        // srlFresh at once.
        initData();
    }

    private void injectExtras_() {
        // A null bundle or a missing key leaves deviceId null, which makes initExpand return
        // early.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                // Bundle.getString gives null if the value under "dev" is not a String.
                this.deviceId = (extras_.getString(DEVICE_ID_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent swaps deviceId for later requests; events already loaded stay in the lists.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OpenDoorInfoActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on which constructor was used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OpenDoorInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OpenDoorInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), OpenDoorInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the AndroidX fragment first, then the platform fragment with options, then an
            // Activity context; any other context starts the activity without a result.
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

        public OpenDoorInfoActivity_.IntentBuilder_ deviceId(String deviceId) {
            // Stores a String under "dev", matching DEVICE_ID_EXTRA, while
            // DoorUserManagerActivity_ puts a Device under the same key.
            return super.extra("dev", deviceId);
        }

    }

}
