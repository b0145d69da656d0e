package sa.calmebex.com.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows its texts one after another, fading each one in, and starts over after the
 * last. setTimeout(500, MILLISECONDS) changes the text every half second.
 */
public class FadingTextView extends AppCompatTextView {

    public static final int MILLISECONDS = 1;
    public static final int SECONDS = 2;

    private CharSequence[] texts;
    private int position;
    private long timeout = 1000;

    private final Runnable nextText = new Runnable() {
        @Override
        public void run() {
            if (texts != null && texts.length > 0) {
                setText(texts[position]);
                setAlpha(0f);
                animate().alpha(1f).setDuration(timeout / 2);
                position = (position + 1) % texts.length;
            }
            postDelayed(this, timeout);
        }
    };

    public FadingTextView(Context context) {
        super(context);
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTexts(CharSequence[] texts) {
        this.texts = texts;
    }

    public void setTimeout(int timeout, int unit) {
        this.timeout = unit == SECONDS ? timeout * 1000L : timeout;
    }

    /**
     * Starts again from the first text.
     */
    public void restart() {
        removeCallbacks(nextText);
        position = 0;
        post(nextText);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(nextText);
    }
}
