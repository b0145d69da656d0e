/*
 * Extends SetWiFiSocketActivity with AndroidAnnotations glue. It reads the "device" extra into the
 * inherited device field, binds the layout's views and listeners once the content view is set, and
 * offers an intent builder for starting this screen. onCreate registers this activity on its own
 * view-change notifier, injects extras, runs the parent's onCreate and then sets the layout, which
 * fires onViewChanged. onViewChanged fills the inherited view fields, wires the handlers to the
 * parent's methods and finally calls the parent's init(), so init() runs with the views and the
 * device already in place.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;

public final class SetWiFiSocketActivity_
    extends SetWiFiSocketActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key under which the DeviceInfo travels in the intent; injectExtras_ and
     * IntentBuilder_.device use the same literal.
     */
    public static final String DEVICE_EXTRA = "device";
    /**
     * Per-instance notifier; every setContentView overload fires it, so onViewChanged rebinds
     * views after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in init_ lands on it.
        // The previous notifier is put back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the device extra is already set when the parent's code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which calls onViewChanged and, through
        // it, init().
        setContentView(R.layout.activity_wifi_camera);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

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

    public static SetWiFiSocketActivity_ .IntentBuilder_ intent(Context context) {
        return new SetWiFiSocketActivity_ .IntentBuilder_(context);
    }

    public static SetWiFiSocketActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SetWiFiSocketActivity_ .IntentBuilder_(fragment);
    }

    public static SetWiFiSocketActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SetWiFiSocketActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the id is not in the current layout. The fields are assigned
        // either way, but the listeners below are attached only to non-null views.
        etWiFiName = ((EditText) hasViews.internalFindViewById(R.id.etWiFiName));
        etPw = ((EditText) hasViews.internalFindViewById(R.id.etPw));
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        btSendWiFi = ((Button) hasViews.internalFindViewById(R.id.btSendWiFi));
        View view_ivMsgBack = hasViews.internalFindViewById(R.id.ivMsgBack);
        View view_tvLeftCancel = hasViews.internalFindViewById(R.id.tvLeftCancel);
        View view_tvTitleRight = hasViews.internalFindViewById(R.id.tvTitleRight);
        if (view_ivMsgBack!= null) {
            view_ivMsgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivMsgBack();
                }

            }
            );
        }
        if (view_tvLeftCancel!= null) {
            view_tvLeftCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvLeftCancel();
                }

            }
            );
        }
        if (view_tvTitleRight!= null) {
            view_tvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvTitleRight();
                }

            }
            );
        }
        if (btSendWiFi!= null) {
            btSendWiFi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    btSendWiFi();
                }

            }
            );
        }
        // The password field is looked up again as a TextView so the watcher can forward each
        // finished edit to the parent's afterTextChanged. The other two watcher callbacks do
        // nothing.
        TextView textView_etPw = ((TextView) hasViews.internalFindViewById(R.id.etPw));
        if (textView_etPw!= null) {
            textView_etPw.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    SetWiFiSocketActivity_.this.afterTextChanged(editable);
                }

            }
            );
        }
        // Called last so the parent's setup sees every bound view and listener.
        init();
    }

    private void injectExtras_() {
        // With no extras, or with no "device" key, device keeps its previous value.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("device")) {
                this.device = ((DeviceInfo) extras_.getSerializable("device"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replacement intent also updates device.
        injectExtras_();
    }

    @Override
    void showToast(final String msg) {
        // Posts the parent's toast onto the UI thread with no delay, so callers on background
        // threads can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SetWiFiSocketActivity_.super.showToast(msg);
            }

        }
        , 0L);
    }

    /**
     * Fluent builder for the launch intent. It remembers which kind of fragment, if any, created
     * it, so a result goes back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SetWiFiSocketActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SetWiFiSocketActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SetWiFiSocketActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SetWiFiSocketActivity_.class);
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

        public SetWiFiSocketActivity_ .IntentBuilder_ device(DeviceInfo device) {
            // Stores the DeviceInfo as an extra under the key that injectExtras_ reads.
            return super.extra("device", device);
        }

    }

}
