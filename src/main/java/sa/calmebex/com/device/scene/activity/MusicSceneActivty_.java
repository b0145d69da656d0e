/*
 * Extends MusicSceneActivty so the screen gets its "music" extra, views and click handlers before
 * the parent's code runs. onCreate reads the extra and inflates music_scene; the setContentView
 * overloads notify OnViewChangedNotifier, and onViewChanged binds the four view fields, wires the
 * three clicks and then calls initViews. startMusics and updateUI are overridden to post the
 * parent's bodies to the main thread, startMusics with a 300 ms delay. IntentBuilder_ builds and
 * launches intents for this class with an optional MusicBean.
 */
package sa.calmebex.com.device.scene.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.MusicBean;

public final class MusicSceneActivty_
    extends MusicSceneActivty
    implements HasViews, OnViewChangedListener
{

    public final static String MUSIC_BEAN_EXTRA = "music";
    /**
     * This activity's own notifier; the setContentView overloads notify it, which makes
     * onViewChanged run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current while init_ registers the listener; the previous one is put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injects musicBean before super.onCreate, so it is set before initViews checks it for
        // null.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, and through it initViews, which sends the music
        // request.
        setContentView(R.layout.music_scene);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // An id missing from the layout returns null; onViewChanged guards against that only for
        // views that get click handlers.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows super so the views exist when the fields are bound; calling
        // setContentView again binds them again and calls initViews again.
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

    /**
     * Launch entry point, for example
     * MusicSceneActivty_.intent(ctx).musicBean(m).startForResult(code); the result comes back with
     * code 10077.
     */
    public static MusicSceneActivty_.IntentBuilder_ intent(Context context) {
        return new MusicSceneActivty_.IntentBuilder_(context);
    }

    public static MusicSceneActivty_.IntentBuilder_ intent(Fragment fragment) {
        return new MusicSceneActivty_.IntentBuilder_(fragment);
    }

    public static MusicSceneActivty_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MusicSceneActivty_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view of another type in the layout throws ClassCastException on these casts.
        tvHomeName = ((TextView) hasViews.internalFindViewById(R.id.tvHomeName));
        tvTitleRight = ((TextView) hasViews.internalFindViewById(R.id.tvTitleRight));
        rlvMusic = ((RecyclerView) hasViews.internalFindViewById(R.id.rlvMusic));
        ivNonCheck = ((ImageView) hasViews.internalFindViewById(R.id.ivNonCheck));
        View view_ivMsg = hasViews.internalFindViewById(R.id.ivMsg);
        View view_rlNonMusic = hasViews.internalFindViewById(R.id.rlNonMusic);
        // A listener is attached only if the view exists; each calls the parent method of the same
        // name.
        if (view_ivMsg!= null) {
            view_ivMsg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MusicSceneActivty_.this.ivMsg();
                }
            });
        }
        if (view_rlNonMusic!= null) {
            view_rlNonMusic.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MusicSceneActivty_.this.rlNonMusic();
                }
            });
        }
        if (tvTitleRight!= null) {
            tvTitleRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MusicSceneActivty_.this.tvTitleRight();
                }
            });
        }
        // Called last, so initViews can use the bound views and the listeners.
        initViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MUSIC_BEAN_EXTRA)) {
                // Left unchanged when the key is missing, so musicBean stays null and the no-music
                // marker is shown.
                musicBean = ((MusicBean) extras_.getSerializable(MUSIC_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // musicBean follows the new intent, but the list on screen is not updated for it.
        injectExtras_();
    }

    @Override
    void startMusics(final MusicBean startMusic) {
        // The 300 ms matches the parent's @UiThread(delay = 300); startMusic is final so the
        // runnable can capture it for the delayed call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MusicSceneActivty_.super.startMusics(startMusic);
            }
        }
        , 300L);
    }

    @Override
    void updateUI() {
        // Posted to the main thread with no delay, since json calls updateUI from the network
        // callback.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MusicSceneActivty_.super.updateUI();
            }
        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MusicSceneActivty_.IntentBuilder_>
    {

        /**
         * Only one of these is set, by the constructor used, and it decides where the result is
         * delivered.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MusicSceneActivty_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MusicSceneActivty_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MusicSceneActivty_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: support fragment, platform fragment, then Activity context. Any other context
            // starts the screen without a request code, so no result returns.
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

        public MusicSceneActivty_.IntentBuilder_ musicBean(MusicBean musicBean) {
            // Stored under MUSIC_BEAN_EXTRA so injectExtras_ finds it; passing null starts the
            // screen with no music selected.
            return super.extra(MUSIC_BEAN_EXTRA, musicBean);
        }

    }

}
