/*
 * Binds question-and-answer entries to rows of the item_problem layout, with the title in one text
 * view and the content in the other. The list arrives through update, which replaces it and
 * redraws every row; before that call the adapter has no items.
 */
package sa.calmebex.com.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.main.bean.ProblemBean;

/**
 * Common questions, each row a question with its answer under it.
 */
public class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ViewHolder> {
    private Context mContext;
    private List<ProblemBean> mInfoList;

    public ProblemAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference, so changing that list afterwards needs another notify
     * call to show.
     */
    public void update(List<ProblemBean> list) {
        this.mInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so the list is non-null here.
        ProblemBean problemBean = mInfoList.get(position);
        holder.tvProblemTitle.setText(problemBean.getTitle());
        holder.tvProblemContent.setText(problemBean.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView can be attached before any data
        // arrives.
        return mInfoList == null ? 0 : mInfoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProblemTitle;
        private TextView tvProblemContent;

        /**
         * Finds both text views once per row view, so binding only sets text.
         */
        ViewHolder(View view) {
            super(view);
            tvProblemTitle = (TextView) view.findViewById(R.id.tvProblemTitle);
            tvProblemContent = (TextView) view.findViewById(R.id.tvProblemContent);
        }
    }
}
