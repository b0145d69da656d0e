/*
 * Wires SocketTimerListActivity to its layout, its intent extras and its threads. onCreate reads
 * the iotId extra before the parent's onCreate runs and then sets the layout. Setting the layout
 * fires onViewChanged, which looks up the views, attaches click handlers and calls init() last.
 * handleSuccessResult and updateList are moved onto the main thread, while changeEnable, delete
 * and loadList run on a background executor. The nested builder creates the launching Intent and
 * puts iotId under the same key the activity reads back.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.bean.TimerBean;
import sa.calmebex.com.device.widget.CustomRecyclerView;

public final class SocketTimerListActivity_ extends SocketTimerListActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Key written by the builder's iotId() and read by injectExtras_(); changing it on only one
     * side stops the device id from arriving.
     */
    public static final String IOT_ID_EXTRA = "iotId";
    /**
     * Notifier owned by this instance; every setContentView overload fires it, so onViewChanged
     * runs after each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach this activity to its own
        // notifier; whatever notifier was active before is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so iotId is already set while the parent's onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, which binds the fields and calls init(); the
        // parent's onCreate ran earlier and cannot use those fields.
        setContentView(R.layout.activity_socket_timer_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The generic cast is unchecked; a view of the wrong type fails with ClassCastException at
        // the explicit casts in onViewChanged.
        return(T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Replacing the content view through any overload re-binds the fields and calls init()
        // again.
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

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvTimer = (CustomRecyclerView) hasViews.internalFindViewById(R.id.rvTimer);
        clLoading = (ConstraintLayout) hasViews.internalFindViewById(R.id.clLoading);
        tvHomeName = (TextView) hasViews.internalFindViewById(R.id.tvHomeName);
        tvTitleRight = (TextView) hasViews.internalFindViewById(R.id.tvTitleRight);
        tvEmpty = (TextView) hasViews.internalFindViewById(R.id.tvEmpty);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        // Handlers are attached only when the view exists in the inflated layout; a missing view
        // leaves its field null and gets no listener.
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivMsg();
                }
            });
        }
        if (tvTitleRight!= null) {
            tvTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvTitleRight();
                }
            });
        }
        // Called after every assignment above, so init() can rely on the bound view fields.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, iotId keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(IOT_ID_EXTRA)) {
                // Overwritten only when the key is present; a key mapped to null sets iotId to
                // null.
                iotId = extras_.getString(IOT_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps iotId in step whenever the activity's intent is replaced.
        injectExtras_();
    }

    @Override
    void handleSuccessResult(final String response) {
        // The parent's handling runs on the main thread with no delay, so this method can be
        // called from the background tasks below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocketTimerListActivity_.super.handleSuccessResult(response);
            }
        }
        , 0L);
    }

    @Override
    void updateList() {
        // Same main-thread hand-off as handleSuccessResult, because the refresh touches views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SocketTimerListActivity_.super.updateList();
            }
        }
        , 0L);
    }

    @Override
    void changeEnable(final TimerBean bean, final int socketSwitch, final boolean enable, final String corn) {
        // The parent's work runs on a background thread, and this call returns before that work
        // finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SocketTimerListActivity_.super.changeEnable(bean, socketSwitch, enable, corn);
                } catch (Throwable e) {
                    // Errors go to the default uncaught-exception handler, the same crash path as
                    // on any other thread, so the executor does not swallow them.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void delete(final String ruleCode, final String powerSwitch) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SocketTimerListActivity_.super.delete(ruleCode, powerSwitch);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    SocketTimerListActivity_.super.loadList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * The constructor used decides which of these is set, and that field decides who receives
         * the activity result.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SocketTimerListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), SocketTimerListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SocketTimerListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Result routing goes first to a support fragment, then a platform fragment, then an
            // Activity context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot get a result, so requestCode is dropped
                        // and the activity is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ iotId(String iotId) {
            // The cast restores the builder type so calls can be chained.
            return ((IntentBuilder_) super.extra(IOT_ID_EXTRA, iotId));
        }

    }

}
