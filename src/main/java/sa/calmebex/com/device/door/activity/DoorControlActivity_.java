/*
 * Connects DoorControlActivity to the AndroidAnnotations runtime: it reads a Device from the
 * launching Intent, binds the door screen's views and click handlers once the layout is set, and
 * moves two display methods onto the UI thread. In onCreate the extras are read before the base
 * onCreate runs, and the layout is inflated afterwards. Inflating fires onViewChanged, which fills
 * the view fields, attaches the listeners and then calls initData. The nested IntentBuilder_
 * builds the Intent that carries the Device and starts the screen from a context or a fragment.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.widget.ElectricityView;
import sa.calmebex.com.net.netty.bean.Device;

public final class DoorControlActivity_ extends DoorControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key shared by the builder's device() and injectExtras_, so an Intent built elsewhere must
     * use this same key for the device to be picked up.
     */
    public static final String DEVICE_EXTRA = "tvDevice";
    /**
     * Belongs to this instance: it collects this activity as a listener during onCreate and calls
     * onViewChanged each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier the current one so the registration in init_ lands on it; the
        // previous one is put back right after, so it still serves later registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before the base onCreate, so device is already filled while base code
        // runs, but the view fields are still unbound there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged through the override below, so view fields and
        // initData are only ready after this line.
        setContentView(R.layout.activity_door_control);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface; it yields null for ids
        // missing from the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the base call, so replacing the layout
        // rebinds the fields and listeners and runs initData again.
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

    public static DoorControlActivity_.IntentBuilder_ intent(Context context) {
        return new DoorControlActivity_.IntentBuilder_(context);
    }

    public static DoorControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DoorControlActivity_.IntentBuilder_(fragment);
    }

    public static DoorControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DoorControlActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvDoorName = ((TextView) hasViews.internalFindViewById(R.id.tvDoorName));
        ev = ((ElectricityView) hasViews.internalFindViewById(R.id.ev));
        // Views found only for a listener are not kept as fields; when an id is absent the lookup
        // gives null and the matching null check skips that listener.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_hivDoorOpen = hasViews.internalFindViewById(R.id.hivDoorOpen);
        View view_ivTemporary = hasViews.internalFindViewById(R.id.ivTemporary);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        View view_ivLink = hasViews.internalFindViewById(R.id.ivLink);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoorControlActivity_.this.ivBack();
                }

            }
            );
        }
        // tvDoorName is both a kept field and a click target, sending taps to the base method of
        // the same name.
        if (tvDoorName!= null) {
            tvDoorName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoorControlActivity_.this.tvDoorName();
                }

            }
            );
        }
        if (view_hivDoorOpen!= null) {
            view_hivDoorOpen.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoorControlActivity_.this.hivDoorOpen();
                }

            }
            );
        }
        if (view_ivTemporary!= null) {
            view_ivTemporary.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoorControlActivity_.this.ivTemporary();
                }

            }
            );
        }
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoorControlActivity_.this.ivMsg();
                }

            }
            );
        }
        if (view_ivLink!= null) {
            view_ivLink.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoorControlActivity_.this.ivLink();
                }

            }
            );
        }
        // Runs last, after every found view has its field or listener in place.
        initData();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no DEVICE_EXTRA key, device keeps its earlier value, so a later Intent
        // without the key does not clear it; a value under the key that is not a Device throws
        // ClassCastException at the cast.
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_EXTRA)) {
                device = ((Device) extras_.getSerializable(DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so device follows the Intent set here, under the same
        // keep-if-absent rule.
        injectExtras_();
    }

    @Override
    void doorEnergyShow(final Integer energyInt) {
        // Posts the base implementation to the main thread with no delay, so a caller on a
        // background thread can still update views; the value is passed on unchanged, null
        // included.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoorControlActivity_.super.doorEnergyShow(energyInt);
            }

        }
        , 0L);
    }

    @Override
    void showStr(final String str) {
        // Same hand-off to the main thread as doorEnergyShow, for the text to show.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoorControlActivity_.super.showStr(str);
            }

        }
        , 0L);
    }

    /**
     * The fragment constructors use the fragment's activity as context and keep the fragment, so
     * startForResult can return the result to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoorControlActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoorControlActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is null for a fragment that is not attached, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), DoorControlActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DoorControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in a fixed order: support fragment, then platform fragment,
            // then an Activity context; a builder made from an androidx Fragment, for example,
            // sends the result to that fragment's onActivityResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the screen
                        // is started plainly and requestCode is dropped.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public DoorControlActivity_.IntentBuilder_ device(Device device) {
            // Stores the Device as a Serializable under DEVICE_EXTRA, the key injectExtras_ reads
            // back.
            return super.extra(DEVICE_EXTRA, device);
        }

    }

}
