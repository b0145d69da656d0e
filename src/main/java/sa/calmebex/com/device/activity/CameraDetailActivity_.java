/*
 * Extends CameraDetailActivity to read its launch extras, look up its views, attach click handlers
 * and move selected parent calls onto a specific thread. onCreate installs this activity's
 * notifier and registers itself as a listener while reading the "did" and "mDevice" extras. It
 * then runs the parent onCreate, restores the previous notifier and sets the layout. Setting the
 * layout fires onViewChanged, which binds the view fields, wires the clicks and finally calls
 * init(). Toast and device-list updates go to the UI thread executor, takePicture goes to the
 * background executor, and IntentBuilder_ writes extras under the same keys this class reads.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.widget.HalfAlphaImageView;
import sa.calmebex.com.net.netty.bean.Device;

public final class CameraDetailActivity_
    extends CameraDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that every setContentView overload fires, so onViewChanged rebinds the
     * views whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String STR_DID_EXTRA = "did";
    public final static String CAMERA_DEVICE_EXTRA = "mDevice";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside init_ attaches to whichever notifier is current, so
        // this swap must come before init_ and the restore after super.onCreate. Otherwise this
        // activity would register on another notifier and never receive onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the parent onCreate, so strDID and cameraDevice are already
        // set during that call and later in init().
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged through the overridden setContentView, so
        // init() runs only after this call.
        setContentView(R.layout.activity_camera_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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
        // Fields are assigned before any listener is attached and before init(), so init() can use
        // them; a view missing from the layout leaves its field null.
        rlvQuick = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvQuick));
        tvCameraVol = ((TextView) hasViews.internalFindViewById(R.id.tvCameraVol));
        tvCameraName = ((TextView) hasViews.internalFindViewById(R.id.tvCameraName));
        rlRightVol = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlRightVol));
        rlPhoto = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlPhoto));
        rlMenu = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlMenu));
        hiVol = ((HalfAlphaImageView) hasViews.internalFindViewById(R.id.hiVol));
        llSet = ((View) hasViews.internalFindViewById(R.id.llSet));
        flCamera = ((FrameLayout) hasViews.internalFindViewById(R.id.flCamera));
        // These views are looked up only to attach click handlers and are not kept in fields.
        View view_tvCameraAll = hasViews.internalFindViewById(R.id.tvCameraAll);
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_tvCameraPhoto = hasViews.internalFindViewById(R.id.tvCameraPhoto);
        View view_hiPhoto = hasViews.internalFindViewById(R.id.hiPhoto);
        View view_hiMenu = hasViews.internalFindViewById(R.id.hiMenu);
        // Each handler is attached only when its view exists, so a layout without one of these ids
        // has no click action for it instead of throwing.
        if (view_tvCameraAll!= null) {
            view_tvCameraAll.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraDetailActivity_.this.tvCameraAll();
                }

            }
            );
        }
        if (tvCameraVol!= null) {
            tvCameraVol.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraDetailActivity_.this.tvCameraVol();
                }

            }
            );
        }
        if (hiVol!= null) {
            hiVol.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraDetailActivity_.this.hiVol();
                }

            }
            );
        }
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraDetailActivity_.this.ivBack();
                }

            }
            );
        }
        if (view_tvCameraPhoto!= null) {
            view_tvCameraPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraDetailActivity_.this.tvCameraPhoto();
                }

            }
            );
        }
        if (view_hiPhoto!= null) {
            view_hiPhoto.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraDetailActivity_.this.hiPhoto();
                }

            }
            );
        }
        if (view_hiMenu!= null) {
            view_hiMenu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraDetailActivity_.this.hiMenu();
                }

            }
            );
        }
        if (tvCameraName!= null) {
            tvCameraName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraDetailActivity_.this.tvCameraName();
                }

            }
            );
        }
        // Called last, after every field is bound and every click handler is attached.
        init();
    }

    /**
     * Reads extras from the current intent. A key that is absent leaves its field at the current
     * value, so a later setIntent without "did" keeps the old strDID; with no extras bundle at
     * all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(STR_DID_EXTRA)) {
                strDID = ((String) extras_.getString(STR_DID_EXTRA));
            }
            if (extras_.containsKey(CAMERA_DEVICE_EXTRA)) {
                // The device arrives as a Serializable, matching how IntentBuilder_.cameraDevice
                // stores it.
                cameraDevice = ((Device) extras_.getSerializable(CAMERA_DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading after the swap keeps strDID and cameraDevice in step with what getIntent now
        // returns.
        injectExtras_();
    }

    @Override
    void updateToast(final String message) {
        // The parent's updateToast is handed to UiThreadExecutor with zero delay, so it runs on
        // the main thread whichever thread calls it; showToast and updateDevices below do the
        // same.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraDetailActivity_.super.updateToast(message);
            }

        }
        , 0);
    }

    @Override
    void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraDetailActivity_.super.showToast(msg);
            }

        }
        , 0);
    }

    @Override
    void updateDevices() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CameraDetailActivity_.super.updateDevices();
            }

        }
        , 0);
    }

    @Override
    void takePicture(final Bitmap bmp) {
        // The parent's takePicture runs as a BackgroundExecutor task with zero delay instead of on
        // the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CameraDetailActivity_.super.takePicture(bmp);
                } catch (Throwable e) {
                    // A failure inside the task is passed to the default uncaught exception
                    // handler, so it is reported like any uncaught crash rather than ending inside
                    // the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builds the intent that opens CameraDetailActivity_; the fragment constructors take their
     * context from the fragment's activity and keep the fragment so that results go back to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CameraDetailActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CameraDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CameraDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Start order is support fragment, then platform fragment, then an Activity context.
            // Only in those cases does requestCode come back through onActivityResult; any other
            // context uses a plain startActivity and the request code is dropped.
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

        /**
         * Stores the value under STR_DID_EXTRA, the same key injectExtras_ reads, so both sides
         * follow that one constant.
         */
        public IntentBuilder_ strDID(String strDID) {
            return super.extra(STR_DID_EXTRA, strDID);
        }

        /**
         * Stores the device as a Serializable extra under CAMERA_DEVICE_EXTRA, which injectExtras_
         * reads back with getSerializable.
         */
        public IntentBuilder_ cameraDevice(Device cameraDevice) {
            return super.extra(CAMERA_DEVICE_EXTRA, cameraDevice);
        }

    }

}
