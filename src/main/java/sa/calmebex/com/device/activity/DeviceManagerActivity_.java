/*
 * Wires DeviceManagerActivity at runtime: it binds the indicator, pager, title texts and back icon
 * once a layout is set, attaches click listeners, then calls init. onCreate swaps in this
 * instance's notifier while the base onCreate runs so the listener registered in init_ lands on
 * it, then restores the previous one and sets the layout, which fires onViewChanged. This screen
 * takes no extras. IntentBuilder_ starts this class from a Context, a framework Fragment or an
 * androidx Fragment.
 */
package sa.calmebex.com.device.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.ScrollIndicatorView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;

public final class DeviceManagerActivity_
  extends DeviceManagerActivity
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it replaces, which is put back once the base onCreate
    // returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the override below, so inflating the layout is what triggers view binding and
    // init.
    setContentView(R.layout.activity_device_manager);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    // Only registration happens here, since this activity reads no extras.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies, so the fields are rebound whichever overload is used.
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
    // Ids not in the layout give null; only the three click targets are null-checked before
    // listeners are attached.
    managerIndicator = ((ScrollIndicatorView) hasViews.internalFindViewById(R.id.managerIndicator));
    managerViewPager = ((ViewPager) hasViews.internalFindViewById(R.id.managerViewPager));
    tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
    tvTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tvTitleRight));
    tvLeftCancel = ((TextView) hasViews.internalFindViewById(R.id.tvLeftCancel));
    ivMsg = ((ImageView) hasViews.internalFindViewById(R.id.ivMsg));
    if (tvTitleRight!= null) {
      tvTitleRight.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          tvTitleRight();
        }

      }
      );
    }
    if (tvLeftCancel!= null) {
      tvLeftCancel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          tvLeftCancel();
        }

      }
      );
    }
    if (ivMsg!= null) {
      ivMsg.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ivMsg();
        }

      }
      );
    }
    // Called last because init uses tvHomeName, managerIndicator and managerViewPager, all
    // assigned above.
    init();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, DeviceManagerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), DeviceManagerActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), DeviceManagerActivity_.class);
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

  }

}
