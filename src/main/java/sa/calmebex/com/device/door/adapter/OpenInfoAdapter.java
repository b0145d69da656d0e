/*
 * Feeds an ExpandableListView with door-opening history. Each group is a DoorOpenTimeEvent shown
 * as a formatted date header, and its children are the DoorEventBean entries in its openEventList.
 * Child rows are drawn as a timeline: connector lines and an end spacer depend on the row's place
 * in its group, and the icon depends on the event type.
 */
package sa.calmebex.com.device.door.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.net.netty.bean.DoorEventBean;
import sa.calmebex.com.net.netty.bean.DoorOpenTimeEvent;
import sa.calmebex.com.utils.DateUtil;

public class OpenInfoAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<DoorOpenTimeEvent> eventList;

    public OpenInfoAdapter(Context context) {
        this.mContext = context;
    }

    public void setEventList(List<DoorOpenTimeEvent> eventList) {
        // Stores the list and redraws; null leaves zero groups.
        this.eventList = eventList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return null == eventList ? 0 : eventList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Requires a non-null openEventList on the group; its size is the child count.
        return eventList.get(i).openEventList.size();
    }

    @Override
    public Object getGroup(int i) {
        return eventList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return eventList.get(i).openEventList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions within the list or group.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {

        // Reuses the recycled view when given; the title view is looked up on each call because
        // group rows keep no holder.
        if (null == view) {
            view = View.inflate(mContext, R.layout.expand_group, null);
        }
        TextView textView = view.findViewById(R.id.groupTitle);
        // The header text is DateUtil.parseDateShowStr applied to the group's mTime.
        String time = DateUtil.parseDateShowStr(eventList.get(i).mTime);
        textView.setText(time);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row looks up its views once and caches them in a ViewHolder on the tag; recycled
        // rows read that holder back.
        if (null == view) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.expand_child, null);
            holder.lineOne = view.findViewById(R.id.lineOne);
            holder.lineTwo = view.findViewById(R.id.lineTwo);
            holder.ivEventType = (ImageView) view.findViewById(R.id.ivEventType);
            holder.tvEventTime = (TextView) view.findViewById(R.id.tvEventTime);
            holder.tvEventContent = (TextView) view.findViewById(R.id.tvEventContent);
            holder.viewOffset = view.findViewById(R.id.viewOffset);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DoorEventBean bean = eventList.get(groupPosition).openEventList.get(childPosition);
        // Only the eventType pryDoorEvent gets the error icon; any other type, including null,
        // gets the safe icon.
        holder.ivEventType.setImageResource(TextUtils.equals("pryDoorEvent", bean.eventType) ? R.mipmap.icon_record_error : R.mipmap.icon_record_safe);
        holder.tvEventTime.setText(bean.getDetailHour());
        holder.tvEventContent.setText(bean.message);
        // Example for a group of three: the first row hides lineOne, the middle row shows both
        // lines, and the last row hides lineTwo and shows viewOffset.
        holder.lineOne.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
        holder.lineTwo.setVisibility(isLastChild ? View.INVISIBLE : View.VISIBLE);
        holder.viewOffset.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Every child row is selectable, so child click listeners on the list receive taps.
        return true;
    }

    /**
     * Caches a child row's views so recycled rows skip findViewById.
     */
    private class ViewHolder {

        private View lineOne;
        private View lineTwo;
        private ImageView ivEventType;
        private TextView tvEventTime;
        private TextView tvEventContent;
        private View viewOffset;

    }


}
