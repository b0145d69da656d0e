/*
 * Builds a list of common questions from two string-array resources. Each title is paired with the
 * content at the same index, and the result goes to ProblemAdapter in a vertical RecyclerView.
 */
package sa.calmebex.com.user.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.main.bean.ProblemBean;
import sa.calmebex.com.user.adapter.ProblemAdapter;

@EActivity(R.layout.activity_problem)
public class CommonProblemActivity extends BaseActivity {
    @ViewById
    TextView tvHomeName;
    @ViewById
    RecyclerView rlvProblem;

    /**
     * Called once the views are injected, so rlvProblem is ready before initRLV uses it.
     */
    @AfterViews
    void initData(){
        tvHomeName.setText("常见问题");
        initRLV();
    }
    @Click
    void ivMsg(){
        finish();
    }

    private void initRLV() {
        // The adapter is attached while still empty and filled by update once all items are built.
        ProblemAdapter adapter = new ProblemAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvProblem.addItemDecoration(new VerItemSpace(2));
        rlvProblem.setLayoutManager(manager);
        rlvProblem.setAdapter(adapter);
        String[] titleArray = getResources().getStringArray(R.array.problemTitle);
        String[] contentArray = getResources().getStringArray(R.array.problemContent);
        List<ProblemBean> problemBeans = new ArrayList<>();
        // The title array sets the item count. The content array must have at least as many
        // entries or an ArrayIndexOutOfBoundsException is thrown, and any extra content entries
        // are ignored.
        for (int i = 0; i < titleArray.length; i++) {
            ProblemBean problemBean = new ProblemBean();
            problemBean.setTitle(titleArray[i]);
            problemBean.setContent(contentArray[i]);
            problemBeans.add(problemBean);
        }
        adapter.update(problemBeans);
    }
}
