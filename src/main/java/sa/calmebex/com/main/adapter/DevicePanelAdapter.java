/*
 * Binds Device entries to panel rows, choosing icons and turning taps into commands the same way
 * DeviceAdapter does, with the device_adapter layout and the hivPause button. These differences
 * matter when making the two match. With no image resources loaded, light-group types show
 * icon_default_panel instead of the light drawables. A row tap returns early when no listener is
 * set. Type "5" sends no command but still gets the door lock icon. vibratorClick depends only on
 * the API level, not on audioAttributes.
 */
package sa.calmebex.com.main.adapter;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.widget.HalfAlphaImageView;
import sa.calmebex.com.main.bean.WebImgRes;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.SaveImageToRaw;

public class DevicePanelAdapter extends RecyclerView.Adapter<DevicePanelAdapter.ViewHolder> {

	/**
	 * Null until update is called; getItemCount reports zero rows until then.
	 */
	private List<Device> mNoteList;

	private Context context;
	private ClickCallBackListener mListener;

	private SaveImageToRaw saveImageToRaw;
	private Vibrator vibrator;
	private AudioAttributes audioAttributes;


	public DevicePanelAdapter(Context context, ClickCallBackListener listener) {
		this.context = context;
		mListener = listener;
		saveImageToRaw = new SaveImageToRaw(this.context);
		vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_ALARM)
					.build();
		}
	}


	public void update(List<Device> mNoteList) {
		this.mNoteList = mNoteList;
		this.notifyDataSetChanged();

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_adapter, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final Device device = mNoteList.get(position);
		holder.tvDeviceName.setText(device.devName);

		if (device.devName.equals("."))
		{
		}
		setDeviceImage(holder, device);

		// Visible only for the "4"/"9" group. It sends "0" with the bound position when a listener
		// is set.
		holder.hivPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibratorClick();
				if (mListener != null) {
					mListener.sendCommand(position, "0");
				}
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() { // 监听 item
			@Override
			public void onClick(View v) {
				vibratorClick();
				// Checked once here, so both sendCommand calls below can use mListener directly.
				if (mListener == null) {
					return;
				}
				// This is a grouping index only. "5" has no case here, so tapping such a row
				// leaves action at -1 and sends nothing.
				int action = -1;
				switch (device.devType_id) {
					case "1":
						action = 0;
						break;
					case "10":
						action = 1;
						break;
					case "2":
						action = 2;
						break;
					case "11":
						action = 3;
						break;
					case "3":
						action = 4;
						break;
					case "12":
						action = 5;
						break;
					case "4":
						action = 6;
						break;
					case "9":
						action = 7;
						break;
					default:
						break;
				}
				// For example, devType_id "11" maps to 3 and sends "1", and "4" maps to 6 and
				// sends "2".
				switch (action) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						mListener.sendCommand(position, "1");// 开灯
						break;
					case 6:
					case 7:
						mListener.sendCommand(position, "2");// 窗帘
						break;
				}
			}
		});

	}

	/**
	 * 震动
	 */
	private void vibratorClick() {
		// On API 21 and up, audioAttributes was built in the constructor; below that, the
		// duration-only overload is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			vibrator.vibrate(100, audioAttributes);
		} else {
			vibrator.vibrate(100);
		}
	}


	private void setDeviceImage(ViewHolder holder, Device device) {
		// Hidden by default because a recycled holder may carry visibility from a "4"/"9" row.
		holder.hivPause.setVisibility(View.INVISIBLE);
		// Stops a pending Glide request from a previously bound device landing in this ImageView
		// after the resource below is set.
		Glide.with(context).clear(holder.ivDeviceLog);

		// This numbering differs from the click switch in onBindViewHolder, so edit both when
		// adding a type.
		int action = -1;
		switch (device.devType_id) {
			case "1":
				action = 0;
				break;
			case "2":
				action = 1;
				break;
			case "3":
				action = 2;
				break;
			case "10":
				action = 3;
				break;
			case "11":
				action = 4;
				break;
			case "12":
				action = 5;
				break;
			case "4":
				action = 6;
				break;
			case "9":
				action = 7;
				break;
			case "5":
				action = 8;
				break;
			default:
				break;
		}
		switch (action) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				if (device.devName.equals(".")) {
				}

				// 没有图片资源数据时显示默认图标
				if (GateWayAndDeviceHolder.getInstance().getDeviceRes().size() == 0) {
					// Unlike DeviceAdapter, the empty-resource case shows icon_default_panel
					// whatever devStatus is.
					holder.ivDeviceLog.setImageResource(R.drawable.icon_default_panel);
					break;
				}
				// With two or more matches, devStatus 1 loads the URL at index 1 and any other
				// status index 0. One match uses the light drawables, and none uses
				// icon_default_panel.
				List<WebImgRes> imgFilterRes = GateWayAndDeviceHolder.getInstance().search(device.devPictureName);

				if (imgFilterRes.size() >= 2) { //如果通过图片名称获取的图片数据是两张，代表都获取到了
					String url;
					if (device.devStatus == 1) {//亮
						url = imgFilterRes.get(1).getUrl();
					} else { //不亮
						url = imgFilterRes.get(0).getUrl();
					}
					Glide.with(context).load(url).into(holder.ivDeviceLog);
				} else if (imgFilterRes.size() == 0) {

					holder.ivDeviceLog.setImageResource(R.drawable.icon_default_panel);

				} else { //获取到了数据但没有两张图片,直接显示主灯
					if (device.devStatus == 1) {//亮
						holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_defaultlight_pre);
					} else { //不亮
						holder.ivDeviceLog.setImageResource(R.drawable.icon_device_defaultlight);
					}
				}
				break;
			case 6:
			case 7:
				if (device.devName.equals(".")) {
				}
				//判断当前是打开还是关闭状态
				if (device.devStatus == 1) {
					holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_curtain_1_pre);
				} else {
					holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_curtain_1);
				}
				// Only this group makes the pause button visible again after the reset at the top.
				holder.hivPause.setVisibility(View.VISIBLE);
				break;
			case 8:
				holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_doorlock);
				break;
		}
	}

	@Override
	public int getItemCount() {
		return mNoteList == null ? 0 : mNoteList.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not tied to the Device shown.
		return position;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private View item;

		private ImageView ivDeviceLog;

		private TextView tvDeviceName;
		private HalfAlphaImageView hivPause;

		ViewHolder(View itemView) {
			super(itemView);
			item = itemView;
			hivPause = (HalfAlphaImageView) item.findViewById(R.id.hivPause);
			ivDeviceLog = (ImageView) item.findViewById(R.id.ivDeviceImg);
			tvDeviceName = (TextView) item.findViewById(R.id.tvDeviceName);
		}
	}
}
