/*
 * Wires CurtainSettingActivity at runtime: it injects the "device" extra, binds views and click
 * listeners once a layout is set, then calls initViews, and posts showStr to the main thread.
 * onCreate swaps in this instance's notifier while the base onCreate runs, so the listener
 * registered in init_ lands on it, then restores the previous notifier and sets the layout, which
 * fires onViewChanged. Extras are injected before super.onCreate, so device is set before any view
 * code reads it. IntentBuilder_ builds intents that start this class from a Context, a framework
 * Fragment or an androidx Fragment.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.Device;

public final class CurtainSettingActivity_
  extends CurtainSettingActivity
  implements HasViews, OnViewChangedListener
{

  public final static String DEVICE_EXTRA = "device";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it replaces; restoring it afterwards keeps this
    // activity's registration from affecting other components.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, so notifyViewChanged calls onViewChanged and the fields are
    // bound after the layout is inflated.
    setContentView(R.layout.activity_curtain_setting);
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
    // Each setContentView overload notifies, so views are rebound whichever overload is used.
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
    // Missing ids give null; the three click targets are only wired when found, and a missing one
    // just has no listener.
    tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
    tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
    View view_btnClear_0 = hasViews.internalFindViewById(R.id.btnClear);
    View view_clName_1 = hasViews.internalFindViewById(R.id.clName);
    View view_ivMsg_2 = hasViews.internalFindViewById(R.id.ivMsg);
    if (view_btnClear_0 != null) {
      view_btnClear_0.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          btnClear();
        }

      }
      );
    }
    if (view_clName_1 != null) {
      view_clName_1.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          clName();
        }

      }
      );
    }
    if (view_ivMsg_2 != null) {
      view_ivMsg_2.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ivMsg();
        }

      }
      );
    }
    // Called last, after tvHomeName and tvName are assigned, because initViews writes to both.
    initViews();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("device")) {
        // device is only overwritten when the key is present; an intent without it leaves the
        // previous value.
        device = ((Device) extras_.getSerializable("device"));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras whenever the intent is replaced, so device follows the newest intent that
    // carries the key.
    injectExtras_();
  }

  @Override
  void showStr(final String s) {
    // Runs the base showStr on the main thread with zero delay; CurtainSettingActivity_.super
    // targets the base body, so this override does not call itself.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        CurtainSettingActivity_.super.showStr(s);
      }

    }
    , 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CurtainSettingActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CurtainSettingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CurtainSettingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CurtainSettingActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Start order: an androidx fragment (no options passed), then a framework fragment, then an
      // Activity context; any other context uses plain startActivity, where requestCode is not
      // used and no result comes back.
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

    public CurtainSettingActivity_.IntentBuilder_ device(Device device) {
      // Stored under "device", matching what injectExtras_ reads back.
      return super.extra("device", device);
    }

  }

}
