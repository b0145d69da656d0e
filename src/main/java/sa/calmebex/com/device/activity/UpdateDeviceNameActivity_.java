/*
 * Subclass that wires the rename screen to AndroidAnnotations at runtime and provides a builder
 * for starting it. onCreate installs its own view notifier, registers itself and copies intent
 * extras into the annotated fields before super.onCreate, then restores the previous notifier. Its
 * setContentView then fires onViewChanged, which binds views and listeners and finally calls
 * create. The four result handlers are overridden to run their base logic through the UI thread
 * executor, and IntentBuilder_ puts the same extra keys into the launching intent.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.RFControlInfo;
import sa.calmebex.com.net.netty.bean.ProtocolBean;

public final class UpdateDeviceNameActivity_ extends UpdateDeviceNameActivity
    implements HasViews, OnViewChangedListener {

  /**
   * The builder method updateName writes this key, and it lands in the base field updateName.
   */
  public static final String UPDATE_NAME_EXTRA = "interType";

  public static final String IS_CUSTOM_CONTROL_EXTRA = "isCustomControl";

  public static final String IS_SOCKET_EXTRA = "isSocket";

  public static final String IOT_ID_EXTRA = "iotId";

  public static final String CONTROL_INFO_EXTRA = "controlInfo";

  private final OnViewChangedNotifier onViewChangedNotifier_ =
      new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap makes listener registration inside init_ attach to this activity's notifier. The
    // previous notifier is restored afterwards so other screens are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate, so the notification that binds views fires only once
    // the base setup has run.
    setContentView(R.layout.activity_update_devicename);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so any way of setting the layout triggers view
    // binding and create.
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

  public static UpdateDeviceNameActivity_.IntentBuilder_ intent(Context context) {
    return new UpdateDeviceNameActivity_.IntentBuilder_(context);
  }

  public static UpdateDeviceNameActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new UpdateDeviceNameActivity_.IntentBuilder_(fragment);
  }

  public static UpdateDeviceNameActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new UpdateDeviceNameActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Lookups can return null if the layout lacks an id. The listeners below are attached only to
    // views that were found.
    etDeviceName = (EditText) hasViews.internalFindViewById(R.id.etDeviceName);
    btUpdateNext = (Button) hasViews.internalFindViewById(R.id.btUpdateNext);
    View view_ivMsgBack = hasViews.internalFindViewById(R.id.ivMsgBack);
    if (view_ivMsgBack != null) {
      view_ivMsgBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UpdateDeviceNameActivity_.this.ivMsgBack();
        }
      });
    }
    if (btUpdateNext != null) {
      btUpdateNext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UpdateDeviceNameActivity_.this.btUpdateNext();
        }
      });
    }
    // The same id is looked up again as a TextView to attach the watcher. Only afterTextChanged
    // forwards to the base method.
    TextView textView_etDeviceName = (TextView) hasViews.internalFindViewById(R.id.etDeviceName);
    if (textView_etDeviceName != null) {
      textView_etDeviceName.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
          UpdateDeviceNameActivity_.this.etDeviceName(editable);
        }
      });
    }
    // create runs after the listeners are attached, so its setText also fires the watcher and sets
    // the button's enabled state and colour.
    this.create();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // Only keys present in the bundle overwrite fields, so absent booleans stay false and absent
    // objects stay null. "rfList" and "intoType" are not handled here because the base reads them
    // from getIntent itself.
    if (extras_!= null) {
      if (extras_.containsKey(UPDATE_NAME_EXTRA)) {
        updateName = ((String) extras_.getString(UPDATE_NAME_EXTRA));
      }
      if (extras_.containsKey(IS_CUSTOM_CONTROL_EXTRA)) {
        isCustomControl = ((boolean) extras_.getBoolean(IS_CUSTOM_CONTROL_EXTRA));
      }
      if (extras_.containsKey(IS_SOCKET_EXTRA)) {
        isSocket = ((boolean) extras_.getBoolean(IS_SOCKET_EXTRA));
      }
      if (extras_.containsKey(IOT_ID_EXTRA)) {
        iotId = ((String) extras_.getString(IOT_ID_EXTRA));
      }
      if (extras_.containsKey(CONTROL_INFO_EXTRA)) {
        controlInfo = ((RFControlInfo) extras_.getSerializable(CONTROL_INFO_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Replacing the intent re-runs extra injection, so its values overwrite the current fields.
    injectExtras_();
  }

  @Override
  void handleUpdateSocketNameResult() {
    // Replies can arrive from the network thread or a cloud callback, so the base body is queued
    // on the UI thread with no delay.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UpdateDeviceNameActivity_.super.handleUpdateSocketNameResult();
      }
    }, 0L);
  }

  @Override
  void handleCameraAddResult(final ProtocolBean.ResultDataBean bodyBean) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UpdateDeviceNameActivity_.super.handleCameraAddResult(bodyBean);
      }
    }, 0L);
  }

  @Override
  void handleAddLearnResult(final ProtocolBean.ResultDataBean bodyBean) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UpdateDeviceNameActivity_.super.handleAddLearnResult(bodyBean);
      }
    }, 0L);
  }

  @Override
  void updateUI(final ProtocolBean.ResultDataBean resultDataBean) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        UpdateDeviceNameActivity_.super.updateUI(resultDataBean);
      }
    }, 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<UpdateDeviceNameActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, UpdateDeviceNameActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), UpdateDeviceNameActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), UpdateDeviceNameActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Precedence is support fragment, then framework fragment, then an Activity context. A
      // non-Activity context falls back to a plain start that returns no result.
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

    /**
     * Each setter stores one extra under the matching key and returns the builder so calls can be
     * chained before start.
     */
    public UpdateDeviceNameActivity_.IntentBuilder_ updateName(String updateName) {
      return super.extra(UPDATE_NAME_EXTRA, updateName);
    }

    public UpdateDeviceNameActivity_.IntentBuilder_ isCustomControl(boolean isCustomControl) {
      return super.extra(IS_CUSTOM_CONTROL_EXTRA, isCustomControl);
    }

    public UpdateDeviceNameActivity_.IntentBuilder_ isSocket(boolean isSocket) {
      return super.extra(IS_SOCKET_EXTRA, isSocket);
    }

    public UpdateDeviceNameActivity_.IntentBuilder_ iotId(String iotId) {
      return super.extra(IOT_ID_EXTRA, iotId);
    }

    public UpdateDeviceNameActivity_.IntentBuilder_ controlInfo(RFControlInfo controlInfo) {
      return super.extra(CONTROL_INFO_EXTRA, controlInfo);
    }
  }
}
