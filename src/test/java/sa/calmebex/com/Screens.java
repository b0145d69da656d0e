/*
 * Captures a screen for reading in test output. show walks each given window and writes each
 * visible view as one indented line, with its id name and text, then prints that text. It also
 * paints all windows into one PNG named after the screen: the first window is the base and sets
 * the size, and every later window, such as a dialog, is drawn over a dimmed copy at the bottom
 * center.
 */
package sa.calmebex.com;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows a screen as a person would see it: its visible views as indented text, and a PNG of its
 * windows (the activity, then any dialog over it) under target/screens/.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * windows must hold at least one window that has been laid out with a nonzero size, since the
     * first sets the bitmap's size.
     */
    public static String show(String name, View... windows) throws Exception {
        StringBuilder text = new StringBuilder("== " + name + "\n");
        for (View window : windows) {
            describe(window, 0, text);
        }
        System.out.println(text);
        View base = windows[0];
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            if (window != base) {
                // Each overlay first dims everything drawn so far with 60 percent black, as a
                // dialog's scrim would.
                canvas.drawColor(0x99000000);
                canvas.save();
                // Centers the window across and pins it to the bottom: a 800 by 400 dialog over
                // 1080 by 1920 moves to 140, 1520.
                canvas.translate((base.getWidth() - window.getWidth()) / 2f, base.getHeight() - window.getHeight());
            }
            window.draw(canvas);
            // Restoring undoes the shift, so the next window starts from the base's origin.
            if (window != base) {
                canvas.restore();
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Same name overwrites the previous capture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return text.toString();
    }

    private static void describe(View view, int depth, StringBuilder text) {
        // Invisible and gone views are left out together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                // an id made in code
            }
        }
        // Empty text adds nothing, to keep the lines short.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        text.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level deeper indents two more spaces.
                describe(group.getChildAt(i), depth + 1, text);
            }
        }
    }
}
