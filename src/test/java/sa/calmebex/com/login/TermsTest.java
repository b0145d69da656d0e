/*
 * Starts the app through its launch intent, as the launcher does, and works the terms dialog shown
 * on the first start. Declining finishes the screen, and a second start shows the dialog again;
 * there, each of the two links in the message is matched by the text it covers, clicked, and must
 * open the statement screen on the right page and title. Agreeing hides the dialog and keeps the
 * screen, and a third start shows no new dialog, since the latest one is still the one agreed to.
 */
package sa.calmebex.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.login.activity.StateMentActivity_;

/**
 * The terms dialog of the first start. Its links open the user agreement and the privacy
 * policy; 退出 leaves without agreeing, so the dialog comes back; 同意并继续 is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsTest extends AppTestBase {

    @Test
    public void theTermsAskedUntilAgreedAndTheirLinksOpenThePages() throws Exception {
        Activity first = start();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.tvCommonNegtive).performClick();
        idle();
        assertTrue(first.isFinishing());

        Activity second = start();
        terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        TextView message = terms.findViewById(R.id.tvCommonMessage);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message carries exactly two links.
        assertEquals(2, links.length);
        // Each row: the link's text, the page appended to the base URL, and the title the
        // statement screen must show.
        String[][] pages = {{"《用户协议》", "user.html", "用户协议"}, {"《隐私政策》", "private.html", "隐私政策"}};
        for (String[] page : pages) {
            ClickableSpan link = null;
            for (ClickableSpan span : links) {
                // The span is chosen by the text it covers; if none covers page[0], link stays
                // null and the click below fails the test with an exception.
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(page[0])) {
                    link = span;
                }
            }
            link.onClick(message);
            Activity statement = next(second);
            assertEquals(StateMentActivity_.class, statement.getClass());
            WebView web = statement.findViewById(R.id.wvWeb);
            assertEquals(System.getProperty("sa.http.baseUrl") + page[1], shadowOf(web).getLastLoadedUrl());
            assertEquals(page[2], ((TextView) statement.findViewById(R.id.tvHomeName)).getText().toString());
            // The terms dialog stays open behind each page.
            assertTrue(terms.isShowing());
        }

        terms.findViewById(R.id.tvCommonPositive).performClick();
        idle();
        assertFalse(terms.isShowing());
        assertFalse(second.isFinishing());

        start();
        // No new dialog was shown on the third start, so the latest one is still the dialog agreed
        // to.
        assertSame(terms, ShadowDialog.getLatestDialog());
    }

    @SuppressWarnings("unchecked")
    private static Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch activity's class is loaded by name; the cast is unchecked because
        // Class.forName returns Class<?>.
        return open((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
    }
}
