/*
 * Adds view binding, click wiring, intent-extra loading and main-thread dispatch to
 * CustomTVButtonDetailActivity, and offers a builder for starting it. In onCreate the extras are
 * read before the superclass onCreate runs. Every setContentView overload then notifies this
 * activity, and onViewChanged assigns the view fields, attaches five click handlers and calls
 * initView. handleResult and showMsg post the superclass versions to the main thread, so any
 * thread may call them. IntentBuilder_ writes the uuid, device and buttonInfo extras under the
 * same keys that injectExtras_ reads.
 */
package sa.calmebex.com.device.infrared.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.RFControlButtonInfo;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class CustomTVButtonDetailActivity_
    extends CustomTVButtonDetailActivity
    implements HasViews, OnViewChangedListener
{

    public static final String BUTTON_INFO_EXTRA = "buttonInfo";
    public static final String DEVICE_EXTRA = "device";
    public static final String UUID_EXTRA = "uuid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making the instance notifier current lets the registration in init_ attach this activity
        // to it. The previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the overridden setContentView, which notifies the listener. So
        // views are bound and initView runs only after super.onCreate has finished.
        setContentView(R.layout.activity_costum_tv_button_detail);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected here, before super.onCreate, so the superclass onCreate already sees
        // UUID, device and buttonInfo.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so binding happens whichever overload is used. A second call
        // binds the fields again, reattaches the listeners and reruns initView.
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

    public static CustomTVButtonDetailActivity_.IntentBuilder_ intent(Context context) {
        return new CustomTVButtonDetailActivity_.IntentBuilder_(context);
    }

    public static CustomTVButtonDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CustomTVButtonDetailActivity_.IntentBuilder_(fragment);
    }

    public static CustomTVButtonDetailActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new CustomTVButtonDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null. The checks below only skip
        // listeners for such views and do not guard the other fields.
        tvHomeName = hasViews.internalFindViewById(R.id.tvHomeName);
        tvTipMsg = hasViews.internalFindViewById(R.id.tvTipMsg);
        btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        btnSave = hasViews.internalFindViewById(R.id.btnSave);
        btnReLearn = hasViews.internalFindViewById(R.id.btnReLearn);
        ivButton = hasViews.internalFindViewById(R.id.ivButton);
        tvStudy = hasViews.internalFindViewById(R.id.tvStudy);
        tvButtonName = hasViews.internalFindViewById(R.id.tvButtonName);
        ivPowerBg = hasViews.internalFindViewById(R.id.ivPowerBg);
        tvButton = hasViews.internalFindViewById(R.id.tvButton);
        // These two views are needed only for click wiring, so they are kept in locals rather than
        // fields.
        View view_ivButtonBg = hasViews.internalFindViewById(R.id.ivButtonBg);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        if (view_ivButtonBg!= null) {
            view_ivButtonBg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivButtonClick();
                }

            });
        }
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }

            });
        }
        if (btnCancel!= null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnCancelClick();
                }

            });
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnSaveClick();
                }

            });
        }
        if (btnReLearn!= null) {
            btnReLearn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btnReLearnClick();
                }

            });
        }
        // initView runs last, after every field is assigned and every listener is attached.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Each field is overwritten only when its key is present. A missing key, or no extras at
        // all, leaves the field unchanged, which is null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey(UUID_EXTRA)) {
                UUID = ((String) extras_.getString(UUID_EXTRA));
            }
            if (extras_.containsKey(DEVICE_EXTRA)) {
                device = ((Device) extras_.getSerializable(DEVICE_EXTRA));
            }
            if (extras_.containsKey(BUTTON_INFO_EXTRA)) {
                buttonInfo = ((RFControlButtonInfo) extras_.getSerializable(BUTTON_INFO_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent reloads the extras into the fields. Keys absent from the new intent
        // keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void handleResult(final ProtocolBean.ResultDataBean dataBean) {
        // The superclass call is wrapped in a task and handed to the main thread with no delay
        // under an empty id, so background callers do not touch views directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomTVButtonDetailActivity_.super.handleResult(dataBean);
            }

        }, 0L);
    }

    @Override
    void showMsg(final ProtocolBean.ResultDataBean dataBean) {
        // Dispatched to the main thread in the same way as handleResult.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CustomTVButtonDetailActivity_.super.showMsg(dataBean);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CustomTVButtonDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, depending on the constructor used.
         * startForResult uses them to decide who launches the activity.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, CustomTVButtonDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CustomTVButtonDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), CustomTVButtonDetailActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are checked in order: support fragment, then platform fragment, then an
            // Activity context. Fragment launches route the result to that fragment. A
            // non-Activity context starts the activity with plain startActivity, so the request
            // code is dropped and no result comes back.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        public CustomTVButtonDetailActivity_.IntentBuilder_ UUID(String UUID) {
            // The literal key matches UUID_EXTRA, which is how injectExtras_ finds the value.
            return super.extra("uuid", UUID);
        }

        public CustomTVButtonDetailActivity_.IntentBuilder_ device(Device device) {
            return super.extra("device", device);
        }

        public CustomTVButtonDetailActivity_.IntentBuilder_ buttonInfo(RFControlButtonInfo buttonInfo) {
            return super.extra("buttonInfo", buttonInfo);
        }

    }

}
