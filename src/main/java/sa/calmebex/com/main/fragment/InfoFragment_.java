/*
 * Binds the info screen's views and its single click handler onto InfoFragment, and routes some
 * calls to the right thread. onCreate registers the fragment with its own notifier while that
 * notifier is swapped in. onViewCreated fires it, so onViewChanged finds the views in the stored
 * root, hooks up tvTip and calls init(). Result handlers and toasts are queued on the main thread,
 * and the unbind HTTP request runs on a background executor. onDestroyView clears the view fields.
 */
package sa.calmebex.com.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.main.widget.CircleImageView;
import sa.calmebex.com.net.netty.bean.Gateway;

public final class InfoFragment_
    extends InfoFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so it must run between installing
        // this instance's notifier and restoring the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // frag_info is inflated only when the parent returns no view of its own.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.frag_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the fields so the fragment holds no destroyed views; code that runs later, such
        // as a pending result handler, must expect null fields.
        contentView_ = null;
        tvHomeName = null;
        ivMsg = null;
        ivAddDevice = null;
        rlvInfo = null;
        ivImage = null;
        tvTip = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is set by this point, so the lookups in onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvHomeName = hasViews.internalFindViewById(R.id.tvHomeName);
        ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        ivAddDevice = hasViews.internalFindViewById(R.id.ivAddDevice);
        rlvInfo = hasViews.internalFindViewById(R.id.rlvInfo);
        ivImage = hasViews.internalFindViewById(R.id.ivImage);
        tvTip = hasViews.internalFindViewById(R.id.tvTip);
        // tvTip is the only view given a listener; the null check covers a layout that lacks it.
        if (tvTip!= null) {
            tvTip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tvTip();
                }

            }
            );
        }
        // Runs after all fields are bound.
        init();
    }

    @Override
    void handleUnbindResult(final Gateway gw, final boolean isOnline) {
        // The gateway and online flag are captured as final values and handed to the parent's
        // handler on the main thread, so a background caller can report the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InfoFragment_ .super.handleUnbindResult(gw, isOnline);
            }

        }, 0L);
    }

    @Override
    void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                InfoFragment_ .super.showToast(msg);
            }

        }, 0L);
    }

    @Override
    void sendUnbindHttpRequest() {
        // Runs the parent's request off the main thread with no delay; the call returns before the
        // request finishes, so its result must come back through a callback such as
        // handleUnbindResult.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    InfoFragment_ .super.sendUnbindHttpRequest();
                } catch (Throwable e) {
                    // Any Throwable from the request is forwarded to the default
                    // uncaught-exception handler instead of ending silently inside the executor
                    // task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Unchecked cast: a type mismatch surfaces at the caller's assignment.
        return ((T) contentView_.findViewById(id));
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, InfoFragment>
    {


        @Override
        public InfoFragment build() {
            // Creates the subclass so the binding above applies, then attaches the builder's
            // arguments.
            InfoFragment_ fragment_ = new InfoFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
