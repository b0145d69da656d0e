/*
 * Extends CameraControlActivity to bind its views, click handlers and intent extras, and moves
 * several inherited methods onto the main thread or a background executor. onCreate installs this
 * instance's OnViewChangedNotifier, registers the activity with it and reads the extras before
 * super.onCreate. It then restores the previous notifier and sets the layout. Each setContentView
 * call fires onViewChanged, which looks up the views, attaches click listeners and finally calls
 * init. The nested IntentBuilder_ puts a did string and a Device into the extras that
 * injectExtras_ reads back, and starts the activity from a Context, a framework Fragment or an
 * androidx Fragment.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.device.widget.CustomImageView;

public final class CameraControlActivity_
        extends CameraControlActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_; both sides must use the same string.
     */
    public final static String STR_DID_EXTRA = "did";
    public final static String CAMERA_DEVICE_EXTRA = "mDevice";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, so registerOnViewChangedListener
        // in init_ attaches this activity to its own notifier, and the old one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so the view fields and init become
        // available at this point, not earlier.
        setContentView(R.layout.activity_camera_control);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the found view is not the caller's expected type, the
        // ClassCastException appears at the assignment in onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so replacing the content view binds the views
        // again and calls init again.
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

    public static CameraControlActivity_.IntentBuilder_ intent(Context context) {
        return new CameraControlActivity_.IntentBuilder_(context);
    }

    public static CameraControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CameraControlActivity_.IntentBuilder_(fragment);
    }

    public static CameraControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new CameraControlActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the superclass's view fields; an id missing from the layout leaves its field
        // null.
        playSurface = ((GLSurfaceView) hasViews.internalFindViewById(R.id.playSurface));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        ivGray = ((ImageView) hasViews.internalFindViewById(R.id.ivGray));
        ivTakePhoto = ((ImageView) hasViews.internalFindViewById(R.id.ivTakePhoto));
        ivSet = ((ImageView) hasViews.internalFindViewById(R.id.ivSet));
        llDirection = hasViews.internalFindViewById(R.id.llDirection);
        llSet = hasViews.internalFindViewById(R.id.llSet);
        title = hasViews.internalFindViewById(R.id.title);
        tvCameraVol = ((TextView) hasViews.internalFindViewById(R.id.tvCameraVol));
        ivDirectRight = ((CustomImageView) hasViews.internalFindViewById(R.id.ivDirectRight));
        ivDirectDown = ((CustomImageView) hasViews.internalFindViewById(R.id.ivDirectDown));
        ivDirectLeft = ((CustomImageView) hasViews.internalFindViewById(R.id.ivDirectLeft));
        ivDirectUp = ((CustomImageView) hasViews.internalFindViewById(R.id.ivDirectUp));
        tvCameraSet = ((TextView) hasViews.internalFindViewById(R.id.tvCameraSet));
        // These two views are kept only as locals, because they need a click listener but no
        // field.
        View view_tvShot = hasViews.internalFindViewById(R.id.tvShot);
        View view_tvCameraAll = hasViews.internalFindViewById(R.id.tvCameraAll);
        // Each listener is attached only if its view exists, so a layout without that id gets no
        // handler instead of a NullPointerException.
        if (view_tvShot!= null) {
            view_tvShot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvShot();
                }
            }
            );
        }
        if (tvCameraSet!= null) {
            tvCameraSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvCameraSet();
                }
            }
            );
        }
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivBack();
                }
            }
            );
        }
        if (tvCameraVol!= null) {
            tvCameraVol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvCameraVol();
                }
            }
            );
        }
        if (ivTakePhoto!= null) {
            ivTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivTakePhoto();
                }
            }
            );
        }
        if (ivGray!= null) {
            ivGray.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivGray();
                }
            }
            );
        }
        if (ivDirectUp!= null) {
            ivDirectUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivDirectUp();
                }
            }
            );
        }
        if (ivDirectLeft!= null) {
            ivDirectLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivDirectLeft();
                }
            }
            );
        }
        if (ivDirectDown!= null) {
            ivDirectDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivDirectDown();
                }
            }
            );
        }
        if (ivDirectRight!= null) {
            ivDirectRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivDirectRight();
                }
            }
            );
        }
        if (view_tvCameraAll!= null) {
            view_tvCameraAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvCameraAll();
                }
            }
            );
        }
        // init runs last, after every view field and listener is in place.
        init();
    }

    private void injectExtras_() {
        // With no extras bundle, or a missing key, the matching field keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(STR_DID_EXTRA)) {
                strDID = extras_.getString(STR_DID_EXTRA);
            }
            if (extras_.containsKey(CAMERA_DEVICE_EXTRA)) {
                // The Device must have been stored as a Serializable extra, which the cameraDevice
                // builder method does.
                cameraDevice = ((Device) extras_.getSerializable(CAMERA_DEVICE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so a replacement intent overwrites strDID and cameraDevice; keys
        // absent from the new intent leave the old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void updateToast(final String str) {
        // Hands the inherited body to the main-thread executor with zero delay, so callers on
        // worker threads can update the UI through this method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraControlActivity_.super.updateToast(str);
            }
        }
        , 0L);
    }

    @Override
    void notifyConnect(final String did, final int type, final int param) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraControlActivity_.super.notifyConnect(did, type, param);
            }
        }
        , 0L);
    }

    @Override
    void handVideo(final int isH264) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraControlActivity_.super.handVideo(isH264);
            }
        }
        , 0L);
    }

    @Override
    void toastStr(final String str) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CameraControlActivity_.super.toastStr(str);
            }
        }
        , 0L);
    }

    @Override
    void screenDirection(final int type) {
        // Runs the inherited body on the background executor with no delay. A Throwable is passed
        // to the default uncaught-exception handler, so the executor does not swallow it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    CameraControlActivity_.super.screenDirection(type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void startCameraPPPP() {
        // Same background dispatch, but the inherited startCameraPPPP begins only after a 1500 ms
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1500, "") {
            @Override
            public void execute() {
                try {
                    CameraControlActivity_.super.startCameraPPPP();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder for the launch intent; strDID and cameraDevice set the extras, and
     * startForResult chooses who starts the activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CameraControlActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CameraControlActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as context, so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), CameraControlActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CameraControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: androidx fragment, then framework fragment, then an Activity
            // context; the androidx path passes no options bundle. A context that is not an
            // Activity is started with startActivity, so no result is delivered and requestCode is
            // not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Returns the builder so that extra calls can be chained.
         */
        public CameraControlActivity_.IntentBuilder_ strDID(String strDID) {
            return super.extra(STR_DID_EXTRA, strDID);
        }

        public CameraControlActivity_.IntentBuilder_ cameraDevice(Device cameraDevice) {
            return super.extra(CAMERA_DEVICE_EXTRA, cameraDevice);
        }

    }

}
