/*
 * Subclass of DeviceFragment that binds the frag_smart views, wires the tvSmartTry click, runs
 * initViews, and moves updata and refreshCamera onto the UI thread. onCreate installs this
 * fragment's notifier while init_ registers the fragment as its listener. onViewCreated fires that
 * notifier, and onViewChanged then looks up each view by id. onDestroyView clears every view
 * field. Instances come from builder().
 */
package sa.calmebex.com.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.main.widget.HorizontalViewPager;
import sa.calmebex.com.main.widget.XIndicator;

public final class DeviceFragment_
    extends DeviceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onViewCreated fires it, which leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier during init_ makes the static registerOnViewChangedListener
        // attach to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then give null
        // views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it supplies one; otherwise inflates frag_smart without
        // attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_smart, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields stops the fragment from holding a destroyed view tree. They are
        // set again in onViewChanged when a new view is created.
        contentView_ = null;
        rlvPanel = null;
        rlvIrRout = null;
        rlvDoor = null;
        rlvCurtain = null;
        tvPanel = null;
        tvRf = null;
        tvDoor = null;
        tvCamera = null;
        tvSmartNonDes = null;
        tvCurtain = null;
        tvSmartTry = null;
        rlCamera = null;
        vpCamera = null;
        indicator = null;
        rlSmartBlank = null;
        mScrollView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DeviceFragment_.FragmentBuilder_ builder() {
        return new DeviceFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by its matching id in contentView_.
        rlvPanel = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvPanel));
        rlvIrRout = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvIrRout));
        rlvDoor = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvDoor));
        rlvCurtain = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvCurtain));
        tvPanel = ((TextView) hasViews.internalFindViewById(R.id.tvPanel));
        tvRf = ((TextView) hasViews.internalFindViewById(R.id.tvRf));
        tvDoor = ((TextView) hasViews.internalFindViewById(R.id.tvDoor));
        tvCamera = ((TextView) hasViews.internalFindViewById(R.id.tvCamera));
        tvSmartNonDes = ((TextView) hasViews.internalFindViewById(R.id.tvSmartNonDes));
        tvCurtain = ((TextView) hasViews.internalFindViewById(R.id.tvCurtain));
        tvSmartTry = ((TextView) hasViews.internalFindViewById(R.id.tvSmartTry));
        rlCamera = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlCamera));
        vpCamera = ((HorizontalViewPager) hasViews.internalFindViewById(R.id.vpCamera));
        indicator = ((XIndicator) hasViews.internalFindViewById(R.id.indicator));
        rlSmartBlank = hasViews.internalFindViewById(R.id.rlSmartBlank);
        mScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.mScrollView));
        {
            // The click is wired only when the layout contains tvSmartTry.
            View view = hasViews.internalFindViewById(R.id.tvSmartTry);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        DeviceFragment_.this.tvSmartTry();
                    }

                }
                );
            }
        }
        // initViews runs last because initRLV and updata use every field set above.
        initViews();
    }

    @Override
    void updata() {
        // Queues the parent's updata on the UI thread through UiThreadExecutor with an empty id
        // and no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceFragment_.super.updata();
            }
        }, 0);
    }

    @Override
    void refreshCamera() {
        // Queues refreshCamera on the UI thread in the same way as updata.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DeviceFragment_.super.refreshCamera();
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DeviceFragment_.FragmentBuilder_, DeviceFragment>
    {


        @Override
        public DeviceFragment build() {
            // Copies the builder's collected args onto a new DeviceFragment_ as its fragment
            // arguments.
            DeviceFragment_ fragment_ = new DeviceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
