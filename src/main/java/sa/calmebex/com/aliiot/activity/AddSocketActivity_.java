/*
 * Subclass of AddSocketActivity that sets the layout, looks up the annotated views, wires the back
 * button and then calls init. It moves getList onto a BackgroundExecutor task, and moves
 * updateList and showToast onto the main thread through UiThreadExecutor. During onCreate it
 * routes view-change notifications to this instance, so setContentView leads to onViewChanged and
 * then init. IntentBuilder_ launches the screen from a Context, a platform Fragment or a support
 * Fragment.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;

public final class AddSocketActivity_ extends AddSocketActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while init_ registers the listener. The previous
        // notifier is restored after super.onCreate, so later registrations elsewhere do not land
        // here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers notifyViewChanged, which runs
        // onViewChanged and init. All of this happens inside onCreate, before onResume calls
        // getList.
        setContentView(R.layout.activity_search_socket);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the caller's expected type does not match the view in the
        // layout, the failure surfaces at the caller.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so the view fields are rebound
        // whenever the content view is replaced.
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
        // tvSearching and rvSockets are assigned without null checks, and init uses both, so the
        // layout must contain these ids.
        tvSearching = ((TextView) hasViews.internalFindViewById(R.id.tvSearching));
        rvSockets = ((RecyclerView) hasViews.internalFindViewById(R.id.rvSockets));
        View view_ivMsgBack = hasViews.internalFindViewById(R.id.ivMsgBack);
        // The back button is optional; its click is wired to ivMsgBack only when the layout
        // contains that view.
        if (view_ivMsgBack!= null) {
            view_ivMsgBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivMsgBack();
                }

            }
            );
        }
        // init runs last, after every view field has been assigned.
        init();
    }

    @Override
    void updateList() {
        // Posts the parent's updateList to the main thread with zero delay and an empty id, so the
        // background request callback can update the adapter.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddSocketActivity_.super.updateList();
            }
        }
        , 0L);
    }

    @Override
    void showToast(final String toast) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddSocketActivity_.super.showToast(toast);
            }
        }
        , 0L);
    }

    @Override
    void getList() {
        // Runs the parent getList off the main thread. Any Throwable is passed to the default
        // uncaught-exception handler instead of disappearing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddSocketActivity_.super.getList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddSocketActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddSocketActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddSocketActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses how to start the activity in this order: support fragment, then platform
         * fragment, then an Activity context via ActivityCompat. A plain non-Activity Context can
         * only start the activity, so requestCode is dropped in that case.
         */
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

    }

}
