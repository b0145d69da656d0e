/*
 * Fills a BaseAdapter view with remote-control buttons of one tab type, given as
 * RFControlButtonInfo items. In edit mode a button is dimmed by its isEnable flag; otherwise by
 * isClickable, which update sets by matching each item's orderId against the ButtonBean list
 * stored by setEnableButtons. setEnableButtons therefore has to be called before update for that
 * marking to happen. mType picks between a text layout and an icon layout, and a tap on a button
 * background sends its position and mType to ClickCallBackListener.sendCommand.
 */
package sa.calmebex.com.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.device.bean.ButtonBean;
import sa.calmebex.com.device.bean.RFControlButtonInfo;
import sa.calmebex.com.main.adapter.ClickCallBackListener;

public class TVControlButtonAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * update copies the items into this list, but the isClickable flags it sets land on the
     * caller's RFControlButtonInfo objects, which both lists share.
     */
    private List<RFControlButtonInfo> mList = new ArrayList<>();
    private boolean mIsEditMode;
    private String mType;
    private List<ButtonBean> buttonBeans;//已有的按键
    private ClickCallBackListener mListener;

    public TVControlButtonAdapter(Context context, ClickCallBackListener listener, boolean isEditMode) {
        mContext = context;
        mListener = listener;
        mIsEditMode = isEditMode;
    }

    public void update(List<RFControlButtonInfo> list, String mType) {
        this.mList.clear();
        this.mList.addAll(list);
        // Marking only happens outside edit mode and only when a button list has been supplied.
        // isClickable is only ever set to true here, never back to false: an item with orderId 5
        // lights up if some ButtonBean has order_ID 5, and otherwise keeps whatever value it
        // already had.
        if (!mIsEditMode) {
            if (buttonBeans != null) {
                for (RFControlButtonInfo info : list) {
                    if (buttonBeans != null) {
                        for (ButtonBean bean : buttonBeans) {
                            if (info.orderId == bean.order_ID) {
                                info.isClickable = true;
                            }
                        }
                    }
                }
            }
        }
        // mType is stored before the refresh so getView draws with the new type.
        this.mType = mType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses a recycled row via the ViewHolder kept in its tag, and inflates and looks up the
        // views only when there is nothing to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tv_control_button, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            // Records the layout's text size in pixels on first inflation so it can be restored
            // later with COMPLEX_UNIT_PX.
            viewHolder.defaultTextSize = viewHolder.tvContent.getTextSize();
            viewHolder.ivContent = (ImageView) convertView.findViewById(R.id.ivContent);
            viewHolder.ivButtonBg = (ImageView) convertView.findViewById(R.id.ivButtonBg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Full opacity (1) marks a usable button and 0.5 a dimmed one; edit mode reads isEnable,
        // normal mode reads isClickable.
        if (mIsEditMode) {
            if (mList.get(position).isEnable) {
                viewHolder.tvContent.setAlpha(1f);
                viewHolder.ivContent.setAlpha(1f);
            } else {
                viewHolder.tvContent.setAlpha(0.5f);
                viewHolder.ivContent.setAlpha(0.5f);
            }
        } else {
            if (mList.get(position).isClickable) {
                viewHolder.tvContent.setAlpha(1f);
                viewHolder.ivContent.setAlpha(1f);
            } else {
                viewHolder.tvContent.setAlpha(0.5f);
                viewHolder.ivContent.setAlpha(0.5f);
            }
        }

        // For the "选台" type each button shows its note as text and hides the icon.
        if ("选台".equals(mType)) {
            viewHolder.tvContent.setVisibility(View.VISIBLE);
            viewHolder.ivContent.setVisibility(View.GONE);
            viewHolder.tvContent.setText(mList.get(position).note);
            // A note equal to "信号源" gets 14 sp text. Every other note gets the recorded default
            // back, because a reused row may still carry the 14 sp size.
            if (TextUtils.equals(mList.get(position).note, "信号源"))
                viewHolder.tvContent.setTextSize(14);
            else
                viewHolder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
        } else if ("菜单".equals(mType)) {
            viewHolder.ivContent.setVisibility(View.VISIBLE);
            viewHolder.tvContent.setVisibility(View.GONE);
            // An imageResourcesId of -1 means no icon, so the button falls back to the text "OK".
            if (mList.get(position).imageResourcesId != -1) {
                viewHolder.ivContent.setImageResource(mList.get(position).imageResourcesId);
            } else {
                viewHolder.ivContent.setVisibility(View.GONE);
                viewHolder.tvContent.setVisibility(View.VISIBLE);
                viewHolder.tvContent.setText("OK");
            }
        }

        // The listener is replaced on each getView with the current position. It fires whatever
        // the button's alpha, so dimmed buttons still send commands.
        viewHolder.ivButtonBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.sendCommand(position, mType);
            }
        });

        return convertView;
    }

    /**
     * Stores the reference only; it has no effect until the next update call.
     */
    public void setEnableButtons(List<ButtonBean> list) {
        this.buttonBeans = list;
    }

    private class ViewHolder {
        TextView tvContent;
        float defaultTextSize;
        ImageView ivContent;
        ImageView ivButtonBg;

    }
}
