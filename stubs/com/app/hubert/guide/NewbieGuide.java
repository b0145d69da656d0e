/* Stand-in for the NewbieGuide library's NewbieGuide (not served by any reachable registry): shows
 * a guide's pages one after another over the activity, a dark mask with holes at the highlighted
 * views and the page's layout on top, once per label (remembered in SharedPreferences). */
package com.app.hubert.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a guide's pages in turn over the window's decor view, each a dimmed mask with rounded
 * holes at its highlights, and records the label so the guide shows once. Unlike the library's
 * NewbieGuide, this builder has no alwaysShow, show count or listeners, and show() returns nothing
 * where the library returns a Controller.
 */
public class NewbieGuide {
    private static final String PREFS = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private String label;
        private final List<GuidePage> pages = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /** Shows the first page, unless this label has been shown before. */
        public void show() {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(label, false) || pages.isEmpty()) return;
            prefs.edit().putBoolean(label, true).apply();
            showPage(0);
        }

        private void showPage(final int index) {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final GuideLayout layout = new GuideLayout(activity, pages.get(index));
            View.OnClickListener next = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    decor.removeView(layout);
                    if (index + 1 < pages.size()) {
                        showPage(index + 1);
                    }
                }
            };
            GuidePage page = pages.get(index);
            if (page.isEverywhereCancelable()) {
                layout.setOnClickListener(next);
            } else {
                layout.setClickable(true);
            }
            if (page.getLayoutRes() != 0) {
                View content = LayoutInflater.from(activity).inflate(page.getLayoutRes(), layout, false);
                layout.addView(content);
                for (int id : page.getClickToDismissIds()) {
                    View button = content.findViewById(id);
                    if (button != null) button.setOnClickListener(next);
                }
            }
            decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The mask: dark everywhere except the page's highlights. */
    @SuppressLint("ViewConstructor")
    private static class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            // The mask colour is fixed here, whereas the library's GuidePage lets each page set
            // its own background colour.
            paint.setColor(0xB2000000);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                path.addRoundRect(rect, highLight.getRound(), highLight.getRound(), Path.Direction.CW);
            }
            canvas.drawPath(path, paint);
        }
    }
}
