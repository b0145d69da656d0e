/*
 * Fills in SocketDetailActivity's views, click handlers and intent extras so the base class does
 * not have to. onCreate injects the iotId and name extras, runs the base onCreate, then sets the
 * activity_socket_detail layout. The setContentView override then fires the notifier, whose
 * onViewChanged callback looks up the views, attaches click listeners and calls init() last.
 * updateSocketView is rerouted onto the main thread. IntentBuilder_ builds the launching intent
 * with the same extra keys that injectExtras_ reads.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class SocketDetailActivity_ extends SocketDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * injectExtras_ reads this key into name, and IntentBuilder_.name writes the same literal, so
     * the two strings must stay equal.
     */
    public static final String NAME_EXTRA = "name";

    /**
     * Must match the literal that IntentBuilder_.iotId writes, or injectExtras_ will never find
     * the id.
     */
    public static final String IOT_ID_EXTRA = "iotId";

    /**
     * Owned by this activity; the setContentView overrides use it to call back onViewChanged once
     * a layout is attached.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this activity's notifier in as the current one, so the registration inside init_
        // lands on it; the previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras go in before super.onCreate, so iotId and name are already set when the base
        // class and later init() run.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views stay unbound until this call, which reaches onViewChanged through the
        // setContentView override below.
        setContentView(R.layout.activity_socket_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the assigned field's type decides T, so a view of the wrong class only
        // fails with a ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate swapped in, which is onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after attaching content, so any later setContentView call rebinds
        // every view and runs init() again.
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
        // Fields take the lookup result even when it is null; only the listener attachments below
        // are guarded.
        ivSocket = hasViews.internalFindViewById(R.id.ivSocket);
        tvHomeName = hasViews.internalFindViewById(R.id.tvHomeName);
        tvStatus = hasViews.internalFindViewById(R.id.tvStatus);
        tvTimer = hasViews.internalFindViewById(R.id.tvTimer);
        View view_tvTitleRight = hasViews.internalFindViewById(R.id.tvTitleRight);
        View view_ivSwitch = hasViews.internalFindViewById(R.id.ivSwitch);
        View view_ivTimer = hasViews.internalFindViewById(R.id.ivTimer);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        View view_ivCountDown = hasViews.internalFindViewById(R.id.ivCountDown);
        // An id missing from the layout gets no listener instead of a null dereference.
        if (view_tvTitleRight != null) {
            view_tvTitleRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketDetailActivity_.this.tvTitleRight();
                }
            });
        }
        if (view_ivSwitch != null) {
            view_ivSwitch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketDetailActivity_.this.ivSwitch();
                }
            });
        }
        if (view_ivTimer != null) {
            view_ivTimer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketDetailActivity_.this.ivTimer();
                }
            });
        }
        if (view_ivMsg != null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketDetailActivity_.this.ivMsg();
                }
            });
        }
        // ivSocket is a field, so its listener goes on the field assigned a few lines above.
        if (ivSocket != null) {
            ivSocket.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketDetailActivity_.this.ivSocket();
                }
            });
        }
        if (view_ivCountDown != null) {
            view_ivCountDown.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SocketDetailActivity_.this.ivCountDown();
                }
            });
        }
        // Runs after all lookups and listeners, so init() can use tvStatus, tvTimer and the
        // others, seeing null for any id absent from the layout.
        init();
    }

    private void injectExtras_() {
        // With no extras, iotId and name keep their current values. A key holding a non-string
        // value yields null from getString.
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
        // Re-reading lets a replacement intent update iotId and name; keys absent from the new
        // intent leave the old values in place.
        injectExtras_();
    }

    @Override
    void updateSocketView() {
        // Hands the base update to UiThreadExecutor with no delay, so background callers can
        // invoke updateSocketView directly.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                SocketDetailActivity_.super.updateSocketView();
            }
        }
        , 0);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SocketDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent's context; the fragment itself is kept
            // so startForResult can route the result to it.
            super(fragment.getActivity(), SocketDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SocketDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then an Activity context;
            // only the first two deliver the result to a fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and a plain start is made.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public SocketDetailActivity_.IntentBuilder_ iotId(String iotId) {
            return super.extra("iotId", iotId);
        }

        public SocketDetailActivity_.IntentBuilder_ name(String name) {
            return super.extra("name", name);
        }

    }

}
