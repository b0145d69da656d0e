/*
 * Subclass that carries out the annotations on SingleProductFragment: it inflates the layout,
 * looks up the views, binds the add button and then calls initViews. onCreate registers this
 * fragment on its own notifier, onViewCreated fires that notifier, and onViewChanged fills the
 * fields before initViews runs. It also sends the UI-thread methods through UiThreadExecutor and
 * the background load through BackgroundExecutor.
 */
package sa.calmebex.com.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.CustomRecyclerView;
import sa.calmebex.com.main.widget.CustomSwipeRefreshLayout;

public final class SingleProductFragment_
    extends SingleProductFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers on it, then restores the previous
        // notifier after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the superclass supplies no view, the fragment's layout is inflated without attaching
        // it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_single_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the fields means callbacks arriving after the view is gone see null, which the
        // null checks in updateList and handleErrorResult rely on.
        rvSocketModel = null;
        clEmpty = null;
        clLoading = null;
        srlRefresh = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier leads to onViewChanged, which binds the fields and starts initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SingleProductFragment_.FragmentBuilder_ builder() {
        return new SingleProductFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvSocketModel = ((CustomRecyclerView) hasViews.internalFindViewById(R.id.rvSocketModel));
        clEmpty = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clEmpty));
        clLoading = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clLoading));
        srlRefresh = ((CustomSwipeRefreshLayout) hasViews.internalFindViewById(R.id.srlRefresh));
        View view_btnAdd = hasViews.internalFindViewById(R.id.btnAdd);
        if (view_btnAdd!= null) {
            view_btnAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SingleProductFragment_.this.addDevice();
                }

            }
            );
        }
        // initViews runs last so every view field is already set when it uses them.
        initViews();
    }

    @Override
    void updateList() {
        // Posts the call to the main thread with no delay, so background and SDK callbacks can
        // redraw the grid.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SingleProductFragment_.super.updateList();
            }

        }
        , 0);
    }

    @Override
    void handleErrorResult(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SingleProductFragment_.super.handleErrorResult(s);
            }

        }
        , 0);
    }

    @Override
    void showToast(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SingleProductFragment_.super.showToast(s);
            }

        }
        , 0);
    }

    @Override
    void getOwnedDeviceList() {
        // Runs the device-list load on a background executor; any Throwable goes to the thread's
        // default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SingleProductFragment_.super.getOwnedDeviceList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SingleProductFragment_.FragmentBuilder_, SingleProductFragment>
    {


        @Override
        public SingleProductFragment build() {
            // Creates the subclass and applies the builder's arguments.
            SingleProductFragment_ fragment_ = new SingleProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
