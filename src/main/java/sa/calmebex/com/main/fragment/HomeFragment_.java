/*
 * Binds the home screen's views and click handlers onto the fields and methods of HomeFragment,
 * and moves the listed UI update calls onto the main thread. During onCreate the fragment
 * registers itself with its own notifier. onCreateView keeps the root view, and onViewCreated then
 * fires the notifier, which runs onViewChanged: that method looks every view up through
 * internalFindViewById, attaches click listeners and finally calls init(). Each overridden update
 * method queues the parent's version on the main thread, so callers on any thread may use it.
 * onDestroyView drops every view reference, and builder() creates configured instances.
 */
package sa.calmebex.com.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.CustomRecyclerView;
import sa.calmebex.com.main.widget.HorizontalRecyclerView;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; listeners are added to it in onCreate and it is fired once
     * per view creation in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Null before onCreateView and again after onDestroyView; while it is null every lookup
     * through internalFindViewById yields null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current static one and returns the
        // previous one; init_ registers with whichever notifier is current, so it must run between
        // this swap and the restore below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; only when it returns null is frag_home inflated,
        // unattached, because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent's teardown; the fragment can outlive its view, so clearing these
        // fields stops it holding destroyed views, and any later code using them must handle null.
        contentView_ = null;
        rlvDevice = null;
        rlvScene = null;
        ivAddDevice = null;
        tvHomeName = null;
        tvDeviceDes = null;
        tvLocation = null;
        tvTempAndState = null;
        tvWeatherTip = null;
        rlNonDevice = null;
        rlNonGate = null;
        rlNonNet = null;
        rlWeather = null;
        clScene = null;
        clLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after the parent's onViewCreated, when contentView_ is already set, so the lookups
        // in onViewChanged find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the id is absent from the layout or there is no root view,
        // which is why each listener below is attached only after a null check.
        rlvDevice = hasViews.internalFindViewById(R.id.rlvDevice);
        rlvScene = hasViews.internalFindViewById(R.id.rlvScene);
        ivAddDevice = hasViews.internalFindViewById(R.id.ivAddDevice);
        tvHomeName = hasViews.internalFindViewById(R.id.tvHomeName);
        tvDeviceDes = hasViews.internalFindViewById(R.id.tvDeviceDes);
        tvLocation = hasViews.internalFindViewById(R.id.tvLocation);
        tvTempAndState = hasViews.internalFindViewById(R.id.tvTempAndState);
        tvWeatherTip = hasViews.internalFindViewById(R.id.tvWeatherTip);
        rlNonDevice = hasViews.internalFindViewById(R.id.rlNonDevice);
        rlNonGate = hasViews.internalFindViewById(R.id.rlNonGate);
        rlNonNet = hasViews.internalFindViewById(R.id.rlNonNet);
        rlWeather = hasViews.internalFindViewById(R.id.rlWeather);
        clScene = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clScene));
        clLoading = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clLoading));
        // These three views only receive click listeners, so they are held in locals instead of
        // fields.
        View view_tvAddDevice = hasViews.internalFindViewById(R.id.tvAddDevice);
        View view_tvTry = hasViews.internalFindViewById(R.id.tvTry);
        View view_tvAddGate = hasViews.internalFindViewById(R.id.tvAddGate);
        if (rlWeather != null) {
            rlWeather.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    rlWeather();
                }

            });
        }
        if (view_tvAddDevice!= null) {
            view_tvAddDevice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Qualified because inside the anonymous listener an unqualified onClick()
                    // would find only the listener's own onClick(View) and fail to compile.
                    HomeFragment_.this.onClick();
                }

            }
            );
        }
        if (view_tvTry!= null) {
            view_tvTry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvTry();
                }

            }
            );
        }
        if (ivAddDevice!= null) {
            ivAddDevice.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ivAddDevice();
                }

            }
            );
        }
        if (view_tvAddGate!= null) {
            view_tvAddGate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvAddGate();
                }

            }
            );
        }
        if (tvHomeName!= null) {
            tvHomeName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvHomeName();
                }

            }
            );
        }
        // Called last, after every field is bound and every listener is set, so init() may rely on
        // all of them.
        init();
    }

    @Override
    void initWeather(final String localCity) {
        // Queues the parent's body on the main thread with no delay and returns at once, so the
        // body runs later, after the caller has continued.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The super call reaches HomeFragment's implementation rather than this override;
                // calling initWeather directly would queue itself again forever.
                HomeFragment_ .super.initWeather(localCity);
            }

        }, 0L);
    }

    @Override
    void connectState(final boolean netConnected) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_ .super.connectState(netConnected);
            }

        }, 0L);
    }

    @Override
    void updateDevices() {
        // Same queuing as initWeather; several calls from other threads run on the main thread in
        // the order they were queued.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_ .super.updateDevices();
            }

        }, 0L);
    }

    @Override
    void updateSceneUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_ .super.updateSceneUI();
            }

        }, 0L);
    }

    @Override
    void showError(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_ .super.showError(msg);
            }

        }, 0L);
    }

    @Override
    void setTitle() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_ .super.setTitle();
            }

        }, 0L);
    }

    @Override
    void refreshUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                HomeFragment_ .super.refreshUI();
            }

        }, 0L);
    }

    /**
     * Backs every lookup in onViewChanged, searching only beneath the stored root view.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return ((T) contentView_.findViewById(id));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // Builds the subclass, not HomeFragment, so the view binding and main-thread routing
            // above take effect.
            HomeFragment_ fragment_ = new HomeFragment_();
            // Arguments collected by the builder are attached before the fragment is returned, so
            // they are available through getArguments once it is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
