/*
 * Binds SocketTimerAddActivity to its layout and launch intent. It reads the "iotId" extra during
 * onCreate, and again whenever setIntent supplies a new intent. Once the content view is set, it
 * binds the annotated views and click handlers and then calls init. IntentBuilder_ starts the
 * screen from a Context, a platform Fragment or a support Fragment.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.scene.widget.LoopView;
import sa.calmebex.com.device.scene.widget.SwitchButton;

public final class SocketTimerAddActivity_
  extends SocketTimerAddActivity
  implements HasViews, OnViewChangedListener
{

  public static final String IOT_ID_EXTRA = "iotId";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this activity's notifier so the registration in init_ attaches to it; the previous
    // notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so iotId is already injected when the superclass onCreate
    // executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the content view triggers notifyViewChanged, which leads to onViewChanged and then
    // init. View fields are null before this point.
    setContentView(R.layout.activity_socket_timer_add);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Plain findViewById, so ids missing from the current layout yield null.
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies listeners, so view binding reruns for the new
    // content.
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

  public static SocketTimerAddActivity_.IntentBuilder_ intent(Context context) {
    return new SocketTimerAddActivity_.IntentBuilder_(context);
  }

  public static SocketTimerAddActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new SocketTimerAddActivity_.IntentBuilder_(fragment);
  }

  public static SocketTimerAddActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new SocketTimerAddActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Binds fields by id; init relies on these being set first.
    tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
    tvTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tvTitleRight));
    tvDateSetting = ((TextView) hasViews.internalFindViewById(R.id.tvDateSetting));
    swTimerSwitch = ((SwitchButton) hasViews.internalFindViewById(R.id.swTimerSwitch));
    pickerHour = ((LoopView) hasViews.internalFindViewById(R.id.pickerHour));
    pickerMinute = ((LoopView) hasViews.internalFindViewById(R.id.pickerMinute));
    View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
    View view_llDateSet = hasViews.internalFindViewById(R.id.llDateSet);
    // Click listeners are attached only to views actually found in the layout.
    if (view_ivMsg!= null) {
      view_ivMsg.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SocketTimerAddActivity_.this.ivMsg();
        }
      });
    }
    if (view_llDateSet!= null) {
      view_llDateSet.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SocketTimerAddActivity_.this.llDateSet();
        }
      });
    }
    if (tvTitleRight!= null) {
      tvTitleRight.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SocketTimerAddActivity_.this.tvTitleRight();
        }
      });
    }
    // Called last, so init sees bound views and attached listeners.
    init();
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras, or no iotId key, iotId keeps its previous value.
    if (extras_!= null) {
      if (extras_.containsKey(IOT_ID_EXTRA)) {
        iotId = extras_.getString(IOT_ID_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras so iotId follows the newest intent.
    injectExtras_();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SocketTimerAddActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SocketTimerAddActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), SocketTimerAddActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), SocketTimerAddActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Prefers the support fragment, then the platform fragment, then an Activity context. A
     * non-Activity context falls back to startActivity, so no result is delivered.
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

    /**
     * Stores the device id under the same key that injectExtras_ reads.
     */
    public SocketTimerAddActivity_.IntentBuilder_ iotId(String iotId) {
      return super.extra("iotId", iotId);
    }

  }

}
