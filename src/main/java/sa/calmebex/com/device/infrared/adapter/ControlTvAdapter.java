/*
 * Fills a grid of TV remote keys from a list of labels, and reports a tap on any cell to
 * ClickCallBackListener.sendCommand with that cell's position. update swaps in a new list and
 * redraws everything. Positions 9, 10 and 11 get fixed rendering, and every third cell is
 * right-aligned.
 */
package sa.calmebex.com.device.infrared.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.main.adapter.ClickCallBackListener;

public class ControlTvAdapter extends RecyclerView.Adapter<ControlTvAdapter.ViewHolder> {

    private Context context;
    private ClickCallBackListener mListener;

    private List<String> mNoteList;

    public ControlTvAdapter(Context context, ClickCallBackListener listener) {
        this.context = context;
        mListener = listener;
    }

    public void update(List<String> noteList) {
        mNoteList = noteList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_control_tv, viewGroup,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Position mod 3 equal to 2 marks the last column of a three-wide row, for example
        // positions 2, 5, 8 and 11.
        if (position % 3 == 2) {
            holder.rlControl.setGravity(Gravity.RIGHT);
        } else {
            holder.rlControl.setGravity(Gravity.START);
        }

        // getItemCount reports 0 while the list is null, so binding only happens after update has
        // supplied a list.
        holder.tvControlNum.setText(mNoteList.get(position));

        // Holders are recycled, so both branches set visibility explicitly. The saved default
        // returns the image to the state it had when the cell was inflated.
        if (position == 11) {
            holder.tvControlNum.setVisibility(View.GONE);
            holder.ivTVImg.setVisibility(View.VISIBLE);
            holder.ivTVImg.setImageResource(R.mipmap.infrared_return);
        } else {
            holder.tvControlNum.setVisibility(View.VISIBLE);
            holder.ivTVImg.setVisibility(holder.defaultImgVisibility);
        }

        // Position 10 always shows "0", whatever the list holds at that index.
        if (position == 10) {
            holder.tvControlNum.setText("0");
        }

        // The one-argument setTextSize uses sp. getTextSize returned pixels, so the default is
        // restored with COMPLEX_UNIT_PX to keep it the same size.
        if (position == 9) {
            holder.tvControlNum.setTextSize(16);
            holder.tvControlNum.setText("信号源");
        } else {
            holder.tvControlNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
        }

        holder.rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The final position captured at bind time is sent, with a null second
                    // argument.
                    mListener.sendCommand(position, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNoteList == null ? 0 : mNoteList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivTVImg;
        private RelativeLayout rlContent, rlControl;
        private TextView tvControlNum;
        /**
         * Both defaults are read in the constructor, before any binding changes the views.
         */
        private float defaultTextSize;
        private int defaultImgVisibility;

        ViewHolder(View view) {
            super(view);
            ivTVImg = (ImageView) view.findViewById(R.id.ivTVImg);
            rlContent = (RelativeLayout) view.findViewById(R.id.rlContent);
            rlControl = (RelativeLayout) view.findViewById(R.id.rlControl);
            tvControlNum = (TextView) view.findViewById(R.id.tvControlNum);
            defaultTextSize = tvControlNum.getTextSize();
            defaultImgVisibility = ivTVImg.getVisibility();
        }
    }
}
