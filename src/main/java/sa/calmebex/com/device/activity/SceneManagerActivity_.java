/*
 * Subclass of SceneManagerActivity that carries out the wiring its annotations ask for. In
 * onCreate it registers itself with a view-change notifier, and every setContentView variant fires
 * that notifier. onViewChanged then finds the views by id, attaches the click listeners, and
 * finally calls init(). The UI-thread methods are overridden to post the parent's body through
 * UiThreadExecutor, refreshScene with a 300 ms delay and the others with none. The nested
 * IntentBuilder_ starts this activity from a Context, a platform Fragment or an AndroidX Fragment.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class SceneManagerActivity_
    extends SceneManagerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that calls onViewChanged back whenever setContentView runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only around init_ and super.onCreate, so the registration
        // in init_ lands on it, and the previous notifier is restored afterwards. setContentView
        // comes last, so the views exist by the time onViewChanged reads them.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_scene_manager);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface; an id missing from the
        // layout yields null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is this instance's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Calling super first inflates the layout before the notification, so onViewChanged finds
        // the new views; the two other overloads follow the same order.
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

    /**
     * Returns a builder only; nothing is started until the builder is told to start.
     */
    public static SceneManagerActivity_ .IntentBuilder_ intent(Context context) {
        return new SceneManagerActivity_ .IntentBuilder_(context);
    }

    public static SceneManagerActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new SceneManagerActivity_ .IntentBuilder_(fragment);
    }

    public static SceneManagerActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SceneManagerActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout declares that view type; a missing id leaves the field
        // null.
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        tvTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tvTitleRight));
        tvLeftCancel = ((TextView) hasViews.internalFindViewById(R.id.tvLeftCancel));
        ivMsg = ((ImageView) hasViews.internalFindViewById(R.id.ivMsg));
        rlSceneDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rlSceneDevice));
        {
            View view = hasViews.internalFindViewById(R.id.tvTitleRight);
            // A listener is set only when the view exists, and it forwards the tap to the parent's
            // @Click method of the same name.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SceneManagerActivity_.this.tvTitleRight();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tvLeftCancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SceneManagerActivity_.this.tvLeftCancel();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivMsg);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SceneManagerActivity_.this.ivMsg();
                    }

                }
                );
            }
        }
        // init() runs after every field and listener is set because it uses the views; it runs
        // again on any later setContentView call.
        init();
    }

    @Override
    void parseForSceneSwitch(final ProtocolBean.ResultDataBean resultDataBean) {
        // Posts the parent method to the main thread with no delay, so it runs there whichever
        // thread json() is called from.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SceneManagerActivity_.super.parseForSceneSwitch(resultDataBean);
            }

        }, 0L);
    }

    @Override
    void refreshScene() {
        // Posted with a 300 ms delay, matching @UiThread(delay = 300) on the parent.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SceneManagerActivity_.super.refreshScene();
            }

        }, 300L);
    }

    @Override
    void parseForRefresh(final ProtocolBean.ResultDataBean resultDataBean) {
        // Posted to the main thread with no delay, like parseForSceneSwitch.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SceneManagerActivity_.super.parseForRefresh(resultDataBean);
            }

        }, 0L);
    }

    @Override
    void showError(final String message) {
        // Posted to the main thread so the toast is shown from the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SceneManagerActivity_.super.showError(message);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SceneManagerActivity_ .IntentBuilder_>
    {

        /**
         * Only one of these two fields is set, depending on which constructor was used; with a
         * Context, both stay null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SceneManagerActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SceneManagerActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SceneManagerActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order: AndroidX fragment, then platform fragment, then an Activity
            // context. The AndroidX path does not pass lastOptions. A non-Activity context cannot
            // receive a result, so it simply starts the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context),intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
