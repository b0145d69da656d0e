/*
 * Lets the user pick an hour, a minute, an on/off action and a repeat rule for a device timer,
 * then submits it through IotAPI.setTimer for the device id passed in as an extra. The hour and
 * minute pickers and the switch write into hourPos, minutePos and powerSwitch. The date popup, and
 * for the custom choice the weekday popup, keep dateBeans and weekBeans, whose isSelect flags mark
 * the choice. On confirm, getDescription must run before getCorn, because the first resets
 * description and the second appends to it. The two strings are then joined with a semicolon and
 * sent together.
 */
package sa.calmebex.com.aliiot.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.aliiot.IotAPI;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.bean.WeekBean;
import sa.calmebex.com.device.scene.adapter.DateSceneAdapter;
import sa.calmebex.com.device.scene.widget.DateRepeatPop;
import sa.calmebex.com.device.scene.widget.LoopScrollListener;
import sa.calmebex.com.device.scene.widget.LoopView;
import sa.calmebex.com.device.scene.widget.SwitchButton;
import sa.calmebex.com.device.widget.DialogUtils;
import sa.calmebex.com.utils.ToastUtils;

/**
 * 控座定时设置
 */
@EActivity(R.layout.activity_socket_timer_add)
public class SocketTimerAddActivity extends BaseActivity {

    /**
     * These hold the two-digit labels "00".."23" and "00".."59". Both start at 0, so a picker
     * index equals the hour or minute value.
     */
    private List<String> hourList = new ArrayList<>();
    private List<String> minList = new ArrayList<>();

    /**
     * Null until initPick seeds them from the current clock; after that, the picker listeners
     * overwrite them with the selected index.
     */
    private Integer hourPos, minutePos;
    @ViewById
    LoopView pickerHour, pickerMinute;
    @ViewById
    SwitchButton swTimerSwitch;

    @ViewById
    TextView tvHomeName, tvTitleRight, tvDateSetting;
    @Extra("iotId")
    String iotId;

    /**
     * Both popups are created on first use and then reused, so their completion listeners are set
     * only once.
     */
    private DateRepeatPop dateRepeatPop, weekRepeatPop;

    /**
     * After a click, dateBeans has exactly one selected option. weekBeans stays null until the
     * weekday popup is first shown.
     */
    private List<WeekBean> dateBeans, weekBeans;
    /**
     * Set only when the custom option is clicked. The date popup's completion listener reads it to
     * decide whether the weekday popup follows.
     */
    private boolean isShowWeekRepeatPop;
    /**
     * 1 means the switch is on and 0 means off. It starts at 1 and is passed to setTimer
     * unchanged.
     */
    private int powerSwitch;
    private String description, corn, week, day, month;
    private Dialog loadingDialog;

    @AfterViews
    void init() {
        // The loading dialog is created first so the confirm handler can always show it.
        loadingDialog = DialogUtils.getDialog(this, "");
        setDefaultSelected();
        initTopBar();
        initPick();
        initSwitchButton();
    }

    private void setDefaultSelected() {
        dateBeans = WeekBean.buildDateList(this);
        // Index 0 is the default repeat option. This method is also the fallback when the custom
        // weekday choice ends with nothing selected.
        dateBeans.get(0).isSelect = true;
        tvDateSetting.setText(dateBeans.get(0).date);
    }

