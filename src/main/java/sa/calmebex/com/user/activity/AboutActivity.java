/*
 * Shows the app version and a rounded app icon, closes on the back control, and opens the privacy
 * policy page.
 */
package sa.calmebex.com.user.activity;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.login.activity.StateMentActivity_;
import sa.calmebex.com.utils.PackageUtils;

@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvAboutVersion;
    @ViewById
    ImageView ivAboutLogo;


    @AfterViews
    void initViews(){
        tvHomeName.setText("关于");
        tvAboutVersion.setText(PackageUtils.getVerName(this));
        // The icon resource is decoded to a bitmap and wrapped so its corners can be rounded.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app));
        // RoundedBitmapDrawable takes the radius in pixels.
        drawable.setCornerRadius(30);
        ivAboutLogo.setImageDrawable(drawable);
    }

    @Click
    void ivMsg(){
        finish();
    }

    @Click
    void rlAboutProtocol() {
        // Passes the page name and title to StateMentActivity_ through its generated intent
        // builder.
        StateMentActivity_.intent(this).urlStr("private.html").title("隐私政策").start();
    }

}
