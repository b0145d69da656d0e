/*
 * Extends CompleteActivity to put the "completeStr" extra into strDes, bind tvHomeName and
 * tvComplete, attach three click handlers and provide an intent builder. onCreate installs its
 * notifier and injects extras before the parent onCreate. This ensures strDes is set by the time
 * setContentView fires onViewChanged and init() formats the message. IntentBuilder_.strDes writes
 * under the same key that injectExtras_ reads.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;

public final class CompleteActivity_
    extends CompleteActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared by injectExtras_ and IntentBuilder_.strDes.
     */
    public final static String STR_DES_EXTRA = "completeStr";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ attaches to the current notifier, so the swap must wrap it and
        // the restore must follow super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_complete);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Must run before setContentView triggers init(), which formats strDes into the message.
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
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        // Both text views are bound before init(), which writes to each of them.
        tvComplete = ((TextView) hasViews.internalFindViewById(R.id.tvComplete));
        View view_btAdd = hasViews.internalFindViewById(R.id.btAdd);
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        View view_btComplete = hasViews.internalFindViewById(R.id.btComplete);
        if (view_btAdd!= null) {
            view_btAdd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CompleteActivity_.this.btAdd();
                }

            }
            );
        }
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CompleteActivity_.this.ivMsg();
                }

            }
            );
        }
        if (view_btComplete!= null) {
            view_btComplete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CompleteActivity_.this.btComplete();
                }

            }
            );
        }
        // Runs only after both text fields are bound and the click handlers attached.
        init();
    }

    /**
     * A missing key leaves strDes unchanged, and a null bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(STR_DES_EXTRA)) {
                strDes = ((String) extras_.getString(STR_DES_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extra from the new intent. init() is not run again here, so the visible
        // message keeps its earlier text.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, CompleteActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CompleteActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CompleteActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context;
            // any other context starts the screen plainly and requestCode is ignored.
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
         * Writes under STR_DES_EXTRA, the key injectExtras_ reads into strDes.
         */
        public IntentBuilder_ strDes(String strDes) {
            return super.extra(STR_DES_EXTRA, strDes);
        }

    }

}
