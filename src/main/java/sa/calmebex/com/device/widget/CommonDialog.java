/*
 * The chained setters only store values in fields. onCreate reads those fields when the dialog
 * first builds its content view and fills the dialog_common layout from them. Each button forwards
 * its click to the OnClickBottomListener if one is set. Neither button dismisses the dialog here,
 * so closing it is left to the listener. With setSingle(true), the negative button and the
 * vCommonLine view are hidden.
 */
package sa.calmebex.com.device.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import sa.calmebex.com.R;

/**
 * Confirm dialog: an optional title, a message (clickable spans in it stay clickable) and two
 * buttons, or only the positive one after setSingle(true). The setters are read when the dialog is
 * first shown.
 */
public class CommonDialog extends Dialog {

    private CharSequence title;
    private CharSequence message;
    /**
     * These labels stay on the buttons unless setPositive or setNegtive replaces them before the
     * first show.
     */
    private String positive = "确定";
    private String negtive = "取消";
    private boolean isSingle;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        TextView tvTitle = findViewById(R.id.tvCommonTitle);
        TextView tvMessage = findViewById(R.id.tvCommonMessage);
        TextView tvNegtive = findViewById(R.id.tvCommonNegtive);
        TextView tvPositive = findViewById(R.id.tvCommonPositive);

        // A null or empty title hides the title view, so leaving it unset gives a dialog with only
        // the message.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvMessage.setText(message);
        // Without a LinkMovementMethod, ClickableSpans in the message would be drawn but would not
        // respond to taps.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvPositive.setText(positive);
        tvNegtive.setText(negtive);
        tvNegtive.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        findViewById(R.id.vCommonLine).setVisibility(isSingle ? View.GONE : View.VISIBLE);

        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
        tvNegtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });
    }

    /**
     * This overload takes a String and returns the dialog for chaining; Dialog's own
     * setTitle(CharSequence) is a separate method and does not fill tvCommonTitle.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A setter called after the first show does not change the views, because onCreate runs only
     * once for the dialog.
     */
    public CommonDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        this.isSingle = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