    private void initSwitchButton() {
        powerSwitch = 1;
        swTimerSwitch.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int state) {
                // The mapping is inverted: switch state 0 gives powerSwitch 1, and any other state
                // gives 0.
                powerSwitch = state == 0 ? 1 : 0;
            }
        });
    }

    private void initTopBar() {
        tvHomeName.setText("添加定时");
        tvTitleRight.setText("确定");
        tvTitleRight.setVisibility(View.VISIBLE);
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void llDateSet() {
        // Reset on every open, so a custom choice from an earlier visit does not reopen the
        // weekday popup.
        isShowWeekRepeatPop = false;
        if (dateRepeatPop == null) {
            dateRepeatPop = new DateRepeatPop(this, new DateRepeatPop.OnTimePickListener() {
                @Override
                public void onTimePickCompleted(List<WeekBean> list) {
                    // Adopts the popup's list and shows the label of the selected option.
                    dateBeans = list;
                    tvDateSetting.setText(getSelectedBean().date);
                    if (isShowWeekRepeatPop) {
                        showWeekRepeatPop();
                    } else {
                        setBackgroundAlpha(1f);
                    }
                }
            });
        }
        dateRepeatPop.setTitle("日期设定");
        dateRepeatPop.showLeftButton(false);
        dateRepeatPop.showRightButton(false);
        dateRepeatPop.update(dateBeans);
        dateRepeatPop.setOnItemClickListener(new DateSceneAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Makes the clicked row the only selected one; for example, clicking position 2
                // clears every other row.
                for (int i = 0; i < dateBeans.size(); i++) {
                    dateBeans.get(i).isSelect = i == position;
                }
                dateRepeatPop.update(dateBeans);
                dateRepeatPop.dismissPopWin();
                if (TextUtils.equals(dateBeans.get(position).date, "自定义")) {
                    isShowWeekRepeatPop = true;
                }
            }
        });
        // Dims the activity while a popup is open; the completion listeners restore alpha 1.
        setBackgroundAlpha(0.5f);
        dateRepeatPop.showPopWin(this);
    }


    /**
     * Scans all options and returns the last one with isSelect set, or null when none is.
     */
    private WeekBean getSelectedBean() {
        WeekBean weekBean = null;
        for (WeekBean bean : dateBeans) {
            if (bean.isSelect) {
                weekBean = bean;
            }
        }
        return weekBean;
    }

    private void showWeekRepeatPop() {
        if (weekRepeatPop == null) {
            // Built only once, so weekday choices survive between openings of the popup.
            weekBeans = WeekBean.buildList(this);
            weekRepeatPop = new DateRepeatPop(this, new DateRepeatPop.OnTimePickListener() {
                @Override
                public void onTimePickCompleted(List<WeekBean> list) {
                    setBackgroundAlpha(1f);
                    boolean selected = false;
                    for (WeekBean bean : list) {
                        if (bean.isSelect) {
                            selected = true;
                            break;
                        }
                    }
                    // With no weekday picked the custom rule is empty, so the date selection goes
                    // back to the default first option.
                    if (!selected) {
                        setDefaultSelected();
                    }
                    weekBeans = list;
                }
            });
        }
        setBackgroundAlpha(0.5f);
        weekRepeatPop.showPopWin(this);
    }


    private void initPick() {
        // Seeds only on the first call, so an already chosen position is kept.
        if (hourPos == null) {
            hourPos = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            minutePos = Calendar.getInstance().get(Calendar.MINUTE);
        }
        // 24 hour labels, from "00" to "23".
        for (int i = 0; i <= 23; i++) {
            hourList.add(format2LenStr(i));
        }
        // 60 minute labels, from "00" to "59".
        for (int i = 0; i < 60; i++) {
            minList.add(format2LenStr(i));
        }
        pickerHour.setDataList(hourList);
        pickerHour.setInitPosition(hourPos);

        pickerMinute.setDataList(minList);
        pickerMinute.setInitPosition(minutePos);

        pickerHour.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                hourPos = item;
            }
        });
        pickerMinute.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                minutePos = item;
            }
        });
    }

    /**
     * Left-pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    @Click
    void tvTitleRight() {
        loadingDialog.show(); //显示定时中
        // Example: 07:05, switch on, weekday option. description becomes "07:05;开启，" plus the
        // option label, and the schedule becomes "5 7 * * 1-5". The combined text is description,
        // ";" and the schedule.
        getDescription();
        getCorn();

        //拼成一条字符串;
        description += (";" + corn);

        // On failure only the dialog closes and the page stays open for a retry. On success the
        // toast is posted to the UI thread and the activity finishes.
        new IotAPI(this).setTimer(corn, iotId, powerSwitch, description, new IotAPI.IoTApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(IoTRequest request, IoTResponse response) {
                loadingDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCenter("添加成功!");
                    }
                });
                finish();
            }
        });
    }

    /**
     * Builds a five-field schedule (minute, hour, day of month, month, weekday) from the selected
     * option's typeInt. It also appends the option label, or the custom weekday labels, to
     * description. Minute and hour are not padded, so 9:05 gives "5 9 ...".
     */
    private void getCorn() {
        for (WeekBean bean : dateBeans) {
            if (bean.isSelect) {
                switch (bean.typeInt) {
                    case 1:
                        description += bean.date;
                        // Calendar.MONTH is zero-based, hence the +1. With today's day of month
                        // this yields a single-date schedule such as "30 12 1 11 *".
                        month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
                        day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                        //30 12 1 11 *
                        corn = minutePos + " " + hourPos + " " + day + " " + month + " *";
                        break;
                    case 2: //周一至周五
                        description += bean.date;
                        week = "1-5";
                        corn = minutePos + " " + hourPos + " * * " + week;
                        break;
                    case 3: //周六周日
                        description += bean.date;
                        week = "6,7";
                        corn = minutePos + " " + hourPos + " * * " + week;
                        break;
                    case 4: //日
                        description += bean.date;
                        corn = minutePos + " " + hourPos + " * * *";
                        break;
                    case 5: //自定义
                        // getWeek fills week before it is read on the next line and appends the
                        // weekday labels to description itself.
                        getWeek();
                        corn = minutePos + " " + hourPos + " * * " + week;
                        break;
                }
            }
        }
    }

    private void getDescription() {
        // Example: hour 7 and minute 5 give "07:05;".
        description = (hourPos < 10 ? "0" + hourPos : hourPos.toString()) + ":" + (minutePos < 10 ? "0" + minutePos : minutePos.toString()) + ";";
        // powerSwitch 0 appends 关闭; any other value appends 开启.
        description += powerSwitch == 0 ? "关闭，" : "开启，";
    }

    /**
     * Joins the typeInt of each selected weekday with commas and appends each label plus a space
     * to description. For example, selecting days 1 and 3 gives "1,3".
     */
    private void getWeek() {
        week = "";
        for (WeekBean bean : weekBeans) {
            if (bean.isSelect) {
                week += bean.typeInt + ",";
                description += bean.date + " ";
            }
        }
        // Strips the trailing comma; when nothing is selected, week stays empty.
        if (!TextUtils.isEmpty(week)) {
            week = week.substring(0, week.length() - 1);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // Full opacity clears FLAG_DIM_BEHIND; any other value adds it.
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }
}
