package sa.calmebex.com.main.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image, e.g. the user's picture on the me tab.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
