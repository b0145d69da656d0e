/*
 * Handles two custom HTML tags, size and first, for Android's Html parsing. Each one gives the
 * text it encloses an absolute font size. The opening tag records where the enclosed text starts
 * in the output, and the closing tag sets the span over the text added since then.
 */
package sa.calmebex.com.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

public class SizeLabel implements Html.TagHandler{
    private Context mContext;

    /**
     * Size used for text inside size tags; the value DensityUtil.dip2px returns for it becomes the
     * span size.
     */
    private int sizeOne;//size
    /**
     * Size used for text inside first tags.
     */
    private int sizeTwo;//First

    /**
     * Both tag types share these positions, so when one tag is nested inside the other, the inner
     * opening overwrites the outer start.
     */
    private int startIndex = 0;
    private int stopIndex = 0;

    public SizeLabel(Context context, int sizeOne, int sizeTwo) {
        mContext = context;
        this.sizeOne = sizeOne;
        this.sizeTwo = sizeTwo;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
            XMLReader xmlReader) {
        // Tag names are matched case-insensitively; any other tag is ignored. Example: if the
        // output holds "Price: " (length 7) at the opening tag and "Price: 12" (length 9) at the
        // closing tag, the span covers offsets 7 to 9.
        if (tag.toLowerCase().equals("size")) {
            if (opening) {
                // 开始标签
                startIndex = output.length();
            } else {
                // 结束标签
                stopIndex = output.length();

                AbsoluteSizeSpan mSizeSpan = new AbsoluteSizeSpan(
                        DensityUtil.dip2px(mContext, sizeOne));
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later exactly at either end of the
                // span stays outside it.
                output.setSpan(mSizeSpan, startIndex, stopIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else if (tag.toLowerCase().equals("first")) {
            if (opening) {
                // 开始标签
                startIndex = output.length();
            } else {
                // 结束标签
                stopIndex = output.length();

                AbsoluteSizeSpan mSizeSpan = new AbsoluteSizeSpan(
                        DensityUtil.dip2px(mContext, sizeTwo));
                output.setSpan(mSizeSpan, startIndex, stopIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
    }
}
