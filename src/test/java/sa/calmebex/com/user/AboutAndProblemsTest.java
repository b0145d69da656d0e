/*
 * Signs in, opens the 我的 tab and follows two of its menu rows. Under 关于小鲨 the test checks the
 * version text and then the 隐私政策 page. Because Robolectric's WebView does not load pages, the test
 * fetches the page's URL itself and checks the HTML. The second row opens 常见问题, whose list has to
 * match the problemTitle and problemContent string arrays.
 */
package sa.calmebex.com.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import sa.calmebex.com.AppTestBase;
import sa.calmebex.com.R;
import sa.calmebex.com.login.activity.StateMentActivity_;
import sa.calmebex.com.main.activity.MainActivity_;
import sa.calmebex.com.user.activity.AboutActivity_;
import sa.calmebex.com.user.activity.CommonProblemActivity_;

/**
 * 我的 → 关于小鲨 with the app's version → 隐私政策, whose page the backend serves, and 我的 → 常见问题.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndProblemsTest extends AppTestBase {

    @Test
    public void aboutOpensTheServedPrivacyPageAndProblemsListEveryAnswer() throws Exception {
        signIn();
        MainActivity_ main = open(MainActivity_.class, null);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        idle();
        RecyclerView menu = main.findViewById(R.id.rlvInfo);
        // Clearing earlier starts means next(main) sees only the activities the menu rows start.
        shadowOf(main).clearNextStartedActivities();

        row(menu, R.id.tvDeviceName, "关于小鲨").performClick();
        Activity about = next(main);
        assertTrue(about instanceof AboutActivity_);
        // The version shown is "1.0".
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tvAboutVersion)).getText().toString());
        about.findViewById(R.id.rlAboutProtocol).performClick();
        Activity page = next(about);
        assertTrue(page instanceof StateMentActivity_);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tvHomeName)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.wvWeb)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/private.html", url);
        // What the WebView fetches from that address.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // With \A as the delimiter, Scanner returns the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<h1>隐私政策</h1>"));
        }

        // The menu view from main is still usable after the about and privacy screens opened over
        // it.
        row(menu, R.id.tvDeviceName, "常见问题").performClick();
        Activity problems = next(main);
        assertTrue(problems instanceof CommonProblemActivity_);
        String[] titles = problems.getResources().getStringArray(R.array.problemTitle);
        String[] answers = problems.getResources().getStringArray(R.array.problemContent);
        RecyclerView list = problems.findViewById(R.id.rlvProblem);
        // One row for each title, and row 0 pairs titles[0] with answers[0].
        assertEquals(titles.length, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.tvProblemTitle)).getText().toString());
        assertEquals(answers[0], ((TextView) first.findViewById(R.id.tvProblemContent)).getText().toString());
    }
}
