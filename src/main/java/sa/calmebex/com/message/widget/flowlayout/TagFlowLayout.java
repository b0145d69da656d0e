/*
 * Fills the flow with one view per adapter item and lets each view toggle its own selected flag on
 * tap. Selection lives only in those view flags.
 */
package sa.calmebex.com.message.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flow of tags from a TagAdapter. A tap selects or deselects a tag.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Removes the old tags first, so a second setAdapter call replaces the tags instead of
        // adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag; no listener outside the view is told.
                    v.setSelected(!v.isSelected());
                }
            });
            addView(tagView);
        }
    }
}
