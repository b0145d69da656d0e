/*
 * Connects DoorSettingActivity to the AndroidAnnotations runtime: it reads a DoorCommandBean and
 * an action string from the launching Intent, binds the settings screen's views and listeners once
 * the layout is set, and moves result display onto the UI thread. Extras are read before the base
 * onCreate, the layout is inflated afterwards, and inflating fires onViewChanged, which fills the
 * fields, attaches the click and checked-change listeners and then calls initData. The nested
 * IntentBuilder_ builds the Intent that carries both extras and starts the screen from a context
 * or a fragment.
 */
package sa.calmebex.com.device.door.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.door.bean.DoorCommandBean;
import sa.calmebex.com.device.widget.password.PasswordView;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class DoorSettingActivity_ extends DoorSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Both keys are shared by the builder and injectExtras_, so an Intent built elsewhere must use
     * the same strings.
     */
    public static final String ACTION_EXTRA = "action";
    public static final String DOOR_BEAN_EXTRA = "doorBean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ attaches to it, then
        // restores the previous one after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // doorBean and action are filled before the base onCreate runs; the view fields are still
        // unbound there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, so passwordView, tvHomeName and initData are ready
        // only after this line.
        setContentView(R.layout.activity_door_setting);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the base call, so a new layout rebinds fields
        // and listeners and runs initData again.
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

    public static DoorSettingActivity_.IntentBuilder_ intent(Context context) {
        return new DoorSettingActivity_.IntentBuilder_(context);
    }

    public static DoorSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DoorSettingActivity_.IntentBuilder_(fragment);
    }

    public static DoorSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DoorSettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        passwordView = ((PasswordView) hasViews.internalFindViewById(R.id.passwordView));
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        View view_btUpdateDoorPw = hasViews.internalFindViewById(R.id.btUpdateDoorPw);
        // A missing id gives null here, and the null checks below skip that listener instead of
        // failing.
        CompoundButton view_cbEye = ((CompoundButton) hasViews.internalFindViewById(R.id.cbEye));
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoorSettingActivity_.this.ivMsg();
                }

            }
            );
        }
        if (view_btUpdateDoorPw!= null) {
            view_btUpdateDoorPw.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoorSettingActivity_.this.btUpdateDoorPw();
                }

            }
            );
        }
        if (view_cbEye!= null) {
            // Forwards every toggle of cbEye with its new checked state to the base
            // onCheckedChanged.
            view_cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DoorSettingActivity_.this.onCheckedChanged(compoundButton, b);
                }

            }
            );
        }
        // Runs after the fields and listeners are set, so it can rely on the views found in the
        // layout.
        initData();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each key is checked on its own: a missing key leaves that field at its earlier value,
        // e.g. an Intent carrying only action updates action and keeps the old doorBean.
        if (extras_!= null) {
            if (extras_.containsKey(DOOR_BEAN_EXTRA)) {
                doorBean = ((DoorCommandBean) extras_.getSerializable(DOOR_BEAN_EXTRA));
            }
            if (extras_.containsKey(ACTION_EXTRA)) {
                action = extras_.getString(ACTION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so both fields follow the Intent set here, under the same
        // keep-if-absent rule.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void showStr(final ProtocolBean.ResultDataBean dataBean) {
        // Posts the base showStr to the main thread with no delay, so a result that arrives on a
        // background thread can still be shown in views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DoorSettingActivity_.super.showStr(dataBean);
            }

        }
        , 0L);
    }

    /**
     * The fragment constructors use the fragment's activity as context and keep the fragment so a
     * result goes back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DoorSettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoorSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DoorSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DoorSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context,
            // and finally a plain start where requestCode is dropped because no Activity can
            // receive the result.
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

        public DoorSettingActivity_.IntentBuilder_ doorBean(DoorCommandBean doorBean) {
            // Stored as a Serializable under DOOR_BEAN_EXTRA and read back by injectExtras_ with a
            // cast to DoorCommandBean.
            return super.extra(DOOR_BEAN_EXTRA, doorBean);
        }

        /**
         * Overrides the base builder's action method so that it sets an extra under ACTION_EXTRA,
         * which injectExtras_ reads back with getString.
         */
        @Override
        public DoorSettingActivity_.IntentBuilder_ action(String action) {
            return super.extra(ACTION_EXTRA, action);
        }

    }

}
