/*
 * Binds Device entries to tile rows. Each row's icon is chosen from the device's devType_id and
 * devStatus, and taps become command strings for a ClickCallBackListener. Type ids "1", "2", "3",
 * "10", "11" and "12" share one image path, which looks up images in GateWayAndDeviceHolder by
 * devPictureName. Ids "4" and "9" use the curtain drawables and show the pause button, and "5"
 * uses the door lock drawable. A row tap sends "1", "2" or "3" for those same three groups, and a
 * pause tap sends "0". Taps vibrate for 100 ms when audioAttributes was built.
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

import java.util.LinkedList;
import java.util.List;

import sa.calmebex.com.R;
import sa.calmebex.com.dao.Manager.GateWayAndDeviceHolder;
import sa.calmebex.com.device.widget.HalfAlphaImageView;
import sa.calmebex.com.main.bean.WebImgRes;
import sa.calmebex.com.net.netty.bean.Device;
import sa.calmebex.com.utils.SaveImageToRaw;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

	/**
	 * Starts empty rather than null. update may still pass null, which getItemCount counts as zero
	 * rows.
	 */
	private List<Device> mNoteList = new LinkedList<>();

	private Context context;
	private ClickCallBackListener mListener;
	private SaveImageToRaw saveImageToRaw;
	/**
	 * Built only on API 21 and up, and vibratorClick vibrates only when this is non-null.
	 */
	private AudioAttributes audioAttributes;
	private Vibrator vibrator;

	public DeviceAdapter(Context context, ClickCallBackListener listener) {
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
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_device_adapter, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final Device device = mNoteList.get(position);
		holder.tvDeviceName.setText(device.devName);
		setDeviceImage(holder, device);

		// The pause button is made visible only for the "4"/"9" group in setDeviceImage. It sends
		// "0" with the row's position when a listener is set.
		holder.hivHomePause.setOnClickListener(new View.OnClickListener() {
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
				// This maps devType_id to a grouping index only. The numbers differ from those in
				// setDeviceImage (here "2" becomes 2, there 1), so adding a type means editing
				// both switches.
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
					case "5":
						action = 8;
						break;
					default:
						break;
				}
				// Ids outside the listed ones keep action -1 and send nothing. For example,
				// devType_id "9" becomes 7 and sends "2".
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
					case 8:
						mListener.sendCommand(position, "3");//door lock
						break;
				}
			}
		});
	}

	/**
	 * 震动
	 */
	private void vibratorClick() {
		if (audioAttributes != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				vibrator.vibrate(100, audioAttributes);
			} else {
				vibrator.vibrate(100);
			}
		}
	}


	private void setDeviceImage(ViewHolder holder, Device device) {
		// Reset first because holders are recycled; a row that last showed a "4"/"9" device would
		// otherwise keep its pause button.
		holder.hivHomePause.setVisibility(View.INVISIBLE);
		// Cancels any Glide load still pending for this ImageView from a previously bound device,
		// so a late URL image cannot overwrite the resource set below.
		Glide.with(context).clear(holder.ivDeviceLog);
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
			case "9":
				action = 6;
				break;
			case "4":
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
				// 没有图片资源数据时显示默认灯图标
				if (GateWayAndDeviceHolder.getInstance().getDeviceRes().size() == 0) {
					// With no image resources loaded at all, the light drawables are picked by
					// devStatus alone, and the break skips the lookup below.
					if (device.devStatus == 1) {//亮
						holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_defaultlight_pre);
					} else { //不亮
						holder.ivDeviceLog.setImageResource(R.drawable.icon_device_defaultlight);
					}
					break;
				}
				// With two or more matches, devStatus 1 uses index 1 and any other status uses
				// index 0. For example, status 0 loads imgFilterRes.get(0).getUrl().
				List<WebImgRes> imgFilterRes = GateWayAndDeviceHolder.getInstance().search(device.devPictureName);
				if (imgFilterRes.size() >= 2) {    //如果通过图片名称获取的图片数据是两张，代表都获取到了

					String url;
					if (device.devStatus == 1) {//亮
						url = imgFilterRes.get(1).getUrl();
					} else { //不亮
						url = imgFilterRes.get(0).getUrl();
					}
					Glide.with(context).load(url).into(holder.ivDeviceLog);
				} else if (imgFilterRes.size() == 0) {

					// A devPictureName with no match falls back to icon_default_panel, not to the
					// light drawables.
					holder.ivDeviceLog.setImageResource(R.drawable.icon_default_panel);

				} else {        //获取到了数据但没有两张图片，直接显示主灯
					// Exactly one match is too few for both states, so the built-in light
					// drawables are used.
					if (device.devStatus == 1) {//亮
						holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_defaultlight_pre);
					} else { //不亮
						holder.ivDeviceLog.setImageResource(R.drawable.icon_device_defaultlight);
					}
				}
				break;
			case 6:
			case 7:
				//判断当前是打开还是关闭状态
				if (device.devStatus == 1) {
					holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_curtain_1_pre);
				} else {
					holder.ivDeviceLog.setImageResource(R.mipmap.icon_device_curtain_1);
				}
				holder.hivHomePause.setVisibility(View.VISIBLE);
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
		// Ids are row positions, so an id follows the index rather than the device at it.
		return position;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView ivDeviceLog;

		private TextView tvDeviceName;

		private HalfAlphaImageView hivHomePause;

		ViewHolder(View itemView) {
			super(itemView);
			ivDeviceLog = (ImageView) itemView.findViewById(R.id.ivDeviceImg);
			tvDeviceName = (TextView) itemView.findViewById(R.id.tvDeviceName);
			hivHomePause = (HalfAlphaImageView) itemView.findViewById(R.id.hivHomePause);
		}
	}
}
