/*
 * Subclass of TempActivity that carries out the setup its annotations ask for. It reads the
 * "device" extra, sets the layout, finds the views, attaches the click and checked listeners, and
 * then calls initDatas. onCreate fixes the order: this object registers as a view listener and
 * injects extras before super.onCreate runs, and the layout is set afterwards, which triggers
 * onViewChanged. The two showStr overrides move the toast onto the main thread. IntentBuilder_
 * builds the Intent that opens this class with the device extra.
 */
package sa.calmebex.com.device.door.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.device.widget.password.PasswordView;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class TempActivity_
    extends TempActivity
    implements HasViews, OnViewChangedListener
{

    public static final String DEVICE_EXTRA = "device";
    /**
     * Notifier owned by this activity; each setContentView override fires it, which runs
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the notifier in only while init_ and super.onCreate run, so
        // registerOnViewChangedListener in init_ attaches this activity to its own notifier; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; this setContentView still notifies
        // onViewChangedNotifier_ directly, so views are bound and initDatas runs here, with device
        // already injected.
        setContentView(R.layout.activity_door_tmep);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects; a wrong type fails where the
        // result is used.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies after the layout is set, so if the content is replaced
     * the views are found again and initDatas runs again.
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

    public static TempActivity_.IntentBuilder_ intent(Context context) {
        return new TempActivity_.IntentBuilder_(context);
    }

    public static TempActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TempActivity_.IntentBuilder_(fragment);
    }

    public static TempActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TempActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields before attaching listeners; a view missing from the layout leaves its
        // field null, and its listener is skipped.
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        passwordView = ((PasswordView) hasViews.internalFindViewById(R.id.passwordView));
        rlSingle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlSingle));
        rlCir = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlCir));
        rlPermanent = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPermanent));
        rlCount = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlCount));
        rlTime = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlTime));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvCount = ((TextView) hasViews.internalFindViewById(R.id.tvCount));
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        View view_btRandom = hasViews.internalFindViewById(R.id.btRandom);
        View view_btMarkPw = hasViews.internalFindViewById(R.id.btMarkPw);
        CompoundButton view_cbEye = ((CompoundButton) hasViews.internalFindViewById(R.id.cbEye));
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempActivity_.this.ivMsg();
                }

            }
            );
        }
        if (view_btRandom!= null) {
            view_btRandom.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempActivity_.this.btRandom();
                }

            }
            );
        }
        if (rlSingle!= null) {
            rlSingle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempActivity_.this.rlSingle();
                }

            }
            );
        }
        if (rlCir!= null) {
            rlCir.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempActivity_.this.rlCir();
                }

            }
            );
        }
        if (rlPermanent!= null) {
            rlPermanent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempActivity_.this.rlPermanent();
                }

            }
            );
        }
        if (tvTime!= null) {
            tvTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempActivity_.this.tvTime();
                }

            }
            );
        }
        if (tvCount!= null) {
            tvCount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempActivity_.this.tvCount();
                }

            }
            );
        }
        if (view_btMarkPw!= null) {
            view_btMarkPw.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TempActivity_.this.btMarkPw();
                }

            }
            );
        }
        if (view_cbEye!= null) {
            view_cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
                    TempActivity_.this.onCheckedChanged(btn, isCheck);
                }

            }
            );
        }
        // Called last, so initDatas sees every bound view and the listeners are already in place.
        initDatas();
    }

    private void injectExtras_() {
        // Sets device only when the extras contain the key; otherwise it keeps its current value,
        // which is null before the first injection.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("device")) {
                this.device = ((Device) extras_.getSerializable("device"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again, so a new Intent given through setIntent updates device.
        injectExtras_();
    }

    @Override
    void showStr(final String msg) {
        // Posts the call to the main thread with no delay and an empty id; the body in
        // TempActivity shows the toast.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TempActivity_.super.showStr(msg);
            }

        }, 0L);
    }

    @Override
    void showStr(final ProtocolBean.ResultDataBean result) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TempActivity_.super.showStr(result);
            }

        }, 0L);
    }

    /**
     * Builds the Intent for TempActivity_ from a Context, a platform Fragment or an AndroidX
     * Fragment; the source used decides who starts it in startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TempActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TempActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TempActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TempActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks the most specific source first: the AndroidX fragment (which does not pass
            // lastOptions), then the platform fragment, then an Activity context. A plain Context
            // can only call startActivity, so no result comes back in that case.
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

        /**
         * Stores device under "device", the same key that injectExtras_ reads and DEVICE_EXTRA
         * names.
         */
        public TempActivity_.IntentBuilder_ device(Device device) {
            return super.extra("device", device);
        }

    }

}
