/*
 * Extends CameraWaitActivity to bind its title view, attach its click handlers and provide an
 * intent builder. onCreate installs its own notifier, registers itself as a listener, runs the
 * parent onCreate, restores the earlier notifier and then sets the layout. Setting the layout
 * fires onViewChanged, which binds tvHomeName, attaches the three click handlers and finally calls
 * init(). No extras are read.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;

public final class CameraWaitActivity_
    extends CameraWaitActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload, so views are rebound whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_, because registration attaches to the current notifier;
        // after the restore, other code sees the previous notifier again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so init(), reached through onViewChanged, runs after the parent
        // onCreate has finished.
        setContentView(R.layout.activity_camera_wait);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // init() writes to tvHomeName straight away, so this binding must come before init() and
        // the layout must contain this id.
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        View view_btConnectSuccess = hasViews.internalFindViewById(R.id.btConnectSuccess);
        View view_tvConnectFailed = hasViews.internalFindViewById(R.id.tvConnectFailed);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        // A handler is attached only when its view is present in the layout.
        if (view_btConnectSuccess!= null) {
            view_btConnectSuccess.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraWaitActivity_.this.btConnectSuccess();
                }

            }
            );
        }
        if (view_tvConnectFailed!= null) {
            view_tvConnectFailed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraWaitActivity_.this.tvConnectFailed();
                }

            }
            );
        }
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraWaitActivity_.this.ivMsg();
                }

            }
            );
        }
        // Runs after binding; this is also where the activity registers with CommonEventManager.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        /**
         * The fragment constructors below take their context from the fragment's activity and keep
         * the fragment so results go back to it.
         */
        public IntentBuilder_(Context context) {
            super(context, CameraWaitActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CameraWaitActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CameraWaitActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context.
            // A context that is not an Activity gets a plain startActivity and requestCode is
            // ignored.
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
