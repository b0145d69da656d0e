/*
 * Extends SocketSettingActivity to read its iotId and name extras, bind its views and click
 * handlers, and move its annotated methods onto the right threads. onCreate injects extras before
 * the base onCreate, then sets activity_socket_setting. The setContentView override triggers
 * onViewChanged, which binds five text views, attaches four click listeners and finally calls
 * initViews. Base methods marked @UiThread are posted through UiThreadExecutor and the two
 * @Background ones go through BackgroundExecutor, each task calling the base implementation.
 * IntentBuilder_ creates the launching intent with the extra keys that injectExtras_ reads.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;

public final class SocketSettingActivity_ extends SocketSettingActivity implements HasViews, OnViewChangedListener {

    public static final String NAME_EXTRA = "name";

    public static final String IOT_ID_EXTRA = "iotId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is swapped in, init_ registers the activity as its listener; the
        // previous notifier is restored right after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // iotId must be injected before views bind, because initViews calls getSocketDetail with
        // it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the restore, yet the override below notifies this activity's own notifier, so
        // onViewChanged still runs.
        setContentView(R.layout.activity_socket_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call rebinds views and reruns initViews, which registers the
        // callbacks and issues the requests a second time.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids absent from the layout; initViews, called last, uses
        // tvHomeName directly, so that id must be present.
        tvHomeName = hasViews.internalFindViewById(R.id.tvHomeName);
        tvName = hasViews.internalFindViewById(R.id.tvName);
        tvID = hasViews.internalFindViewById(R.id.tvID);
        tvIp = hasViews.internalFindViewById(R.id.tvIp);
        tvVersion = hasViews.internalFindViewById(R.id.tvVersion);
        View view_clFirmware = hasViews.internalFindViewById(R.id.clFirmware);
        View view_btnUnbind = hasViews.internalFindViewById(R.id.btnUnbind);
        View view_clName = hasViews.internalFindViewById(R.id.clName);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        // Listeners attach only to views that were found.
        if (view_clFirmware != null) {
            view_clFirmware.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketSettingActivity_.this.clFirmware();
                }
            });
        }
        if (view_btnUnbind != null) {
            view_btnUnbind.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketSettingActivity_.this.btnUnbind();
                }
            });
        }
        if (view_clName != null) {
            view_clName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketSettingActivity_.this.clName();
                }
            });
        }
        if (view_ivMsg != null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketSettingActivity_.this.ivMsg();
                }
            });
        }
        // Runs only after every view is bound and every listener attached.
        initViews();
    }

    private void injectExtras_() {
        // Missing extras leave iotId and name unchanged; a non-string value under a key yields
        // null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(IOT_ID_EXTRA)) {
                iotId = extras_.getString(IOT_ID_EXTRA);
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                name = extras_.getString(NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent refreshes iotId and name, but already loaded device data is not
        // requested again.
        injectExtras_();
    }

    @Override
    void updateUI(final String name, final String mac) {
        // Posts the base update to the main thread with no delay; the final parameters let the
        // runnable capture them.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SocketSettingActivity_.super.updateUI(name, mac);
            }
        }
        , 0);
    }

    @Override
    void updateUIVersion(final String version) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SocketSettingActivity_.super.updateUIVersion(version);
            }
        }
        , 0);
    }

    @Override
    void cancelDialog() {
        // Scheduled under the id loadingDialog with a 2 × 60000 = 120000 ms delay. The base
        // class's cancelAll("loadingDialog") removes exactly this task, so the id must stay the
        // same on both sides.
        UiThreadExecutor.runTask("loadingDialog", new Runnable() {

            @Override
            public void run() {
                SocketSettingActivity_.super.cancelDialog();
            }
        }
        , 2 * 60000);
    }

    @Override
    void handleUnbind() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SocketSettingActivity_.super.handleUnbind();
            }
        }
        , 0);
    }

    @Override
    void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SocketSettingActivity_.super.showToast(msg);
            }
        }
        , 0);
    }

    @Override
    void getSocketDetail() {
        // Runs the base method on BackgroundExecutor with no delay. Any Throwable goes to the
        // default uncaught-exception handler rather than being dropped silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SocketSettingActivity_.super.getSocketDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void unbindSocket() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Same pattern as getSocketDetail: the network call leaves the main thread,
                    // and its callbacks return to it through handleUnbind and showToast.
                    SocketSettingActivity_.super.unbindSocket();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SocketSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SocketSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SocketSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context; a
            // plain context starts without a result, ignoring requestCode.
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

        public SocketSettingActivity_.IntentBuilder_ iotId(String iotId) {
            // The key matches IOT_ID_EXTRA, so injectExtras_ reads the value back in the started
            // activity.
            return super.extra("iotId", iotId);
        }

        public SocketSettingActivity_.IntentBuilder_ name(String name) {
            return super.extra("name", name);
        }

    }

}
